/*
 * Tuning values shared as public, non-final statics, so any code may overwrite them at runtime and
 * every later reader sees the new value; the group builders use a literal 4 rather than
 * columnCount.
 */
package app.copywriting.data;

public class CopyWritingConfig {
    /** 笔顺动画的 bpm（特色笔参数页以它为每刻度 60000 / bpm 毫秒，不能是 0） */
    public static int defaultIndex = 120;
    public static int retryLimit = 3;
    public static int maxItemCount = 9;
    public static int timeoutSeconds = 30;
    public static int columnCount = 4;
    public static int spanCount = 2;
    public static int stepSize = 1;
    public static int delayMillis = 3000;
    public static int pollIntervalMillis = 1000;
    public static int pageLimit = 10;
    /** 墨盘：第一次显示的时间、之后每次显示的间隔（毫秒），是否显示（1 显示） */
    public static int inkPlatShowTimeFirst = 3000;
    public static int inkPlatShowTimeAfterEvery = 10000;
    public static int inkPlatShow = 1;
}
