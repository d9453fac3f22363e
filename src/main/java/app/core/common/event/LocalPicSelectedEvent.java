/*
 * Holds where the chosen local picture is, left null by the no-argument constructor.
 */
package app.core.common.event;

/**
 * 选中了一张本地图片。
 */
public class LocalPicSelectedEvent {
    public String localPicUrl;

    public LocalPicSelectedEvent() {
    }

    public LocalPicSelectedEvent(String localPicUrl) {
        this.localPicUrl = localPicUrl;
    }
}
