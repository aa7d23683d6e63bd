/*
 * Lists RecipeInfo entries, each row showing the Title and a drawable found by the Image name.
 * addAll replaces all rows with the given entries and redraws; a null list leaves the current rows
 * in place. getView inflates a row and caches its views in a holder in the tag, then reuses that
 * holder when the view comes back recycled.
 */
package com.obvelin.objects;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvelin.rasoiqueen.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class RecipeAdapter extends BaseAdapter {
    public Activity activity;
    /**
     * Owned by the adapter. addAll copies the entries into this list, so later changes to the
     * caller's list don't appear here.
     */
    public ArrayList<RecipeInfo> recipes = new ArrayList<>();
    public LayoutInflater inflater;

    public RecipeAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addAll(ArrayList<RecipeInfo> arrayList) {
        if (arrayList != null) {
            recipes.clear();
            recipes.addAll(arrayList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return recipes.size();
    }


    public Drawable getImage(String imageName) {
        // An unknown name gives id 0, and getDrawable then throws Resources.NotFoundException.
        int drawableResourceId = activity.getResources().getIdentifier(imageName, "drawable", activity.getPackageName());
        return activity.getResources().getDrawable(drawableResourceId);
    }

    @Override
    public RecipeInfo getItem(int i) {
        return recipes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        RecipeViewHolder mViewHolder = null;
        if (view == null) {
            mViewHolder = new RecipeViewHolder();
            // With a null parent, the layout params on the row's root in XML are not applied.
            view = inflater.inflate(R.layout.row_dish, null);
            mViewHolder.imageView = view.findViewById(R.id.ivRecipe);
            mViewHolder.titleView = view.findViewById(R.id.tvCategory);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (RecipeViewHolder) view.getTag();
        }

        // Appending "" turns a null Image into the text "null", which is then looked up as a
        // drawable name.
        mViewHolder.imageView.setImageDrawable(getImage(recipes.get(i).Image + ""));

        mViewHolder.titleView.setText(recipes.get(i).Title + " ");

        return view;
    }

    public class RecipeViewHolder {
        public TextView titleView;
        public CircleImageView imageView;
    }
}
