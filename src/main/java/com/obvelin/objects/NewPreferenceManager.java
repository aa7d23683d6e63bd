/*
 * Keeps four favorite lists in the "ShivPuranOnline" shared preferences, each as one '#'-joined
 * string: titles, ingredients, methods and image names. Access goes through a static preferences
 * object and editor, which the most recent constructor call sets. setFavourite appends and
 * setUnFavourite removes one entry per list, each reading, changing and committing the four lists
 * in turn. The lists stay aligned by position only when they change together. initializeInstance
 * and getInstance provide one shared instance.
 */
package com.obvelin.objects;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

public class NewPreferenceManager extends Application {

    public static String mypreference = "mypref";
    /**
     * Static and replaced by every construction, so all instances and static methods share the
     * last context's preferences. Calling a static reader before any construction throws
     * NullPointerException.
     */
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
    /**
     * Preference keys for the four stored lists.
     */
    public static final String Name = "runtime";
    public static final String Ningr = "ingr";
    public static final String Nmethd = "method";
    public static final String Nimgs = "imgs";
    public static NewPreferenceManager instance;

    public NewPreferenceManager(Context context) {
        preferences = context.getSharedPreferences("ShivPuranOnline", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.commit();
    }

    public static ArrayList<String> getTitleName() {
        return convertToArray();
    }

    // stored lists are '#'-separated strings
    public static ArrayList<String> convertToArray() {
        String stored = preferences.getString(Name, "");
        // Without a limit, split drops trailing empty entries, so "Blank#Dal#" reads as ["Blank",
        // "Dal"].
        return new ArrayList<String>(Arrays.asList(stored.split("#")));
    }

    public static ArrayList<String> convertToArrayImgs() {
        String stored = preferences.getString(Nimgs, "");
        return new ArrayList<String>(Arrays.asList(stored.split("#")));
    }

    public static ArrayList<String> convertToArrayIngr() {
        String stored = preferences.getString(Ningr, "");
        // -1 keeps a trailing empty entry (a recipe with no ingredients) in line with the other lists.
        return new ArrayList<String>(Arrays.asList(stored.split("#", -1)));
    }

    public static ArrayList<String> convertToArrayMethod() {
        String stored = preferences.getString(Nmethd, "");
        return new ArrayList<String>(Arrays.asList(stored.split("#")));
    }

    /**
     * The first element is the placeholder, written as "Blank" whatever was read there, and later
     * ones are prefixed with "#". Example: reading an empty store gives [""]; adding "Dal" and
     * writing stores "Blank#Dal", which reads back as ["Blank", "Dal"] and is written so again.
     */
    public static String convertToString(ArrayList<String> myList) {
        StringBuilder stringBuilder = new StringBuilder();
        String head = "";
        for (String entry : myList) {
            stringBuilder.append(head).append(head.isEmpty() ? "Blank" : entry);
            head = "#";
        }
        return stringBuilder.toString();
    }

    // expects title, ingredients, method and image joined by "@!"
    public static void setUnFavourite(String s) {

        // With fewer than four parts, the title has already been removed and committed when
        // split[1] throws ArrayIndexOutOfBoundsException. A trailing empty part is dropped by
        // split, so "a@!b@!c@!" also has only three parts.
        String split[] = s.split("@!");

        ArrayList<String> titles = convertToArray();

        // remove(Object) drops only the first equal entry and does nothing when there is no match.
        // Each list is searched by value, not by position.
        titles.remove(split[0]);

        editor.putString(Name, convertToString(titles));
        editor.commit();


        ArrayList<String> ingredients = convertToArrayIngr();

        ingredients.remove(split[1]);

        editor.putString(Ningr, convertToString(ingredients));
        editor.commit();

        ArrayList<String> methods = convertToArrayMethod();

        methods.remove(split[2]);

        editor.putString(Nmethd, convertToString(methods));
        editor.commit();


        ArrayList<String> images = convertToArrayImgs();

        images.remove(split[3]);

        editor.putString(Nimgs, convertToString(images));
        editor.commit();


    }

    // expects title, ingredients, method and image joined by "@!"
    public void setFavourite(String s) {

        String split[] = s.split("@!");

        ArrayList<String> titles = convertToArray();

        // No duplicate check is made here; the entry is appended after any existing ones, behind
        // the placeholder.
        titles.add(split[0]);

        editor.putString(Name, convertToString(titles));
        editor.commit();


        ArrayList<String> ingredients = convertToArrayIngr();

        ingredients.add(split[1]);

        editor.putString(Ningr, convertToString(ingredients));
        editor.commit();

        ArrayList<String> methods = convertToArrayMethod();

        methods.add(split[2]);

        editor.putString(Nmethd, convertToString(methods));
        editor.commit();


        ArrayList<String> images = convertToArrayImgs();

        images.add(split[3]);

        editor.putString(Nimgs, convertToString(images));
        editor.commit();


    }

    public static ArrayList<String> getImageNames() {
        return convertToArrayImgs();
    }

    public static ArrayList<String> getIngredients() {
        return convertToArrayIngr();
    }

    public static ArrayList<String> getMethod() {
        return convertToArrayMethod();
    }

    /**
     * Only the first call creates the instance, but a direct constructor call still replaces the
     * static preferences and editor.
     */
    public static synchronized void initializeInstance(Context context) {
        if (instance == null) {
            instance = new NewPreferenceManager(context);
        }
    }

    public static synchronized NewPreferenceManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(NewPreferenceManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

}
