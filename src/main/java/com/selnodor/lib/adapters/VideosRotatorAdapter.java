package com.selnodor.lib.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnodor.lib.R;
import com.selnodor.lib.beans.Youtube;
import com.selnodor.lib.fragments.YoutubeFragment;

import java.util.ArrayList;

/**
 * Tablet rotator of the newest videos: one page per video with its thumbnail and title; a tap on a
 * page opens the video as a tap on a list row does.
 */
public class VideosRotatorAdapter extends PagerAdapter {

    private YoutubeFragment youtubeFragment;            // Starts the video, as the list tap does
    private LayoutInflater layoutInflater;
    private ArrayList<Youtube> youtubeTopList;
    private boolean crop;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * crop: the fragment sizes the pager to video_rotator_crop_height, and the thumbnail is
     * centre-cropped to fill it (cutting the bars of the 4:3 thumbnail); otherwise the whole
     * thumbnail is fitted. uploader is taken for the list's sake only: a page shows no description.
     */
    public VideosRotatorAdapter(YoutubeFragment youtubeFragment, Context context, ArrayList<Youtube> youtubeTopList, boolean crop, boolean uploader) {
        this.youtubeFragment = youtubeFragment;
        this.youtubeTopList = youtubeTopList;
        this.crop = crop;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Takes the fragment's top list (it is replaced on a restore) and rebuilds the pages.
     */
    public void setData(ArrayList<Youtube> youtubeTopList) {
        this.youtubeTopList = youtubeTopList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return youtubeTopList.size();
    }

    // A refresh refills the same positions with other videos, so every page is rebuilt, not kept
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = layoutInflater.inflate(R.layout.videos_rotator_row, container, false);
        ImageView imgThumbnail = (ImageView) page.findViewById(R.id.imgRotatorThumbnail);
        TextView txtTitle = (TextView) page.findViewById(R.id.txtRotatorTitle);
        final Youtube youtube = youtubeTopList.get(position);

        txtTitle.setText(youtube.getTitle().equals("NA") ? "" : youtube.getTitle());
        imgThumbnail.setScaleType(crop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        // An empty address makes the loader show its "noimage" placeholder.
        imageLoader.displayImage(youtube.getThumbnailUrl().equals("NA") ? "" : youtube.getThumbnailUrl(), imgThumbnail);

        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as YoutubeFragment's list tap: the video's watch page, then the slide.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + youtube.getVideoId()));
                youtubeFragment.startActivity(intent);
                youtubeFragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
