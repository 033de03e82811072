/*
 * Holds a list of Word entries that persists to a file in the app's cache directory through an
 * IOHandler, and each subclass picks the file name by overriding GetCacheFileName. Subclasses call
 * LoadEntries once to replay the saved list and SaveEntries after each change to write the whole
 * list back. FLoading tells their add overrides which of the two is happening. Clearing empties
 * the list, deletes the file and notifies an optional registered listener.
 */
package com.eltefen.home.open.sumdictionary.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.eltefen.home.open.sumdictionary.Data.Word;
import com.eltefen.home.open.sumdictionary.R;

import java.io.File;
import java.util.ArrayList;

public class BaseAdapter extends ArrayAdapter<Word>
{
    /**
     * True only while LoadEntries replays the saved file; it stays null until LoadEntries first
     * runs.
     */
    protected Boolean FLoading;
    private IOHandler<Word> FIOHandler;
    private IOnAfterClearAll FClearCallback;

    public BaseAdapter(Context cntxt)
    {
        super(cntxt, android.R.layout.simple_list_item_1);
        // GetCacheFileName is called from this constructor, so a subclass override must not rely
        // on its own fields, which are not yet set at this point.
        FIOHandler = new IOHandler<>(cntxt.getCacheDir(), GetCacheFileName());
    }

    protected void SaveEntries()
    {
        ArrayList<Word> entries = new ArrayList<>();
        for (int i=0; i < this.getCount(); i++)
        {
            entries.add(this.getItem(i));
        }
        FIOHandler.Save(entries);
    }

    protected void LoadEntries()
    {
        FLoading = true;
        try
        {
            ArrayList<Word> entries = FIOHandler.Load();
            for (int i=0; i < entries.size(); i++)
                this.add(entries.get(i));
        } finally {
            FLoading = false;
        }
    }

    protected Boolean IsPresentInSavedList(String ID)
    {
        return findByID(ID) != null;
    }

    protected Word findByID(String ID)
    {
        // Scans the whole list with no early exit, so if several entries share the ID the last one
        // wins; it returns null for an empty list or when nothing matches.
        Word res = null;
        if (getCount() > 0)
        {
            for (int i = 0; i < this.getCount(); i++) {
                Word tmp = this.getItem(i);
                if (tmp.ID().equals(ID))
                    res = tmp;
            }
        }
        return res;
    }

    protected void clearAll()
    {
        this.clear();
        if ((new File(this.getContext().getCacheDir(), GetCacheFileName())).delete())
        {
            this.notifyDataSetChanged();
        }
        if (FClearCallback != null)
            FClearCallback.OnClear();

    }

    protected void clearWithDialog(String aTitle, String aText)
    {
        new AlertDialog.Builder(this.getContext())
                .setTitle(aTitle)
                .setMessage(aText)
                .setPositiveButton(getContext().getResources().getString(R.string.yesButton), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        clearAll();
                    }
                })

                .setNegativeButton(getContext().getResources().getString(R.string.noButton), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {}
                })
                .show();
    }

    /**
     * Position 0 is the newest entry in History and Bookmarks, which insert new words at the
     * front.
     */
    public Word getLast()
    {
        if (this.getCount() > 0)
        {
            return this.getItem(0);
        }
        return null;
    }

    public void registerOnClear(IOnAfterClearAll aCallback)
    {
        FClearCallback = aCallback;
    }

    protected String GetCacheFileName()
    {
        return "adapter";
    }
}
