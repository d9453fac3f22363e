/*
 * Holds one stroke point's x and y position, width and an integer tag, readable as public fields
 * or through getters.
 */
package com.prinerex.view.bean;

import java.io.Serializable;

/**
 * 笔迹里的一个点：位置、笔宽和标记（JSON 里的 point_x、point_y、point_w、point_tag）。
 */
public class StoragePoint implements Serializable {
	public float point_x;
	public float point_y;
	public float point_w;
	public int point_tag;

	public StoragePoint(float point_x, float point_y, float point_w) {
		// Points made without a tag get tag 0.
		this(point_x, point_y, point_w, 0);
	}

	public StoragePoint(float point_x, float point_y, float point_w, int point_tag) {
		this.point_x = point_x;
		this.point_y = point_y;
		this.point_w = point_w;
		this.point_tag = point_tag;
	}

	public float getPoint_x() {
		return point_x;
	}

	public float getPoint_y() {
		return point_y;
	}

	public float getPoint_w() {
		return point_w;
	}

	public int getPoint_tag() {
		return point_tag;
	}
}
