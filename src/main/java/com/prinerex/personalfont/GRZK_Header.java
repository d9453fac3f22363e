/*
 * Holds the fixed header of a grzk glyph file: a 4-byte tag followed by five 16-bit values, filled
 * in the same order in which the fragment's parser reads them from the mapped file.
 */
package com.prinerex.personalfont;

import java.io.Serializable;

public class GRZK_Header implements Serializable {
	// 文件头数据
	byte[] dwFileTag;	// 文件标志
	short wVersion;		// 版本号
	short wCurrentCharNum;	// 当前字符数
	short wCharNum;	// 文件中存储的总字符数
	short wWidth;	// 字模宽度
	short wHeight;	// 字模高度

	public GRZK_Header(byte dwFileTag[], short wVersion, short wCurrentCharNum, short wCharNum, short wWidth, short wHeight) {
		this.dwFileTag = dwFileTag;
		this.wVersion  = wVersion;
		this.wCurrentCharNum = wCurrentCharNum;
		this.wCharNum = wCharNum;
		this.wWidth   = wWidth;
		this.wHeight  = wHeight;
	}

	/**
	 * 14 is the on-disk size, the 4-byte tag plus five 2-byte shorts, so it must be kept in step
	 * if the header fields change.
	 */
	public static int Size() {
		// 字节数
		return 14;	// 4 + 2 + 2 + 2 + 2 + 2;
	}

	public byte[] getDwFileTag() {
		return dwFileTag;
	}

	public void setDwFileTag(byte dwFileTag[]) {
		this.dwFileTag = dwFileTag;
	}

	public short getwVersion() {
		return wVersion;
	}

	public void setwVersion(short wVersion) {
		this.wVersion = wVersion;
	}

	public short getwCurrentCharNum() {
		return wCurrentCharNum;
	}

	public void setwCurrentCharNum(short wCurrentCharNum) {
		this.wCurrentCharNum = wCurrentCharNum;
	}

	public short getwCharNum() {
		return wCharNum;
	}

	public void setwCharNum(short wCharNum) {
		this.wCharNum = wCharNum;
	}

	public short getwWidth() {
		return wWidth;
	}

	public void setwWidth(short wWidth) {
		this.wWidth = wWidth;
	}

	public short getwHeight() {
		return wHeight;
	}

	public void setwHeight(short wHeight) {
		this.wHeight = wHeight;
	}
}
