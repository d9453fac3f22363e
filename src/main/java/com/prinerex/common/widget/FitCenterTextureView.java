/*
 * Ties one MediaPlayer to the view's SurfaceTexture. start() sets a flag and prepares at once only
 * if a Surface exists; otherwise onSurfaceTextureAvailable prepares when the surface arrives.
 * prepare() drops any earlier player and prepares a new one asynchronously. When prepared, it
 * scales the texture, starts playback and posts a Runnable that polls the position and reposts
 * itself while playing. Completion and errors stop the polling, and destroying the surface also
 * releases the player and the Surface.
 */
package com.prinerex.common.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays a local video file in a TextureView, scaled to fit the view and centred. The listener hears
 * when the player is prepared, the position (ms) of the playing video about every 200 ms, its end
 * and its errors.
 */
public class FitCenterTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface MediaPlayingStateListener {
        void onPrepared(MediaPlayer mp);

        void onComplete();

        void onProgress(int progress, int all);

        void onError(int what, int extra);
    }

    /**
     * Null until prepare() runs, and null again after release().
     */
    private MediaPlayer player;
    private Surface surface;
    private String videoPath;
    /**
     * Remembers a start request made before the surface existed.
     */
    private boolean startWhenReady;
    private MediaPlayingStateListener listener;

    /**
     * Stops reposting once the player pauses or finishes, which is why resume() posts it again.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                if (listener != null) listener.onProgress(player.getCurrentPosition(), player.getDuration());
                postDelayed(this, 200);
            }
        }
    };

    public FitCenterTextureView(Context context) {
        this(context, null);
    }

    public FitCenterTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setOnPreparedListener(MediaPlayingStateListener listener) {
        this.listener = listener;
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
    }

    /** Plays the video from its beginning (again). */
    public void start() {
        // The flag stays true, so a surface created again after being destroyed prepares and plays
        // from the beginning.
        startWhenReady = true;
        if (surface != null) prepare();
    }

    public void pause() {
        if (player != null && player.isPlaying()) player.pause();
    }

    public void resume() {
        if (player != null && !player.isPlaying()) {
            player.start();
            post(progressRunnable);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** Seeks to the given percent (0 to 100) of the video, as the progress bar gives it. */
    public void seekTo(int percent) {
        // A percent of the duration: 50 on a 120000 ms video seeks to 60000 ms.
        if (player != null) player.seekTo(player.getDuration() * percent / 100);
    }

    private void prepare() {
        // Drops any earlier player and its polling before a new one is made.
        release();
        // Without a path nothing is prepared, and the player stays null.
        if (videoPath == null) return;
        player = new MediaPlayer();
        player.setSurface(surface);
        player.setOnPreparedListener(mp -> {
            fitCenter(mp.getVideoWidth(), mp.getVideoHeight());
            mp.start();
            post(progressRunnable);
            if (listener != null) listener.onPrepared(mp);
        });
        player.setOnCompletionListener(mp -> {
            removeCallbacks(progressRunnable);
            if (listener != null) listener.onComplete();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            removeCallbacks(progressRunnable);
            if (listener != null) listener.onError(what, extra);
            // Returning true marks the error as handled, so MediaPlayer does not call the
            // completion listener after it.
            return true;
        });
        try {
            player.setDataSource(videoPath);
            player.prepareAsync();
        } catch (Exception e) {
            // A failure to set the source or to start preparing is reported as an unknown error
            // with extra 0.
            if (listener != null) listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void fitCenter(int videoWidth, int videoHeight) {
        // Nothing is scaled until both the video and the view have a size.
        if (videoWidth <= 0 || videoHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) return;
        // View 1080×1920 with video 1920×1080: scale = 0.5625, sx = 1, sy ≈ 0.316. This undoes the
        // texture's stretch to the full view and leaves bars above and below the picture.
        float scale = Math.min((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
        float sx = videoWidth * scale / getWidth(), sy = videoHeight * scale / getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy, getWidth() / 2f, getHeight() / 2f);
        setTransform(matrix);
    }

    private void release() {
        removeCallbacks(progressRunnable);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (startWhenReady) prepare();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        // Fits the picture again to the view's new size.
        if (player != null) fitCenter(player.getVideoWidth(), player.getVideoHeight());
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player is released before the Surface it draws on; returning true lets the
        // SurfaceTexture be released.
        release();
        if (surface != null) surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
