package com.prinerex.common.widget.game;

import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.garletix.qsbase.common.utils.QsHelper;
import com.prinerex.R;

/**
 * The short sounds of the writing game: a stroke written, a key point touched (higher for each
 * further key point of a stroke) and a level failed. A game screen makes a new pool and loads
 * them; a sound asked before it is loaded plays once it is.
 */
public class GameSoundPool {

    public enum Music {
        CHALLENGE_WHEN_WRITE(R.raw.challenge_when_write),
        CHALLENGE_TRIGGER_KEY_POINT(R.raw.challenge_trigger_key_point),
        CHALLENGE_FAILED(R.raw.challenge_failed);

        final int resId;

        Music(int resId) {
            this.resId = resId;
        }
    }

    private static GameSoundPool sInstance;

    private final SoundPool soundPool;
    private final SparseIntArray soundIds = new SparseIntArray();
    private final SparseBooleanArray loaded = new SparseBooleanArray();
    private final SparseIntArray pendingIndex = new SparseIntArray();

    public static synchronized GameSoundPool getInstance() {
        if (sInstance == null) sInstance = new GameSoundPool();
        return sInstance;
    }

    /** A pool for a new game, in place of the last one, whose sounds are let go. */
    public static synchronized GameSoundPool newInstance() {
        if (sInstance != null) sInstance.soundPool.release();
        sInstance = new GameSoundPool();
        return sInstance;
    }

    private GameSoundPool() {
        soundPool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            loaded.put(sampleId, status == 0);
            int index = pendingIndex.get(sampleId, -1);
            if (status == 0 && index >= 0) {
                pendingIndex.delete(sampleId);
                pool.play(sampleId, 1f, 1f, 1, 0, rate(index));
            }
        });
    }

    /** Loads every sound of the game. */
    public void load() {
        for (Music music : Music.values()) soundId(music);
    }

    public void play(Music music) {
        play(music, 0);
    }

    /** Plays a sound; index raises its pitch, for the further key points of a stroke. */
    public void play(Music music, int index) {
        int soundId = soundId(music);
        if (loaded.get(soundId)) {
            soundPool.play(soundId, 1f, 1f, 1, 0, rate(index));
        } else {
            pendingIndex.put(soundId, Math.max(0, index));
        }
    }

    private int soundId(Music music) {
        int soundId = soundIds.get(music.resId, 0);
        if (soundId == 0) {
            soundId = soundPool.load(QsHelper.getApplication(), music.resId, 1);
            soundIds.put(music.resId, soundId);
        }
        return soundId;
    }

    private static float rate(int index) {
        return Math.min(2f, 1f + 0.1f * Math.max(0, index));
    }
}
