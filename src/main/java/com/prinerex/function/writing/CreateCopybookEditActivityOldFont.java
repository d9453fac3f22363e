/*
 * Variant of the copybook editor that registers its own handlers for the edit, copybook and
 * music-selected events, and sends publishing to FontUploadActivityOldFont. An edit event replaces
 * the source words and starts a worker-thread runnable with this activity. A copybook event stores
 * the copybook id and, only when it carries a music id, starts a music check on a worker thread. A
 * music-selected event always starts that check. checkMusic_QsThread_0 keeps mMusicPath only when
 * its file exists on the device.
 */
package com.prinerex.function.writing;

import android.os.Bundle;

import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import java.io.File;

import app.core.common.event.CopybookEditEvent;
import app.core.common.event.CopybookEvent;
import app.core.common.event.MusicSelectedEvent;
import app.font.writing.handlers.OldFontCheckMusicRunnable;
import app.font.writing.handlers.OldFontCopybookEditEventHandler;
import app.font.writing.handlers.OldFontCopybookEventHandler;
import app.font.writing.handlers.OldFontMusicSelectedEventHandler;
import app.font.writing.handlers.OldFontUpdateWordsRunnable;

/**
 * 制作字帖的另一种入口（"BK_CREATE_FONTBOOK"），写法与制作字帖相同，选字帖、音乐的事件直接由本页接，
 * 发布走 {@link FontUploadActivityOldFont}。
 */
public class CreateCopybookEditActivityOldFont extends CreateCopybookEditActivity {
    /**
     * Set by onEvent(CopybookEvent) from the event's id.
     */
    public String mCopybookId;
    /**
     * Null when the last checked path was null or pointed at a file that does not exist.
     */
    public String mMusicPath;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void bindEventByQsPlugin() {
        // One handler per event type, each with this activity as target; the parent's binding does
        // not run, since super is not called.
        EventHelper.register(this, new EventHandler[]{
                new OldFontCopybookEditEventHandler(this, CopybookEditEvent.class),
                new OldFontCopybookEventHandler(this, CopybookEvent.class),
                new OldFontMusicSelectedEventHandler(this, MusicSelectedEvent.class)});
    }

    @Override
    public void onEvent(CopybookEditEvent event) {
        // A fresh list on each event, so no word from an earlier event remains; a null wordsList
        // leaves it empty.
        mSourceWords = new java.util.ArrayList<>();
        // String.valueOf turns each element into text, so a null element becomes the string
        // "null".
        if (event.wordsList != null) for (Object o : event.wordsList) mSourceWords.add(String.valueOf(o));
        QsThreadPollHelper.runOnWorkThread(new OldFontUpdateWordsRunnable(this));
    }

    public void onEvent(CopybookEvent event) {
        mCopybookId = event.id;
        // Without a music id the earlier music path is left as it was.
        if (event.musicId != null) QsThreadPollHelper.runOnWorkThread(new OldFontCheckMusicRunnable(this, event.musicId));
    }

    public void onEvent(MusicSelectedEvent event) {
        QsThreadPollHelper.runOnWorkThread(new OldFontCheckMusicRunnable(this, event.musicId));
    }

    /** 音乐文件在本机时记下路径 */
    public void checkMusic_QsThread_0(String path) {
        // A null path and a missing file both clear the field; for example, a path whose file was
        // deleted gives null.
        mMusicPath = path != null && new File(path).exists() ? path : null;
    }

    public void updateWordsAfterSourceSelected_QsThread_1() {
        updateWordsAfterSourceSelected_QsThread_5();
    }

    @Override
    protected Class<?> uploadScreen() {
        return FontUploadActivityOldFont.class;
    }
}
