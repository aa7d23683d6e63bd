/*
 * Holds one recipe. Gson maps these fields to the keys dish_id, dish_title, dish_desc,
 * dish_ingradients and dish_img, the same column names SqlLiteDbHelper writes to favorites.
 */
package com.obvelin.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecipeInfo implements Serializable {

    @SerializedName("dish_id")
    public String Id;
    @SerializedName("dish_title")
    public String Title;
    @SerializedName("dish_desc")
    public String Description;
    @SerializedName("dish_ingradients")
    public String Ingradients;
    @SerializedName("dish_img")
    public String Image;


}
