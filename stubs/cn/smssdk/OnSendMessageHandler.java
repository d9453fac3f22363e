// Stand-in for SMSSDK (cn.smssdk.OnSendMessageHandler): asked before a code is sent; answering
// true stops the sending.
package cn.smssdk;

public interface OnSendMessageHandler {
    boolean onSendMessage(String country, String phone);
}
