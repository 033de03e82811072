/*
 * Keeps the user's saved words, newest first, in the "Bookmarks" cache file, and renders each as a
 * two-line row whose tap asks the registered IMainActivity to display that word. add accepts only
 * found words whose ID is not already stored. Both add and remove rewrite the file after changing
 * the list.
 */
package com.eltefen.home.open.sumdictionary.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltefen.home.open.sumdictionary.Data.Word;
import com.eltefen.home.open.sumdictionary.IMainActivity;
import com.eltefen.home.open.sumdictionary.R;

public class Bookmarks extends BaseAdapter
{
    private IMainActivity FCallback;
    private LayoutInflater FInflater;
    private Integer FScreenWidth;

    public Bookmarks(Context cntxt)
    {
        super(cntxt);
        FInflater = LayoutInflater.from(cntxt);
        // The screen width in pixels is passed to HistoryDetails when building each row's second
        // line.
        FScreenWidth = cntxt.getResources().getDisplayMetrics().widthPixels;
        this.LoadEntries();
    }

    public void RegisterCallBack(IMainActivity aCallback)
    {
        FCallback = aCallback;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        Word aCurrent;
        try
        {
            aCurrent = this.getItem(position);
        }
        catch (Exception ex)
        {
            // If the position has no item, the row falls back to the base ArrayAdapter row.
            return super.getView(position, convertView, parent);
        }

        View res = FInflater.inflate(R.layout.two_line_list_item, parent, false);
        ((TextView) res.findViewById(android.R.id.text1)).setText(aCurrent.HistoryTitle());
        ((TextView) res.findViewById(android.R.id.text2)).setText(aCurrent.HistoryDetails(FScreenWidth));
        res.setTag(position);
        res.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Word aCurrent = getItem((Integer) v.getTag());
                if (aCurrent != null)
                {
                    if (FCallback != null)
                        FCallback.DisplayResult(aCurrent, true);
                }
            }
        });
        return res;
    }

    @Override
    public void add(Word value)
    {
        // During LoadEntries, words are appended to keep the file's order; afterwards a new word
        // goes to position 0 and the list is saved.
        if (!IsPresentInSavedList(value.ID()) && value.IsFound()) {
                if (FLoading)
                    super.add(value);
                else
                {
                    super.insert(value, 0);
                    SaveEntries();
                }
        }
    }

    @Override
    public void remove(Word aValue)
    {
        // The entry is looked up by ID, so a different Word object with the same ID removes the
        // stored one.
        super.remove(findByID(aValue.ID()));
        SaveEntries();
    }

    public void clearWithDialog() {
        this.clearWithDialog(getContext().getResources().getString(R.string.dialogTitle), getContext().getResources().getString(R.string.dialogUserListText));
    }
    public Boolean contains(String ID)
    {
        return IsPresentInSavedList(ID);
    }

    @Override
    protected String GetCacheFileName()
    {
        return "Bookmarks";
    }
}
