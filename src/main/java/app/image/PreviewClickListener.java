/*
 * Shows a full-window preview of a tapped view and can save its image to the gallery folder. On
 * click it records the view's bounds and builds a FrameLayout holding a FunctionImageView, which
 * is seeded with ViewCapture.toBitmap of the view. It can add a save button, then hides the
 * original view and adds the container to the decor view. A single tap or the back key dismisses
 * the preview, animating back to the recorded bounds when transforms are enabled. Saving picks a
 * runnable by source type and runs it on a worker thread, which writes or copies a PNG into
 * DCIM/Camera and broadcasts a media scan.
 */
package app.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prinerex.R;
import com.prinerex.common.model.AppConfig;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamUtil;
import com.garletix.qsbase.common.widget.image.FunctionImageView;
import com.garletix.qsbase.common.widget.image.GestureListener;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvvm.MvIActivity;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import lib.graphics.color.ColorEvaluator;

import app.util2.UrlHasher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PreviewClickListener implements View.OnClickListener {
    public final LookerHelper.Builder looker;
    /**
     * The preview root. It is non-null from showPreview until removeContainer, and is attached
     * only after addContainer.
     */
    public ViewGroup container;
    /**
     * Bounds of the target view from the latest click, used as both the start and the end frame of
     * the transform animation.
     */
    public RectF bounds;

    public PreviewClickListener(LookerHelper.Builder looker) {
        this.looker = looker;
        DisplayMetrics outMetrics = new DisplayMetrics();
        Activity context = looker.getActivity();
        context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
    }

    @Override
    public void onClick(View v) {
        L.i("PreviewClickListener", "LookerClickListener  onClick......");
        Point point = ViewCapture.getLocation(looker.getTargetView());
        int x = point.x;
        int y = point.y;
        int width = looker.getTargetView().getWidth();
        int height = looker.getTargetView().getHeight();
        // Bounds must be set before showPreview, which passes them to the image. For example, a
        // 200x100 view located at (40, 300) gives bounds (40, 300, 240, 400).
        if (bounds == null) {
            bounds = new RectF(x, y, x + width, y + height);
        } else {
            bounds.set(x, y, x + width, y + height);
        }

        // showPreview creates container, so it must run before addSaveButton adds to it and before
        // addContainer attaches it.
        showPreview();

        if (looker.isSaveEnabled()) {
            addSaveButton();
        }
        looker.getTargetView().setVisibility(View.INVISIBLE);
        addContainer();
        registerBackKey();
    }

    public final void registerBackKey() {
        // Only MvIActivity hosts get a back-key hook here; other hosts rely on the single-tap
        // gesture to dismiss.
        if (looker.getActivity() instanceof MvIActivity) {
            ((MvIActivity) looker.getActivity()).setOnKeyDownListener(this::onKeyBack);
        }
    }

    private boolean onKeyBack(int keyCode, KeyEvent event) {
        // Consumes back only while the preview is attached. Otherwise it returns false so the
        // activity handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && isContainerAttached()) {
            dismiss();
            return true;
        }
        return false;
    }

    public final boolean isContainerAttached() {
        return container != null && container.getParent() != null;
    }

    public final void showPreview() {
        final Bitmap bitmap = ViewCapture.toBitmap(looker.getTargetView());
        final FunctionImageView image = new FunctionImageView(looker.getActivity());
        // The fixed id lets dismiss find the image again through findViewById on the container.
        image.setId(android.R.id.icon1);
        image.setEnableTouchScaleDown(true);
        image.setImageBitmap(bitmap);
        if (looker.isTransformEnabled()) {
            image.setInitTransformFrom(bounds);
        }
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        image.setLayoutParams(lp);
        image.setGestureListener(new GestureListener() {
            @Override
            public void onSingleTap() {
                PreviewClickListener.this.dismiss();
            }

            @Override
            public void onTouchScaleChanged(float touchScale) {
                // Sets the backdrop between 0xAA000000 and transparent by touchScale, so scaling
                // the image by touch changes how dark the backdrop is.
                image.setBackgroundColor(ColorEvaluator.evaluate(0xAA000000, Color.TRANSPARENT, touchScale));
            }
        });
        // While the opening transform runs, the backdrop follows its progress.
        image.setTransformListener((progress, isFinish) -> updateShowBackground(image, progress, isFinish));
        container = new FrameLayout(looker.getActivity());
        container.setLayoutParams(lp);
        container.addView(image);

        Object[] sources = looker.getSources();
        // Only the first source is used. A Bitmap replaces the captured image directly; any other
        // type is loaded by the image helper, with the captured drawable as placeholder until the
        // load completes.
        if (sources != null && sources.length > 0) {
            Object source = sources[0];
            if (source instanceof Bitmap) {
                image.setImageBitmap((Bitmap) source);
            } else {
                Drawable placeholderDrawable = image.getDrawable();
                QsHelper.getImageHelper().placeholder(placeholderDrawable).load(source).into(image);
            }
        }
    }

    private void updateShowBackground(FunctionImageView image, float touchScale, boolean isFinish) {
        // The reverse of the dismiss fade: transparent toward 0xAA000000 as progress grows. The
        // listener is cleared once the opening animation finishes.
        image.setBackgroundColor(ColorEvaluator.evaluate(Color.TRANSPARENT, 0xAA000000, touchScale));
        if (isFinish) {
            image.setTransformListener(null);
        }
    }

    public final void addContainer() {
        // The parent check keeps a repeated call from adding the same container twice, which
        // Android rejects with IllegalStateException.
        if (container != null && container.getParent() == null) {
            looker.getRootView().addView(container);
        }
    }

    public final void removeContainer() {
        if (container != null) {
            looker.getRootView().removeView(container);
            // Nulling container makes later dismiss calls return at once and lets the next click
            // build a fresh preview.
            container = null;
        }
    }

    public final void dismiss() {
        // Returns quietly when there is no container or no image with the fixed id.
        if (container == null) return;
        final FunctionImageView image = container.findViewById(android.R.id.icon1);
        if (image == null) return;
        if (looker.isTransformEnabled()) {
            // With transforms on, the image animates back to bounds. Removing the container and
            // showing the target again wait for updateDismissBackground to see the animation
            // finish; without transforms both happen at once.
            image.setTransformListener((progress, isFinish) -> updateDismissBackground(image, progress, isFinish));
            image.transformTo(bounds, true);
        } else {
            removeContainer();
            looker.getTargetView().setVisibility(View.VISIBLE);
        }
    }

    private void updateDismissBackground(FunctionImageView image, float touchScale, boolean isFinish) {
        image.setBackgroundColor(ColorEvaluator.evaluate(0xAA000000, Color.TRANSPARENT, touchScale));
        if (isFinish) {
            removeContainer();
            looker.getTargetView().setVisibility(View.VISIBLE);
        }
    }

    public final void addSaveButton() {
        // Must run after showPreview, because it adds the button to container.
        TextView save = new TextView(looker.getActivity());
        save.setTextSize(18);
        save.setTextColor(Color.WHITE);
        save.setText("保存");
        save.setPadding(20, 10, 20, 10);
        save.setOnClickListener(this::onSaveClick);

        float density = looker.getActivity().getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        // The margins are in dp: at density 2.0 they become 30 px on the right and 100 px at the
        // bottom, in the bottom end corner.
        params.rightMargin = (int) (15 * density);
        params.bottomMargin = (int) (50 * density);
        container.addView(save, params);
    }

    private void onSaveClick(View v) {
        // Picks the save path by the first source's type: Bitmap, File and String each go to their
        // own saver. Any other type, or no sources at all, saves a new ViewCapture bitmap of the
        // target view.
        Object[] sources = looker.getSources();
        if (sources != null && sources.length > 0) {
            Object source = sources[0];
            if (source instanceof Bitmap) {
                submitBitmap((Bitmap) source);
            } else if (source instanceof File) {
                submitFile((File) source);
            } else if (source instanceof String) {
                submitUrl((String) source);
            } else {
                submitBitmap(ViewCapture.toBitmap(looker.getTargetView()));
            }
        } else {
            submitBitmap(ViewCapture.toBitmap(looker.getTargetView()));
        }
    }

    /**
     * Each submit method only queues a runnable on a worker thread, keeping the file I/O in
     * saveBitmap, saveLocalFile and saveNetworkImage off the caller's thread.
     */
    @ThreadPoint(ThreadType.WORK)
    public final void submitBitmap(Bitmap bitmap) {
        QsThreadPollHelper.runOnWorkThread(new SaveBitmapRunnable(this, bitmap));
    }

    @ThreadPoint(ThreadType.WORK)
    public final void submitFile(File file) {
        QsThreadPollHelper.runOnWorkThread(new SaveFileRunnable(this, file));
    }

    @ThreadPoint(ThreadType.WORK)
    public final void submitUrl(String url) {
        QsThreadPollHelper.runOnWorkThread(new SaveNetworkRunnable(this, url));
    }

    public void saveBitmap(Bitmap bitmap) {
        // A null bitmap, or one whose width is zero or less, is reported with a toast and not
        // written.
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getWidth() <= 0) {
            QsToast.show("图片异常");
            return;
        }
        String picSuffix = ".png";
        // nanoTime gives each save its own name, for example 123456789.png.
        String fileName = System.nanoTime() + picSuffix;
        File photoDir = getPhotoDir();
        if (photoDir == null) return;
        File targetFile = new File(photoDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(targetFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            StreamUtil.close(fos);
            L.i("PreviewClickListener", "saveBitmap....delete partial file:" + targetFile.delete());
            return;
        } finally {
            StreamUtil.close(fos);
        }
        // Reached after a successful write or a FileNotFoundException; notifyGallery checks that
        // the file exists before announcing it.
        notifyGallery(targetFile);
    }

    public void saveNetworkImage(String imgUrl) {
        String picSuffix = ".png";
        // The name is derived from the URL hash, so saving the same URL again deletes and replaces
        // the earlier copy.
        String fileName = UrlHasher.hash(imgUrl) + picSuffix;

        // Copies the image helper's stored file for the URL instead of downloading again. A
        // missing file is reported as a download failure.
        File imageFile = QsHelper.getImageHelper().getImageFile(imgUrl);
        if (imageFile == null || !imageFile.exists()) {
            QsToast.show("图片下载失败");
            return;
        }
        File photoDir = getPhotoDir();
        if (photoDir == null) return;
        File targetFile = new File(photoDir, fileName);
        if (targetFile.exists()) {
            L.i("PreviewClickListener", "storeNetworkFile...delete old file:" + targetFile.delete());
        }
        L.i("PreviewClickListener", "storeNetworkFile start copy file.... source file:" + imageFile.getPath() + "  targetFile:" + targetFile.getPath());
        if (copyFile(imageFile, targetFile)) {
            notifyGallery(targetFile);
        }
    }

    public void saveLocalFile(File sourceFile) {
        if (sourceFile == null || !sourceFile.exists()) {
            QsToast.show("图片文件异常");
            return;
        }
        String picSuffix = ".png";
        // The copy is given a nanoTime-based .png name, whatever the source file's actual format.
        String fileName = System.nanoTime() + picSuffix;
        File photoDir = getPhotoDir();
        if (photoDir == null) return;
        File targetFile = new File(photoDir, fileName);
        if (copyFile(sourceFile, targetFile)) {
            notifyGallery(targetFile);
        }
    }

    @Nullable
    public final File getPhotoDir() {
        // Returns null, with a toast, when AppConfig has no DCIM path. The mkdirs result is only
        // logged, so a failure shows up later when the file is opened for writing.
        String dcimPath = AppConfig.getDCIMPath();
        if (TextUtils.isEmpty(dcimPath)) {
            QsToast.show("未获取到sd卡读写权限");
            return null;
        }
        File photoDir = new File(dcimPath + "/Camera");
        if (!photoDir.exists()) {
            L.i("PreviewClickListener", "storeNetworkFile...create photo dir:" + photoDir.mkdirs());
        }
        return photoDir;
    }

    public final void notifyGallery(File targetFile) {
        if (targetFile.exists()) {
            Uri photoUri = Uri.parse("file://" + targetFile.getPath());
            L.i("PreviewClickListener", "sendBroadcastIfSuccess save bitmap:" + photoUri.toString());
            if (looker.getActivity() != null) {
                looker.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
            }
            QsToast.show(R.string.save_success);
        }
    }

    public boolean copyFile(File sourceFile, File targetFile) {
        // Returns true only when the whole source was streamed to the target. Directories, a
        // missing source or an I/O error give false.
        if (sourceFile.isDirectory() || targetFile.isDirectory() || !sourceFile.exists()) {
            return false;
        }
        File parentFile = targetFile.getParentFile();
        if (!parentFile.exists()) {
            L.i("PreviewClickListener", "copyFileTo....make dir success:" + targetFile.getParentFile().mkdirs());
        } else {
            // An existing target is deleted first, so the copy starts from an empty file.
            if (targetFile.exists()) {
                L.i("PreviewClickListener", "copyFileTo....delete file success:" + targetFile.delete());
            }
        }

        /** 1.建立联通管道 */
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(sourceFile);
            fos = new FileOutputStream(targetFile);
            /** 2.边读边写 */
            byte[] bytes = new byte[1024 * 4];
            int line = -1;
            // Copies in 4 KB chunks and writes only the byte count read each time. A 10,000-byte
            // file takes reads of 4096, 4096 and 1808.
            while ((line = fis.read(bytes)) != -1) {
                fos.write(bytes, 0, line);
            }
            /** 3.刷新 */
            fos.flush();

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            StreamUtil.close(fos);
            // On a write error the partial target is deleted after closing, and false is returned
            // below.
            L.i("PreviewClickListener", "copyFileTo....delete partial file:" + targetFile.delete());
        } finally {
            /** 4.释放资源 */
            StreamUtil.close(fis);
            StreamUtil.close(fos);
        }
        return false;
    }
}
