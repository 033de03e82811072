/*
 * Exercises word lookup against the local dictionary site: searching, the meanings page with its
 * styled text and links, the not-found suggestions, the letter index, back navigation through
 * these pages, and the errors shown when the network or the site is unavailable. Main's pager has
 * two pages: page 0 shows a word and page 1 is the list page where a start lands. page() therefore
 * tells which side the user is on. Suggestions and index entries share one ListView,
 * lvAssumptions, whose rows are built by calling its adapter's getView directly.
 */
package com.eltefen.home.open.sumdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LookupTest extends AppTest {
    private ListView suggestions() {
        return main.findViewById(R.id.lvAssumptions);
    }

    /**
     * Builds a fresh row for the position and reads its text1, so it works whether or not the list
     * has been laid out.
     */
    private String suggestion(int position) {
        return ((TextView) suggestions().getAdapter().getView(position, null, suggestions()).findViewById(android.R.id.text1)).getText().toString();
    }

    /**
     * The row is not attached to the list, so performClick reaches only a click handler the
     * adapter set on the row view itself.
     */
    private void tapSuggestion(int position) throws InterruptedException {
        suggestions().getAdapter().getView(position, null, suggestions()).performClick();
        idle();
    }

    private int page() {
        return ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem();
    }

    @Test
    public void searchShowsStyledMeaningsAndAddsToHistory() throws Exception {
        launch();
        search("");
        // An empty search starts no lookup, so no dialog has been created at all.
        assertNull(ShadowDialog.getLatestDialog());

        ((TextView) main.findViewById(R.id.search_box_edit_field)).setText("Вода");
        // The capitalised query still reaches вода's page; the search button works as the keyboard
        // action does in search().
        main.findViewById(R.id.search_button).performClick();
        idle();
        // A found word switches the pager to the word page.
        assertEquals(0, page());
        assertTrue(wordPage().startsWith("вода, ж.\n\n1. Прозора рідина"));
        assertTrue(wordPage().contains("2. перен. Зайві слова без змісту."));
        Spanned meaning = (Spanned) ((TextView) main.findViewById(R.id.txtWordDescription)).getText();
        // The page's formatting survives as spans: exactly one link and more than two style spans.
        assertEquals(1, meaning.getSpans(0, meaning.length(), URLSpan.class).length);
        assertTrue(meaning.getSpans(0, meaning.length(), StyleSpan.class).length > 2);
        // The dialog shown during the lookup is closed once the result arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ((ListView) main.findViewById(R.id.lvList)).getCount());
    }

    @Test
    public void oneLineArticleAndTwoArticlesOfOneWord() throws Exception {
        launch();
        search("ніч");
        // An article with no grammar note shows the headword, a blank line and the single meaning,
        // without numbering.
        assertEquals("ніч\n\nЧастина доби від заходу до сходу сонця.", wordPage().trim());
        search("коса");
        // коса's page carries two articles, and each one becomes a child of detailsView; the text
        // ends with the second one.
        assertEquals(2, ((android.view.ViewGroup) main.findViewById(R.id.detailsView)).getChildCount());
        assertTrue(wordPage().endsWith("коса, ж.\n\nЗнаряддя з довгим лезом для косіння трави.\n\n"));
    }

    @Test
    public void unknownWordShowsSuggestionsAndBackStepsThroughThem() throws Exception {
        launch();
        search("водяник");
        // For an unknown word, the site's not-found sentence becomes the suggestions title.
        assertTrue(wordPage().startsWith("Слова «водяник» у словнику немає."));
        assertEquals(1, suggestions().getCount());
        assertEquals("вода", suggestion(0));

        tapSuggestion(0);
        assertTrue(wordPage().startsWith("вода, ж."));
        // The first back returns to the suggestions that led to вода.
        main.onBackPressed();
        assertEquals("вода", suggestion(0));
        main.onBackPressed();
        // A second back leaves the suggestions for the list page.
        assertEquals(1, page());
    }

    @Test
    public void backClosesDrawerThenSearchBox() throws Exception {
        launch();
        main.findViewById(R.id.fab).performClick();
        idle();
        androidx.drawerlayout.widget.DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so it is fully open at once.
        drawer.openDrawer(android.view.Gravity.LEFT, false);
        idle();
        main.onBackPressed();
        for (int frame = 0; frame < 60; frame++) { // the drawer slides on draws, which the host skips
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
        // The first back closes only the drawer; the search box opened by the FAB stays shown.
        assertFalse(drawer.isDrawerOpen(android.view.Gravity.LEFT));
        assertTrue(main.findViewById(R.id.search_box).isShown());
        main.onBackPressed();
        idle();
        assertFalse(main.findViewById(R.id.search_box).isShown());
        // The second back hides the search box without finishing the activity.
        assertFalse(main.isFinishing());
    }

    @Test
    public void linkInMeaningLooksUpWordAndEnhancedMeaningIsKept() throws Exception {
        launch();
        search("вода");
        TextView meaning = main.findViewById(R.id.txtWordDescription);
        Spanned text = (Spanned) meaning.getText();
        // The single link in вода's meaning leads to море.
        text.getSpans(0, text.length(), URLSpan.class)[0].onClick(meaning);
        idle();
        assertTrue(wordPage().startsWith("море, с."));

        restart();
        text = (Spanned) ((TextView) main.findViewById(R.id.txtWordDescription)).getText();
        assertTrue(text.toString().startsWith("море, с."));
        // After a restart the last word is shown again with its link span, so the styled form is
        // kept, not just plain text.
        assertEquals(1, text.getSpans(0, text.length(), URLSpan.class).length);
    }

    @Test
    public void indexShowsEntriesLeadingToDeeperPagesAndWords() throws Exception {
        launch();
        tapDrawerItem(R.id.nav_enable_content_list);
        // Index entries are found by their tag, the full index address of the letter д.
        main.findViewById(R.id.contentListView).findViewWithTag("http://sum.in.ua/vkazivnyk/д").performClick();
        idle();
        // The letter's page lists two-letter beginnings as suggestions, with ДО third.
        assertEquals(3, suggestions().getCount());
        assertEquals("ДО", suggestion(2));

        tapSuggestion(2);
        // A beginning's page lists whole words in upper case, and tapping one opens its meanings.
        assertEquals("ДОРОГА", suggestion(0));
        tapSuggestion(0);
        assertTrue(wordPage().startsWith("дорога, ж."));

        // Back retraces each step: from the word to the beginning's list, then to the letter's
        // list, then to the list page.
        main.onBackPressed();
        assertEquals("ДОРОГА", suggestion(0));
        main.onBackPressed();
        assertEquals("ДО", suggestion(2));
        main.onBackPressed();
        assertEquals(1, page());
    }

    @Test
    public void noNetworkAndUnreachableSiteShowToastsAndCloseDialog() throws Exception {
        launch();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the app reports a connection error, and its dialog is still
        // closed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        search("вода");
        assertTrue(ShadowToast.showedToast(main.getString(R.string.connection_error_msg)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Stopping the site makes the request fail. startSite in the finally block starts it again
        // on a fresh port, since start(0) picks any free one, and points the proxy properties
        // there for later tests.
        site.stop(0);
        try {
            search("вода");
        } finally {
            startSite();
        }
        assertEquals(main.getString(R.string.msg_something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, page());
        // After the failure, Main stays on the list page with the placeholder word.
        assertEquals(main.getString(R.string.msg_here_will_be_your_word), wordPage());
    }
}
