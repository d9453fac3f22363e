/*
 * Shows the signed-in user's profile and lets them edit it, change the avatar and change the home
 * page background. initData shows the cached avatar and nickname, opens a loading overlay and asks
 * PersonalLogic for the profile; mListener receives the result, stores it in mInfo and fills the
 * views. Each row click opens an edit screen with its own request code, and onActivityResult
 * writes the returned value into mInfo and the matching view. For images, onViewClick sets
 * isPickHeadPicOrBg, showPickPic gets a cropped bitmap, afterPicCut hands it to a task, and
 * afterPicCut_QsThread_0 compresses, encodes and uploads it. The upload callbacks then show the
 * bitmap kept in mBitmapPortraitTemp or mBitmapSkinTemp.
 */
package com.prinerex.function.personal;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.account.old.ActivitySettingsBind;
import com.prinerex.account.old.ActivitySettingsChangeBind;
import com.prinerex.bean.PersinalInfo;
import com.prinerex.bean.RequestResponse;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.resp.ModelUserInfoJava;
import com.prinerex.common.model.UserConfig;
import com.prinerex.util.PermissionDialogUtil;
import com.prinerex.view.PopupMenu;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.common.AppPaths;
import app.drawing.LoadingHelper;
import app.event.follow.NamePair;
import app.legacy.flow.DraftManager;
import app.personal.AvatarCutTask;
import app.personal.DebouncedClickListener;
import app.personal.PersonalCallback;
import app.personal.PersonalLogic;
import app.photo.PhotoChooser;
import app.util2.ActivityStackUtil;
import app.util2.BitmapUtils;
import app.util2.CountFormatter;
import app.util2.EncodeUtil;
import com.prinerex.util.NetworkUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserInfoActivity extends BaseActivity {
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult. Each edit
     * screen has its own code, so its result updates only its own field.
     */
    private static final int REQUEST_CODE_CHANGE_NICKNAME = 1;
    private static final int REQUEST_CODE_CHANGE_PWD = 2;
    private static final int REQUEST_CODE_CHANGE_EMAIL = 3;
    private static final int REQUEST_CODE_CHANGE_TEL = 4;
    private static final int REQUEST_CODE_CHANGE_SEX = 5;
    private static final int REQUEST_CODE_CHANGE_NAME = 6;
    private static final int REQUEST_CODE_CHANGE_ADDR = 7;
    private static final int REQUEST_CODE_CHANGE_TAG = 8;
    /**
     * Extra key under which edit screens return the new value. onActivityResult reads it for every
     * field except the password.
     */
    public static final String TAG_NEW_LABEL = "newlabel";
    /**
     * Extra key checked on the password result. It is only logged, and no field changes.
     */
    public static final String TAG_PWD = "pwd";
    public static final String IMAGE_UNSPECIFIED = "image/*"; //图片
    /**
     * Static flag read at the start of every onActivityResult. When it is true, it is cleared and
     * the profile is reloaded, so each time it is set it triggers at most one reload.
     */
    public static boolean mRefresh;
    private Uri imageUri;
    /**
     * These view fields are also assigned in bindViewByQsPlugin, which keeps the current value
     * whenever an id is not found in the root view.
     */
    @Bind(R.id.img_persional_skin)
    public ImageView img_persional_skin;
    @Bind(R.id.img_persionalaccount_img)
    public ImageView mImgPhoto;
    @Bind(R.id.layout_persional_change_nickname)
    public View mBtnChangeNickName;
    @Bind(R.id.layout_persional_change_pwd)
    public View mBtnChangePwd;
    @Bind(R.id.text_persional_nickname)
    public TextView mTextNickName;
    @Bind(R.id.text_persional_name)
    public TextView mTextName;
    @Bind(R.id.text_persional_sex)
    public TextView mTextSex;
    @Bind(R.id.text_persional_tel)
    public TextView mTextTel;
    @Bind(R.id.text_persional_email)
    public TextView mTextEmail;
    @Bind(R.id.text_persional_addr)
    public TextView mTextAddr;
    @Bind(R.id.text_persional_tag)
    public TextView mTextTag;
    private PhotoChooser photoChooser;
    /**
     * Profile from the last successful load, null until then. The name, sex, tag, tel, email and
     * address click handlers refuse to open an editor while it is null.
     */
    private PersinalInfo mInfo;
    /**
     * mAccountName, mAccountNickName and mIsLogin are set only by refresh, from DraftManager.
     */
    private String mAccountName;
    private String mAccountNickName;
    private boolean mIsLogin;
    /**
     * Bitmap sent as the avatar. It is kept so the success callback can show it without reloading,
     * and it is recycled in onDestroy.
     */
    private Bitmap mBitmapPortraitTemp;
    /**
     * Bitmap sent as the background. It is kept for the success callback and for the copy saved to
     * disk there, and it is recycled in onDestroy.
     */
    private Bitmap mBitmapSkinTemp;
    /**
     * True while picking an avatar, false for a background. onViewClick sets it before
     * showPickPic, and both showPickPic (crop size, title) and afterPicCut_QsThread_0 (which
     * upload runs) read it, so it must not change between the pick and the upload.
     */
    private boolean isPickHeadPicOrBg;
    /**
     * Receives the profile load and both uploads. Each handler calls super, drops the result when
     * ActivityStackUtil no longer contains this activity, and then uses runOnUiThread so all view
     * and dialog work runs on the UI thread.
     */
    private PersonalCallback mListener = new PersonalCallback() {
        @Override
        public void onPersonalInfoLoaded(final boolean success, final PersinalInfo personalInfo) {
            super.onPersonalInfoLoaded(success, personalInfo);
            // Stops here, before any view access, when ActivityStackUtil.containsActivity returns
            // false for this activity.
            if (!ActivityStackUtil.containsActivity(UserInfoActivity.this)) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The overlay is closed before any check, so it is dismissed on the failure
                    // paths too.
                    LoadingHelper.create(UserInfoActivity.this).closeLoading();
                    if (!success) {
                        QsToast.show(R.string.persinal_change_main_getinfofailed);
                        return;
                    }
                    if (personalInfo == null) {
                        QsToast.show(R.string.persinal_change_main_getinfofailed);
                        return;
                    }
                    if (personalInfo.user_email == null || personalInfo.user_email.length() <= 0) {
                        if (personalInfo.login_name != null && !personalInfo.login_name.endsWith("calligraphy.com") && !personalInfo.login_name.endsWith("handwriting.com")) {
                            if (isEmail(personalInfo.login_name)) {
                                personalInfo.user_email = personalInfo.login_name;
                            }
                        }
                    }
                    // mInfo is replaced only on success with a non-null profile, so a failed
                    // reload keeps the previous values on screen.
                    mInfo = personalInfo;
                    L.e("", "tru name =" + personalInfo.true_name);
                    refreshViewsFromServer();
                }
            });
        }

        @Override
        public void onPortraitUploaded(final boolean success, final RequestResponse resp) {
            super.onPortraitUploaded(success, resp);
            if (!ActivityStackUtil.containsActivity(UserInfoActivity.this)) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(UserInfoActivity.this).closeLoading();
                    if (!success) {
                        new AlertDialog.Builder(UserInfoActivity.this)
                                .setTitle(R.string.persinal_change_main_uploadheadfailed)
                                .setMessage(R.string.persinal_change_main_updoadfailedtip)
                                .setPositiveButton(R.string.tip_dlg_ok, null)
                                .setCancelable(false)
                                .create().show();
                        return;
                    }
                    // Even when success is true, a null response, an empty result or a result of
                    // "1" counts as a failed upload. Any other result string is treated as
                    // success.
                    if (resp == null || TextUtils.isEmpty(resp.result) || "1".equals(resp.result)) {
                        new AlertDialog.Builder(UserInfoActivity.this)
                                .setTitle(R.string.persinal_change_main_uploadheadfailed)
                                .setMessage(R.string.persinal_change_main_uploadfailed)
                                .setPositiveButton(R.string.tip_dlg_ok, null)
                                .setCancelable(false)
                                .create().show();
                        return;
                    }
                    QsToast.show(R.string.persinal_change_main_uploadhead_success);
                    // Shows the locally kept bitmap instead of fetching the new avatar from the
                    // server.
                    mImgPhoto.setImageBitmap(mBitmapPortraitTemp);
                }
            });
        }

        @Override
        public void onSkinUploaded(final boolean success, final RequestResponse resp) {
            super.onSkinUploaded(success, resp);
            if (!ActivityStackUtil.containsActivity(UserInfoActivity.this)) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(UserInfoActivity.this).closeLoading();
                    if (!success) {
                        new AlertDialog.Builder(UserInfoActivity.this)
                                .setTitle(R.string.persinal_change_main_uploadheadfailed)
                                .setMessage(R.string.persinal_change_main_updoadfailedtip)
                                .setPositiveButton(R.string.tip_dlg_ok, null)
                                .setCancelable(false)
                                .create().show();
                        return;
                    }
                    // Same result rule as the avatar upload: null, empty or "1" means failure.
                    if (resp == null || TextUtils.isEmpty(resp.result) || "1".equals(resp.result)) {
                        new AlertDialog.Builder(UserInfoActivity.this)
                                .setTitle("提示")
                                .setMessage("背景图上传失败")
                                .setPositiveButton(R.string.tip_dlg_ok, null)
                                .setCancelable(false)
                                .create().show();
                        return;
                    }
                    QsToast.show("已修改主页背景");
                    img_persional_skin.setImageBitmap(mBitmapSkinTemp);
                    // Saves the new background as a JPEG at quality 100, named by the current
                    // millisecond time under AppPaths.imgTempPath. It then posts a NamePair of
                    // resp.info and that path through QsHelper.eventPost. A failure here is only
                    // printed, and the image already set stays.
                    try {
                        String showSkinPath = AppPaths.imgTempPath + "/" + System.currentTimeMillis() + ".jpg";
                        BitmapUtils.saveBitmap(mBitmapSkinTemp, showSkinPath, 100);
                        QsHelper.eventPost(new NamePair(resp.info, showSkinPath));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Called by the PhotoChooser callback with the cropped bitmap, which it forwards to
     * afterPicCut.
     */
    private void onPhotoPicked(Bitmap bitmap) {
        L.e("test", "get bitmap ");
        afterPicCut(bitmap);
    }

    /**
     * 返回非空String
     */
    private String getLabel(boolean istel, String s) {
        L.e("", "s=" + s);
        String value;
        if (s == null || s.equals("")) {
            value = getString(R.string.persinal_change_main_notset);
        } else {
            value = s;
        }
        return value;
    }

    /**
     * 针对电话号码
     */
    private String getLabelTel(String s) {
        if (s == null || s.equals("")) {
            return getString(R.string.persinal_change_main_notbind);
        } else {
            if (mInfo.is_bind == 1) {
                return getString(R.string.persinal_change_main_notbind);
            } else {
                return s;
            }
        }
    }

    /**
     * Builds one PopupMenu.Item per string in the array resource, in the same order, setting only
     * text. An empty array gives an empty item array.
     */
    private PopupMenu.Item[] initItems(int id) {
        String[] arr = getResources().getStringArray(id);
        PopupMenu.Item[] items = new PopupMenu.Item[arr.length];
        for (int i = 0; i < arr.length; i++) {
            PopupMenu.Item d = new PopupMenu.Item();
            d.text = arr[i];
            items[i] = d;
        }
        return items;
    }

    public static boolean isEmail(String email) {
        String str = "^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Sends the current value as the "tag" extra. Concatenating with "" always gives a String, so
     * a null value arrives as the text "null".
     */
    private void jumpChangePage(String tag, Class<?> pageclass, int requestCode) {
        Intent intent = new Intent(this, pageclass);
        intent.putExtra("tag", "" + tag);
        startActivityForResult(intent, requestCode);
    }

    /**
     * When DraftManager reports a draft count of zero or less, the user is treated as logged out
     * and both names are blanked. Only the nickname is shown.
     */
    private void refresh() {
        mAccountName = DraftManager.getInstance().getAccountName();
        mAccountNickName = DraftManager.getInstance().getNikeName();
        if (DraftManager.getInstance().getDraftCount() <= 0) {
            mIsLogin = false;
            mAccountName = "";
            mAccountNickName = "";
        } else {
            mIsLogin = true;
        }
        L.e("", "mAccountName =" + mAccountName);
        L.e("", "mAccountNickName =" + mAccountNickName);
        mTextNickName.setText(mAccountNickName);
    }

    /**
     * Does nothing until a profile has loaded. Address and tag pass through getLabel and then
     * CountFormatter.truncate with 20, the same formatting onActivityResult uses after an edit. An
     * empty bg_pic falls back to the bundled header image.
     */
    private void refreshViewsFromServer() {
        if (mInfo == null) {
            return;
        }
        mTextName.setText(getLabel(false, mInfo.true_name));
        mTextEmail.setText(getLabel(false, mInfo.user_email));
        mTextSex.setText(getLabel(false, mInfo.user_gender));
        mTextTel.setText(getLabelTel(mInfo.user_phone));
        mTextAddr.setText(CountFormatter.truncate(getLabel(false, mInfo.user_address), 20));
        mTextTag.setText(CountFormatter.truncate(getLabel(false, mInfo.user_sign), 20));
        QsHelper.getImageHelper().load(mInfo.user_img_url).into(mImgPhoto);
        if (!TextUtils.isEmpty(mInfo.bg_pic)) {
            QsHelper.getImageHelper().load(mInfo.bg_pic).into(img_persional_skin);
        } else {
            img_persional_skin.setImageResource(R.mipmap.bg_header_user_main);
        }
    }

    /**
     * The chooser is created once and reused, but the crop size is set on every call because the
     * flag may have changed: 500x500 for the avatar and 750x460 for the background. Dialog item 1
     * opens the camera after the permission step, item 2 opens the album, and item 0 does nothing.
     */
    private void showPickPic() {
        if (photoChooser == null) {
            photoChooser = new PhotoChooser(this, bitmap -> {
                onPhotoPicked(bitmap);
            });
        }
        if (isPickHeadPicOrBg) {
            photoChooser.setCropSize(500, 500);
        } else {
            photoChooser.setCropSize(750, 460);
        }
        CommonDialog.Builder builder = CommonDialog.createBuilder();
        builder.setTitle(isPickHeadPicOrBg ? getString(R.string.persinal_change_main_dlg_changehead_title) : "上传背景");
        builder.setMessage(R.string.persinal_change_main_dlg_changetip);
        // item ids: 0 cancel, 1 camera, 2 gallery
        builder.setSecondButton(1, R.string.persinal_change_main_lg_capture);
        builder.setFirstButton(0, "取消");
        builder.setThirdButton(2, R.string.persinal_change_main_dlg_gallery);
        builder.setItemClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int item) {
                if (item == 1) {
                    // The camera opens only when the permission dialog reports passed. A denial
                    // ends silently.
                    PermissionDialogUtil.showPermissionDialog(UserInfoActivity.this,
                            "请授予相机权限",
                            "需要打开相机拍照功能，上传图片",
                            new PermissionDialogUtil.PermissionDialogUtilListener() {
                                @Override
                                public void onResult(boolean passed) {
                                    if (passed) {
                                        photoChooser.requestCamera();
                                    }
                                }
                            },
                            Manifest.permission.CAMERA);
                } else if (item == 2) {
                    photoChooser.openAlbum();
                }
            }
        });
        builder.showInCurrentActivity();
    }

    /**
     * Shows the cached avatar URL and nickname at once, then opens a loading overlay and requests
     * the profile. mListener closes the overlay whatever the result, and on success it replaces
     * the avatar with the server's image.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText(R.string.persinal_change_main_title);
        QsHelper.getImageHelper().load(DraftManager.getInstance().getUserPhotoUrl()).into(mImgPhoto);
        refresh();
        LoadingHelper.create(this).showLoadingByIdWithListeners(R.string.tip_loading, true, false, null, null);
        PersonalLogic.getInstance().getPersonalInfo(DraftManager.getInstance().getDraftCount(), mListener);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mRefresh) {
            mRefresh = false;
            if (NetworkUtil.isNetworkAvailable(QsHelper.getApplication())) {
                LoadingHelper.create(this).showLoadingWithListeners("", true, false, null, null);
                PersonalLogic.getInstance().getPersonalInfo(DraftManager.getInstance().getDraftCount(), mListener);
            }
        }
        // Cancelled or failed edits leave every field unchanged.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_CHANGE_NICKNAME:
                if (data != null && data.getStringExtra(TAG_NEW_LABEL) != null) {
                    String label = data.getStringExtra(TAG_NEW_LABEL);
                    mTextNickName.setText(label);
                }
                break;
            case REQUEST_CODE_CHANGE_NAME:
                if (data != null && data.getStringExtra(TAG_NEW_LABEL) != null) {
                    String label = data.getStringExtra(TAG_NEW_LABEL);
                    // Only this case checks mInfo. The email, sex, tel, address and tag cases
                    // write to mInfo directly; their editors open only from click handlers that
                    // require mInfo to be non-null.
                    if (mInfo != null) {
                        mInfo.true_name = label;
                    }
                    mTextName.setText(label);
                }
                break;
            case REQUEST_CODE_CHANGE_PWD:
                if (data != null && data.getStringExtra(TAG_PWD) != null) {
                    L.e("", "new pwd set");
                }
                break;
            case REQUEST_CODE_CHANGE_EMAIL:
                if (data != null && data.getStringExtra(TAG_NEW_LABEL) != null) {
                    String label = data.getStringExtra(TAG_NEW_LABEL);
                    mInfo.user_email = label;
                    mTextEmail.setText(label);
                }
                break;
            case REQUEST_CODE_CHANGE_SEX:
                if (data != null && data.getStringExtra(TAG_NEW_LABEL) != null) {
                    String label = data.getStringExtra(TAG_NEW_LABEL);
                    mInfo.user_gender = label;
                    mTextSex.setText(label);
                }
                break;
            case REQUEST_CODE_CHANGE_TEL:
                if (data != null && data.getStringExtra(TAG_NEW_LABEL) != null) {
                    // Besides setting the number, is_bind is set to 0. getLabelTel then shows the
                    // number, and the next tel click opens the change-bind screen instead of the
                    // bind screen.
                    String label = data.getStringExtra(TAG_NEW_LABEL);
                    mInfo.user_phone = label;
                    mTextTel.setText(label);
                    mInfo.is_bind = 0;
                    // For utype 2, the new phone is also pushed into UserConfig through a
                    // ModelUserInfoJava that carries the current user id.
                    if (mInfo.utype == 2) {
                        ModelUserInfoJava java = new ModelUserInfoJava();
                        ModelUserInfoJava.ModelUserInfos data1 = new ModelUserInfoJava.ModelUserInfos();
                        java.data = data1;
                        data1.phone = label;
                        data1.userId = UserConfig.getInstance().getUserId();
                        UserConfig.getInstance().updateUserInfo(java);
                    }
                }
                break;
            case REQUEST_CODE_CHANGE_ADDR:
                if (data != null && data.getStringExtra(TAG_NEW_LABEL) != null) {
                    String label = data.getStringExtra(TAG_NEW_LABEL);
                    mInfo.user_address = label;
                    // Re-applies the not-set fallback and the 20 limit so the row matches
                    // refreshViewsFromServer.
                    mTextAddr.setText(CountFormatter.truncate(getLabel(false, label), 20));
                }
                break;
            case REQUEST_CODE_CHANGE_TAG:
                if (data != null && data.getStringExtra(TAG_NEW_LABEL) != null) {
                    String label = data.getStringExtra(TAG_NEW_LABEL);
                    mInfo.user_sign = label;
                    mTextTag.setText(CountFormatter.truncate(getLabel(false, label), 20));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mBitmapPortraitTemp != null) {
                mBitmapPortraitTemp.recycle();
            }
            if (mBitmapSkinTemp != null) {
                mBitmapSkinTemp.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @OnClick({R.id.layout_persionalaccount_img, R.id.vg_actionbar_left,
            R.id.layout_persional_change_nickname,
            R.id.layout_persional_change_pwd,
            R.id.layout_persional_change_name,
            R.id.layout_persional_change_sex,
            R.id.layout_persional_change_tel,
            R.id.layout_persional_change_email,
            R.id.layout_persional_change_addr,
            R.id.layout_persional_skin,
            R.id.layout_persional_change_tag
    })
    public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.layout_persionalaccount_img:
                L.v("", "photo=" + DraftManager.getInstance().getUserPhotoUrl());
                if (!NetworkUtil.isNetworkAvailable(QsHelper.getApplication())) {
                    QsToast.show(R.string.persinal_change_main_changehead_error);
                    return;
                } else {
                    isPickHeadPicOrBg = true;
                    showPickPic();
                }
                break;
            case R.id.layout_persional_skin:
                if (!NetworkUtil.isNetworkAvailable(QsHelper.getApplication())) {
                    QsToast.show(R.string.persinal_change_main_changehead_error);
                    return;
                } else {
                    isPickHeadPicOrBg = false;
                    showPickPic();
                }
                break;
            case R.id.vg_actionbar_left:
                finish();
                break;
            case R.id.layout_persional_change_nickname:
                if (!NetworkUtil.isNetworkAvailable(QsHelper.getApplication())) {
                    QsToast.show(R.string.network_bad);
                    return;
                } else {
                    Intent intent = new Intent(UserInfoActivity.this, EditInfoChangeNickNameActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_CHANGE_NICKNAME);
                }
                break;
            case R.id.layout_persional_change_pwd:
                if (!NetworkUtil.isNetworkAvailable(QsHelper.getApplication())) {
                    QsToast.show(R.string.network_bad);
                    return;
                } else {
                    Intent intent = new Intent(UserInfoActivity.this, EditInfoChangePwdActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_CHANGE_PWD);
                }
                break;
            case R.id.layout_persional_change_name:
                if (mInfo == null) {
                    QsToast.show(R.string.persinal_change_main_cannotchange);
                    return;
                }
                jumpChangePage(mInfo.true_name, EditInfoChangeNameActivity.class, REQUEST_CODE_CHANGE_NAME);
                break;
            case R.id.layout_persional_change_sex:
                if (mInfo == null) {
                    QsToast.show(R.string.persinal_change_main_cannotchange);
                    return;
                }
                jumpChangePage(mInfo.user_gender, EditInfoChangeSexActivity.class, REQUEST_CODE_CHANGE_SEX);
                break;
            case R.id.layout_persional_change_tag:
                if (mInfo == null) {
                    QsToast.show(R.string.persinal_change_main_cannotchange);
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(QsHelper.getApplication())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                // Substitutes an empty string so the editor never receives the text "null".
                jumpChangePage(mInfo.user_sign != null ? mInfo.user_sign : "", EditInfoChangeTagActivity.class, REQUEST_CODE_CHANGE_TAG);
                break;
            case R.id.layout_persional_change_tel:
                if (mInfo == null) {
                    QsToast.show(R.string.persinal_change_main_cannotbind);
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(QsHelper.getApplication())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                // is_bind 0 opens the change-bind screen with the current phone, and 1 opens the
                // bind screen. Any other value does nothing.
                switch (mInfo.is_bind) {
                    case 0:
                        Intent intent = new Intent(UserInfoActivity.this, ActivitySettingsChangeBind.class);
                        intent.putExtra("phone", "" + mInfo.user_phone);
                        startActivityForResult(intent, REQUEST_CODE_CHANGE_TEL);
                        break;
                    case 1:
                        startActivityForResult(new Intent(UserInfoActivity.this, ActivitySettingsBind.class), REQUEST_CODE_CHANGE_TEL);
                        break;
                }
                break;
            case R.id.layout_persional_change_email:
                if (mInfo == null) {
                    QsToast.show(R.string.persinal_change_main_cannotchange);
                    return;
                }
                jumpChangePage(mInfo.user_email, EditInfoChangeEmailActivity.class, REQUEST_CODE_CHANGE_EMAIL);
                break;
            case R.id.layout_persional_change_addr:
                if (mInfo == null) {
                    QsToast.show(R.string.persinal_change_main_cannotchange);
                    return;
                }
                jumpChangePage(mInfo.user_address, EditInfoChangeAddrActivity.class, REQUEST_CODE_CHANGE_ADDR);
                break;
            default:
                break;
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void afterPicCut(Bitmap bitmap) {
        QsThreadPollHelper.post(new AvatarCutTask(this, bitmap));
    }

    /**
     * Uploads the cropped bitmap as the avatar or as the home page background.
     */
    public void afterPicCut_QsThread_0(Bitmap photo) {
        // A null photo gives an error toast. With no network, a dialog is shown and the method
        // returns before any overlay opens.
        if (photo != null) {
            if (!NetworkUtil.isNetworkAvailable(QsHelper.getApplication())) {
                new AlertDialog.Builder(UserInfoActivity.this)
                        .setTitle(R.string.tip_dlg_title)
                        .setMessage(R.string.persinal_change_main_changehead_errorr)
                        .setPositiveButton(R.string.tip_dlg_ok, null)
                        .setCancelable(false)
                        .create().show();
                return;
            }
            try {
                L.e("", "photo1.w=" + photo.getWidth() + "  h=" + photo.getHeight());
                if (isPickHeadPicOrBg) {
                    LoadingHelper.create(this).showLoadingByIdWithListeners(R.string.persinal_change_main_doing_changehead, false, true, null, null);
                    // The bitmap is stored before the upload starts so onPortraitUploaded can
                    // display it. Compression at 80 and encoding happen inside the try, so a
                    // failure there falls into the catch.
                    mBitmapPortraitTemp = photo;
                    PersonalLogic.getInstance().uploadUserPortrait(DraftManager.getInstance().getDraftCount(), EncodeUtil.encode(BitmapUtils.compress(photo, 80)), mListener);
                } else {
                    LoadingHelper.create(this).showLoadingWithListeners("正在上传背景图片", false, true, null, null);
                    mBitmapSkinTemp = photo;
                    PersonalLogic.getInstance().uploadUserSkin(DraftManager.getInstance().getDraftCount(), EncodeUtil.encode(BitmapUtils.compress(photo, 80)), mListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The toast text follows the same flag, giving the avatar resource or the
                // background message.
                QsToast.show(isPickHeadPicOrBg ? getString(R.string.persinal_change_main_changehead_er) : "暂时无法更改背景图片");
            }
        } else {
            QsToast.show(R.string.persinal_change_main_getpicerror);
        }
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @SuppressWarnings("all")
    @Override
    public void bindViewByQsPlugin(View rootView) {
        // Returns after super when there is no root view. Each id is looked up again, and a field
        // is replaced only when the view is found, so existing @Bind values survive missing ids.
        super.bindViewByQsPlugin(rootView);
        if (rootView == null) return;
        ImageView img_persional_skin = rootView.findViewById(R.id.img_persional_skin);
        if (img_persional_skin != null) this.img_persional_skin = img_persional_skin;
        ImageView mImgPhoto = rootView.findViewById(R.id.img_persionalaccount_img);
        if (mImgPhoto != null) this.mImgPhoto = mImgPhoto;
        View mBtnChangeNickName = rootView.findViewById(R.id.layout_persional_change_nickname);
        if (mBtnChangeNickName != null) this.mBtnChangeNickName = mBtnChangeNickName;
        View mBtnChangePwd = rootView.findViewById(R.id.layout_persional_change_pwd);
        if (mBtnChangePwd != null) this.mBtnChangePwd = mBtnChangePwd;
        TextView mTextNickName = rootView.findViewById(R.id.text_persional_nickname);
        if (mTextNickName != null) this.mTextNickName = mTextNickName;
        TextView mTextName = rootView.findViewById(R.id.text_persional_name);
        if (mTextName != null) this.mTextName = mTextName;
        TextView mTextSex = rootView.findViewById(R.id.text_persional_sex);
        if (mTextSex != null) this.mTextSex = mTextSex;
        TextView mTextTel = rootView.findViewById(R.id.text_persional_tel);
        if (mTextTel != null) this.mTextTel = mTextTel;
        TextView mTextEmail = rootView.findViewById(R.id.text_persional_email);
        if (mTextEmail != null) this.mTextEmail = mTextEmail;
        TextView mTextAddr = rootView.findViewById(R.id.text_persional_addr);
        if (mTextAddr != null) this.mTextAddr = mTextAddr;
        TextView mTextTag = rootView.findViewById(R.id.text_persional_tag);
        if (mTextTag != null) this.mTextTag = mTextTag;

        // One DebouncedClickListener built around this activity is shared by every clickable row
        // below, so all of them go through the same instance.
        DebouncedClickListener clickListener = new DebouncedClickListener(this);
        View rlChangeSkinPic = rootView.findViewById(R.id.layout_persional_skin);
        if (rlChangeSkinPic != null) rlChangeSkinPic.setOnClickListener(clickListener);
        View rlChangeImgPic = rootView.findViewById(R.id.layout_persionalaccount_img);
        if (rlChangeImgPic != null) rlChangeImgPic.setOnClickListener(clickListener);
        View backText = rootView.findViewById(R.id.vg_actionbar_left);
        if (backText != null) backText.setOnClickListener(clickListener);
        // Uses the local just looked up, which is null when the layout lacks that id, in which
        // case no listener is set.
        if (mBtnChangeNickName != null) mBtnChangeNickName.setOnClickListener(clickListener);
        View mBtnChangeDesc = rootView.findViewById(R.id.layout_persional_change_tag);
        if (mBtnChangeDesc != null) mBtnChangeDesc.setOnClickListener(clickListener);
        if (mBtnChangePwd != null) mBtnChangePwd.setOnClickListener(clickListener);
        View mBtnChangeName = rootView.findViewById(R.id.layout_persional_change_name);
        if (mBtnChangeName != null) mBtnChangeName.setOnClickListener(clickListener);
        View mBtnChangeSex = rootView.findViewById(R.id.layout_persional_change_sex);
        if (mBtnChangeSex != null) mBtnChangeSex.setOnClickListener(clickListener);
        View mBtnChangeTel = rootView.findViewById(R.id.layout_persional_change_tel);
        if (mBtnChangeTel != null) mBtnChangeTel.setOnClickListener(clickListener);
        View mBtnChangeEmail = rootView.findViewById(R.id.layout_persional_change_email);
        if (mBtnChangeEmail != null) mBtnChangeEmail.setOnClickListener(clickListener);
        View mBtnChangeAddr = rootView.findViewById(R.id.layout_persional_change_addr);
        if (mBtnChangeAddr != null) mBtnChangeAddr.setOnClickListener(clickListener);
    }
}
