/*
 * Shows favorite recipes as rows, each with a title and a drawable found by image name; the two
 * values come from parallel lists supplied by the caller. Tapping delete reads the stored
 * ingredient and method lists from NewPreferenceManager and passes the row's four values to
 * setUnFavourite, joined by "@!". It then removes position i from both lists and redraws. The
 * stored lists begin with a placeholder entry, which the titles and images given here are expected
 * to lack, so ingredients and methods are read at i + 1.
 */
package com.obvelin.objects;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvelin.rasoiqueen.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FavListAdapterNew extends ArrayAdapter<String> {
    public Context context;
    public ArrayList<String> titles;
    public ArrayList<String> images;
    public ArrayList<String> ingredients;
    public ArrayList<String> methods;
    public NewPreferenceManager preferenceManager;

    /**
     * The lists are kept, not copied, and ArrayAdapter receives the same titles list. Removals in
     * updateAdapter therefore also shrink the caller's lists and the adapter's own.
     */
    public FavListAdapterNew(Context context, ArrayList<String> titles, ArrayList<String> images) {
        super(context, R.layout.row_dish_favorite, titles);
        this.context = context;
        this.titles = titles;
        this.images = images;
        preferenceManager = new NewPreferenceManager(context);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    /**
     * Looks the name up among this package's drawables. An unknown name gives id 0, and
     * getDrawable then throws Resources.NotFoundException.
     */
    public Drawable getImage(String imageName) {
        int drawableResourceId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        return context.getResources().getDrawable(drawableResourceId);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        FavViewHolder mViewHolder;
        // Only a newly inflated row looks up and caches its three child views. A recycled row
        // reuses the holder stored in its tag.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with false applies the parent's layout params without attaching
            // the row.
            view = layoutInflater.inflate(R.layout.row_dish_favorite, viewGroup, false);
            mViewHolder = new FavViewHolder();

            FavViewHolder.setTitleView(mViewHolder, view.findViewById(R.id.tvCategory));
            FavViewHolder.setImageView(mViewHolder, view.findViewById(R.id.ivRecipe));
            FavViewHolder.setDeleteButton(mViewHolder, view.findViewById(R.id.ivDelete));
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (FavViewHolder) view.getTag();
        }

        FavViewHolder.getTitleView(mViewHolder).setText(titles.get(i));
        FavViewHolder.getImageView(mViewHolder).setImageDrawable(getImage(images.get(i)));

        // A new listener is set on every bind and replaces the one from the row's earlier
        // position, so the captured i always matches the item shown.
        FavViewHolder.getDeleteButton(mViewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ingredients = preferenceManager.getIngredients();
                methods = preferenceManager.getMethod();
                // For i = 0 this sends titles[0], ingredients[1], methods[1] and images[0], for
                // example "Dal@!lentils, salt@!Boil@!dal_img", skipping the stored placeholder at
                // index 0.
                preferenceManager.setUnFavourite(titles.get(i).toString() + "@!" + ingredients.get(i + 1) + "@!" + methods.get(i + 1) + "@!" + images.get(i).toString());
                updateAdapter(i, titles, images);

            }
        });


        return view;
    }

    /**
     * The click passes this.titles and this.images, so the reassignment keeps the same lists.
     * notifyDataSetChanged then redraws with the count reduced by one.
     */
    public void updateAdapter(int i, ArrayList<String> titles, ArrayList<String> images) {
        this.titles.remove(i);
        this.titles = titles;
        this.images.remove(i);
        this.images = images;
        notifyDataSetChanged();
    }


    /**
     * Holds one row's child views. Each static setter stores a view and returns it, and each
     * getter reads it back.
     */
    public static class FavViewHolder {
        public TextView titleView;
        public CircleImageView imageView;
        public ImageView deleteButton;

        public static ImageView setDeleteButton(FavViewHolder mViewHolder, ImageView deleteButton) {
            mViewHolder.deleteButton = deleteButton;
            return deleteButton;
        }

        public static ImageView getDeleteButton(FavViewHolder mViewHolder) {
            return mViewHolder.deleteButton;
        }

        public static TextView getTitleView(FavViewHolder mViewHolder) {
            return mViewHolder.titleView;
        }

        public static TextView setTitleView(FavViewHolder mViewHolder, TextView titleView) {
            mViewHolder.titleView = titleView;
            return titleView;
        }

        public static CircleImageView setImageView(FavViewHolder mViewHolder, CircleImageView imageView) {
            mViewHolder.imageView = imageView;
            return imageView;
        }

        public static CircleImageView getImageView(FavViewHolder mViewHolder) {
            return mViewHolder.imageView;
        }

    }
}
