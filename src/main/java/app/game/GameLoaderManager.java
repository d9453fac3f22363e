/*
 * Coordinates game-level loads by id and passes their results to registered GameLoaderCallback
 * listeners. load keeps at most one LevelLoaderExecutor per id in levelExecutors and runs it on a
 * worker thread, and the executor reports back through the static notify methods. notifyFailed and
 * notifySuccess drop the id's entry, so a later load of that id starts a fresh executor. Each
 * notification goes through QsThreadPollHelper.post and runs over a snapshot of the callback list.
 * The notify methods do nothing until the lazily created singleton exists, which addCallback or a
 * load with a non-empty id brings about.
 */
package app.game;

import android.text.TextUtils;

import com.prinerex.common.gameLoader.GameLoaderCallback;
import com.prinerex.common.gameLoader.GameType;
import com.prinerex.common.widget.game.GameBaseData;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class GameLoaderManager {
    /**
     * Created lazily by getInstance with double-checked locking; removeCallback and the notify
     * methods read the field directly and so never create it.
     */
    private static   GameLoaderManager       instance;
    /**
     * Running executors keyed by level id; an entry lives from load until notifyFailed or
     * notifySuccess removes it.
     */
    private final    HashMap<String, LevelLoaderExecutor> levelExecutors;
    private final    ArrayList<GameLoaderCallback> callbacks;

    private GameLoaderManager() {
        this.levelExecutors = new HashMap<>();
        this.callbacks = new ArrayList<>();
    }

    private static GameLoaderManager getInstance() {
        if (instance == null) {
            synchronized (GameLoaderManager.class) {
                if (instance == null) instance = new GameLoaderManager();
            }
        }
        return instance;
    }

    /**
     * Copies the listeners under the list's lock, so dispatch can iterate while callbacks are
     * added or removed; returns null instead of an empty array when none are registered.
     */
    private static Object[] getCallbackSnapshot() {
        synchronized (getInstance().callbacks) {
            return getInstance().callbacks.size() > 0 ? getInstance().callbacks.toArray() : null;
        }
    }

    private static void post(Runnable runnable) {
        QsThreadPollHelper.post(runnable);
    }

    /**
     * 添加数据回调
     */
    public static void addCallback(GameLoaderCallback callback) {
        if (callback != null) {
            synchronized (getInstance().callbacks) {
                // A callback that is already registered is not added twice, so it receives each
                // notification only once.
                if (!getInstance().callbacks.contains(callback)) {
                    getInstance().callbacks.add(callback);
                }
            }
        }
    }

    /**
     * 移除数据回调
     */
    public static void removeCallback(GameLoaderCallback callback) {
        // Reads the field instead of calling getInstance, so removing a callback never creates the
        // singleton.
        if (instance != null && callback != null) {
            synchronized (instance.callbacks) {
                instance.callbacks.remove(callback);
            }
        }
    }

    /**
     * 加载游戏数据
     */
    public static void load(String id, GameType type) {
        load(id, type, false);
    }

    /**
     * @param mark: true:跳过手迹数据加载，只下载字帖
     */
    public static void load(String id, GameType type, boolean mark) {
        // A null or empty id fails at once, before any executor is looked up or created.
        if (TextUtils.isEmpty(id)) {
            notifyFailed(id, "id should not be empty!");
            return;
        }
        LevelLoaderExecutor executor = getInstance().levelExecutors.get(id);
        // A load already running for this id is not restarted; the caller only receives that
        // executor's current progress, for example 40 while its download is under way.
        if (executor != null) {
            notifyProgress(id, executor.getProgressInt());
        } else {
            executor = new LevelLoaderExecutor(id, type, mark);
            getInstance().levelExecutors.put(id, executor);
            QsThreadPollHelper.runOnWorkThread(executor);
        }
    }

    public static void notifyFailed(final String id, final String message) {
        if (instance != null) {
            // The entry is removed before dispatch, so a retry of the same id starts a new
            // executor.
            instance.levelExecutors.remove(id);
            post(new Runnable() {
                @Override public void run() {
                    Object[] ts = getCallbackSnapshot();
                    if (ts != null) {
                        for (Object t : ts) {
                            ((GameLoaderCallback) t).onFailed(id, message);
                        }
                    }
                }
            });
        }
    }

    public static void notifyProgress(final String id, final int progress) {
        if (instance != null) {
            // Progress and start notices leave the executor entry in place, because the load is
            // still running.
            post(new Runnable() {
                @Override public void run() {
                    Object[] ts = getCallbackSnapshot();
                    if (ts != null) {
                        for (Object t : ts) {
                            ((GameLoaderCallback) t).onProgress(id, progress);
                        }
                    }
                }
            });
        }
    }

    public static void notifyStart(final String id, final String picPath) {
        if (instance != null) {
            post(new Runnable() {
                @Override public void run() {
                    Object[] ts = getCallbackSnapshot();
                    if (ts != null) {
                        for (Object t : ts) {
                            ((GameLoaderCallback) t).onStart(id, picPath);
                        }
                    }
                }
            });
        }
    }

    public static void notifySuccess(final String id, final GameBaseData data) {
        if (instance != null) {
            instance.levelExecutors.remove(id);
            post(new Runnable() {
                @Override public void run() {
                    Object[] ts = getCallbackSnapshot();
                    if (ts != null) {
                        for (Object t : ts) {
                            ((GameLoaderCallback) t).onSuccess(id, data);
                        }
                    }
                }
            });
        }
    }
}
