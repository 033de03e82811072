/*
 * Shows one Word: its meanings in a scrolling details view when found, or a titled list of
 * suggested entries when not. The view is built once and reused by later onCreateView calls. The
 * first word comes from the IGetLastSavedWord getter, otherwise the last displayed word, otherwise
 * the callback's default. Three fields form a short back stack of not-found results for
 * displayPrevAssumption, and links inside enhanced descriptions start searches through the
 * callback.
 */
package com.eltefen.home.open.sumdictionary.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eltefen.home.open.sumdictionary.Adapters.Assumptions;
import com.eltefen.home.open.sumdictionary.Adapters.DetailsView;
import com.eltefen.home.open.sumdictionary.Data.AssumptionEntry;
import com.eltefen.home.open.sumdictionary.Data.EnhancedMeaning;
import com.eltefen.home.open.sumdictionary.Data.IOnURLForward;
import com.eltefen.home.open.sumdictionary.Data.Word;
import com.eltefen.home.open.sumdictionary.IMainActivity;
import com.eltefen.home.open.sumdictionary.R;

public class Fragment_Word extends Fragment {
    private View FRootView;
    private ScrollView FWordMeaningView;
    private ListView FAssumptionsList;
    private TextView FAssumptionsTitle;
    private IGetLastSavedWord FGetLastSavedWord;
    private Word FInitWord = null;
    private Word FDisplayedWord = null;
    private Word FDisplayAssumption;
    private Word FPrevAssumption;
    private Word FPrevPrevAssumption;
    private DetailsView FDetailsViewAdapter;

    private IMainActivity FCallback;

    public Fragment_Word() {
    }

    /**
     * If the getter yields null here, onAttach asks it again.
     */
    public void Init(IMainActivity in_Callback, IGetLastSavedWord in_WordGetter) {
        FCallback = in_Callback;
        FGetLastSavedWord = in_WordGetter;
        if (FGetLastSavedWord != null)
            FInitWord = FGetLastSavedWord.get();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (FInitWord == null)
            if (FGetLastSavedWord != null)
                FInitWord = FGetLastSavedWord.get();
    }

    /**
     * Inflates with the first non-null context among the callback's, the fragment's and the
     * container's.
     */
    private void buildView(ViewGroup in_container) {
        Context context = null;
        if (FCallback != null)
            context = FCallback.GetContext();
        if (context == null)
            context = getContext();
        if ((context == null) && (in_container != null))
            context = in_container.getContext();

        FRootView = LayoutInflater.from(context).inflate(R.layout.fragment_word, in_container, false);
        FWordMeaningView = FRootView.findViewById(R.id.scrollView);
        FAssumptionsList = FRootView.findViewById(R.id.lvAssumptions);
        FAssumptionsTitle = FRootView.findViewById(R.id.tvAssumptionsTitle);
        FDetailsViewAdapter = new DetailsView(context, FWordMeaningView);
    }

    /**
     * Needs buildView to have run, and needs Init for found words. Every call shifts the back
     * stack one step, whatever the new word is.
     */
    public void display(Word word) {
        FWordMeaningView.scrollTo(0, 0);
        FAssumptionsTitle.setVisibility(View.GONE);
        FWordMeaningView.setVisibility(View.GONE);
        FAssumptionsList.setVisibility(View.GONE);

        // Example: not-found A, then not-found B, then found C leaves B as previous and A before
        // it.
        FPrevPrevAssumption = FPrevAssumption;
        FPrevAssumption = FDisplayAssumption;
        FDisplayAssumption = null;
        FDisplayedWord = null;

        if (word.IsFound()) {
            EnhancedMeaning em = FCallback.getEnhancedMeaning(word.ID());
            if (em != null)
                FDetailsViewAdapter.Show(word.WordMeanings(), em.Descriptions(new IOnURLForward() {
                    @Override
                    public void request(String URL) {
                        // Only the URL is known from the tapped link, so the title is empty.
                        AssumptionEntry ae = new AssumptionEntry("", URL);
                        FCallback.SearchForAssumption(ae);
                    }
                }));
            else
                FDetailsViewAdapter.Show(word.WordMeanings(), null);

            FWordMeaningView.setVisibility(View.VISIBLE);

            FDisplayedWord = word;
        } else {
            // The title appears only when the first meaning's term is non-empty; otherwise it
            // stays hidden from the reset above.
            if (!word.AssumptionsTitle().isEmpty()) {
                FAssumptionsTitle.setText(word.AssumptionsTitle());
                FAssumptionsTitle.setVisibility(View.VISIBLE);
            }
            FAssumptionsList.setAdapter(new Assumptions(FCallback, word.FoundAssumptions()));
            FAssumptionsList.setVisibility(View.VISIBLE);

            FDisplayAssumption = word;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once, so the displayed word and back stack fields carry over when the view is
        // recreated.
        if (FRootView == null)
            buildView(container);

        // The init word is shown once and then cleared. Later calls show the last found word, and
        // the default is used only when a context exists.
        if (FInitWord != null) {
            display(FInitWord);
            FInitWord = null;
        } else if (FDisplayedWord != null)
            display(FDisplayedWord);
        else if (FCallback != null)
            if (FCallback.GetContext() != null)
                display(FCallback.DefaultDetails());

        return FRootView;
    }

    public Word displayedWord() {
        return FDisplayedWord;
    }

    public Boolean hasPrevAssumption() {
        return FPrevAssumption != null;
    }

    /**
     * Presets the fields so that display's own shift leaves them one step back. From the example
     * above, going back shows B with A as its previous.
     */
    public void displayPrevAssumption() {
        if (hasPrevAssumption()) {
            FDisplayAssumption = FPrevPrevAssumption;
            FPrevPrevAssumption = null;
            Word tmp = FPrevAssumption;
            FPrevAssumption = null;
            display(tmp);
        }
    }

    /**
     * Drops only the not-found history; the found word stays displayed.
     */
    public void clearBackStack() {
        FPrevPrevAssumption = null;
        FPrevAssumption = null;
        FDisplayAssumption = null;
    }
}
