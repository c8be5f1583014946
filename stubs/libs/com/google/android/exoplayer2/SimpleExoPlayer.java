/*
 * Stand-in for ExoPlayer 2's SimpleExoPlayer (a media engine, not rebuilt). It keeps the playback
 * state machine (IDLE -> BUFFERING -> READY -> ENDED), the listeners (told on the main Looper) and
 * its own clock. It learns the media's length by having the MediaSource open it through its
 * DataSource and count the bytes on a background thread; the bytes are read as 128 kbit/s audio
 * (16,000 bytes a second). No sound or picture is produced.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.util.concurrent.CopyOnWriteArrayList;

public final class SimpleExoPlayer implements ExoPlayer {

    private static final String TAG = "SimpleExoPlayer";
    /** 128 kbit/s: 16,000 bytes make one second. */
    private static final long BYTES_PER_SECOND = 16000;

    /**
     * Stored but never read in this stub; ExoPlayer uses the track selector to choose tracks and
     * the load control to decide how much to buffer.
     */
    private final TrackSelector trackSelector;
    private final LoadControl loadControl;
    /**
     * Listeners always hear on the main Looper here, while ExoPlayer uses the Looper of the thread
     * that built it when there is one.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            checkEnded();
        }
    };

    private MediaSource mediaSource;
    private Timeline timeline;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;
    /** Bumped by every prepare() and release(), so results of an older load are dropped. */
    private int generation;
    private long durationMs = C.TIME_UNSET;
    /** The position when the clock last stopped or started. */
    private long positionMs;
    /** elapsedRealtime when the clock started, or -1 while it is stopped. */
    private long clockStartMs = -1;

    SimpleExoPlayer(TrackSelector trackSelector, LoadControl loadControl) {
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public synchronized void prepare(final MediaSource mediaSource) {
        if (released) {
            Log.w(TAG, "prepare() on a released player ignored");
            return;
        }
        if (this.mediaSource != null) {
            this.mediaSource.cancel();
        }
        syncClock();
        this.mediaSource = mediaSource;
        this.timeline = new PlayerTimeline();
        durationMs = C.TIME_UNSET;
        final int gen = ++generation;
        changeState(STATE_BUFFERING);
        notifyLoading(true);
        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long bytes = mediaSource.countBytes();
                    // The length comes only from the byte count, so 4,800,000 bytes give 4,800,000
                    // × 1000 / 16,000 = 300,000 ms whatever the file holds; ExoPlayer reads
                    // durations from the media.
                    final long duration = bytes * 1000 / BYTES_PER_SECOND;
                    Log.d(TAG, "loaded " + bytes + " bytes: " + duration + " ms");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onLoaded(gen, duration);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onLoadError(gen, e);
                        }
                    });
                }
            }
        }, "SimpleExoPlayer:Loader");
        loader.setDaemon(true);
        loader.start();
    }

    private synchronized void onLoaded(int gen, long duration) {
        if (gen != generation || released) {
            return;
        }
        syncClock();
        durationMs = duration;
        positionMs = Math.min(positionMs, durationMs);
        notifyLoading(false);
        final Timeline timelineNow = timeline;
        post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    // The manifest is always null here; ExoPlayer passes the one its source
                    // loaded, such as an HLS playlist.
                    listener.onTimelineChanged(timelineNow, null);
                }
            }
        });
        changeState(STATE_READY);
    }

    private synchronized void onLoadError(int gen, Exception e) {
        if (gen != generation || released) {
            return;
        }
        Log.w(TAG, "playback error: " + e);
        syncClock();
        notifyLoading(false);
        final ExoPlaybackException error = new ExoPlaybackException(e);
        post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPlayerError(error);
                }
            }
        });
        changeState(STATE_IDLE);
    }

    @Override
    public synchronized void setPlayWhenReady(boolean playWhenReady) {
        if (released || this.playWhenReady == playWhenReady) {
            return;
        }
        syncClock();
        this.playWhenReady = playWhenReady;
        updateClock();
        notifyStateChanged();
    }

    @Override
    public synchronized boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public synchronized int getPlaybackState() {
        return state;
    }

    @Override
    public synchronized void seekTo(long positionMs) {
        if (released) {
            return;
        }
        syncClock();
        long target = Math.max(0, positionMs);
        if (durationMs != C.TIME_UNSET) {
            target = Math.min(target, durationMs);
        }
        this.positionMs = target;
        post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPositionDiscontinuity();
                }
            }
        });
        // Seeks never enter BUFFERING here, and one from ENDED goes straight to READY; ExoPlayer
        // buffers again after a seek.
        if (state == STATE_ENDED && target < durationMs) {
            changeState(STATE_READY);
        } else {
            updateClock();
        }
    }

    @Override
    public synchronized long getCurrentPosition() {
        long position = positionMs;
        if (clockStartMs >= 0) {
            position += SystemClock.elapsedRealtime() - clockStartMs;
        }
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    @Override
    public synchronized Timeline getCurrentTimeline() {
        return timeline;
    }

    @Override
    public synchronized void release() {
        if (released) {
            return;
        }
        syncClock();
        released = true;
        generation++;
        if (mediaSource != null) {
            mediaSource.cancel();
        }
        playWhenReady = false;
        state = STATE_IDLE;
    }

    private synchronized void checkEnded() {
        syncClock();
        if (!released && state == STATE_READY && durationMs != C.TIME_UNSET && positionMs >= durationMs) {
            changeState(STATE_ENDED);
        } else {
            updateClock();
        }
    }

    /** Stops the clock, folding the time it ran into positionMs. */
    private void syncClock() {
        handler.removeCallbacks(endCheck);
        if (clockStartMs >= 0) {
            positionMs += SystemClock.elapsedRealtime() - clockStartMs;
            clockStartMs = -1;
            if (durationMs != C.TIME_UNSET) {
                positionMs = Math.min(positionMs, durationMs);
            }
        }
    }

    /** Starts the clock if the player is playing, with a check for the end of the media. */
    private void updateClock() {
        handler.removeCallbacks(endCheck);
        if (!released && state == STATE_READY && playWhenReady) {
            clockStartMs = SystemClock.elapsedRealtime();
            handler.postDelayed(endCheck, Math.max(0, durationMs - positionMs));
        }
    }

    /** Called with the clock stopped. */
    private void changeState(int newState) {
        if (state != newState) {
            state = newState;
            notifyStateChanged();
        }
        updateClock();
    }

    private void notifyStateChanged() {
        final boolean playWhenReadyNow = playWhenReady;
        final int stateNow = state;
        post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReadyNow, stateNow);
                }
            }
        });
    }

    private void notifyLoading(final boolean loading) {
        post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onLoadingChanged(loading);
                }
            }
        });
    }

    /** Runs the notification on the main Looper unless the player has been released by then. */
    private void post(final Runnable notification) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    notification.run();
                }
            }
        });
    }

    /** The one window of the prepared media; seekable once its duration is known. */
    private final class PlayerTimeline extends Timeline {

        @Override
        public int getWindowCount() {
            return 1;
        }

        @Override
        public Window getWindow(int windowIndex, Window window) {
            if (windowIndex != 0) {
                throw new IndexOutOfBoundsException("window " + windowIndex);
            }
            // This timeline reads the live duration, so one object turns seekable once loading
            // ends; ExoPlayer's timelines are fixed and a new one comes with each change.
            synchronized (SimpleExoPlayer.this) {
                window.durationMs = durationMs;
                window.isSeekable = durationMs != C.TIME_UNSET;
            }
            return window;
        }
    }
}
