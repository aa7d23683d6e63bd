/*
 * Covers the path from the launcher through Splash to MainActivity, the list of 15 categories and
 * its timed ad gate, every drawer item and the About screen. Each test starts where a user would,
 * so the drawer and About tests reach MainActivity through startHome. pick opens the drawer, taps
 * one item, lets the drawer close and returns whatever that item started.
 */
package com.obvelin.rasoiqueen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** Start, category list, drawer menu and about. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The test application is the app's PreferenceManager class, which holds the ad-timer value
     * the gate reads and writes.
     */
    private final PreferenceManager app = (PreferenceManager) RuntimeEnvironment.getApplication();

    /** Starts the launcher activity as the host does and returns the screen it opens after 3 s. */
    private MainActivity startHome() {
        // The launcher intent comes from the manifest and must point at Splash.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        // Running 3 s of the main looper lets Splash's delayed start fire; Splash then finishes
        // itself, so the back stack holds only MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, home).setup().get();
    }

    @Test
    public void splashArmsTheAdTimerShowsItsViewsAndOpensHome() {
        // Splash on its own sets the timer to "true", shows its progress bar and puts an AdView as
        // the first child of the banner container.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("true", app.getAdTimer());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.barTimer).getVisibility());
        FrameLayout banner = splash.findViewById(R.id.ad_view_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertNotNull(startHome());
    }

    @Test
    public void categoryTapOpensItsRecipesThroughTheAdGate() {
        MainActivity home = startHome();
        ListView list = home.findViewById(R.id.lvDishes);
        // Row i must show dishNames[i] and dishImages[i], which are read straight from
        // MainActivity's fields for all 15 rows.
        assertEquals(15, list.getAdapter().getCount());
        for (int i = 0; i < 15; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(home.dishNames[i], ((TextView) row.findViewById(R.id.tvCategory)).getText().toString());
            ImageView image = row.findViewById(R.id.ivRecipe);
            assertEquals(home.dishImages[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }

        // Tapping row 3 opens South Indian through the ad gate and sets the timer to "false". No
        // full-page ad is ever loaded, so the list starts at once.
        list.performItemClick(null, 3, 3);
        Intent recipes = shadowOf(home).getNextStartedActivity();
        assertEquals(RecipeListActivity.class.getName(), recipes.getComponent().getClassName());
        assertEquals("South Indian", recipes.getStringExtra("dish"));
        assertEquals("false", app.getAdTimer());

        // Within the 35 s the gate is closed and the list opens directly.
        list.performItemClick(null, 0, 0);
        assertEquals("Gujarati", shadowOf(home).getNextStartedActivity().getStringExtra("dish"));
        // 35 s after that tap the timer returns to "true", which opens the gate again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        assertEquals("true", app.getAdTimer());
    }

    /** Lets the drawer's slide run to its end: the host draws no frames here. */
    private static void settle(MainActivity home) {
        // One second of idling runs the drawer's posted steps, computeScroll moves the drag helper
        // forward as a frame would, and a last idle runs whatever that posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.drawerLayout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent pick(MainActivity home, int item) {
        // Sends the home item, as the toolbar's navigation button would, to open the drawer.
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(home);
        assertTrue(home.drawerLayout.isDrawerOpen(GravityCompat.START));
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Taps the drawer item by id; the drawer has to close afterwards, so a check that fails on
        // open or close shows which step broke.
        nav.getMenu().performIdentifierAction(item, 0);
        settle(home);
        assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.START));
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void drawerItemsDoTheirJobsAndCloseTheDrawer() {
        MainActivity home = startHome();

        Intent share = pick(home, R.id.nav_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text ends with the store link carrying the app's package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.obvelin.rasoiqueen"));

        Intent feedback = pick(home, R.id.nav_feedback);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        // Feedback goes to a mailto address through ACTION_SENDTO.
        assertEquals("mailto", feedback.getData().getScheme());

        assertEquals(About.class.getName(), pick(home, R.id.nav_about).getComponent().getClassName());

        Intent more = pick(home, R.id.nav_moreapps);
        assertEquals(Intent.ACTION_VIEW, more.getAction());

        assertEquals(FavoriteRecipeListNew.class.getName(),
                pick(home, R.id.nav_favorites).getComponent().getClassName());

        // No store app can take the market: link here.
        shadowOf(app).checkActivities(true);
        // The intent pick returns is ignored here; only the toast is checked.
        pick(home, R.id.nav_rateus);
        assertEquals("Can't load play store", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheAppNameAndItsText() {
        MainActivity home = startHome();
        // About is opened with the intent the drawer produced.
        About about = Robolectric.buildActivity(About.class, pick(home, R.id.nav_about)).setup().get();
        Toolbar toolbar = about.findViewById(R.id.toolbar);
        assertEquals(app.getString(R.string.app_name), toolbar.getTitle().toString());
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the about text, ignoring case.
        about.getWindow().getDecorView().findViewsWithText(found, app.getString(R.string.about_text),
                View.FIND_VIEWS_WITH_TEXT);
        // isShown also requires every parent to be visible, not just the view itself.
        assertTrue(found.get(0).isShown());
    }
}
