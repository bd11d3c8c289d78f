/*
 * Plays one video from a URL received in intent extras, full screen with the standard media
 * controls and a spinner. receiveExtra reads the url and an optional Orientation, and throws when
 * the url is missing. initInterface then builds the whole layout in code, so it needs url to be
 * set already. onStart applies the requested orientation, and subclasses override
 * onVideoCompletion to react when playback ends.
 */
package com.welrerel.coffeegrinder.mvc.activities;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.CallSuper;

import com.welrerel.coffeegrinder.exceptions.ParameterNotSentException;

public class BaseVideoPlayerActivity extends BaseActivity {

    public String url;
    /**
     * DEFAULT, or null when the extra is absent, leaves the screen orientation unchanged in
     * onStart.
     */
    public Orientation orientation = Orientation.DEFAULT;

    @Override
    protected void onStart() {
        super.onStart();
        if(orientation==Orientation.PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else
        if(orientation==Orientation.LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Returns 0 because no XML layout is used; initInterface calls setContentView with a view tree
     * built in code instead.
     */
    @Override
    public int getLayout() {
        return 0;
    }



    @CallSuper
    @Override
    public void initInterface() {


        // Keeps the screen awake while this window is visible, so the device does not sleep during
        // playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        final VideoView videoView = new VideoView(this);
        final ProgressBar progressBar = new ProgressBar(this);
        MediaController mediaController = new MediaController(this);
        // Anchoring to the VideoView places the play, pause and seek controls over the video.
        mediaController.setAnchorView(videoView);

        videoView.setMediaController(mediaController);
        Uri video = Uri.parse(url);
        videoView.setVideoURI(video);
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The spinner stays visible until the player is prepared and ready to play.
                progressBar.setVisibility(View.GONE);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onVideoCompletion();
            }
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);


        RelativeLayout.LayoutParams vvLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                                        RelativeLayout.LayoutParams.MATCH_PARENT);
        vvLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(vvLayoutParams);
        progressBar.setLayoutParams(layoutParams);
        relativeLayout.addView(videoView);
        // Added after the VideoView so the spinner is drawn on top of the video, centred.
        relativeLayout.addView(progressBar);

        setContentView(relativeLayout,relLayoutParams);

    }

    /**
     * Empty hook called when playback reaches the end; subclasses override it to react, for
     * example by closing the screen.
     */
    public void onVideoCompletion(){}

    @Override
    public void receiveExtra() {
        super.receiveExtra();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
            orientation = (Orientation) bundle.getSerializable("orientation");
        }

        // Checked outside the bundle test, so both a missing bundle and a missing "url" key throw.
        if(url==null)
            throw new ParameterNotSentException("url", "String");


    }

    public enum Orientation {
        PORTRAIT,
        LANDSCAPE,
        DEFAULT
    }

}
