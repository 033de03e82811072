/*
 * Records looked-up words, newest first, in the "History" cache file, capped at the history_size
 * integer resource. add ignores words that were not found or are already listed, drops the entry
 * at the end when the cap is reached, and saves after each live insert. Rows are two-line views
 * whose tap asks the registered IMainActivity to display that word again.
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

public class History extends BaseAdapter
{
    private Integer FMaxSize;
    private LayoutInflater FInflater;
    private Integer FScreenWidth;
    private IMainActivity FCallback;

    public History(Context cntxt)
    {
        super(cntxt);
        FInflater = LayoutInflater.from(cntxt);
        FMaxSize = cntxt.getResources().getInteger(R.integer.history_size);
        FScreenWidth = cntxt.getResources().getDisplayMetrics().widthPixels;
        this.LoadEntries();
    }

    public void RegisterCallBack(IMainActivity aCallback)
    {
        FCallback = aCallback;
    }

    @Override
    public void add(Word value)
    {
        if (!IsPresentInSavedList(value.ID()) && value.IsFound())
        {
            Integer currSize = getCount();
            // With a cap of 3 and three entries, the item at position 2, the oldest, is removed
            // before the new word goes in, so the count stays at 3.
            if (currSize >= FMaxSize)
            {
                this.remove(this.getItem(currSize-1));
            }
            // Loaded words are appended in file order, which is already newest first; live
            // additions go to the front and are saved.
            if (FLoading)
                super.add(value);
            else
            {
                super.insert(value, 0);
                SaveEntries();
            }
        }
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
            // A position with no item falls back to the base ArrayAdapter row.
            return super.getView(position, convertView, parent);
        }

        View res = this.FInflater.inflate(R.layout.two_line_list_item, parent, false);
        ((TextView) res.findViewById(android.R.id.text1)).setText(aCurrent.HistoryTitle());
        ((TextView) res.findViewById(android.R.id.text2)).setText(aCurrent.HistoryDetails(FScreenWidth));
        res.setTag(position);
        res.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Word aCurrent = History.this.getItem((Integer) v.getTag());
                if (aCurrent != null)
                {
                    if (FCallback != null)
                        FCallback.DisplayResult(aCurrent, true);
                }
            }
        });
        return res;
    }

    public void clearWithDialog() {
        this.clearWithDialog(getContext().getResources().getString(R.string.dialogTitle), getContext().getResources().getString(R.string.dialogHistoryText));
    }

    @Override
    protected String GetCacheFileName()
    {
        return "History";
    }
}
