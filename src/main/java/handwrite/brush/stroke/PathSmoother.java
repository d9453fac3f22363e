/*
 * Turns a flat x,y array of at least three points into one closed curve through every point: a
 * quadratic to the second point, cubics to each later one, and a closing quadratic back to the
 * first. Each control point sits beside its point, offset along the line joining that point's two
 * neighbours, by curvature times the share of the adjacent distance.
 */
package handwrite.brush.stroke;

import android.graphics.Path;

/**
 * 根据点集构建闭合的平滑路径
 */
public class PathSmoother {
	public static void buildSmoothPath(Path sampler , float points[] , float curvature) {
		// Fewer than three points leave the path untouched, not even reset.
		if (points.length < 6) {
			return;
		}
		sampler.reset();
		final int n = points.length / 2;

		// 具体的贝塞尔插值
		for (int i = 0; i < n; i++) {
			if (i == 0) { // 起始点
				sampler.moveTo(points[0] , points[1]);
			} else if (i == 1) { // 第二个点
				float d0 = (float) Math.sqrt(Math.pow(points[2] - points[0] , 2) + Math.pow(points[3] - points[1] , 2));
				// Example with (0,0), (10,0), (10,10) and curvature 0.5: both distances are 10, b0
				// is 0.25 and the control lands at (7.5, -2.5).
				float b0 = curvature * d0 / (d0 + (float) Math.sqrt(Math.pow(points[4] - points[2] , 2) + Math.pow(points[5] - points[3] , 2)));

				float ctrlX = points[2] - (points[4] - points[0]) * b0;
				float ctrlY = points[3] - b0 * (points[5] - points[1]);
				// 二次贝塞尔 曲线
				sampler.quadTo(ctrlX , ctrlY , points[2] , points[3]);

			} else if (i == n - 1) { // 最后一个点
				// The last point has no successor, so its second control uses the first point as
				// the next neighbour, matching the closing segment below.
				float d0 = (float) Math.sqrt(Math.pow(points[2 * i - 2] - points[2 * i - 4] , 2) + Math.pow(points[2 * i - 1] - points[2 * i - 3] , 2));
				float d1 = (float) Math.sqrt(Math.pow(points[2 * i] - points[2 * i - 2] , 2) + Math.pow(points[2 * i + 1] - points[2 * i - 1] , 2));
				float b0 = curvature * d1 / (d0 + d1);
				float ctrlX = points[2 * i - 2] + (points[2 * i] - points[2 * i - 4]) * b0;
				float ctrlY = points[2 * i - 1] + b0 * (points[2 * i + 1] - points[2 * i - 3]);

				float d2 = (float) Math.sqrt(Math.pow(points[2 * i] - points[2 * i - 2] , 2) + Math.pow(points[2 * i + 1] - points[2 * i - 1] , 2));
				float b1 = curvature * d2 / (d2 + (float) Math.sqrt(Math.pow(points[0] - points[2 * i] , 2) + Math.pow(points[1] - points[2 * i + 1] , 2)));
				float c2X = points[2 * i] - (points[0] - points[2 * i - 2]) * b1;
				float c2Y = points[2 * i + 1] - b1 * (points[1] - points[2 * i - 1]);

				sampler.cubicTo(ctrlX , ctrlY , c2X , c2Y , points[2 * i] , points[2 * i + 1]);

			} else { // inner
				float d0 = (float) Math.sqrt(Math.pow(points[2 * i - 2] - points[2 * i - 4] , 2) + Math.pow(points[2 * i - 1] - points[2 * i - 3] , 2));
				float d1 = (float) Math.sqrt(Math.pow(points[2 * i] - points[2 * i - 2] , 2) + Math.pow(points[2 * i + 1] - points[2 * i - 1] , 2));
				float b0 = curvature * d1 / (d0 + d1);
				float ctrlX = points[2 * i - 2] + (points[2 * i] - points[2 * i - 4]) * b0;
				float ctrlY = points[2 * i - 1] + b0 * (points[2 * i + 1] - points[2 * i - 3]);

				float d2 = (float) Math.sqrt(Math.pow(points[2 * i] - points[2 * i - 2] , 2) + Math.pow(points[2 * i + 1] - points[2 * i - 1] , 2));
				// b1 weighs the incoming distance against the outgoing one, so the arm on the
				// incoming side shrinks when the incoming segment is short.
				float b1 = curvature * d2 / (d2 + (float) Math.sqrt(Math.pow(points[2 * i + 2] - points[2 * i] , 2) + Math.pow(points[2 * i + 3] - points[2 * i + 1] , 2)));
				float c2X = points[2 * i] - (points[2 * i + 2] - points[2 * i - 2]) * b1;
				float c2Y = points[2 * i + 1] - b1 * (points[2 * i + 3] - points[2 * i - 1]);

				// 添加三次贝塞尔曲线
				sampler.cubicTo(ctrlX , ctrlY , c2X , c2Y , points[2 * i] , points[2 * i + 1]);
			}
		}

		// Closing step: the tangent at the last point runs from the second-to-last point toward
		// the first, scaled by the closing distance's share.
		float d0 = (float) Math.sqrt(Math.pow(points[2 * n - 2] - points[2 * n - 4] , 2) + Math.pow(points[2 * n - 1] - points[2 * n - 3] , 2));
		float d1 = (float) Math.sqrt(Math.pow(points[0] - points[2 * n - 2] , 2) + Math.pow(points[1] - points[2 * n - 1] , 2));
		float b0 = curvature * d1 / (d0 + d1);
		float ctrlX = points[2 * n - 2] + (points[0] - points[2 * n - 4]) * b0;
		float ctrlY = points[2 * n - 1] + b0 * (points[1] - points[2 * n - 3]);
		// 二次贝塞尔 曲线，闭合到起始点
		sampler.quadTo(ctrlX , ctrlY , points[0] , points[1]);
	}
}
