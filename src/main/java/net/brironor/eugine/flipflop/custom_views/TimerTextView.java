/*
 * A Runnable that reposts itself on the handler drives the countdown. resume queues it one tick
 * later. Each run takes a second off, redraws, reports low time once and, at zero, pauses and
 * reports time up. setTimeLimit resets the counters but leaves the running state alone, so a new
 * round is setTimeLimit then resume.
 */
package net.brironor.eugine.flipflop.custom_views;

import android.content.Context;
import android.util.AttributeSet;

import app.ui.AppUtils;

/**
 * Count-down clock shown as minutes:seconds. It ticks once a second while not paused and starts
 * paused.
 */
public class TimerTextView extends FontedTextView {
    /**
     * onTimeLow fires once per limit when this many milliseconds or fewer remain.
     */
    private static final long LOW_TIME = 10000;
    /**
     * This is both the delay between runs and the amount each run takes off, so a run counts
     * exactly one second however late it fires.
     */
    private static final long TICK = 1000;

    public interface OnTimeUpListener {
        void onTimeUp();
        void onTimeLow(long timeLeft);
    }

    private AppUtils.MainHandler handler = new AppUtils.MainHandler();
    private OnTimeUpListener listener;
    private long timeLeft;
    private long timePlayed;
    private boolean paused = true;
    private boolean lowReported;

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (paused) {
                return;
            }
            timePlayed += TICK;
            // With nothing left, as before any limit is set, a run only adds to the time played
            // and keeps reposting without touching the text.
            if (timeLeft > 0) {
                // Clamped at 0, so a limit of 1500 goes to 500 and then to 0, never below.
                timeLeft = Math.max(0, timeLeft - TICK);
                showTime();

                if (timeLeft <= LOW_TIME && !lowReported) {
                    lowReported = true;
                    if (listener != null) {
                        listener.onTimeLow(timeLeft);
                    }
                }

                // The clock stops at zero, so onTimeUp fires once.
                if (timeLeft == 0) {
                    // Pausing before the callback lets the listener reset and resume; the return
                    // then keeps this run from posting a second tick beside the one resume queued.
                    pause();
                    if (listener != null) {
                        listener.onTimeUp();
                    }
                    return;
                }
            }
            handler.postDelayed(this, TICK);
        }
    };

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

//Utils

    private void showTime() {
        // Rounds up to whole seconds: 10500 ms shows 0:11, 165000 ms shows 2:45 and 5000 ms shows
        // 0:05 with the zero pad.
        long seconds = (timeLeft + TICK - 1) / TICK;
        setText((seconds / 60) + ":" + (seconds % 60 < 10 ? "0" : "") + (seconds % 60));
    }

//Impl

    public void setOnTimeUpListener(OnTimeUpListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a new limit of the given milliseconds: shows it in full and clears the time played.
     * A running clock keeps running and a paused one stays paused.
     */
    public void setTimeLimit(int timeLimit) {
        timeLeft = timeLimit;
        timePlayed = 0;
        lowReported = false;
        showTime();
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        paused = false;
        // Removing first keeps repeated resume calls from queuing two runs, which would count down
        // twice as fast.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK);
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Milliseconds the clock has run since its limit was set.
     */
    public long getTimePlayed() {
        return timePlayed;
    }
}
