/*
 * Holds Tencent credentials; isBindOk holds only while expiresTime, in epoch milliseconds, is
 * positive and still ahead.
 */
package com.prinerex.bean;

import com.tencent.tauth.Tencent;

public class TencnetOpenInfo {
	
	public Tencent tencentInstance;
	
	public long expiresTime;
	
	public String openId;
	public String accessToken;
	
	public boolean isBindOk() {
		return (expiresTime > 0 && System.currentTimeMillis() < expiresTime);
	}
}
