/*
 * Debug settings screen. In debug builds only, it lets a tester pick the offline API host, view
 * and copy the push device token, toggle upstream parameter encryption and the AppLog flag, export
 * the event list to a text file, and grant ink points. onCreateContentView inflates the binding
 * that initData and onViewClick then read, so it has to run first. Host changes reach AppConfig
 * only through the confirm button and only while logged out. mHostType keeps the value seen at
 * initData so the confirm handler can detect a real change and end the process, letting the new
 * host apply on the next launch.
 */
package com.prinerex.common.debug;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.InkPointHelper;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamUtil;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvvm.fragment.MvFragment;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import androidx.databinding.DataBindingUtil;

import app.common.AppLog;
import app.debug.PrintEventTask;
import app.util.ServerUrls;
import app.binding2.OptionsPanelBinding;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public class OfflineSetParamsFragment extends MvFragment {
    /**
     * Host type read from AppConfig when the screen is set up (0 is the dev host on radioButton1,
     * 1 the prod host on radioButton2). It is compared with the stored value after confirm to
     * decide whether to exit.
     */
    private int mHostType;
    private OptionsPanelBinding contentBinding;

    @SuppressLint("SetTextI18n")
    @Override
    public void initData(Bundle savedInstanceState) {
        // Outside debug builds only the placeholder textView4 is shown, and the method returns
        // before any listener is attached, so none of the controls react.
        if (!QsHelper.isDebug()) {
            contentBinding.scrollView.setVisibility(View.GONE);
            contentBinding.textView4.setVisibility(View.VISIBLE);
            return;
        }
        contentBinding.scrollView.setVisibility(View.VISIBLE);
        contentBinding.textView4.setVisibility(View.GONE);

        //ip
        mHostType = AppConfig.getInstance().offlineHostType;
        contentBinding.radioButton1.setText(ServerUrls.getDevApiHost());
        contentBinding.radioButton2.setText(ServerUrls.getProdApiHost());
        contentBinding.radioButton1.setChecked(mHostType == 0);
        contentBinding.radioButton2.setChecked(mHostType == 1);
        // While logged in, the radio buttons are disabled and a red warning is shown. When logged
        // out, a blue hint explains that confirming kills the process.
        if (UserConfig.isLogin()) {
            contentBinding.radioButton1.setEnabled(false);
            contentBinding.radioButton2.setEnabled(false);
            contentBinding.textView2.setTextColor(Color.RED);
            contentBinding.textView2.setText("为避免脏数据，用户登录后不可切换主机，如需切换请退出登录");
        } else {
            contentBinding.textView2.setTextColor(Color.BLUE);
            contentBinding.textView2.setText("切换后点击确定会杀死当前进程，再次打开app后生效");
        }

        //token
        contentBinding.textView6.setText(String.valueOf(AppConfig.getInstance().pushDeviceToken));

        //参数加密
        contentBinding.checkBox1.setChecked(!AppConfig.getInstance().offlineDisableEncrypt);
        // The box shows the inverse of offlineDisableEncrypt, so checked means encryption is on.
        // The listener shows a toast on every change but writes and commits only when the stored
        // flag differs from the new state.
        contentBinding.checkBox1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            boolean oldDisableEncrypt = AppConfig.getInstance().offlineDisableEncrypt;
            if (isChecked) {
                QsToast.show("上行参数加密已打开");
                if (oldDisableEncrypt) {//打开加密
                    AppConfig.getInstance().offlineDisableEncrypt = false;
                    AppConfig.getInstance().commit();
                }
            } else {
                QsToast.show("上行参数加密已关闭");
                if (!oldDisableEncrypt) {
                    AppConfig.getInstance().offlineDisableEncrypt = true;
                    AppConfig.getInstance().commit();
                }
            }
        });

        // 短信验证
        contentBinding.checkBox2.setChecked(!AppLog.logEnabled);
        // Checked means AppLog.logEnabled is false. Each toggle writes the inverse straight into
        // that static field, and nothing is committed to AppConfig here.
        contentBinding.checkBox2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                QsToast.show("已关闭短信验证");
            } else {
                QsToast.show("已开启短信验证");
            }
            AppLog.logEnabled = !isChecked;
        });
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_offline_set_params;
    }

    @Override
    public View onCreateRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // Kept in contentBinding because initData and onViewClick reach every control through it.
        // setViewModel(this) hands the fragment to the layout.
        contentBinding = (OptionsPanelBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_offline_set_params, container, false);
        contentBinding.setViewModel(this);
        return contentBinding.getRoot();
    }

    @Override
    public void onViewClick(@NonNull View v) {
        OptionsPanelBinding binding = this.contentBinding;
        if (v == binding.textView1) {
            // Copies the push device token as plain text, and returns quietly if the fragment has
            // no context or the clipboard service is unavailable.
            if (getContext() == null) return;
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb == null) return;

            cmb.setPrimaryClip(ClipData.newPlainText("text", AppConfig.getInstance().pushDeviceToken));
            QsToast.show("复制成功");
        } else if (v == binding.textView5) {//解析EventUploadUtils.EventType枚举类解析成Umeng统计需要的文件，可直接上传到Umeng后台
            // The target is UmengEvent.txt under the app's sdcard root. The path is shown in
            // textView7 before the write starts, and success or failure is reported later by
            // toast.
            File file = new File(AppConfig.getSdcardRootPath(), "UmengEvent.txt");
            contentBinding.textView7.setText(String.valueOf("将EventUploadUtils.EventType枚举类解析成Umeng统计需要的文件，可直接上传到Umeng后台，path：" + file.getPath()));
            printlnEvent(file);
        } else if (v == binding.confirmButton) {
            // Only a selection that differs from the stored host type is written, and only while
            // logged out. The "saved" toast appears in every case, including after the logged-in
            // warning.
            int hostType = AppConfig.getInstance().offlineHostType;
            if (contentBinding.radioButton1.isChecked() && hostType != 0) {
                if (!UserConfig.isLogin()) {
                    AppConfig.getInstance().offlineHostType = 0;
                    AppConfig.getInstance().commit();
                } else {
                    QsToast.show("为避免出现脏数据，请退出登录再切换主机");
                }
            } else if (contentBinding.radioButton2.isChecked() && hostType != 1) {
                if (!UserConfig.isLogin()) {
                    AppConfig.getInstance().offlineHostType = 1;
                    AppConfig.getInstance().commit();
                } else {
                    QsToast.show("为避免出现脏数据，请退出登录再切换主机");
                }
            }
            QsToast.show("保存成功");
            // Example: mHostType was 0 and the user picks radioButton2 while logged out, so the
            // stored type becomes 1. Since 1 != 0, a worker thread sleeps one second and then
            // calls System.exit(0). Confirming without a change leaves the process running.
            if (mHostType != AppConfig.getInstance().offlineHostType) {
                QsThreadPollHelper.runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(1000);
                        System.exit(0);
                    }
                });
            }
        } else if (v == binding.textView3) {
            if (!UserConfig.isLogin()) {
                QsToast.show("你还没有登录哟~");
            } else {
                // The success toast is shown right away, without waiting for the asynchronous call
                // to finish.
                InkPointHelper.getInstance().addInkPointAsync(null);
                QsToast.show("墨点赠送成功！");
            }
        }
    }

    /**
     * Hands the export to a PrintEventTask on a work thread, so the click handler does not block
     * on file I/O.
     */
    @ThreadPoint(ThreadType.WORK)
    public static void printlnEvent(File file) {
        QsThreadPollHelper.runOnWorkThread(new PrintEventTask(file));
    }

    // Writes every event type as an "id,name,0" line into the given file
    public static void printlnEvent_QsThread_0(File file) {
        // Missing parent directories are created first. The mkdirs result is not checked, so a
        // failure shows up as the FileNotFoundException below.
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        OutputStreamWriter writer = null;
        EventUploadUtils.EventType[] types = EventUploadUtils.EventType.values();
        // The whole text is built in memory before the file is opened, one line per EventType
        // constant in declaration order, each ending in CRLF.
        StringBuilder builder = new StringBuilder();
        for (EventUploadUtils.EventType type : types) {
            builder.append(type.getEventId());
            builder.append(",");
            builder.append(type.name());
            builder.append(",0\r\n");
        }
        String content = builder.toString();
        try {
            // FileOutputStream truncates an existing file, so each export replaces the previous
            // one. Text is encoded with the platform default charset.
            writer = new OutputStreamWriter(new FileOutputStream(file), Charset.defaultCharset());
            writer.write(content);
            writer.flush();
            QsToast.show("写入文件成功");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            QsToast.show("写入文件失败");
        } catch (IOException e) {
            e.printStackTrace();
            QsToast.show("写入文件失败");
        } finally {
            // Runs whether the write succeeded or threw. writer is still null here if the stream
            // could not be opened.
            StreamUtil.close(writer);
        }
    }
}
