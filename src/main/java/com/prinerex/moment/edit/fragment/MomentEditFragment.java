/*
 * Lets the user write a moment with text and pictures and submit it through
 * MomentEditFragmentPresenter. When a class_id arrives in the arguments, it switches to a homework
 * mode. Pictures come from PhotoChooseActivity (request 256) or the camera (request 257), and each
 * path is reached only after a permission dialog and then a permission check. Results land in
 * onActivityResult, which updates mPicsSelected; refreshImages then rebuilds the thumbnail row.
 * The delete and preview listeners read and edit mPicsSelected directly, and upload outcomes come
 * back through onUploadSuccess and onUploadError.
 */
package com.prinerex.moment.edit.fragment;

import android.Manifest;
import android.app.Activity;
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

import com.prinerex.R;
import com.prinerex.common.dialog.PicPickDialog;
import com.prinerex.commonlogic.EditTextWatcher;
import com.prinerex.home.HomeActivity;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.moment.edit.presenter.MomentEditFragmentPresenter;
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
import com.garletix.qsbase.mvp.fragment.QsFragment;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.permission.PermissionHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.CommunityFollowEventThree;
import app.core.common.event.EventMessage;
import app.util.FileUtil;
import app.util2.EditTextLimiter;
import app.util2.CountFormatter;
import moment.cache.MomentPaths;
import moment.edit.fragment.EditFragmentClickListener;
import moment.edit.fragment.PhotoChoosePermissionListener;
import moment.edit.fragment.TakePhotoPermissionListener;
import moment.edit.fragment.RefreshImagesTask;
import moment.edit.fragment.UploadErrorTask;
import moment.edit.fragment.UploadSuccessTask;

import java.io.File;
import java.util.ArrayList;

@Presenter(MomentEditFragmentPresenter.class)
public class MomentEditFragment extends QsFragment<MomentEditFragmentPresenter> {
    @Bind(R.id.edit_moment_text)
    public EditText edit_moment_text;
    @Bind(R.id.text_moment_textleft)
    public TextView text_moment_textleft;
    @Bind(R.id.layout_moment_pics)
    public LinearLayout layout_moment_pics;
    @Bind(R.id.img_moment_addpic)
    public ImageView img_moment_addpic;
    @BindBundle("class_id")
    public String classId;
    @BindBundle("lesson_id")
    public String lessonId;
    @BindBundle("teacher_name")
    public String teacherName;
    @BindBundle("group_id")
    public String groupId;
    /**
     * Ordered picture paths. Package-private so the delete and preview listeners can reach it, and
     * it can become null after a picker result with no data, so every reader checks for null
     * first.
     */
    ArrayList<String> mPicsSelected = new ArrayList<>();
    /**
     * Set when the camera intent is launched and restored from saved state, and read back on
     * request code 257.
     */
    private File mFileTakePoto;
    /**
     * True only while a homework fragment waits on the picker it opened by itself; cancelling that
     * first picker closes the screen.
     */
    private boolean isHomeWorkFirstSelectPhoto;

    @Override public int layoutId() {
        return R.layout.fragment_moment_edit;
    }

    @Override public boolean isOpenViewState() {
        return false;
    }

    /**
     * A submission needs non-blank text or at least one picture, and homework (non-empty classId)
     * needs at least one picture whatever the text. The text is trimmed, then passed through
     * CountFormatter.normalizeText and formatContent before reaching the presenter together with
     * the ids.
     */
    public void doUpload() {
        if ((TextUtils.isEmpty(edit_moment_text.getText()) || TextUtils.isEmpty(edit_moment_text.getText().toString().trim())) &&
                (mPicsSelected == null || mPicsSelected.size() == 0)) {
            QsToast.show("请填写动态内容");
            return;
        }
        if (!TextUtils.isEmpty(classId) && (mPicsSelected == null || mPicsSelected.size() == 0)) {
            QsToast.show("请添加作业图片");
            return;
        }
        getPresenter().uploadMoment(mPicsSelected, CountFormatter.formatContent(CountFormatter.normalizeText(edit_moment_text.getText().toString().trim())), classId,
                lessonId, groupId);
    }

    /**
     * True when the text is non-blank after trimming or at least one picture is selected;
     * whitespace-only text with no pictures counts as empty.
     */
    public boolean hasEditContents() {
        return !(TextUtils.isEmpty(edit_moment_text.getText()) || TextUtils.isEmpty(edit_moment_text.getText().toString().trim()))
                || (mPicsSelected != null && mPicsSelected.size() > 0);
    }

    @Override public void initData(Bundle savedInstanceState) {
        showContentView();
        // Restores the camera target so a result for request 257 that arrives after the fragment
        // was recreated can still find the file.
        if (savedInstanceState != null && savedInstanceState.getString("take_photo_path") != null) {
            mFileTakePoto = new File(savedInstanceState.getString("take_photo_path"));
        }
        // Caps the text at 510 characters and lets the limiter update the counter view; the
        // watcher runs after each change.
        new EditTextLimiter().bindLimit(edit_moment_text, "内容已达到最大长度", 510, text_moment_textleft, new EditTextWatcher() {
            @Override public void afterChanged() {
                // Title flag goes to 1 whenever text is non-blank, but back to 0 only when text is
                // blank and no pictures are chosen, so pictures alone keep it at 1.
                if (TextUtils.isEmpty(edit_moment_text.getText()) || TextUtils.isEmpty(edit_moment_text.getText().toString().trim())) {
                    if (mPicsSelected == null || mPicsSelected.size() == 0) {
                        setActivityTitle("", 0);
                    }
                } else {
                    setActivityTitle("", 1);
                }
            }
        });
        // Homework mode: pre-fills a mention of teacherName, moves the cursor to the end, and
        // opens the picker at once once storage access is granted.
        if (!TextUtils.isEmpty(classId)) {
            L.e(initTag(), "  class Id =" + classId);
            edit_moment_text.setText(String.format("请先生@%s 点评～", teacherName));
            edit_moment_text.setSelection(edit_moment_text.getText().toString().length());
            isHomeWorkFirstSelectPhoto = true;
            PermissionDialogUtil.showPermissionDialog(getActivity(), "请授予存储权限", "上传作业需要访问您的本地图片", new PermissionDialogUtil.PermissionDialogUtilListener() {
                @Override public void onResult(boolean isAllGranted) {
                    if (isAllGranted) {
                        startPhotoChoose();
                    }
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    @OnClick(R.id.img_moment_addpic)
    public void onViewClick(View v) {
        int id = v.getId();
        // The dialog reports 0 for camera or 1 for album, and requestPickPermission maps that
        // choice to a permission prompt.
        if (id == R.id.img_moment_addpic) {
            PicPickDialog picPickDialog = new PicPickDialog();
            picPickDialog.setButtonClickListener(permissionType -> requestPickPermission(permissionType));
            picPickDialog.show(getActivity());
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pending camera path so initData can restore it if the fragment is recreated
        // while the camera is open.
        if (mFileTakePoto != null) {
            outState.putString("take_photo_path", mFileTakePoto.getAbsolutePath());
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The picker gets the current selection as input, so its returned list replaces
            // mPicsSelected wholesale instead of being appended.
            if (requestCode == 256) {
                if (data != null) {
                    mPicsSelected = data.getStringArrayListExtra("bundle_key_max_selected_path");
                } else {
                    mPicsSelected = null;
                }
                isHomeWorkFirstSelectPhoto = false;
                refreshImages();
            } else if (requestCode == 257) {
                // The camera writes into mFileTakePoto through EXTRA_OUTPUT, so a missing file
                // means no image was saved.
                if (mFileTakePoto.exists()) {
                    if (mPicsSelected == null) mPicsSelected = new ArrayList<>();
                    mPicsSelected.add(mFileTakePoto.getAbsolutePath());
                    refreshImages();
                } else {
                    QsToast.show("获取图片失败");
                }
            }
        } else {
            // Any non-OK result for the homework picker's first launch finishes the activity,
            // since homework cannot proceed without pictures; later cancellations are ignored.
            if (requestCode == 256 && isHomeWorkFirstSelectPhoto) {
                activityFinish();
            }
        }
    }

    /**
     * Posts a RefreshImagesTask built with this fragment instead of touching the views here.
     */
    @ThreadPoint(ThreadType.MAIN) final void refreshImages() {
        QsThreadPollHelper.post(new RefreshImagesTask(this));
    }

    // 0 = take a photo with the camera, 1 = pick from the album
    private void requestPickPermission(int permissionType) {
        switch (permissionType) {
            case 0:
                PermissionDialogUtil.showPermissionDialog(getActivity(), "请授予相机权限", "发布图文动态，需要使用拍照功能获得图片", new PermissionDialogUtil.PermissionDialogUtilListener() {
                    @Override public void onResult(boolean isAllGranted) {
                        if (isAllGranted) {
                            startTakePhoto();
                        }
                    }
                }, Manifest.permission.CAMERA);
                break;
            case 1:
                PermissionDialogUtil.showPermissionDialog(getActivity(), "请授予存储权限", "发布图文动态，需要访问您的本地相册获得图片", new PermissionDialogUtil.PermissionDialogUtilListener() {
                    @Override public void onResult(boolean isAllGranted) {
                        if (isAllGranted) {
                            startPhotoChoose();
                        }
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            default:
                break;
        }
    }

    @Permission(value = Manifest.permission.WRITE_EXTERNAL_STORAGE, showToastWhenReject = true, toastText = "未授予存储权限，无法读取相册")
    private void startPhotoChoose() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // When storage permission is already held, the picker opens directly; otherwise
        // PhotoChoosePermissionListener receives the outcome of the request.
        if (PermissionHelper.isPermissionGranted(permissions)) {
            startPhotoChoose_QsPermission_0();
        } else {
            PermissionHelper.getInstance().startRequestPermission(new PhotoChoosePermissionListener(this), true, "未授予存储权限，无法读取相册", permissions);
        }
    }

    @Permission(value = Manifest.permission.CAMERA, showToastWhenReject = true, toastText = "未授权相机权限")
    private void startTakePhoto() {
        String[] permissions = {Manifest.permission.CAMERA};
        // When camera permission is already held, the camera starts directly; otherwise
        // TakePhotoPermissionListener receives the outcome of the request.
        if (PermissionHelper.isPermissionGranted(permissions)) {
            startTakePhoto_QsPermission_1();
        } else {
            PermissionHelper.getInstance().startRequestPermission(new TakePhotoPermissionListener(this), true, "未授权相机权限", permissions);
        }
    }

    @Override public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) {
            return;
        }
        classId = ViewBindHelper.getString(bundle, "class_id");
        lessonId = ViewBindHelper.getString(bundle, "lesson_id");
        teacherName = ViewBindHelper.getString(bundle, "teacher_name");
        groupId = ViewBindHelper.getString(bundle, "group_id");
    }

    /**
     * Binds each view only when it exists in the layout. Only the add-picture view gets a click
     * listener, through EditFragmentClickListener.
     */
    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View editView = view.findViewById(R.id.edit_moment_text);
        if (editView != null) {
            edit_moment_text = (EditText) editView;
        }
        View textLeftView = view.findViewById(R.id.text_moment_textleft);
        if (textLeftView != null) {
            text_moment_textleft = (TextView) textLeftView;
        }
        View picsView = view.findViewById(R.id.layout_moment_pics);
        if (picsView != null) {
            layout_moment_pics = (LinearLayout) picsView;
        }
        View addPicView = view.findViewById(R.id.img_moment_addpic);
        if (addPicView != null) {
            img_moment_addpic = (ImageView) addPicView;
        }
        EditFragmentClickListener clickListener = new EditFragmentClickListener(this);
        if (addPicView != null) {
            addPicView.setOnClickListener(clickListener);
        }
    }

    @Override public Object createPresenter() {
        MomentEditFragmentPresenter presenter = new MomentEditFragmentPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @ThreadPoint(ThreadType.MAIN)
    public void onUploadSuccess(final String momentId) {
        QsThreadPollHelper.post(new UploadSuccessTask(this,momentId));
    }

    @ThreadPoint(ThreadType.MAIN)
    public void onUploadError(String errorMsg) {
        QsThreadPollHelper.post(new UploadErrorTask(this,errorMsg));
    }


    /**
     * On success it clears both temporary folders, which include camera captures, and posts
     * CommunityFollowEventThree. After activityFinish, group uploads post an EventMessage. Plain
     * moments (no classId) clear every activity except HomeActivity and open the new moment's
     * detail. Homework without a groupId does nothing further.
     */
    public void onUploadSuccess_QsThread_2(String momentId) {
        loadingClose();
        QsToast.show("发布成功");
        FileUtil.deleteRecursively(new File(MomentPaths.tempCachePath), false);
        FileUtil.deleteRecursively(new File(MomentPaths.tempPath), false);
        QsHelper.eventPost(new CommunityFollowEventThree(momentId, classId));
        activityFinish();
        if (!TextUtils.isEmpty(groupId)) {
            L.i(initTag(), "作品集 id=" + groupId);
            QsHelper.eventPost(new EventMessage());
        } else if (TextUtils.isEmpty(classId)) {
            QsHelper.getScreenHelper().popAllActivityExceptMain(HomeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("moment_id", momentId);
            intent2Activity(MomentDetailActivity.class, bundle);
        }
    }
    public void onUploadError_QsThread_1(String errorMsg) {
        loadingClose();
        QsToast.show(errorMsg);
    }
    public void refreshImages_QsThread_0() {
        // The row is rebuilt from scratch on every call, so removed paths disappear without
        // per-item bookkeeping.
        layout_moment_pics.removeAllViews();
        if (mPicsSelected != null && mPicsSelected.size() > 0) {

            setActivityTitle("", 1);
            // The add button hides at exactly nine pictures: with 9 paths it is GONE, and with 8
            // it is VISIBLE.
            img_moment_addpic.setVisibility(mPicsSelected.size() == 9 ? View.GONE : View.VISIBLE);
            ((View) img_moment_addpic.getParent()).setVisibility(img_moment_addpic.getVisibility()); // its word with it
            for (String path : mPicsSelected) {
                // Each thumbnail is a square RelativeLayout of width_120 with width_12 spacing to
                // its right. It holds the image plus a width_30 delete icon pinned to the
                // top-right.
                int imgDimen = (int) getResources().getDimension(R.dimen.width_120);
                RelativeLayout relativeLayout = new RelativeLayout(getContext());
                LinearLayout.LayoutParams layoutParamsImg = new LinearLayout.LayoutParams(imgDimen, imgDimen);
                layoutParamsImg.setMargins(0, 0, (int) getResources().getDimension(R.dimen.width_12), 0);
                relativeLayout.setLayoutParams(layoutParamsImg);

                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(imgDimen, imgDimen));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                int deleteDimen = (int) getResources().getDimension(R.dimen.width_30);

                ImageView imageViewDelete = new ImageView(getContext());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(deleteDimen, deleteDimen);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                int padding = (int) getResources().getDimension(R.dimen.width_6);
                imageViewDelete.setPadding(padding, padding, padding, padding);
                imageViewDelete.setLayoutParams(layoutParams);

                imageViewDelete.setScaleType(ImageView.ScaleType.FIT_XY);
                imageViewDelete.setImageResource(R.mipmap.ic_moment_pic_delete);
                // The path is the tag so PicDeleteClickListener can remove that exact entry by
                // value.
                imageViewDelete.setTag(path);
                imageViewDelete.setOnClickListener(new PicDeleteClickListener(this));
                imageView.setOnClickListener(new PicPreviewClickListener(this));
                L.e(initTag(), "img url = " + path);
                QsHelper.getImageHelper().roundedCorners(10).load(new File(path)).into(imageView);
                relativeLayout.addView(imageView);
                relativeLayout.addView(imageViewDelete);
                TextView deleteWord = new TextView(getContext(), null, 0, R.style.ButtonWord); // its word, over it
                deleteWord.setText(R.string.button_word_close);
                deleteWord.setGravity(android.view.Gravity.CENTER);
                // The label reuses a copy of the delete icon's layout params, so it occupies the
                // same top-right square.
                relativeLayout.addView(deleteWord, new RelativeLayout.LayoutParams(layoutParams));
                layout_moment_pics.addView(relativeLayout);
            }
        } else {
            // With no pictures, the title flag is reset only if the text is also blank.
            if (TextUtils.isEmpty(edit_moment_text.getText()) || TextUtils.isEmpty(edit_moment_text.getText().toString().trim())) {
                setActivityTitle("", 0);
            }
        }
    }
    public void startTakePhoto_QsPermission_1() {
        if (getContext() != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The name is built by plain concatenation, so tempCachePath must end with a separator
            // for the file to land inside that folder; the millisecond timestamp keeps successive
            // shots apart.
            mFileTakePoto = new File(MomentPaths.tempCachePath + System.currentTimeMillis() + ".jpg");
            if (!mFileTakePoto.getParentFile().exists()) {
                mFileTakePoto.getParentFile().mkdirs();
            }

            // The URI comes from FileUtil.getUriWithReadFlag, which is also given the intent
            // before the URI is set as the camera's output.
            Uri outputFileUri = FileUtil.getUriWithReadFlag(intent, mFileTakePoto);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(intent, 257);
        }
    }

    public void startPhotoChoose_QsPermission_0() {
        Bundle bundle = new Bundle();
        // The current selection is handed over so the picker can show it as already chosen.
        bundle.putStringArrayList("bundle_key_max_selected_path", mPicsSelected);
        intent2Activity(PhotoChooseActivity.class, bundle, 256, null, 0, 0);
    }
}
