/*
 * Screen for writing and publishing an open-class homework entry made of text plus pictures.
 * Picture paths live in mPicsSelected. The album picker (request 256) replaces that list
 * wholesale, the camera (request 257) appends to it, and the per-picture delete icons shrink it.
 * Every change is followed by refreshImages, which rebuilds the thumbnail strip from the list. The
 * camera's target file is kept in mFileTakePoto and saved in the instance state so a recreated
 * activity can still find the capture. Publishing needs non-empty trimmed text and at least one
 * picture and hands both to the presenter, while onUploadSuccess and onUploadError close the
 * loading state and report the outcome.
 */
package com.prinerex.openclass;

import android.Manifest;
import android.content.Intent;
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

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.PicPickDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.commonlogic.EditTextWatcher;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.openclass.presenter.OpenClassHomeworkEditActivityPresenter;
import com.prinerex.photo.PhotoChooseActivity;
import com.prinerex.util.PermissionDialogUtil;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.permission.Permission;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.permission.PermissionHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.openclass.AlbumPermissionListener;
import app.openclass.HomeworkEditClickListener;
import app.openclass.RefreshImagesTask;
import app.openclass.TakePhotoPermissionListener;
import app.openclass.UploadErrorTask;
import app.openclass.UploadSuccessTask;
import app.openclass.path.OpenClassPath;
import app.util.FileUtil;
import app.util2.CountFormatter;
import app.util2.EditTextLimiter;

import java.io.File;
import java.util.ArrayList;

/**
 * desc 公开课作业发布(编辑)界面
 */
@Presenter(OpenClassHomeworkEditActivityPresenter.class)
public class OpenClassHomeworkEditActivity extends BaseActivity<OpenClassHomeworkEditActivityPresenter> {

    @Bind(R.id.edit_moment_text)
    public EditText edit_moment_text;
    @Bind(R.id.text_moment_textleft)
    public TextView text_moment_textleft;
    @Bind(R.id.tv_actionbar_title)
    public TextView  tv_actionbar_title;
    @Bind(R.id.layout_moment_pics)
    public LinearLayout layout_moment_pics;

    @Bind(R.id.img_moment_addpic)
    public ImageView img_moment_addpic;

    @Bind(R.id.iv_actionbar_right)
    public ImageView iv_actionbar_right;

    /**
     * Lesson identifiers and name read from the launching bundle; the name becomes the action bar
     * title and the two ids are passed to uploadHomework.
     */
    @BindBundle("bk_class_id")
    public String mClassId;
    @BindBundle("bk_lesson_id")
    public String mLessonId;
    @BindBundle("bk_lesson_name")
    public String mLessonName;

    /**
     * Selected picture paths in display order, package-private so DeletePicClickListener and
     * ReselectPicsClickListener can read and change it. It becomes null when an album result
     * arrives without an intent, so readers check for null before use.
     */
    ArrayList<String> mPicsSelected = new ArrayList<>();
    /**
     * File the camera app is asked to write to; it is set just before the capture intent is sent
     * and read back when request 257 returns.
     */
    private File       mFileTakePoto;

    @Override
    public int layoutId() {
        return R.layout.activity_open_class_homework_edit;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    /**
     * Saves the pending camera path, if any, because the activity may be recreated while the
     * camera app is in front; initData reads it back under the same key.
     */
    @Override public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFileTakePoto != null) {
            outState.putString("take_photo_path", mFileTakePoto.getAbsolutePath());
        }
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // Restores the path written by onSaveInstanceState only when the bundle carries that key;
        // otherwise the field stays as it is.
        if (bundle != null && bundle.getString("take_photo_path") != null) {
            mFileTakePoto = new File(bundle.getString("take_photo_path"));
        }
        tv_actionbar_title.setText(mLessonName);
        iv_actionbar_right.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_actionbar_right_word)).setText(R.string.button_word_publish);
        showContentView();
        // The watcher keeps the action bar state in step with the text: non-blank text selects
        // state 1, while blank text selects state 0 only when no pictures are selected, since
        // refreshImages already sets state 1 while pictures exist.
        new EditTextLimiter().limit(edit_moment_text, "内容已达到最大长度", 510, text_moment_textleft, new EditTextWatcher() {
            @Override
            public void afterChanged() {
                if (TextUtils.isEmpty(edit_moment_text.getText()) || TextUtils.isEmpty(edit_moment_text.getText().toString().trim())) {
                    if ((mPicsSelected == null || mPicsSelected.size() == 0)) {
                        setActivityTitle("", 0);
                    }
                } else {
                    setActivityTitle("", 1);
                }
            }
        });
    }

    /**
     * Leaves at once when nothing has been entered; otherwise it asks for confirmation, and only
     * the button with id 0 finishes the activity, so pressing the button with id 1 keeps the
     * draft.
     */
    private void onBack() {
        if (hasEditContents()) {
            CommonDialog.Builder builder = CommonDialog.createBuilder();
            builder.setTitle("提示");
            builder.setMessage("确定要放弃本次编辑？");
            builder.setThirdButton(0, "放弃");
            builder.setSecondButton(1, "取消");
            builder.setItemClickListener(new SimpleClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (position == 0) {
                        finish();
                    }
                }
            });
            builder.showInCurrentActivity();
        } else {
            finish();
        }
    }

    /**
     * Content exists when the trimmed text is non-empty or at least one picture is selected; for
     * example, whitespace-only text with zero pictures returns false, and the same text with one
     * picture returns true.
     */
    public boolean hasEditContents() {
        if (TextUtils.isEmpty(edit_moment_text.getText()) || TextUtils.isEmpty(edit_moment_text.getText().toString().trim())) {
            if ((mPicsSelected == null || mPicsSelected.size() <= 0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The back key goes through the same discard check as the action bar's back button.
     */
    @Override public void onBackPressed() {
        onBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the selection unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 256) {
                if (data != null) {
                    // The picker's list replaces the whole selection, so pictures removed in the
                    // picker disappear here too; getStringArrayListExtra returns null when the key
                    // is absent.
                    mPicsSelected = data.getStringArrayListExtra("bundle_key_max_selected_path");
                } else {
                    mPicsSelected = null;
                }
                refreshImages();
            } else if (requestCode == 257) {
                // The existence check catches a capture that reported success without writing the
                // file; the photo is appended after any album picks.
                if (mFileTakePoto != null && mFileTakePoto.exists()) {
                    if (mPicsSelected == null) {
                        mPicsSelected = new ArrayList<>();
                    }
                    mPicsSelected.add(mFileTakePoto.getAbsolutePath());
                    refreshImages();
                } else {
                    QsToast.show("获取图片失败");
                }
            }
        }
    }

    /**
     * Marked for the main thread because the rebuild touches views, and posted through
     * QsThreadPollHelper as a RefreshImagesTask; callers such as DeletePicClickListener only need
     * to call this method.
     */
    @ThreadPoint(ThreadType.MAIN) final void refreshImages() {
        QsThreadPollHelper.post(new RefreshImagesTask(this));
    }

    /**
     * Discards every thumbnail and recreates one per path in list order, so after each add or
     * delete the strip mirrors mPicsSelected.
     */
    public void refreshImages_QsThread_0() {
        layout_moment_pics.removeAllViews();
        if ((mPicsSelected != null) && (mPicsSelected.size() > 0)) {
            setActivityTitle("", 1);
            // The add button hides only when exactly nine pictures are selected; with eight
            // pictures it stays visible.
            img_moment_addpic.setVisibility(mPicsSelected.size() == 9 ? View.GONE : View.VISIBLE);
            for (String picOriUrl : mPicsSelected) {
                // getDimension returns pixels as a float and the cast truncates, so 157.5 becomes
                // 157; each thumbnail is a square of that size with a right margin taken from
                // width_12.
                int widthPx_120 = (int) getResources().getDimension(R.dimen.width_120);
                RelativeLayout layoutCon = new RelativeLayout(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthPx_120, widthPx_120);
                layoutParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.width_12), 0);
                layoutCon.setLayoutParams(layoutParams);
                ImageView image = new ImageView(getContext());
                image.setLayoutParams(new RelativeLayout.LayoutParams(widthPx_120, widthPx_120));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int deleteWidthPx_30 = (int) getResources().getDimension(R.dimen.width_30);
                ImageView icoDelete = new ImageView(getContext());
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(deleteWidthPx_30, deleteWidthPx_30);
                // The delete icon is pinned to the container's right edge and, being added after
                // the image, is drawn above the thumbnail.
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                int delWidth = (int) getResources().getDimension(R.dimen.width_6);
                icoDelete.setPadding(delWidth, delWidth, delWidth, delWidth);
                icoDelete.setLayoutParams(layoutParams2);
                icoDelete.setScaleType(ImageView.ScaleType.FIT_XY);
                icoDelete.setImageResource(R.mipmap.ic_moment_pic_delete);
                // The tag carries the path so DeletePicClickListener can remove exactly this
                // entry; with duplicate paths, ArrayList.remove drops only the first match.
                icoDelete.setTag(picOriUrl);
                icoDelete.setOnClickListener(new DeletePicClickListener(this));

                // Tapping a thumbnail reopens the picker with the current selection.
                image.setOnClickListener(new ReselectPicsClickListener(this));
                L.e(initTag(), "img url = " + picOriUrl);
                QsHelper.getImageHelper().roundedCorners(10).load(new File(picOriUrl)).into(image);
                layoutCon.addView(image);
                layoutCon.addView(icoDelete);
                TextView deleteWord = new TextView(getContext(), null, 0, R.style.ButtonWord); // its word, over it
                deleteWord.setText(R.string.button_word_close);
                deleteWord.setGravity(android.view.Gravity.CENTER);
                // The label uses a copy of the delete icon's params, so it gets the same size and
                // the same right-aligned spot.
                layoutCon.addView(deleteWord, new RelativeLayout.LayoutParams(layoutParams2));
                layout_moment_pics.addView(layoutCon);
            }
        } else {
            // With no pictures, state 0 is set only if the text is also blank, which matches the
            // text watcher's rule.
            if (TextUtils.isEmpty(edit_moment_text.getText()) || TextUtils.isEmpty(edit_moment_text.getText().toString().trim())) {
                setActivityTitle("", 0);
            }
        }
    }


    /**
     * Three bound ids are handled here: publish, back and add picture.
     */
    @Override
    @OnClick({R.id.iv_actionbar_right, R.id.vg_actionbar_left, R.id.img_moment_addpic})
    public void onViewClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.iv_actionbar_right:
                doUpload();
                break;
            case R.id.vg_actionbar_left:
                onBack();
                break;
            case R.id.img_moment_addpic:
                // Position 0 of the pick dialog takes a photo and position 1 opens the album; each
                // first runs the permission dialog, and the start method then checks the
                // permission again before acting.
                PicPickDialog pickDialog = new PicPickDialog();
                pickDialog.setButtonClickListener(new SimpleClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                PermissionDialogUtil.showPermissionDialog(OpenClassHomeworkEditActivity.this, "请授予相机权限", "需要从相机捕获图像", new PermissionDialogUtil.PermissionDialogUtilListener() {
                                    @Override
                                    public void onResult(boolean isSuccess) {
                                        if (isSuccess) {
                                            startTakePhoto();
                                        }
                                    }
                                }, Manifest.permission.CAMERA);
                                break;
                            case 1:
                                PermissionDialogUtil.showPermissionDialog(OpenClassHomeworkEditActivity.this, "请授予存储权限", "访问相册需要存权限", new PermissionDialogUtil.PermissionDialogUtilListener() {
                                    @Override
                                    public void onResult(boolean isSuccess) {
                                        if (isSuccess) {
                                            startAlbum();
                                        }
                                    }
                                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                break;
                        }

                    }
                });
                pickDialog.show(getActivity());
                break;
        }
    }

    /**
     * Starts the camera at once if the permission is held; otherwise it passes the request to
     * PermissionHelper with a TakePhotoPermissionListener for this activity and the same rejection
     * toast text as the annotation.
     */
    @Permission(value = {Manifest.permission.CAMERA}, showToastWhenReject = true, toastText = "未授权相机权限") private void startTakePhoto() {
        String[] permissions = {Manifest.permission.CAMERA};
        if (PermissionHelper.isPermissionGranted(permissions)) {
            startTakePhoto_QsPermission_1();
        } else {
            PermissionHelper.getInstance().startRequestPermission(new TakePhotoPermissionListener(this), true, "未授权相机权限", permissions);
        }
    }

    public void startTakePhoto_QsPermission_1() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each capture gets a new file named by the current time in milliseconds, kept in the
        // field so request 257 can locate it; missing parent folders are created first so the
        // camera has somewhere to write.
        mFileTakePoto = new File(OpenClassPath.photoDir + System.currentTimeMillis() + ".jpg");
        if (!mFileTakePoto.getParentFile().exists()) mFileTakePoto.getParentFile().mkdirs();
        // The output URI comes from FileUtil.getUriWithReadFlag, which is given the intent as well
        // as the file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUriWithReadFlag(intent, mFileTakePoto));
        startActivityForResult(intent, 257);
    }

    /**
     * Follows the same pattern as startTakePhoto, using the storage permission and an
     * AlbumPermissionListener.
     */
    @Permission(value = {Manifest.permission.WRITE_EXTERNAL_STORAGE}, showToastWhenReject = true, toastText = "未授予存储权限，无法读取相册") private void startAlbum() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionHelper.isPermissionGranted(permissions)) {
            startAlbum_QsPermission_0();
        } else {
            PermissionHelper.getInstance().startRequestPermission(new AlbumPermissionListener(this), true, "未授予存储权限，无法读取相册", permissions);
        }
    }

    public void startAlbum_QsPermission_0() {
        Bundle bundle = new Bundle();

        // Passes the current selection to the picker under the same key that the 256 result is
        // read from; a null selection is passed on as null.
        bundle.putStringArrayList("bundle_key_max_selected_path", mPicsSelected);
        intent2Activity(PhotoChooseActivity.class, bundle, 256, null, 0, 0);
    }

    /*上传发布动态*/
    public void doUpload() {
        // Text is checked before pictures, so with blank text and no pictures only the text prompt
        // shows; the text sent is trimmed, then run through CountFormatter.convertText and then
        // formatText.
        if (!TextUtils.isEmpty(edit_moment_text.getText()) && !TextUtils.isEmpty(edit_moment_text.getText().toString().trim())) {
            if (mPicsSelected != null && mPicsSelected.size() != 0) {
                getPresenter().uploadHomework(mClassId, mLessonId, mPicsSelected, CountFormatter.formatText(CountFormatter.convertText(edit_moment_text.getText().toString().trim())));
            } else {
                QsToast.show("请插入作业图片");
            }
        } else {
            QsToast.show("请填写作业内容");
        }
    }

    /**
     * Marked for the main thread and posted as an UploadSuccessTask that carries the moment id.
     */
    @ThreadPoint(ThreadType.MAIN) public void onUploadSuccess(final String momentId) {
        QsThreadPollHelper.post(new UploadSuccessTask(this, momentId));
    }

    public void onUploadSuccess_QsThread_2(final String momentId) {
        loadingClose();
        QsToast.show("作业发布成功");
        // Clears the photo and cache folders, which include the camera captures made on this
        // screen, and does so only after a successful upload.
        FileUtil.deleteRecursively(new File(OpenClassPath.photoDir), false);
        FileUtil.deleteRecursively(new File(OpenClassPath.cacheDir), false);

        // Finishes this screen, then opens MomentDetailActivity with the new id under moment_id.
        activityFinish();
        Bundle bundle = new Bundle();
        bundle.putString("moment_id", momentId);
        intent2Activity(MomentDetailActivity.class, bundle);
    }

    /**
     * Mirrors the success path: it is posted as an UploadErrorTask, then the loading state closes
     * and the message is shown; the draft and selection are kept as they are.
     */
    @ThreadPoint(ThreadType.MAIN) public void onUploadError(String message) {
        QsThreadPollHelper.post(new UploadErrorTask(this, message));
    }

    public void onUploadError_QsThread_1(String msg) {
        loadingClose();
        QsToast.show(msg);
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) {
            return;
        }
        mClassId = ViewBindHelper.getString(bundle, "bk_class_id");
        mLessonId = ViewBindHelper.getString(bundle, "bk_lesson_id");
        mLessonName = ViewBindHelper.getString(bundle, "bk_lesson_name");
    }

    /**
     * Each view is assigned only when found, so a missing view leaves its field as it was; one
     * HomeworkEditClickListener is shared by the add-picture, publish and back views, which are
     * the ids that onViewClick handles.
     */
    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View editText = view.findViewById(R.id.edit_moment_text);
        if (editText != null) {
            edit_moment_text = (EditText) editText;
        }
        View textLeft = view.findViewById(R.id.text_moment_textleft);
        if (textLeft != null) {
            text_moment_textleft = (TextView) textLeft;
        }
        View titleView = view.findViewById(R.id.tv_actionbar_title);
        if (titleView != null) {
            tv_actionbar_title = (TextView) titleView;
        }
        View picsLayout = view.findViewById(R.id.layout_moment_pics);
        if (picsLayout != null) {
            layout_moment_pics = (LinearLayout) picsLayout;
        }
        View addPicView = view.findViewById(R.id.img_moment_addpic);
        if (addPicView != null) {
            img_moment_addpic = (ImageView) addPicView;
        }
        View rightView = view.findViewById(R.id.iv_actionbar_right);
        if (rightView != null) {
            iv_actionbar_right = (ImageView) rightView;
        }
        HomeworkEditClickListener clickListener = new HomeworkEditClickListener(this);
        if (addPicView != null) {
            addPicView.setOnClickListener(clickListener);
        }
        if (rightView != null) {
            rightView.setOnClickListener(clickListener);
        }
        View leftView = view.findViewById(R.id.vg_actionbar_left);
        if (leftView != null) {
            leftView.setOnClickListener(clickListener);
        }
    }

    /**
     * The presenter is attached to this activity through initPresenter before it is returned.
     */
    @Override
    public Object createPresenter() {
        QsPresenter<OpenClassHomeworkEditActivity> presenter = new OpenClassHomeworkEditActivityPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
