/*
 * Plays the copy screens' short sounds from one shared SoundPool. play maps each sound's resource
 * to its pool id and loads it on first use. It then plays the sound at once if the load has
 * already completed, or flags it so the load-complete listener plays it. play and the listener
 * share the loaded and playWhenLoaded maps, keyed by pool id.
 */
package com.prinerex.common.widget.copyTransform;

import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.garletix.qsbase.common.utils.QsHelper;
import com.prinerex.R;

/**
 * The short sounds of the copy screens (a medal received). Each is loaded on its first play and
 * played as soon as it is loaded.
 */
public class CopySoundPool {

    public enum Music {
        ACHIEVEMENT_RECEIVE_MEDAL(R.raw.achievement_receive_medal);

        final int resId;

        Music(int resId) {
            this.resId = resId;
        }
    }

    private static CopySoundPool sInstance;

    private final SoundPool soundPool;
    private final SparseIntArray soundIds = new SparseIntArray();
    private final SparseBooleanArray loaded = new SparseBooleanArray();
    private final SparseBooleanArray playWhenLoaded = new SparseBooleanArray();

    public static synchronized CopySoundPool getInstance() {
        if (sInstance == null) sInstance = new CopySoundPool();
        return sInstance;
    }

    /** Lets the sounds go; the next getInstance makes a new pool. */
    public static synchronized void release() {
        if (sInstance != null) {
            sInstance.soundPool.release();
            sInstance = null;
        }
    }

    private CopySoundPool() {
        // At most two of these sounds play at once, and they are marked as game sound effects
        // rather than media.
        soundPool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            // Status 0 means the load succeeded; only then is the sound marked playable and any
            // waiting play started.
            loaded.put(sampleId, status == 0);
            if (status == 0 && playWhenLoaded.get(sampleId)) {
                playWhenLoaded.delete(sampleId);
                pool.play(sampleId, 1f, 1f, 1, 0, 1f);
            }
        });
    }

    public void play(Music music) {
        // 0 is the SparseIntArray default, so a resource that has never been loaded reads as 0 and
        // is loaded here.
        int soundId = soundIds.get(music.resId, 0);
        if (soundId == 0) {
            soundId = soundPool.load(QsHelper.getApplication(), music.resId, 1);
            soundIds.put(music.resId, soundId);
        }
        if (loaded.get(soundId)) {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        } else {
            // Several plays before the load completes set the same flag, so the sound plays just
            // once when it arrives.
            playWhenLoaded.put(soundId, true);
        }
    }
}
