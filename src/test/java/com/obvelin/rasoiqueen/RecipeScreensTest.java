/*
 * Covers a category's recipe list, sorting it, the recipe detail with and without ingredients, the
 * favourite heart and the share button with its permission request. openList, openDetail, text and
 * imageRes are static and package-visible because FavouritesTest uses them too. openDetail goes
 * through a real list tap, so the detail screen gets exactly the extras the list puts on it.
 * Before each test the ad timer is set to "true", as Splash does.
 */
package com.obvelin.rasoiqueen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Recipe list, recipe detail, favourite toggle and share. */
@RunWith(RobolectricTestRunner.class)
public class RecipeScreensTest {

    private final PreferenceManager app = (PreferenceManager) RuntimeEnvironment.getApplication();

    @Before
    public void armAdTimerAsSplashDoes() {
        app.setAdTimer("true");
    }

    /** Opens a category's list as MainActivity does. */
    static RecipeListActivity openList(String dish) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipeListActivity.class);
        intent.putExtra("dish", dish);
        // issort is passed as the string "false", not as a boolean.
        intent.putExtra("issort", "false");
        return Robolectric.buildActivity(RecipeListActivity.class, intent).setup().get();
    }

    static String rowTitle(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.tvCategory)).getText().toString();
    }

    /** Taps row i of a category's list and opens the detail screen it starts. */
    static RecipeDetailActivity openDetail(String dish, int i) {
        RecipeListActivity list = openList(dish);
        ListView listView = list.findViewById(R.id.list);
        // The row is tapped by position; the tap's view argument is null because no row views are
        // laid out.
        listView.performItemClick(null, i, i);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(RecipeDetailActivity.class.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(RecipeDetailActivity.class, detail).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int imageRes(Activity activity, int id) {
        // getCreatedFromResId gives the id of the drawable resource the image was made from, so
        // any match compares resource ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsTheCategorysRecipesAndSortsThem() {
        RecipeListActivity activity = openList("South Indian");
        assertEquals("South Indian", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        ListView list = activity.findViewById(R.id.list);
        // South Indian has 2 recipes. In the list rows the titles end in a space ("Upma "), while
        // the detail title does not.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Upma ", rowTitle(list, 0));
        assertEquals("Idli ", rowTitle(list, 1));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(R.drawable.dsouth,
                shadowOf(((ImageView) row.findViewById(R.id.ivRecipe)).getDrawable()).getCreatedFromResId());

        ShadowActivity shadow = shadowOf(activity);
        // Sort reorders the same adapter, giving Idli and then Upma, so the list reference taken
        // earlier still shows the new order.
        shadow.clickMenuItem(R.id.action_sort);
        assertEquals("Idli ", rowTitle(list, 0));
        assertEquals("Upma ", rowTitle(list, 1));

        shadow.clickMenuItem(android.R.id.home);
        // The up arrow finishes the list screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailShowsTheDecryptedTextAndHidesMissingIngredients() {
        RecipeDetailActivity detail = openDetail("South Indian", 0);
        assertEquals("Upma", ((CollapsingToolbarLayout) detail.findViewById(R.id.collapsing_toolbar)).getTitle());
        assertEquals(R.drawable.dsouth, imageRes(detail, R.id.backdrop));
        // Upma has ingredients, so their card is visible.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cardIngra).getVisibility());
        assertEquals("Semolina, onion, mustard seeds, curry leaves, water", text(detail, R.id.tvIngradients));
        assertTrue(text(detail, R.id.tvMethod).startsWith("Roast the semolina"));

        RecipeDetailActivity papad = openDetail("Papad", 0);
        // Papad's first recipe has no ingredients, so the card is gone completely and the method
        // is still shown.
        assertEquals(View.GONE, papad.findViewById(R.id.cardIngra).getVisibility());
        assertTrue(text(papad, R.id.tvMethod).startsWith("Roast a papad"));
    }

    @Test
    public void heartAddsAndRemovesTheFavouriteAndIsKept() {
        // Gujarati's row 1 is Dhokla, because Thepla comes first in table order.
        RecipeDetailActivity detail = openDetail("Gujarati", 1);
        View heart = detail.findViewById(R.id.fabfav);
        // A recipe that is not a favourite starts with the outline heart.
        assertEquals(R.drawable.ic_favorite, imageRes(detail, R.id.fabfav));

        heart.performClick();
        assertEquals("Recipe Add in Favorite.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_done, imageRes(detail, R.id.fabfav));
        // The tap adds Dhokla to NewPreferenceManager's title list.
        assertTrue(NewPreferenceManager.getTitleName().contains("Dhokla"));

        // A new detail screen reads the store again, so it starts with the filled heart; tapping
        // it removes Dhokla, and a third open shows the outline heart once more.
        RecipeDetailActivity again = openDetail("Gujarati", 1);
        assertEquals(R.drawable.ic_favorite_done, imageRes(again, R.id.fabfav));
        again.findViewById(R.id.fabfav).performClick();
        assertEquals("Recipe removed from Favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite, imageRes(again, R.id.fabfav));
        assertFalse(NewPreferenceManager.getTitleName().contains("Dhokla"));
        assertEquals(R.drawable.ic_favorite, imageRes(openDetail("Gujarati", 1), R.id.fabfav));
    }

    @Test
    public void shareSendsTheRecipeWithPermissionAndSaysDeniedWithout() {
        RecipeDetailActivity asked = openDetail("Soup", 0);
        // No storage permission has been granted yet, so the tap asks for it with request code
        // 112.
        asked.findViewById(R.id.fabShare).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(asked).getLastRequestedPermission();
        assertEquals(112, request.requestCode);
        // Robolectric records the request as a started intent; the null that follows shows that no
        // share was started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(asked).getNextStartedActivity().getAction());
        assertNull(shadowOf(asked).getNextStartedActivity());
        // A denied result shows a toast and nothing else.
        asked.onRequestPermissionsResult(112, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("PERMISSIONS Denied", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Granted at the request: the tap that asked is shared then.
        asked.onRequestPermissionsResult(112, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_SEND, shadowOf(asked).getNextStartedActivity().getAction());

        // The permission is held now, so a tap on a new detail screen shares at once.
        RecipeDetailActivity detail = openDetail("Soup", 0);
        detail.findViewById(R.id.fabShare).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        String body = share.getStringExtra(Intent.EXTRA_TEXT);
        // The body is the title, a space, a blank line, the ingredients, a blank line and the
        // method, and it ends with the app's store link.
        assertTrue(body, body.startsWith("Tomato Soup \n\nTomato, onion, butter, pepper, salt\n\nCook tomato")
                && body.endsWith("details?id=com.obvelin.rasoiqueen"));
    }
}
