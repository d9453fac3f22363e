/*
 * Plain data holder for a brush category, its image resource, position and child type positions.
 */
package com.prinerex.bean;

public class BrushTypeItem{
	
	/** 
	 * 父节点图片资源ID 
	 */
	public Integer brushParrentImgResId;
	/** 
	 * 笔型类别ID
	 */
	public Integer brushTypePosition;
	/**
	 * 笔类型所拥有的子类型
	 */
	public Integer[] brushTypesPosition;

}
