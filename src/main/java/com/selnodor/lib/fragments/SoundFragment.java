/*
 * Plays and stops the school's sound (tab UniversitySound, or the link "sound" through
 * LinksChildActivity). The address is item [6] of the tab's entry; opened from a link
 * ("isFromActivity") it comes from R.array.universitySound, as YoutubeFragment does with
 * youtubePlaylist. One button toggles between "Play" and "Stop".
 */
package com.selnodor.lib.fragments;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.selnodor.lib.R;
import com.selnodor.lib.extras.Logger;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.extras.Utills;
import com.selnodor.lib.lib.SidhelpApplication;

import java.io.IOException;

public class SoundFragment extends Fragment implements View.OnClickListener {

    private static final String LOG_TAG = "SoundFragment";

    private int mPos;
    private boolean isFromLink;
    private String soundUrl;
    private Button btnSound;
    private RelativeLayout mainLayout;
    // Null while nothing plays; set from the Play tap until Stop, the end of the sound or an error
    private MediaPlayer mediaPlayer;

    public SoundFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPos = getArguments().getInt("position");
        isFromLink = getArguments().getBoolean("isFromActivity");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sound, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainLayout = (RelativeLayout) view.findViewById(R.id.sound_page);
        btnSound = (Button) view.findViewById(R.id.btnSound);

        // HS builds read the tab set the school was saved with (selected_tab) and its background
        // color; other builds use TabBars and the bundled image.
        SharedPreference sharedPreference = new SharedPreference();
        TypedArray tabs;
        if (((SidhelpApplication) getActivity().getApplicationContext()).isHsApp()) {
            tabs = Utills.getInstance().getSchoolTab(getActivity(), sharedPreference.getIntValue(getActivity(), "selected_tab"));
            String bkg = sharedPreference.getValue(getActivity(), "Background");
            if (!TextUtils.isEmpty(bkg))
                mainLayout.setBackgroundColor(Color.parseColor(bkg));
        } else {
            tabs = getResources().obtainTypedArray(R.array.TabBars);
            mainLayout.setBackgroundResource(R.drawable.bg_img);
        }

        // A link has no tab of its own, so it plays the sound entry of the resources.
        String[] tabInfo;
        if (isFromLink) {
            tabInfo = getResources().getStringArray(R.array.universitySound);
        } else {
            tabInfo = getResources().getStringArray(tabs.getResourceId(mPos, 0));
        }
        tabs.recycle();
        soundUrl = tabInfo[6];

        btnSound.setOnClickListener(this);

        // Opened from a link the fragment fills LinksChildActivity, whose toolbar needs the up
        // arrow back to the links.
        AppCompatActivity act = (AppCompatActivity) getActivity();
        if (act.getSupportActionBar() != null && isFromLink) {
            act.getSupportActionBar().setTitle(" ");
            act.getSupportActionBar().setLogo(R.drawable.ic_toolbar_drawble);
            act.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onClick(View view) {
        if (mediaPlayer == null) {
            playSound();
        } else {
            stopSound();
        }
    }

    // Streams the sound from its address; it starts once prepared, without blocking the screen
    private void playSound() {
        if (!Utills.getInstance().isNetworkAvailable(getActivity())) {
            Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.error_network_connection));
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        // The end of the sound puts the button back to Play, ready to start it again.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopSound();
            }
        });
        // Returning true marks the error handled, so no completion call follows it.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopSound();
                Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.error_msg));
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(soundUrl);
            mediaPlayer.prepareAsync();
            btnSound.setText("Stop");
        } catch (IOException e) {
            Logger.e(LOG_TAG, "Error opening the sound", e);
            stopSound();
            Utills.getInstance().showSnackBar(mainLayout, getResources().getString(R.string.error_msg));
        }
    }

    // Releases the player (also one still preparing) and shows Play again
    private void stopSound() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        btnSound.setText("Play");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the sound and frees the player.
        stopSound();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
