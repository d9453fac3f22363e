package app.common.platform;

import app.common.share.ShareListener;

/**
 * A listener of the settings screen, which binds accounts and shares: a binding that completes is
 * told to {@link #onBindSuccess} and one that fails or is cancelled to {@link #onBindFail}; a share's
 * end is told to {@link #onShareSuccess}, {@link #onShareFail} or {@link #onShareCancel}.
 */
public abstract class PlatformListener extends ShareListener {
    public void onShareSuccess(String platformName) {
    }

    public void onShareFail(String platformName) {
    }

    public void onShareCancel(String platformName) {
    }

    public void onBindSuccess(String platformName) {
    }

    public void onBindFail(String platformName) {
    }

    @Override
    public void onComplete(String platformName) {
        onBindSuccess(platformName);
    }

    @Override
    public void onError(String platformName) {
        onBindFail(platformName);
    }

    @Override
    public void onCancel(String platformName) {
        onBindFail(platformName);
    }

    @Override
    public void onCompleteNamed(String platformName) {
        onShareSuccess(platformName);
    }

    @Override
    public void onErrorNamed(String platformName) {
        onShareFail(platformName);
    }

    @Override
    public void onCancelNamed(String platformName) {
        onShareCancel(platformName);
    }
}
