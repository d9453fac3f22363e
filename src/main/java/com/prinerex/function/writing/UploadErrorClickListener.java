/*
 * Click handler for the upload error dialog's OK button; it keeps the activity, and onItemClick
 * does nothing for any index.
 */
package com.prinerex.function.writing;

import com.prinerex.common.dialog.SimpleClickListener;

public class UploadErrorClickListener implements SimpleClickListener {
    private final FontUploadActivity activity;
    public UploadErrorClickListener(FontUploadActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onItemClick(int i) {
        // 点击后无需额外处理
    }
}
