/*
 * Takes one photo with the system camera app into the fixed file at AppConstants.PICTURE_PATH and
 * returns that path to whoever launched this activity for a result. initData creates the parent
 * folder if needed and then starts capture. onActivityResult finishes with RESULT_OK, a one-item
 * result_list and need_compress set to false, or with RESULT_CANCELED when capture did not
 * succeed.
 */
package com.prinerex.common.im;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;

import com.prinerex.AppConstants;
import com.garletix.qsbase.common.aspect.Permission;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.mvp.QsActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 拍照并返回图片路径
 */
public class RequestCodeHelperActivity extends QsActivity {
    /**
     * Shared by the capture launch and the result handler: the camera writes into this file, and
     * the same path is reported back.
     */
    private File picture;

    @Override
    public void initData(Bundle bundle) {
        picture = new File(AppConstants.PICTURE_PATH);
        // The mkdirs result is only logged, and a failure does not stop capture.
        if (!picture.getParentFile().exists()) {
            L.i("CameraTempActivity", ".........mkdirs:" + picture.getParentFile().mkdirs());
        }
        doTakeCamera();
    }

    @Permission(value = Manifest.permission.CAMERA, forceGoOn = true)
    private void doTakeCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        // From Android N a file URI cannot be handed to another app, so a content URI from the
        // FileProvider authority is used with read access granted. Older versions pass the file
        // URI directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.prinerex.FileProvider", picture);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(picture);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // 618 is the request code that onActivityResult matches.
        startActivityForResult(intent, 618);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success the returned intent data is ignored because the photo is already in the
        // picture file, and the single path is still wrapped in a list.
        if (requestCode == 618 && resultCode == Activity.RESULT_OK) {
            L.i("CameraTempActivity", "onActivityResult...data:" + data + "  picture exists:" + picture.exists() + "  path:" + picture.getPath());
            ArrayList<String> results = new ArrayList<>();
            results.add(picture.getPath());
            Intent intent = new Intent();
            intent.putExtra("need_compress", false);
            intent.putStringArrayListExtra("result_list", results);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (requestCode == 618) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }
}
