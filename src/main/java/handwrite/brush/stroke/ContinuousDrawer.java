/*
 * Keeps a stroke alive while the pointer rests. Each input is drawn at once through drawStep, and
 * unless it is ACTION_UP a repeat is scheduled on a background HandlerThread. That thread asks the
 * main-looper handler to redraw the last recorded point and blocks on the drawHandler monitor
 * until the redraw finishes. It then sleeps intervalMs and posts itself again. Each repeat carries
 * the messageId of its input, so the next onInput ends the chain by bumping that id. The running,
 * state, messageId, sequence and last-point fields are read and written by both threads.
 */
package handwrite.brush.stroke;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;

public abstract class ContinuousDrawer {

    public final int intervalMs;
    public final HandlerThread drawThread;
    public final Handler drawHandler;

    public final Handler uiHandler;

    /**
     * 消息号 : 每次输入自增
     */
    public int messageId;


    /**
     * 表示 : drawHandler Loop 循环
     */
    public boolean running = true;

    /**
     * 上次滑动操作的动作状态
     */
    public int state = MotionEvent.ACTION_UP;
    /**
     * 滑动序号
     */
    public int sequence;

    /**
     * 最近一次 : 可用于 画路径 的笔画坐标 - X
     */
    public float lastX;

    /**
     * 最近一次 : 可用于 画路径 的笔画坐标 - Y
     */
    public float lastY;

    /**
     * 最近一次 : 可用于 画路径 的笔画坐标 - P(压力)
     */
    public float lastPressure;

    public ContinuousDrawer(int intervalMs, Looper mainLooper) {
        this.intervalMs = intervalMs;
        this.drawThread = new HandlerThread("DrawContinuousThread", 1);
        this.drawThread.start();
        // Runs on drawThread; msg.what carries the messageId the repeat was posted with.
        this.drawHandler = new Handler(this.drawThread.getLooper()) {

            // A repeat is live only while running is set, its tag equals the newest messageId and
            // the last input was not ACTION_UP; any later onInput breaks the first two conditions.
            private boolean isCurrent(int seq) {
                return running && seq == messageId && state != MotionEvent.ACTION_UP;
            }

            public void handleMessage(Message msg) {
                final int seq = msg.what;
                if (isCurrent(seq)) {
                    // The lock is held from posting until wait, so the UI signal cannot come first.
                    synchronized (drawHandler) {
                        // 更新 UI
                        uiHandler.sendEmptyMessage(0);
                        // 等待(同步)
                        awaitSignal();
                    }

                    // Checked again after the wait and after the sleep, because onInput may arrive
                    // meanwhile; a stale tag ends the chain without posting.
                    if (isCurrent(seq)) {
                        SystemClock.sleep(intervalMs);
                        // 通知继续
                        if (isCurrent(seq)) {
                            // Posted without delay because the sleep already spaced it; with
                            // intervalMs 16 a held finger is redrawn every 16 ms plus the UI round
                            // trip.
                            drawHandler.sendEmptyMessage(seq);
                        }
                    }
                }
            }
        };
        // Runs on mainLooper and performs the redraw the draw thread asked for.
        this.uiHandler = new Handler(mainLooper) {
            public void handleMessage(Message msg) {
                // 序号递增
                sequence++;

                if (state != MotionEvent.ACTION_UP) {
                    // 手指托起动作未执行

                    if (state == MotionEvent.ACTION_DOWN) {
                        // The first repeat after a DOWN is reported as MOVE, and state stays MOVE,
                        // so drawStep sees DOWN only for the real input.
                        state = MotionEvent.ACTION_MOVE;
                    }
                    // Redraws the last recorded point with a fresh timestamp and first set to
                    // false, so an implementation can tell repeats from real input.
                    drawStep(state, sequence, System.nanoTime(), lastX, lastY, lastPressure, false);
                }
                // Releases the draw thread waiting in awaitSignal, so it can recheck and
                // schedule the next repeat.
                notifyWaiters();

            }
        };

    }

    /**
     * 处理 MotionEvent 事件
     */
    public boolean onInput(int state, int pointerId, long timeNs, float x, float y, float pressure) {
        // 持续绘制的后台线程，禁用继续
        this.running = false;
        // 立即停止迭代绘制的后台线程
        this.drawHandler.removeMessages(this.messageId);

        // Both branches bump messageId, so a repeat already in flight fails isCurrent; only DOWN
        // restarts sequence at 0. Example: DOWN gives 0, two repeats give 1 and 2, and the next
        // MOVE gives 3.
        if (state == MotionEvent.ACTION_DOWN) {
            // 手指按下动作
            // 渲染序号，重置为 0 (开始)
            sequence = 0;
            // 消息号，自增 (不重置，旧手势的重复不会再次匹配)
            this.messageId++;
        } else {
            // 渲染序号，自增
            sequence++;
            // 消息号，自增
            this.messageId++;
        }
        this.state = state;

        // 重置/记录最近一次的坐标点数据
        this.lastX = x;
        this.lastY = y;
        this.lastPressure = pressure;

        // 绘制一步
        final boolean drawn = drawStep(state, sequence, timeNs, x, y, pressure, true);

        // After UP no repeat is posted and running stays false, so a chain waiting on the UI
        // handler stops at its next check.
        if (state != MotionEvent.ACTION_UP) {
            // 手指托起动作未执行

            // 以下操作 : 持续动画效果

            // 允许开启新的 "迭代" 绘制
            this.running = true;
            // 延迟调用 : 迭代绘制适用的 seq
            this.drawHandler.sendEmptyMessageDelayed(this.messageId, intervalMs);
        }
        // Returns drawStep's result for the real input only; results of repeats are discarded.
        return drawn;
    }

    /**
     * Clearing running stops a waiting repeat at its next check; quit() also drops messages still
     * queued on the draw looper.
     */
    public void stop() {
        running = false;
        drawThread.quit();
    }

    public abstract boolean drawStep(int action,int sequence,long timeNs,float x,float y,float pressure,boolean first);

    /**
     * Must run on a thread other than the waiting one; it gets the monitor only once awaitSignal's
     * wait has released it.
     */
    public final void notifyWaiters() {
        synchronized (drawHandler) {
            try {
                drawHandler.notifyAll();
            } catch (Exception e) {
                // ignore
                e.printStackTrace();
            }
        }
    }

    /**
     * wait() releases the drawHandler monitor even though the caller already holds it
     * re-entrantly, which lets notifyWaiters in; an interrupt just ends the wait early.
     */
    public final void awaitSignal() {
        synchronized (drawHandler) {
            try {
                drawHandler.wait();
            } catch (InterruptedException e) {
                // ignore
                e.printStackTrace();
            }
        }
    }

}
