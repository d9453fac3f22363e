// Stand-in for the ChuangLan ShanYan one-tap login SDK (com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig):
// the look of the operator's login page, kept as given. The page itself needs the operator's
// login, which this machine has not, so nothing draws it.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

public class ShanYanUIConfig {
    final Builder values;

    private ShanYanUIConfig(Builder values) {
        this.values = values;
    }

    public static class Builder {
        String navText;
        int navColor;
        boolean navHidden;
        boolean navReturnHidden;
        int numberColor;
        int numberOffsetY;
        int numberWidth;
        int numberSize;
        String loginButtonText;
        int loginButtonTextColor;
        Drawable loginButtonImage;
        int loginButtonHeight;
        int loginButtonTextSize;
        int logoOffsetY;
        int logoOffsetBottomY;
        String[] privacyText;
        int privacyBaseColor;
        int privacyLinkColor;
        int privacyOffsetBottomY;
        int privacyTextSize;
        Drawable uncheckedImage;
        Drawable checkedImage;
        boolean privacyChecked;
        boolean privacyGravityCenter;
        String privacyToast;
        String privacyOneName;
        String privacyOneUrl;
        int sloganColor;
        int sloganOffsetY;
        View loadingView;
        final List<Object[]> customViews = new ArrayList<>();

        public Builder setNavText(String text) { navText = text; return this; }
        public Builder setNavColor(int color) { navColor = color; return this; }
        public Builder setAuthNavHidden(boolean hidden) { navHidden = hidden; return this; }
        public Builder setNavReturnImgHidden(boolean hidden) { navReturnHidden = hidden; return this; }
        public Builder setNumberColor(int color) { numberColor = color; return this; }
        public Builder setNumFieldOffsetY(int offsetY) { numberOffsetY = offsetY; return this; }
        public Builder setNumFieldWidth(int width) { numberWidth = width; return this; }
        public Builder setNumberSize(int size) { numberSize = size; return this; }
        public Builder setLogBtnText(String text) { loginButtonText = text; return this; }
        public Builder setLogBtnTextColor(int color) { loginButtonTextColor = color; return this; }
        public Builder setLogBtnImgPath(Drawable image) { loginButtonImage = image; return this; }
        public Builder setLogBtnHeight(int height) { loginButtonHeight = height; return this; }
        public Builder setLogBtnTextSize(int size) { loginButtonTextSize = size; return this; }
        public Builder setLogoOffsetY(int offsetY) { logoOffsetY = offsetY; return this; }
        public Builder setLogoOffsetBottomY(int offsetBottomY) { logoOffsetBottomY = offsetBottomY; return this; }
        public Builder setPrivacyText(String before, String second, String third, String fourth, String after) {
            privacyText = new String[]{before, second, third, fourth, after};
            return this;
        }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            privacyBaseColor = baseColor;
            privacyLinkColor = linkColor;
            return this;
        }
        public Builder setPrivacyOffsetBottomY(int offsetBottomY) { privacyOffsetBottomY = offsetBottomY; return this; }
        public Builder setPrivacyTextSize(int size) { privacyTextSize = size; return this; }
        public Builder setUncheckedImgPath(Drawable image) { uncheckedImage = image; return this; }
        public Builder setCheckedImgPath(Drawable image) { checkedImage = image; return this; }
        public Builder setPrivacyState(boolean checked) { privacyChecked = checked; return this; }
        public Builder setPrivacyGravityHorizontalCenter(boolean center) { privacyGravityCenter = center; return this; }
        public Builder setPrivacyCustomToastText(String text) { privacyToast = text; return this; }
        public Builder setAppPrivacyOne(String name, String url) {
            privacyOneName = name;
            privacyOneUrl = url;
            return this;
        }
        public Builder setSloganTextColor(int color) { sloganColor = color; return this; }
        public Builder setSloganOffsetY(int offsetY) { sloganOffsetY = offsetY; return this; }
        public Builder setLoadingView(View view) { loadingView = view; return this; }
        public Builder addCustomView(View view, boolean finishOnClick, boolean onTitleBar, ShanYanCustomInterface listener) {
            customViews.add(new Object[]{view, finishOnClick, onTitleBar, listener});
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
