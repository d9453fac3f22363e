/*
 * Draws brush stamps for a stroke. The brush image is loaded from assets, tinted, and cut into
 * seven frames of decreasing size, shaped from the settings' outline arrays. drawFrame picks a
 * frame by level and draws it through a pooled StampAnimator. It draws either at once or, when
 * spread is enabled, through a list that a looper handler advances every 10 ms while invalidating
 * the view. buildFrames with non-null settings must run before drawFrame, because frames is
 * created there.
 */
package handwrite.brush.stroke;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.animation.DecelerateInterpolator;

import com.prinerex.common.handwrite.views.IWriteView;
import com.prinerex.common.handwrite.views.brush.HandWriteBrush;

import app.handwrite.brush.DrawParams;
import app.handwrite.stroke.ObjectPool;

import java.io.InputStream;
import java.util.LinkedList;

public class StrokeRenderer {

	public final int[] pixels;
	public final Bitmap bitmap;

	public final LinkedList<StampAnimator> activeStamps;
	/**
	 * All pooled animators share one Matrix and interpolator, which works because each advance
	 * rewrites the whole matrix before drawing.
	 */
	public final ObjectPool<StampAnimator> stampPool;
	public final Handler handler;

	public boolean animating;
	public boolean stopRequested;

	public Paint paint;
	public Frame[] frames;
	public DrawParams settings;

	public StrokeRenderer(Context context , Looper looper , final IWriteView view , final HandWriteBrush request) {
		// 加载画刷图片文件，用于绘制笔画
		Bitmap srcBitmap = loadAsset(context , "brush/bx_diy_2.png");
		if (srcBitmap == null) {
			throw new IllegalArgumentException("assets file '" + "brush/bx_diy_2.png" + "' not found!!");
		}

		// 缓存原始像素点集
		final int w = srcBitmap.getWidth();
		final int h = srcBitmap.getHeight();

		pixels = new int[w * h];
		srcBitmap.getPixels(pixels , 0 , w , 0 , 0 , w , h);

		// 直接缓存一份 bitmap
		bitmap = Bitmap.createBitmap(w , h , srcBitmap.getConfig());
		bitmap.setPixels(pixels , 0 , w , 0 , 0 , w , h);

		// 笔画窗口集合，用于动画显示
		activeStamps = new LinkedList<>();

		// 插入器，用于插值计算
		final DecelerateInterpolator interpolator = new DecelerateInterpolator(2f);

		// 矩阵，用于矩阵变换
		final Matrix matrix = new Matrix();

		// 绘制窗口对象池
		stampPool = new ObjectPool<StampAnimator>(30 * 10) {
			@Override
			public StampAnimator createItem() {
				return new StampAnimator(matrix , interpolator);
			}
		};
		// 笔画绘制动画
		handler = new Handler(looper) {
			public void handleMessage(Message msg) {
				// Advances each active stamp once per tick; finished ones go back to the pool and
				// are removed in place, so i grows only when nothing was removed.
				if (activeStamps.size() > 0) {
					for (int i = 0; i < activeStamps.size(); ) {
						StampAnimator stamp = activeStamps.get(i);
						if (stamp.advance()) {
							stampPool.release(stamp);
							activeStamps.remove(i);
							continue;
						}
						i++;
					}
					// A tick that empties the list still schedules one more, which then takes the
					// other branch and may send the end notice.
					view.postInvalidate();
					// 延时再次触发刷新
					handler.sendEmptyMessageDelayed(0 , 10);
				} else if (stopRequested) {
					// 动画已播放完
					// 通知结束事件
					request.onStrokeAnimationEnd();
				}
			}
		};
	}

	/**
	 * . 绘制一帧
	 * 
	 * @param canvas 画布
	 * @param dstRect 绘制位置
	 * @param angle 倾斜角度
	 * @param level 粗细等级
	 */
	public void drawFrame(Canvas canvas,RectF dstRect,float angle,int level) {
		// 重置动画应该设置 : 动画未停止
		stopRequested = false;
		// 根据粗细等级绘制
		if (level < 0) {
			level = 0;
		} else if (level > frames.length - 1) {
			level = frames.length - 1;
		}

		Frame frame = frames[level];

		final StampAnimator stamp = stampPool.acquire();
		if (animating) {
			stamp.prepare(dstRect , canvas , frame.bitmap , frame.threshold , angle , true);
			stamp.advance(); // 推进一帧

			activeStamps.add(stamp); // 添加到待绘制集合
			// Only the stamp that makes the list non-empty starts the loop, unless a tick is already
			// pending. Later stamps join the running loop, which avoids two interleaved tick chains.
			if (activeStamps.size() == 1 && !handler.hasMessages(0)) { // 如果是单个笔画动画：触发
				handler.sendEmptyMessage(0);
			}
		} else {
			stamp.prepare(dstRect , canvas , frame.bitmap , frame.threshold , angle , false);
			stamp.advance(); // 推进一帧
		}
	}

	public static Bitmap loadAsset(Context context , String name) {
		try (InputStream in = context.getAssets().open(name)) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			// ignore
			e.printStackTrace();
			return null;
		}
	}

	public boolean isIdle() {
		return activeStamps.isEmpty();
	}

	/**
	 * . 动画未停止的情况下，则触发一次笔画动画
	 */
	public void start() {
		// 动画未停止的情况下，才可触发动画
		if (!stopRequested) {
			// Arms the end notice once. If nothing is animating, the tick posted here finds the
			// list empty and calls onStrokeAnimationEnd; otherwise the running loop does so when
			// it drains. A later drawFrame clears the flag and cancels a notice not yet sent.
			stopRequested = true;
			// 笔画动画未执行，才触发单个笔画的动画
			if (activeStamps.isEmpty()) {
				handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * . 设置色调
	 * 
	 * @param tint 色调
	 */
	public void setTint(int tint) {
		// 取像素颜色
		int[] pix = new int[pixels.length];
		System.arraycopy(pixels , 0 , pix , 0 , pix.length);
		for (int i = 0; i < pix.length; i++) {
			// Only pixels with non-zero alpha are recoloured: alpha is kept and tint is added
			// below it, so 0x80123456 with tint 0x00FF0000 becomes 0x80FF0000.
			if (pix[i] >>> 24 != 0) {
				pix[i] = (pix[i] & 0xFF000000) + (tint);
			}
		}
		final int w0 = bitmap.getWidth();
		final int h0 = bitmap.getHeight();
		bitmap.setPixels(pix , 0 , w0 , 0 , 0 , w0 , h0);

		// Frames are cut from bitmap, so they are rebuilt to show the tint; with no stored
		// settings this does nothing.
		buildFrames(settings);
	}

	/**
	 * . 构建笔画不同粗细的绘制笔画
	 */
	public void buildFrames(DrawParams settings) {
		this.settings = settings;
		if (settings == null) {
			return;
		}

		// 纹理
		Bitmap texture = bitmap;
		// enableSpread selects animated stamps in drawFrame; textureType 1 draws a 1-pixel outline
		// of each shape instead of filling it with the texture.
		animating = settings.enableSpread;
		boolean enableStroke = settings.textureType == 1;

		frames = new Frame[7];

		final Path sampler = new Path();
		final float[] brushShaderX = settings.brushShaderX;
		final float[] brushShaderY = settings.brushShaderY;

		// fr is the size ratio for the smallest frame, read from entries 0, 6 and 10 of
		// brushShaderY, so that array needs at least eleven values.
		final float fr = Math.abs(brushShaderY[6] - brushShaderY[10]) / Math.abs(brushShaderY[0] - brushShaderY[10]);

		final int w0 = texture.getWidth();
		final int h0 = texture.getHeight();

		float threshold = 0.0f;

		// 不同的粗细
		for (int i = 0; i < frames.length; i++) {
			// lineRadius runs from 7/7 down to 1/7, so the window ratio falls from 1 at frame 0 to
			// fr + (1 - fr)/7 at frame 6.
			float lineRadius = ((float) (frames.length - i)) / frames.length;

			float sampled = computeThreshold(sampler , brushShaderX , brushShaderY , fr + (1.0f - fr) * lineRadius);
			// 只取首个非零阈值，各粗细共用
			if (threshold == 0.0f) {
				threshold = sampled;
			}

			// 轨迹位图
			Bitmap frame = Bitmap.createBitmap(w0 , h0 , Bitmap.Config.ARGB_8888);
			Canvas g = new Canvas(frame);
			// 纹理
			if (enableStroke) {
				if (this.paint == null) {
					this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
					this.paint.setStrokeWidth(1.0f);
					this.paint.setStyle(Paint.Style.STROKE);
				}
				g.drawPath(sampler , this.paint);
			} else {
				g.clipPath(sampler);
				g.drawBitmap(texture , 0.0f , 0.0f , null);
			}
			frames[i] = new Frame(frame , threshold);
		}
	}

	/**
	 * Takes a centred window of the outline arrays, ceil(length * ratio) entries wide, and adds an
	 * extra start point. It builds the closed smooth path into sampler and returns the y that lies
	 * 80% of the way from the smallest to the largest point y.
	 */
	public final float computeThreshold(Path sampler , float[] stroke_x_data , float[] stroke_y_data , float ratio) {
		sampler.reset();

		// 绘制区域
		final int sampler_length = (int) Math.ceil(stroke_x_data.length * ratio);
		// Example: with 20 entries and ratio 0.53 the window holds 11 entries, indices 4 to 14.
		final int offset_x = (stroke_x_data.length - sampler_length) / 2;
		final int offset_y = (stroke_x_data.length + sampler_length) / 2;
		final float[] trendPoints = new float[2 * (offset_y - offset_x)];

		// 当前的绘制笔画
		for (int i = offset_x; i < offset_y; i++) {
			final int k = (i - offset_x) * 2;
			trendPoints[k + 0] = stroke_x_data[i];
			trendPoints[k + 1] = stroke_y_data[i];
		}

		// 在头部插入一个起始点
		float[] points = new float[trendPoints.length + 2];
		System.arraycopy(trendPoints , 0 , points , 2 , trendPoints.length);
		// The extra start point's x is midway between the window's first and last x, and its y is
		// 80% of the first y.
		points[0] = (trendPoints[0] + points[points.length - 2]) / 2.0f;
		points[1] = trendPoints[1] - trendPoints[1] * 0.20f;

		PathSmoother.buildSmoothPath(sampler , points , 0.5f);

		float maxy = Float.MIN_VALUE;
		float miny = Float.MAX_VALUE;
		for (int i = 1; i < points.length; i += 2) {
			maxy = Math.max(points[i] , maxy);
			miny = Math.min(points[i] , miny);
		}
		return miny + (maxy - miny) * 0.80f;
	}

	/**
	 * One size's stamp bitmap, plus the y that StampAnimator.prepare uses as the vertical pivot.
	 */
	public static class Frame {
		public final Bitmap bitmap;
		public final float threshold;

		public Frame(Bitmap bitmap , float threshold) {
			this.bitmap = bitmap;
			this.threshold = threshold;
		}
	}

}
