/*
 * Checks Main's state right after a first start and which word a later start shows. A first start
 * lands on the history page (pager item 1) with the placeholder word, the bookmark button shifted
 * aside and the launch count at 1. On a restart the newest history word is shown, and once history
 * is cleared the bookmarked word is shown instead.
 */
package com.eltefen.home.open.sumdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.eltefen.home.open.sumdictionary.Data.Settings;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void startShowsListPageAndPlaceholderWord() throws Exception {
        launch();
        assertEquals(main.getString(R.string.caption_history), main.getTitle());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertNotNull(main.findViewById(R.id.nav_view));
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tabDots)).getTabCount());
        assertTrue(main.findViewById(R.id.fab).isShown());
        assertTrue(main.findViewById(R.id.btnAddToBookmarks).getTranslationX() > 0);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.search_box).getVisibility());
        assertEquals(main.getString(R.string.msg_here_will_be_your_word), wordPage());
        assertEquals(1, new Settings(main).GetLaunchCount());
    }

    @Test
    public void startShowsLastHistoryEntryElseLastBookmark() throws Exception {
        launch();
        search("вода");
        main.findViewById(R.id.btnAddToBookmarks).performClick();
        search("море");
        restart();
        assertTrue(wordPage().startsWith("море, с."));

        // With history cleared, вода, bookmarked earlier, is the only stored word, so the next
        // start shows it.
        tapDrawerItem(R.id.nav_clear_history);
        answer(android.content.DialogInterface.BUTTON_POSITIVE);
        restart();
        assertTrue(wordPage().startsWith("вода, ж."));
    }
}
