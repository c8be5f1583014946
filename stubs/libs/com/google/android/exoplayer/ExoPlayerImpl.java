/*
 * Stand-in for ExoPlayer v1's player implementation (a media engine, not rebuilt). It keeps the
 * playback state machine (IDLE -> PREPARING -> BUFFERING -> READY -> ENDED), the listeners (told
 * on the main Looper) and its own clock. It learns the media's length by opening it through the
 * DataSource of the renderers' sample sources and counting the bytes on a background thread; the
 * bytes are read as 128 kbit/s audio (16,000 bytes a second). No sound or picture is produced.
 */
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

final class ExoPlayerImpl implements ExoPlayer {

    private static final String TAG = "ExoPlayer";
    /** 128 kbit/s: 16,000 bytes make one second. */
    private static final long BYTES_PER_SECOND = 16000;

    private final int rendererCount;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            checkEnded();
        }
    };

    private TrackRenderer[] renderers = new TrackRenderer[0];
    private int[] selectedTracks = new int[0];
    private List<SampleSource> sources = new ArrayList<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;
    /** Bumped by every prepare() and release(), so results of an older load are dropped. */
    private int generation;
    private long durationMs = UNKNOWN_TIME;
    /** The position when the clock last stopped or started. */
    private long positionMs;
    /** elapsedRealtime when the clock started, or -1 while it is stopped. */
    private long clockStartMs = -1;

    ExoPlayerImpl(int rendererCount) {
        this.rendererCount = rendererCount;
    }

    @Override
    public synchronized void prepare(TrackRenderer... renderers) {
        if (released) {
            Log.w(TAG, "prepare() on a released player ignored");
            return;
        }
        if (renderers.length != rendererCount) {
            Log.w(TAG, "prepare() with " + renderers.length + " renderers, player made for " + rendererCount);
        }
        cancelSources();
        syncClock();
        this.renderers = renderers.clone();
        selectedTracks = new int[renderers.length];
        IdentityHashMap<SampleSource, Boolean> distinct = new IdentityHashMap<>();
        List<SampleSource> list = new ArrayList<>();
        for (TrackRenderer renderer : renderers) {
            if (renderer != null && renderer.source != null && distinct.put(renderer.source, Boolean.TRUE) == null) {
                list.add(renderer.source);
            }
        }
        sources = list;
        durationMs = UNKNOWN_TIME;
        final int gen = ++generation;
        changeState(STATE_PREPARING);
        final List<SampleSource> toLoad = new ArrayList<>(list);
        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                load(gen, toLoad);
            }
        }, "ExoPlayer:Loader");
        loader.setDaemon(true);
        loader.start();
    }

    /** Runs on the loader thread. */
    private void load(final int gen, List<SampleSource> toLoad) {
        Runnable opened = new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onOpened(gen);
                    }
                });
            }
        };
        try {
            long bytes = 0;
            for (SampleSource source : toLoad) {
                bytes += source.countBytes(opened);
            }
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

    private synchronized void onOpened(int gen) {
        if (gen == generation && !released && state == STATE_PREPARING) {
            changeState(STATE_BUFFERING);
        }
    }

    private synchronized void onLoaded(int gen, long duration) {
        if (gen != generation || released) {
            return;
        }
        syncClock();
        durationMs = duration;
        positionMs = Math.min(positionMs, durationMs);
        changeState(STATE_READY);
    }

    private synchronized void onLoadError(int gen, Exception e) {
        if (gen != generation || released) {
            return;
        }
        Log.w(TAG, "playback error: " + e);
        syncClock();
        final ExoPlaybackException error = new ExoPlaybackException(e);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                for (Listener listener : listeners) {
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
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                for (Listener listener : listeners) {
                    listener.onPlayWhenReadyCommitted();
                }
            }
        });
    }

    @Override
    public synchronized boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void addListener(Listener listener) {
        // The list keeps duplicates, so a listener added twice is called twice for each event,
        // whereas ExoPlayer's real player keeps its listeners in a set.
        listeners.add(listener);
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
        if (durationMs != UNKNOWN_TIME) {
            target = Math.min(target, durationMs);
        }
        this.positionMs = target;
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
        return durationMs == UNKNOWN_TIME ? position : Math.min(position, durationMs);
    }

    @Override
    public synchronized long getDuration() {
        return durationMs;
    }

    @Override
    public synchronized void release() {
        if (released) {
            return;
        }
        syncClock();
        released = true;
        generation++;
        cancelSources();
        playWhenReady = false;
        state = STATE_IDLE;
    }

    @Override
    public void sendMessage(final ExoPlayerComponent target, final int messageType, final Object message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(target, messageType, message);
            }
        });
    }

    @Override
    public void blockingSendMessage(final ExoPlayerComponent target, final int messageType, final Object message) {
        if (Looper.myLooper() == handler.getLooper()) {
            deliver(target, messageType, message);
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    deliver(target, messageType, message);
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void deliver(ExoPlayerComponent target, int messageType, Object message) {
        if (released || target == null) {
            return;
        }
        try {
            target.handleMessage(messageType, message);
        } catch (final ExoPlaybackException e) {
            for (Listener listener : listeners) {
                listener.onPlayerError(e);
            }
        }
    }

    @Override
    public synchronized int getTrackCount(int rendererIndex) {
        if (rendererIndex < 0 || rendererIndex >= renderers.length || renderers[rendererIndex] == null) {
            return 0;
        }
        return renderers[rendererIndex].getTrackFormats().size();
    }

    @Override
    public synchronized MediaFormat getTrackFormat(int rendererIndex, int trackIndex) {
        return renderers[rendererIndex].getTrackFormats().get(trackIndex);
    }

    @Override
    public synchronized void setSelectedTrack(int rendererIndex, int trackIndex) {
        if (rendererIndex < 0 || rendererIndex >= selectedTracks.length) {
            return;
        }
        // A track index outside the renderer's tracks turns the renderer off.
        selectedTracks[rendererIndex] = trackIndex;
        Log.d(TAG, "renderer " + rendererIndex + " track " + trackIndex + " selected");
    }

    private void cancelSources() {
        for (SampleSource source : sources) {
            source.cancel();
        }
    }

    private synchronized void checkEnded() {
        syncClock();
        if (!released && state == STATE_READY && durationMs != UNKNOWN_TIME && positionMs >= durationMs) {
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
            if (durationMs != UNKNOWN_TIME) {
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
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                for (Listener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReadyNow, stateNow);
                }
            }
        });
    }
}
