/*
 * Debug dialog that switches between two server hosts, toggles request-parameter encryption and
 * SMS verification, sets an HTTP proxy on the shared OkHttp client, copies the push token, exports
 * event ids to a file and grants ink points. Most state lives in the AppConfig singleton, which
 * each change writes to and commits, while the SMS flag is a static field in SmsVerifyFlags.
 * initData reads that state into the views before attaching listeners, and the listeners then
 * write changes back. Proxy and file work is posted as tasks to the worker pool, while
 * doEnableHttpProxy and doDisableHttpProxy swap the http helper's client for a rebuilt copy.
 * Confirming a changed host type dismisses the dialog and ends the process.
 */
package com.prinerex.common.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.InkPointHelper;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamCloseUtils;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.SmsVerifyFlags;
import app.font.common.dialog.DebugClickListener;
import app.font.common.dialog.DisableProxyTask;
import app.font.common.dialog.EnableProxyTask;
import app.font.common.dialog.PrintEventsTask;
import app.font.common.utils.HostNames;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

public class OfflineDebugDialog extends QsDialogFragment {
    /**
     * Host choices: labels come from HostNames and the checked state from the stored host type;
     * bindViewByQsPlugin looks these views up again after the plugin binding.
     */
    @Bind(R.id.rb_one) public RadioButton rb_one;
    @Bind(R.id.rb_two) public RadioButton rb_two;
    @Bind(R.id.tv_push_token) public TextView tv_push_token;
    @Bind(R.id.tv_umeng_tips) public TextView tv_umeng_tips;
    @Bind(R.id.cb_message_verify) public CheckBox cb_message_verify;
    @Bind(R.id.cb_encrypt) public CheckBox cb_encrypt;
    /**
     * Proxy host and port inputs, locked while the proxy is on and editable while it is off.
     */
    @Bind(R.id.et_proxy_host) public EditText et_proxy_host;
    @Bind(R.id.et_proxy_port) public EditText et_proxy_port;
    @Bind(R.id.ck_proxy) public CheckBox ck_proxy;

    /**
     * Host type read when the dialog opens; bt_ok compares the stored value against it to decide
     * whether to end the process.
     */
    public int mHostType;

    @Override public int layoutId() {
        return R.layout.dialog_exchange_network;
    }

    @Override public int getDialogTheme() {
        return R.style.FW_Dialog;
    }

    /**
     * Runs the plugin binding first, then looks each view up again by id, leaving a field as it
     * was when its id is absent from the layout.
     */
    @Override public void bindViewByQsPlugin(View contentView) {
        super.bindViewByQsPlugin(contentView);

        View cd = contentView.findViewById(R.id.tv_push_token);
        if (cd != null) tv_push_token = (TextView) cd;

        cd = contentView.findViewById(R.id.cb_message_verify);
        if (cd != null) cb_message_verify = (CheckBox) cd;

        cd = contentView.findViewById(R.id.rb_two);
        if (cd != null) rb_two = (RadioButton) cd;

        cd = contentView.findViewById(R.id.et_proxy_port);
        if (cd != null) et_proxy_port = (EditText) cd;

        cd = contentView.findViewById(R.id.ck_proxy);
        if (cd != null) ck_proxy = (CheckBox) cd;

        cd = contentView.findViewById(R.id.et_proxy_host);
        if (cd != null) et_proxy_host = (EditText) cd;

        cd = contentView.findViewById(R.id.tv_umeng_tips);
        if (cd != null) tv_umeng_tips = (TextView) cd;

        cd = contentView.findViewById(R.id.cb_encrypt);
        if (cd != null) cb_encrypt = (CheckBox) cd;

        cd = contentView.findViewById(R.id.rb_one);
        if (cd != null) rb_one = (RadioButton) cd;

        // One listener built with this dialog serves the four click targets that onViewClick also
        // handles.
        DebugClickListener listener = new DebugClickListener(this);
        cd = contentView.findViewById(R.id.tv_copy_device_token);
        if (cd != null) cd.setOnClickListener(listener);

        cd = contentView.findViewById(R.id.tv_output_umeng);
        if (cd != null) cd.setOnClickListener(listener);

        cd = contentView.findViewById(R.id.tv_ink_point_add);
        if (cd != null) cd.setOnClickListener(listener);

        cd = contentView.findViewById(R.id.bt_ok);
        if (cd != null) cd.setOnClickListener(listener);

    }

    @Override public void initData() {
        // A stored value other than 0 or 1 leaves both radio buttons unchecked.
        mHostType = AppConfig.getInstance().offlineHostType;
        rb_one.setText(HostNames.getFirstHostName());
        rb_two.setText(HostNames.getSecondHostName());

        rb_one.setChecked(mHostType == 0);
        rb_two.setChecked(mHostType == 1);
        // While logged in, the host choice is locked here, and bt_ok also refuses to store a new
        // one.
        if (UserConfig.isLogin()) {
            rb_one.setEnabled(false);
            rb_two.setEnabled(false);
        }

        tv_push_token.setText(String.valueOf(AppConfig.getInstance().pushDeviceToken));

        boolean disableEncrypt = AppConfig.getInstance().offlineDisableEncrypt;
        // Checked means encryption on, the inverse of the stored flag. The state is set before the
        // listener is attached, so opening the dialog neither toasts nor commits.
        cb_encrypt.setChecked(!disableEncrypt);
        cb_encrypt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Re-reads the stored flag and commits only on a real change, so toggling to the
                // state already stored just shows the toast.
                boolean disableEncrypt = AppConfig.getInstance().offlineDisableEncrypt;
                if (isChecked) {
                    QsToast.show("上行参数加密已打开");
                    if (disableEncrypt) {
                        AppConfig.getInstance().offlineDisableEncrypt = false;
                        AppConfig.getInstance().commit();
                    }
                } else {
                    QsToast.show("上行参数加密已关闭");
                    if (!disableEncrypt) {
                        AppConfig.getInstance().offlineDisableEncrypt = true;
                        AppConfig.getInstance().commit();
                    }
                }
            }
        });

        // Checked means SMS verification is off. The flag is a static field, not an AppConfig
        // value, so nothing is committed and the setting lasts only as long as the process.
        cb_message_verify.setChecked(!SmsVerifyFlags.smsVerifyOn);
        cb_message_verify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    QsToast.show("已关闭短信验证");
                } else {
                    QsToast.show("已开启短信验证");
                }
                SmsVerifyFlags.smsVerifyOn = !isChecked;
            }
        });

        initNetworkProxy(et_proxy_host, et_proxy_port, ck_proxy);
    }

    private void initNetworkProxy(final EditText et_proxy_host, final EditText et_proxy_port, final CheckBox ck_proxy) {
        boolean proxyEnable = AppConfig.getInstance().offlineProxyEnable;
        String proxyHost = AppConfig.getInstance().offlineProxyHost;

        if (!TextUtils.isEmpty(proxyHost)) {
            String[] split = proxyHost.split("#");
            et_proxy_host.setText(split[0]);
            et_proxy_port.setText(split[1]);

            if (proxyEnable) {
                requestEnableHttpProxy(split[0], Integer.parseInt(split[1]));
                et_proxy_host.setEnabled(false);
                et_proxy_port.setEnabled(false);
            } else {
                requestDisableHttpProxy();
                et_proxy_host.setEnabled(true);
                et_proxy_port.setEnabled(true);
            }
        }
        // Places the cursor after any restored text.
        et_proxy_host.setSelection(et_proxy_host.getText().length());
        et_proxy_port.setSelection(et_proxy_port.getText().length());

        // When checked, validates the typed address, then persists and applies it; unchecking
        // turns off a stored, enabled proxy.
        ck_proxy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    String host = et_proxy_host.getText().toString();
                    String port = et_proxy_port.getText().toString();

                    boolean isOk = false;
                    if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(port)) {
                        isOk = true;

                        String[] split = host.split("\\.");
                        if (split.length != 4) {
                            isOk = false;
                        }

                        if (isOk) {
                            for (String s : split) {
                                if (TextUtils.isEmpty(s)) {
                                    isOk = false;
                                    break;
                                }
                            }
                        }
                    }
                    // Order matters: isNumber lets only digits reach parseInt, and the length cap
                    // rejects e.g. "99999999999" before parseInt would overflow int and throw;
                    // "65536" passes both and is caught by the range check.
                    if (isOk && (!isNumber(port) || port.length() > 5 || Integer.parseInt(port) > 65535)) {
                        isOk = false;
                    }
                    if (isOk) {
                        String proxyHost = host + "#" + port;
                        String oldHost = AppConfig.getInstance().offlineProxyHost;
                        boolean proxyEnable = AppConfig.getInstance().offlineProxyEnable;
                        // Acts only when the address differs from the stored one or the proxy is
                        // off, so checking again with the same values does nothing.
                        if (!proxyHost.equals(oldHost) || !proxyEnable) {
                            et_proxy_host.setEnabled(false);
                            et_proxy_port.setEnabled(false);

                            AppConfig.getInstance().offlineProxyEnable = true;
                            AppConfig.getInstance().offlineProxyHost = proxyHost;
                            AppConfig.getInstance().commit();
                            requestEnableHttpProxy(host, Integer.parseInt(port));
                            QsToast.show("网络代理已激活");
                        }
                    } else {
                        QsToast.show("请填写正确的代理主机和端口");
                        // Unchecking re-enters this listener in the else branch, which acts only
                        // if the stored config says the proxy is on.
                        ck_proxy.setChecked(false);
                    }
                } else {
                    // Guarded by the stored flag, so the programmatic uncheck after failed
                    // validation neither commits nor toasts.
                    if (AppConfig.getInstance().offlineProxyEnable) {
                        et_proxy_host.setEnabled(true);
                        et_proxy_port.setEnabled(true);
                        AppConfig.getInstance().offlineProxyEnable = false;
                        AppConfig.getInstance().commit();
                        requestDisableHttpProxy();
                        QsToast.show("网络代理已关闭");
                    }
                }
            }
        });
        // CompoundButton calls the listener only when this changes the checked state; restoring an
        // enabled proxy runs it once, but the fields then equal the stored "host#port" and the
        // proxy is on, so nothing is re-committed or toasted.
        ck_proxy.setChecked(proxyEnable);
    }

    /**
     * True only for a non-empty string of ASCII digits, e.g. "8080" but not "80a" or "-1"; matches
     * needs the whole string to fit, and the empty check covers the one input that [0-9]* alone
     * would accept.
     */
    public boolean isNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    @OnClick({ R.id.tv_copy_device_token, R.id.tv_output_umeng, R.id.tv_ink_point_add, R.id.bt_ok })
    @Override public void onViewClick(View view) {

        switch (view.getId()) {
            case R.id.bt_ok:
                // A new host type is stored only if the selected radio differs from the stored
                // value and no user is logged in.
                int currHostType = AppConfig.getInstance().offlineHostType;

                if (rb_one.isChecked() && currHostType != 0) {
                    if (!UserConfig.isLogin()) {
                        AppConfig.getInstance().offlineHostType = 0;
                        AppConfig.getInstance().commit();
                    } else {
                        QsToast.show("为避免出现脏数据，请退出登录再切换主机");
                    }

                } else if (rb_two.isChecked() && currHostType != 1) {
                    if (!UserConfig.isLogin()) {
                        AppConfig.getInstance().offlineHostType = 1;
                        AppConfig.getInstance().commit();
                    } else {
                        QsToast.show("为避免出现脏数据，请退出登录再切换主机");
                    }
                }
                // E.g. the type was 0 when the dialog opened and rb_two was confirmed while logged
                // out: the stored value is now 1, so after dismissal a worker thread waits one
                // second and calls System.exit. If nothing was stored, the values match and the
                // app keeps running.
                dismissAllowingStateLoss();
                if (mHostType != AppConfig.getInstance().offlineHostType) {
                    QsThreadPollHelper.runOnWorkThread(new Runnable() {
                        @Override public void run() {
                            SystemClock.sleep(1000);
                            System.exit(0);
                        }
                    });
                }
                break;
            case R.id.tv_copy_device_token:
                // Returns early when the fragment has no context, or when the clipboard service is
                // unavailable.
                if (getContext() == null) return;
                ClipboardManager cbm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cbm == null) return;
                cbm.setPrimaryClip(ClipData.newPlainText("text", AppConfig.getInstance().pushDeviceToken));
                QsToast.show("复制成功");
                break;
            case R.id.tv_output_umeng:
                // The target path is shown in the tips view first; missing parent directories are
                // created, then the write is handed to a worker task.
                File outFile = new File(AppConfig.getSdcardRootPath(), "UmengEvent.txt");
                tv_umeng_tips.setText("将EventUploadUtils.EventType枚举类解析成Umeng统计需要的文件，可直接上传到Umeng后台，path：" + outFile.getPath());
                File parentFile = outFile.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                printlnEvent(outFile);
                break;
            case R.id.tv_ink_point_add:
                // Only logged-in users get points; null is passed to giveInkPoints and the toast
                // follows the call directly.
                if (UserConfig.isLogin()) {
                    InkPointHelper.getInstance().giveInkPoints(null);
                    QsToast.show("墨点赠送成功！");
                } else {
                    QsToast.show("你还没有登录哟~");
                }
                break;
        }
    }

    @ThreadPoint(ThreadType.WORK)
    private void requestDisableHttpProxy() {
        QsThreadPollHelper.runOnWorkThread(new DisableProxyTask(this));
    }

    /**
     * Static so it runs without a dialog instance, as enableHttpProxyIfNeed uses it; the work is
     * posted as an EnableProxyTask.
     */
    @ThreadPoint(ThreadType.WORK) public static void requestEnableHttpProxy(String host, int port) {
        QsThreadPollHelper.runOnWorkThread(new EnableProxyTask(host, port));
    }

    /**
     * Re-applies the saved proxy only when logging is open and the proxy flag is set, splitting
     * the stored "host#port" string as initNetworkProxy does.
     */
    public static void enableHttpProxyIfNeed() {
        if (QsHelper.isLogOpen() && AppConfig.getInstance().offlineProxyEnable) {
            String proxyHost = AppConfig.getInstance().offlineProxyHost;

            if (!TextUtils.isEmpty(proxyHost)) {
                String[] split = proxyHost.split("#");
                requestEnableHttpProxy(split[0], Integer.parseInt(split[1]));
            }
        }
    }

    /**
     * Writes one line per EventType constant, in declaration order, as "eventId,NAME,0" ending in
     * CRLF; a constant SHARE with id 12 gives "12,SHARE,0". The text is built in full, then
     * written with the default charset over any existing file, since FileOutputStream truncates
     * when not appending.
     */
    public static void writeEventsToFile(File outFile) {
        EventUploadUtils.EventType[] values = EventUploadUtils.EventType.values();
        StringBuilder msB = new StringBuilder();
        for (EventUploadUtils.EventType type : values) {
            msB.append(type.getEventId()).append(",").append(type.name()).append(",").append(0).append("\r\n");
        }
        String msg = msB.toString();
        OutputStreamWriter writer = null;
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(outFile);
            writer = new OutputStreamWriter(fileOutputStream, Charset.defaultCharset());
            writer.write(msg);
            writer.flush();
            QsToast.show("写入文件成功");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            QsToast.show("写入文件失败");
        } catch (IOException e) {
            e.printStackTrace();
            QsToast.show("写入文件失败");
        } finally {
            // Closing in finally releases the writer, and the stream under it, on success and
            // failure alike.
            StreamCloseUtils.close(writer);
        }
    }

    @ThreadPoint(ThreadType.WORK)
    public static void printlnEvent(File outFile) {
        QsThreadPollHelper.runOnWorkThread(new PrintEventsTask(outFile));
    }

    /**
     * Rebuilds the http client with the given HTTP proxy unless it is already in use.
     */
    public static void doEnableHttpProxy(String host, int port) {
        L.i("OfflineDebugDialog", "requestEnableHttpProxy..... host:" + host + "  port:" + port);
        // Rejects an empty host or a non-positive port before touching the client.
        if (TextUtils.isEmpty(host) || port <= 0) return;

        OkHttpClient httpClient = QsHelper.getHttpHelper().getHttpClient();
        // proxy() is null when no explicit proxy is set, the case that builds a fresh client right
        // away.
        Proxy proxy = httpClient.proxy();
        if (proxy == null) {
            L.i("OfflineDebugDialog", "requestEnableHttpProxy..... old proxy is null, create new http client!");
            // newBuilder copies the current client's settings, so only the proxy differs; the
            // result replaces the client held by the http helper.
            OkHttpClient.Builder builder = httpClient.newBuilder();
            Proxy httpProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
            builder.proxy(httpProxy);
            OkHttpClient newHttpClient = builder.build();
            QsHelper.getHttpHelper().setHttpClient(newHttpClient);

        } else {
            SocketAddress socketAddress = proxy.address();
            // Reads the current proxy address as an InetSocketAddress and compares host name and
            // port with the request, so repeating the same host and port keeps the existing
            // client.
            InetSocketAddress socketAddress1 = (InetSocketAddress) socketAddress;
            String oldHost = socketAddress1.getHostName();
            int oldPort = socketAddress1.getPort();

            if (host.equals(oldHost) && port == oldPort) {
                L.i("OfflineDebugDialog", "requestEnableHttpProxy..... proxy is already enable");
            } else {
                L.i("OfflineDebugDialog", "requestEnableHttpProxy..... proxy host or port changed, so create new http client!");
                OkHttpClient.Builder builder = httpClient.newBuilder();
                Proxy httpProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
                builder.proxy(httpProxy);
                OkHttpClient newHttpClient = builder.build();
                QsHelper.getHttpHelper().setHttpClient(newHttpClient);
            }
        }
    }

    /**
     * Rebuilds the http client without a proxy if one is set.
     */
    public void doDisableHttpProxy() {
        OkHttpClient httpClient = QsHelper.getHttpHelper().getHttpClient();
        Proxy proxy = httpClient.proxy();
        if (proxy != null) {
            L.i(initTag(), "requestDisableHttpProxy..... proxy is enable, so disable it!");
            // Setting the proxy to null on a copy removes the explicit proxy while newBuilder
            // carries every other setting over.
            OkHttpClient.Builder builder = httpClient.newBuilder();
            builder.proxy(null);
            QsHelper.getHttpHelper().setHttpClient(builder.build());
        } else {
            L.i(initTag(), "requestDisableHttpProxy..... proxy is already disable");
        }
    }
}
