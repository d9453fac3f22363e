/*
 * Shows and edits the signed-in user's profile: account name, nickname, real name, gender, phone,
 * email, address, signature and portrait. onCreate fills the account and nickname rows from
 * CurrentUserInfoContainer, then asks MineInfoLoader for the server profile. mListener receives
 * that profile, keeps it in mInfo and redraws the server-backed rows. Each row tap starts an
 * editing screen for a result, and onActivityResult writes the returned value back into mInfo and
 * the row text and raises the refresh flags of the two personal list screens. The portrait goes
 * from the gallery or the camera, through the system crop into imageUri, then is decoded and
 * uploaded through MineInfoLoader, and the outcome comes back to the same listener.
 */
package com.prinerex.function.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.gui.RegisterPage;

import com.prinerex.AppConfig;
import app.common.AppLog;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.BindUnbindTelResult;
import com.prinerex.bean.PersinalInfo;
import com.prinerex.bean.RequestResponse;
import com.prinerex.commonlogic.BindUnbindTelCallback;
import com.prinerex.commonlogic.TelBindService;
import com.prinerex.function.persionalmain.PersonalMainActivityNew;
import com.prinerex.function.persionalmain.PersonalSecondListActivity;
import com.prinerex.login.ActivityOldPhoneSetPwd;
import com.prinerex.login.ActivitySettingsBind;
import com.prinerex.login.ActivitySettingsChangeBind;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.old.authentication.AuthCallback;
import com.prinerex.util.ActivityHelper;
import app.util2.BitmapUtils;
import app.util2.EncodeUtil;
import com.prinerex.util.ImageOptions;
import com.prinerex.util.NetworkUtil;
import com.prinerex.util.PageTracker;
import app.util2.CountFormatter;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.PopupMenu;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Pattern;

/*
 * persinal account info main
 * 
 */
public class EditInfoMainActivity extends Activity implements View.OnClickListener {
    /**
     * Request codes for the edit screens. onActivityResult switches on them, so they must stay
     * distinct from each other and from the photo codes 42 to 44.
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
     * Static flag checked at the top of onActivityResult. When it is true as any result arrives,
     * it is cleared and the profile is reloaded from the server if the network is up. This class
     * only ever clears it.
     */
    public static boolean mRefresh = false;
    
    /**
     * File target for the cropped portrait. Either dialog button sets it before its picker starts,
     * it is handed to the crop as its output, and it is read back when the crop returns. It is
     * saved and restored across recreation because the camera or crop app can outlive this
     * activity instance.
     */
    private Uri imageUri = null;
    public static final int REQUEST_CODE_PHOTO_CAPTURE = 42;
    public static final int REQUEST_CODE_PHOTO_GALLERY = 43;
    public static final int REQUEST_CODE_PHOTO_CUT = 44;
    /**
     * MIME filter for the gallery pick intent, matching every image type.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    
    private RelativeLayout mBtnChangeName = null;
    private RelativeLayout mBtnChangeSex = null;
    private RelativeLayout mBtnChangeTel = null;
    private View mBtnChangeTelLine = null;
    private RelativeLayout mBtnChangeEmail = null;
    private RelativeLayout mBtnChangeAddr = null;
    private RelativeLayout mBtnChangeTag = null;
    private RelativeLayout mBtnImg = null;
    
    private TextView mTextName = null;
    private TextView mTextSex = null;
    private TextView mTextTel = null;
    private TextView mTextEmail = null;
    private TextView mTextAddr = null;
    private TextView mTextTag = null;
    private ImageView mImgPhoto = null;
    
    /**
     * Server profile, null until the first successful onInfoResult. The name, sex, email, address
     * and tag rows refuse to open while it is null. Results update it in place, so later edits
     * start from the new value.
     */
    private PersinalInfo mInfo = null;
    
    private RelativeLayout mBtnAccount = null;
    private TextView mTextAccount = null;
    
    private RelativeLayout mBtnChangeNickName = null;
    private TextView mTextNickName = null;
    
    private RelativeLayout mBtnChangePwd = null;
    
    /**
     * Decoded cropped portrait, held from the upload call until its result. It is shown in the
     * image view only when the upload succeeds, and it is recycled in onDestroy.
     */
    private Bitmap mBitmapPortraitTemp = null;
    
    /**
     * Extra keys read from the edit screens' result intents. The new value arrives under
     * TAG_NEW_LABEL, and TAG_PWD is only checked for presence and logged.
     */
    public static final String TAG_NEW_LABEL = "newlabel";
    public static final String TAG_PWD = "pwd";
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else, so a crop result delivered to a recreated instance still
        // finds its output file.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        
        // The custom title feature has to be requested before setContentView, and the title layout
        // set after it. Android rejects requestWindowFeature once content has been set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_persional_editinfo);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);
        // Paired with unregister in onDestroy. The listener callbacks consult
        // ActivityHelper.isActivityValid before they touch any view.
        ActivityHelper.register(this);
        mBtnAccount = (RelativeLayout)findViewById(R.id.layout_persional_account);
        mBtnChangeNickName = (RelativeLayout)findViewById(R.id.layout_persional_change_nickname);
        mBtnChangePwd = (RelativeLayout)findViewById(R.id.layout_persional_change_pwd);
        mBtnImg = (RelativeLayout)findViewById(R.id.layout_persionalaccount_img);
        
        mBtnChangeName = (RelativeLayout)findViewById(R.id.layout_persional_change_name);
        mBtnChangeSex = (RelativeLayout)findViewById(R.id.layout_persional_change_sex);
        mBtnChangeTel = (RelativeLayout)findViewById(R.id.layout_persional_change_tel);
        mBtnChangeTelLine = findViewById(R.id.layout_persional_change_tel_line);
        mBtnChangeEmail = (RelativeLayout)findViewById(R.id.layout_persional_change_email);
        mBtnChangeAddr = (RelativeLayout)findViewById(R.id.layout_persional_change_addr);
        mBtnChangeTag = (RelativeLayout)findViewById(R.id.layout_persional_change_tag);
        
        mImgPhoto = (ImageView)findViewById(R.id.img_persionalaccount_img);
        mTextAccount = (TextView)findViewById(R.id.text_persional_acount);
        mTextNickName = (TextView)findViewById(R.id.text_persional_nickname);
        mTextName = (TextView)findViewById(R.id.text_persional_name);
        mTextSex = (TextView)findViewById(R.id.text_persional_sex);
        mTextTel = (TextView)findViewById(R.id.text_persional_tel);
        mTextEmail = (TextView)findViewById(R.id.text_persional_email);
        mTextAddr = (TextView)findViewById(R.id.text_persional_addr);
        mTextTag = (TextView)findViewById(R.id.text_persional_tag);

        TextView tvTitle = (TextView)findViewById(R.id.head_name_text);
        tvTitle.setText(R.string.persinal_change_main_title);
        
        // Shows the cached portrait URL at once. The server profile load below never touches the
        // portrait.
        ImageLoader.getInstance().displayImage(CurrentUserInfoContainer.getInstance().getPhotoUrl(), mImgPhoto, ImageOptions.getInstance().getDisplayOptions(), null);
        
        findViewById(R.id.head_left_layout).setOnClickListener(this);
        mBtnImg.setOnClickListener(this);
        mBtnAccount.setOnClickListener(this);
        mBtnChangeNickName.setOnClickListener(this);
        mBtnChangePwd.setOnClickListener(this);
        mBtnChangeName.setOnClickListener(this);
        mBtnChangeSex.setOnClickListener(this);
        mBtnChangeTel.setOnClickListener(this);
        mBtnChangeEmail.setOnClickListener(this);
        mBtnChangeAddr.setOnClickListener(this);
        mBtnChangeTag.setOnClickListener(this);
        
        // refresh runs before the server load, so account and nickname appear from local data
        // while the loading dialog is up.
        refresh();
        
        // mListener is a field initialiser, so it already exists here even though it is declared
        // further down. Whichever listener callback answers dismisses this dialog.
        LoadingDialog.getInstance(this).show(R.string.tip_loading, true, false, null, null);
        MineInfoLoader.getInstance().load(CurrentUserInfoContainer.getInstance().getUserId(), mListener);    
    }
    
    
    /**
     * Set by refresh from the stored user id and decides which rows are visible.
     */
    private boolean mIsLogin = false;
    
    /**
     * A user id of zero or below counts as logged out: both names are blanked, the nickname and
     * password rows and their divider lines are hidden, and the account row is enabled so a tap
     * starts the login flow. When logged in, the account row is disabled, and a disabled view does
     * not pass taps on to onClick.
     */
    private void refresh() {
        mAccountName = CurrentUserInfoContainer.getInstance().getLoginName();
        mAccountNickName = CurrentUserInfoContainer.getInstance().getName();
        
        if (CurrentUserInfoContainer.getInstance().getUserId() <= 0) {
            mIsLogin = false;
            mAccountName = "";
            mAccountNickName = "";
        } else {
            mIsLogin = true;
        }
        

        AppLog.info("", "mAccountName ="+ mAccountName);
        
        AppLog.info("", "mAccountNickName ="+ mAccountNickName);
        // Shows the values chosen above, so a logged-out user sees empty account and nickname
        // texts even if the container still holds names.
        mTextAccount.setText(mAccountName);
        mTextNickName.setText(mAccountNickName);
        
        if (!mIsLogin) {
            mBtnChangeNickName.setVisibility(View.GONE);
            mBtnChangePwd.setVisibility(View.GONE);
            
            findViewById(R.id.line_persional_chage_nickname).setVisibility(View.GONE);
            findViewById(R.id.line_persional_chage_pwd).setVisibility(View.GONE);
            
            mBtnAccount.setEnabled(true);
        } else {
            mBtnChangeNickName.setVisibility(View.VISIBLE);
            mBtnChangePwd.setVisibility(View.VISIBLE);
            
            findViewById(R.id.line_persional_chage_nickname).setVisibility(View.VISIBLE);
            findViewById(R.id.line_persional_chage_pwd).setVisibility(View.VISIBLE);
            
            mBtnAccount.setEnabled(false);
        }
    }
    
    /**
     * Fills the server-backed rows and does nothing until mInfo is set. The phone goes through
     * getLabelTel because its text depends on is_bind; the other rows go through getLabel's
     * not-set substitution.
     */
    private void refreshViewsFromServer() {
        if (mInfo != null) {
            mTextName.setText(getLabel(false, mInfo.true_name));
            mTextEmail.setText(getLabel(false, mInfo.user_email));
            mTextSex.setText(getLabel(false, mInfo.user_gender));

            mTextTel.setText(getLabelTel(mInfo.user_phone));
            // Address and signature are shortened with CountFormatter.truncate at 20 after the
            // not-set substitution. The result handlers repeat the same call so both paths display
            // alike.
            mTextAddr.setText(CountFormatter.truncate(getLabel(false, mInfo.user_address), 20));
            mTextTag.setText(CountFormatter.truncate(getLabel(false, mInfo.user_sign), 20));
        }
    }
    
    /**
     * A null or empty phone shows the not-bound text. Otherwise is_bind decides: 1 shows not-bound
     * even when a number is stored, and any other value shows the number. Example: phone "123"
     * with is_bind 0 gives "123", and with is_bind 1 gives the not-bound string. The method reads
     * mInfo, so it may only run once mInfo is set.
     */
    private String getLabelTel(String tel) {
        String showTel = "";
        if (tel == null || tel.equals("")) {
            showTel = getString(R.string.persinal_change_main_notbind);
        } else {
            if (mInfo.is_bind == 1) {
                showTel = getString(R.string.persinal_change_main_notbind);
            } else {
                showTel = tel;
            }
        }
        
        return showTel;
    }
    
    /**
     * Replaces null or empty input with the not-set resource text and returns anything else
     * unchanged. Example: null gives the not-set string, "abc" gives "abc". The isTel argument
     * does not affect the result.
     */
    private String getLabel(boolean isTel, String s) {
        String str = null;
        AppLog.info("", "s="+ s);
        if (s == null || s.equals("")) {
            str = getString(R.string.persinal_change_main_notset);
        } else {
            str = s;
        }
        
        return str;
    }
    
    /**
     * Opens the system crop screen on uri with a 1:1 aspect and a 500 by 500 output. Because
     * return-data is false, the cropped image is not returned in the intent. It is written as JPEG
     * to imageUri, which must already be set. The result comes back under REQUEST_CODE_PHOTO_CUT.
     */
    public void startPhotoZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);

        intent.putExtra("return-data", false);
        
        intent.putExtra("scale", true);     // 保持原有比例不会拉伸
        intent.putExtra("scaleUpIfNeeded", true);       // 允许调整
        
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_CODE_PHOTO_CUT);
    }

    @Override
    public void onClick(View v) {
        // Each row checks its own preconditions before leaving this screen. The profile-backed
        // rows need mInfo, and most rows also need a network connection, answering with a toast
        // when one is missing.
        switch(v.getId()) {
            case R.id.head_left_layout:
                finish();
                break;
            case R.id.layout_persionalaccount_img: {
                AppLog.debug("", "photo=" + CurrentUserInfoContainer.getInstance().getPhotoUrl());
                
                // The portrait change needs the network before the source dialog even opens,
                // because the result is always uploaded.
                if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    showPickPortraitDlg();
                } else {
                    ToastUtil.show(EditInfoMainActivity.this, R.string.persinal_change_main_changehead_error, ToastUtil.DURATION_SHORT);
                }
            } 
                break;
            case R.id.layout_persional_change_nickname: {
                if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    Intent intentNickname = new Intent(this, EditInfoChangeNickNameActivity.class);
                    startActivityForResult(intentNickname, REQUEST_CODE_CHANGE_NICKNAME);
                } else {
                    ToastUtil.show(this, R.string.network_bad, ToastUtil.DURATION_SHORT);
                }
            }  
                break;
            // A null signature is turned into "" before the jump. Otherwise jumpChangePage's
            // concatenation would hand the editor the text "null".
            case R.id.layout_persional_change_tag: {
                if (mInfo == null) {
                    ToastUtil.show(EditInfoMainActivity.this, R.string.persinal_change_main_cannotchange, ToastUtil.DURATION_SHORT);
                    return;
                }
                
                if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    String tag = (mInfo.user_sign == null ? "" : mInfo.user_sign);
                    jumpChangePage(tag, EditInfoChangeTagActivity.class, REQUEST_CODE_CHANGE_TAG);
                } else {
                    ToastUtil.show(this, R.string.network_bad, ToastUtil.DURATION_SHORT);
                }
            }  
                break;
            // The account row is only clickable when logged out (see refresh). checkLogin runs the
            // login flow. On success the phone from the callback opens ActivityOldPhoneSetPwd, and
            // refresh runs on every result so the rows match the new login state.
            case R.id.layout_persional_account: {
                if (!CurrentUserInfoContainer.getInstance().checkLogin(this, new AuthCallback() {
                    @Override
                    public void onResult(boolean success, String phone) {
                        super.onResult(success, phone);  
                        if (success) {
                            Intent intentNickname = new Intent(EditInfoMainActivity.this, ActivityOldPhoneSetPwd.class);
                            intentNickname.putExtra("phone", ""+phone);
                            startActivity(intentNickname);                             
                        }
                        
                        refresh();
                    }
                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }
                })) {
                }
            }
                break;
            case R.id.layout_persional_change_pwd: {
                if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    Intent intentPwd = new Intent(this, EditInfoChangePwdActivity.class);
                    startActivityForResult(intentPwd, REQUEST_CODE_CHANGE_PWD);
                }else {
                    ToastUtil.show(this, R.string.network_bad, ToastUtil.DURATION_SHORT);
                }
            }
                break;
            // The name and sex rows check only mInfo, not the network, before opening their
            // editors.
            case R.id.layout_persional_change_name: {
                if (mInfo == null) {
                    ToastUtil.show(EditInfoMainActivity.this, R.string.persinal_change_main_cannotchange, ToastUtil.DURATION_SHORT);
                    return;
                }
                
                jumpChangePage(mInfo.true_name, EditInfoChangeNameActivity.class, REQUEST_CODE_CHANGE_NAME);
                    
            }
                break;
            case R.id.layout_persional_change_sex: {
                if (mInfo == null) {
                    ToastUtil.show(EditInfoMainActivity.this, R.string.persinal_change_main_cannotchange, ToastUtil.DURATION_SHORT);
                    return;
                }
                
                jumpChangePage(mInfo.user_gender, EditInfoChangeSexActivity.class, REQUEST_CODE_CHANGE_SEX);
                    
            }
                break;
            // is_bind 0 opens the change-bind screen with the current number, and 1 opens the bind
            // screen. Any other value does nothing. Both screens report back under
            // REQUEST_CODE_CHANGE_TEL.
            case R.id.layout_persional_change_tel: {
                if (mInfo != null) {
                    if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                        switch(mInfo.is_bind) {
                            case 0: {
                                Intent intent = new Intent(this, ActivitySettingsChangeBind.class);
                                intent.putExtra("phone", ""+mInfo.user_phone);
                                startActivityForResult(intent, REQUEST_CODE_CHANGE_TEL);
                            }
                                break;
                            case 1:
                                Intent intent = new Intent(this, ActivitySettingsBind.class);
                                startActivityForResult(intent, REQUEST_CODE_CHANGE_TEL);
                                break;
                        }   
                    } else {
                        ToastUtil.show(this, R.string.network_bad, ToastUtil.DURATION_SHORT);
                    }
                } else {
                    ToastUtil.show(EditInfoMainActivity.this, R.string.persinal_change_main_cannotbind, ToastUtil.DURATION_SHORT);
                }
            }
                break;
            case R.id.layout_persional_change_email: {
                if (mInfo == null) {
                    ToastUtil.show(EditInfoMainActivity.this, R.string.persinal_change_main_cannotchange, ToastUtil.DURATION_SHORT);
                    return;
                }
                
                jumpChangePage(mInfo.user_email, EditInfoChangeEmailActivity.class, REQUEST_CODE_CHANGE_EMAIL);
                    
            }
                break;
            case R.id.layout_persional_change_addr: {
                if (mInfo == null) {
                    ToastUtil.show(EditInfoMainActivity.this, R.string.persinal_change_main_cannotchange, ToastUtil.DURATION_SHORT);
                    return;
                }
                
                jumpChangePage(mInfo.user_address, EditInfoChangeAddrActivity.class, REQUEST_CODE_CHANGE_ADDR);
                    
            }
                break;
            default:
                break;
        }
    }
    
    /**
     * Hands the current value to the editor as the "tag" extra. The "" + concatenation means a
     * null label arrives as the text "null".
     */
    private void jumpChangePage(String oldLabel, Class<?> cls, int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("tag", ""+oldLabel);
        startActivityForResult(intent, requestCode);
    }
    
    /**
     * Both sources first point imageUri at AppConfig.cropImagePath and create its parent folder,
     * so the crop has somewhere to write. The gallery picks from external images and returns a
     * content uri. The camera writes its shot to AppConfig.captureImagePath, which
     * onActivityResult then feeds to the crop. The dialog is not cancellable, so only the cancel
     * button closes it without action.
     */
    private void showPickPortraitDlg() {
        new AlertDialog.Builder(this).setTitle(R.string.persinal_change_main_dlg_changehead_title)
        .setMessage(R.string.persinal_change_main_dlg_changetip)
        .setPositiveButton(R.string.persinal_change_main_dlg_gallery, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
             // 调用相册
                File bookDir = new File(AppConfig.cropImagePath);
                if (!bookDir.getParentFile().exists()) {
                    bookDir.getParentFile().mkdirs();
                }
                imageUri = Uri.fromFile(bookDir);
                Intent gallery = new Intent(Intent.ACTION_PICK,null);
                gallery.setDataAndType(MediaStore.Images. Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                
                startActivityForResult(gallery, REQUEST_CODE_PHOTO_GALLERY);
            }
        }).setNeutralButton(R.string.persinal_change_main_lg_capture, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File bookDir = new File(AppConfig.cropImagePath);
                if (!bookDir.getParentFile().exists()) {
                    bookDir.getParentFile().mkdirs();
                }
                imageUri = Uri.fromFile(bookDir);
                
                // 调用相机
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                
                File bookDir2 = new File(AppConfig.captureImagePath);
                if (!bookDir2.getParentFile().exists()) {
                    bookDir2.getParentFile().mkdirs();
                }
                // Because the camera is told where to write via EXTRA_OUTPUT, its result carries
                // no image, and onActivityResult rebuilds the same path.
                capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(bookDir2));
                startActivityForResult(capture, REQUEST_CODE_PHOTO_CAPTURE);
            }
        }).setNegativeButton(R.string.tip_str_cancel, null).setCancelable(false).create().show();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking and Umeng analytics are paired with the matching calls in onPause.
        PageTracker.resume(this);
        
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPause(this);
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the crop target across recreation; it is read back at the start of onCreate.
        outState.putParcelable("imageUri", imageUri);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.unregister(this);
        
        // recycle frees the held portrait's pixels. The field is not reset to null afterwards, so
        // this must stay its last use.
        try {
            if (mBitmapPortraitTemp != null) {
                mBitmapPortraitTemp.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Receives MineInfoLoader results for both the profile load and the portrait upload. Each
     * callback returns early when the activity is no longer valid. Otherwise it posts to the UI
     * thread, dismisses the loading dialog and reports.
     */
    private MineInfoListener mListener = new MineInfoListener() {

        @Override
        public void onUploadResult(final boolean success, final RequestResponse requestResponse) {
            super.onUploadResult(success, requestResponse);
            
            if (!ActivityHelper.isActivityValid(EditInfoMainActivity.this)) {
                return;
            }
            
             runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.getInstance(EditInfoMainActivity.this).dismiss();
                    // A request-level failure and a server-rejected upload show different
                    // messages. In both cases the image view keeps the old portrait.
                    if (!success) {
                        new AlertDialog.Builder(EditInfoMainActivity.this).setTitle(R.string.persinal_change_main_uploadheadfailed)
                        .setMessage(R.string.persinal_change_main_updoadfailedtip)
                        .setPositiveButton(R.string.tip_dlg_ok, null).setCancelable(false).create().show();
                    } else {
                        // Even a successful request counts as a failure when the response is
                        // missing, its result is empty, or its result equals "1". Any other result
                        // value is treated as success. Example: result "0" shows the success toast
                        // and the new portrait.
                        if (requestResponse == null || TextUtils.isEmpty(requestResponse.result) || "1".equals(requestResponse.result)) {
                            new AlertDialog.Builder(EditInfoMainActivity.this).setTitle(R.string.persinal_change_main_uploadheadfailed)
                            .setMessage(R.string.persinal_change_main_uploadfailed)
                            .setPositiveButton(R.string.tip_dlg_ok, null).setCancelable(false).create().show();
                        } else {
                            ToastUtil.show(EditInfoMainActivity.this, R.string.persinal_change_main_uploadhead_success, ToastUtil.DURATION_SHORT);
                            // Shows the bitmap kept at upload time instead of fetching the
                            // portrait again, then flags the two personal screens to refresh.
                            mImgPhoto.setImageBitmap(mBitmapPortraitTemp);
                            
                            PersonalMainActivityNew.mRefresh = true;
                            PersonalSecondListActivity.mRefresh = true;
                        }
                    }
                }
            });
        }

        @Override
        public void onInfoResult(final boolean success, final PersinalInfo info) {
            super.onInfoResult(success, info);
            
            if (!ActivityHelper.isActivityValid(EditInfoMainActivity.this)) {
                return;
            }
            
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.getInstance(EditInfoMainActivity.this).dismiss();
                    // A failed request and a null profile show the same toast and leave mInfo and
                    // the rows as they were.
                    if (!success){
                        ToastUtil.show(EditInfoMainActivity.this, R.string.persinal_change_main_getinfofailed, ToastUtil.DURATION_SHORT);
                    } else {
                        if (info == null) {
                            ToastUtil.show(EditInfoMainActivity.this, R.string.persinal_change_main_getinfofailed, ToastUtil.DURATION_SHORT);
                        } else {
                            if (info.user_email == null || info.user_email.length() <= 0) {
                                if (info.login_name != null && 
                                        !info.login_name.endsWith("calligraphy.com") &&
                                        !info.login_name.endsWith("handwriting.com") &&
                                        isEmail(info.login_name) ) {
                                    info.user_email = info.login_name;
                                }
                            }
                            
                            // mInfo is replaced only by a non-null successful result, so a failed
                            // reload keeps the previous profile.
                            mInfo = info;
                            AppLog.info("", "tru name ="+info.true_name);

                            refreshViewsFromServer();
                        }
                    }
                }
            });
        }
    };
    
    private String mAccountName = null;
    
    private String mAccountNickName = null;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Runs before the switch and regardless of requestCode or resultCode, so any returning
        // screen triggers at most one reload while the flag is set. onInfoResult dismisses the
        // loading dialog shown here.
        if (mRefresh) {
            mRefresh = false;
            if(NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) { 
                LoadingDialog.getInstance(this).show("", true, false, null, null);
                MineInfoLoader.getInstance().load(CurrentUserInfoContainer.getInstance().getUserId(), mListener);    
            }
        }
        
        // Edit results share one pattern. On RESULT_OK they flag both personal screens to refresh.
        // Then, if the returned intent carries TAG_NEW_LABEL, the value is stored in mInfo when
        // mInfo exists and is shown in the row. Cancelled or data-less results change nothing.
        switch(requestCode) {
            // The nickname is only written to its row; neither mInfo nor CurrentUserInfoContainer
            // is updated here.
            case REQUEST_CODE_CHANGE_NICKNAME: {
                if (resultCode == Activity.RESULT_OK) {
                    PersonalMainActivityNew.mRefresh = true;
                    PersonalSecondListActivity.mRefresh = true;
                    
                    if (data != null) {
                        if (data.getStringExtra(TAG_NEW_LABEL) != null) {
                            String newLabel = data.getStringExtra(TAG_NEW_LABEL);
                            mTextNickName.setText(newLabel);
                        }
                    }
                }
            }
                break;
            // The password result is only logged, since no row displays it.
            case REQUEST_CODE_CHANGE_PWD: {
                if (resultCode == Activity.RESULT_OK) {
                    PersonalMainActivityNew.mRefresh = true;
                    PersonalSecondListActivity.mRefresh = true;
                    
                    if (data != null) {
                        if (data.getStringExtra(TAG_PWD) != null) {
                            AppLog.info("", "new pwd set");
                        }
                    }
                }
            }
                break;
            case REQUEST_CODE_CHANGE_NAME: {
                if (resultCode == Activity.RESULT_OK) {
                    PersonalMainActivityNew.mRefresh = true;
                    PersonalSecondListActivity.mRefresh = true;
                    if (data != null) {
                        if (data.getStringExtra(TAG_NEW_LABEL) != null) {
                            String newLabel = data.getStringExtra(TAG_NEW_LABEL);
                            if (mInfo != null) {
                                mInfo.true_name = newLabel;
                            }
                            mTextName.setText(newLabel);
                        }
                    }
                }
            }
                break;
            case REQUEST_CODE_CHANGE_SEX: {
                
                if (resultCode == Activity.RESULT_OK) {
                    PersonalMainActivityNew.mRefresh = true;
                    PersonalSecondListActivity.mRefresh = true;
                    if (data != null) {
                        if (data.getStringExtra(TAG_NEW_LABEL) != null) {
                            String newLabel = data.getStringExtra(TAG_NEW_LABEL);
                            if (mInfo != null) {
                                mInfo.user_gender = newLabel;
                            }
                            mTextSex.setText(newLabel);
                        }
                    }
                }
                
            }
                break;
            // The row text is set before the mInfo check. When mInfo is null, the break leaves the
            // switch with only the label changed.
            case REQUEST_CODE_CHANGE_TEL: {
                if (resultCode == Activity.RESULT_OK) {
                    PersonalMainActivityNew.mRefresh = true;
                    PersonalSecondListActivity.mRefresh = true;
                    if (data != null) {
                        if (data.getStringExtra(TAG_NEW_LABEL) != null) {
                            String newLabel = data.getStringExtra(TAG_NEW_LABEL);
                            mTextTel.setText(newLabel);
                            if (mInfo == null) {
                                break;
                            }
                            mInfo.user_phone = newLabel;
                            
                            // Setting is_bind to 0 makes getLabelTel show the number and makes the
                            // next tel tap open the change-bind screen.
                            mInfo.is_bind = 0;
                            
                            // For utype 2, the new phone also becomes the stored login name,
                            // keeping the current name and user id, and the account row shows it.
                            if (mInfo.utype == 2) {
                                CurrentUserInfoContainer.getInstance().saveUserInfo(newLabel, "", CurrentUserInfoContainer.getInstance().getName(), "writing/.user_id"+CurrentUserInfoContainer.getInstance().getUserId(), CurrentUserInfoContainer.getInstance().getUserId());
                                mTextAccount.setText(newLabel);
                            }
                        }
                    }
                }
            }
                break;
            case REQUEST_CODE_CHANGE_EMAIL: {
                if (resultCode == Activity.RESULT_OK) {
                    PersonalMainActivityNew.mRefresh = true;
                    PersonalSecondListActivity.mRefresh = true;
                    if (data != null) {
                        if (data.getStringExtra(TAG_NEW_LABEL) != null) {
                            String newLabel = data.getStringExtra(TAG_NEW_LABEL);
                            if (mInfo != null) {
                                mInfo.user_email = newLabel;
                            }
                            mTextEmail.setText(newLabel);
                        }
                    }
                }
            }
                break;
            case REQUEST_CODE_CHANGE_ADDR: {
                if (resultCode == Activity.RESULT_OK) {
                    PersonalMainActivityNew.mRefresh = true;
                    PersonalSecondListActivity.mRefresh = true;
                    if (data != null) {
                        if (data.getStringExtra(TAG_NEW_LABEL) != null) {
                            String newLabel = data.getStringExtra(TAG_NEW_LABEL);
                            if (mInfo != null) {
                                mInfo.user_address = newLabel;
                            }
                            // An empty returned address shows the not-set text here, while the
                            // name, sex and email rows show whatever came back unchanged.
                            mTextAddr.setText(CountFormatter.truncate(getLabel(false, newLabel), 20));
                        }
                    }
                }
            }
                break;
                
            case REQUEST_CODE_CHANGE_TAG: {
                if (resultCode == Activity.RESULT_OK) {
                    PersonalMainActivityNew.mRefresh = true;
                    PersonalSecondListActivity.mRefresh = true;
                    if (data != null) {
                        if (data.getStringExtra(TAG_NEW_LABEL) != null) {
                            String newLabel = data.getStringExtra(TAG_NEW_LABEL);
                            if (mInfo != null) {
                                mInfo.user_sign = newLabel;
                            }
                            mTextTag.setText(CountFormatter.truncate(getLabel(false, newLabel), 20));
                        }
                    }
                }
            }
                break;
                
            // The capture result carries no image because the shot went to captureImagePath, so
            // that same file is cropped.
            case REQUEST_CODE_PHOTO_CAPTURE:
                if (resultCode == Activity.RESULT_OK) {
                    AppLog.info("", "on activity result capture");
                    File bookDir = new File(AppConfig.captureImagePath);
                    if (!bookDir.getParentFile().exists()) {
                        bookDir.getParentFile().mkdirs();
                    }
                    startPhotoZoom(Uri.fromFile(bookDir));
                }
                break;
            case REQUEST_CODE_PHOTO_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    // Without data there is no selected uri, so a toast is shown and nothing is
                    // cropped.
                    if (data == null) {
                        ToastUtil.show(this, R.string.persinal_change_main_getpicerror, ToastUtil.DURATION_SHORT);
                        return;
                    }
                    AppLog.info("", "on activity result gallery");
                    Uri uri = data.getData();
                    startPhotoZoom(uri);
                }
                break;
            case REQUEST_CODE_PHOTO_CUT: {
                if (resultCode == RESULT_OK) {
                    // imageUri is set by a dialog button or restored from saved state. If it is null when
                    // the crop returns, the error toast is shown and nothing is uploaded.
                    if (imageUri != null) {
                        // 上传头像
                        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                            // The network is checked before decoding. Offline, nothing is decoded
                            // or uploaded, and imageUri stays set for another try.
                            new AlertDialog.Builder(this).setTitle(R.string.tip_dlg_title)
                            .setMessage(R.string.persinal_change_main_changehead_errorr).setPositiveButton(R.string.tip_dlg_ok, null)
                            .setCancelable(false).create().show();
                            return;
                        }
                        
                        // Reads the crop output back through the content resolver. A missing file
                        // shows the pick-error toast. The finally block closes the stream on every
                        // path.
                        Bitmap photo = null;
                        InputStream in = null;
                        try {
                            in = getContentResolver().openInputStream(imageUri);
                            photo = BitmapFactory.decodeStream(in);
                        } catch (FileNotFoundException e1) {
                            e1.printStackTrace();
                            ToastUtil.show(this, R.string.persinal_change_main_getpicerror, ToastUtil.DURATION_SHORT);
                            return;
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                        // If decodeStream returned null, getWidth throws, and the catch below
                        // shows the change-head error toast instead of uploading. Otherwise the
                        // bitmap is kept for display after the upload, and the bytes from
                        // BitmapUtils.toBytes are encoded with EncodeUtil and sent. The outcome
                        // arrives in onUploadResult.
                        try {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            AppLog.info("", "photo1.w="+photo.getWidth()+"  h="+photo.getHeight());
                            photo.compress(Bitmap.CompressFormat.JPEG, 95, baos);
                            
                            mBitmapPortraitTemp = photo;
                            
                            LoadingDialog.getInstance(this).show(R.string.persinal_change_main_doing_changehead, false, true, null, null);
                            MineInfoLoader.getInstance().upload(CurrentUserInfoContainer.getInstance().getUserId(), EncodeUtil.encode(BitmapUtils.toBytes(photo)), mListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(this, R.string.persinal_change_main_changehead_er, ToastUtil.DURATION_SHORT);
                        }
                         
                    } else {
                        ToastUtil.show(this, R.string.persinal_change_main_getpicerror, ToastUtil.DURATION_SHORT);
                    }
                }
            }
            break;
            default:
                break;
        }
    }
    
    public static boolean isEmail(String strEmail) {
        Pattern p = Pattern.compile("^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$");
        return p.matcher(strEmail).matches();
    }
    
    
    /**
     * Builds one PopupMenu.Item per entry of the string array resource, in order, with index equal
     * to the entry's position. Example: three strings give items indexed 0, 1 and 2. An empty
     * array gives an empty result.
     */
    private PopupMenu.Item[] initItems(int resId) {
        String[] strItems = getResources().getStringArray(resId);
        PopupMenu.Item[] items = new PopupMenu.Item[strItems.length];
        for (int i = 0; i < strItems.length; i++) {
            PopupMenu.Item item = new PopupMenu.Item();
            item.text = strItems[i];
            item.index = i;
            items[i] = item;
        }
        return items;
    }
    
    
    /**
     * Opens the SMS register page preset with the current number. afterEvent acts only when result
     * is -1; it then reads the phone from the returned map and calls bindTel with "1". Needs mInfo
     * to be set, because page.show reads mInfo.user_phone.
     */
    private void unBind() {
        RegisterPage page = new RegisterPage();
        page.setRegisterCallback(new EventHandler() {
            public void afterEvent(int event, int result, Object data) {
                if (result == -1) {
                    @SuppressWarnings("unchecked")
                    HashMap<String,Object> phoneMap = (HashMap<String, Object>) data;
                    String country = (String) phoneMap.get("country");
                    String phone = (String) phoneMap.get("phone");
                    
                    try {
                        // On failure the loader is dismissed and a dialog shown. On success only a
                        // toast appears, and the profile reload's onInfoResult dismisses the
                        // loader.
                        LoadingDialog.getInstance(EditInfoMainActivity.this).show("", false, false, null, null);
                        TelBindService.getInstance().bindTel(""+CurrentUserInfoContainer.getInstance().getUserId(), phone, "1", new BindUnbindTelCallback() {
                            @Override
                            public void bindUnbindTelFinished(boolean success, String msg,
                                    final BindUnbindTelResult result) {
                                super.bindUnbindTelFinished(success, msg, result);                                
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (result == null || !result.isSuccess()) {
                                            LoadingDialog.getInstance(EditInfoMainActivity.this).dismiss();
                                            String failMsg = getString(R.string.persinal_change_main_unbind_failed);
                                            new AlertDialog.Builder(EditInfoMainActivity.this)
                                                .setTitle(R.string.tip_dlg_title)
                                                .setMessage(failMsg)
                                                .setPositiveButton(R.string.tip_dlg_ok, new DialogInterface.OnClickListener() {
                                                    
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {}
                                                }).create().show();
                                        } else {
                                            ToastUtil.show(EditInfoMainActivity.this, R.string.persinal_change_main_unbindtel_success, ToastUtil.DURATION_SHORT);
                                            MineInfoLoader.getInstance().load(CurrentUserInfoContainer.getInstance().getUserId(), mListener);
                                        }
                                    }
                                });
                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
        page.show(this, false, getString(R.string.persinal_change_main_unbindtel_title), mInfo.user_phone);
    }
    
    /**
     * Same flow as unBind, but bindTel is called with "0". On failure it shows the repeat-binding
     * message when the result reports the number is bound by another account.
     */
    private void bindNew() {
        RegisterPage page = new RegisterPage();
        page.setRegisterCallback(new EventHandler() {
            public void afterEvent(int event, int result, Object data) {
                if (result == -1) {
                    @SuppressWarnings("unchecked")
                    HashMap<String,Object> phoneMap = (HashMap<String, Object>) data;
                    String country = (String) phoneMap.get("country");
                    final String phone = (String) phoneMap.get("phone");
                    
                    // 绑定新手机号
                    LoadingDialog.getInstance(EditInfoMainActivity.this).show("", false, false, null, null);
                    TelBindService.getInstance().bindTel(""+CurrentUserInfoContainer.getInstance().getUserId(), phone, "0", new BindUnbindTelCallback() {
                        @Override
                        public void bindUnbindTelFinished(boolean success, String msg,
                                final BindUnbindTelResult result) {
                            super.bindUnbindTelFinished(success, msg, result);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (result == null || !result.isSuccess()) {
                                        LoadingDialog.getInstance(EditInfoMainActivity.this).dismiss();
                                        String failMsg = getString(R.string.persinal_change_main_bindtel_failed);
                                        if (result != null && result.isBindedByOthers()) {
                                            failMsg = getString(R.string.persinal_change_main_bind_error_repeat);
                                        }
                                        new AlertDialog.Builder(EditInfoMainActivity.this)
                                            .setTitle(R.string.tip_dlg_title)
                                            .setMessage(failMsg)
                                            .setPositiveButton(R.string.tip_dlg_ok, new DialogInterface.OnClickListener() {
                                                
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {}
                                            }).create().show();
                                    } else {
                                        ToastUtil.show(EditInfoMainActivity.this, R.string.persinal_change_main_bindtel_success, ToastUtil.DURATION_SHORT);
                                        MineInfoLoader.getInstance().load(CurrentUserInfoContainer.getInstance().getUserId(), mListener);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
        page.show(this, true, getString(R.string.persinal_change_main_bindnewtel), mInfo.user_phone);
    }
    
    /**
     * Works like bindNew with its own messages. The page opens with an empty number, so this
     * method does not read mInfo.
     */
    private void firstBind() {
        RegisterPage page = new RegisterPage();
        page.setRegisterCallback(new EventHandler() {
            public void afterEvent(int event, int result, Object data) {
                if (result == -1) {
                    @SuppressWarnings("unchecked")
                    HashMap<String,Object> phoneMap = (HashMap<String, Object>) data;
                    String country = (String) phoneMap.get("country");
                    final String phone = (String) phoneMap.get("phone");                    
                    
                    LoadingDialog.getInstance(EditInfoMainActivity.this).show("", false, false, null, null);
                    TelBindService.getInstance().bindTel(""+CurrentUserInfoContainer.getInstance().getUserId(), phone, "0", new BindUnbindTelCallback() {
                        @Override
                        public void bindUnbindTelFinished(boolean success, String msg,
                                final BindUnbindTelResult result) {
                            super.bindUnbindTelFinished(success, msg, result);
                            
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (result == null || !result.isSuccess()) {
                                        LoadingDialog.getInstance(EditInfoMainActivity.this).dismiss();
                                        String failMsg = getString(R.string.persinal_change_main_changetel_failed);
                                        if (result != null && result.isBindedByOthers()) {
                                            failMsg = getString(R.string.persinal_change_main_bind_error_repeat);
                                        }
                                        new AlertDialog.Builder(EditInfoMainActivity.this)
                                            .setTitle(R.string.tip_dlg_title)
                                            .setMessage(failMsg)
                                            .setPositiveButton(R.string.tip_dlg_ok, new DialogInterface.OnClickListener() {
                                                
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {}
                                            }).create().show();
                                    } else {
                                        ToastUtil.show(EditInfoMainActivity.this, R.string.persinal_change_main_changetel_success, ToastUtil.DURATION_SHORT);
                                        MineInfoLoader.getInstance().load(CurrentUserInfoContainer.getInstance().getUserId(), mListener);
                                    }
                                }
                            });
                        }
                    });
                      
                }
            }
        });
        page.show(this, true, getString(R.string.persinal_change_main_settel_title), "");
    }
}
