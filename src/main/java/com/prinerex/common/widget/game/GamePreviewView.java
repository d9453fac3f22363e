package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The small picture of the character being written in a game: each scored stroke is drawn into
 * it, and the sparks fly from it. A new character starts a clean picture.
 */
public class GamePreviewView extends View {
    private final Rect dest = new Rect();
    private GameParticleView particleView;
    private GameData gameData;
    private GameData.ModelWord currentWord;
    private Bitmap preview;
    private Canvas previewCanvas;

    public GamePreviewView(Context context) {
        this(context, null);
    }

    public GamePreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GamePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void registerParticleView(GameParticleView particleView) {
        this.particleView = particleView;
    }

    public void setData(GameData gameData) {
        this.gameData = gameData;
        resetView();
    }

    /** The copy being written (a music challenge of a book): the preview starts clean. */
    public void setData(com.prinerex.function.writing.model.CopyData copyData) {
        resetView();
    }

    /**
     * Adds the picture of a written stroke of a copy; index holds the character first, and a new
     * character starts a clean picture.
     */
    public void addStroke(int[] index, Bitmap stroke) {
        if (index == null || index.length == 0) return;
        if (index[0] != currentIndex) {
            currentIndex = index[0];
            currentWord = null;
            preview = null;
        }
        addStroke(currentWord, stroke);
    }

    private int currentIndex = -1;

    /** Adds the picture of a scored stroke of the word. */
    public void addStroke(GameData.ModelWord word, Bitmap stroke) {
        if (stroke == null || stroke.isRecycled()) return;
        if (word != currentWord || preview == null || preview.getWidth() != stroke.getWidth() || preview.getHeight() != stroke.getHeight()) {
            currentWord = word;
            preview = Bitmap.createBitmap(stroke.getWidth(), stroke.getHeight(), Bitmap.Config.ARGB_8888);
            previewCanvas = new Canvas(preview);
        }
        previewCanvas.drawBitmap(stroke, 0, 0, null);
        if (particleView != null) particleView.startAnim();
        invalidate();
    }

    public void resetView() {
        currentWord = null;
        currentIndex = -1;
        preview = null;
        previewCanvas = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (preview == null) return;
        dest.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(preview, null, dest, null);
    }
}
