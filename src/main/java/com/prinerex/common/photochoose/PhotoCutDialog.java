/*
 * Shows an image from a file path or a URI in a full-screen dialog that cannot be cancelled, where
 * the user rotates it with a seek bar and then confirms or cancels. setData and setListener fill
 * fields that initData reads when the dialog builds, so they must be called before it is shown. On
 * confirm, the view's crop is scaled to cutWidth by cutHeight when both are positive, handed to
 * the callback and the dialog closes.
 */
package com.prinerex.common.photochoose;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prinerex.R;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;
import com.garletix.qsbase.common.widget.image.FunctionImageView;
import com.garletix.qsbase.common.widget.progress.QsSeekBar;
import com.garletix.qsbase.common.widget.toast.QsToast;

public class PhotoCutDialog extends QsDialogFragment {
    private FunctionImageView view_cut_image;
    private QsSeekBar sk_angle;
    /**
     * Each setData overload sets only one of these two sources, and in initData a non-empty
     * filePath wins over fileUri.
     */
    private Uri fileUri;
    private String filePath;
    /**
     * May stay null, in which case confirming only dismisses the dialog.
     */
    private PhotoChooseCallback callback;
    /**
     * Target size in pixels; when both values are positive they fix the crop view's aspect ratio
     * and the final bitmap size, otherwise the crop is returned at its own size.
     */
    private int cutWidth;
    private int cutHeight;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup group) {
        View view = inflater.inflate(R.layout.view_image_cut, group, false);
        view_cut_image = (FunctionImageView) view.findViewById(R.id.view_cut_image);
        sk_angle = (QsSeekBar) view.findViewById(R.id.sk_angle);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
        view.findViewById(R.id.tv_ok).setOnClickListener(this::onConfirmClick);
        return view;
    }

    @Override
    public void initData() {
        // With back press and outside taps disabled, the dialog closes only through the cancel or
        // ok buttons.
        setCancelable(false);

        if (cutWidth > 0 && cutHeight > 0) {
            final ViewGroup.LayoutParams layoutParams = view_cut_image.getLayoutParams();
            // The ratio is applied only when the crop view sits in a ConstraintLayout; for 300 by
            // 400 it becomes "300:400", making the view's height four thirds of its width.
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = cutWidth + ":" + cutHeight;
            }
        }

        if (!TextUtils.isEmpty(filePath)) {
            view_cut_image.setImagePath(filePath);
        } else {
            view_cut_image.setImageURI(fileUri);
        }

        // Starts the seek bar at the middle of its range, e.g. 0 for a range of -45 to 45.
        float defaultPost = (sk_angle.getMax() + sk_angle.getMin()) / 2.0F;

        sk_angle.setProgress(defaultPost);
        sk_angle.setOnSeekBarChangeListener(new QsSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(QsSeekBar seekBar, float progress, boolean fromUser) {
                // Only user drags rotate the image here; on release the final progress is applied
                // again with the flag true instead of false.
                if (fromUser) {
                    view_cut_image.setAngle(progress, false);
                }
            }

            @Override
            public void onStartTrackingTouch(QsSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(QsSeekBar seekBar) {
                view_cut_image.setAngle(seekBar.getProgress(), true);
            }
        });
    }


    @Override
    public void setAttribute(WindowManager.LayoutParams layoutParams) {
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    private void onCancelClick(View view) {
        // dismissAllowingStateLoss avoids an exception if the host's state has already been saved.
        dismissAllowingStateLoss();
    }

    private void onConfirmClick(View view) {
        // A null crop shows an error toast and no callback runs, but the dialog is still dismissed
        // below.
        Bitmap bitmap = view_cut_image.getCropBitmap();
        if (bitmap != null) {
            Bitmap cropBitmap;
            if (cutWidth > 0 && cutHeight > 0) {
                // Scales without filtering and may change the aspect ratio; a 600x800 crop with a
                // 300x400 target halves each side.
                cropBitmap = Bitmap.createScaledBitmap(bitmap, cutWidth, cutHeight, false);
            } else {
                cropBitmap = bitmap;
            }
            if (callback != null) {
                callback.onComplete(cropBitmap);
            }
        } else {
            QsToast.show("数据异常");
        }
        dismissAllowingStateLoss();
    }

    public void setData(String filePath, int cutWidth, int cutHeight) {
        this.filePath = filePath;
        this.cutWidth = cutWidth;
        this.cutHeight = cutHeight;
    }

    public void setData(Uri uri, int cutWidth, int cutHeight) {
        this.fileUri = uri;
        this.cutWidth = cutWidth;
        this.cutHeight = cutHeight;
    }

    public void setListener(PhotoChooseCallback callback) {
        this.callback = callback;
    }
}
