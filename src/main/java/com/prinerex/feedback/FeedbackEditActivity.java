/*
 * Lets the user write a feedback message, pick one of three feedback types and attach pictures,
 * then passes the picture paths, the formatted text and the type number to the presenter for
 * upload. Clicks from the bound views arrive in onViewClick, which routes them to type selection,
 * the picture source dialog, submission, back handling or the group-join links. Attached pictures
 * are held as file paths in mPicsSelected. The photo chooser (request 256) replaces the whole
 * list, the camera (request 257) appends one file, and each change is followed by refreshImages,
 * which rebuilds the thumbnail row. Camera and album access each pass a permission explanation
 * dialog and a permission check before the camera or chooser starts.
 */
package com.prinerex.feedback;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.PicPickDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.commonlogic.EditTextWatcher;
import com.prinerex.feedback.presenter.FeedbackEditActivityPresenter;
import com.prinerex.photo.PhotoChooseActivity;
import com.prinerex.util.PermissionDialogUtil;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.permission.Permission;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.permission.PermissionHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util.AppUtils;
import app.util.FileUtil;
import app.util2.EditTextLimiter;
import com.prinerex.util.NetworkUtil;
import app.util2.CountFormatter;
import com.prinerex.view.ToastUtil;
import app.openclass.PathConfig;
import app.feedback.ui.FeedbackClickListener;
import app.feedback.ui.AlbumPermissionCallback;
import app.feedback.ui.TakePhotoPermissionCallback;
import app.feedback.ui.RefreshImagesTask;
import app.feedback.ui.UploadErrorTask;
import app.feedback.ui.UploadSuccessTask;

import java.io.File;
import java.util.ArrayList;

@Presenter(value = FeedbackEditActivityPresenter.class)
public class FeedbackEditActivity extends BaseActivity<FeedbackEditActivityPresenter> {
    /**
     * Views filled by the Bind annotations and again by bindViewByQsPlugin; the three radio images
     * show which feedback type is selected.
     */
    @Bind(R.id.edit_text) public EditText edit_text;
    @Bind(R.id.text_textleft) public TextView text_textleft;
    @Bind(R.id.tv_actionbar_title) public TextView tv_actionbar_title;
    @Bind(R.id.layout_pics) public LinearLayout layout_pics;
    @Bind(R.id.img_addpic) public ImageView img_addpic;
    @Bind(R.id.img_radio_one) public ImageView img_radio_one;
    @Bind(R.id.img_radio_two) public ImageView img_radio_two;
    @Bind(R.id.img_radio_three) public ImageView img_radio_three;
    @Bind(R.id.tv_actionbar_right) public TextView tv_actionbar_right;
    /**
     * Target file for the camera's full-size image; it is set just before the camera starts and
     * kept across recreation under the take_photo_path key.
     */
    private File mFileTakePoto;

    /**
     * Selected feedback type: 0 until the user picks one, then 1, 2 or 3 for the three radio rows;
     * doUpload refuses to submit while it is 0.
     */
    private int mItemSelected;
    /**
     * Absolute paths of attached pictures, shared with the two listener classes; a chooser result
     * without data sets it to null, so readers check for null before use.
     */
    ArrayList<String> mPicsSelected = new ArrayList<>();

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override public int layoutId() {
        return R.layout.activity_feedback_edit;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Restores the camera target path saved in onSaveInstanceState, so a camera result that
        // arrives after the activity was recreated can still find the file.
        if (savedInstanceState != null && savedInstanceState.getString("take_photo_path") != null) {
            mFileTakePoto = new File(savedInstanceState.getString("take_photo_path"));
        }
        tv_actionbar_title.setText("意见反馈");
        tv_actionbar_right.setVisibility(View.VISIBLE);
        tv_actionbar_right.setText("提交");

        showContentView();

        // Caps the message at 1000 characters, passing the text shown when the cap is reached and
        // text_textleft as the counter view.
        new EditTextLimiter().limitInput(
                edit_text,
                "内容已达到最大长度",
                1000,
                text_textleft,
                new EditTextWatcher() {
                    @Override
                    public void afterChanged() {

                    }
                });
        // Records one feedback-screen event each time the screen initializes.
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.反馈);
    }

    /**
     * Builds a deep link whose query embeds a URL-encoded web address with the group key appended
     * at the end; returns false when no installed app can handle it, because startActivity then
     * throws.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq" +
                ".com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
// 未安装手Q或安装的版本不支持
            return false;
        }
    }

    @Override
    public void bindViewByQsPlugin(View root) {
        super.bindViewByQsPlugin(root);
        // With no root there is nothing to look up, so only the base binding runs.
        if (root == null) return;
        // Each lookup below assigns its field only when the view exists, so a layout lacking an ID
        // leaves the earlier value untouched.
        View tmpView;

        //编辑
        tmpView = root.findViewById(R.id.edit_text);
        if (tmpView != null) {
            edit_text = (EditText) tmpView;
        }

        //还能输入多少个字符
        tmpView = root.findViewById(R.id.text_textleft);
        if (tmpView != null) {
            text_textleft = (TextView) tmpView;
        }

        //标题
        tmpView = root.findViewById(R.id.tv_actionbar_title);
        if (tmpView != null) {
            tv_actionbar_title = (TextView) tmpView;
        }

        //图片
        tmpView = root.findViewById(R.id.layout_pics);
        if (tmpView != null) {
            layout_pics = (LinearLayout) tmpView;
        }

        //添加图片
        tmpView = root.findViewById(R.id.img_addpic);
        if (tmpView != null) {
            img_addpic = (ImageView) tmpView;
        }

        tmpView = root.findViewById(R.id.img_radio_one);
        if (tmpView != null) {
            img_radio_one = (ImageView) tmpView;
        }

        tmpView = root.findViewById(R.id.img_radio_two);
        if (tmpView != null) {
            img_radio_two = (ImageView) tmpView;
        }

        tmpView = root.findViewById(R.id.img_radio_three);
        if (tmpView != null) {
            img_radio_three = (ImageView) tmpView;
        }

        tmpView = root.findViewById(R.id.tv_actionbar_right);
        if (tmpView != null) {
            tv_actionbar_right = (TextView) tmpView;
        }

        // One listener instance is shared by every clickable view below: the three type rows, the
        // add-picture image, the submit text, the back area and both group buttons.
        FeedbackClickListener listener = new FeedbackClickListener(this);

        tmpView = root.findViewById(R.id.layout_radio_one);
        if (tmpView != null) {
            tmpView.setOnClickListener(listener);
        }
        tmpView = root.findViewById(R.id.layout_radio_two);
        if (tmpView != null) {
            tmpView.setOnClickListener(listener);
        }
        tmpView = root.findViewById(R.id.layout_radio_three);
        if (tmpView != null) {
            tmpView.setOnClickListener(listener);
        }

        tmpView = root.findViewById(R.id.img_addpic);
        if (tmpView != null) {
            tmpView.setOnClickListener(listener);
        }

        tmpView = root.findViewById(R.id.tv_actionbar_right);
        if (tmpView != null) {
            tmpView.setOnClickListener(listener);
        }

        tmpView = root.findViewById(R.id.vg_actionbar_left);
        if (tmpView != null) {
            tmpView.setOnClickListener(listener);
        }
        tmpView = root.findViewById(R.id.btn_personal_settings_feedback_qqgroup_two);
        if (tmpView != null) {
            tmpView.setOnClickListener(listener);
        }

        tmpView = root.findViewById(R.id.btn_personal_settings_feedback_qqgroup);
        if (tmpView != null) {
            tmpView.setOnClickListener(listener);
        }
    }

    private void onBack() {
        // With no text and no picture there is nothing to lose, so the screen closes without
        // asking.
        if (!hasEditContents()) {
            finish();
            return;
        }
        CommonDialog.Builder dialog = CommonDialog.createBuilder();
        dialog.setTitle("提示");
        dialog.setMessage("确定要放弃本次编辑？");
        // Button 0 is the discard choice and button 1 is cancel; the listener below finishes the
        // activity only for position 0 and does nothing for any other position.
        dialog.setThirdButton(0, "放弃");
        dialog.setSecondButton(1, "取消");
        dialog.setItemClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    FeedbackEditActivity.this.finish();
                }
            }
        });
        dialog.showInCurrentActivity();
    }

    /**
     * Makes the three rows act as a single-choice group: a repeat click on the current type
     * returns early, and selecting 1, 2 or 3 marks exactly that radio image, while any other index
     * changes nothing. Example: with type 2 selected, onItemClicked(3) sets mItemSelected to 3,
     * selects img_radio_three and clears the other two.
     */
    private void onItemClicked(int itemIndex) {
        if (mItemSelected == itemIndex) return;
        switch (itemIndex) {
            case 1:
                mItemSelected = 1;
                img_radio_three.setSelected(false);
                img_radio_two.setSelected(false);
                img_radio_one.setSelected(true);
                break;
            case 2:
                mItemSelected = 2;
                img_radio_three.setSelected(false);
                img_radio_two.setSelected(true);
                img_radio_one.setSelected(false);
                break;
            case 3:
                mItemSelected = 3;
                img_radio_three.setSelected(true);
                img_radio_two.setSelected(false);
                img_radio_one.setSelected(false);
                break;
        }
    }

    /**
     * Validates the type first and then the text. A message of only spaces, such as "   ", trims
     * to empty and is rejected with a toast, so nothing reaches the presenter.
     */
    public void doUpload() {
        if (mItemSelected == 0) {
            QsToast.show("请选择反馈类型");
            return;
        }
        if (TextUtils.isEmpty(edit_text.getText()) || TextUtils.isEmpty(edit_text.getText().toString().trim())) {
            QsToast.show("请填写反馈内容");
            return;
        }
        // The trimmed text goes through CountFormatter before upload, together with the picture
        // paths and the type number; the submit event is logged only after the request has been
        // handed over.
        getPresenter().uploadFeedback(mPicsSelected, CountFormatter.format(CountFormatter.normalize(edit_text.getText().toString().trim())), mItemSelected);
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.反馈_提交);
    }

    @OnClick({R.id.layout_radio_one, R.id.layout_radio_two, R.id.layout_radio_three, R.id.img_addpic, R.id.tv_actionbar_right, R.id.vg_actionbar_left, R.id.btn_personal_settings_feedback_qqgroup_two, R.id.btn_personal_settings_feedback_qqgroup})
    @Override
    public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                onBack();
                break;
            // Both group buttons check the network first and return without trying the link when
            // it is down; a false result from joinQQGroup shows a hint toast instead.
            case R.id.btn_personal_settings_feedback_qqgroup:
                if (!NetworkUtil.isNetworkAvailable(FontApplication
                        .getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                boolean fromSuccess = joinQQGroup("QQ_GROUP_KEY_PLACEHOLDER_1");
                if (!fromSuccess) {
                    //未安装手Q或安装的版本不支持
                    ToastUtil.show(R.string.str_settingsFeedbackActivity_qq_serach);
                }
                break;
            case R.id.btn_personal_settings_feedback_qqgroup_two:
                if (!NetworkUtil.isNetworkAvailable(FontApplication
                        .getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                boolean formSuccess = joinQQGroup("QQ_GROUP_KEY_PLACEHOLDER_2");
                if (!formSuccess) {
                    //未安装手Q或安装的版本不支持
                    ToastUtil.show(R.string.str_settingsFeedbackActivity_qq_serach);
                }
                break;
            case R.id.img_addpic:
                // Position 0 of the picker dialog leads to the camera and position 1 to the album;
                // each first shows a permission explanation dialog and continues only if the user
                // agrees.
                PicPickDialog dialog = new PicPickDialog();
                dialog.setButtonClickListener(new SimpleClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0: {
                                PermissionDialogUtil.showPermissionDialog(FeedbackEditActivity.this, "请授予相机权限", "需要打开相机拍照功能，上传反馈图片", new PermissionDialogUtil.PermissionDialogUtilListener() {
                                    @Override
                                    public void onResult(boolean isAgree) {
                                        if (isAgree) {
                                            FeedbackEditActivity.this.startTakePhoto();
                                        }
                                    }
                                }, Manifest.permission.CAMERA);
                                break;
                            }
                            case 1: {
                                PermissionDialogUtil.showPermissionDialog(FeedbackEditActivity.this, "请授予存储权限", "需要打开相机拍照功能，上传反馈图片", new PermissionDialogUtil.PermissionDialogUtilListener() {
                                    @Override
                                    public void onResult(boolean isAgree) {
                                        if (isAgree) {
                                            FeedbackEditActivity.this.startAlbum();
                                        }
                                    }
                                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                            break;
                        }
                    }
                });
                dialog.show(getActivity());
                break;
            case R.id.layout_radio_one:
                onItemClicked(1);
                break;
            case R.id.layout_radio_two:
                onItemClicked(2);
                break;
            case R.id.layout_radio_three:
                onItemClicked(3);
                break;
            case R.id.tv_actionbar_right:
                // doUpload runs only when isFastClick reports that this tap is not a rapid repeat.
                if (!AppUtils.isFastClick()) {
                    doUpload();
                }
                break;
        }
    }

    @Override public void onBackPressed() {
        // The system back key follows the same confirm-before-discard path as the action bar back
        // area.
        onBack();
    }

    @Override public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera target path so it survives recreation while the camera activity is in
        // front; initData reads it back.
        if (mFileTakePoto != null) {
            outState.putString("take_photo_path", mFileTakePoto.getAbsolutePath());
        }
    }

    @Override public Object createPresenter() {
        FeedbackEditActivityPresenter presenter = new FeedbackEditActivityPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    /**
     * Marked for the main thread; the work is posted through QsThreadPollHelper as a task that
     * holds this activity and the message.
     */
    @ThreadPoint(ThreadType.MAIN) public void onUploadSuccess(String msg) {
        QsThreadPollHelper.post(new UploadSuccessTask(this, msg));
    }

    @ThreadPoint(ThreadType.MAIN) public void onUploadError(String msg) {
        QsThreadPollHelper.post(new UploadErrorTask(this, msg));
    }

    /**
     * Error path: closes the loading indicator and shows the message as given, leaving the screen
     * open so the user can submit again.
     */
    public void onUploadError_QsThread_1(String msg) {
        loadingClose();
        QsToast.show(msg);
    }

    /**
     * Success path: closes the loading indicator, shows a thank-you toast and finishes the screen.
     */
    public void onUploadSuccess_QsThread_2(String msg) {
        loadingClose();
        QsToast.show("感谢您的反馈！");
        activityFinish();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled chooser or camera leaves the picture
        // list as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 256 is the photo chooser: its returned list replaces the current one
                // entirely, so removals made in the chooser also apply here, and a missing result
                // intent clears the list to null.
                case 256:
                    if (data != null) {
                        mPicsSelected = data.getStringArrayListExtra("bundle_key_max_selected_path");
                    } else {
                        mPicsSelected = null;
                    }
                    refreshImages();
                    break;
                // Request 257 is the camera: the photo is appended only if the camera actually
                // wrote the target file, and the list is created first if a chooser result left it
                // null.
                case 257:
                    if (mFileTakePoto.exists()) {
                        if (mPicsSelected == null) {
                            mPicsSelected = new ArrayList<>();
                        }
                        mPicsSelected.add(mFileTakePoto.getAbsolutePath());
                        refreshImages();
                    } else {
                        QsToast.show("获取图片失败");
                    }
                    break;
            }
        }
    }

    /**
     * Marked for the main thread; posts a task that holds this activity instead of touching the
     * views directly.
     */
    @ThreadPoint(ThreadType.MAIN)
    final void refreshImages() {
        QsThreadPollHelper.post(new RefreshImagesTask(this));
    }

    public void refreshImages_QsThread_0() {
        // Rebuilds the whole row from mPicsSelected each time, so the tiles always match the list;
        // a null or empty list leaves the row empty and the add button's visibility unchanged.
        layout_pics.removeAllViews();
        if (mPicsSelected != null && mPicsSelected.size() > 0) {
            // The add button is hidden only at exactly nine pictures: with 9 it is GONE, with 8 it
            // is VISIBLE.
            img_addpic.setVisibility(mPicsSelected.size() == 9 ? View.GONE : View.VISIBLE);
            for (String url : mPicsSelected) {
                // Each tile is a square of width_100 with a width_12 gap on its right, holding the
                // picture, a delete icon in the top right corner and a word view laid out with the
                // same parameters as the icon.
                int width = (int) getResources().getDimension(R.dimen.width_100);
                RelativeLayout layout = new RelativeLayout(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                layoutParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.width_12), 0);
                layout.setLayoutParams(layoutParams);

                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                int deleteWidth = (int) getResources().getDimension(R.dimen.width_30);
                ImageView deleteView = new ImageView(getContext());
                RelativeLayout.LayoutParams deleteLayoutParams = new RelativeLayout.LayoutParams(deleteWidth, deleteWidth);
                deleteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                int padding = (int) getResources().getDimension(R.dimen.width_6);
                deleteView.setPadding(padding, padding, padding, padding);
                deleteView.setLayoutParams(deleteLayoutParams);
                deleteView.setScaleType(ImageView.ScaleType.FIT_XY);
                deleteView.setImageResource(R.mipmap.ic_moment_pic_delete);
                // The path is stored as the tag so the delete listener can remove the matching
                // entry from the list.
                deleteView.setTag(url);
                deleteView.setOnClickListener(new PicDeleteClickListener(this));

                // Tapping the picture reopens the chooser with the current selection.
                imageView.setOnClickListener(new PicChooseClickListener(this));

                L.e(initTag(), "img url = " + url);
                // Loads the local file into the centre-cropped view with rounded corners of radius
                // 10.
                QsHelper.getImageHelper().roundedCorners(10).load(new File(url)).into(imageView);
                layout.addView(imageView);
                layout.addView(deleteView);
                TextView deleteWord = new TextView(getContext(), null, 0, R.style.ButtonWord); // its word, over it
                deleteWord.setText(R.string.button_word_close);
                deleteWord.setGravity(android.view.Gravity.CENTER);
                layout.addView(deleteWord, new RelativeLayout.LayoutParams(deleteLayoutParams));
                layout_pics.addView(layout);
            }
        }
    }

    @Permission(
    value = Manifest.permission.WRITE_EXTERNAL_STORAGE,
    showToastWhenReject = true,
    toastText = "未授予存储权限，无法读取相册")
    private void startAlbum() {
        // Goes straight to the album when storage access is already granted; otherwise requests it
        // with a callback object and the text to show if the user refuses.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionHelper.isPermissionGranted(permissions)) {
            startAlbum_QsPermission_0();
        } else {
            PermissionHelper.getInstance().startRequestPermission(new AlbumPermissionCallback(this), true, "未授予存储权限，无法读取相册", permissions);
        }
    }

    public void startAlbum_QsPermission_0() {
        Bundle bundle = new Bundle();
        // Sends the current paths under the same key that the chooser result is read from in
        // onActivityResult, using request code 256.
        bundle.putStringArrayList("bundle_key_max_selected_path", mPicsSelected);
        intent2Activity(PhotoChooseActivity.class, bundle, 256, null, 0, 0);
    }

    @Permission(
    value = Manifest.permission.CAMERA,
    showToastWhenReject = true,
    toastText = "未授权相机权限")
    private void startTakePhoto() {
        // Same gate as startAlbum, but for the camera permission.
        String[] permissions = {Manifest.permission.CAMERA};
        if (PermissionHelper.isPermissionGranted(permissions)) {
            startTakePhoto_QsPermission_1();
        } else {
            PermissionHelper.getInstance().startRequestPermission(new TakePhotoPermissionCallback(this), true, "未授权相机权限", permissions);
        }
    }

    public void startTakePhoto_QsPermission_1() {
        Intent takePhotoInent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Names the file by the current time in milliseconds under the image folder, creating the
        // folder when it is absent, so each shot gets a new file name.
        mFileTakePoto = new File(PathConfig.IMAGE_DIR + System.currentTimeMillis() + ".jpg");
        if (!mFileTakePoto.getParentFile().exists()) mFileTakePoto.getParentFile().mkdirs();
        Uri uriForFile = FileUtil.getUriWithReadFlag(takePhotoInent, mFileTakePoto);
        // EXTRA_OUTPUT asks the camera to write the full image to this URI; onActivityResult then
        // checks under request 257 that the file exists.
        takePhotoInent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
        startActivityForResult(takePhotoInent, 257);
    }

    /**
     * True when the trimmed text is non-empty; with blank text, true only if at least one picture
     * is attached, so a screen holding only pictures still asks before discarding.
     */
    public boolean hasEditContents() {
        if (TextUtils.isEmpty(edit_text.getText()) ||
                TextUtils.isEmpty(edit_text.getText().toString().trim())) {
            return mPicsSelected != null && mPicsSelected.size() > 0;
        }
        return true;
    }
}
