/*
 * Pages through a list of photos. Each page inflates a row layout and fills in the caption if
 * there is one. It then fetches the full bitmap through the image loader without binding it to a
 * view. While the fetch runs, or if it fails, the preview image shows the noimage placeholder.
 * When the bitmap arrives, the preview is hidden and the bitmap is handed to the zoomable
 * subsampling view. destroyItem removes the page's root view. That root is the object
 * instantiateItem returns and isViewFromObject compares.
 */
package com.selnodor.lib.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnodor.lib.R;
import com.selnodor.lib.beans.Thumbnail;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private Context mContext;
    private LayoutInflater layoutInflater;

    private ArrayList<Thumbnail> thumbnailList;
    private int pos;

    public PhotoPagerAdapter(Context mContext, ArrayList<Thumbnail> thumbnailsList, int pos) {
        this.mContext = mContext;
        this.thumbnailList = thumbnailsList;
        this.pos = pos;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return thumbnailList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated root view itself. The cast requires the row layout's root
        // to be a RelativeLayout, as destroyItem also does.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = layoutInflater.inflate(R.layout.activity_photos_browser_row, container, false);
        final ImageView imgPreview = (ImageView) imageLayout.findViewById(R.id.imgPhotoPreview);
        final SubsamplingScaleImageView imgPhoto = (SubsamplingScaleImageView) imageLayout.findViewById(R.id.imgPhoto);
        TextView txtCaption = (TextView) imageLayout.findViewById(R.id.txtCaption);

        // "NA" and empty captions leave the caption view unchanged from the layout.
        if(!getCaption(position).equals("NA") && !TextUtils.isEmpty(getCaption(position))) {
            txtCaption.setText(getCaption(position));
        }

        // The bitmap is loaded rather than displayed, because the subsampling view is not an
        // ImageView, so the listener places the bitmap itself.
        imageLoader.loadImage(getPhotoUrl(position), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The preview only holds the placeholder, so it is hidden once the real photo is
                // ready.
                imgPreview.setVisibility(View.GONE);
                imgPhoto.setVisibility(View.VISIBLE);
                imgPhoto.setImage(ImageSource.bitmap(loadedImage));
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                imgPreview.setImageResource(R.drawable.noimage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                imgPreview.setImageResource(R.drawable.noimage);
            }
        });

        ((ViewPager) container).addView(imageLayout);
        // The inflated root is returned as the page key, matching isViewFromObject.
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    private String getPhotoUrl(int pos) {

        String url = thumbnailList.get(pos).getImage();

        // Each space is escaped for the request, so "my photo.jpg" becomes "my%20photo.jpg". Other
        // characters are left as they are.
        url = url.replaceAll(" ", "%20");

        return url;
    }

    private String getCaption(int pos) {

        return thumbnailList.get(pos).getCaption();
    }
}
