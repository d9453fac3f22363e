/*
 * Shows one image in a zoomable dialog and can save a copy into the DCIM Camera folder. Each
 * static showPhoto overload builds a new dialog with one source (URL, file or bitmap) and a save
 * flag. initData then loads that source into the view and records the result in photoLoadingState
 * through the load callbacks. The save button checks that state and hands the matching source to a
 * runnable on a work thread, while the public storeXxxToFile methods hold the writing logic. Those
 * methods write into the directory from initPhotoDir and then call sendBroadcastIfSuccess to have
 * the media scanner index the file.
 */
package com.prinerex.common.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prinerex.R;
import com.prinerex.common.model.AppConfig;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.ImageHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamUtil;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;
import com.garletix.qsbase.common.widget.image.FunctionImageView;
import com.garletix.qsbase.common.widget.image.GestureListener;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.dialog.listener.PhotoPreviewClickListener;
import app.dialog.listener.StoreBitmapRunnable;
import app.dialog.listener.StoreNetworkFileRunnable;
import app.dialog.listener.StoreSdCardFileRunnable;
import app.util.FileUtil;
import app.util2.UrlHasher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * function:  图片预览弹窗
 */
public class PhotoPreviewDialog extends QsDialogFragment {
    @Bind(R.id.pv_content) public FunctionImageView pv_content; // 图片
    @Bind(R.id.tv_title) public TextView tv_title;              // 图片标题
    @Bind(R.id.tv_desc) public TextView tv_desc;                // 图片描述
    @Bind(R.id.tv_save) public TextView tv_save;                // 图片保存

    private File            mImageFile;                                                     // 图片文件
    private Bitmap          mImageBitmap;                                                   // 图片
    private String          mImageUrl;                                                      // 图片地址
    private String          mTitle;                                                         // 标题
    private String          mDesc;                                                          // 描述
    /**
     * 0 means the load has not finished, 1 means loaded and 2 means the load failed; onViewClick
     * saves only when the value is neither 0 nor 2.
     */
    private int             photoLoadingState = 0;                                          // 图片状态
    /**
     * Defaults to true, which the two-argument showPhoto overloads keep; initData hides the save
     * button when it is false.
     */
    private boolean         mCanSave          = true;                                       // 是否能保存

    public static void showPhoto(FragmentActivity activity, String imageUrl) {
        showPhoto(activity, imageUrl, true);
    }

    /**
     * A new dialog is created for each call, so only the URL field is set and the file and bitmap
     * fields stay null; this decides the branch that initData and onViewClick take.
     */
    public static void showPhoto(FragmentActivity activity, String imageUrl, boolean canSave) {
        PhotoPreviewDialog dialog = new PhotoPreviewDialog();
        dialog.setImageUrl(imageUrl);
        dialog.setCanSave(canSave);
        dialog.show(activity);
    }

    public static void showPhoto(FragmentActivity activity, File imageFile) {
        showPhoto(activity, imageFile, true);
    }

    public static void showPhoto(FragmentActivity activity, File imageFile, boolean canSave) {
        PhotoPreviewDialog dialog = new PhotoPreviewDialog();
        dialog.setImageFile(imageFile);
        dialog.setCanSave(canSave);
        dialog.show(activity);
    }

    public static void showPhoto(FragmentActivity activity, Bitmap imageBitmap) {
        showPhoto(activity, imageBitmap, true);
    }

    public static void showPhoto(FragmentActivity activity, Bitmap imageBitmap, boolean canSave) {
        PhotoPreviewDialog dialog = new PhotoPreviewDialog();
        dialog.setImageBitmap(imageBitmap);
        dialog.setCanSave(canSave);
        dialog.show(activity);
    }

    /**
     * Repeats the view lookups by id after the base binding, keeping a field unchanged when its id
     * is missing, and attaches one PhotoPreviewClickListener to the save button.
     */
    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        // With no root view, nothing is bound and no click listener is attached.
        if (view == null) return;
        // 图片
        View pv_content = view.findViewById(R.id.pv_content);
        if (pv_content != null) this.pv_content = (FunctionImageView) pv_content;
        // 图片标题
        View tv_title = view.findViewById(R.id.tv_title);
        if (tv_title != null) this.tv_title = (TextView) tv_title;
        // 图片叙述
        View tv_desc = view.findViewById(R.id.tv_desc);
        if (tv_desc != null) this.tv_desc = (TextView) tv_desc;
        // 图片保存
        View tv_save = view.findViewById(R.id.tv_save);
        if (tv_save != null) this.tv_save = (TextView) tv_save;
        View.OnClickListener onClickListener = new PhotoPreviewClickListener(this);
        // 图片保存点击事件
        if (tv_save != null) tv_save.setOnClickListener(onClickListener);
    }

    @Override
    public int layoutId() {
        return R.layout.dlg_photo_zoom;
    }

    @Override
    public int getDialogTheme() {
        return R.style.FW_Dialog;
    }

    /**
     * Loads with the priority file, then bitmap, then URL; a null or empty title or description is
     * shown as empty text.
     */
    @Override
    public void initData() {
        // 查看标题
        tv_title.setText(TextUtils.isEmpty(mTitle) ? "" : mTitle);
        // 查看描述
        tv_desc.setText(TextUtils.isEmpty(mDesc) ? "" : mDesc);
        // 保存
        tv_save.setVisibility(mCanSave ? View.VISIBLE : View.GONE);
        // A file is loaded with disk and memory caching off, so the image is decoded from the file
        // itself rather than from a cached copy, and no placeholder is shown.
        if (mImageFile != null) {
            // 图片文件 load图片
            QsHelper.getImageHelper()
                    .load(mImageFile)
                    .noDiskCache()
                    .noMemoryCache()
                    .enableHolder(false)
                    .into(pv_content, new ImageHelper.ImageRequestListener() {
                        @Override
                        public void onLoadFailed(String msg) {
                            // A failed load sets 2, so a later save click reports the failure
                            // instead of treating the image as still loading.
                            photoLoadingState = 2;
                        }

                        @Override
                        public void onSuccess(Drawable resource, Object model) {
                            photoLoadingState = 1;
                        }
                    });
        } else if (mImageBitmap != null) {
            // A bitmap is already in memory, so it counts as loaded at once, with no callback.
            pv_content.setImageBitmap(mImageBitmap);
            photoLoadingState = 1;
        } else if (!TextUtils.isEmpty(mImageUrl)) {
            // URL loads use the helper's default caching; storeNetworkFileToFile later depends on
            // getImageFile(url) finding that downloaded copy.
            QsHelper.getImageHelper().load(mImageUrl).into(pv_content, new ImageHelper.ImageRequestListener() {
                @Override
                public void onLoadFailed(String msg) {
                    photoLoadingState = 2;
                }

                @Override
                public void onSuccess(Drawable resource, Object model) {
                    photoLoadingState = 1;
                }
            });
        }
        //单击图片关闭弹窗
        pv_content.setGestureListener(new GestureListener() {
            @Override public void onTouchScaleChanged(float scale) {}

            // A single tap closes the dialog; allowing state loss prevents an exception when this
            // happens after the host has saved its state.
            @Override public void onSingleTap() {
                dismissAllowingStateLoss();
            }
        });
    }

    @OnClick(R.id.tv_save) @Override
    public void onViewClick(View v) {
        // State 0 means the load callback has not fired yet, so there is nothing reliable to save.
        if (photoLoadingState == 0) {
            QsToast.show("图片未加载完成");
            return;
        }
        if (photoLoadingState == 2) {
            QsToast.show("图片加载失败");
            return;
        }
        // The URL is checked first here, which is the reverse of initData's file-first order;
        // since each showPhoto overload sets only one source, the order matters only if several
        // sources are set.
        if (!TextUtils.isEmpty(mImageUrl)) {
            storeNetworkFile(mImageUrl);
        } else if (mImageFile != null) {
            storeSDCardFile(mImageFile);
        } else if (mImageBitmap != null) {
            storeBitmap(mImageBitmap);
        }
    }

    /**
     * Queues the save on a work thread, handing the runnable this dialog and the URL.
     */
    @ThreadPoint(ThreadType.WORK)
    private void storeNetworkFile(String imageUrl) {
        QsThreadPollHelper.runOnWorkThread(new StoreNetworkFileRunnable(this,imageUrl));
    }

    /**
     * Copies the file the image helper already downloaded instead of fetching the URL again. The
     * target name is the URL hash plus .png, so saving the same URL twice replaces the earlier
     * file.
     */
    public void storeNetworkFileToFile(String imageUrl) {
        String imageName = UrlHasher.hash(imageUrl) + ".png";
        File imageFile = QsHelper.getImageHelper().getImageFile(imageUrl);
        // If the image was never stored on disk by the helper, there is nothing to copy.
        if (imageFile == null || !imageFile.exists()) {
            QsToast.show("图片下载失败");
            return;
        }

        File dir = initPhotoDir();
        // initPhotoDir has already shown a toast when it returns null.
        if (dir == null) return;

        File targetFile = new File(dir, imageName);
        // The old file is deleted first so the copy starts from an empty target; the result of the
        // delete is only logged.
        if (targetFile.exists()) {
            boolean delete = targetFile.delete();
            L.i(initTag(), "storeNetworkFile...delete old file:" + delete);
        }
        L.i(initTag(), "storeNetworkFile start copy file.... source file:" + imageFile.getPath() + "  targetFile:" + targetFile.getPath());

        // sendBroadcastIfSuccess judges success only by whether the target file exists afterwards.
        FileUtil.copyFile(imageFile, targetFile);
        sendBroadcastIfSuccess(targetFile);
    }

    @ThreadPoint(ThreadType.WORK)
    private void storeSDCardFile(File sdCardFile) {
        QsThreadPollHelper.runOnWorkThread(new StoreSdCardFileRunnable(this,sdCardFile));
    }

    /**
     * A missing or null source file is reported with a toast before any directory work starts.
     */
    public void storeSdCardFileToFile(File sdCardFile) {
        if (sdCardFile == null || !sdCardFile.exists()) {
            QsToast.show("图片文件异常");
            return;
        }
        // File and bitmap saves are named by System.nanoTime, e.g. 123456789.png, so each save
        // creates a new file instead of replacing an earlier one.
        String imageName = System.nanoTime() + ".png";
        File dir = initPhotoDir();
        if (dir == null) return;

        File targetFile = new File(dir, imageName);
        FileUtil.copyFile(sdCardFile, targetFile);
        sendBroadcastIfSuccess(targetFile);
    }

    @ThreadPoint(ThreadType.WORK)
    private void storeBitmap(Bitmap imageBitmap) {
        QsThreadPollHelper.runOnWorkThread(new StoreBitmapRunnable(this,imageBitmap));
    }

    public void storeBitmapToFile(Bitmap imageBitmap) {
        // A null or zero-width bitmap is rejected with a toast before any file is created.
        if (imageBitmap == null || imageBitmap.getWidth() <= 0 || imageBitmap.getWidth() <= 0) {
            QsToast.show("图片异常");
            return;
        }
        String imageName = System.nanoTime() + ".png";
        File dir = initPhotoDir();
        if (dir == null) return;

        File targetFile = new File(dir, imageName);
        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(targetFile);
            // PNG is lossless, so the quality value 100 has no effect; compress returns false if
            // encoding fails, and saved then stays false.
            boolean compressed = imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            saved = compressed;
        } catch (FileNotFoundException e) {
            // After either exception, saved stays false and the stream is still closed in finally.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtil.close(fos);
        }
        // Deleting a partly written file makes sendBroadcastIfSuccess skip both the scan and the
        // success toast, because it tests only whether the file exists.
        if (!saved && targetFile.exists()) {
            boolean delete = targetFile.delete();
            L.i(initTag(), "storeBitmap...delete incomplete file:" + delete);
        }
        sendBroadcastIfSuccess(targetFile);
    }

    /**
     * Returns DCIM/Camera and creates it when absent. An empty DCIM path from AppConfig is taken
     * to mean storage permission is missing, so null is returned after a toast. A failed mkdirs is
     * only logged.
     */
    private File initPhotoDir() {
        String dcimPath = AppConfig.getDCIMPath();
        if (TextUtils.isEmpty(dcimPath)) {
            QsToast.show("未获取到sd卡读写权限");
            return null;
        }
        File cameraDir = new File(dcimPath + "/Camera");
        if (!cameraDir.exists()) {
            boolean mkdirs = cameraDir.mkdirs();
            L.i(initTag(), "storeNetworkFile...create photo dir:" + mkdirs);
        }
        return cameraDir;
    }

    private void sendBroadcastIfSuccess(File targetFile) {
        if (targetFile.exists()) {
            Uri uri = Uri.parse("file://" + targetFile.getPath());
            L.i(initTag(), "sendBroadcastIfSuccess save bitmap:" + uri.toString());
            if (getContext() != null)
                getContext().sendBroadcast(
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            QsToast.show(R.string.save_success);
        }
    }

    //////////////////////////////////////////////////////////////
    // set图片地址
    private void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    // set图片文件
    private void setImageFile(File mImageFile) {
        this.mImageFile = mImageFile;
    }

    // set图片
    private void setImageBitmap(Bitmap imageBitmap) {
        this.mImageBitmap = imageBitmap;
    }

    // set title
    private void setTitle(String title) {
        this.mTitle = title;
    }

    // set desc
    private void setDesc(String desc) {
        this.mDesc = desc;
    }

    // set 是否能保存
    private void setCanSave(boolean canSave) {
        this.mCanSave = canSave;
    }
}
