/*
 * Streams url in a VideoView and hides the progress bar once the player is prepared. It registers
 * on the default EventBus in init, once its views are bound, and unregisters in onDestroy.
 * EventMp4Progress events therefore reach onEventMainThread only while this screen lives.
 */
package com.melrelio.yi.yimama.views.home.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.eventbus.EventMp4Progress;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import de.greenrobot.event.EventBus;

/**
 * 视频播放: plays the video at url. The full-screen button continues in VideoActivity, which
 * hands back the position and play state (EventMp4Progress) to carry on from here.
 */
@EActivity(R.layout.activity_video_play)
public class MP4DetailPlay extends BaseActivity {

    @Extra
    String url;
    @ViewById
    VideoView videoView;
    @ViewById
    ProgressBar progressBar;

    @AfterViews
    void init() {
        EventBus.getDefault().register(this);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(View.GONE);
            }
        });
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    @Click({R.id.imageView_back, R.id.imageView_full})
    void click(View v) {
        if (v.getId() == R.id.imageView_back) {
            finish();
        } else {
            // isPlaying and the position are read before the pause below, so the full-screen
            // screen gets the real state rather than a paused one.
            VideoActivity_.intent(this).url(url).isFromDetail(true).isPlaying(videoView.isPlaying())
                    .beginPosition(videoView.getCurrentPosition()).start();
            videoView.pause();
        }
    }

    /**
     * EventBus calls this method on the main thread, matched by its name. It seeks to the reported
     * position and resumes only if the event says playback was running.
     */
    public void onEventMainThread(EventMp4Progress progress) {
        videoView.seekTo(progress.getCurrent());
        if (progress.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
