package com.eltefen.home.open.sumdictionary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.DictionarySite;

/** Starts the stand-in site, and Main the way Android does: through the manifest's launcher entry. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static HttpServer site;
    protected ActivityController<? extends Activity> controller;
    protected Main main;
    private final AtomicInteger running = new AtomicInteger();

    @BeforeClass
    public static void startSite() throws Exception {
        site = DictionarySite.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));
    }

    @AfterClass
    public static void stopSite() {
        site.stop(0);
    }

    protected Main launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        main = (Main) controller.get();
        idle();
        return main;
    }

    /** Closes Main and starts it again, as a new start of the app. */
    protected void restart() throws Exception {
        controller.pause().stop().destroy();
        launch();
    }

    /** Runs each lookup on a thread of its own, counted, so that idle() can wait for them. */
    @Before
    public void countLookups() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            new Thread(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            }).start();
        });
    }

    /** Lets the lookups finish and the main looper run what they posted. */
    protected void idle() throws InterruptedException {
        for (int i = 0; i < 500 && running.get() > 0; i++)
            Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens the search box with the FAB, types the word and presses the keyboard's search action. */
    protected void search(String word) throws InterruptedException {
        main.findViewById(R.id.fab).performClick();
        idle();
        EditText edit = main.findViewById(R.id.search_box_edit_field);
        edit.setText(word);
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** Taps a drawer item the way a finger does: on its view in the navigation drawer. */
    protected void tapDrawerItem(int id) throws InterruptedException {
        main.findViewById(R.id.nav_view).findViewById(id).performClick();
        idle();
    }

    /** Taps a row of the history or user list, as its adapter builds it. */
    protected void tapRow(int listId, int position) throws InterruptedException {
        android.widget.ListView list = main.findViewById(listId);
        list.getAdapter().getView(position, null, list).performClick();
        idle();
    }

    /** The title of a row of the history or user list. */
    protected String rowTitle(int listId, int position) {
        android.widget.ListView list = main.findViewById(listId);
        return textOf(list.getAdapter().getView(position, null, list).findViewById(android.R.id.text1));
    }

    /** Answers the open yes/no dialog. */
    protected void answer(int button) throws InterruptedException {
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** The text the word page shows: the found word's meanings, or the suggestions' title. */
    protected String wordPage() {
        StringBuilder text = new StringBuilder();
        for (int id : new int[] {R.id.tvAssumptionsTitle, R.id.detailsView}) {
            View view = main.findViewById(id);
            if (view.isShown()) text.append(textOf(view));
        }
        return text.toString();
    }

    private static String textOf(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                text.append(textOf(((android.view.ViewGroup) view).getChildAt(i)));
        return text.toString();
    }
}
