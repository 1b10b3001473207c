/*
 * Message object pairing an int position with a playing flag; the constructor sets both, and each
 * can be changed afterwards through its setter.
 */
package com.melrelio.yi.yimama.model.eventbus;

public class EventMp4Progress {

    private int current;


    private boolean isPlaying;

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }


    public EventMp4Progress(int current, boolean isPlaying) {
        this.current = current;
        this.isPlaying = isPlaying;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }
}
