/*
 * Plays a video from a URL passed in the launch Intent and shows a progress bar until the media
 * player reports it is prepared. start launches directly. startWithFallback first checks the
 * primary URL with Util.urlExists, then launches with that URL when the check returns true and
 * with the fallback otherwise.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.util.Util;

import rx.Observable;
import rx.functions.Func0;

import subscribers.ActionCallback;

public class VideoActivity extends Activity implements MediaPlayer.OnPreparedListener {

    private static final String URL = "com.pridetix.geocaching.intro.activities.VideoActivity.URL";

    @BindView(R.id.frame) RelativeLayout frame;
    @BindView(R.id.progress_bar) ProgressBar progressBar;
    @BindView(R.id.video) VideoView video;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    /**
     * defer delays Util.urlExists until subscription, so the check runs on the scheduler given to
     * subscribeOn, not at call time. An error from the check also leads to the fallback URL.
     */
    public static void startWithFallback(Context context, String url, String fallbackUrl) {
        Observable
            .defer(new Func0<Observable<Boolean>>() {
                @Override public Observable<Boolean> call() {
                    return Observable.just(Util.urlExists(url));
                }
            })
            .subscribeOn(p8.a_2.d())
            .subscribe(new ActionCallback<Boolean>() {
                @Override public void onNext(Boolean exists) {
                    String trueUrl = exists
                                     ? url
                                     : fallbackUrl;
                    start(context, trueUrl);
                }

                @Override public void onError(Throwable e) {
                    start(context, fallbackUrl);
                }
            });

    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        final String url = getIntent().getStringExtra(URL);
        // With no URL extra, only the layout is shown: nothing is prepared, so onPrepared never
        // runs and the progress bar stays visible.
        if (url != null) {
            final MediaController controller = new MediaController(this);
            controller.setAnchorView(frame);
            video.setMediaController(controller);
            video.setOnPreparedListener(this);
            video.setVideoURI(Uri.parse(url));
        }
    }

    /**
     * Playback starts only here, after preparation, and the progress bar is hidden at the same
     * moment.
     */
    @Override public void onPrepared(MediaPlayer mediaPlayer) {
        progressBar.setVisibility(View.GONE);
        video.start();
    }
}
