/*
 * Shows a list of headline rows that can grow page by page. Each item's type picks a row:
 * "headlines" items become text rows with an image, and any other type becomes a loading row. When
 * the last row is bound, the listener is asked for more data, and isLoading blocks further
 * requests until the caller calls notifyDataChanged or setLoaded. The isLazyLoad mode string picks
 * the row layout. In that mode, portrait screens load the bitmap first and resize the image view
 * to fit the full screen width. Otherwise the image loads straight into a view with a stroke or
 * border frame.
 */
package com.selnodor.lib.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnodor.lib.R;
import com.selnodor.lib.beans.Headlines;
import com.balysv.materialripple.MaterialRippleLayout;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.lib.SidhelpApplication;
import com.selnodor.lib.network.VolleySingleton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class HeadlinesLazyLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private VolleySingleton mVolleySingleton;
    /**
     * One loader instance is shared by every row's image request and by the helper methods below.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ArrayList<Headlines> data = new ArrayList<>();
    private SharedPreference sharedPreference;
    /**
     * The two values getItemViewType returns; onCreateViewHolder and onBindViewHolder branch on
     * them.
     */
    public final int TYPE_HEADLINES = 0, TYPE_LOAD = 1;
    /**
     * isLoading stops a second load-more request while one is pending. isMoreDataAvailable set to
     * false stops requests for good.
     */
    boolean isLoading = false, isMoreDataAvailable = true;
    public OnLoadMoreListener loadMoreListener;
    /**
     * Compared, ignoring case, with "lazyloadheadline" in both onCreateViewHolder and bindData to
     * choose the lazy-load layout and image handling.
     */
    private String isLazyLoad = "";

    public HeadlinesLazyLoadAdapter(Context context, ArrayList<Headlines> data, String isLazyLoad) {
        this.context = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
        mVolleySingleton = VolleySingleton.getInstance();
        this.isLazyLoad = isLazyLoad;
        sharedPreference = new SharedPreference();
    }

    public void setHeadlinesData(ArrayList<Headlines> data) {

        // The list is used as given, so later changes the caller makes to it show up on the next
        // bind.
        this.data = data;
        notifyDataSetChanged();

    }

    /** The list the rows show, so a tap reads the row it hit. */
    public ArrayList<Headlines> getHeadlinesData() {
        return data;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == TYPE_HEADLINES) {
            // The lazy-load mode uses its own layout, with no ripple wrapper in either app.
            if (isLazyLoad.equalsIgnoreCase("lazyloadheadline")) {
                View view = inflater.inflate(R.layout.activity_headlines_lazy_load, parent, false);
                holder = new MyViewHolder(view);
            } else {
                // In the HS app the row is wrapped in a ripple layout tinted from the stored
                // "TableCellSelection" color; Color.parseColor throws if that value is not a valid
                // color, and a school with none stored gets no ripple.
                if (((SidhelpApplication) context.getApplicationContext()).isHsApp()) {
                    String color = sharedPreference.getValue(context, "TableCellSelection");
                    View view = inflater.inflate(R.layout.activity_headlines_row, parent, false);
                    holder = new MyViewHolder(TextUtils.isEmpty(color) ? view : MaterialRippleLayout.on(view)
                            .rippleOverlay(true)
                            .rippleAlpha(0.2f)
                            .rippleColor(Color.parseColor(color))
                            .rippleHover(true)
                            .create());
                } else {
                    View view = inflater.inflate(R.layout.activity_headlines_row, parent, false);
                    holder = new MyViewHolder(view);
                }
            }
        } else {
            // Any type other than TYPE_HEADLINES gets the plain loading row, which
            // onBindViewHolder never binds.
            final View view = inflater.inflate(R.layout.row_load, parent, false);
            holder = new LoadHolder(view);
        }

        return holder;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Reaching the last item triggers loading of the next page
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            // The flag is set before the callback, so binding the last row again does not fire a
            // second request until notifyDataChanged or setLoaded clears it.
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        // Loading rows carry no data, so only headline rows are bound.
        if (getItemViewType(position) == TYPE_HEADLINES) {
            ((MyViewHolder) holder).bindData(data.get(position));
        }


    }

    public int getItemViewType(int position) {
        // Every item must have a non-null type. Only the exact string "headlines" gives a text
        // row.
        if (data.get(position).getType().equals("headlines"))
            return TYPE_HEADLINES;
        else
            return TYPE_LOAD;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView cattext;
        TextView timeText;
        ImageView mImageView;
        LinearLayout titleLayout;
        RelativeLayout row_layout;

        public MyViewHolder(View itemView) {
            super(itemView);

            // Each view is looked up once per holder. Both headline layouts must contain these ids
            // with these view classes, or the casts fail.
            row_layout = (RelativeLayout) itemView.findViewById(R.id.llHeadlineRow);
            mImageView = (ImageView) itemView.findViewById(R.id.imgArticle);
            title = (TextView) itemView.findViewById(R.id.txtTitle);
            cattext = (TextView) itemView.findViewById(R.id.txtCategory);
            timeText = (TextView) itemView.findViewById(R.id.txtTime);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout3);
        }

        void bindData(Headlines headlines) {

            title.setText(headlines.getTitle());
            cattext.setText(headlines.getCategory());
            timeText.setText(headlines.getTime());
            String url = headlines.getPicUrl();

            DisplayMetrics lDisplayMetrics = SidhelpApplication.mContext.getResources().getDisplayMetrics();
            // Outside the HS app the ripple drawable becomes the row background on every bind.
            // This background is only set on API 16 and above.
            if (!((SidhelpApplication) context.getApplicationContext()).isHsApp()) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ripple_custom);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    row_layout.setBackground(drawable);
                }
            }
            // The row's view is tagged with its own URL, so a portrait image still loading for an
            // earlier row is not set on it.
            mImageView.setTag(url);
            // An empty URL or the marker "NA" means there is no picture, so the placeholder branch
            // is used.
            if (!TextUtils.isEmpty(url) && !url.equals("NA")) {
                if (isLazyLoad.equalsIgnoreCase("lazyloadheadline")) {
                    // A portrait screen (width less than height) gets the resize-to-width path. A
                    // square or landscape screen binds the image at its existing size.
                    if ((lDisplayMetrics.widthPixels < lDisplayMetrics.heightPixels))
                        handleImageView(url, mImageView, titleLayout);
                    else
                        displayNormalImageView(url, mImageView);
                } else {
                    loadImages(url, mImageView);
                }
            } else {
                // Each callback sets the noimage background, so the placeholder shows whichever
                // callback the loader fires.
                imageLoader.displayImage("", mImageView, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        view.setBackgroundResource(R.drawable.noimage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        view.setBackgroundResource(R.drawable.noimage);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        view.setBackgroundResource(R.drawable.noimage);
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        view.setBackgroundResource(R.drawable.noimage);
                    }
                });
            }
        }
    }

    /**
     * Call with false once the last page has arrived, so reaching the end no longer asks for more.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /* notifyDataChanged - This method is used to notify data changes when more data is loading */
    public void notifyDataChanged() {
        // The list is redrawn before the flag is cleared, so the newly added rows are in place
        // before the next load request can fire.
        notifyDataSetChanged();
        isLoading = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Clears the view's background first, so a recycled view does not keep a placeholder or frame
     * from its last row. A loaded bitmap then gets a frame: in the HS app, a 2-pixel padding shows
     * the stored "Border" color around the image, if one is stored. Otherwise it gets the
     * image_stroke drawable. A failure shows the noimage placeholder.
     */
    private void loadImages(String urlThumbnail, ImageView mImageView) {

        if (!urlThumbnail.equals("NA")) {
            mImageView.setBackgroundResource(0);
            imageLoader.displayImage(urlThumbnail, mImageView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        if (((SidhelpApplication) context.getApplicationContext()).isHsApp()) {
                            SharedPreference sharedPreference = new SharedPreference();
                            String border = sharedPreference.getValue(context, "Border");
                            if (!TextUtils.isEmpty(border)) {
                                mImageView.setPadding(2, 2, 2, 2);
                                // Color.parseColor throws if the stored "Border" value is not a
                                // valid color string.
                                view.setBackgroundColor(Color.parseColor(border));
                            }
                        } else {
                            view.setBackgroundResource(R.drawable.image_stroke);
                        }
                    } else {
                        view.setBackgroundResource(0);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    view.setBackgroundResource(R.drawable.noimage);
                }
            });
        } else {

            imageLoader.displayImage("", mImageView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    view.setBackgroundResource(R.drawable.noimage);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    view.setBackgroundResource(R.drawable.noimage);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    view.setBackgroundResource(R.drawable.noimage);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    view.setBackgroundResource(R.drawable.noimage);
                }
            });
        }
    }

    /**
     * Clears the pending flag without redrawing, for when a page request ends and the list has not
     * changed.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Loads the bitmap without binding it to the view, so the view can be resized to match the
     * bitmap before the image is set. The view is cleared first, and a bitmap that arrives after
     * the view was bound to another row (its tag no longer this URL) is dropped.
     */
    private void handleImageView(final String photoURL, final ImageView headlineImage, final LinearLayout titleLayout) {

        headlineImage.setImageDrawable(null);
        imageLoader.loadImage(photoURL, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                if (!photoURL.equals(headlineImage.getTag())) {
                    return;
                }
                // A completed load with no bitmap shows the placeholder and keeps the view's
                // current size.
                if (loadedImage == null) {
                    headlineImage.setBackgroundResource(R.drawable.noimage);
                } else {
                    float bitmapHt = loadedImage.getHeight();
                    float bitMapWt = loadedImage.getWidth();

                    DisplayMetrics lDisplayMetrics = SidhelpApplication.mContext.getResources().getDisplayMetrics();
                    int imageWt = lDisplayMetrics.widthPixels;

                    // Scale the height so the image fills the screen width with its aspect ratio kept
                    float newHt = (imageWt / bitMapWt) * bitmapHt;

                    headlineImage.getLayoutParams().height = (int) newHt;
                    headlineImage.getLayoutParams().width = imageWt;
                    // The view's own layout params are edited in place, so requestLayout is needed
                    // before the new size is applied.
                    headlineImage.requestLayout();

                    headlineImage.setImageBitmap(loadedImage);
                    // The cast requires titleLayout's parent to be a LinearLayout. The title block
                    // is then widened to the full row width under the resized image.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    titleLayout.setLayoutParams(params);
                }
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                headlineImage.setBackgroundResource(R.drawable.noimage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                headlineImage.setBackgroundResource(R.drawable.noimage);
            }

        });
    }

    /**
     * Used on landscape screens. The loader sets the bitmap on the view at the view's current
     * size. A completed load with no bitmap clears the view's background.
     */
    private void displayNormalImageView(String photoURL, ImageView headlineImage) {

        imageLoader.displayImage(photoURL, headlineImage, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    if (((SidhelpApplication) SidhelpApplication.mContext.getApplicationContext()).isHsApp()) {

                    } else {

                    }
                } else {
                    view.setBackgroundResource(0);
                }
            }
        });
    }
}
