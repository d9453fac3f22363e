// Stand-in for SMSSDK (cn.smssdk.EventHandler): receives the outcome of getting and of
// submitting a verification code.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
