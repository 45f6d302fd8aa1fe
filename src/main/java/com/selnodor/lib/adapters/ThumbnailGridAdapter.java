/*
 * Fills a RecyclerView grid with Thumbnail items and loads each item's full image URL through
 * Glide rather than its thumbnail URL. Each bind starts a Glide request into the cell's ImageView.
 * It also attaches a click handler that opens GalleryPhotosActivity with the whole list, the
 * tapped index and the link name set through setLinkName. The link name is read at click time, so
 * it may be set after binding.
 */
package com.selnodor.lib.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selnodor.lib.R;
import com.selnodor.lib.activities.GalleryPhotosActivity;
import com.selnodor.lib.beans.Thumbnail;
import com.selnodor.lib.extras.SharedPreference;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Class to populate a RecyclerView grid with Thumbnail views.
 *
 */

public class ThumbnailGridAdapter extends RecyclerView.Adapter<ThumbnailGridAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private ArrayList<Thumbnail> thumbnailsList;
    private ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
    private SharedPreference sharedPreference;
    private String linkName;

    public ThumbnailGridAdapter(Context context, ArrayList<Thumbnail> thumbnailsList) {
        this.mContext = context;
        this.thumbnailsList = thumbnailsList;
        layoutInflater = LayoutInflater.from(mContext);
        sharedPreference = new SharedPreference();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.gallery_thumbnail_layout, parent, false);
        return new MyViewHolder(view);
    }



    /**
     * Glide first shows a half-resolution version and cross-fades to the full image. noimage shows
     * while loading and when the load fails, and DiskCacheStrategy.ALL caches both the source and
     * the resized result on disk. A new load into the same ImageView replaces any request Glide
     * still has pending for it, so a recycled cell does not end up with the previous item's
     * picture.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder,final int position) {
        Thumbnail thumbnailData = thumbnailsList.get(position);
        Glide.with(mContext).load(thumbnailData.getImage())
                .thumbnail(0.5f)
                .crossFade()
                .error(R.drawable.noimage)
                .placeholder(R.drawable.noimage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.thumbnailImg);
        holder.thumbnailImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The extras are the full list, the index captured at bind time and the link name,
                // which is null if setLinkName was never called.
                Intent galleryPhotoIntent = new Intent(mContext, GalleryPhotosActivity.class);
                galleryPhotoIntent.putExtra("gallery_data", thumbnailsList);
                galleryPhotoIntent.putExtra("position", position);
                galleryPhotoIntent.putExtra("linkName", linkName);
                // The transition call that follows casts mContext to AppCompatActivity, so the
                // adapter must be created with such an activity.
                mContext.startActivity(galleryPhotoIntent);
                ((AppCompatActivity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbnailsList.size();
    }

    public void setLinkName(String name){
        this.linkName =name;
    }

    /**
     * Binding uses only thumbnailImg, which is found by the thumbnail id in
     * gallery_thumbnail_layout.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView thumbnailImg;
        LinearLayout linearLayout;

        public MyViewHolder( View itemView) {
            super(itemView);
            thumbnailImg = (ImageView) itemView.findViewById(R.id.thumbnail);
        }
    }


}
