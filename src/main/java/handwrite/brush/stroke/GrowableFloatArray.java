/*
 * Float storage that reads zero past its end and grows when written beyond it.
 */
package handwrite.brush.stroke;

import java.util.Arrays;

/**
 * 可自动增长的数字容器
 */
public class GrowableFloatArray {

	public float[] values;

	public GrowableFloatArray() {
		values = new float[100];
	}

	public void clear() {
		Arrays.fill(values , 0.0f);
	}

	public float getValue(int idx) {
		if (idx < values.length) {
			return values[idx];
		}
		// 超出索引范围，则取默认值
		return 0.0f;
	}

	public void setValue(int idx , float value) {
		if (idx < values.length) {
			values[idx] = value;
		} else {
			// 超出索引范围，则扩容
			float[] tmp = new float[Math.max(values.length << 1 , idx + 1)];
			System.arraycopy(values , 0 , tmp , 0 , values.length);
			tmp[idx] = value;
			values = tmp;
		}
	}
}
