// Stand-in for SMSSDK's older GUI dialogs (cn.smssdk.guiwrite.CommonDialog): the same as
// cn.smssdk.gui.CommonDialog.
package cn.smssdk.guiwrite;

public class CommonDialog extends cn.smssdk.gui.CommonDialog {
}
