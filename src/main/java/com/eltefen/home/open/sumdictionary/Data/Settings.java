/*
 * Wraps the default SharedPreferences of the callback's context with typed getters and setters.
 * They cover the history, user list and content list switches and the state of the rate-us prompt,
 * and every key comes from a string resource. The launch count doubles as a state flag: -1 stops
 * the counting. Writes use apply, so they are asynchronous.
 */
package com.eltefen.home.open.sumdictionary.Data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.eltefen.home.open.sumdictionary.IMainActivity;
import com.eltefen.home.open.sumdictionary.R;

public class Settings {
    private SharedPreferences FPrefs;
    private IMainActivity FCallBack;
    private int FRateUsLaterLaunchCount;

    public Settings(IMainActivity in_CallBack) {
        FCallBack = in_CallBack;
        FPrefs = PreferenceManager.getDefaultSharedPreferences(Context());
        // Number of launches after which the rate-us logic changes branch, read from an integer
        // resource.
        FRateUsLaterLaunchCount = FCallBack.GetContext().getResources().getInteger(R.integer.rate_us_later_launch_count);
    }

    private Context Context() {
        return FCallBack.GetContext();
    }

    private void SaveBool(String in_Name, Boolean in_Value) {
        try {
            SharedPreferences.Editor editor = FPrefs.edit();
            editor.putBoolean(in_Name, in_Value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing key reads as false, but a read that throws returns true.
     */
    private Boolean GetBool(String in_Name) {
        try {
            return FPrefs.getBoolean(in_Name, false);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    private void SetInt(String in_Name, int in_Value) {
        try {
            SharedPreferences.Editor editor = FPrefs.edit();
            editor.putInt(in_Name, in_Value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IMainActivity CallBack() {
        return FCallBack;
    }

    public void SetRateUsMessageShown(Boolean in_Val) {
        SaveBool(Context().getString(R.string.field_RateUsMessageShown), in_Val);
    }

    /**
     * Returns true while the count is below the threshold, and that includes the parked value -1.
     * When 'later' is off and the count is above the threshold, the stored flag decides.
     * Otherwise, at or past the threshold, it calls SetRateUsLater(false) and returns false.
     * Example with a threshold of 5 and 'later' on: a count of 5 returns false and stores -1, so
     * the next call returns true.
     */
    public Boolean GetRateUsMessageShown() {
        if ((!GetRateUsLater()) && (GetLaunchCount() > FRateUsLaterLaunchCount))
            return GetBool(Context().getString(R.string.field_RateUsMessageShown));
        else if (GetLaunchCount() >= FRateUsLaterLaunchCount) {
            SetRateUsLater(false);
            return false;
        } else
            return true;
    }

    /**
     * Turning 'later' off parks the count at -1, which IncLaunchCount never moves. Turning it on
     * restarts the count from 0.
     */
    public void SetRateUsLater(Boolean in_Val) {
        if (!in_Val)
            SetInt(Context().getString(R.string.field_LaunchCount), -1);
        else
            SetInt(Context().getString(R.string.field_LaunchCount), 0);

        SaveBool(Context().getString(R.string.field_RateUsLater), in_Val);
    }

    public Boolean GetRateUsLater() {
        return GetBool(Context().getString(R.string.field_RateUsLater));
    }

    public int GetLaunchCount() {
        return FPrefs.getInt(Context().getString(R.string.field_LaunchCount), 0);
    }

    public void IncLaunchCount() {
        int tmp = GetLaunchCount();
        // A negative count stays fixed, so the parked -1 is never advanced.
        if (tmp >= 0) {
            tmp++;
            SetInt(Context().getString(R.string.field_LaunchCount), tmp);
        }
    }

    public Boolean GetAllowHistory() {
        try {
            return FPrefs.getBoolean(Context().getString(R.string.field_allow_history), true);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public void SetAllowHistory(Boolean in_Val) {
        SaveBool(Context().getString(R.string.field_allow_history), in_Val);
    }

    public Boolean GetAllowUserList() {
        try {
            return FPrefs.getBoolean(Context().getString(R.string.field_allow_user_list), true);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public void SetAllowUserList(Boolean in_Val) {
        SaveBool(Context().getString(R.string.field_allow_user_list), in_Val);
    }

    public void SetAllowContentList(Boolean in_Val) {
        SaveBool(Context().getString(R.string.field_allow_content_list), in_Val);
    }

    /**
     * Unlike history and user list, this defaults to false when unset, yet it still returns true
     * if the read throws.
     */
    public Boolean GetAllowContentList() {
        try {
            return FPrefs.getBoolean(Context().getString(R.string.field_allow_content_list), false);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }
}
