/*
 * Binds Thumbnail items to parallax rows in a RecyclerView, where each row shows the item's image
 * loaded with Picasso and an optional caption bar. The view holder extends the parallax library's
 * holder and names imgThumbnail as its image, which the adapter reaches through
 * getBackgroundImage. Each bind loads or clears that image, then shows or hides the caption, then
 * calls reuse on the image. It then attaches a click handler that opens GalleryPhotosActivity on
 * the tapped item with the whole list and the link name from setLinkName.
 */
package com.selnodor.lib.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnodor.lib.R;
import com.selnodor.lib.activities.GalleryPhotosActivity;
import com.selnodor.lib.beans.Thumbnail;
import com.selnodor.lib.extras.SharedPreference;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.yayandroid.parallaxrecyclerview.ParallaxViewHolder;

import java.util.ArrayList;

public class ThumbnailStyleLandAdapter extends RecyclerView.Adapter<ThumbnailStyleLandAdapter.ViewHolder> {


    private Context mContext;
    private LayoutInflater layoutInflater;
    private ArrayList<Thumbnail> thumbnailsList;
    private ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
    private SharedPreference sharedPreference;
    private String linkName;


    public ThumbnailStyleLandAdapter(Context context, ArrayList<Thumbnail> thumbnailsList) {
        this.mContext = context;
        this.thumbnailsList = thumbnailsList;
        layoutInflater = LayoutInflater.from(mContext);
        sharedPreference = new SharedPreference();
    }

    /**
     * Declared static, so it holds no adapter reference; it keeps the caption text view and its
     * container so binding can fill or hide them without repeated lookups.
     */
    public static class ViewHolder extends ParallaxViewHolder {
        private final TextView textView;
        private RelativeLayout titleLayout;
        public ViewHolder(View v) {
            super(v);
            textView = (TextView) v.findViewById(R.id.thumbnail_title_txt);
            titleLayout = (RelativeLayout) v.findViewById(R.id.title_layout);

        }

        /**
         * Tells the parallax base class which child view is its image; getBackgroundImage in
         * onBindViewHolder returns that view, so the id must exist in
         * fragment_thumbnail_style1_row.
         */
        @Override
        public int getParallaxImageId() {
            return R.id.imgThumbnail;
        }

        public TextView getTextView() {
            return textView;
        }

        public RelativeLayout getTitleLayout() {
            return titleLayout;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View v = layoutInflater
                .inflate(R.layout.fragment_thumbnail_style1_row, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Thumbnail thumbnailData = thumbnailsList.get(position);

        // "NA" and a null image are treated the same as an empty value. A recycled row then drops
        // the previous item's picture and any load still pending for it, so noimage shows.
        if(!"NA".equals(thumbnailData.getImage()) && !TextUtils.isEmpty(thumbnailData.getImage())) {
            // Picasso replaces any request still pending for the same target, so a fast-recycled
            // row shows only the latest item's image.
            Picasso.with(mContext).load(thumbnailData.getImage()).into(holder.getBackgroundImage());
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Picasso.with(mContext).cancelRequest(holder.getBackgroundImage());
            holder.getBackgroundImage().setImageDrawable(null);
            holder.getBackgroundImage().setBackground(null);
            // The image drawable is cleared before this, so only the noimage background is visible
            // for an item without a usable URL.
            holder.getBackgroundImage().setBackgroundResource(R.drawable.noimage);
        } else {
            Picasso.with(mContext).cancelRequest(holder.getBackgroundImage());
            holder.getBackgroundImage().setImageDrawable(null);
            holder.getBackgroundImage().setBackgroundDrawable(null);
            holder.getBackgroundImage().setBackgroundResource(R.drawable.noimage);
        }

        // The caption bar is hidden for a missing, null or "NA" caption. Both branches set
        // visibility, so a recycled row never keeps a previous item's bar.
        if(!"NA".equals(thumbnailData.getCaption()) && !TextUtils.isEmpty(thumbnailData.getCaption())) {
            holder.getTextView().setText(thumbnailData.getCaption());
            holder.getTitleLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getTitleLayout().setVisibility(View.GONE);
        }
        holder.getBackgroundImage().reuse();

        holder.getBackgroundImage().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent galleryPhotoIntent = new Intent(mContext, GalleryPhotosActivity.class);
                galleryPhotoIntent.putExtra("gallery_data", thumbnailsList);
                // Unlike the other thumbnail adapters, this index is read from the holder when
                // tapped, so it follows the row if items moved after binding; it is NO_POSITION
                // (-1) if the row's item has been removed and layout has not caught up.
                galleryPhotoIntent.putExtra("position", holder.getAdapterPosition());
                galleryPhotoIntent.putExtra("linkName", linkName);
                // The transition call that follows casts mContext to AppCompatActivity and throws
                // ClassCastException for any other Context.
                mContext.startActivity(galleryPhotoIntent);
                ((AppCompatActivity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbnailsList.size();
    }

    /**
     * The value is read only when a row is tapped, so setting it after rows are shown still
     * reaches them.
     */
    public void setLinkName(String name){
        this.linkName =name;
    }
}
