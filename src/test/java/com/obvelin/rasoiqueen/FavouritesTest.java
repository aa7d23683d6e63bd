/*
 * Drives the favourites screens. Favourites are made by tapping the heart on recipe details opened
 * through RecipeScreensTest's helpers. FavoriteRecipeListNew then lists them, and a row's delete
 * icon removes one. Tapping a row opens FavouriteDetailActivity with the saved text and a share
 * button. The lists in NewPreferenceManager are checked directly, so both the screen and the store
 * are covered.
 */
package com.obvelin.rasoiqueen;

import static com.obvelin.rasoiqueen.RecipeScreensTest.imageRes;
import static com.obvelin.rasoiqueen.RecipeScreensTest.openDetail;
import static com.obvelin.rasoiqueen.RecipeScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obvelin.objects.NewPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The favourites list and a favourite's detail. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * The test application is the app's PreferenceManager class; the cast gives access to its
     * ad-timer setter.
     */
    private final PreferenceManager app = (PreferenceManager) RuntimeEnvironment.getApplication();

    @Before
    public void armAdTimerAsSplashDoes() {
        // Sets the same timer value Splash sets, because these tests open the screens without
        // passing through Splash.
        app.setAdTimer("true");
    }

    private static FavoriteRecipeListNew openFavourites() {
        FavoriteRecipeListNew activity = Robolectric.buildActivity(FavoriteRecipeListNew.class).setup().get();
        // Runs the work the list screen posts during setup before any assertion reads the adapter.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(ListView list, int i) {
        // Asks the adapter for the row view directly, because no layout pass creates the rows in
        // this test.
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void listShowsSavedFavouritesDeletesThemAndStartsEmpty() {
        FavoriteRecipeListNew empty = openFavourites();
        assertEquals(0, ((ListView) empty.findViewById(R.id.lvDishes)).getAdapter().getCount());
        Toolbar toolbar = empty.findViewById(R.id.toolbar);
        // With nothing saved, the sort item is hidden.
        assertFalse(toolbar.getMenu().findItem(R.id.action_sort).isVisible());

        // Row 0 of South Indian is Upma and row 0 of Papad is Roasted Papad, so these two become
        // the favourites, in that order.
        openDetail("South Indian", 0).findViewById(R.id.fabfav).performClick();
        openDetail("Papad", 0).findViewById(R.id.fabfav).performClick();
        // A new list screen is opened so that it reads the two favourites just saved.
        ListView list = openFavourites().findViewById(R.id.lvDishes);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Upma", ((TextView) row(list, 0).findViewById(R.id.tvCategory)).getText().toString());
        assertEquals("Roasted Papad", ((TextView) row(list, 1).findViewById(R.id.tvCategory)).getText().toString());
        // The saved image name mpapad must resolve to the drawable of the same name.
        assertEquals(R.drawable.mpapad,
                shadowOf(((ImageView) row(list, 1).findViewById(R.id.ivRecipe)).getDrawable())
                        .getCreatedFromResId());

        // The delete icon takes the row out of the adapter at once. In the store, the lists go
        // from the leading entry, Upma and Roasted Papad to the leading entry and Roasted Papad,
        // so the size is 2 and Roasted Papad sits at index 1 with its method and image.
        row(list, 0).findViewById(R.id.ivDelete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Roasted Papad", NewPreferenceManager.getTitleName().get(1));
        assertEquals(2, NewPreferenceManager.getTitleName().size());
        assertTrue(NewPreferenceManager.getMethod().get(1).startsWith("Roast a papad"));
        assertEquals("mpapad", NewPreferenceManager.getImageNames().get(1));
    }

    @Test
    public void tapOpensTheFavouritesSavedTextAndSharesIt() {
        // Row 0 of Rice is Jeera Rice, which becomes favourite 0.
        openDetail("Rice", 0).findViewById(R.id.fabfav).performClick();
        openDetail("Papad", 0).findViewById(R.id.fabfav).performClick();
        FavoriteRecipeListNew favourites = openFavourites();
        ListView list = favourites.findViewById(R.id.lvDishes);

        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(favourites).getNextStartedActivity();
        // Tapping a favourite must start FavouriteDetailActivity, not the recipe detail screen.
        assertEquals(FavouriteDetailActivity.class.getName(), intent.getComponent().getClassName());
        FavouriteDetailActivity detail = Robolectric.buildActivity(FavouriteDetailActivity.class, intent).setup().get();
        assertEquals("Jeera Rice", ((CollapsingToolbarLayout) detail.findViewById(R.id.collapsing_toolbar)).getTitle());
        assertEquals(R.drawable.mrice, imageRes(detail, R.id.backdrop));
        assertEquals("Basmati rice, cumin, ghee, salt", text(detail, R.id.tvIngradients));
        assertTrue(text(detail, R.id.tvMethod).startsWith("Fry cumin in ghee"));
        // The favourite button is hidden on this screen.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.fabfav).getVisibility());

        // The write permission is granted first, so the share goes straight out with no permission
        // request in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.fabShare).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals("image/*", share.getType());
        // The share text starts with the title, a space and a blank line, followed by the
        // ingredients.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Jeera Rice \n\nBasmati rice"));

        // The last favourite has no ingredients: its method still lines up with it.
        list.performItemClick(null, 1, 1);
        FavouriteDetailActivity papad = Robolectric.buildActivity(FavouriteDetailActivity.class,
                shadowOf(favourites).getNextStartedActivity()).setup().get();
        // An empty ingredients field shows as empty text.
        assertEquals("", text(papad, R.id.tvIngradients));
        assertTrue(text(papad, R.id.tvMethod).startsWith("Roast a papad"));
    }
}
