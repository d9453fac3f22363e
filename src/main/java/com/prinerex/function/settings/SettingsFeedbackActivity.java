/*
 * Lets the user write feedback text and keeps any unsent text as a draft in CopyScoreStore between
 * visits. When the screen opens, a stored draft fills the edit box. Leaving through the back key
 * or the toolbar button runs the same save-or-clear step before finishing. Submit first checks for
 * text and a network connection, then shows a loading dialog and hands the text to
 * FeedbackRequester with mListener. The callback dismisses the dialog and either keeps the text as
 * a draft and shows an error dialog, or clears the draft and closes the screen.
 */
package com.prinerex.function.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinerex.CopyScoreStore;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.RequestResponse;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.old.UserSession;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;

/**
 * 설정>피드백
 *
 */
public class SettingsFeedbackActivity extends BaseABActivity implements View.OnClickListener {
	private EditText mEditContent;
	private Button mBtnSubmit;
	private String mTempContent;//暂存内容，用来判断退出时是否需要保存(복사 및 보존 내용, 화면 종료시 저장 판별용 )

	@Override
	public int actionbarLayoutId() {
		return com.prinerex.R.layout.head;
	}

	@Override
	public int layoutId() {
		return com.prinerex.R.layout.activity_settings_feedback;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
		findViewById(R.id.btn_personal_settings_feedback_qqgroup).setOnClickListener(this);
		mEditContent = (EditText) findViewById(R.id.edit_personal_settings_feedback);
		mBtnSubmit = (Button) findViewById(R.id.btn_personal_settings_submit);
		((TextView) findViewById(R.id.tv_actionbar_title)).setText(R.string.str_settingsFeedbackActivity_feedback);
		mBtnSubmit.setOnClickListener(this);
		// The draft read at open is the baseline that onBack compares against when deciding
		// whether anything changed.
		mTempContent = CopyScoreStore.getInstance().getContent();
		if (!TextUtils.isEmpty(mTempContent)) {
			mEditContent.setText(mTempContent);
		}
	}

	private void onBack() {
		// Only non-empty text that differs from the restored draft is saved; empty text clears the
		// stored draft, and an unchanged draft stays as it is.
		if (!TextUtils.isEmpty(mEditContent.getText()) && !mEditContent.getText().toString().equals(mTempContent)) {
			CopyScoreStore.getInstance().saveContent(mEditContent.getText().toString());
			ToastUtil.show(this, R.string.str_settingsFeedbackActivity_auto_saved, ToastUtil.LENGTH_LONG);
		} else if (TextUtils.isEmpty(mEditContent.getText())) {
			CopyScoreStore.getInstance().saveContent("");
		}
		// The screen finishes in all three cases, including when the draft is left unchanged.
		finish();
	}

	/**
	 * onResult posts its UI work through runOnUiThread, so the dialog and toast run on the main
	 * thread whichever thread invokes the callback.
	 */
	private FeedbackCallback mListener = new FeedbackCallback() {
		@Override
		public void onResult(final boolean isLoadSucceed, final RequestResponse requestResponse) {
			super.onResult(isLoadSucceed, requestResponse);
			// Once the activity is no longer alive, the callback returns without dismissing the
			// dialog or saving the text.
			if (!ActivityHelper.isActivityAlive(SettingsFeedbackActivity.this)) {
				return;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoadingDialog.getInstance(SettingsFeedbackActivity.this).dismiss();
					// A failed request and a response that is null or not successful are handled
					// alike: the current text is kept as the draft and a non-cancelable dialog
					// appears; only the message differs.
					if (!isLoadSucceed) {// failed
						CopyScoreStore.getInstance().saveContent(mEditContent.getText().toString());
						AlertDialog.Builder builder = new AlertDialog.Builder(
								SettingsFeedbackActivity.this);
						builder.setTitle(R.string.str_settingsFeedbackActivity_tip).setMessage(R.string.str_settingsFeedbackActivity_tip_content)
								.setPositiveButton(R.string.str_settingsFeedbackActivity_ok, null).setCancelable(false).create().show();
					} else if (requestResponse == null || !requestResponse.isSuccess()) {
						CopyScoreStore.getInstance().saveContent(mEditContent.getText().toString());
						AlertDialog.Builder builder = new AlertDialog.Builder(
								SettingsFeedbackActivity.this);
						builder.setTitle(R.string.str_settingsFeedbackActivity_tip).setMessage(R.string.str_settingsFeedbackActivity_feedback_fail)
								.setPositiveButton(R.string.str_settingsFeedbackActivity_ok, null).setCancelable(false).create().show();
					} else {
						ToastUtil.show(SettingsFeedbackActivity.this, R.string.str_settingsFeedbackActivity_thanks, ToastUtil.LENGTH_LONG);
						// Clearing the draft before finishing means the next visit opens with an
						// empty box.
						CopyScoreStore.getInstance().saveContent("");
						finish();
					}
				}
			});
		}
	};

	/********************************
	 * qq관련
	 ***********************************/
	public boolean joinQQGroup(String key) {
		Intent intent = new Intent();
		// The key is appended to the end of the URI string as it is passed in.
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		// Any exception from startActivity is turned into false, which onClick reports to the user
		// with a toast.
		try {
			startActivity(intent);
			return true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		// The back key uses the same draft handling as the toolbar's left button.
		onBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vg_actionbar_left:
			onBack();
			break;
		case R.id.btn_personal_settings_submit:
			// TextUtils.isEmpty checks only for null or zero length, so whitespace-only text
			// passes and is submitted.
			if (TextUtils.isEmpty(mEditContent.getText())) {
				ToastUtil.show(SettingsFeedbackActivity.this, R.string.str_settingsFeedbackActivity_content_not_null, ToastUtil.LENGTH_LONG);
				return;
			}
			final String content = mEditContent.getText().toString();
			// When offline, the text is stored as the draft but the screen stays open and nothing
			// is sent.
			if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
				ToastUtil.show(SettingsFeedbackActivity.this, R.string.network_bad, ToastUtil.LENGTH_LONG);
				CopyScoreStore.getInstance().saveContent(content);
			} else {
			    // The loading dialog stays up until the callback dismisses it on the main thread.
			    LoadingDialog.getInstance(SettingsFeedbackActivity.this).show(R.string.str_settingsFeedbackActivity_committing, false, true, null, null);
				FeedbackRequester.getInstance().submitFeedback(UserSession.getInstance().getUserId(), content, mListener);
			}
			break;
		case R.id.btn_personal_settings_feedback_qqgroup:
			// The QQ group link is only attempted with a network connection; otherwise only the
			// network toast appears.
			if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
				ToastUtil.show(SettingsFeedbackActivity.this, R.string.network_bad, ToastUtil.LENGTH_LONG);
			} else {
				if (!this.joinQQGroup("YOUR_QQ_GROUP_KEY")) {
					ToastUtil.show(SettingsFeedbackActivity.this, R.string.str_settingsFeedbackActivity_qq_serach, ToastUtil.LENGTH_LONG);
				}
			}
			break;
		default:
			break;
		}
	}
}
