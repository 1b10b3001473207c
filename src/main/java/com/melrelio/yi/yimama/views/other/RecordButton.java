/*
 * Turns the button into a push-to-talk recorder. onTouchEvent maps a finger going down to start,
 * and a lift or cancel to stop. Those two calls share the single MediaRecorder kept in recorder.
 * savePath must be set before the press. While it is null, start returns at once, recorder stays
 * null, and stop then returns early too.
 */
package com.melrelio.yi.yimama.views.other;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;

/**
 * 按住录音的按钮：按下时用 MediaRecorder 录 AMR 到 setSavePath 给的文件，松开时停止；
 * 录够 1 秒才通过 OnFinishedRecordListener 交回文件路径，否则删掉文件并提示。
 */
public class RecordButton extends Button {

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath);
    }

    private String savePath;
    private OnFinishedRecordListener listener;
    private MediaRecorder recorder;
    private long startTime;

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住录音");
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            start();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            stop();
        }
        // Passing the event on keeps the button's usual pressed-state drawing and click handling.
        return super.onTouchEvent(event);
    }

    private void start() {
        if (savePath == null) return;
        File file = new File(savePath);
        // Creates any missing parent directories. getParentFile is null for a bare file name, so
        // savePath needs a directory part.
        file.getParentFile().mkdirs();
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs the source, format, encoder and output file set in this order
            // before prepare, and prepare before start. Any other order throws
            // IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(savePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // On failure the recorder is released and cleared. A later stop then finds null and
            // returns without touching it.
            recorder.release();
            recorder = null;
            Toast.makeText(getContext(), "无法录音", Toast.LENGTH_SHORT).show();
            return;
        }
        startTime = System.currentTimeMillis();
        setText("松开结束");
    }

    private void stop() {
        if (recorder == null) return;
        setText("按住录音");
        // Measured before stop is called. A hold of 1000 ms or more counts; at 999 ms this is
        // false and the file is deleted.
        boolean enough = System.currentTimeMillis() - startTime >= 1000;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // MediaRecorder.stop throws when no valid audio was captured, so that case is handled
            // like a too-short recording.
            enough = false;
        }
        recorder.release();
        recorder = null;
        if (!enough) {
            new File(savePath).delete();
            Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
        } else if (listener != null) {
            // The listener gets the path only when the hold was long enough and stop succeeded.
            listener.onFinishedRecord(savePath);
        }
    }
}
