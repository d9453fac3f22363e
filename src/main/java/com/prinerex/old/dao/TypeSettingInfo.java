/*
 * Plain holder for one layout setting tied to a font: direction flags, line and character counts,
 * gaps, size and padding. TypeSettingInfoDao reads and writes it, and treats an id of 0 as not yet
 * stored so that an insert lets SQLite assign the key.
 */
package com.prinerex.old.dao;

public class TypeSettingInfo {
	/**
	 * Row key, 0 until set; TypeSettingInfoDao.bindValues leaves a 0 id unbound.
	 */
	private long id;
	private long fontId;
	private int type;
	/**
	 * The DAO stores this flag, like top2borrom, as the text "true" or "false".
	 */
	private boolean left2right;
	private boolean top2borrom;
	private int lines;
	private int lineGap;
	private int charGap;
	/**
	 * Held as a String and written unchanged to a TEXT column.
	 */
	private String charPerLine;
	private int size;
	private int paddingright;
	private int paddingtop;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getFontId() {
		return fontId;
	}
	public void setFontId(long fontId) {
		this.fontId = fontId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public boolean isLeft2right() {
		return left2right;
	}
	public void setLeft2right(boolean left2right) {
		this.left2right = left2right;
	}
	public boolean isTop2borrom() {
		return top2borrom;
	}
	public void setTop2borrom(boolean top2borrom) {
		this.top2borrom = top2borrom;
	}
	public int getLines() {
		return lines;
	}
	public void setLines(int line) {
		this.lines = line;
	}
	public int getLineGap() {
		return lineGap;
	}
	public void setLineGap(int lineGap) {
		this.lineGap = lineGap;
	}
	public int getCharGap() {
		return charGap;
	}
	public void setCharGap(int charGap) {
		this.charGap = charGap;
	}
	public String getCharPerLine() {
		return charPerLine;
	}
	public void setCharPerLine(String charPerLine) {
		this.charPerLine = charPerLine;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public int getPaddingright() {
		return paddingright;
	}
	public void setPaddingright(int paddingright) {
		this.paddingright = paddingright;
	}
	public int getPaddingtop() {
		return paddingtop;
	}
	public void setPaddingtop(int paddingtop) {
		this.paddingtop = paddingtop;
	}
	
	public TypeSettingInfo() {
		super();
	}
	
	/**
	 * For settings not yet stored: id stays 0, and the int fontId widens to the long field.
	 */
	public TypeSettingInfo(int fontId, int type, boolean left2right,
			boolean top2borrom, int line, int lineGap, int charGap,
			String charPerLine, int size, int paddingright, int paddingtop) {
		super();
		this.fontId = fontId;
		this.type = type;
		this.left2right = left2right;
		this.top2borrom = top2borrom;
		this.lines = line;
		this.lineGap = lineGap;
		this.charGap = charGap;
		this.charPerLine = charPerLine;
		this.size = size;
		this.paddingright = paddingright;
		this.paddingtop = paddingtop;
	}
	/**
	 * Full form that TypeSettingInfoDao.readEntity uses when loading a row, with id taken from
	 * _ID.
	 */
	public TypeSettingInfo(long id, long fontId, int type, boolean left2right,
			boolean top2borrom, int lines, int lineGap, int charGap,
			String charPerLine, int size, int paddingright, int paddingtop) {
		super();
		this.id = id;
		this.fontId = fontId;
		this.type = type;
		this.left2right = left2right;
		this.top2borrom = top2borrom;
		this.lines = lines;
		this.lineGap = lineGap;
		this.charGap = charGap;
		this.charPerLine = charPerLine;
		this.size = size;
		this.paddingright = paddingright;
		this.paddingtop = paddingtop;
	}
}
