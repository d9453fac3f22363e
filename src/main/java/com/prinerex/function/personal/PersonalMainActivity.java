/*
 * Shows a user's profile page, either the logged-in user's own or another account passed in the
 * "showUserId" extra, and lets the viewer open detail lists, follow or unfollow, and replace their
 * own portrait. onCreate checks login, picks the account to show, sets up the views and asks
 * LogicPersonal for that account's info. Results come back through the single mListener object,
 * whose callbacks switch to the UI thread before touching views. Changing the portrait is a chain
 * through onActivityResult: gallery pick or camera capture, then a square crop, then an upload and
 * a profile reload. A successful follow change is reported to the caller through mResultCode, and
 * the static mRefresh flag asks for a reload when a detail screen returns.
 */
package com.prinerex.function.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.Debug;
import com.prinerex.FontApplication;
import com.prinerex.FontConstants;
import com.prinerex.R;
import com.prinerex.bean.AccountInfo;
import com.prinerex.bean.RequestResponse;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.ActivityHelper;
import app.util2.EncodeUtil;
import app.util2.BitmapUtils;
import com.prinerex.util.ImageOptions;
import com.prinerex.util.NetworkUtil;
import com.prinerex.util.ScreenUtil;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.PicShowDlg;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * One onClick switch on view id handles the portrait, the three count areas, the five detail rows,
 * the header back button and the follow button.
 */
public class PersonalMainActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "PersonalMainActivity";
    /**
     * Extra key read in onCreate and passed on to every detail screen, so they show the same
     * account as this page.
     */
    public static final String TAG_USER_ID = "showUserId";

    /**
     * Codes 42 to 44 form the portrait chain (capture or gallery, then crop, then upload); codes
     * 45 to 48 are the detail screens, whose return may trigger a reload in onActivityResult.
     */
    public final static int REQUEST_CODE_PHOTO_CAPTURE = 42;
    public final static int REQUEST_CODE_PHOTO_GALLERY = 43;
    public final static int REQUEST_CODE_PHOTO_CUT = 44;
    public final static int REQUEST_CODE_FANSFAVOUR = 45;
    public final static int REQUEST_CODE_PUBLISHED = 46;
    public final static int REQUEST_CODE_FAVOURED = 47;
    public final static int REQUEST_CODE_WRITING = 48;

    public final static String IMAGE_UNSPECIFIED = "image/*";

    private LinearLayout mLayoutWriten;
    private LinearLayout mLayoutFavoured;
    private LinearLayout mLayoutShared;

    private RelativeLayout mBtnWriting;
    private RelativeLayout mBtnPublish;
    private RelativeLayout mBtnFavour;
    private RelativeLayout mBtnFavourPerson;
    private RelativeLayout mBtnFans;

    private TextView mTextCountWriten;
    private TextView mTextCountFavoured;
    private TextView mTextCountShared;

    private TextView mTextCountWriting;
    private TextView mTextCountPublish;
    private TextView mTextCountFavour;
    private TextView mTextCountFavourPerson;
    private TextView mTextCountFans;

    private TextView mTextLabelWriting;
    private TextView mTextLabelPublish;
    private TextView mTextLabelFavour;
    private TextView mTextLabelFavourPerson;
    private TextView mTextLabelFans;

    private TextView mTextNickName;

    private ImageView mImgPortrait;

    /**
     * Holds the cropped bitmap while it uploads, so a successful upload can show it at once
     * without waiting for the reload.
     */
    private Bitmap mBitmapPortraitTemp;

    /**
     * mAccountId is the logged-in user and mShowAccountId the profile shown; they are equal on
     * one's own page, and comparing them chooses the labels, the header follow button and what a
     * portrait tap does.
     */
    private int mAccountId;// 自己的ID
    private int mShowAccountId;
    /**
     * Stays null until the first successful getUserInfo callback; refreshViews and the follow
     * button both read it.
     */
    private AccountInfo mShowAccountInfo;

    /**
     * Stays RESULT_CANCELED unless a follow or unfollow succeeds; both the back key and the header
     * back button return it.
     */
    private int mResultCode = Activity.RESULT_CANCELED;

    /**
     * Being static, the flag is shared by all instances; onActivityResult reads it only for the
     * four detail request codes and resets it after starting a reload.
     */
    public static boolean mRefresh = false;// 跳转后返回后是否需要刷新。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; the custom title layout set next
        // holds the head_* views used later.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_personal_main);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);
        // Paired with ActivityHelper.pop in onDestroy.
        ActivityHelper.push(this);
        // If checkLogin returns false, nothing else here runs: no views are bound and no request
        // is made.
        if (CurrentUserInfoContainer.getInstance().checkLogin(this, true)) {
            mAccountId = CurrentUserInfoContainer.getInstance()
                    .getCurrentUserId();
            mShowAccountId = mAccountId;
            Bundle b = getIntent().getExtras();
            // The extra overrides the shown id only when positive; a missing extra or a value of 0
            // shows the user's own page, while 57 would show account 57.
            if (b != null && b.containsKey(TAG_USER_ID)) {
                int id = b.getInt(TAG_USER_ID);
                if (id > 0) {
                    mShowAccountId = id;
                }
            }

            Debug.e(TAG, "mShowAccountId =" + mShowAccountId);

            // Views are bound before the request starts, so refreshViews in the callback finds
            // them.
            initViews();

            // 网络检测
            if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                ToastUtil.showToast(PersonalMainActivity.this, "当前无网络，无法获得详情",
                        ToastUtil.LENGTH_LONG);
            } else {
                // The loading dialog shown here is dismissed in getUserInfoFinished, whatever the
                // outcome.
                LoadingDialog.getInstance(PersonalMainActivity.this)
                        .showProgressDialog(null, true, false, null, null);
                LogicPersonal.getInstance().getUserInfo(mAccountId, mShowAccountId, mListener);// 获取个人信息
            }
        }
    }

    /**
     * Binds the views, sends all clicks to onClick and sets the labels; on one's own page it also
     * shows the cached name and photo at once, while another user's waits for the server reply.
     */
    private void initViews() {
        findViewById(R.id.head_logo_imageview).setVisibility(View.VISIBLE);
        findViewById(R.id.head_left_layout).setOnClickListener(this);

        mImgPortrait = (ImageView) findViewById(R.id.img_personal_main_portrait);
        mTextNickName = (TextView) findViewById(R.id.text_prsonal_main_nickname);

        mLayoutWriten = (LinearLayout) findViewById(R.id.layout_personal_main_written);
        mTextCountWriten = (TextView) findViewById(R.id.text_personal_main_count_writen);
        mLayoutFavoured = (LinearLayout) findViewById(R.id.layout_personal_main_favoured);
        mTextCountFavoured = (TextView) findViewById(R.id.text_personal_main_count_favoured);
        mLayoutShared = (LinearLayout) findViewById(R.id.layout_personal_main_shared);
        mTextCountShared = (TextView) findViewById(R.id.text_personal_main_count_shared);

        mBtnWriting = (RelativeLayout) findViewById(R.id.layout_personal_main_writing);
        mTextCountWriting = (TextView) findViewById(R.id.text_personal_main_count_writing);
        mTextLabelWriting = (TextView) findViewById(R.id.text_personal_main_label_writing);

        mBtnPublish = (RelativeLayout) findViewById(R.id.layout_personal_main_publish);
        mTextCountPublish = (TextView) findViewById(R.id.text_personal_main_count_publish);
        mTextLabelPublish = (TextView) findViewById(R.id.text_personal_main_label_publish);

        mBtnFavour = (RelativeLayout) findViewById(R.id.layout_personal_main_favour);
        mTextCountFavour = (TextView) findViewById(R.id.text_personal_main_count_favour);
        mTextLabelFavour = (TextView) findViewById(R.id.text_personal_main_label_favour);

        mBtnFavourPerson = (RelativeLayout) findViewById(R.id.layout_personal_main_favourperson);
        mTextCountFavourPerson = (TextView) findViewById(R.id.text_personal_main_count_favourperson);
        mTextLabelFavourPerson = (TextView) findViewById(R.id.text_personal_main_label_favourperson);

        mBtnFans = (RelativeLayout) findViewById(R.id.layout_personal_main_fans);
        mTextCountFans = (TextView) findViewById(R.id.text_personal_main_count_fans);
        mTextLabelFans = (TextView) findViewById(R.id.text_personal_main_label_fans);

        mImgPortrait.setOnClickListener(this);
        mBtnFavour.setOnClickListener(this);
        mBtnFavourPerson.setOnClickListener(this);
        mBtnFans.setOnClickListener(this);
        mBtnPublish.setOnClickListener(this);
        mBtnWriting.setOnClickListener(this);

        mLayoutShared.setOnClickListener(this);
        mLayoutWriten.setOnClickListener(this);
        mLayoutFavoured.setOnClickListener(this);

        ((TextView) findViewById(R.id.head_name_text)).setText("个人主页");

        if (mAccountId == mShowAccountId) {

            mTextLabelFavour.setText("我收藏的");
            mTextLabelPublish.setText("我发布的");
            mTextLabelWriting.setText("我临摹的");
            mTextLabelFavourPerson.setText("我关注的");
            mTextLabelFans.setText("我的粉丝");

            mTextNickName.setText(CurrentUserInfoContainer
                    .getInstance().getUser_name());
            ImageLoader.getInstance().displayImage(
                    CurrentUserInfoContainer
                            .getInstance().getPhoto_url(),
                    mImgPortrait,
                    ImageOptions.getInstance()
                            .getUserPortraitPicOpinions(), null);
        } else {
            mTextLabelFavour.setText("TA收藏的");
            mTextLabelPublish.setText("TA发布的");
            mTextLabelWriting.setText("TA临摹的");
            mTextLabelFavourPerson.setText("TA关注的");
            mTextLabelFans.setText("TA的粉丝");

        }
    }

    /**
     * Needs a non-null mShowAccountInfo; it is called only from getUserInfoFinished after its null
     * check. The counts are turned into text by appending "".
     */
    private void refreshViews() {
        ImageLoader.getInstance().displayImage(mShowAccountInfo.user_img_url,
                mImgPortrait,
                ImageOptions.getInstance().getUserPortraitPicOpinions(),
                null);
        mTextNickName.setText(mShowAccountInfo.user_name);
        mTextCountWriten
                .setText(mShowAccountInfo.be_copied_count + "");
        mTextCountFavoured.setText(mShowAccountInfo.be_collected_count
                + "");
        mTextCountShared.setText(mShowAccountInfo.be_shared_count + "");
        mTextCountWriting.setText(mShowAccountInfo.copies_count + "");
        mTextCountPublish.setText(mShowAccountInfo.books_count + "");
        mTextCountFavour.setText(mShowAccountInfo.collect_count + "");
        mTextCountFavourPerson
                .setText(mShowAccountInfo.friends_count + "");
        mTextCountFans.setText(mShowAccountInfo.followers_count
                + "");
        // Only on another user's page, the add and opera buttons are hidden and the follow button
        // appears, its text taken from is_friend.
        if (mAccountId != mShowAccountId)// 展示右上角按钮
        {
            ((RelativeLayout) findViewById(R.id.head_right_index))
                    .setVisibility(View.VISIBLE);
            ((ImageButton) findViewById(R.id.head_add_button))
                    .setVisibility(View.GONE);
            ((ImageButton) findViewById(R.id.head_opera_button))
                    .setVisibility(View.GONE);
            Button favour = (Button) findViewById(R.id.head_friendship_button);
            favour.setVisibility(View.VISIBLE);
            favour.setText(mShowAccountInfo.is_friend ? "取消关注"
                    : "+关注");
            favour.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.pop(this);

    }

    /**
     * Hands back mResultCode, so a caller that started this page for a result gets RESULT_OK after
     * any successful follow change and RESULT_CANCELED otherwise.
     */
    @Override
    public void onBackPressed() {
        setResult(mResultCode);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // On one's own page, a photo URL ending in ".jpeg" opens the view-or-change dialog,
            // and any other URL goes straight to the picker when online; on another user's page
            // the portrait is only enlarged.
            case R.id.img_personal_main_portrait:
                if (mAccountId == mShowAccountId) {
                    Debug.v("", "photo="
                            + CurrentUserInfoContainer.getInstance()
                            .getPhoto_url());
                    // For example, a cached URL ending in ".png" or an empty one fails this test,
                    // so the user is sent to pick a new picture rather than offered a view.
                    if (CurrentUserInfoContainer
                            .getInstance().getPhoto_url() != null
                            && CurrentUserInfoContainer
                            .getInstance().getPhoto_url()
                            .length() > 0
                            && CurrentUserInfoContainer
                            .getInstance()
                            .getPhoto_url()
                            .endsWith(".jpeg")) {// 有头像就显示
                        showPortraitOperaDlg();
                    } else {
                        if (!NetworkUtil.isNetworkAvailable(FontApplication
                                .getInstance())) {
                            ToastUtil.showToast(PersonalMainActivity.this,
                                    "当前无网络，无法上传头像", ToastUtil.LENGTH_LONG);
                        } else {
                            showPickPortraitDlg();
                        }
                    }
                } else {
                    showPortraitZoomDlg();
                }
                break;
            // Each count area only toasts whatever text its count view shows, such as "字帖被临摹了 12
            // 次"; before any data loads, that is the layout's default text.
            case R.id.layout_personal_main_written:
                ToastUtil.showToast(
                        PersonalMainActivity.this,
                        String.format("字帖被临摹了 %s 次",
                                mTextCountWriten.getText().toString()),
                        ToastUtil.LENGTH_LONG);
                break;
            case R.id.layout_personal_main_favoured:
                ToastUtil.showToast(
                        PersonalMainActivity.this,
                        String.format("字帖被收藏了 %s 次",
                                mTextCountFavoured.getText().toString()),
                        ToastUtil.LENGTH_LONG);
                break;
            case R.id.layout_personal_main_shared:
                ToastUtil.showToast(
                        PersonalMainActivity.this,
                        String.format("字帖被分享了 %s 次",
                                mTextCountShared.getText().toString()),
                        ToastUtil.LENGTH_LONG);
                break;

            // Each detail screen gets the shown account id and is started for a result, so
            // onActivityResult can reload if mRefresh was set.
            case R.id.layout_personal_main_writing:
                jumpToDetail(PersonalDetailWritingActivity.class,
                        REQUEST_CODE_WRITING);
                break;
            case R.id.layout_personal_main_publish:
                jumpToDetail(PersonalDetailPubishActivity.class,
                        REQUEST_CODE_PUBLISHED);
                break;
            case R.id.layout_personal_main_favour:
                jumpToDetail(PersonalDetailFavorActivity.class,
                        REQUEST_CODE_FAVOURED);
                break;
            case R.id.layout_personal_main_favourperson:
                jumpToFansFavour(false);
                break;
            case R.id.layout_personal_main_fans:
                jumpToFansFavour(true);
                break;

            case R.id.head_left_layout:
                setResult(mResultCode);
                finish();
                break;
            // The change is optimistic: is_friend and the button text flip before the server
            // replies, and addRemoveFavourPersonFinished flips them back on failure. The button is
            // passed along so that callback can reset its text.
            case R.id.head_friendship_button:
                Button btn = (Button) findViewById(R.id.head_friendship_button);
                if (mShowAccountInfo.is_friend)// 如果已经是好友了 ，就取消好友
                {
                    mShowAccountInfo.is_friend = false;
                    LogicPersonal.getInstance().changeFriendShip(mAccountId,
                            mShowAccountId + "", false, btn, mListener);
                } else// 如果不是好友，点击就加好友
                {
                    mShowAccountInfo.is_friend = true;
                    LogicPersonal.getInstance().changeFriendShip(mAccountId,
                            mShowAccountId + "", true, btn, mListener);
                }
                btn.setText(mShowAccountInfo.is_friend ? "取消关注" : "+关注");
                break;

            default:
                break;
        }
    }

    /**
     * Every call here passes 46, 47 or 48, so the plain startActivity branch is not reached by
     * these calls.
     */
    private void jumpToDetail(Class<?> cls, int requestCode) {
        Intent i = new Intent(this, cls);
        i.putExtra(TAG_USER_ID, mShowAccountId);
        if (requestCode > 0) {
            startActivityForResult(i, requestCode);
        } else {
            startActivity(i);
        }
    }

    /**
     * "show_fans" is true for the fans list and false for the followed list; both use request code
     * 45.
     */
    private void jumpToFansFavour(boolean fans) {
        Intent i = new Intent(this, PersonalDetailFansFavourActivity.class);
        i.putExtra("show_fans", fans);
        i.putExtra(TAG_USER_ID, mShowAccountId);
        startActivityForResult(i, REQUEST_CODE_FANSFAVOUR);
    }

    /**
     * "查看" shows the cached own photo URL, and "修改" checks the network again before opening the
     * picker. The dialog cannot be cancelled, so one of its buttons has to be chosen.
     */
    private void showPortraitOperaDlg() {
        new AlertDialog.Builder(this)
                .setTitle("头像操作")
                .setMessage("请选择您要进行的操作")
                .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PicShowDlg.showPortrait(PersonalMainActivity.this,
                                CurrentUserInfoContainer.getInstance()
                                        .getPhoto_url());
                    }
                }).setNeutralButton("修改", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 网络检测
                        if (!NetworkUtil.isNetworkAvailable(FontApplication
                                .getInstance())) {
                            ToastUtil.showToast(PersonalMainActivity.this,
                                    "当前无网络，无法修改头像", ToastUtil.LENGTH_LONG);
                        } else {
                            showPickPortraitDlg();
                        }
                    }
                }).setNegativeButton("取消", null).setCancelable(false).create()
                .show();
    }

    /**
     * 显示选择头像dialog
     */
    private void showPickPortraitDlg() {
        new AlertDialog.Builder(this).setTitle("上传头像")
                .setMessage("请选择一张图片").setPositiveButton("相册", new DialogInterface.OnClickListener() {
            // ACTION_PICK over the external images content URI returns the chosen image's URI in
            // the result data.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_UNSPECIFIED);
                startActivityForResult(intent, REQUEST_CODE_PHOTO_GALLERY);
            }
        }).setNeutralButton("拍照", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The camera writes to a fixed temporary file given by EXTRA_OUTPUT; its parent
                // folders are created first so the path exists before the capture.
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                File picture = new File(
                        FontConstants.FILE_NAME_TEMP_IMG_CAPTURE);
                if (!picture.getParentFile().exists()) {
                    picture.getParentFile().mkdirs();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(picture));
                startActivityForResult(intent,
                        REQUEST_CODE_PHOTO_CAPTURE);
            }
        }).setNegativeButton("取消", null).setCancelable(false).create().show();
    }

    /**
     * Enlarging works only after the account info has loaded with a non-empty image URL; otherwise
     * a short toast appears.
     */
    private void showPortraitZoomDlg() {
        if (mShowAccountInfo != null && !TextUtils.isEmpty(mShowAccountInfo.user_img_url)) {
            PicShowDlg.showPortrait(this, mShowAccountInfo.user_img_url);
        } else {
            ToastUtil.showToast(getApplicationContext(), "无法查看头像", ToastUtil.LENGTH_SHORT);
        }
    }

    /**
     * Asks a crop activity for a 1:1 square at a size of 58 passed through
     * ScreenUtil.convertDIP2PX. "return-data" asks for the cropped bitmap in the result extras
     * under "data", which the crop branch of onActivityResult reads.
     */
    public void startPhotoZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", ScreenUtil.convertDIP2PX(58));
        intent.putExtra("outputY", ScreenUtil.convertDIP2PX(58));
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, REQUEST_CODE_PHOTO_CUT);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This reload check runs before the cancel test, so returning with the back key still
        // reloads when mRefresh is set. It applies only to one's own page.
        if ((requestCode == REQUEST_CODE_FANSFAVOUR
                || requestCode == REQUEST_CODE_PUBLISHED
                || requestCode == REQUEST_CODE_FAVOURED || requestCode == REQUEST_CODE_WRITING)
                && mRefresh
                && mShowAccountId == CurrentUserInfoContainer
                .getInstance().getCurrentUserId()) {// 网络检测
            // Returning here leaves mRefresh true, so a later return from a detail screen tries
            // again.
            if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                ToastUtil.showToast(this, "当前无网络，暂时无法刷新",
                        ToastUtil.LENGTH_LONG);
                return;
            }
            LoadingDialog.getInstance(PersonalMainActivity.this)
                    .showProgressDialog(null, true, false, null, null);
            LogicPersonal.getInstance().getUserInfo(mAccountId, mShowAccountId, mListener);
            mRefresh = false;
        }
        // A cancelled result ends the portrait chain at any step, for example when the user backs
        // out of the camera.
        if (resultCode == Activity.RESULT_CANCELED) {
            Debug.e(TAG, "on activity result returned");
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PHOTO_CAPTURE:
                Debug.e(TAG, "on activity result capture");

                // The capture is read from the fixed temporary file, since with EXTRA_OUTPUT the
                // returned data need not carry the image.
                File picture = new File(
                        FontConstants.FILE_NAME_TEMP_IMG_CAPTURE);
                if (!picture.getParentFile().exists()) {
                    picture.getParentFile().mkdirs();
                }
                startPhotoZoom(Uri.fromFile(picture));
                break;

            case REQUEST_CODE_PHOTO_GALLERY:
                if (data == null) {
                    ToastUtil.showToast(this, "获取图像失败",
                            ToastUtil.LENGTH_LONG);
                    return;
                }
                Debug.e(TAG, "on activity result gallery");
                // The content URI the gallery returned is passed straight to the crop step.
                startPhotoZoom(data.getData());
                break;

            // The last link of the chain: offline shows a dialog and nothing uploads; otherwise
            // the cropped bitmap is kept in mBitmapPortraitTemp and sent through
            // BitmapUtils.getBitmapByte and EncodeUtil.encodeBytes.
            case REQUEST_CODE_PHOTO_CUT:
                if (data == null) {
                    ToastUtil.showToast(this, "获取图像失败",
                            ToastUtil.LENGTH_LONG);
                    return;
                }
                // 网络检测
                if (!NetworkUtil.isNetworkAvailable(FontApplication
                        .getInstance())) {
                    new AlertDialog.Builder(this).setTitle("提示")
                            .setMessage("当前无网络，更换头像失败，请稍后再试")
                            .setPositiveButton("好的", null)
                            .setCancelable(false).create().show();
                } else {
                    Bundle extras = data.getExtras();
                    if (extras != null && extras.getParcelable("data") != null) {
                        Bitmap photo = extras.getParcelable("data");
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                        mBitmapPortraitTemp = photo;
                        // The upload dialog is dismissed in uploadUserPortraitFinished.
                        LoadingDialog.getInstance(this)
                                .showProgressDialog("正在上传头像...", false, true,
                                        null, null);
                        LogicPersonal.getInstance().uploadUserPortrait(
                                mAccountId,
                                EncodeUtil.encodeBytes(BitmapUtils
                                        .getBitmapByte(photo)), mListener);
                    } else {
                        ToastUtil.showToast(this, "获取图像失败",
                                ToastUtil.LENGTH_LONG);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * One listener serves all three requests; each callback calls super, then does UI work only
     * while ActivityHelper reports this activity as running, and only inside runOnUiThread.
     */
    private LogicPersonalInterface mListener = new LogicPersonalInterface() {
        @Override
        public void getUserInfoFinished(final boolean connectionResult,
                final AccountInfo accountInfo) {
            super.getUserInfoFinished(connectionResult, accountInfo);
            // The cache sync runs before the running check and off the UI thread, so it happens
            // even after the page closes. Appending "" turns null into "null", so a null cached
            // URL and a null server URL compare equal and cause no write, and nothing throws.
            if (connectionResult && accountInfo != null && mAccountId == mShowAccountId) {// 修改当前用户信息
                if (!(CurrentUserInfoContainer
                        .getInstance().getPhoto_url() + "")
                        .equals(accountInfo.user_img_url + "")
                        || !(CurrentUserInfoContainer
                        .getInstance()
                        .getUser_name() + "").equals(accountInfo.user_name
                        + "")// 图片有变化 或者 名字有变化
                        ) {
                    // The new photo URL and name go both to the in-memory container and to the
                    // database under the keys PHOTO_URL and NAME.
                    CurrentUserInfoContainer.getInstance().setPhoto_url(
                            accountInfo.user_img_url);
                    CurrentUserInfoContainer.getInstance().setUser_name(
                            accountInfo.user_name);
                    ContentValues values = new ContentValues();
                    values.put("PHOTO_URL",
                            accountInfo.user_img_url);
                    values.put("NAME",
                            accountInfo.user_name);
                    CurrentUserInfoContainer.getInstance().updateDB(mAccountId,
                            values);
                }
            }
            if (ActivityHelper.isActivityRunning(PersonalMainActivity.this)) {
                PersonalMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.getInstance(
                                PersonalMainActivity.this).dismiss();
                        // There are three outcomes: connection failure, empty info, or data shown.
                        // user_id is overwritten with the id that was requested before
                        // refreshViews runs.
                        if (!connectionResult) {
                            ToastUtil.showToast(PersonalMainActivity.this,
                                    "连接服务器失败，暂时无法刷新", ToastUtil.LENGTH_LONG);
                        } else if (accountInfo == null) {
                            ToastUtil.showToast(PersonalMainActivity.this,
                                    "获取信息失败，暂时无法刷新", ToastUtil.LENGTH_LONG);
                        } else {
                            mShowAccountInfo = accountInfo;
                            mShowAccountInfo.user_id = mShowAccountId + "";
                            refreshViews();

                        }
                    }
                });
            }
        }

        @Override
        public void addRemoveFavourPersonFinished(final boolean connectionResult,
                                                  final String tag_user_id, final RequestResponse result, final boolean add,
                                                  final View view) {
            super.addRemoveFavourPersonFinished(connectionResult, tag_user_id,
                    result, add, view);
            if (ActivityHelper.isActivityRunning(PersonalMainActivity.this)) {
                PersonalMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The change counts as done only if the call connected and returned a
                        // non-null result whose isSuccess is true.
                        boolean ok = true;
                        if (!connectionResult) {
                            ok = false;
                        } else if (result == null || !result.isSuccess()) {// 失败
                            ok = false;
                        }
                        if (ok) {
                            // Once set, RESULT_OK stays, even if a later toggle fails.
                            mResultCode = Activity.RESULT_OK;
                        } else {

                            // This undoes the optimistic flip from onClick: a failed add sets the
                            // button back to "+关注" with is_friend false, and a failed removal sets
                            // it to "取消关注" with is_friend true.
                            if (add) {
                                ((Button) view).setText("+关注");
                                mShowAccountInfo.is_friend = false;
                            } else {
                                ((Button) view).setText("取消关注");
                                mShowAccountInfo.is_friend = true;
                            }
                        }

                        ToastUtil.showToast(PersonalMainActivity.this, ok ? (add ? "添加关注成功"
                                : "取消关注成功") : (add ? "添加关注失败" : "取消关注失败"),
                                ToastUtil.LENGTH_LONG);
                    }
                });
            }
        }

        // Reports the portrait upload and, on success, starts a reload, which also updates the
        // cached photo URL on one's own page.
        @Override
        public void uploadUserPortraitFinished(final boolean connectionResult,
                                               final RequestResponse response) {
            super.uploadUserPortraitFinished(connectionResult, response);

            if (ActivityHelper.isActivityRunning(PersonalMainActivity.this)) {
                PersonalMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.getInstance(
                                PersonalMainActivity.this).dismiss();
                        if (!connectionResult) {
                            new AlertDialog.Builder(PersonalMainActivity.this)
                                    .setTitle("上传失败")
                                    .setMessage("连接服务器失败，请稍后再试")
                                    .setPositiveButton("好的", null)
                                    .setCancelable(false).create().show();
                        } else {
                            // The upload counts as a success only when response.result is
                            // non-empty and not "1"; a result of "1", an empty one or a null
                            // response shows the failure dialog.
                            if (response != null
                                    && !TextUtils.isEmpty(response.result)
                                    && !"1".equals(response.result)) {

                                ToastUtil.showToast(PersonalMainActivity.this,
                                        "头像上传成功！", ToastUtil.LENGTH_LONG);
                                // The cropped bitmap is shown at once. The reload that follows
                                // shows no new loading dialog, and getUserInfoFinished still
                                // dismisses one when it finishes.
                                mImgPortrait.setImageBitmap(mBitmapPortraitTemp);
                                LogicPersonal.getInstance().getUserInfo(
                                        mAccountId, mShowAccountId, mListener);// 刷新个人信息
                            } else {
                                new AlertDialog.Builder(PersonalMainActivity.this)
                                        .setTitle("上传失败")
                                        .setMessage("上传头像失败，请稍后再试")
                                        .setPositiveButton("好的", null)
                                        .setCancelable(false).create().show();
                            }
                        }
                    }

                });
            }
        }
    };

}
