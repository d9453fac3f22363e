/*
 * Debug tools shared through a lazily created singleton. It keeps the newest 100 log entries that
 * arrive through logcatHandler and tells one listener when entries are added or cleared. It places
 * a draggable "D" button over an activity that opens or closes OfflineMainFragment, and it writes
 * the list of event types to a file. To add or drop an HTTP proxy, it replaces the shared
 * OkHttpClient with a rebuilt one. When built, it reads AppConfig and, if an offline proxy is
 * enabled in host#port form, schedules proxy enabling on a work thread.
 */
package com.prinerex.common.debug;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prinerex.R;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.GlobalHttpInterceptor;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamUtil;
import com.garletix.qsbase.common.viewbind.OnTouchListener;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvvm.MvIActivity;
import com.garletix.qsbase.mvvm.fragment.MvIFragment;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.common.debug.DisableHttpProxyTask;
import app.font.common.debug.EnableHttpProxyTask;
import app.font.common.debug.LogcatEntry;
import app.font.common.debug.WriteEventTypesTask;
import com.prinerex.common.utils.ScreenUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.Charset;
import java.util.LinkedList;

import okhttp3.OkHttpClient;

/** 离线调试， 帮助类 */
public class OfflineDebugHelper {
    /**
     * Newest entry first. logcatHandler caps it at 100 and locks it while adding, and clearLogcat
     * locks it while clearing. getLogcatList hands out this same list, not a copy.
     */
    public final LinkedList<LogcatEntry> logcatList    = new LinkedList<>();
    /**
     * Only one listener is held; setting another replaces it. Callers read it into a local first,
     * so a null set between the check and the call cannot cause a NullPointerException.
     */
    public       OnLogcatChangedListener logcatListener;

    public interface OnLogcatChangedListener {
        void onLogcatAdded(LogcatEntry logcatEntry);

        void onLogcatClear();
    }

    public static OfflineDebugHelper instance;

    /**
     * Example: "host#8888" splits into ["host","8888"] and calls
     * enableHttpProxyInBackground("host", 8888). "host" with no '#' gives one part and is only
     * logged. "host#abc" throws NumberFormatException, which is caught and logged. Any parts after
     * the second are ignored.
     */
    public OfflineDebugHelper() {
        boolean enable = AppConfig.getInstance().offlineProxyEnable;
        if (enable) {
            String proxy = AppConfig.getInstance().offlineProxyHost;
            if (!TextUtils.isEmpty(proxy)) {
                // 格式: host#port
                String[] split = proxy.split("#");
                if (split.length > 1) {
                    try {
                        enableHttpProxyInBackground(split[0], Integer.parseInt(split[1]));
                    } catch (NumberFormatException e) {
                        L.i("OfflineDebugHelper", "offline proxy port is not a number: " + proxy);
                    }
                } else {
                    L.i("OfflineDebugHelper", "offline proxy host is not in host#port format: " + proxy);
                }
            }
        }
    }

    /**
     * Double-checked locking, so the constructor and its proxy side effect run once for the
     * instance that gets kept.
     */
    public static OfflineDebugHelper getInstance() {
        if (instance == null) {
            synchronized (OfflineDebugHelper.class) {
                if (instance == null) instance = new OfflineDebugHelper();
            }
        }
        return instance;
    }

    public GlobalHttpInterceptor.LogcatHandler getLogcatHandler() {
        return logcatHandler;
    }

    public LinkedList<LogcatEntry> getLogcatList() {
        return logcatList;
    }

    /**
     * Example: with 100 entries stored, a new entry goes to index 0 and removeLast drops the
     * oldest, leaving 100. The listener is called outside the lock, on whatever thread calls this
     * handler.
     */
    public final GlobalHttpInterceptor.LogcatHandler logcatHandler = (level, logcat) -> {
        LogcatEntry entry = new LogcatEntry(level, logcat);
        synchronized (logcatList) {
            logcatList.add(0, entry);
            if (logcatList.size() > 100) {
                logcatList.removeLast();
            }
        }
        OnLogcatChangedListener listener = logcatListener;
        if (listener != null) {
            listener.onLogcatAdded(entry);
        }
    };

    /** 添加可拖动的调试悬浮按钮，点击时打开或关闭调试页面 */
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    public void attachFloatingButton(final Activity activity) {
        // Only MvIActivity hosts get the button; any other activity is left as it is. The touch
        // listener goes on the activity, not the button, so dragging and tap detection read the
        // activity's touch events.
        if (activity instanceof MvIActivity) {
            final MvIActivity baseActivity = (MvIActivity) activity;
            Activity sourceActivity = baseActivity.getActivity();
            final View floatingButton = createFloatingButton(sourceActivity);
            // The drag is clamped to the full screen size, not the activity's size.
            final int maxRight = ScreenUtils.getScreenWidth();
            final int maxBottom = ScreenUtils.getScreenHeight();
            baseActivity.setOnTouchListener(new OnTouchListener() {
                float   downX;
                float   downY;
                float   lastX;
                float   lastY;
                boolean isMoving;

                @Override
                public boolean onTouch(MotionEvent event) {
                    int action = event.getAction();
                    // A drag moves the button by the change since the last event, then clamps it.
                    // Example: maxRight 1080, button width 100 and posX 1000 give 1000 + 100 >
                    // 1080, so posX becomes 980.
                    if (action == MotionEvent.ACTION_MOVE) {
                        if (isMoving) {
                            float x = event.getX();
                            float y = event.getY();
                            float posX = floatingButton.getX() + x - lastX;
                            float posY = floatingButton.getY() + y - lastY;

                            if (posX < 0) {
                                posX = 0;
                            } else if (posX + floatingButton.getWidth() > maxRight) {
                                posX = maxRight - floatingButton.getWidth();
                            }

                            if (posY < 0) {
                                posY = 0;
                            } else if (posY + floatingButton.getHeight() > maxBottom) {
                                posY = maxBottom - floatingButton.getHeight();
                            }

                            floatingButton.setX(posX);
                            floatingButton.setY(posY);
                            lastX = x;
                            lastY = y;
                        }
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        float x = event.getX();
                        float y = event.getY();
                        if (isPointInView(floatingButton, x, y)) {
                            downX = lastX = x;
                            downY = lastY = y;
                            isMoving = true;
                            return true;
                        }
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
                        if (isMoving && Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {

                            Fragment oldFrag = baseActivity.getActivity().getSupportFragmentManager().findFragmentByTag(OfflineMainFragment.class.getSimpleName());
                            if (oldFrag == null) {
                                baseActivity.commitFragment(new OfflineMainFragment(), OfflineMainFragment.class.getSimpleName(), R.anim.bottom_in, R.anim.bottom_out);
                            } else if (oldFrag instanceof MvIFragment) {
                                ((MvIFragment) oldFrag).onBackPressed();
                            }
                        }
                        isMoving = false;
                    }
                    return false;
                }
            });
            ViewGroup rootView = (ViewGroup) sourceActivity.getWindow().getDecorView();
            rootView.addView(floatingButton);
        }
    }

    /**
     * Strict comparisons, so a point exactly on an edge counts as outside. The coordinates are
     * compared with the view's x and y position.
     */
    public final boolean isPointInView(View view, float rawX, float rawY) {
        return rawX > view.getX() && rawX < (view.getX() + view.getWidth()) && rawY > view.getY() && rawY < (view.getY() + view.getHeight());
    }

    /**
     * The start position uses the drawable's intrinsic width, because the new view has not been
     * measured yet. The button sits at the right edge of the activity, 45 px from the top.
     */
    public final View createFloatingButton(Activity sourceActivity) {
        Drawable drawable = QsHelper.getDrawable(R.drawable.shape_circle_red_with_shadow);

        int screenWidth = ScreenUtils.getActivityWidth(sourceActivity);

        int buttonWidth = drawable.getIntrinsicWidth();

        TextView button = new TextView(sourceActivity);
        button.setText("D");
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        button.setBackground(drawable);
        button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        button.setGravity(Gravity.CENTER);

        button.setX(screenWidth - buttonWidth);
        button.setY(45.0F);

        return button;
    }

    /**
     * Writes one line per EventType in the form eventId,name,0 followed by CRLF, using the
     * platform default charset. The parent folder is created first when it does not exist. A toast
     * reports success or failure, and the writer is closed in finally on both paths.
     */
    public static void writeEventTypesToFile(File file) {
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }

        OutputStreamWriter osr = null;
        EventUploadUtils.EventType[] eventTypes = EventUploadUtils.EventType.values();
        StringBuilder sb = new StringBuilder();
        for (EventUploadUtils.EventType type : eventTypes) {
            sb.append(type.getEventId()).append(",").append(type.name()).append(",").append("0").append("\r\n");
        }
        String content = sb.toString();
        try {
            FileOutputStream sos = new FileOutputStream(file);
            osr = new OutputStreamWriter(sos, Charset.defaultCharset());
            osr.write(content);
            osr.flush();
            QsToast.show("写入文件成功");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            QsToast.show("写入文件失败");
        } catch (IOException e) {
            e.printStackTrace();
            QsToast.show("写入文件失败");
        } finally {
            StreamUtil.close(osr);
        }
    }

    /**
     * Hands the file to a WriteEventTypesTask run on a work thread.
     */
    @ThreadPoint(ThreadType.WORK)
    public static void writeEventTypesInBackground(File file) {
        QsThreadPollHelper.runOnWorkThread(new WriteEventTypesTask(file));
    }


    /**
     * Rebuilds the client without a proxy only when one is set; with no proxy, the current client
     * is kept and only a log line is written.
     */
    public static void disableHttpProxy() {
        OkHttpClient oldHttpClient = QsHelper.getHttpHelper().getHttpClient();
        Proxy oldProxy = oldHttpClient.proxy();
        if (oldProxy != null) {
            L.i("OfflineDebugHelper", "requestDisableHttpProxy..... proxy is enable, so disable it!");
            OkHttpClient.Builder builder = oldHttpClient.newBuilder();
            builder.proxy(null);
            OkHttpClient newHttpClient = builder.build();
            QsHelper.getHttpHelper().setHttpClient(newHttpClient);
        } else {
            L.i("OfflineDebugHelper", "requestDisableHttpProxy..... proxy is already disable");
        }
    }

    /**
     * An empty host or a port of 0 or less does nothing beyond the log line. A new client is built
     * when there is no proxy yet, or when the host or port differs from the current proxy. The
     * same host and port keep the current client.
     */
    public static void enableHttpProxy(String host, int port) {
        L.i("OfflineDebugHelper", "requestEnableHttpProxy..... host:" + host + "  port:" + port);
        if (!TextUtils.isEmpty(host) && port > 0) {
            OkHttpClient oldHttpClient = QsHelper.getHttpHelper().getHttpClient();
            Proxy oldProxy = oldHttpClient.proxy();
            if (oldProxy == null) {
                L.i("OfflineDebugHelper", "requestEnableHttpProxy..... old proxy is null, create new http client!");
                OkHttpClient.Builder builder = oldHttpClient.newBuilder();
                builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)));
                OkHttpClient newHttpClient = builder.build();
                QsHelper.getHttpHelper().setHttpClient(newHttpClient);
            } else {
                // The proxy's address is cast to InetSocketAddress, and its host name and port are
                // compared with the requested ones.
                InetSocketAddress oldAddress = (InetSocketAddress) oldProxy.address();
                String oldHost = oldAddress.getHostName();
                int oldPort = oldAddress.getPort();
                if (host.equals(oldHost) && port == oldPort) {
                    L.i("OfflineDebugHelper", "requestEnableHttpProxy..... proxy is already enable");
                } else {
                    L.i("OfflineDebugHelper", "requestEnableHttpProxy..... proxy host or port changed, so create new http client!");
                    OkHttpClient.Builder builder = oldHttpClient.newBuilder();
                    builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)));
                    OkHttpClient newHttpClient = builder.build();
                    QsHelper.getHttpHelper().setHttpClient(newHttpClient);
                }
            }
        }
    }

    /**
     * Schedules an EnableHttpProxyTask with the same host and port on a work thread; the
     * constructor uses this.
     */
    @ThreadPoint(ThreadType.WORK)
    public static void enableHttpProxyInBackground(String host, int port) {
        QsThreadPollHelper.runOnWorkThread(new EnableHttpProxyTask(host, port));
    }

    @ThreadPoint(ThreadType.WORK)
    public static void disableHttpProxyInBackground() {
        QsThreadPollHelper.runOnWorkThread(new DisableHttpProxyTask());
    }


    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnLogcatChangedListener(OnLogcatChangedListener logcatListener) {
        this.logcatListener = logcatListener;
    }

    /**
     * The size check runs outside the lock. The listener is notified only when the list held at
     * least one entry.
     */
    public void clearLogcat() {
        if (logcatList.size() > 0) {
            synchronized (logcatList) {
                logcatList.clear();
            }

            OnLogcatChangedListener listener = logcatListener;
            if (listener != null) {
                listener.onLogcatClear();
            }
        }
    }
}
