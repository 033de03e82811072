package com.eltefen.home.open.sumdictionary.Adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.eltefen.home.open.sumdictionary.Data.EnhancedMeaning;

import java.util.ArrayList;

/**
 * Holds EnhancedMeaning entries keyed by ID and mirrors them to the "EnhancedMeanings" cache file,
 * loading that file in the constructor. Outside loading, add replaces any entry with the same ID
 * and then rewrites the whole file.
 */
public class EnhancedMeanings extends ArrayAdapter<EnhancedMeaning>
{
    /**
     * Set only inside Load, so add can tell replayed entries from new ones.
     */
    private Boolean FLoading;

    private IOHandler<EnhancedMeaning> FIOHandler;

    public EnhancedMeanings(Context cntxt)
    {
        super(cntxt, android.R.layout.simple_list_item_1);
        FIOHandler = new IOHandler<>(cntxt.getCacheDir(), "EnhancedMeanings");
        Load();
    }

    private void Load()
    {
        FLoading = true;
        try
        {
            ArrayList<EnhancedMeaning> entries = FIOHandler.Load();
            for (int i = 0; i < entries.size(); i++)
                this.add(entries.get(i));
        } finally {
            FLoading = false;
        }
    }

    private void Save()
    {
        ArrayList<EnhancedMeaning> entries = new ArrayList<>();
        for (int i=0; i < this.getCount(); i++)
        {
            entries.add(this.getItem(i));
        }
        FIOHandler.Save(entries);
    }

    @Override
    public void add(EnhancedMeaning aValue)
    {
        // While loading, entries are appended as stored, without the ID check and without a save
        // back to the file.
        if (!FLoading)
        {
            EnhancedMeaning toRemove = getById(aValue.ID());
            if (toRemove != null)
                this.remove(toRemove);
        }
        super.add(aValue);
        if (!FLoading)
            Save();
    }

    /**
     * A linear search that returns the first entry with a matching ID, or null.
     */
    public EnhancedMeaning getById(String aID)
    {
        for (int i = 0; i < this.getCount(); i++) {
            EnhancedMeaning tmp = getItem(i);
            if (tmp.ID().equals(aID))
                return tmp;
        }
        return null;
    }
}
