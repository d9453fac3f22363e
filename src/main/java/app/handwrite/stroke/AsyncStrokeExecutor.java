/*
 * Moves touch points off the calling thread onto one dedicated HandlerThread running at maximum
 * priority. postStroke numbers each point within its stroke, fills a StrokeEvent taken from a
 * ten-slot ObjectRing and sends it as a Message. The background handler copies the fields out,
 * returns the event to the ring, then calls the subclass's onStroke. Because one looper drains the
 * queue, onStroke calls run one at a time, in posting order.
 */
package app.handwrite.stroke;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

/**
 * 单独线程的异步执行类
 */

public abstract class AsyncStrokeExecutor {
    public final HandlerThread thread;
    public final Handler      handler;
    public final ObjectRing<StrokeEvent> strokePool;
    /**
     * Written only by postStroke, on the caller's thread; the handler reads the copy stored in
     * each event.
     */
    public       int                     sequence;

    public AsyncStrokeExecutor() {
        thread = new HandlerThread("FZ_AsyncLogicExecutor");
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();

        strokePool = new ObjectRing<StrokeEvent>(10) {
            @Override
            public StrokeEvent createItem() {
                return new StrokeEvent();
            }
        };

        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                StrokeEvent event = (StrokeEvent) msg.obj;
                float x = event.x;
                float y = event.y;
                int sequence = event.sequence;
                int action = event.action;
                long timestamp = event.timestamp;
                float pressure = event.pressure;
                // The values are copied to locals first because, once released, the slot can be
                // handed out and overwritten by the next postStroke while onStroke is still
                // running.
                strokePool.release(event);
                onStroke(action, sequence, timestamp, x, y, pressure);
            }
        };
    }

    public Looper getLooper() {
        return thread.getLooper();
    }

    /**
     * Looper.quit discards messages still queued, so points posted but not yet handled are never
     * drawn.
     */
    public void quit() {
        thread.quit();
    }

    public abstract void onStroke(int action, int sequence, long timestamp, float x, float y, float pressure);

    public void postStroke(int action, long timestamp, float x, float y, float pressure) {
        // ACTION_DOWN restarts the numbering: the points of one stroke get 0, 1, 2 and so on.
        if (action == MotionEvent.ACTION_DOWN) {
            sequence = 0;
        } else {
            sequence++;
        }

        StrokeEvent event = strokePool.acquire();
        event.x = x;
        event.y = y;
        event.sequence = sequence;
        event.action = action;
        event.timestamp = timestamp;
        event.pressure = pressure;

        Message msg = handler.obtainMessage();
        msg.obj = event;

        handler.sendMessage(msg);
    }

}
