/*
 * Takes two intent extras, the video address and a local file path, downloads the address with
 * OkHttp into that file, and plays the file in a VideoView once it is complete. The download
 * callback runs off the main thread, so every view change and the finish on failure are posted
 * back with runOnUiThread. Any failure shows a toast and closes the screen.
 */
package com.melrelio.yi.yimama.views.home.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

/**
 * Video player: saves the video at "url" to the file "cache", then plays that file.
 */
public class BBVideoPlayer extends BaseActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // This screen shares the player layout but offers no full-screen switch.
        findViewById(R.id.imageView_full).setVisibility(View.GONE);
        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        final File cache = new File(getIntent().getStringExtra("cache"));
        Request request = new Request.Builder().url(getIntent().getStringExtra("url")).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(() -> failed());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful()) {
                    runOnUiThread(() -> failed());
                    // The body of a failed response is not read, so it is closed here to release
                    // its connection.
                    response.body().close();
                    return;
                }
                try {
                    // Parent folders are created first so that opening the sink does not fail on a
                    // missing directory; the result of mkdirs is ignored.
                    cache.getParentFile().mkdirs();
                    BufferedSink sink = Okio.buffer(Okio.sink(cache));
                    try {
                        sink.writeAll(response.body().source());
                    } finally {
                        // Closing in finally releases the file even when the copy throws; the
                        // catch below then reports the failure.
                        sink.close();
                    }
                } catch (IOException e) {
                    runOnUiThread(() -> failed());
                    response.body().close();
                    return;
                }
                // Playback starts only after the whole file has been written.
                runOnUiThread(() -> play(cache));
            }
        });
    }

    private void play(File file) {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        videoView.setVideoURI(Uri.fromFile(file));
        videoView.start();
    }

    private void failed() {
        ToastUtils.ToastMakeText(this, "视频加载失败");
        finish();
    }
}
