/*
 * Plays the video at the url extra in a VideoView with a MediaController, starting from
 * beginPosition. The back image and the layout stay unclickable, and the back image hidden, until
 * the player is prepared. When opened from the detail screen with isPlaying false, playback pauses
 * once prepared. A touch shows or hides the back image along with the controller. Leaving by the
 * back image or the back key posts an EventMp4Progress with the current position and play state on
 * EventBus, but only when isFromDetail is set.
 */
package com.melrelio.yi.yimama.views.home.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.eventbus.EventMp4Progress;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 视频播放
 */
@EActivity(R.layout.activity_video)
public class VideoActivity extends BaseActivity
{
    @ViewById
    ImageView imageView_back;
    @ViewById
    LinearLayout layout_video_view;
    @ViewById
    VideoView videoView;
    @ViewById
    ProgressBar progressBar;
    /**
     * These extras come from the launching intent: the source flag, the play state to restore, the
     * video address and the start offset in milliseconds.
     */
    @Extra
    boolean isFromDetail;
    @Extra
    boolean isPlaying;
    @Extra
    String url;
    @Extra
    int beginPosition;
    private MediaController mediaController;

    @AfterViews
    void init()
    {
        mediaController = new MediaController(this);
        Uri uri;
        // Disabled until onPrepared, so the screen cannot be left before the player exists and has
        // a position to report.
        imageView_back.setClickable(false);
        layout_video_view.setClickable(false);
        imageView_back.setVisibility(View.GONE);
        uri = Uri.parse(url);

        videoView.setVideoURI(uri);
        videoView.setMediaController(mediaController);
        // Playback is started and then moved to beginPosition.
        videoView.start();
        videoView.seekTo(beginPosition);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                progressBar.setVisibility(View.GONE);
                imageView_back.setClickable(true);
                layout_video_view.setClickable(true);
                // Pauses only for a launch from the detail screen whose state said not playing, so
                // the video opens at the passed position without playing on.
                if(isFromDetail)
                {
                    if(!isPlaying)
                    {
                        videoView.pause();
                    }
                }
            }
        });

        videoView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Only ACTION_DOWN is handled, and returning false leaves the touch to VideoView.
                // The controller state is read before VideoView toggles it, so a controller
                // showing now is about to hide, and the back image hides with it.
                if (event.getAction() != MotionEvent.ACTION_DOWN)
                    return false;
                if (mediaController.isShowing())
                {
                    imageView_back.setVisibility(View.GONE);
                }
                else
                {
                    imageView_back.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
    }

    @Click({R.id.imageView_back, R.id.videoView})
    void click(View view)
    {
        switch (view.getId())
        {
            case R.id.imageView_back:
                // The progress is reported before finish so that subscribers get the position and
                // play state at the moment of leaving.
                if (isFromDetail)
                    EventBus.getDefault().post(new EventMp4Progress(videoView.getCurrentPosition(), videoView.isPlaying()));
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // Same exit path as the back image: it reports progress when launched from the detail
            // screen, then finishes.
            case KeyEvent.KEYCODE_BACK:
                if (isFromDetail)
                    EventBus.getDefault().post(new EventMp4Progress(videoView.getCurrentPosition(), videoView.isPlaying()));
                finish();
                break;
            default:
                break;
        }
        // Back is reported as handled; other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
