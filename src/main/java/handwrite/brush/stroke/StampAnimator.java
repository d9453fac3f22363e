/*
 * Animates one brush stamp that grows from a tenth of its final scale to full scale about a fixed
 * pivot. prepare stores the start and end matrices as nine floats each. Each advance moves
 * progress by 0.1, loads the interpolated values into the Matrix and draws the stamp. Without
 * animation, prepare sets progress to 1, so the first advance draws the final matrix and reports
 * completion.
 */
package handwrite.brush.stroke;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.animation.Interpolator;

/**
 * @Description 模拟绘制笔画的动画
 */
public class StampAnimator {
	public final Interpolator interpolator;

	public final Matrix matrix;

	// 初始变换矩阵(元素数据)
	public final float[] startValues = new float[9];

	// 结束变换矩阵(元素数据)
	public final float[] endValues = new float[9];

	// 实时插值运算变换矩阵(元素数据)
	public final float[] currentValues = new float[9];

	// 动画用图，即“笔头”印章
	public Bitmap stamp;

	// 画布
	public Canvas canvas;

	// 动画进度: 取值范围[0.0f,1.0f]
	public float progress;

	public StampAnimator(Matrix matrix , Interpolator interpolator) {
		this.interpolator = interpolator;
		this.matrix = matrix;
	}

	/**
	 * . 在 "画板" 上绘制一帧 : 1/10
	 * 
	 * @return true 动画绘制完成
	 */
	public boolean advance() {
		// Each call covers one tenth of the animation, so an animated stamp finishes after about
		// ten calls.
		progress += 0.1f;
		if (progress >= 1.0f) {
			// 下一个进度 0.1f，超出范围[0.0f,1.0f]，取值 : endValues
			this.matrix.setValues(endValues);
		} else {
			// 插值器 : 具体的进度计算
			float p = interpolator.getInterpolation(progress);
			// 实时插值
			interpolate(p);
			// 重置矩阵值
			this.matrix.setValues(currentValues);
		}
		// 在 canvas 上按照指定矩阵绘制 stamp
		canvas.drawBitmap(stamp , matrix , null);

		// The stamp is drawn on the finishing call too, so the final size is always shown.
		return progress >= 1.0f;
	}

	public void prepare(RectF bounds , Canvas canvas , Bitmap stamp , float threshold , float angle , boolean animating) {
		this.canvas = canvas;
		this.stamp = stamp;
		// 变换中心 : 水平取笔头宽度的一半，竖直取阈值
		final float stampWidth = stamp.getWidth();

		// Scale and rotate keep (cx, cy) fixed and the translate moves it to the bounds centre, so
		// the pivot stays put while the size changes. Example: a 50-pixel stamp in 100-wide bounds
		// starts at scale 0.2 and ends at 2.
		final float cx = stampWidth * 0.5f;
		final float cy = threshold;

		if (animating) {
			// 正在运动状态需要处理动画效果
			//
			// 具体步骤:
			// 1、矩阵缩放(按 0.1 倍的轨迹区域宽度)
			// 2、矩阵旋转(angle)
			// 3、矩阵平移(至轨迹区域中心)
			// 4、获取矩阵中的元素数据(startValues)
			//
			// 初始缩放比 0.1f
			progress = 0.0f;
			final float startScale = bounds.width() / stampWidth * 0.10f;
			this.matrix.setScale(startScale , startScale , cx , cy);
			this.matrix.postRotate(angle , cx , cy);
			this.matrix.postTranslate(bounds.centerX() - cx , bounds.centerY() - cy);
			// 缓存元素的起始数据
			this.matrix.getValues(startValues);

			// 缩放比，加大
			final float ds = bounds.width() / stampWidth;
			this.matrix.setScale(ds , ds , cx , cy);
		} else {
			progress = 1.0f;

			// 缩放比，加大
			final float ds = bounds.width() / stampWidth;
			this.matrix.setScale(ds , ds , cx , cy);
		}

		// 矩阵匹配 : ds
		this.matrix.postRotate(angle , cx , cy);
		this.matrix.postTranslate(bounds.centerX() - cx , bounds.centerY() - cy);

		// 缓存 Matrix 元素数据
		this.matrix.getValues(endValues);
	}

	/**
	 * . 插值计算
	 * 
	 * @param progress 当前进度[0.0f,1.0f]
	 */
	public final void interpolate(float progress) {
		for (int i = 0; i < startValues.length; i++) {
			// Start and end differ only in scale, and every element of this matrix is linear in
			// scale, so straight interpolation gives the exact matrix for the intermediate scale.
			currentValues[i] = startValues[i] + (endValues[i] - startValues[i]) * progress;
		}
	}
}
