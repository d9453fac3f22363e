/*
 * Holds one client update check result as public string fields, each with a getter and setter, so
 * a JSON mapper or a caller can fill it one field at a time.
 */
package com.prinerex.old;

public class ClientUpdateResult {
	public String state;// 更新状态
	public String attstate;// 附件状态
	public String attinfo;// 更新附件下载信息
	public String mresver;// 服务器中模板包最新版本号

	public String url;// 下载路径

	/**
	 * Leaves every field null until a setter or mapper assigns it.
	 */
	public ClientUpdateResult() {
		super();
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getAttstate() {
		return attstate;
	}

	public void setAttstate(String attstate) {
		this.attstate = attstate;
	}

	public String getAttinfo() {
		return attinfo;
	}

	public void setAttinfo(String attinfo) {
		this.attinfo = attinfo;
	}

	public String getMresver() {
		return mresver;
	}

	public void setMresver(String mresver) {
		this.mresver = mresver;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
