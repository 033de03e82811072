/*
 * Shows assumption entries as single-line list rows by title, and when a row is tapped, passes
 * that entry to the main activity's SearchForAssumption callback. The same IMainActivity also
 * supplies the context the adapter is built with.
 */
package com.eltefen.home.open.sumdictionary.Adapters;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eltefen.home.open.sumdictionary.Data.AssumptionEntry;
import com.eltefen.home.open.sumdictionary.IMainActivity;

public class Assumptions extends ArrayAdapter<AssumptionEntry>
{
    private IMainActivity FCallBack;

    public Assumptions(IMainActivity aCallBack, AssumptionEntry[] aData)
    {
        super(aCallBack.GetContext(), android.R.layout.simple_list_item_1, aData);
        FCallBack = aCallBack;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        View res = super.getView(position, convertView, parent);
        // The row's position is kept as its tag so the shared click handler can look up which
        // entry was tapped.
        res.setTag(position);
        TextView txtTitle =  res.findViewById(android.R.id.text1);
        txtTitle.setText(getItem(position).GetTitle());
        // The style is set back to normal on every row, including rows reused through convertView.
        txtTitle.setTypeface(null, Typeface.NORMAL);
        res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FCallBack.SearchForAssumption(getItem((Integer) v.getTag()));
            }
        });
        return res;
    }
}
