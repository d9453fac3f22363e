/*
 * Serializable point with float x and y and an int tag. The float setters truncate toward zero
 * before storing, so setPoint_x(3.7f) stores 3.0 and setPoint_tag(2.9f) stores 2.
 */
package com.prinerex.view.bean;

import java.io.Serializable;

public class StoragePointXY implements Serializable {
	public int point_tag;
	public float point_x;
	public float point_y;

	public StoragePointXY(float point_x, float point_y,int point_tag) {
		this.point_x = point_x;
		this.point_y = point_y;
		this.point_tag = point_tag;
	}


	/**
	 * The stored int tag is widened to float on return.
	 */
	public float getPoint_tag() {
		return point_tag;
	}

	public float getPoint_x() {
		return point_x;
	}

	public float getPoint_y() {
		return point_y;
	}

	public void setPoint_tag(float point_tag) {
		this.point_tag = (int) point_tag;
	}

	public void setPoint_x(float point_x) {
		this.point_x = (int) point_x;
	}

	public void setPoint_y(float point_y) {
		this.point_y = (int) point_y;
	}

	@Override
	public String toString() {
		return "StoragePoint [point_x=" + point_x + ", point_y=" + point_y + "]";
	}
	
	

}
