/*
 * Binds a list of Thumbnail items to square tiles in a RecyclerView and loads each tile's
 * thumbnail URL with the shared Universal Image Loader instance. Each bind sizes the tile and its
 * image from the screen density. It also attaches a click handler that opens GalleryPhotosActivity
 * on that item with the whole list. Once the bitmap arrives, the tile may be framed with a colour
 * read from shared preferences. The linkName value is read only when a tile is tapped, so
 * setLinkName can be called before or after rows are bound.
 */
package com.selnodor.lib.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnodor.lib.R;
import com.selnodor.lib.activities.GalleryPhotosActivity;
import com.selnodor.lib.beans.Thumbnail;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.lib.SidhelpApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * Class to populate a RecyclerView with Thumbnail views.
 *
 */

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.MyViewHolder> {

    /**
     * Used for resources, preferences, the application object and starting activities; the click
     * handler casts it to AppCompatActivity, so it must be one.
     */
    private Context mContext;
    private LayoutInflater layoutInflater;
    private ArrayList<Thumbnail> thumbnailsList;
    private ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
    private SharedPreference sharedPreference;
    private String linkName;

    /**
     * The caller's list reference is kept rather than copied, so binding, counting and the gallery
     * intent all see the same list object.
     */
    public ThumbnailAdapter(Context context, ArrayList<Thumbnail> thumbnailsList) {
        this.mContext = context;
        this.thumbnailsList = thumbnailsList;
        layoutInflater = LayoutInflater.from(mContext);
        sharedPreference = new SharedPreference();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.fragment_thumbnail_style1_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,final int position) {
        Thumbnail thumbnailData = thumbnailsList.get(position);

        // densityDpi / 160 is the dp-to-pixel factor, so at 320 dpi the 110 dp tile becomes 2.0 *
        // 110 = 220 px square.
        float  densityMultiple = mContext.getResources().getDisplayMetrics().densityDpi / 160f;
        float  sizeDp = 110;
        int sizeInPixel = (int) (densityMultiple * sizeDp);

        holder.linearLayout.setLayoutParams(new RecyclerView.LayoutParams(sizeInPixel, sizeInPixel));

        holder.thumbnailImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent galleryPhotoIntent = new Intent(mContext, GalleryPhotosActivity.class);
                galleryPhotoIntent.putExtra("gallery_data", thumbnailsList);
                // This is the position captured when the row was bound, and the gallery opens the
                // list at that index.
                galleryPhotoIntent.putExtra("position", position);
                galleryPhotoIntent.putExtra("linkName", linkName);
                // The transition call that follows casts mContext to AppCompatActivity and throws
                // ClassCastException for any other Context.
                mContext.startActivity(galleryPhotoIntent);
                ((AppCompatActivity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        // The image is 100 dp square inside the 110 dp tile; at 320 dpi that is 200 px inside 220
        // px.
        int scaledSize = (int) (100 * (mContext.getResources().getDisplayMetrics().densityDpi / 160f));
        holder.thumbnailImg.setLayoutParams(new LinearLayout.LayoutParams(scaledSize, scaledSize));
        imageLoader.displayImage(thumbnailData.getThumbnail(), holder.thumbnailImg, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    // The application object must be a SidhelpApplication or this cast throws; the
                    // border is applied only when isHsApp is true and the "Border" preference is
                    // non-empty.
                    if (((SidhelpApplication) mContext.getApplicationContext()).isHsApp()) {
                        String borderColor = sharedPreference.getValue(mContext, "Border");
                        if (!TextUtils.isEmpty(borderColor)) {
                            // The 2px padding leaves a frame of the border colour around the bitmap.
                            view.setPadding(2, 2, 2, 2);
                            // Color.parseColor throws IllegalArgumentException for a stored string
                            // it cannot parse.
                            view.setBackgroundColor(Color.parseColor(borderColor));
                        }
                    }
                } else {
                    // With no bitmap, the background is removed, so a border colour set by an
                    // earlier bind of this recycled view does not stay.
                    view.setBackgroundResource(0);
                }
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
     * Looks up the image and its wrapping LinearLayout once per inflated row, and onBindViewHolder
     * resizes both on each bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView thumbnailImg;
        LinearLayout linearLayout;

        public MyViewHolder( View itemView) {
            super(itemView);
            thumbnailImg = (ImageView) itemView.findViewById(R.id.imgThumbnail);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.llThumbnail);
        }
    }


}
