// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformActionListener): the outcome of an
// authorization or a share on a Platform.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
