/*
 * Main screen of a dictionary app, wiring a pager of result pages, a collapsing app bar that holds
 * the search box, a floating action button, a bookmark button and a navigation drawer of display
 * toggles kept in Settings. A search runs from the FAB, which expands the app bar; the offset
 * listener then shows the search box and keyboard, and the keyboard's search action calls
 * OnSearchClick. OnSearchClick shows the progress dialog and asks DataProvider for the word, and
 * OnDataResult displays it, records it in history and dismisses the dialog. DataProvider and
 * MainPagerAdapter are both built with this activity, so they can call back through the
 * IMainActivity methods implemented below.
 */
package com.eltefen.home.open.sumdictionary;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.eltefen.home.open.sumdictionary.Adapters.EnhancedMeanings;
import com.eltefen.home.open.sumdictionary.Data.AssumptionEntry;
import com.eltefen.home.open.sumdictionary.Data.EnhancedMeaning;
import com.eltefen.home.open.sumdictionary.Data.Settings;
import com.eltefen.home.open.sumdictionary.Data.Word;
import com.eltefen.home.open.sumdictionary.Data.WordMeaning;
import com.eltefen.home.open.sumdictionary.Fragments.MainPagerAdapter;
import com.eltefen.home.open.sumdictionary.Popups.RateUsMessage;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

/**
 * Serves both as the IMainActivity callback target for the pager adapter and data provider, and as
 * the listener for navigation drawer item selection.
 */
public class Main
        extends AppCompatActivity
        implements IMainActivity, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Starts null so that toggleBookmarksBtnColor can look the view up lazily, and so that
     * showBookmarkButton and hideBookmarkButton do nothing until it is found.
     */
    private ImageButton FBookmarkBtn = null;
    private DataProvider FDataProvider;
    private AppBarLayout FAppBarLayout;
    private LinearLayout FSearchBox;
    private EditText FSearchEdit;
    private FloatingActionButton FFab;
    private InputMethodManager FInputMethodManager;
    private MainPagerAdapter FPageAdapter;
    private ProgressDialog FProgressDialog;
    private Settings FSettings;
    private DrawerLayout FNavDrawer;
    private EnhancedMeanings FEnhancedMeanings;

    /**
     * Pixel distance the bookmark button slides along X when hidden; computed in onCreate from 32
     * dp.
     */
    private Float FMoveLeftMargin;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Settings
        FSettings = new Settings(this);

        // Runs on every pass through onCreate, so the stored count rises once per activity
        // creation.
        FSettings.IncLaunchCount();

        // Indicator
        FProgressDialog = new ProgressDialog(this);
        FProgressDialog.setTitle(R.string.progress_dialog_title);
        FProgressDialog.setMessage(getString(R.string.progress_dialog_message));
        // The dialog stays up until OnDataResult, OnDataError or onDestroy dismisses it.
        FProgressDialog.setCanceledOnTouchOutside(false);

        // Put data provider
        FDataProvider = new DataProvider(this);

        // Assign main activity's UI
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The adapter receives the pager and this activity, so page changes and bookmark state can
        // be reported back through IMainActivity.
        FPageAdapter = new MainPagerAdapter(getSupportFragmentManager(), viewPager, this);
        FInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Navigation drawer
        FNavDrawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();

        // Must follow the creation of FSettings, because each menu toggle's checked state and icon
        // are read from the stored flags.
        PresetNavMenuItems(menu);

        // Toolbar
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        // Navigation drawer
        navigationView.setNavigationItemSelectedListener(this);
        // The toggle links the toolbar's drawer icon to the drawer; syncState makes the icon match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, FNavDrawer, myToolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        FNavDrawer.addDrawerListener(toggle);
        toggle.syncState();

        // Application bar
        FAppBarLayout = findViewById(R.id.appbar_layout);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapse_toolbar);
        // The layout may lack a collapsing toolbar; when present its own title is turned off, so
        // only the Toolbar title set through setCustomTitle is shown.
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setTitleEnabled(false);
        }

        // Draws the app bar above sibling views and starts it collapsed, so the search box appears
        // only after the FAB expands it.
        FAppBarLayout.bringToFront();
        FAppBarLayout.setExpanded(false);

        // edit text box
        FSearchBox = FAppBarLayout.findViewById(R.id.search_box);
        FSearchEdit = FSearchBox.findViewById(R.id.search_box_edit_field);
        TextView searchButton = FSearchBox.findViewById(R.id.search_button);
        searchButton.setText(R.string.progress_dialog_title);

        // FAB
        FFab = findViewById(R.id.fab);
        FFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until Settings reports the rate-us message as shown, each FAB tap shows that
                // message and returns without opening the search.
                if (!FSettings.GetRateUsMessageShown()) {
                    RateUsMessage rateUsMessage = new RateUsMessage(FSettings);
                    rateUsMessage.Show(FAppBarLayout);
                    return;
                }
                FFab.hide();
                // Expanding the bar fires the offset listener below, which reveals the search box
                // and the keyboard once the offset reaches 0.
                FAppBarLayout.setExpanded(true);
                setCustomTitle(R.string.progress_dialog_title);
            }
        });

        FBookmarkBtn = findViewById(R.id.btnAddToBookmarks);
        FBookmarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter returns the word's new bookmark state; true turns the icon orange
                // and false turns it white.
                boolean status = FPageAdapter.toggleCurrentWordInBookmarks();
                toggleBookmarksBtnColor(status);
            }
        });

        // Converts 32 dp to pixels using the screen density; at a density of 2.0 this gives 64.0
        // px.
        FMoveLeftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,32,getResources().getDisplayMetrics());

        // The button starts slid aside and returns only through showBookmarkButton.
        hideBookmarkButton();


        // An offset of 0 means fully expanded, and a negative offset means partly or fully
        // collapsed. The visibility checks make each branch run once per transition, even though
        // the listener fires many times while the bar moves.
        FAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0 && FSearchBox.getVisibility() == View.INVISIBLE) {
                    FFab.hide();
                    FSearchBox.setVisibility(View.VISIBLE);
                    FSearchEdit.requestFocus();
                    FInputMethodManager.showSoftInput(FSearchEdit, InputMethodManager.SHOW_IMPLICIT);
                } else if (verticalOffset < 0 && FSearchBox.getVisibility()==View.VISIBLE){
                    FInputMethodManager.hideSoftInputFromWindow(FSearchEdit.getWindowToken(), 0);
                    FSearchBox.setVisibility(View.INVISIBLE);
                    FFab.show();
                }
            }
        });


        // Only the keyboard's search action starts a lookup; for any other action it returns false
        // and the default handling applies.
        FSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    OnSearchClick(FSearchEdit);
                    handled = true;
                }
                return handled;
            }
        });

        // Dots
        TabLayout tabIndicator = findViewById(R.id.tabDots);
        // Passing true makes the tabs follow the adapter's pages. The labels of the first two tabs
        // are cleared so they show as dots, which requires the adapter to supply at least two
        // pages.
        tabIndicator.setupWithViewPager(viewPager, true);
        tabIndicator.getTabAt(0).setText("");
        tabIndicator.getTabAt(1).setText("");

        FEnhancedMeanings = new EnhancedMeanings(this);
    }

    /**
     * Back is handled in priority order: close an open drawer, then collapse an open search box,
     * then let the adapter step back while on page 0, and otherwise fall back to the default
     * behaviour.
     */
    @Override
    public void onBackPressed() {
        if (FNavDrawer.isDrawerOpen(GravityCompat.START)) {
            FNavDrawer.closeDrawer(Gravity.LEFT);
        } else if (FSearchBox.getVisibility() == View.VISIBLE) {
            FAppBarLayout.setExpanded(false);
            FFab.show();
            FPageAdapter.updatePageCaption();
        } else if (FPageAdapter.getPosition() == 0) {
            FPageAdapter.doBackAction();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets each of the three drawer toggles to its stored flag and matching checkbox icon.
     */
    private void PresetNavMenuItems(Menu menu) {
        initMenuItem(menu, R.id.nav_enable_history, FSettings.GetAllowHistory());
        initMenuItem(menu, R.id.nav_enable_user_list, FSettings.GetAllowUserList());
        initMenuItem(menu, R.id.nav_enable_content_list, FSettings.GetAllowContentList());
    }

    private void initMenuItem(Menu menu, int menuItemID, boolean isChecked) {
        MenuItem item = menu.findItem(menuItemID);
        if (item != null) {
            item.setChecked(isChecked);
            UpdateCheckIcon(item);
        }
    }

    /**
     * The checked state is shown through the item's icon, so this must be called after every
     * change of isChecked.
     */
    private void UpdateCheckIcon(MenuItem item) {
        if (item.isChecked()) {
            item.setIcon(R.drawable.checkbox_checked);
        } else {
            item.setIcon(R.drawable.checkbox_empty);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * The rate item opens the store directly and leaves the intent null, so that case falls
     * through to the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        Intent intent = null;
        if (item.getItemId() == R.id.about_dictionary) {
            intent = new Intent(this, AboutDictionary.class);
        } else if (item.getItemId() == R.id.about_developers) {
            intent = new Intent(this, AboutDevelopers.class);
        } else if (item.getItemId() == R.id.rate_application) {
            openAppInPlayStore();
        } else if (item.getItemId() == R.id.share_application) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.rate_app_link));
            intent.setType("text/plain");
        }

        if (intent != null) {
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void OnSearchClick(View view) {
        // Only an empty string is ignored; whitespace such as " " is not empty and is still sent
        // to the data provider.
        if (FSearchEdit.getText().toString().isEmpty()) return;

        // Shown before the lookup starts; OnDataResult, OnDataError or onDestroy dismisses it.
        FProgressDialog.show();

        // Passing true asks for the back stack to be cleared, unlike assumption searches, which
        // pass false.
        FDataProvider.SearchAWord(FSearchEdit.getText().toString(), true);

        FInputMethodManager.hideSoftInputFromWindow(FSearchEdit.getWindowToken(), 0);
        FAppBarLayout.setExpanded(false);
        FFab.show();
        FPageAdapter.updatePageCaption();
    }

    public void onContentItemClick(View view) {
        // Expects the clicked view's tag to hold the content URL as a String.
        String contentUrl = (String)view.getTag();
        FDataProvider.SearchContent(contentUrl, true);
    }

    @Override
    protected void onResume() {
        // When the activity returns with the search box still open, the FAB is hidden again so it
        // does not show over the expanded bar.
        if (FSearchBox.getVisibility() == View.VISIBLE) {
            FFab.hide();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps it from being left attached to the window of the
        // destroyed activity.
        FProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void OnDataResult(Word word, Boolean clearBackStack) {
        DisplayResult(word, clearBackStack);
        FPageAdapter.addToHistory(word);
        FProgressDialog.dismiss();
    }

    @Override
    public void DisplayResult(Word word, Boolean clearBackStack) {
        // Does nothing for a null word or before the adapter exists. The bookmark icon is
        // recoloured before the word is shown.
        if (FPageAdapter == null || word == null) return;
        toggleBookmarksBtnColor(FPageAdapter.isInBookmarks(word.ID()));
        FPageAdapter.displayWord(word, clearBackStack);
        FAppBarLayout.setExpanded(false);
        FFab.show();
    }

    /**
     * Closes the dialog shown by the search and reports the failure only as a short toast.
     */
    @Override
    public void OnDataError() {
        FProgressDialog.dismiss();
        Toast.makeText(GetContext(), getString(R.string.msg_something_went_wrong), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openAppInPlayStore() {
        // Any exception while starting the store view, such as no app to handle the link, is
        // printed and otherwise ignored.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.eltefen.home.open.sumdictionary")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void SearchForAssumption(AssumptionEntry entry) {
        FProgressDialog.show();
        if (entry.IsContentURL()) {
            FDataProvider.SearchContent(entry.GetUrl(), false);
        } else {
            FDataProvider.SearchAWord(entry.GetUrl(), false);
        }

        FInputMethodManager.hideSoftInputFromWindow(FSearchEdit.getWindowToken(), 0);
        FAppBarLayout.setExpanded(false);
        FFab.show();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent = null;
        int id = item.getItemId();
        if (id == R.id.nav_clear_history) {
            FPageAdapter.clearHistory();
        } else if (id == R.id.nav_clear_user_list) {
            FPageAdapter.clearUserList();
        } else if (id == R.id.nav_enable_history ||
                    id == R.id.nav_enable_user_list ||
                    id == R.id.nav_enable_content_list) {

            // The item's new state is the inverse of its current checked state.
            boolean setChecked = !item.isChecked();

            if (id == R.id.nav_enable_history) {
                // History and user list may not both be hidden. For example, with the user list
                // off, unchecking history gives false for both tests, so a toast appears and the
                // method returns with the item unchanged and the drawer still open.
                if (!allowUserList() && !setChecked) {
                    Toast.makeText(GetContext(), getString(R.string.msg_cannot_hide_history_user_list_element), Toast.LENGTH_SHORT).show();
                    return true;
                }
                FSettings.SetAllowHistory(setChecked);
                FPageAdapter.setHistoryVisible(setChecked);
            }
            if (id == R.id.nav_enable_user_list) {
                if (!allowHistory() && !setChecked) {
                    Toast.makeText(GetContext(), getString(R.string.msg_cannot_hide_history_user_list_element), Toast.LENGTH_SHORT).show();
                    return true;
                }
                FSettings.SetAllowUserList(setChecked);
                FPageAdapter.setUserListVisible(setChecked);

                // The bookmark button follows the user list: it is hidden when the list is
                // disabled, and shown again on enabling only while the pager is on page 0.
                if (!setChecked) {
                    hideBookmarkButton();
                }
                if (setChecked && FPageAdapter.getPosition() == 0) {
                    showBookmarkButton();
                }
            }
            if (id == R.id.nav_enable_content_list) {
                FSettings.SetAllowContentList(setChecked);
                FPageAdapter.setContentListVisible(setChecked);
            }

            item.setChecked(setChecked);
            UpdateCheckIcon(item);

            // Toggle items return here, so the drawer stays open after a setting changes.
            return true;
        } else if (id == R.id.nav_share) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.rate_app_link));
            intent.setType("text/plain");
        } else if (id == R.id.nav_rate) {
            openAppInPlayStore();
        } else if (id == R.id.nav_info) {
            intent = new Intent(this, AboutDevelopers.class);
        } else if (id == R.id.nav_info_dictionary) {
            intent = new Intent(this, AboutDictionary.class);
        }

        // Items that launch an activity leave the drawer as it is. All others, including rate,
        // close it.
        if (intent != null) {
            startActivity(intent);
        } else {
            FNavDrawer.closeDrawer(GravityCompat.START);
        }

        return true;
    }

    @Override
    public void setCustomTitle(int resourceID) {
        setTitle(getString(resourceID));
    }

    @Override
    public void toggleBookmarksBtnColor(Boolean addedToBookmarks) {
        // Looks the view up if the field is still null, so recolouring works even before onCreate
        // has stored it.
        if (FBookmarkBtn == null) FBookmarkBtn = findViewById(R.id.btnAddToBookmarks);

        if (addedToBookmarks) {
            FBookmarkBtn.setImageResource(R.drawable.add_bookmark_orange);
        } else {
            FBookmarkBtn.setImageResource(R.drawable.add_bookmark_white);
        }
    }

    @Override
    public void showBookmarkButton() {
        if (FBookmarkBtn != null) {
            FBookmarkBtn.animate().translationX(0).setInterpolator(new AccelerateInterpolator()).start();
        }
    }

    @Override
    public void hideBookmarkButton() {
        if (FBookmarkBtn != null) {
            FBookmarkBtn.animate().translationX(FMoveLeftMargin).setInterpolator(new AccelerateInterpolator()).start();
        }
    }

    @Override
    public Boolean allowHistory() {
        // Settings is created on demand, so these checks work even if called before onCreate has
        // assigned FSettings.
        if (FSettings == null) {
            FSettings = new Settings(this);
        }
        return FSettings.GetAllowHistory();
    }

    @Override
    public Boolean allowUserList() {
        if (FSettings == null) {
            FSettings = new Settings(this);
        }
        return FSettings.GetAllowUserList();
    }

    @Override
    public Boolean allowContentList() {
        if (FSettings == null) {
            FSettings = new Settings(this);
        }
        return FSettings.GetAllowContentList();
    }

    @Override
    public void saveEnhancedMeanings(EnhancedMeaning enhancedMeaning) {
        FEnhancedMeanings.add(enhancedMeaning);
    }

    @Override
    public EnhancedMeaning getEnhancedMeaning(String recID) {
        return FEnhancedMeanings.getById(recID);
    }

    // Details
    @Override
    public Word DefaultDetails() {
        Context context = GetContext();
        String title = context != null ? context.getString(R.string.msg_here_will_be_your_word) : "";
        WordMeaning[] wms = new WordMeaning[1];
        wms[0] = new WordMeaning(title);
        return new Word("temp", true, wms, null);
    }


    @Override
    public Context GetContext() {

        // Returns the activity itself, which is also the context used for toasts and the
        // placeholder text.
        return this;
    }
}
