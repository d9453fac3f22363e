/*
 * Draws one playable voice message: a bubble background, an unread dot, the clip length in seconds
 * and an animated speaker icon, with a width that grows with the clip length. setVoiceData binds a
 * clip id, a remote URL and a local path, and taps start or stop that clip through the shared
 * AudioPlayerManager singleton. A VoiceDisplayListener, registered while the view is attached,
 * compares player callbacks against mUrl to start or stop the frame animation and to mark the clip
 * read once it is downloaded. The animation cycles vIndex through five frames and rests on the
 * last one.
 */
package com.prinerex.openclass.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.prinerex.R;
import com.garletix.qsbase.common.log.L;

import app.util.AppUtils;
import app.core.openclass.audio.AudioPlayerManager;

import java.io.File;

public class OpenClassReLookVoiceView extends View {

    private float        density;
    private int          baseline;//数字居中的最基本位置
    private boolean      isRead;//已读,是否在右上角画出红点提醒
    private String       mUrl;//音频文件地址
    private String       mId;//音频id
    private String       mPath;//音频文件地址
    private Rect         vRect;//画音频按钮矩形
    private int          vIndex;//音频按钮动画索引
    private int          mSecond;//服务端返回的声音时间
    private Paint        textPaint;//画数字和时间颜色
    private Paint        pointPaint;//画红点
    private Drawable     bubbleDrawable;//底部bg
    private Drawable     voiceDrawables[];//音频域按钮
    private VoiceAnimation animation;//点击语音的动画

    /**
     * Reacts only to events for this view's mUrl. Start and playing events for any other URL stop
     * this view's animation, so only the view whose clip is active animates.
     */
    private VoiceDisplayListener listener;

    public OpenClassReLookVoiceView(Context context) {
        super(context);
        init();
    }

    public OpenClassReLookVoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public OpenClassReLookVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        voiceDrawables = new Drawable[5];
        voiceDrawables[0] = getResources().getDrawable(R.mipmap.ic_voice_00);
        voiceDrawables[1] = getResources().getDrawable(R.mipmap.ic_voice_01);
        voiceDrawables[2] = getResources().getDrawable(R.mipmap.ic_voice_02);
        voiceDrawables[3] = getResources().getDrawable(R.mipmap.ic_voice_03);
        voiceDrawables[4] = getResources().getDrawable(R.mipmap.ic_voice_04);

        // The last frame is the resting icon, and stopAnimation returns to it.
        vIndex = voiceDrawables.length - 1;
        bubbleDrawable = getResources().getDrawable(R.mipmap.bg_bubble_white);
        animation = new VoiceAnimation();

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(getResources().getColor(R.color.font_red));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.font_black));
        textPaint.setTextSize(density * 10);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // top is negative and bottom is positive, so this gives the offset from the text's
        // vertical centre to its baseline. For example, top -30 and bottom 8 give -11, and drawing
        // at height/2 + 11 centres the digits.
        baseline = (fontMetricsInt.bottom + fontMetricsInt.top) / 2;

        listener = new VoiceDisplayListener() {

            @Override
            public void onDownloaded(String url) {
                if (mUrl != null && mUrl.equals(url)) {
                    isRead = true;
                    invalidate();
                }
            }

            @Override
            public void onPlaying(String url) {
                if (mUrl != null && mUrl.equals(url)) {
                    animation.startAnimation();
                } else {
                    animation.stopAnimation();
                }
            }

            @Override
            public void onStart(String url) {
                if (mUrl != null && mUrl.equals(url)) {
                    animation.startAnimation();
                } else {
                    animation.stopAnimation();
                }
            }

            @Override
            public void onStop(String url) {
                if (mUrl != null && mUrl.equals(url)) {
                    animation.stopAnimation();
                }
            }
        };

        //点击播放音频事件程序设置
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a view whose animation runs stops playback. Otherwise play is requested
                // only when the id, URL and local path are all set.
                if (animation.running) {
                    L.i(initTag(), "onClick stop..... id:" + mId + ", url:" + mUrl);
                    AudioPlayerManager.getInstance().stop();
                } else {
                    L.i(initTag(), "onClick start.... id:" + mId + ", url:" + mUrl);
                    if (!TextUtils.isEmpty(mId) && !TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(mPath)) {
                        AudioPlayerManager.getInstance().play(mId, mUrl, mPath);
                    }
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while attached, so detached views get no player
        // callbacks. The animation stopped at detach starts again if its clip still plays.
        AudioPlayerManager.getInstance().addListener(listener);
        if (AudioPlayerManager.getInstance().isCurrent(mUrl)) animation.startAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AudioPlayerManager.getInstance().removeListener(listener);
        animation.stopAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bubble leaves 30dp on the right for the seconds label, which starts 10 raw pixels
        // past the bubble's edge.
        int bubbleRight = (int) (getWidth() - (density * 30));
        bubbleDrawable.setBounds(0, 0, bubbleRight, getHeight());
        bubbleDrawable.draw(canvas);

        if (!isRead) {//未读画出右上角红点
            // The unread dot has a radius of 2dp and is centred 8dp in from the bubble's right
            // edge and 8dp down from the top.
            canvas.drawCircle(bubbleRight - 8 * density, 8 * density, 2 * density, pointPaint);
        }

        //画秒数
        String time = String.valueOf(mSecond + "''");
        int txtX = bubbleRight + 10;
        canvas.drawText(time, txtX, getHeight() / 2 - baseline, textPaint);


        //画音频按钮
        Drawable curVoiceDrawable = voiceDrawables[vIndex];
        // The icon rect is computed on the first draw only and then reused, so it keeps the
        // vertical centre from that draw's height.
        if (vRect == null) {
            vRect = new Rect();
            int left = (int) (density * 20);
            vRect.set(left, getHeight() / 2 - curVoiceDrawable.getIntrinsicHeight() / 2, left + curVoiceDrawable.getIntrinsicWidth(), getHeight() / 2 + curVoiceDrawable.getIntrinsicHeight() / 2);
        }
        curVoiceDrawable.setBounds(vRect);
        curVoiceDrawable.draw(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Width scales with the seconds clamped to 4..10, taken as tenths of the available width.
        // With 1000px available, 7s gives 700, 2s gives 400 and 15s gives 1000.
        int duration = mSecond;
        if (duration > 10) {
            duration = 10;
        } else if (duration <= 4) {
            duration = 4;
        }

        int measureWidth = (int) (specWidth * duration * 0.1f);
        int finalSpec = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY);
        super.onMeasure(finalSpec, heightMeasureSpec);
    }

    public void setVoiceData(String msgId, String audioUrl, String voicePath) {
        L.i(initTag(), "setVoiceData....... id:" + msgId + ", audioUrl:" + audioUrl);
        // Stopping first drops any animation that belongs to the previously bound clip.
        animation.stopAnimation();
        this.mId = msgId;
        this.mUrl = audioUrl;
        this.mPath = voicePath;
        if (TextUtils.isEmpty(audioUrl) || TextUtils.isEmpty(msgId) || TextUtils.isEmpty(voicePath)) {
            // If any field is empty, the length drops to 0, which onMeasure still widens to the
            // 4-second minimum of four tenths.
            mSecond = 0;
            requestLayout();
        } else {
            //端Uri 中读取秒
            mSecond = AppUtils.parseIntSafe(Uri.parse(audioUrl).getQueryParameter("duration"));
            //已经存在本地则已读,(本地不存地时下载完,会有消息回调,也会刷新)
            isRead = new File(mPath).exists();
            // The seconds come from the URL's duration query parameter, and the clip counts as
            // read when the local file already exists. requestLayout reruns onMeasure because the
            // width depends on mSecond.
            requestLayout();

        }
    }

    public class VoiceAnimation implements Runnable {

        public boolean running;

        public final void startAnimation() {
            if (!running) {
                running = true;
                // Clearing any queued run before posting keeps only one frame loop pending.
                removeCallbacks(this);
                post(this);
            }
        }

        public final void stopAnimation() {
            if (running) {
                removeCallbacks(this);
                running = false;
                vIndex = voiceDrawables.length - 1;
                // Unlike invalidate, postInvalidate may be called off the UI thread.
                postInvalidate();
            }
        }

        @Override
        public void run() {
            // Steps through frames 0 to 4 and then wraps to 0, so starting from resting frame 4,
            // the first tick shows frame 0. Each tick reposts itself after 300ms until
            // stopAnimation removes it.
            vIndex = (vIndex >= voiceDrawables.length - 1) ? 0 : vIndex + 1;
            invalidate();
            postDelayed(this, 300L);
        }
    }

    private String initTag() {
        return "OpenClassReLookVoiceView";
    }
}
