package app.common.share;

/**
 * Told how an authorization or a share on a platform ended, by the platform's name
 * ({@code PlatformLogic}). Authorizations tell {@link #onComplete}, {@link #onError} and {@link #onCancel};
 * shares tell the named forms, which hand on to those unless a listener tells the two apart.
 */
public abstract class ShareListener {
    public void onComplete(String platformName) {
    }

    public void onError(String platformName) {
    }

    public void onCancel(String platformName) {
    }

    public void onCompleteNamed(String platformName) {
        onComplete(platformName);
    }

    public void onErrorNamed(String platformName) {
        onError(platformName);
    }

    public void onCancelNamed(String platformName) {
        onCancel(platformName);
    }
}
