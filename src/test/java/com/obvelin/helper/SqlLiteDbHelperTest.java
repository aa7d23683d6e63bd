/*
 * Tests SqlLiteDbHelper on the database copied from the app's assets. Before each test the
 * database is copied and then opened. The tests read whole tables back as JSON array strings,
 * either in table order or sorted. They add favourites, expecting a duplicate to be turned away
 * with its own toast, delete a favourite by row id, and check that copying again keeps the rows
 * already stored.
 */
package com.obvelin.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The database calls on the bundled database. */
@RunWith(RobolectricTestRunner.class)
public class SqlLiteDbHelperTest {

    private SqlLiteDbHelper helper;

    /**
     * Copies and then opens, in the same order the screens use, so every test sees an open
     * database before its first call.
     */
    @Before
    public void openAsTheScreensDo() throws Exception {
        helper = new SqlLiteDbHelper(RuntimeEnvironment.getApplication());
        helper.CopyDataBaseFromAsset();
        helper.openDataBase();
    }

    /**
     * Builds a favourites row with the four columns the tables hold; only the title changes
     * between calls, so two calls with one title give identical rows.
     */
    private static ContentValues recipe(String title) {
        ContentValues values = new ContentValues();
        values.put("dish_title", title);
        values.put("dish_desc", "method");
        values.put("dish_ingradients", "ingredients");
        values.put("dish_img", "msoup");
        return values;
    }

    /**
     * Parses the sorted favourites JSON and joins the titles, each one followed by ';'. With Sweet
     * Corn Soup and Tomato Soup stored this gives "Sweet Corn Soup;Tomato Soup;", whatever order
     * they were inserted in.
     */
    private String favouriteTitles() throws Exception {
        JSONArray rows = new JSONArray(helper.getAllValueFromTable("favorites", true));
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < rows.length(); i++) {
            titles.append(rows.getJSONObject(i).getString("dish_title")).append(';');
        }
        return titles.toString();
    }

    @Test
    public void tablesComeBackAsJsonSortedWhenAsked() throws Exception {
        // The unsorted read keeps table order, so Gujarati gives Thepla first out of its 2 rows.
        JSONArray rows = new JSONArray(helper.getAllValueFromTable("Gujarati", false));
        assertEquals(2, rows.length());
        assertEquals("Thepla", rows.getJSONObject(0).getString("dish_title"));
        assertEquals("dguj", rows.getJSONObject(0).getString("dish_img"));
        assertTrue(rows.getJSONObject(0).has("dish_ingradients"));

        // Sorted, Dhokla comes ahead of Thepla, and the string must match getTableDataSorting
        // character for character.
        String sorted = helper.getAllValueFromTable("Gujarati", true);
        assertEquals("Dhokla", new JSONArray(sorted).getJSONObject(0).getString("dish_title"));
        assertEquals(sorted, helper.getTableDataSorting("Gujarati"));
        // A NULL column is left out of its row.
        assertFalse(new JSONArray(helper.getAllValueFromTable("Papad", true)).getJSONObject(1).has("dish_ingradients"));
    }

    @Test
    public void favouritesAreAddedOnceAndDeletedById() throws Exception {
        // Insert returns the new row id, which the delete further down needs.
        long id = helper.Insert("favorites", recipe("Tomato Soup"));
        assertEquals("Added to favorite", ShadowToast.getTextOfLatestToast());
        // A second identical row is refused: Insert returns -1 and toasts instead of adding it.
        assertEquals(-1, helper.Insert("favorites", recipe("Tomato Soup")));
        assertEquals("Already added to favorite", ShadowToast.getTextOfLatestToast());

        // insertvalue returns nothing, so only its toasts show whether the row was added or
        // refused.
        helper.insertvalue("favorites", recipe("Sweet Corn Soup"));
        assertEquals("Added to favorite", ShadowToast.getTextOfLatestToast());
        helper.insertvalue("favorites", recipe("Sweet Corn Soup"));
        assertEquals("Already added to favorite", ShadowToast.getTextOfLatestToast());
        assertEquals("Sweet Corn Soup;Tomato Soup;", favouriteTitles());

        // delete takes an int id, so the long row id is narrowed; only Tomato Soup goes and Sweet
        // Corn Soup stays.
        helper.delete("favorites", (int) id);
        assertEquals("Sweet Corn Soup;", favouriteTitles());

        // The next screen's start finds the database there and keeps its favourites.
        new SqlLiteDbHelper(RuntimeEnvironment.getApplication()).CopyDataBaseFromAsset();
        assertEquals("Sweet Corn Soup;", favouriteTitles());
    }
}
