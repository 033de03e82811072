/*
 * Runs a two-page ViewPager with a word page at position 0 and a list page at position 1, and is
 * the single point through which the activity reaches both fragments. The constructor attaches the
 * adapter and itself as page listener, opens the list page, and then recovers any fragments the
 * FragmentManager already holds. Bookmark, history and visibility requests go to the list
 * fragment, while display and back navigation go to the word fragment. Page changes keep
 * FPosition, the title and the bookmark button in step through the callback.
 */
package com.eltefen.home.open.sumdictionary.Fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eltefen.home.open.sumdictionary.Data.Word;
import com.eltefen.home.open.sumdictionary.IMainActivity;
import com.eltefen.home.open.sumdictionary.R;

public class MainPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    private int FPosition;
    private IMainActivity FCallback;
    private ViewPager FViewPager;

    private String ListName;
    private String WordName;

    /**
     * Live fragment references, set by getItem or, after recreation, by checkRecreate; most
     * forwarding methods skip their call while the reference is null.
     */
    private Fragment_List FFragmentList;
    private Fragment_Word FFragmentWord;

    public MainPagerAdapter(FragmentManager fm, ViewPager viewPager, IMainActivity callback) {
        super(fm);

        FCallback = callback;

        FViewPager = viewPager;
        FViewPager.setAdapter(this);
        FViewPager.addOnPageChangeListener(this);

        // Runs before checkRecreate, so the list page is selected and captioned even before any
        // fragment reference is known.
        switchToPosition(1);
        
        checkRecreate(fm, viewPager);
    }

    /**
     * When the FragmentManager restores the pager's fragments itself, getItem is not called again,
     * so without this lookup the references and their callbacks would stay null. The tags follow
     * FragmentPagerAdapter's naming android:switcher:<pager id>:<position>; for example, pager id
     * 42 gives android:switcher:42:1 for the list page.
     */
    private void checkRecreate( FragmentManager fm, ViewPager viewPager) {
        ListName = "android:switcher:" + viewPager.getId() + ":" + 1;
        WordName = "android:switcher:" + viewPager.getId() + ":" + 0;

        FFragmentList = (Fragment_List) fm.findFragmentByTag(ListName);
        FFragmentWord = (Fragment_Word) fm.findFragmentByTag(WordName);

        if (FFragmentList != null) {
            FFragmentList.Init(FCallback);
        }
        if (FFragmentWord != null) {
            // The supplier asks the list fragment for its last saved word and recolours the
            // bookmark button to match that word's bookmark state before returning it; a null word
            // leaves the button alone.
            FFragmentWord.Init(FCallback, new IGetLastSavedWord() {
                @Override
                public Word get() {
                    Word w = FFragmentList.getLastSavedWord();
                    if (w != null) {
                        FCallback.toggleBookmarksBtnColor(isInBookmarks(w.ID()));
                    }
                    return w;
                }
            });
        }
    }


    @Override
    public Fragment getItem(int position) {
        // Called only when no fragment exists yet for a position; the word page gets the same
        // last-saved-word supplier as in checkRecreate, and any other position yields null.
        switch (position) {
            case 0:
                FFragmentWord = new Fragment_Word();
                FFragmentWord.Init(FCallback, new IGetLastSavedWord() {
                    @Override
                    public Word get() {
                        Word w = FFragmentList.getLastSavedWord();
                        if (w != null) {
                            FCallback.toggleBookmarksBtnColor(isInBookmarks(w.ID()));
                        }
                        return w;
                    }
                });
                return FFragmentWord;

            case 1:
                FFragmentList = new Fragment_List();
                FFragmentList.Init(FCallback);
                return FFragmentList;
        }
        return null;
    }

    public void addToHistory(Word word) {
        if (FFragmentList != null) {
            FFragmentList.addToHistory(word);
        }
    }

    public Boolean isInBookmarks(String ID) {
        if (FFragmentList != null) {
            return FFragmentList.isPresentInBookmarks(ID);
        }
        return false;
    }

    /**
     * Returns the new bookmark state: a word not yet bookmarked is added and true is returned, a
     * bookmarked word is removed and false is returned, and with no displayed word nothing changes
     * and false is returned.
     */
    public Boolean toggleCurrentWordInBookmarks() {
        Word w = FFragmentWord.displayedWord();
        boolean result = false;

        if (w != null) {
            result = !isInBookmarks(w.ID());

            if (result) {
                FFragmentList.addToBookmarks(w);
            } else {
                FFragmentList.removeFromBookmarks(w);
            }
        }

        return result;
    }

    public void displayWord(Word word, Boolean clearBackStack) {
        // Does nothing until both the word fragment and the pager exist; otherwise it shows the
        // word, first emptying the word page's back stack if asked, and moves to page 0.
        if ((FFragmentWord != null) && (FViewPager != null)) {

            if (clearBackStack) {
                FFragmentWord.clearBackStack();
            }

            FFragmentWord.display(word);
            FViewPager.setCurrentItem(0);
        }
    }

    public void doBackAction() {
        // Steps back through the word page's earlier entries first, and returns to the list page
        // only once none remain.
        if (FFragmentWord.hasPrevAssumption()) {
            FFragmentWord.displayPrevAssumption();
        } else {
            switchToPosition(1);
        }
    }

    public void clearHistory() {
        if (FFragmentList != null) {
            FFragmentList.clearHistory();
        }
    }

    public void clearUserList() {
        if (FFragmentList != null) {
            FFragmentList.clearUserList();
        }
    }

    public void setHistoryVisible(Boolean value) {
        if (FFragmentList != null) {
            FFragmentList.setHistoryVisible(value);
        }
    }

    public void setUserListVisible(Boolean value) {
        if (FFragmentList != null) {
            FFragmentList.setUserListVisible(value);
        }
    }

    public void setContentListVisible(Boolean value) {
        if (FFragmentList != null) {
            FFragmentList.setContentListVisible(value);
        }
    }

    public void updatePageCaption() {
        switch ( FPosition ){
            case 0:
                FCallback.setCustomTitle(R.string.caption_word);
                break;

            case 1:
                FCallback.setCustomTitle(R.string.caption_history);
                break;
        }
    }

    public int getPosition() {
        return FPosition;
    }

    /**
     * onPageSelected is also called directly, so FPosition, the caption and the bookmark button
     * update at once rather than only when the pager reports a change; running it twice for one
     * switch just repeats the same assignments.
     */
    public void switchToPosition( int position ) {
        FViewPager.setCurrentItem( position );
        onPageSelected( position );
    }

    @Override public void onPageScrollStateChanged(int state) {}

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        FPosition = position;

        updatePageCaption();

        // The bookmark button appears only on the word page and only when the callback allows the
        // user list; the list page always hides it.
        switch (position) {
            case 0:
                if ( FCallback.allowUserList() ) {
                    FCallback.showBookmarkButton();
                }
                break;

            case 1:
                FCallback.hideBookmarkButton();
                break;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        switch (position) {
            case 0:
                return "Word";

            case 1:
                return "List";
        }
        return null;
    }

}
