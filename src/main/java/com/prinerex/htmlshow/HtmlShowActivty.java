/*
 * Shows a web page passed in the launching intent inside a WebView, with a progress bar, a title
 * bar fed by the page title, and an optional share button. initData reads the intent extras,
 * configures the WebView, attaches MyWebChromeClient and the JavaScript bridge, then loads the
 * URL. The chrome client later stores the page title in mHtmlTitle, which onClick needs before it
 * will open the share dialog. Page scripts can call MyJavascriptInterface under the name
 * imagelistner to open an image in a picture dialog.
 */
package com.prinerex.htmlshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prinerex.R;
import app.common.AppLog;
import com.prinerex.common.base.activity.BaseABActivity;
import app.util2.CountFormatter;
import com.prinerex.view.PicShowDlg;
import com.prinerex.view.ShareDialog;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 说明: html展示
 */
@SuppressLint("JavascriptInterface")
public class HtmlShowActivty extends BaseABActivity implements View.OnClickListener {

	private WebView browser;





	// 被分享的网页链接url
	private String mHtmlUrlShare;
	// 被分享的网页图片链接url
	private String mImgUrlShare;
	// 被分享的网页标题
	private String mTitlelShare;
	// 被分享的网页原始标题
	private String mHtmlTitle;
	/**
	 * URL actually loaded into the WebView; filled from the same extra as mHtmlUrlShare.
	 */
	private String mHtmlUrlShow;

	public static final String TAG_URL = "url";
	public static final String TAG_IMG_URL_SHARE = "img_url";
	public static final String TAG_TITLE_SHARE = "title";
	/**
	 * Same key text as TAG_URL, so the shown and shared URLs come from one extra.
	 */
	public static final String TAG_URL_SHARE = "url";


	@Override
	public int layoutId() {
		return R.layout.activity_htmlshow;
	}

	@Override
	public int actionbarLayoutId() {
		return R.layout.head;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Bundle bundle = getIntent().getExtras();

		// Without a url extra there is nothing to show, so the else branch logs and finishes the
		// activity.
		if (bundle != null && bundle.containsKey(TAG_URL)) {
			mHtmlUrlShow = bundle.getString(TAG_URL);
			// Sharing needs a non-empty URL; when the url extra is empty the share fields stay
			// null.
			if (bundle.containsKey(TAG_URL) && !TextUtils.isEmpty(bundle.getString(TAG_URL))) {
				// 有分享功能
				mHtmlUrlShare = bundle.getString(TAG_URL);
				mImgUrlShare = bundle.getString(TAG_IMG_URL_SHARE);
				mTitlelShare = bundle.getString(TAG_TITLE_SHARE);
			}

			browser = (WebView) findViewById(R.id.web_htmlshow);
			configWebView(browser);
			browser.setWebChromeClient(new MyWebChromeClient(this));
			browser.loadUrl(mHtmlUrlShow);
			// Pages reach MyJavascriptInterface through the global name imagelistner.
			browser.addJavascriptInterface(new MyJavascriptInterface(), "imagelistner");

			TextView tv = (TextView) findViewById(R.id.tv_actionbar_title);
			// Starts with the title extra; MyWebChromeClient replaces it with the page title once
			// that arrives.
			tv.setText(bundle.getString(TAG_TITLE_SHARE));
			ImageView iv_right = (ImageView) findViewById(R.id.iv_actionbar_right);
			View iv_left = findViewById(R.id.iv_actionbar_left);

			iv_left.setOnClickListener(this);

			// The share button shows only when an image URL was passed; without one its click
			// listener is never set.
			if (TextUtils.isEmpty(mImgUrlShare)) {
				// 隐藏右侧分享按钮
				iv_right.setVisibility(View.GONE);
			} else {
				// 右侧分享按钮
				iv_right.setVisibility(View.VISIBLE);
				iv_right.setImageResource(R.mipmap.ic_bookdetail_opera_n);
				((TextView) findViewById(R.id.tv_actionbar_right_word)).setText(R.string.button_word_more);
				iv_right.setOnClickListener(this);
			}

		} else {
			AppLog.d("", "error");
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_actionbar_left:
				finish();
				break;
			case R.id.iv_actionbar_right:
				// mHtmlTitle is set only by onReceivedTitle, so until the page title arrives
				// sharing is refused with a toast.
				if (mHtmlTitle == null) {
					ToastUtil.show(this, R.string.copydetail_cannot_opera,Toast.LENGTH_LONG);
				} else {
					// Looks the image up in ImageLoader's disk cache; if the cached file exists it
					// is shared from disk (flag true), otherwise the network URL is passed (flag
					// false).
					File file = new File(ImageLoader.getInstance().getDiscCache().get(mImgUrlShare).getPath());
					if (file.exists()) {
						// 网络图片加载过来的，本地化分享
						new ShareDialog(this, ImageLoader.getInstance().getDiscCache().get(mImgUrlShare).getPath(),
								true).share(mHtmlUrlShare,
								getString(R.string.finish_share_html_title),
								mHtmlTitle);

					} else {
						// 直接用网络图片url分享
						new ShareDialog(this, mImgUrlShare, false).share(mHtmlUrlShare,
								getString(R.string.finish_share_html_title),
								mHtmlTitle);
					}

				}
				break;

			default:
				break;
		}
	}






	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Drives the progress bar and title bar as the page loads, and records the page title for
	 * sharing.
	 */
	public class MyWebChromeClient extends WebChromeClient {
		Animation animation;
		private ProgressBar pb;
		private Activity activity;
		private TextView tvtitle;


		public MyWebChromeClient(Activity activity) {
			this.activity = activity;
			pb = (ProgressBar) this.activity.findViewById(R.id.pb_htmlshow);

			tvtitle = (TextView) this.activity.findViewById(R.id.tv_actionbar_title);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			AppLog.d("", "newProgress=" + newProgress);// 0-100
			pb.setMax(100);
			// Below 100 the bar is shown and updated; at 100 it is hidden after 800 ms.
			if (newProgress < 100) {
				if (pb.getVisibility() != View.VISIBLE) {
					pb.setVisibility(View.VISIBLE);
				}
				pb.setProgress(newProgress);
			} else {
				pb.setProgress(100);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// Hides only if progress is still 100, so a new load that began within the
						// 800 ms keeps the bar visible.
						if (pb.getProgress() == 100) {
							pb.setVisibility(View.INVISIBLE);
						}
					}
				}, 800);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			try {

				// The title bar gets the title shortened by CountFormatter.truncate with a limit
				// of 16, while mHtmlTitle keeps the full text.
				tvtitle.setText(CountFormatter.truncate(title, 16));
				mHtmlTitle = title;// 保存最原始的名称
				// A share title passed in the intent wins; the page title fills it only when that
				// is empty.
				if (TextUtils.isEmpty(mTitlelShare)) {
					// mTitlelShare为空直接取网页的名字
					mTitlelShare = title;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onReceivedTitle(view, title);
		}
	}

	/**
	 * Enables JavaScript, which the imagelistner bridge needs, plus built-in zoom controls and
	 * narrow-column layout.
	 */
	private void configWebView(WebView webView) {
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		WebSettings settings = webView.getSettings();
		settings.setCacheMode(WebSettings.LOAD_NORMAL);
		settings.setSupportZoom(true);
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 设置出现缩放工具
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		settings.setBlockNetworkImage(false);
		settings.setJavaScriptEnabled(true);

		int screenDensity = getResources().getDisplayMetrics().densityDpi;
		Log.d("", "screenDensity===" + screenDensity);
		// Low, medium and high densities get a default font size of 16 and xhigh gets 24; any
		// other density keeps the WebView default.
		switch (screenDensity) {
			case DisplayMetrics.DENSITY_LOW:
				settings.setDefaultFontSize(16);
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				settings.setDefaultFontSize(16);
				break;
			case DisplayMetrics.DENSITY_HIGH:
				settings.setDefaultFontSize(16);
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				settings.setDefaultFontSize(24);
				break;

		}
	}

	public class MyJavascriptInterface {

		@Override
		@JavascriptInterface
		public String toString() {
			return "imagelistner";
		}

		@JavascriptInterface
		public void openImage(String img) {
			System.out.println(img);
			PicShowDlg.show(HtmlShowActivty.this, "", "", img);
			AppLog.d("", "openImage   img=" + img);
		}

		@JavascriptInterface
		public void openImages(String imgs[], String img) {

			AppLog.d("", "openImages   img=" + img);
			PicShowDlg.show(HtmlShowActivty.this, "", "", img);
			if (null != imgs) {
				try {
					int i = 0;
					for (String url : imgs) {
						if (null != url && url.length() > 0) {
							if (url.startsWith("http:")) {
								AppLog.i("", "openImages   i=" + i + "   url=" + url);
								i++;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Hides the WebView now and schedules destroy() on a Timer once the system zoom-controls
	 * timeout has passed.
	 */
	private void clearWebView() {
		try {
			if (browser != null && browser.getSettings() != null) {
				browser.getSettings().setBuiltInZoomControls(true);
				browser.setVisibility(View.GONE);
				long timeout = ViewConfiguration.getZoomControlsTimeout();
				Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						browser.destroy();
					}
				};
				timer.schedule(task, timeout);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
