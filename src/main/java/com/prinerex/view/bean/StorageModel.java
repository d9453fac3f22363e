/*
 * Holds one saved work's format version, playback type, background image, canvas size and the
 * design device's pixel density, plus an insertion-ordered map of per-word entries keyed "word"
 * followed by the word's number. Callers add or replace entries with addNewWord and drop them with
 * removeWord, but neither updates wordCount, which must be set on its own.
 */
package com.prinerex.view.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class StorageModel {

	public int version;
	public int playbackType;
	public String backgroudImage;
	/**
	 * A LinkedHashMap, so iteration and toString follow the order in which keys were last put.
	 */
	public Map works = new LinkedHashMap();
	public int wordCount = 0; //总共有多少个字
	
	public int canvasSize = 0;
	public int canvasHeight = 0;
	public float deviceXdpi = 0; //设计盒子制作的时候的设备像素密度
	public float deviceYdpi = 0; 
	

	public StorageModel(int version,int playbackType,String backgroudImage,int wordCount){
		this.version = version;
		this.playbackType = playbackType;
		this.backgroudImage = backgroudImage;
		this.wordCount = wordCount;
	}
	
	
	/**
	 * 根据第几个字添加新的字进去
	 * */
	public void addNewWord(Map map,int word_num){
		// For word_num 3 the key is "word3". Removing an existing key before putting it again
		// moves the entry to the end of the map's order instead of leaving it in its old slot.
		String key = "word" + String.valueOf(word_num);
		if(works.containsKey(key)){
			works.remove(key);
		}
		works.put(key, map);
	}

	public Map getWorks() {
		return works;
	}
	
	
	public void removeWord(int word_num){
		String key = "word" + String.valueOf(word_num);
		works.remove(key);
	}
	
	
	public void setCanvasSzie(int canvasSize){
		this.canvasSize = canvasSize;
	}
	
	public void setCanvasSzie(int canvasSize,int canvasHeight){
		this.canvasSize = canvasSize;
		this.canvasHeight = canvasHeight;
	}
	
	public void setDeviceXdpi(float deviceXdpi){
		this.deviceXdpi = deviceXdpi;
	}
	
	public void setDeviceYdpi(float deviceYdpi){
		this.deviceYdpi = deviceYdpi;
	}

	public void setWordCount(int wordCount) {
		this.wordCount = wordCount;
	}

	public void setWorks(Map works) {
		this.works = works;
	}

	@Override
	public String toString() {
		return "StorageModel [version=" + version + ", playbackType="
				+ playbackType + ", backgroudImage=" + backgroudImage
				+ ", works=" + works + ", wordCount=" + wordCount
				+ ", canvasSize=" + canvasSize + ", deviceXdpi=" + deviceXdpi
				+ ", deviceYdpi=" + deviceYdpi + "]";
	}
	

	
}
