/*
 * Shows one facility image on a rotator page and opens it full screen when tapped. The creator
 * must supply the arguments "data" (a Parcelable Facilities), "image" (the URL) and "position".
 * onViewCreated reads them, loads the URL through the shared ImageLoader and sets click and
 * back-key handling on the root view. onClick passes the same Facilities and position to
 * FullScreenImageActivity.
 */
package com.selnodor.lib.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.selnodor.lib.R;
import com.selnodor.lib.activities.FullScreenImageActivity;
import com.selnodor.lib.beans.Facilities;
import com.selnodor.lib.extras.Utills;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FacilityRotatorFragment extends Fragment implements View.OnClickListener {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageView imageView;
    private String imageUrl;
    private Facilities facilitiesData;
    private int position;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
       return inflater.inflate(R.layout.facility_rotator_row, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // getArguments() returns null when no bundle was set, so the caller must have called
        // setArguments with all three keys.
        facilitiesData = getArguments().getParcelable("data");
        imageUrl =getArguments().getString("image");
        position = getArguments().getInt("position");

        imageView = (ImageView)v.findViewById(R.id.facility_rotator_image);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // A portrait screen (for example 1080×1920, width below height) keeps the image's aspect
        // ratio with FIT_CENTER. A landscape or square screen stretches the image to fill the view
        // with FIT_XY.
        if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }


        imageLoader.displayImage(imageUrl, imageView);
        v.setOnClickListener(this);


        // The root must be focusable and hold focus, or the key listener below never receives the
        // back key.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of a back press is consumed, and it closes the host
                // activity with a reverse slide. Every other key returns false and goes on to
                // normal handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Without a connection the full-screen activity is not started and only a toast appears.
        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_network_connection), Toast.LENGTH_LONG).show();
        } else{
            Intent intent = new Intent(getActivity(), FullScreenImageActivity.class);
            intent.putExtra("faclity_data", facilitiesData);
            intent.putExtra("position", position);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
