/*
 * Keeps the newest samples in fixed-size parallel arrays, with index 0 the newest, and delays
 * drawing by capacity samples. Each push shifts every array right, and the value falling off the
 * end goes into the last fields. Once more than capacity samples have arrived, each feed draws the
 * sample just evicted. An ACTION_UP instead flushes everything still held, oldest first.
 */
package handwrite.brush.stroke;

import android.view.MotionEvent;

import java.util.Arrays;

/**
 * @Description 缓存实时滑动轨迹
 */

public abstract class PointHistory {
	/**
	 * feed 的 state 参数[缓存]
	 */
	public final int[] xs;

	/**
	 * feed 的 x 参数[缓存]
	 */
	public final int[] ys;

	/**
	 * Point 时间[缓存]
	 */
	public final long[] times;

	/**
	 * Point 笔画压力[缓存]
	 */
	public final float[] pressures;

	/**
	 * Point 速度[缓存]
	 */
	public final float[] speeds;

	public int lastX;

	public int lastY;

	public long lastTime;

	public float lastPressure;

	public float lastSpeed;

	public final int capacity;

	/**
	 * . 推进计数，会记录 "填缓存"，以及 "回撤绘制" 的前提情况
	 */
	public int filled;

	public PointHistory(int capacity) {
		this.capacity = capacity;
		this.xs = new int[capacity];
		this.ys = new int[capacity];
		this.times = new long[capacity];
		this.pressures = new float[capacity];
		this.speeds = new float[capacity];
	}

	/**
	 * @param state 滑动状态
	 * @param x X，为 0 时重置缓存
	 * @param time 时间
	 * @param pressure 笔画压力
	 * @param speed 速度
	 * @param tiltRadiu 未使用
	 * @return 是否已绘制
	 */
	public boolean feed(int state , int x , long time , float pressure , float speed , float tiltRadiu) {

		// The reset runs before the push, so the zero sample itself becomes the first entry.
		if (x == 0) {
			reset(); // 重置缓存
		}
		// 填充数据缓存容器:新的点
		pushSample(state , x , time , pressure , speed);

		if (isFilling()) {
			// 缓存未填满
			if (state == MotionEvent.ACTION_UP) {
				// While filling, only the first filled entries are real; indices filled-1 down to
				// 0 go from oldest to newest.
				final int n = filled;
				for (int i = n - 1; i >= 0; i--) {
					drawSegment(xs[i] , ys[i] , times[i] , pressures[i] , speeds[i] , 0.0f , true);
				}
				return true;
			}
		} else {
			// Example with capacity 3: samples 1 to 3 are only stored, and the fourth push evicts
			// sample 1 and draws it with erase false. When a later push is UP, its evicted sample
			// and the three stored ones are drawn oldest first with erase true.
			if (state == MotionEvent.ACTION_UP) {
				// 重绘移出缓存的点
				drawSegment(lastX , lastY , lastTime , lastPressure , lastSpeed , 0.0f , true);
				// 再绘制缓存中的所有点
				for (int i = xs.length - 1; i > -1; i--) {
					drawSegment(xs[i] , ys[i] , times[i] , pressures[i] , speeds[i] , 0.0f , true);
				}
				return true;
			}
			// 绘制移出缓存的点
			return drawSegment(lastX , lastY , lastTime , lastPressure , lastSpeed , 0.0f , false);
		}
		return false;

	}

	/**
	 * Shifts each element one slot up without changing the length and returns the element pushed
	 * out; pushInt and pushLong do the same for their types.
	 */
	public final float pushFloat(float[] speeds , float speed) {
		// 尾部的点元素，return 值
		final float lastX = speeds[speeds.length - 1];
		// 向后移动
		System.arraycopy(speeds , 0 , speeds , 1 , speeds.length - 1);
		// 头部插入
		speeds[0] = speed;
		return lastX;
	}

	public final int pushInt(int[] xs , int x) {
		final int lastX = xs[xs.length - 1];
		System.arraycopy(xs , 0 , xs , 1 , xs.length - 1);
		xs[0] = x;
		return lastX;
	}

	public final long pushLong(long[] times , long time) {
		final long lastTime = times[times.length - 1];
		System.arraycopy(times , 0 , times , 1 , times.length - 1);
		times[0] = time;
		return lastTime;
	}

	/**
	 * The first parameter lands in xs and the second in ys, so feed stores its state in xs and its
	 * x in ys; the last fields hold the evicted pair in the same roles.
	 */
	public final void pushSample(int x , int y , long time , float pressure , float speed) {

		lastX = pushInt(xs , x);

		lastTime = pushLong(times , time);

		lastY = pushInt(ys , y);

		lastPressure = pushFloat(pressures , pressure);
		lastSpeed = pushFloat(speeds , speed);

		filled++;
	}

	public float[] getPressures() {
		return pressures;
	}

	public float[] getSpeeds() {
		return speeds;
	}

	// 笔画绘制
    public abstract boolean drawSegment(int x,int y,long time,float pressure,float speed,float length,boolean erase);

	/**
	 * True until the first push that exceeds capacity; filled keeps counting after that.
	 */
	public final boolean isFilling() {
		return filled <= capacity;
	}

	public final void reset() {
		Arrays.fill(xs , 0);
		Arrays.fill(times , 0);
		Arrays.fill(ys , 0);
		Arrays.fill(pressures , 0.0f);
		Arrays.fill(speeds , 0.0f);
		filled = 0;
	}
}
