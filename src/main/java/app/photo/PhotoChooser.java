/*
 * Drives image picking for one activity. It launches the gallery or the camera with a random
 * request code and receives the result through the listener registered in the constructor. It then
 * hands the chosen image to a PhotoCutDialog sized by cropWidth and cropHeight, whose listener is
 * the caller's callback. requestCode and fromCamera record the pending launch, so handleResult
 * acts only on a matching, successful result. requestCamera checks the camera permission first and
 * otherwise opens the camera through CameraPermissionListener once it is granted.
 */
package app.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.prinerex.common.photochoose.PhotoChooseCallback;
import com.prinerex.common.photochoose.PhotoCutDialog;
import com.garletix.annotation.permission.Permission;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.mvvm.MvIActivity;
import com.garletix.qsbase.plugin.permission.PermissionHelper;

import app.util.FileUtil;

import java.io.File;
import java.util.Random;

public class PhotoChooser {

    public final FragmentActivity        activity;
    public final PhotoChooseCallback     callback;
    /**
     * Code of the latest launch; a newer launch overwrites it, so only the most recent request's
     * result gets cropped.
     */
    public       int                     requestCode;
    /**
     * Tells handleResult and cropUri whether to read the camera temp file or the Uri returned by
     * the picker.
     */
    public       boolean                 fromCamera;
    public       int                     cropWidth;
    public       int                     cropHeight;
    /**
     * Temp file in the external cache dir that the camera writes into; it is replaced on each
     * capture.
     */
    public       File                    cameraFile;
    public final Random random;

    public PhotoChooser(@NonNull MvIActivity activity, PhotoChooseCallback callback) {
        this.activity = activity.getActivity();
        this.callback = callback;
        // The crop defaults to 500x500 until setCropSize changes it.
        cropWidth = 500;
        cropHeight = 500;
        random = new Random();
        // This listener routes the activity's results into handleResult; without it, no crop would
        // start.
        activity.setOnActivityResultListener((resultActivity, requestCode, resultCode, data) -> {
            handleResult(requestCode, resultCode, data);
        });
    }

    /**
     * Random code from 0 to 9999, compared in handleResult to match a result to this chooser's
     * launch.
     */
    public final int nextRequestCode() {
        return random.nextInt(10000);
    }

    public final Uri toUri(File file) {
        return FileUtil.getFileUriWithContext(activity, file);
    }

    public void openAlbum() {
        if (activity.isFinishing()) return;
        L.i(tag(), "openAlbum.........");
        requestCode = nextRequestCode();
        fromCamera = false;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public void openCamera() {
        if (activity.isFinishing()) return;
        requestCode = nextRequestCode();
        fromCamera = true;
        String imagePath = activity.getExternalCacheDir() + "/photo_choose_temp.png";
        cameraFile = new File(imagePath);
        L.i(tag(), "openCamera.........image path:" + cameraFile.getAbsolutePath());
        // An old temp file is deleted so the camera writes a fresh one; if none exists, its parent
        // directory is created when missing.
        if (cameraFile.exists()) {
            boolean deleteSuccess = cameraFile.delete();
            L.i(tag(), "delete old image success:" + deleteSuccess);
        } else {
            File imageFileDir = cameraFile.getParentFile();
            if (!imageFileDir.exists()) {
                boolean mkdirs = imageFileDir.mkdirs();
                L.i(tag(), "create header image dir success:" + mkdirs);
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // On API 24 and later, the camera app is granted read access to the output Uri passed with
        // the intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // EXTRA_OUTPUT makes the camera save the full image to cameraFile, which handleResult then
        // crops by path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(cameraFile));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * For a camera launch the uri argument is ignored and the temp file is cropped; otherwise the
     * picked content Uri is cropped.
     */
    public void cropUri(Uri uri) {
        PhotoCutDialog cutDialog = new PhotoCutDialog();
        if (fromCamera) {
            cutDialog.setData(cameraFile.getPath(), cropWidth, cropHeight);
        } else {
            cutDialog.setData(uri, cropWidth, cropHeight);
        }
        cutDialog.setListener(callback);
        cutDialog.show(activity);
    }

    public void cropImagePath(String path) {
        PhotoCutDialog cutDialog = new PhotoCutDialog();
        cutDialog.setData(path, cropWidth, cropHeight);
        cutDialog.setListener(callback);
        cutDialog.show(activity);
    }

    /**
     * Results are ignored once the activity is finishing, when resultCode is not RESULT_OK, or
     * when the code differs; for example, after a launch with 4821, a RESULT_OK result for 4821 is
     * cropped and one for 1200 is not.
     */
    public final void handleResult(int requestCode, int resultCode, Intent data) {
        if (activity.isFinishing()) return;
        if (L.isEnable()) L.i(tag(), "onActivityResult...requestCode:" + requestCode + "/" + this.requestCode + ", result code:" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            if (this.requestCode == requestCode) {
                if (fromCamera) {
                    cropImagePath(cameraFile.getPath());
                } else {
                    // Album results carry the picked image's Uri in the returned intent's data.
                    cropUri(data.getData());
                }
            }
        }
    }

    public void setCropSize(int cropWidth, int cropHeight) {
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
    }

    public final String tag() {
        return "PhotoChooser";
    }

    /**
     * Besides the annotation, the body checks the grant itself: it opens the camera at once if the
     * permission is held, or otherwise requests it with a toast text shown on rejection.
     */
    @Permission(value = Manifest.permission.CAMERA, showToastWhenReject = true, toastText = "未授权相机权限")
    public void requestCamera() {
        String[] permissions = {Manifest.permission.CAMERA};
        if (PermissionHelper.isPermissionGranted(permissions)) {
            openCamera();
        } else {
            PermissionHelper.getInstance().startRequestPermission(new CameraPermissionListener(this), true, "未授权相机权限", permissions);
        }
    }
}
