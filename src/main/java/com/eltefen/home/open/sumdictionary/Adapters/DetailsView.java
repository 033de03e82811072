/*
 * Renders a word's meanings as a vertical stack of inflated word_meaning views inside the
 * detailsView layout of the given ScrollView. Show copies the meanings and an optional parallel
 * array of enhanced descriptions, then rebuilds every child view from scratch. Each entry gets a
 * styled title built from its term and term addition. The title is followed by either the enhanced
 * text, with its links made tappable, or the plain description.
 */
package com.eltefen.home.open.sumdictionary.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltefen.home.open.sumdictionary.Data.WordMeaning;
import com.eltefen.home.open.sumdictionary.R;

import java.util.ArrayList;

public class DetailsView
{
    private LayoutInflater FInflater;
    private ArrayList<WordMeaning> FData;
    private SpannableString[] FDataEnhanced;
    private LinearLayout FParentView;

    public DetailsView(Context aContext, ScrollView aViewContainer)
    {
        FParentView = aViewContainer.findViewById(R.id.detailsView);
        FInflater = LayoutInflater.from(aContext);
        FData = new ArrayList<>();
    }

    public void Show(WordMeaning[] aData, SpannableString[] aEnhanced)
    {
        FData.clear();
        for (int i = 0; i < aData.length; i++)
            FData.add(aData[i]);
        // The enhanced array is kept by reference, not copied.
        FDataEnhanced = aEnhanced;
        ReBuildView();
    }

    private void ReBuildView()
    {
        this.FParentView.removeAllViews();
        int item_count = FData.size();
        boolean enhanced_available = true;
        // Enhanced texts are used only when the array exists and has exactly one entry per
        // meaning; otherwise every row falls back to its plain description, never a mix of the
        // two.
        if (FDataEnhanced == null || FDataEnhanced.length != item_count)
            enhanced_available = false;
        for (int i=0; i<=item_count-1; i++)
        {
            View currentView = FInflater.inflate(R.layout.word_meaning, FParentView, false);
            if (enhanced_available)
                PopulateView(currentView, FData.get(i), FDataEnhanced[i]);
            else
                PopulateView(currentView, FData.get(i), null);
            FParentView.addView(currentView);
        }
    }

    private void PopulateView(View aView, WordMeaning aValue, SpannableString aDescription)
    {
        TextView txtDescription = aView.findViewById(R.id.txtWordDescription);
        if (aDescription != null)
        {
            txtDescription.setText(concat(aValue, aDescription));
            // LinkMovementMethod makes clickable spans in the enhanced text respond to taps.
            txtDescription.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else
            txtDescription.setText(new SpannableString(TextUtils.concat(createTitle(aValue), aValue.Description())));
    }

    private SpannableString createTitle(WordMeaning aValue)
    {
        // For Term "cat" and TermAddition " (n.)", the text is "cat (n.)" plus two newlines. Bold
        // at 1.5 times size covers 0..3, italic gray covers 3..8, and the newlines separate the
        // title from the description.
        SpannableString res = new SpannableString(aValue.Term() + aValue.TermAddition() + "\n\n");
        res.setSpan(new StyleSpan(Typeface.BOLD), 0, aValue.Term().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        res.setSpan(new RelativeSizeSpan(1.5F), 0, aValue.Term().length(), 0);
        res.setSpan(new StyleSpan(Typeface.ITALIC),  aValue.Term().length(), aValue.Term().length() + aValue.TermAddition().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        res.setSpan(new ForegroundColorSpan(Color.GRAY),  aValue.Term().length(), aValue.Term().length() + aValue.TermAddition().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return res;
    }

    private SpannableString concat(WordMeaning aValue, SpannableString aDescription)
    {
        return new SpannableString(TextUtils.concat(createTitle(aValue), aDescription));
    }
}
