package com.prinerex.personalfont;

import com.prinerex.bean.CheckFontOnlineResult;
import com.prinerex.bean.FontLibDetailInfo;
import com.prinerex.bean.WantInfo;

/**
 * Answers of the font-library requests (FontDataLoader); each caller overrides the one it asks.
 */
public abstract class FontLibCallback {
    public void onResult(boolean success, FontLibDetailInfo detail, boolean showInPlace) {
    }

    public void onCheckResult(boolean success, CheckFontOnlineResult result) {
    }

    public void onResult(boolean isSuccess, WantInfo info) {
    }
}
