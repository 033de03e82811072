/*
 * Covers the screens around the dictionary. The rate-us popup replaces the search box when the
 * launch count reaches a threshold. The tests also cover the share and rate intents from both the
 * drawer and the toolbar menu, and the about and details activities. The launch count is seeded in
 * default shared preferences before a launch, and the results are read back through Settings and
 * through the intents Robolectric records as started.
 */
package com.eltefen.home.open.sumdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.eltefen.home.open.sumdictionary.Data.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ScreensTest extends AppTest {
    /**
     * The store page that both rate paths, and the popup's rate button, must open.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.eltefen.home.open.sumdictionary";

    /** Launches Main with the launch count one short of the rate-us threshold, then taps the FAB. */
    private PopupWindow tapFabAtRateUsCount() throws Exception {
        // Seeds one below the threshold so that Main's start, which raises the count by one
        // (StartTest sees 1 after a first start), reaches it. commit writes synchronously, so the
        // value is in place before launch reads it.
        int threshold = RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.rate_us_later_launch_count);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(RuntimeEnvironment.getApplication().getString(R.string.field_LaunchCount), threshold - 1).commit();
        launch();
        main.findViewById(R.id.fab).performClick();
        idle();
        // The popup is not part of the activity's views, so it is read from the application
        // shadow's record of popups.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void tapPopup(PopupWindow popup, int id) throws InterruptedException {
        popup.getContentView().findViewById(id).performClick();
        idle();
    }

    private Intent tapOptionsItem(int id) throws InterruptedException {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
        // getNextStartedActivity consumes one recorded intent per call, so each tap's intent is
        // read right after it.
        return shadowOf(main).getNextStartedActivity();
    }

    private Intent tapDrawer(int id) throws InterruptedException {
        tapDrawerItem(id);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void rateUsPopupShowsAtLaunchCountInsteadOfSearch() throws Exception {
        PopupWindow popup = tapFabAtRateUsCount();
        assertTrue(popup.isShowing());
        assertFalse(main.findViewById(R.id.search_box).isShown());
        tapPopup(popup, R.id.txtLater);
        assertFalse(popup.isShowing());
        // Later closes the popup and resets the count to 0, so the prompt starts counting again.
        assertEquals(0, new Settings(main).GetLaunchCount());

        main.findViewById(R.id.fab).performClick();
        idle();
        // With the count reset, the next FAB tap opens the search box.
        assertTrue(main.findViewById(R.id.search_box).isShown());
    }

    @Test
    public void rateAndCancelEndThePrompting() throws Exception {
        PopupWindow popup = tapFabAtRateUsCount();
        tapPopup(popup, R.id.txtRateUs);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(STORE), store.getData());
        assertFalse(popup.isShowing());

        popup = tapFabAtRateUsCount();
        tapPopup(popup, R.id.txtCancel);
        assertFalse(popup.isShowing());
        // Cancel closes the popup and sets the count to -1.
        assertEquals(-1, new Settings(main).GetLaunchCount());
        restart();
        main.findViewById(R.id.fab).performClick();
        idle();
        // After the restart no newer popup was created, since the latest one is still the
        // cancelled one, and the FAB opens search instead.
        assertSame(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertTrue(main.findViewById(R.id.search_box).isShown());
    }

    @Test
    public void shareAndRateFromDrawerAndOptionsMenu() throws Exception {
        launch();
        // Both share entries send the rate link as text.
        for (Intent share : new Intent[] {tapDrawer(R.id.nav_share), tapOptionsItem(R.id.share_application)}) {
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(main.getString(R.string.rate_app_link), share.getStringExtra(Intent.EXTRA_TEXT));
        }
        for (Intent rate : new Intent[] {tapDrawer(R.id.nav_rate), tapOptionsItem(R.id.rate_application)}) {
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertEquals(Uri.parse(STORE), rate.getData());
        }
    }

    @Test
    public void aboutScreensFromDrawerAndOptionsMenu() throws Exception {
        launch();
        assertEquals(AboutDevelopers.class.getName(), tapOptionsItem(R.id.about_developers).getComponent().getClassName());
        assertEquals(AboutDictionary.class.getName(), tapDrawer(R.id.nav_info_dictionary).getComponent().getClassName());
        assertEquals(AboutDictionary.class.getName(), tapOptionsItem(R.id.about_dictionary).getComponent().getClassName());
        // nav_info's intent is then used to start AboutDevelopers directly.
        Intent intent = tapDrawer(R.id.nav_info);

        Activity developers = Robolectric.buildActivity(AboutDevelopers.class, intent).setup().get();
        // The version line ends with a space and the build's version name.
        assertTrue(((TextView) developers.findViewById(R.id.tvVersion)).getText().toString().endsWith(" " + BuildConfig.VERSION_NAME));
        Spanned text = (Spanned) ((TextView) developers.findViewById(R.id.mainText)).getText();
        assertEquals(1, text.getSpans(0, text.length(), URLSpan.class).length);
        developers.findViewById(R.id.btnGoBack).performClick();
        // The go-back button finishes the screen.
        assertTrue(developers.isFinishing());

        Activity dictionary = Robolectric.buildActivity(AboutDictionary.class).setup().get();
        dictionary.findViewById(R.id.wikiLink).performClick();
        // The wiki link starts a view of a Ukrainian Wikipedia page.
        assertTrue(shadowOf(dictionary).getNextStartedActivity().getDataString().startsWith("https://uk.wikipedia.org/wiki/"));
        dictionary.findViewById(R.id.btnGoBack).performClick();
        assertTrue(dictionary.isFinishing());
    }

    @Test
    public void detailsScreenOpensWithItsLayout() {
        Activity details = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        // Setup must leave exactly one view, the inflated layout, under the content frame.
        assertEquals(1, ((ViewGroup) details.findViewById(android.R.id.content)).getChildCount());
    }
}
