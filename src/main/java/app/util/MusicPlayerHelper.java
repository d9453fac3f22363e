/*
 * Keeps one shared MediaPlayer that loops a downloaded music file, chosen by a ModelMusic record,
 * by an id, or by a file path looked up through MusicDao. All play requests end in playMusic,
 * which compares the record's unzip directory with musicPath. A new path resets the player and
 * prepares it asynchronously, and the prepared listener starts playback if startOnPrepared is
 * still set. The same path only restarts an idle player that is already prepared. A non-empty
 * musicPath is what startFrom and isPlayingMusic take as a loaded track, and stop and release
 * clear it.
 */
package app.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.download.model.ModelMusicDao;
import com.garletix.qsbase.common.log.L;

import app.font.dao.MusicDao;
import app.download.db.ModelMusic;

import java.io.IOException;
import java.util.List;

public class MusicPlayerHelper {

    public static MusicPlayerHelper instance;
    public MediaPlayer player;
    public String musicPath;
    public boolean startOnPrepared;//异步模式下，控制player加载完数据资源后，是否需要立即播放
    /**
     * Set true only by the prepared listener and false whenever a new source is loaded, so
     * playMusic never starts a player that is still preparing.
     */
    private boolean prepared;

    public MusicPlayerHelper() {
        initPlayer();
    }

    public static MusicPlayerHelper getInstance() {
        if (instance == null) {
            synchronized (MusicPlayerHelper.class) {
                if (instance == null) instance = new MusicPlayerHelper();
            }
        }
        return instance;
    }

    /**
     * release mediaPlayer to free internal resources
     */
    public static void release() {
        L.i("SoundPoolHelper", "release .......");
        if (instance != null) {
            instance.musicPath = null;
            // A released player cannot be reused, so the instance is dropped and the next
            // getInstance builds a new one through initPlayer.
            instance.player.release();
            instance = null;
        }
    }

    public final void playMusic(ModelMusic music, int startTimeMillis) {
        if (music != null && music.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {
            String filePath = music.getUnzipDir();
            if (!filePath.equals(musicPath)) {
                L.i("SoundPoolHelper", "displayMusic .......play music changed, so reset media player and init again");
                try {
                    startOnPrepared = true;
                    prepared = false;
                    // The player must be reset before setDataSource can load a different file.
                    player.reset();
                    player.setLooping(true);
                    musicPath = filePath;
                    player.setDataSource(filePath);
                    // On this path startTimeMillis is ignored: once preparation ends, the listener
                    // starts from 0 because startOnPrepared was just set.
                    player.prepareAsync();
                } catch (IOException e) {
                    // Clearing musicPath on failure means the next request for the same file tries
                    // to load it again instead of taking the restart branch.
                    musicPath = null;
                    e.printStackTrace();
                } catch (Exception e) {
                    musicPath = null;
                    e.printStackTrace();
                }
            } else {
                L.i("SoundPoolHelper", "displayMusic .......play music not changed, restart if not playing");
                if (!player.isPlaying()) {
                    startOnPrepared = true;
                    // While preparation is pending, setting startOnPrepared is enough. A
                    // startTimeMillis of -1 makes startFrom keep the current position.
                    if (prepared) {
                        startFrom(startTimeMillis);
                    }
                }
            }
        } else {
            L.e("SoundPoolHelper", "displayMusic .......file not exits! so reset media player");
            musicPath = null;
            player.reset();
        }
    }

    public void playMusicById(String musicId) {
        // Passing -1 means a track that is already loaded resumes where it is instead of seeking.
        playMusicByIdAt(musicId, -1);
    }

    public void playMusicByIdAt(String musicId, int startTimeMillis) {
        L.i("SoundPoolHelper", "displayMusicById.....musicId:" + musicId + ", startTimeMillis:" + startTimeMillis);
        ModelMusic music = MusicDao.getInstance().queryById(musicId);
        playMusic(music, startTimeMillis);
    }

    public void playMusicFile(String filePath) {
        L.i("SoundPoolHelper", "displayMusicFile .......filePath:" + filePath);
        if (!TextUtils.isEmpty(filePath)) {
            // If several records share the path, only the first match is used. No match, or an
            // empty path, stops playback through playMusic(null, 0).
            List<ModelMusic> list = MusicDao.getInstance().queryBy(ModelMusicDao.Properties.LongMusicFilePath, filePath);
            if (list == null || list.isEmpty()) {
                L.e("SoundPoolHelper", "displayMusicFile..... current music file not exists in dataBase, stop playing");
                playMusic(null, 0);
            } else {
                ModelMusic music = list.get(0);
                L.i("SoundPoolHelper", "displayMusicFile.... musicId:" + music.getId());
                playMusic(music, -1);
            }
        } else {
            playMusic(null, 0);
        }
    }

    public int getDuration() {
        // A track that is loaded but paused also reports 0.
        if (isPlayingMusic()) {
            return player.getDuration();
        }
        return 0;
    }

    public final void initPlayer() {
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setLooping(true);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                L.i("SoundPoolHelper", "onCompletion.........");
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                L.i("SoundPoolHelper", "onPrepared.........");
                prepared = true;
                // startFrom(0) runs only if no stop came in while the player was preparing, since
                // stop clears startOnPrepared.
                if (startOnPrepared) {
                    startFrom(0);
                }
            }
        });
    }

    public boolean isPlayingMusic() {
        return !TextUtils.isEmpty(musicPath) && player != null && player.isPlaying();
    }

    public void pause() {
        L.i("SoundPoolHelper", "pause .......");
        if (player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (!player.isPlaying()) {
            startFrom(player.getCurrentPosition());
        }
    }

    public final void startFrom(int startTimeMillis) {
        if (TextUtils.isEmpty(musicPath)) {
            L.e("SoundPoolHelper", "start ....... old music is not exits");
        } else {
            // Any negative value means keep the current position; for example, -1 while paused at
            // 12000 ms seeks to 12000 and resumes there.
            if (startTimeMillis < 0) startTimeMillis = player.getCurrentPosition();
            L.i("SoundPoolHelper", "start ....... startTimeMillis:" + startTimeMillis);
            player.seekTo(startTimeMillis);
            player.start();
        }
    }

    public void stop() {
        L.i("SoundPoolHelper", "stop .......");
        // Clearing both fields keeps a pending preparation from starting playback and makes the
        // next playMusic reload even the same path.
        startOnPrepared = false;
        musicPath = null;
        if (player.isPlaying()) {
            player.stop();
        }
    }
}
