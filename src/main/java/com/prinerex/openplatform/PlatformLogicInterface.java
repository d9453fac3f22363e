package com.prinerex.openplatform;

/**
 * All callbacks are empty, so a subclass overrides only the bind and share events it cares about.
 */
public class PlatformLogicInterface {

	/**
	 * 绑定成功
	 * @param platform 平台
	 */
	public void onBindSuccess(String platform) {
	}
	
	/**
	 * 绑定失败
	 * @param platform 平台
	 */
	public void onBindFailed(String platform) {
	}
	
	/**
	 * 绑定取消
	 * @param platform
	 */
	public void onBindCancel(String platform) {
	}
	
	/**
	 * 分享成功
	 * @param platform 平台
	 */
	public void onShareSuccess(String platform) {
	}
	
	/**
	 * 分享失败
	 * @param platform 平台
	 */
	public void onShareFailed(String platform) {
	}
	
	/**
	 * 分享取消
	 * @param platform
	 */
	public void onShareCancel(String platform) {
	}

}
