/*
 * Shows a prompt asking the user to rate the app, using a layout inflated once in the constructor
 * and placed in a new PopupWindow on each Show call. Each of the three choices dismisses the popup
 * and records the outcome in Settings. Rate and cancel mark the prompt as shown and clear the
 * later flag, and rate then opens the store page. Later only sets the later flag.
 */
package com.eltefen.home.open.sumdictionary.Popups;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltefen.home.open.sumdictionary.Data.Settings;
import com.eltefen.home.open.sumdictionary.IMainActivity;
import com.eltefen.home.open.sumdictionary.R;

public class RateUsMessage {

    private LinearLayout FView;
    private TextView FMessageText;

    private IMainActivity FCallBack;
    private Settings FSettings;

    /**
     * Length in milliseconds of the popup's entrance animation, read from resources; the message
     * text stays hidden this long after the popup appears.
     */
    private int FAnimationDuration;

    private Resources GetResources(){
        return FCallBack.GetContext().getResources();
    }

    public RateUsMessage(Settings settings) {
        super();

        FSettings = settings;
        FCallBack = settings.CallBack();

        Context context = FCallBack.GetContext();

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        FView = (LinearLayout) layoutInflater.inflate(R.layout.popup_rate_app, null);
        FMessageText = FView.findViewById(R.id.txtMessage);

        FAnimationDuration = GetResources().getInteger( R.integer.popup_animation_time);
    }

    public void Show( View anchor ) {

        // Built non-focusable, at full width and its own content height, so it does not take input
        // focus from the screen beneath.
        final PopupWindow popupWindow = new PopupWindow( FView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, false);

        TextView txtRateUs = FView.findViewById(R.id.txtRateUs);
        TextView txtCancel = FView.findViewById(R.id.txtCancel);
        TextView txtLater = FView.findViewById(R.id.txtLater);

        FMessageText.setVisibility(View.INVISIBLE);

        txtRateUs.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();

                FSettings.SetRateUsMessageShown(true);
                FSettings.SetRateUsLater(false);

                FCallBack.openAppInPlayStore();
            }
        });

        txtCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                FMessageText.setVisibility(View.INVISIBLE);  //hack for popupWindow.dismiss

                FView.invalidate();
                // Dismissal waits 60 ms so the hidden message text is redrawn first; the settings
                // below are written at once, before the popup actually closes.
                FView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                    }
                }, 60);

                FSettings.SetRateUsMessageShown(true);
                FSettings.SetRateUsLater(false);
            }
        });

        txtLater.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                FMessageText.setVisibility(View.INVISIBLE);  //hack for popupWindow.dismiss

                FView.invalidate();
                FView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                    }
                }, 60);

                FSettings.SetRateUsLater(true);
            }
        });


        popupWindow.setAnimationStyle(R.style.PopupAnimation);


        // The height comes from the platform's status_bar_height dimension; an identifier of 0
        // means the resource is absent, and the offset then stays 0.
        int statusBarHeight = 0;
        {
            int resourceId = GetResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = GetResources().getDimensionPixelSize(resourceId);
            }
        }

        // Placed at the left edge just under the anchor and shifted down by the status bar; for
        // example, an anchor bottom of 168 px with a 63 px status bar gives y = 231.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, anchor.getBottom()+statusBarHeight);


        // The text becomes visible only after the animation time has passed, undoing the INVISIBLE
        // set at the start of Show.
        FView.postDelayed(new Runnable() { @Override public void run() {
            FMessageText.setVisibility(View.VISIBLE);  //hack for anchor moving animation
        }}, FAnimationDuration );
    }
}
