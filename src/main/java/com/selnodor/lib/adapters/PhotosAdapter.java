package com.selnodor.lib.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnodor.lib.R;
import com.selnodor.lib.beans.Photos;
import com.balysv.materialripple.MaterialRippleLayout;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.lib.SidhelpApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * This adapter is used to display List of Photos.
 */
public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.MyViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<Photos> photosList;
    private SharedPreference sharedPreference;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public PhotosAdapter(Context context, ArrayList<Photos> photosList) {
        this.context = context;
        this.photosList = photosList;
        layoutInflater = LayoutInflater.from(context);
        sharedPreference = new SharedPreference();
    }

    @Override
    public PhotosAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.activity_photos_row, parent, false);
        MyViewHolder myViewHolder;
        if (((SidhelpApplication) context.getApplicationContext()).isHsApp()) {
            String rippleColor = sharedPreference.getValue(context, "TableCellSelection");
            // With that colour saved the row is wrapped in a ripple layout, so the holder's item
            // view is the wrapper, and the child views are still found through it. A school whose
            // colours lack it leaves the row unwrapped, with no ripple.
            myViewHolder = new MyViewHolder(TextUtils.isEmpty(rippleColor) ? itemView : MaterialRippleLayout.on(itemView)
                    .rippleOverlay(true).rippleAlpha(0.2f).rippleColor(Color.parseColor(rippleColor)).rippleHover(true)
                    .create());
        } else {
            myViewHolder = new MyViewHolder(itemView);
        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final PhotosAdapter.MyViewHolder holder, int position) {
        Photos photos = photosList.get(position);
        holder.txtGalleryName.setText(photos.getName());
        //Apps other than the HS app use the ripple drawable as the row background.
        if (!((SidhelpApplication) context.getApplicationContext()).isHsApp()) {
            final Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ripple_custom);
            // View.setBackground exists only from API 16, so on older devices the row keeps its
            // layout background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.row_layout.setBackground(drawable);
            }
        }

        // "NA" marks a missing gallery date; then only the sport name is shown, otherwise "Sport |
        // Date", e.g. "Soccer | 05/12".
        if (photos.getGalleryDate().equals("NA")) {
            holder.txtCategory.setText(photos.getSportName());
        } else {
            holder.txtCategory.setText(photos.getSportName() + " | " + photos.getGalleryDate());
        }

        // Shows e.g. "12 Photos"; the word is not singular for a count of 1.
        holder.txtDateTime.setText(photos.getPhotoCount() + " Photos");

        // Cleared first because recycled holders may still carry the "noimage" background or the
        // border colour from a previous row.
        holder.imgPhotos.setBackgroundResource(0);
        // "NA" marks a missing thumbnail, so the placeholder is shown instead of starting a load;
        // a recycled row drops the previous gallery's picture and any load still pending for it.
        if (photos.getThumbnail().equals("NA")) {
            imageLoader.cancelDisplayTask(holder.imgPhotos);
            holder.imgPhotos.setImageDrawable(null);
            holder.imgPhotos.setBackgroundResource(R.drawable.noimage);
        } else {

            imageLoader.displayImage(photos.getThumbnail(), holder.imgPhotos, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // A null bitmap means nothing was drawn, so no border background is kept for
                    // it.
                    if (loadedImage == null) {
                        view.setBackgroundResource(0);
                    } else {
                        if (((SidhelpApplication) context.getApplicationContext()).isHsApp()) {
                            String borderColor = sharedPreference.getValue(context, "Border");
                            if (!TextUtils.isEmpty(borderColor)) {
                                // The 2px padding leaves a frame of the background colour visible
                                // around the bitmap, which acts as the border.
                                view.setPadding(2, 2, 2, 2);
                                view.setBackgroundColor(Color.parseColor(borderColor));
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return photosList.size();
    }

    /**
     * This Method replaces the list of photos and refreshes the view.
     *
     * @param photosList A list of photos
     */
    public void setPhotosData(ArrayList<Photos> photosList) {
        // The list is replaced by reference, so later changes to it made by the caller show up
        // here only after another notify call.
        this.photosList = photosList;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtCategory, txtGalleryName, txtDateTime;
        ImageView imgPhotos;
        RelativeLayout row_layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            row_layout = (RelativeLayout) itemView.findViewById(R.id.llPhotosRaw);
            txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);
            txtGalleryName = (TextView) itemView.findViewById(R.id.txtGalleryName);
            txtDateTime = (TextView) itemView.findViewById(R.id.txtDateTime);
            imgPhotos = (ImageView) itemView.findViewById(R.id.imgPhotos);
        }
    }
}
