package com.selnodor.lib.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.text.TextUtils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnodor.lib.R;
import com.selnodor.lib.beans.Youtube;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.lib.SidhelpApplication;

import java.util.ArrayList;

/**
 * Videos of a playlist: thumbnail, title and, when the tab asks for it, the description. Taps are
 * read by the fragment's RecyclerTouchListener.
 *
 * The two flags come from the tab's entry [7] and [8]:
 * crop - the playlist's thumbnails are 4:3 with bars around a 16:9 picture, so the thumbnail is
 * centre-cropped to the shorter video_rotator_crop_height box; otherwise the whole thumbnail is
 * fitted into a video_rotator_height box.
 * uploader - the playlist's uploader wrote descriptions worth showing: the description line is
 * shown only when true.
 */
public class YoutubeAdapter extends RecyclerView.Adapter<YoutubeAdapter.MyViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<Youtube> youtubeList;
    private boolean crop;
    private boolean uploader;
    private SharedPreference sharedPreference;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public YoutubeAdapter(Context context, ArrayList<Youtube> youtubeList, boolean crop, boolean uploader) {
        this.context = context;
        this.youtubeList = youtubeList;
        this.crop = crop;
        this.uploader = uploader;
        layoutInflater = LayoutInflater.from(context);
        sharedPreference = new SharedPreference();
    }

    /**
     * Takes the fragment's list (it is replaced on a restore) and shows it.
     */
    public void setYoutubeList(ArrayList<Youtube> youtubeList) {
        this.youtubeList = youtubeList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.youtube_row, parent, false);
        MyViewHolder holder;
        if (((SidhelpApplication) context.getApplicationContext()).isHsApp()) {
            String color = sharedPreference.getValue(context, "TableCellSelection");
            holder = new MyViewHolder(TextUtils.isEmpty(color) ? view : MaterialRippleLayout.on(view)
                    .rippleOverlay(true)
                    .rippleAlpha(0.2f)
                    .rippleColor(Color.parseColor(color))
                    .rippleHover(true)
                    .create());
        } else {
            holder = new MyViewHolder(view);
        }

        // The thumbnail keeps the layout's width; its height follows the video ratio of the flag.
        int ratioHeight = context.getResources().getInteger(crop ? R.integer.video_rotator_crop_height : R.integer.video_rotator_height);
        ViewGroup.LayoutParams params = holder.imgThumbnail.getLayoutParams();
        params.height = params.width * ratioHeight / context.getResources().getInteger(R.integer.video_rotator_width);
        holder.imgThumbnail.setScaleType(crop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        holder.txtDescription.setVisibility(uploader ? View.VISIBLE : View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Youtube youtube = youtubeList.get(position);

        // The parser writes "NA" for a missing field
        holder.txtTitle.setText(youtube.getTitle().equals("NA") ? "" : youtube.getTitle());
        holder.txtDescription.setText(youtube.getDescription().equals("NA") ? "" : youtube.getDescription());
        // An empty address makes the loader show its "noimage" placeholder, also on a recycled row.
        imageLoader.displayImage(youtube.getThumbnailUrl().equals("NA") ? "" : youtube.getThumbnailUrl(), holder.imgThumbnail);

        if (!((SidhelpApplication) context.getApplicationContext()).isHsApp()) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ripple_custom);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.rowLayout.setBackground(drawable);
            }
        }
    }

    @Override
    public int getItemCount() {
        return youtubeList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rowLayout;
        ImageView imgThumbnail;
        TextView txtTitle, txtDescription;

        MyViewHolder(View itemView) {
            super(itemView);
            rowLayout = (RelativeLayout) itemView.findViewById(R.id.youtube_row_layout);
            imgThumbnail = (ImageView) itemView.findViewById(R.id.imgYoutubeThumbnail);
            txtTitle = (TextView) itemView.findViewById(R.id.txtYoutubeTitle);
            txtDescription = (TextView) itemView.findViewById(R.id.txtYoutubeDescription);
        }
    }
}
