// Stand-in for SMSSDK's older verification page (cn.smssdk.guiwrite.RegisterPage): the same as
// cn.smssdk.gui.RegisterPage.
package cn.smssdk.guiwrite;

public class RegisterPage extends cn.smssdk.gui.RegisterPage {
}
