/*
 * Shows an event's rule text as HTML in a WebView, and the action bar's back area closes the
 * screen. The HTML comes from the TAG_EVENT_MORE_INFO extra, and a null or empty value is replaced
 * by a placeholder string resource. When there are no extras at all, nothing is loaded.
 */
package com.prinerex.function.events;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;

import app.util2.CacheUtil;

/**
 * 活动明细
 */
public class EventInfoMoreActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Intent extra key holding the HTML string to display.
     */
    public static final String
            TAG_EVENT_MORE_INFO = "eventMoreInfo";

    @Override
    public void initData(Bundle savedInstanceState)
    {
        super.initData(savedInstanceState);

        ((TextView)findViewById(R.id.tv_actionbar_title)).setText(R.string.event_detail_rule);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);

        WebView webView = (WebView) findViewById(R.id.webview_eventinfomore);
        WebSettings webSettings = webView.getSettings();

        // Scripts are off, and text zoom is fixed at 100 percent so the HTML shows at its own
        // size.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setTextZoom(100);

        webView.setWebChromeClient(new WebChromeClient());

        String UserAgent  = webSettings.getUserAgentString();
        // Appends the app's own suffix to the platform's default user agent.
        webSettings.setUserAgentString(UserAgent + CacheUtil.getUserAgent());

        Bundle data = getIntent().getExtras();
        if (data != null)
        {
            String eventMoreInfo = data.getString(TAG_EVENT_MORE_INFO);

            if (eventMoreInfo == null || eventMoreInfo.equals(""))
            {
                eventMoreInfo = getString(R.string.event_detail_rule_null);
                // Both branches load with a null base URL, so the HTML has no origin for resolving
                // relative links.
                webView.loadDataWithBaseURL(null, eventMoreInfo, "text/html", "utf-8", null);
            }
            else
            {
                webView.loadDataWithBaseURL(null, eventMoreInfo, "text/html", "utf-8", null);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.vg_actionbar_left:
                finish();
                break;
        }
    }

    @Override
    public int actionbarLayoutId()
    {
        return R.layout.actionbar_common;
    }

    @Override
    public int layoutId()
    {
        return R.layout.activity_eventinfomore;
    }
}
