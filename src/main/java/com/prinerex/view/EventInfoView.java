/*
 * Shows the details of one event. The constructor inflates the layout and sizes the banner and
 * awards images from the screen width; showViews fills the views from an EventInfo and keeps it in
 * mEvent; and onClick routes taps to a take-part check, the rule page or a preview of the prize
 * picture. Taking part shows a loading dialog and sends a request. Its callback, posted to the
 * activity's main thread, dismisses that dialog and then shows an agreement dialog that opens the
 * copybook editor, a cannot-take dialog or a toast. Clicks and countLessOne read mEvent, which
 * only showViews sets.
 */
package com.prinerex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prinerex.R;
import com.prinerex.bean.EventInfo;
import com.prinerex.bean.RequestResponse;
import com.prinerex.common.dialog.PhotoPreviewDialog;
import com.prinerex.function.events.EventInfoMoreActivity;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.prinerex.function.writing.FontUploadActivityScreen;
import com.garletix.qsbase.common.utils.QsHelper;

import app.common.AppLog;
import app.util.AppUtils;
import app.event.task.EventRequests;
import app.event.task.EventCallback;
import com.prinerex.util.ActivityHelper;
import app.util2.CacheUtil;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;
import com.prinerex.old.UserSession;

public class EventInfoView extends LinearLayout implements View.OnClickListener {

    /**
     * Cast to Activity in the take-part callback, so this view must be created with an Activity
     * context.
     */
    private Context       mContext;
    private View          mMainView;
    private EventInfo     mEvent;
    private ImageView     mImg;
    private TextView      mTextIntroTime, mWorkNum;
    private Button        mBtnTakepart;
    private WebView       mWebViewIntro;
    private ImageView     mTextViewRequirementMore;
    private RelativeLayout mEventIntro;
    private ImageView     mImgAwards;

    public EventInfoView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public EventInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    private void initViews() {
        mMainView = LayoutInflater.from(mContext).inflate(R.layout.view_eventinfo, null);
        mImg = mMainView.findViewById(R.id.img_eventinfo_show);
        mTextIntroTime = mMainView.findViewById(R.id.text_eventinfo_show_intro);
        mWorkNum = (TextView) mMainView.findViewById(R.id.work_num);
        mBtnTakepart = mMainView.findViewById(R.id.btn_eventinfo_takepart);
        mEventIntro = (RelativeLayout) mMainView.findViewById(R.id.event_intro);
        mTextViewRequirementMore =  mMainView.findViewById(R.id.text_eventinfo_more_info);
        mWebViewIntro = mMainView.findViewById(R.id.webview_eventinfo_intro);
        mImgAwards = (ImageView) mMainView.findViewById(R.id.img_eventinfo_awards);

        mWebViewIntro.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        // When the width is unknown (0), both images keep the sizes given by the layout.
        if (AppUtils.getScreenWidth() > 0) {
            // Keeps a 960 by 500 ratio, multiplying before dividing to hold precision; for
            // example, width 1080 gives 540000 / 960 = 562.
            int imgAwa_height = 500 * AppUtils.getScreenWidth() / 960;
            // LayoutParams here resolves to LinearLayout.LayoutParams through the superclass.
            LayoutParams lpAwa = new LayoutParams(AppUtils.getScreenWidth(), imgAwa_height);
            AppLog.error("", "img award w=" + AppUtils.getScreenWidth() + "   height=" + imgAwa_height);
            mImgAwards.setLayoutParams(lpAwa);

            // Keeps a 640 by 278 ratio; for example, width 1080 gives 300240 / 640 = 469.
            int tag_height = 278 * AppUtils.getScreenWidth() / 640;
            RelativeLayout.LayoutParams lpTag = new RelativeLayout.LayoutParams(AppUtils.getScreenWidth(), tag_height);
            AppLog.error("", "img tag w=" + AppUtils.getScreenWidth() + "   height=" + tag_height);
            mImg.setLayoutParams(lpTag);
        }
        // The layout was inflated without a root and becomes this view's only child here.
        addView(mMainView);
    }

    /**
     * Lowers the shown work count by one and refreshes the tag text; for example, a count of 1
     * becomes 0 and the count is hidden. Before showViews, mEvent is null and the resulting
     * exception is only printed.
     */
    public void countLessOne(){
        try {
            --mEvent.acty_count;
            if (mEvent.acty_count > 0){
                mWorkNum.setText(mEvent.acty_count + "");
            }else{
                mWorkNum.setVisibility(View.INVISIBLE);
            }
            mTextIntroTime.setText(mEvent.getTag());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showViews(EventInfo event) {
        // A null event hides the whole view and leaves the earlier mEvent in place.
        if (event == null) {
            setVisibility(View.GONE);
            return;
        }
        this.mEvent = event;

        // Hides the more-info icon when the event has no rule text.
        if (null==mEvent.acty_rule || mEvent.acty_rule.equals("")){
            mTextViewRequirementMore.setVisibility(View.GONE);
        }
        QsHelper.getImageHelper().load(event.pic_url).into(mImg);
        mTextIntroTime.setText(event.getTag());
        mWebViewIntro.loadDataWithBaseURL(null, event.acty_text, "text/html", "utf-8", null);
        mWebViewIntro.getSettings().setJavaScriptEnabled(false);
        mWebViewIntro.getSettings().setTextZoom(100);
        mWebViewIntro.setWebChromeClient(new WebChromeClient());
        String userAgent = mWebViewIntro.getSettings().getUserAgentString();
        String suffix = String.valueOf(CacheUtil.getUserAgent());
        // The suffix is appended only if it is not already at the end, so calling showViews again
        // does not stack it.
        String newUserAgent = userAgent.endsWith(suffix) ? userAgent : userAgent + suffix;
        mWebViewIntro.getSettings().setUserAgentString(newUserAgent);

        // Only events with state 1 keep the take-part button.
        if (event.state != 1){
            mBtnTakepart.setVisibility(View.GONE);
        }
        mBtnTakepart.setOnClickListener(this);
        mEventIntro.setOnClickListener(this);
        mImgAwards.setOnClickListener(this);
        // Without a prize picture, both the awards container and the image are hidden.
        if (null!=event.pic_prize && !event.pic_prize.equals("")){
            QsHelper.getImageHelper().load(event.pic_prize).into(mImgAwards);
        }else{
            mMainView.findViewById(R.id.layout_eventinfo_awards).setVisibility(GONE);
            mMainView.findViewById(R.id.img_eventinfo_awards).setVisibility(GONE);
        }

        // Shows the count only when it is positive; INVISIBLE keeps its space in the layout.
        if (event.acty_count > 0){
            mWorkNum.setText(event.acty_count + "");
        }else{
            mWorkNum.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 从字符串数组资源构建菜单项
     */
    private PopupMenu.MenuItem[] initItems(int id) {
        String[] titles = mContext.getResources().getStringArray(id);
        PopupMenu.MenuItem[] items = new PopupMenu.MenuItem[titles.length];

        // Builds one item per string in resource order, with only the title set; an empty array
        // gives an empty result.
        for (int i = 0; i < titles.length; i++) {
            PopupMenu.MenuItem item = new PopupMenu.MenuItem();
            item.title = titles[i];
            items[i] = item;
        }
        return items;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_eventinfo_takepart://参加活动

            	applyTakePartLogic();
                break;
            case R.id.event_intro://活动详情
                Intent intent = new Intent(mContext, EventInfoMoreActivity.class);
                // String concatenation turns a null rule into the text null rather than a null
                // extra.
                intent.putExtra("eventMoreInfo", mEvent.acty_rule +"");
                mContext.startActivity(intent);
            	break;

            case R.id.img_eventinfo_awards:
                // The prize preview needs a FragmentActivity; with any other current activity the
                // tap does nothing.
                Activity activity = QsHelper.getScreenHelper().currentActivity();
                if (activity instanceof FragmentActivity){
                    PhotoPreviewDialog.showPhoto((FragmentActivity) activity,mEvent.pic_prize);
                }
                break;
        }

    }

    /**
     * 申请参加活动
     */
    private void applyTakePartLogic() {
    	// The loading dialog is dismissed later, in the callback on the main thread.
    	LoadingDialog.get(mContext).show("", true, false, null, null);
    	// Asks whether the current user may take part in this event; the answer arrives in
    	// mEventListener.
    	EventRequests.getInstance().checkEventTakePart(UserSession.getInstance().getUserId(), mEvent.acty_id, mEventListener);
	}

    /**
     * 参加活动时回调
     */
    private EventCallback mEventListener= new EventCallback(){
    	@Override
    	public void onEventTakePartChecked(boolean isSuccess, RequestResponse request) {
    		super.onEventTakePartChecked(isSuccess, request);

    		// Skips all UI work when the hosting activity is no longer alive; otherwise the work
    		// is posted to its main thread.
    		if (!ActivityHelper.isActivityAlive((Activity) mContext)) {
                return;
            }

    		((Activity) mContext).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					LoadingDialog.get(mContext).dismiss();

					// A failed call, a null response or a null result each end in a toast.
					if (isSuccess && request != null && request.result != null) {

						//去写写
						if (request.result.equals("0") || request.result.equals("1")) {
							// Results 0 and 1 lead to the agreement dialog; any other result gets
							// the cannot-take notice.
							AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
							ab.setTitle(R.string.tip_dlg_title);
							
							View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_event_alert, null);
							TextView tv = view.findViewById(R.id.text_dlg_event_alert);
							// Builds the agree prompt followed by the rule title in blue; tapping
							// the text opens the rule page.
							tv.setText(Html.fromHtml(getContext().getString(R.string.view_eventinfoview_agree) + "<font color=\"#0c77af\">" + getContext().getString(R.string.view_eventinfoview_event_rule)));
							tv.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mContext, EventInfoMoreActivity.class);
				            		intent.putExtra("eventMoreInfo", mEvent.acty_rule +"");
									mContext.startActivity(intent);
								}
							});
							ab.setView(view);
							
							// The button labelled reject only closes the dialog, since AlertDialog
							// buttons dismiss it by default.
							ab.setPositiveButton(R.string.view_eventinfoview_reject, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								}
							});
							ab.setNegativeButton(R.string.view_eventinfoview_agreeok, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Static fields of FontUploadActivityScreen take the event id
									// and -1 for the book-group id before the editor starts.
									FontUploadActivityScreen.mEventTakepartId = mEvent.acty_id;
									FontUploadActivityScreen.mBookgroupTakepartId = -1;
									mContext.startActivity(new Intent(mContext, CreateCopybookEditActivity.class));
								}
							});
							ab.create().show();

						} else {
							// Shown for results other than 0 and 1; its button only closes it.
							AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
							ab.setTitle(R.string.tip_dlg_title);
							ab.setMessage(R.string.view_eventinfoview_cannot_take);
							ab.setPositiveButton(R.string.tip_dlg_ok, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								}
							});
							ab.create().show();
						}

					} else {
						ToastUtil.show(R.string.view_eventinfoview_cannottakepartin);
					}
				}
			});
    	};
    };
}
