/*
 * Fragment with three sections: history, user list (bookmarks) and content list. Each has a title,
 * a separator and a list, and the first two also have an empty placeholder. Both adapters are
 * created in onAttach and kept across view rebuilds. Init brings the activity callback and may run
 * before or after attach, so both places register it with the adapters. Section visibility follows
 * the callback's allow flags, adding is refused when the matching flag is off, and
 * getLastSavedWord falls back from history to bookmarks to a default word.
 */
package com.eltefen.home.open.sumdictionary.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eltefen.home.open.sumdictionary.Adapters.Bookmarks;
import com.eltefen.home.open.sumdictionary.Adapters.History;
import com.eltefen.home.open.sumdictionary.Adapters.IOnAfterClearAll;
import com.eltefen.home.open.sumdictionary.Data.Word;
import com.eltefen.home.open.sumdictionary.IMainActivity;
import com.eltefen.home.open.sumdictionary.R;

public class Fragment_List extends Fragment {
    private History FHistoryAdapter;
    private Bookmarks FBookmarksAdapter;
    private IMainActivity FCallback;

    private ListView FHistoryListView;
    private View FHistoryTitleSeparator;
    private TextView FHistoryTitle;

    private ListView FUserListView;
    private View FUserListTitleSeparator;
    private TextView FUserListTitle;

    private View FContentListView;
    private View FContentListTitleSeparator;
    private TextView FContentListTitle;

    private View FHistoryEmpty;
    private View FUserListEmpty;

    public Fragment_List() {
    }

    /**
     * If this runs before onAttach the adapters are still null, and onAttach registers the stored
     * callback later.
     */
    public void Init(IMainActivity in_Callback) {
        FCallback = in_Callback;
        if (FHistoryAdapter != null)
            FHistoryAdapter.RegisterCallBack(FCallback);
        if (FBookmarksAdapter != null)
            FBookmarksAdapter.RegisterCallBack(FCallback);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Adapters are created only once per fragment instance, so attaching again keeps their
        // entries and their clear listeners.
        if (FHistoryAdapter == null) {
            FHistoryAdapter = new History(context);
            FHistoryAdapter.registerOnClear(new IOnAfterClearAll() {
                @Override
                public void OnClear() {
                    // FHistoryEmpty is assigned only in onCreateView. The placeholder is shown only
                    // if the adapter is empty after the clear.
                    if (FHistoryAdapter.getCount() == 0)
                        FHistoryEmpty.setVisibility(View.VISIBLE);
                }
            });
        }

        if (FBookmarksAdapter == null) {
            FBookmarksAdapter = new Bookmarks(context);
            FBookmarksAdapter.registerOnClear(new IOnAfterClearAll() {
                @Override
                public void OnClear() {
                    // Same rule as for history: the placeholder comes back only if the list is
                    // empty after the clear. FUserListEmpty must already be set by onCreateView.
                    if (FBookmarksAdapter.getCount() == 0)
                        FUserListEmpty.setVisibility(View.VISIBLE);
                }
            });
        }

        // Handles the order in which Init ran before attach.
        if (FCallback != null ){
            FHistoryAdapter.RegisterCallBack(FCallback);
            FBookmarksAdapter.RegisterCallBack(FCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Depends on onAttach having created both adapters. Each call rebinds the view fields, so
        // the visibility setters act on the newest view.
        View inflatedView = inflater.inflate(R.layout.fragment_list, container, false);

        //History
        {
            FHistoryTitle = inflatedView.findViewById(R.id.historyTitle);
            FHistoryTitleSeparator = inflatedView.findViewById(R.id.historyTitleSeparator);
            FHistoryListView = inflatedView.findViewById(R.id.lvList);
            FHistoryEmpty = inflatedView.findViewById(R.id.empty1);
            // This step can only hide the placeholder; when the adapter is empty, its state comes
            // from the inflated layout.
            if (FHistoryAdapter.getCount() > 0)
                FHistoryEmpty.setVisibility(View.GONE);
            FHistoryListView.setAdapter(FHistoryAdapter);
        }

        //Bookmarks
        {
            FUserListTitle = inflatedView.findViewById(R.id.userListTitle);
            FUserListTitleSeparator = inflatedView.findViewById(R.id.userListTitleSeparator);
            FUserListView = inflatedView.findViewById(R.id.lvUserList);
            FUserListEmpty = inflatedView.findViewById(R.id.empty2);
            if (FBookmarksAdapter.getCount() > 0)
                FUserListEmpty.setVisibility(View.GONE);
            FUserListView.setAdapter(FBookmarksAdapter);
        }

        //Content list
        {
            FContentListTitle = inflatedView.findViewById(R.id.contentTitle);
            FContentListTitleSeparator = inflatedView.findViewById(R.id.contentTitleSeparator);
            // The content section gets no adapter or placeholder in this class; only its
            // visibility is handled.
            FContentListView = inflatedView.findViewById(R.id.contentListView);
        }

        // Without a callback, every section keeps the visibility it has in the layout.
        if (FCallback != null) {
            setHistoryVisible(FCallback.allowHistory());
            setUserListVisible(FCallback.allowUserList());
            setContentListVisible(FCallback.allowContentList());
        }

        return inflatedView;
    }

    public void addToHistory(Word in_NewEntry) {
        // When history is disabled, the entry is dropped. Needs Init and onCreateView to have run,
        // since FCallback and FHistoryEmpty are used.
        if(FCallback.allowHistory()) {
            FHistoryAdapter.add(in_NewEntry);
            if (FHistoryAdapter.getCount() > 0)
                FHistoryEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up by word ID, so it needs onAttach to have created the adapter.
     */
    public Boolean isPresentInBookmarks(String in_WordID) {
        return FBookmarksAdapter.contains(in_WordID);
    }

    public void addToBookmarks(Word in_NewEntry) {
        // When the user list is disabled, the entry is dropped. FUserListEmpty must already exist.
        if (FCallback.allowUserList()) {
            FBookmarksAdapter.add(in_NewEntry);
            if (FBookmarksAdapter.getCount() > 0)
                FUserListEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Removal checks no flag and leaves the empty placeholder as it is.
     */
    public void removeFromBookmarks(Word in_Entry) {
        FBookmarksAdapter.remove(in_Entry);
    }

    public void clearHistory() {
        FHistoryAdapter.clearWithDialog();
    }

    public void clearUserList() {
        FBookmarksAdapter.clearWithDialog();
    }

    /**
     * Returns null before attach. Otherwise it prefers the last history entry, then the last
     * bookmark, then FCallback.DefaultDetails(), which needs Init to have run.
     */
    public Word getLastSavedWord() {
        if ((FHistoryAdapter == null) || (FBookmarksAdapter == null))
            return null;

        Word output = FHistoryAdapter.getLast();
        if (output != null)
            return output;

        output = FBookmarksAdapter.getLast();
        if (output != null)
            return output;

        if (output == null)
            output = FCallback.DefaultDetails();

        return output;
    }

    /**
     * Showing the section brings the placeholder back only when the list has no items, and hiding
     * it hides the placeholder too. Needs onCreateView to have run.
     */
    public void setHistoryVisible(boolean in_Value) {
        if (in_Value) {
            FHistoryTitle.setVisibility(View.VISIBLE);
            FHistoryTitleSeparator.setVisibility(View.VISIBLE);
            FHistoryListView.setVisibility(View.VISIBLE);
            if(FHistoryListView.getCount() == 0)
                FHistoryEmpty.setVisibility(View.VISIBLE);
        } else {
            FHistoryTitle.setVisibility(View.GONE);
            FHistoryTitleSeparator.setVisibility(View.GONE);
            FHistoryListView.setVisibility(View.GONE);
            FHistoryEmpty.setVisibility(View.GONE);
        }
    }
    /**
     * Same rules as setHistoryVisible, applied to the user list section.
     */
    public void setUserListVisible(boolean in_Value) {
        if (in_Value) {
            FUserListTitle.setVisibility(View.VISIBLE);
            FUserListTitleSeparator.setVisibility(View.VISIBLE);
            FUserListView.setVisibility(View.VISIBLE);
            if(FUserListView.getCount() == 0)
                FUserListEmpty.setVisibility(View.VISIBLE);
        } else {
            FUserListTitle.setVisibility(View.GONE);
            FUserListTitleSeparator.setVisibility(View.GONE);
            FUserListView.setVisibility(View.GONE);
            FUserListEmpty.setVisibility(View.GONE);
        }
    }
    /**
     * Toggles only the title, separator and content view, since this section has no placeholder.
     */
    public void setContentListVisible(boolean in_Value) {
        if (in_Value) {
            FContentListTitle.setVisibility(View.VISIBLE);
            FContentListTitleSeparator.setVisibility(View.VISIBLE);
            FContentListView.setVisibility(View.VISIBLE);
        } else {
            FContentListTitle.setVisibility(View.GONE);
            FContentListTitleSeparator.setVisibility(View.GONE);
            FContentListView.setVisibility(View.GONE);
        }
    }
}
