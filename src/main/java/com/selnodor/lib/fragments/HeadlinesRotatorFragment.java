/*
 * One page of the news rotator: the picture, title, category and time of one top story, built by
 * HeadlinesRotatorAdapter from the arguments "title", "category", "time", "newsID" and "photoURL".
 * A tap on the page opens the story the same way a tap on a list row does.
 */
package com.selnodor.lib.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnodor.lib.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HeadlinesRotatorFragment extends Fragment implements View.OnClickListener {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private String newsID;

    public HeadlinesRotatorFragment() {
        // Required empty public constructor; Fragment.instantiate builds the pages
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_headlines_rotator, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // HeadlinesRotatorAdapter always supplies these keys; the parsed headline carries "NA"
        // for a missing field.
        newsID = getArguments().getString("newsID");
        String photoURL = getArguments().getString("photoURL");

        ImageView imageView = (ImageView) v.findViewById(R.id.imgRotator);
        TextView txtTitle = (TextView) v.findViewById(R.id.txtRotatorTitle);
        TextView txtCategory = (TextView) v.findViewById(R.id.txtRotatorCategory);
        TextView txtTime = (TextView) v.findViewById(R.id.txtRotatorTime);

        txtTitle.setText(getArguments().getString("title"));
        txtCategory.setText(getArguments().getString("category"));
        txtTime.setText(getArguments().getString("time"));

        // A story without a picture shows the placeholder instead of an empty page.
        if (!photoURL.equals("NA") && !TextUtils.isEmpty(photoURL)) {
            imageLoader.displayImage(photoURL, imageView);
        } else {
            imageView.setImageResource(R.drawable.noimage);
        }

        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The pages live in HeadlinesFragment's child fragment manager, so the parent is the news
        // screen; its own article loader checks the network, shows the progress bar and opens
        // ChildActivity, as a list row tap does.
        ((HeadlinesFragment) getParentFragment()).getNewsIDDetail(newsID);
    }
}
