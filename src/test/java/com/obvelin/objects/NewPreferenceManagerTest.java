/*
 * Tests NewPreferenceManager, which keeps favourites in four static lists read through static
 * getters: title, ingredients, method and image name. Each favourite is one string with "@!"
 * between its four fields. Adding and removing favourites must keep an entry's four values at the
 * same index in every list. The test also covers the singleton, which has to be initialized before
 * getInstance.
 */
package com.obvelin.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The favourites store. */
@RunWith(RobolectricTestRunner.class)
public class NewPreferenceManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads index i from all four lists at once, so a shift in any single list shows up as a
     * mismatch.
     */
    private static List<String> entry(int i) {
        return Arrays.asList(NewPreferenceManager.getTitleName().get(i), NewPreferenceManager.getIngredients().get(i),
                NewPreferenceManager.getMethod().get(i), NewPreferenceManager.getImageNames().get(i));
    }

    @Test
    public void favouritesKeepTheFourListsAligned() {
        NewPreferenceManager store = new NewPreferenceManager(context);
        store.setFavourite("Idli@!Rice, urad dal@!Steam it@!dsouth");
        // The ingredients field is empty between two separators, yet it must still take a slot
        // (""); otherwise the method and image would move one place left.
        store.setFavourite("Roasted Papad@!@!Roast it@!mpapad");
        store.setFavourite("Upma@!Semolina@!Stir it@!dsouth");
        NewPreferenceManager.setUnFavourite("Idli@!Rice, urad dal@!Steam it@!dsouth");
        store.setFavourite("Thepla@!Wheat flour@!Cook it@!dguj");
        NewPreferenceManager.setUnFavourite("Upma@!Semolina@!Stir it@!dsouth");

        // The lists hold one entry ahead of the favourites. Idli, Papad and Upma are added, Idli
        // is removed, Thepla is added and Upma is removed, which leaves Roasted Papad at index 1,
        // Thepla at index 2 and a size of 3.
        assertEquals(3, NewPreferenceManager.getTitleName().size());
        assertEquals(3, NewPreferenceManager.getIngredients().size());
        assertEquals(Arrays.asList("Roasted Papad", "", "Roast it", "mpapad"), entry(1));
        assertEquals(Arrays.asList("Thepla", "Wheat flour", "Cook it", "dguj"), entry(2));
    }

    @Test
    public void getInstanceThrowsUntilInitializedThenKeepsOneInstance() {
        // instance is visible to this package, so it is cleared here to reach the uninitialized
        // path whatever earlier tests left behind.
        NewPreferenceManager.instance = null;
        assertThrows(IllegalStateException.class, NewPreferenceManager::getInstance);
        NewPreferenceManager.initializeInstance(context);
        NewPreferenceManager first = NewPreferenceManager.getInstance();
        // A second initializeInstance must keep the first object and not replace it.
        NewPreferenceManager.initializeInstance(context);
        assertSame(first, NewPreferenceManager.getInstance());
    }
}
