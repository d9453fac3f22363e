/*
 * Holds one row of a grouped log entry for the debug logcat list. A group's rows share one logcat
 * sequence, and groupIndex and groupSize place each row as first, center or last. getText returns
 * the full text in detail mode, a shortened logcat preview on a collapsed first row, and null
 * otherwise. The adapter items read these flags, and the bottom item stores the group's removed
 * center rows in groupList so they can be re-inserted later.
 */
package com.garletix.qsbase.common.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.Log;

import androidx.annotation.NonNull;

import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import java.util.ArrayList;
import java.util.List;

public class LogListData {
    /**
     * Position of this row inside its group, from 0 to groupSize - 1.
     */
    private final int groupIndex;
    private final int groupSize;
    /**
     * Number of logcat characters shown in the collapsed preview.
     */
    private final int simpleTextCnt;
    private final int logLevel;

    private final CharSequence logcat;
    private final CharSequence text;
    private       List<LogListData> groupList;
    /**
     * Mutable and flipped by the bottom item's expand/collapse handler; getText and the item views
     * branch on it.
     */
    private       boolean           isShowDetail;

    public LogListData(int groupIndex, int groupSize, CharSequence tag, int simpleTextCnt, int logLevel, CharSequence text) {
        this.groupIndex = groupIndex;
        this.groupSize = groupSize;
        this.logcat = tag;
        this.simpleTextCnt = simpleTextCnt;
        this.logLevel = logLevel;
        this.text = text;
    }

    public final boolean isFirstItem() {
        return groupIndex == 0;
    }

    public final boolean isLastItem() {
        return groupIndex == groupSize - 1;
    }

    /**
     * True only strictly between the ends, so a group of 1 or 2 rows has no center rows.
     */
    public final boolean isCenterItem() {
        return groupIndex > 0 && groupIndex < groupSize - 1;
    }

    public final boolean isSimpleItem() {
        return groupSize == 1;
    }

    /**
     * A null logcat, or a preview length equal to the full length, means no truncation is needed.
     */
    public final boolean isShortLogcat() {
        return logcat == null || simpleTextCnt == logcat.length();
    }

    public final CharSequence getLogCat() {
        return logcat;
    }

    /**
     * ERROR maps to red, WARN to a fixed ARGB yellow-olive, and every other level to black.
     */
    public int getLogColor() {
        if (logLevel == Log.ERROR) {
            return Color.RED;
        } else if (logLevel == Log.WARN) {
            return 0xffAAAA11;
        }
        return Color.BLACK;
    }

    /**
     * Copies the shared logcat, not this row's own text, and does nothing when logcat is null or
     * empty.
     */
    public final void copyToClipBoard() {
        if (logcat != null && logcat.length() > 0) {
            String copy = logcat.toString();
            ClipboardManager cm = (ClipboardManager) QsHelper.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", copy);
            cm.setPrimaryClip(mClipData);
            QsToast.show("复制成功");
        }
    }

    public final boolean isShowDetail() {
        return isShowDetail;
    }

    public final void setShowDetail(boolean showDetail) {
        this.isShowDetail = showDetail;
    }

    /**
     * Compares by reference, so rows belong to one group only if they were built with the same
     * CharSequence instance.
     */
    public final boolean isSameGroup(LogListData data) {
        return data.getLogCat() == logcat;
    }

    public final CharSequence getText() {
        if (isShowDetail) return text;
        if (isFirstItem()) {
            if (isShortLogcat()) return logcat;
            else {
                // Requires simpleTextCnt to be no more than the logcat length; with 500 characters
                // and a count of 100, the result is the first 100 characters followed by "...".
                SpannableStringBuilder builder = new SpannableStringBuilder(logcat.subSequence(0, simpleTextCnt));
                builder.append("...");
                return builder;
            }
        }
        return null;
    }

    @NonNull
    public List<LogListData> getGroupList() {
        if (groupList == null) groupList = new ArrayList<>();
        return groupList;
    }

    @NonNull
    @Override
    public String toString() {
        return "LogListData{" +
                "index=" + groupIndex +
                ", total=" + groupSize +
                ", logLevel=" + logLevel +
                ", isShowDetail=" + isShowDetail +
                '}';
    }
}
