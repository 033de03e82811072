/*
 * Checks the history and bookmark (user) lists and the drawer toggles that hide or show sections
 * of the list page. Most steps drive Main through AppTest's helpers: searches, taps on rows and
 * drawer items, and answers to confirmation dialogs. The tests then read list counts, row titles,
 * drawable resource ids and visibilities. restart() shows what survives a new start, so each check
 * after it proves the state was stored. History rows read newest first, so position 0 is the
 * latest found word.
 */
package com.eltefen.home.open.sumdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.eltefen.home.open.sumdictionary.Data.Word;
import com.eltefen.home.open.sumdictionary.Data.WordMeaning;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ListsTest extends AppTest {
    /**
     * Reads the adapter's row count through the ListView, whether or not the rows are laid out on
     * screen.
     */
    private int count(int listId) {
        return ((ListView) main.findViewById(listId)).getCount();
    }

    @Test
    public void historyListsFoundWordsNewestFirstAndKeepsThemAcrossStarts() throws Exception {
        launch();
        search("вода");
        search("море");
        search("водяник");
        // Three searches give only two entries: водяник leads to the not-found page, which is not
        // recorded.
        assertEquals(2, count(R.id.lvList));
        // море was found after вода, so it heads the list.
        assertEquals("море", rowTitle(R.id.lvList, 0));
        // The same page reached through a link is the same history entry.
        tapRow(R.id.lvList, 0);
        android.text.Spanned meaning = (android.text.Spanned) ((android.widget.TextView) main.findViewById(R.id.txtWordDescription)).getText();
        // Calling onClick on the first URLSpan acts as a tap on the linked text in море's meaning.
        meaning.getSpans(0, meaning.length(), android.text.style.URLSpan.class)[0].onClick(main.findViewById(R.id.txtWordDescription));
        // Lets the lookup started by the link finish before the list is counted again.
        idle();
        assertEquals(2, count(R.id.lvList));

        restart();
        // The list is rebuilt from storage; вода, found first, is still second after море.
        assertEquals("вода", rowTitle(R.id.lvList, 1));
        tapRow(R.id.lvList, 1);
        assertTrue(wordPage().startsWith("вода, ж."));

        tapDrawerItem(R.id.nav_clear_history);
        // Clearing asks first, and the negative answer leaves both entries in place.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, count(R.id.lvList));
        tapDrawerItem(R.id.nav_clear_history);
        answer(DialogInterface.BUTTON_POSITIVE);
        // The positive answer empties the list and shows its empty placeholder.
        assertEquals(0, count(R.id.lvList));
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty1).getVisibility());
        restart();
        // The cleared history stays empty on a new start, so clearing also reaches storage.
        assertEquals(0, count(R.id.lvList));
    }

    @Test
    public void historyKeepsAtMostHistorySizeWords() throws Exception {
        launch();
        // The cap comes from resources, and the loop feeds size + 1 results straight to
        // OnDataResult without the network. With a size of 10, word0..word10 arrive; the list
        // keeps 10, with word10 first and word1 last, so the oldest, word0, is dropped.
        int size = main.getResources().getInteger(R.integer.history_size);
        for (int i = 0; i <= size; i++)
            main.OnDataResult(new Word("id" + i, false, new WordMeaning[] {new WordMeaning("word" + i)}, null), true);
        assertEquals(size, count(R.id.lvList));
        assertEquals("word" + size, rowTitle(R.id.lvList, 0));
        assertEquals("word1", rowTitle(R.id.lvList, size - 1));
    }

    @Test
    public void bookmarkButtonAddsAndRemovesShownWordKeptAcrossStarts() throws Exception {
        launch();
        search("вода");
        ImageButton bookmark = main.findViewById(R.id.btnAddToBookmarks);
        // A translation of 0 puts the button in view while a word is shown; StartTest sees it
        // shifted (positive) with only the placeholder shown.
        assertEquals(0f, bookmark.getTranslationX(), 0);
        bookmark.performClick();
        // The drawable's source resource shows the state: orange once added, white once removed.
        assertEquals(R.drawable.add_bookmark_orange, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
        assertEquals(1, count(R.id.lvUserList));
        bookmark.performClick();
        assertEquals(R.drawable.add_bookmark_white, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
        assertEquals(0, count(R.id.lvUserList));
        restart();
        // Adding and then removing before the restart leaves nothing stored.
        assertEquals(0, count(R.id.lvUserList));

        // Reopens вода from history, then bookmarks it so that the restart below checks storage.
        tapRow(R.id.lvList, 0);
        main.findViewById(R.id.btnAddToBookmarks).performClick();
        restart();
        assertEquals("вода", rowTitle(R.id.lvUserList, 0));
        // A newer search replaces the shown word, so tapping the bookmark row must bring вода
        // back.
        search("море");
        tapRow(R.id.lvUserList, 0);
        assertTrue(wordPage().startsWith("вода, ж."));
        bookmark = main.findViewById(R.id.btnAddToBookmarks);
        // The button shows the added state for a word that is already bookmarked.
        assertEquals(R.drawable.add_bookmark_orange, shadowOf(bookmark.getDrawable()).getCreatedFromResId());

        tapDrawerItem(R.id.nav_clear_user_list);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, count(R.id.lvUserList));
        // Clearing the user list after confirmation shows its own empty placeholder.
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty2).getVisibility());
    }

    @Test
    public void drawerTogglesHideSectionsAndAreRestoredAtStart() throws Exception {
        launch();
        // Unchecking history hides both its title and its list.
        tapDrawerItem(R.id.nav_enable_history);
        assertEquals(View.GONE, main.findViewById(R.id.historyTitle).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lvList).getVisibility());
        tapDrawerItem(R.id.nav_enable_content_list);
        // The content list is off by default, and this toggle shows it.
        assertEquals(View.VISIBLE, main.findViewById(R.id.contentListView).getVisibility());

        restart();
        MenuItem history = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_enable_history);
        // After a restart the menu item's checked state and its checkbox icon come back as they
        // were left, and so do the section visibilities.
        assertFalse(history.isChecked());
        assertEquals(R.drawable.checkbox_empty, shadowOf(history.getIcon()).getCreatedFromResId());
        assertEquals(View.GONE, main.findViewById(R.id.historyTitle).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.contentTitle).getVisibility());

        tapDrawerItem(R.id.nav_enable_user_list);
        // While history is hidden, hiding the user list too is refused with a toast, and its title
        // stays visible.
        assertEquals(main.getString(R.string.msg_cannot_hide_history_user_list_element), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.userListTitle).getVisibility());

        tapDrawerItem(R.id.nav_enable_history);
        assertTrue(history.isChecked());
        assertEquals(R.drawable.checkbox_checked, shadowOf(history.getIcon()).getCreatedFromResId());
        // History is shown again, so the user list may now be hidden; searching first puts a word
        // on the page.
        search("вода");
        tapDrawerItem(R.id.nav_enable_user_list);
        assertEquals(View.GONE, main.findViewById(R.id.lvUserList).getVisibility());
        // With the user list hidden, the bookmark button is shifted out even though a word is
        // shown.
        assertTrue(main.findViewById(R.id.btnAddToBookmarks).getTranslationX() > 0);
    }
}
