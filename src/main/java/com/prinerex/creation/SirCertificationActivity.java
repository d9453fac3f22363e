/*
 * Collects a certification form, checks it field by field, and hands the resulting request plus
 * the SMS code to the presenter for upload. initData picks the agreement panel or the form from
 * UserConfig's isValidate flag, then calls the presenter's init. When the presenter later calls
 * updateView, the empty fields are prefilled, the content is shown, and a visible agreement panel
 * starts a three-second countdown that unlocks its agree button. SMSVerifyHelper reports
 * code-request countdown ticks through updateCountDown. The timer and other background callbacks
 * post their view changes through QsThreadPollHelper.
 */
package com.prinerex.creation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.http.model.req.ModelSirCertificationReq;
import com.prinerex.common.http.model.resp.ModelSirInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.SMSVerifyHelper;
import com.prinerex.creation.presenter.SirCertificationPresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.KeyboardHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

@Presenter(SirCertificationPresenter.class)
public class SirCertificationActivity extends BaseActivity<SirCertificationPresenter> {
    @Bind(R.id.et_address) public EditText et_address;
    @Bind(R.id.et_code) public EditText et_code;
    @Bind(R.id.et_email) public EditText et_email;
    @Bind(R.id.et_organization_introduce) public EditText et_organization_introduce;
    @Bind(R.id.et_organization_name) public EditText et_organization_name;
    @Bind(R.id.et_phone) public EditText et_phone;
    @Bind(R.id.et_profile) public EditText et_profile;
    @Bind(R.id.et_true_name) public EditText et_true_name;
    @Bind(R.id.iv_add_header) public ImageView iv_add_header;
    @Bind(R.id.tv_add_header_word) public TextView tv_add_header_word;
    @Bind(R.id.rg_sex) public RadioGroup rg_sex;
    @Bind(R.id.tv_actionbar_title) public TextView tv_actionbar_title;
    @Bind(R.id.tv_agreement) public TextView tv_agreement;
    @Bind(R.id.tv_get_code) public TextView tv_get_code;
    @Bind(R.id.tv_i_agree) public TextView tv_i_agree;
    @Bind(R.id.tv_upload) public View tv_upload;
    @Bind(R.id.vg_agreement) public ViewGroup vg_agreement;
    @Bind(R.id.vg_content) public ViewGroup vg_content;
    /**
     * Created lazily by applyAgreementCountDown and cancelled in onDestroy; stays null if the
     * countdown never started.
     */
    private Timer           timer;
    /**
     * Seconds left before the agreement can be accepted. The timer thread decrements it and posted
     * main-thread runnables read it.
     */
    private int             maxCount        = 3;
    /**
     * Set to true only by the timer task once maxCount reaches zero; until then tv_i_agree clicks
     * are ignored.
     */
    private boolean         canClickNext;
    private SMSVerifyHelper verifyHelper;

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override public int layoutId() {
        return R.layout.activity_sir_certification;
    }

    @Override public boolean isOpenViewState() {
        return true;
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The listener is registered here so countdown ticks from code requests reach
        // updateCountDown.
        verifyHelper = SMSVerifyHelper.create();
        verifyHelper.addCountDownListener(mVerifyListener);

        tv_actionbar_title.setText("先生认证");
        // The code field stays disabled until updateCountDown receives a positive count, which
        // happens only after a code request starts counting down.
        et_code.setEnabled(false);
        boolean isValidate = UserConfig.getInstance().isValidate;
        // Users who are already validated skip the agreement. Otherwise the form is INVISIBLE
        // rather than GONE, so it keeps its layout space while the agreement panel sits in front
        // of it.
        if (isValidate) {
            vg_content.setVisibility(View.VISIBLE);
            vg_agreement.setVisibility(View.GONE);
        } else {
            vg_content.setVisibility(View.INVISIBLE);
            vg_agreement.setVisibility(View.VISIBLE);
        }

        getPresenter().init(isValidate);
    }

    /**
     * Hardware back goes through the same confirmation dialog as the action-bar back button,
     * instead of finishing at once.
     */
    @Override public void onBackPressed() {
        onApplyBack();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @OnClick({R.id.vg_actionbar_left, R.id.tv_upload, R.id.tv_get_code, R.id.tv_give_up, R.id.tv_i_agree, R.id.iv_add_header})
    @Override public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                onApplyBack();
                break;
            case R.id.tv_upload:
                // Returns early if the presenter reports no network or if isWithinInterval(500L)
                // returns true.
                if (!getPresenter().isNetworkAvailable(true) || AppUtils.isWithinInterval(500L)) return;
                ModelSirCertificationReq userInfo = getUserInfo();
                if (userInfo != null) {
                    // The verification code is passed separately because getUserInfo checks it but
                    // never stores it in the request.
                    getPresenter().uploadSirInfo(userInfo, et_code.getText().toString());
                }
                // This event is uploaded whether or not getUserInfo returned a request.
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.加号_申请认证_我同意_提交申请);
                break;
            case R.id.tv_get_code:
                if (!getPresenter().isNetworkAvailable(true)) return;
                String phone = et_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    QsToast.show(R.string.please_input_phone_number);
                    return;
                }
                // Only the length and the first character are checked. For example "13800000000"
                // passes, while "1380000000" (10 chars) or "23800000000" shows the format toast.
                if (phone.length() != 11 || !phone.startsWith("1")) {
                    QsToast.show("手机号码格式错误");
                    // Puts the cursor at the end and opens the keyboard so the number can be
                    // corrected in place.
                    et_phone.setSelection(et_phone.length());
                    KeyboardHelper.showSoftInput(et_phone);
                    return;
                }
                verifyHelper.requestVerifyCode(phone);
                break;
            case R.id.tv_give_up:
                // Giving up finishes directly, with no confirmation dialog.
                activityFinish();
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.加号_申请认证_放弃);
                break;
            case R.id.iv_add_header:
                getPresenter().showChooseImageDialog();
                break;
            case R.id.tv_i_agree:
                // Taps made before the countdown reaches zero do nothing.
                if (canClickNext) {
                    vg_agreement.setVisibility(View.GONE);
                    vg_content.setVisibility(View.VISIBLE);
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.加号_申请认证_我同意);
                }
                break;
        }
    }

    /**
     * Shows the starting text right away. The first tick comes after 1000 ms, and later ticks
     * follow every 1000 ms.
     */
    private void applyAgreementCountDown() {
        updateButtonText();

        // The one Timer is reused; purge drops tasks that were already cancelled from its queue.
        if (timer == null) timer = new Timer();
        timer.purge();
        timer.schedule(new TimerTask() {
            @Override public void run() {
                // Runs on the Timer's thread. With maxCount starting at 3, ticks give 2, 1, 0, so
                // after about three seconds the task cancels itself and unlocks the button.
                maxCount--;
                if (maxCount <= 0) {
                    cancel();
                    timer.purge();
                    canClickNext = true;
                }
                // Called on every tick, including the last, so the final text and enabled state
                // are applied.
                updateButtonText();
            }
        }, 1000, 1000);
    }

    @ThreadPoint(ThreadType.MAIN)
    private void updateButtonText() {
        // The post moves the view update onto the main thread, because callers include the
        // TimerTask thread.
        QsThreadPollHelper.post(new Runnable() {
            @Override public void run() {
                tv_i_agree.setText(getButtonText(maxCount));
                // The button is only enabled once the count has run out.
                if (maxCount <= 0) {
                    tv_i_agree.setEnabled(true);
                }
            }
        });
    }

    /**
     * A positive count gives the countdown text formatted with that number, e.g. 2 gives
     * i_agree_replace with 2; zero or less gives the plain i_agree text.
     */
    private String getButtonText(int count) {
        if (count > 0) {
            return getString(R.string.i_agree_replace, count);
        } else {
            return getString(R.string.i_agree);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void setAgreeText(final String agreeText) {
        // Posts the agreement text so this can be called from any thread.
        QsThreadPollHelper.post(new Runnable() {
            @Override public void run() {
                tv_agreement.setText(agreeText);
            }
        });
    }

    /**
     * Bound method reference, so SMSVerifyHelper ticks are delivered to updateCountDown.
     */
    private final SMSVerifyHelper.OnCountDownListener mVerifyListener = this::updateCountDown;

    @ThreadPoint(ThreadType.MAIN)
    public void updateCountDown(final int count) {
        QsThreadPollHelper.post(new Runnable() {
            @Override public void run() {
                L.i(initTag(), "updateCountDown....... count:" + count);
                // A positive count shows the remaining seconds and enables the code field; zero or
                // less restores the label. The field is never disabled again after the first
                // positive tick.
                if (count > 0) {
                    tv_get_code.setText(QsHelper.getString(R.string.verify_code_count_down, count));
                    et_code.setEnabled(true);
                } else {
                    tv_get_code.setText(R.string.get_verification_code);
                }
            }
        });
    }

    /**
     * 拼接需要提交给服务器的注册信息
     */
    private ModelSirCertificationReq getUserInfo() {
        // Checks run in a fixed order. The first failing one shows a toast and returns null, and
        // the caller then skips the upload.
        ModelSirCertificationReq info = new ModelSirCertificationReq();
        String trueName = et_true_name.getText().toString();
        if (TextUtils.isEmpty(trueName)) {
            QsToast.show(R.string.please_input_true_name);
            return null;
        }

        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            QsToast.show(R.string.please_input_phone_number);
            return null;
        }

        String code = et_code.getText().toString();
        if (TextUtils.isEmpty(code)) {
            QsToast.show(R.string.please_input_verification_code);
            return null;
        }

        String profile = et_profile.getText().toString();
        if (TextUtils.isEmpty(profile)) {
            QsToast.show(R.string.please_input_personal_profile);
            return null;
        }

        String email = et_email.getText().toString().trim();
        // Email is optional. A non-empty value only has to contain '@', so "a@b" passes and "ab"
        // is rejected.
        if (!TextUtils.isEmpty(email) && !email.contains("@")) {
            QsToast.show("邮箱格式错误");
            return null;
        }
        if (TextUtils.isEmpty(email)) email = "";

        String address = et_address.getText().toString();
        if (TextUtils.isEmpty(address)) {
            QsToast.show(R.string.please_input_address);
            return null;
        }

        // 性别
        int radioButtonId = rg_sex.getCheckedRadioButtonId();
        // RadioGroup returns -1 when no button is checked, so this catches a missing gender
        // choice.
        if (radioButtonId <= 0) {
            QsToast.show(R.string.please_select_sex);
            return null;
        }

        // 机构名称
        String organizationName = et_organization_name.getText().toString().trim();
        if (TextUtils.isEmpty(organizationName)) {
            QsToast.show("请输入机构名称");
            return null;
        }

        // 机构简介
        String organizationDesc = et_organization_introduce.getText().toString().trim();
        if (TextUtils.isEmpty(organizationDesc)) {
            QsToast.show("请输入机构简介");
            return null;
        }

        // 机构头像
        if (!getPresenter().hasSetOrganizationHeader()) {
            QsToast.show("请选择机构头像");
            return null;
        }
        // 校验机构信息是否正确
        if (!getPresenter().isEditMode() && !getPresenter().isQueriedOrganization()) {
            QsToast.show("机构信息查询失败");
            return null;
        }

        info.trueName = trueName;
        info.userPhone = phone;
        info.userDesc = profile;
        info.userEmail = email;
        info.userAddress = address;
        info.organizationName = organizationName;
        info.organizationDesc = organizationDesc;

        // A checked id that matches neither button leaves userGender at its default value.
        switch (radioButtonId) {
            case R.id.rb_man:
                info.userGender = 0;
                break;
            case R.id.rb_woman:
                info.userGender = 1;
                break;
        }
        return info;
    }

    /**
     * The dialog actions are 10 for keep editing and 20 for give up, which handleApplyBackChoice
     * compares against.
     */
    private void onApplyBack() {
        CommonDialog.Builder builder = CommonDialog.createBuilder();
        builder.setTitle("提示");
        builder.setMessage("确定要放弃编辑？");
        builder.setThirdButton(10, "否");
        builder.setSecondButton(20, "放弃");
        builder.setItemClickListener(this::handleApplyBackChoice);
        builder.show(this);
    }

    private void handleApplyBackChoice(int action) {
        // Only action 20 finishes; any other action leaves the dialog result ignored and the
        // screen open.
        if (action == 20) {
            activityFinish();
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void updateView(final ModelSirInfo.InfoModel data) {
        QsThreadPollHelper.post(new Runnable() {
            @Override public void run() {
                if (data != null) {
                    setTextToView(et_true_name, data.true_name);
                    setTextToView(et_phone, data.user_phone);
                    setTextToView(et_address, data.user_address);
                    setTextToView(et_email, data.user_email);
                    setTextToView(et_profile, data.user_sign);
                    setTextToView(et_organization_name, data.organization_name);
                    setTextToView(et_organization_introduce, data.organization_desc);

                    // Gender is applied only when nothing is checked yet. "0" selects man and "1"
                    // selects woman; any other value or null leaves the group unchecked.
                    if (rg_sex.getCheckedRadioButtonId() == -1) {
                        String gender = data.user_gender;
                        if (gender != null) {
                            switch (gender) {
                                case "0":
                                    rg_sex.check(R.id.rb_man);
                                    break;
                                case "1":
                                    rg_sex.check(R.id.rb_woman);
                                    break;
                            }
                        }
                    }
                }
                showContentView();
                // The agreement countdown starts only while the agreement panel is showing, which
                // is when isValidate was false and the user has not agreed yet.
                if (vg_agreement.getVisibility() == View.VISIBLE) {
                    applyAgreementCountDown();
                }
            }
        });
    }

    private void setTextToView(EditText view, String text) {
        // Writes only when the field is empty and text is non-null, then moves the cursor to the
        // end of the new text.
        if (TextUtils.isEmpty(view.getText()) && text != null) {
            view.setText(text);
            view.setSelection(view.length());
        }
    }
}
