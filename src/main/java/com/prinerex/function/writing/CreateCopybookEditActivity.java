/*
 * Copybook editor. The user sets a string of characters and writes them one at a time on the
 * HandWriteView; each is saved as N.png (1-based) in the -100 work folder under the user's root.
 * Background, template, middle layer and brush come from the bottom menu fragment. Preview and
 * publish both draw a grid image from the saved characters; publish also writes show.jpg, bg.jpg
 * and template.xml and opens the upload screen with brush and count extras. Leaving with a written
 * character copies the work folder into a timestamped draft, and opening from a draft copies it
 * back. Work-thread runnables call the _QsThread_ methods, which post their UI steps to the main
 * thread.
 */
package com.prinerex.function.writing;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.handwrite.views.HandWriteView;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.writing.fragment.CreateCopybookEditBottomMenuFragment;
import com.prinerex.function.writing.fragment.CreateCopybookEditPressModeFragment;
import com.prinerex.function.writing.fragment.CreateCopybookEditPreviewFragment;
import com.prinerex.function.writing.fragment.MusicListFragment;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.permission.PermissionHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import app.core.common.event.CopybookEditEvent;
import app.legacy.flow.DraftManager;
import app.common.FontConfig;
import app.util.FileUtil;
import app.font.writing.handlers.CopybookEditDialogTextRunnable;
import app.font.writing.handlers.CopybookEditEventHandler;
import app.font.writing.handlers.CopybookEditInitViewsRunnable;
import app.font.writing.handlers.CopybookEditJumpPreviewRunnable;
import app.font.writing.handlers.CopybookEditPermissionListener;
import app.font.writing.handlers.CopybookEditPreviewRunnable;
import app.font.writing.handlers.CopybookEditUpdateBgRunnable;
import app.font.writing.handlers.CopybookEditUpdateMiddleRunnable;
import app.font.writing.handlers.CopybookEditUpdateWordsRunnable;
import app.font.model.xml.FontModel;
import app.font.model.xml.ModelXmlParser;

/**
 * 制作字帖：输入（或从字源选）要写的字，在书写板上一字一字地写，选笔、背景、模板和音乐，预览，然后去发布。
 * 写好的字、背景、预览图和模板都放在发布用的草稿目录（用户目录下的 -100）里，发布页从那里打包上传。
 */
public class CreateCopybookEditActivity extends BaseActivity
        implements CreateCopybookEditBottomMenuFragment.CreateCopybookEditBottomMenuFragmentListener,
        CreateCopybookEditPressModeFragment.CreateCopybookEditBottomPressModeFragmentListener {

    /**
     * Request codes sent with startActivityForResult; camera and album are matched in
     * onActivityResult.
     */
    private static final int REQUEST_CAMERA  = 0x31;
    private static final int REQUEST_ARGS    = 0x32;
    private static final int REQUEST_ALBUM   = 0x33;
    /**
     * Side in pixels of the square preview and of the blank fallback background. Template
     * coordinates are scaled from a 640 base to this size.
     */
    private static final int PREVIEW_SIZE    = 640;

    /** 背景、模板库下载或排序后置位，回到本页时刷新底部菜单 */
    public static boolean mNeedRefresh;
    /**
     * Set by the background detail screen together with mCurrentBgGroupName; cleared and acted on
     * in onResume.
     */
    public static boolean mNeedRefreshBg;
    public static boolean mHasNewBg;
    public static boolean mHasNewModel;
    public static String  mJumpBgGroupName;
    public static String  mJumpModelGroupName;
    /**
     * Group name applied to the bottom menu after a background refresh. It is static so another
     * screen can set it while this one is paused.
     */
    public static String  mCurrentBgGroupName;

    public TextView      tv_words;
    public TextView      tv_index;
    public ImageView     iv_bg;
    public ImageView     iv_middle;
    public HandWriteView hand_write_view;

    public CreateCopybookEditBottomMenuFragment bottomMenu;
    /**
     * Characters to write, with whitespace stripped. Position i maps to charFile(i + 1).
     */
    public String            mWords = "";
    /**
     * Zero-based position in mWords of the character on the board.
     */
    public int               mCurrentIndex;
    /**
     * Background file path from the menu. It is set to null whenever a photo or album picture
     * becomes the background, and setting it clears mCameraBitmap.
     */
    public String            mBgPath;
    public String            mTemplateId;
    public String            mTemplatePath;
    public String            mMiddleId;
    public String            mMiddlePath;
    /** 这份作品写下的触摸点数、笔画数（特色笔参数页显示） */
    private final int[]      mSizeInfo = new int[2];
    public ArrayList<String> mSourceWords;
    /**
     * Photo, album picture or draft bg.jpg, used as the background when no path decodes.
     */
    private Bitmap           mCameraBitmap;

    @Override
    public int layoutId() {
        return R.layout.activity_create_copybook_edit;
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;
        tv_words = view.findViewById(R.id.tv_words);
        tv_index = view.findViewById(R.id.tv_index);
        iv_bg = view.findViewById(R.id.iv_bg);
        iv_middle = view.findViewById(R.id.iv_middle);
        hand_write_view = view.findViewById(R.id.hand_write_view);
        // Counts every touch sample (history plus the current one) and each finger-down as a
        // stroke, e.g. a MOVE with 3 historical samples adds 4. Returns false so the board still
        // gets the event.
        hand_write_view.setOnTouchListener((v, event) -> {
            mSizeInfo[0] += event.getHistorySize() + 1;
            if (event.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) mSizeInfo[1]++;
            // 回到写过的字时书写板显示存的图、不收笔画：落笔先清掉图，这一笔起重写这个字，存时换掉原来的
            if (event.getActionMasked() == android.view.MotionEvent.ACTION_DOWN && hand_write_view.isShowImage() && hand_write_view.isWriteEnable()) hand_write_view.cleanUpImage();
            return false;
        });
        // Views missing from the layout are skipped.
        int[] clickIds = {R.id.tv_words, R.id.tv_prev, R.id.tv_next, R.id.tv_preview, R.id.tv_publish, R.id.tv_camera};
        for (int id : clickIds) {
            View v = view.findViewById(id);
            if (v != null) v.setOnClickListener(this::onViewClick);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // A type of 2 means the screen was opened from a draft. Anything else starts a new
        // copybook, and the work folder's files are cleared.
        boolean fromDraft = bundle != null && bundle.getInt("type") == 2;
        bottomMenu = new CreateCopybookEditBottomMenuFragment();
        bottomMenu.setListener(this);
        // the menu starts on the brush, width and colour that the writing settings keep
        bottomMenu.setPaintInfo(FontConfig.getInstance().getBrushTypeId(), (int) FontConfig.getInstance().getBrushWidth(), FontConfig.getInstance().getBrushColor());
        commitFragment(R.id.vg_bottom_menu, bottomMenu);
        // Folder work runs off the main thread and ends by posting the text step back to the UI.
        QsThreadPollHelper.runOnWorkThread(new CopybookEditInitViewsRunnable(this, fromDraft));
    }

    @Override
    public void bindEventByQsPlugin() {
        super.bindEventByQsPlugin();
        // Registered here and unregistered in unbindEventByQsPlugin, so word-source events reach
        // onEvent only while bound.
        EventHelper.register(this, new EventHandler[]{new CopybookEditEventHandler(this, CopybookEditEvent.class)});
    }

    @Override
    public void unbindEventByQsPlugin() {
        super.unbindEventByQsPlugin();
        EventHelper.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is cleared before its task is queued, so one request triggers one refresh even
        // if onResume runs again.
        if (mNeedRefreshBg) {
            mNeedRefreshBg = false;
            QsThreadPollHelper.runOnWorkThread(new CopybookEditUpdateBgRunnable(this));
        }
        if (mNeedRefresh) {
            mNeedRefresh = false;
            QsThreadPollHelper.runOnWorkThread(new CopybookEditUpdateMiddleRunnable(this));
        }
    }

    /** 草稿：DraftManager 存放草稿的 drafts500/<保存时间>（草稿列表从这里读、删），每个草稿有 template.xml 和 bg.jpg */
    public static File getDraftsDir() {
        return new File(FileUtil.getSdcardRootPath() + "/" + DraftManager.getInstance().getDraftDirName() + "/drafts500");
    }

    /**
     * 写了字再离开时，把工作目录存成一个草稿（以当前时间命名；从草稿进来的换掉原来那个）。
     */
    @Override
    public void onBackPressed() {
        // The board's current character is saved first, so it counts in writtenCount and lands in
        // the draft.
        saveCurrentChar();
        if (writtenCount() > 0 && writeWorkFiles()) {
            Bundle extras = getIntent().getExtras();
            String oldDraft = extras == null ? null : extras.getString("draftTime");
            try {
                // When opened from a draft, the old copy is deleted before the new one is made, so
                // the draft is replaced rather than duplicated. A failure is only logged, and
                // going back still proceeds.
                if (oldDraft != null) FileUtil.deleteFile(new File(getDraftsDir(), oldDraft), true);
                // The draft is named with the current time in milliseconds.
                FileUtil.copyDirectory(getWorkDir(), new File(getDraftsDir(), String.valueOf(System.currentTimeMillis())));
                QsToast.show(R.string.str_copybook_edit_draft_saved);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onBackPressed();
    }

    public static File getWorkDir() {
        // Created on demand; the character files, words.txt and the publish files all live here.
        File dir = new File(UserConfig.getInstance().getRootPath() + "/-100");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /**
     * 在工作线程准备草稿目录：新建时清掉上次的草稿，从草稿进来时读回写过的字。
     */
    public void initViews_QsThread_0(boolean fromCache) {
        File dir = getWorkDir();
        String words = "";
        Bundle extras = getIntent().getExtras();
        String draftTime = extras == null ? null : extras.getString("draftTime");
        if (fromCache && draftTime != null) {
            // 从草稿进来：草稿目录整个换进发布用的工作目录
            File draft = new File(getDraftsDir(), draftTime);
            if (draft.isDirectory()) {
                // The work folder is replaced only when the draft folder exists. Otherwise the
                // earlier work files stay and are read below.
                FileUtil.deleteFile(dir, false);
                try {
                    FileUtil.copyDirectory(draft, dir);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // With fromCache, the words and background are restored from whatever is now in the work
        // folder.
        if (fromCache) {
            File text = new File(dir, "words.txt");
            if (text.exists()) {
                try {
                    // Reads the UTF-8 text that setWords writes.
                    words = new String(java.nio.file.Files.readAllBytes(text.toPath()), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 草稿存下的背景（拍照、相册或背景库的图）接着当背景
            Bitmap bg = BitmapFactory.decodeFile(new File(dir, "bg.jpg").getPath());
            // The fields and the view are set only in the task posted to the main thread.
            if (bg != null) QsThreadPollHelper.post(() -> {
                mCameraBitmap = bg;
                mBgPath = null;
                iv_bg.setImageBitmap(bg);
            });
        } else {
            File[] files = dir.listFiles();
            // A new copybook deletes only the top-level files; subfolders stay.
            if (files != null) for (File f : files) if (f.isFile()) f.delete();
        }
        final String loaded = words;
        // 对话框只能在主线程建
        QsThreadPollHelper.post(() -> QsThreadPollHelper.post(new CopybookEditDialogTextRunnable(new EditDialog(this), loaded) {
            @Override
            public void safeRun() throws Exception {
                super.safeRun();
                if (TextUtils.isEmpty(mWords)) new EditDialog(CreateCopybookEditActivity.this).show();
            }
        }));
    }

    public void setWords(String words) {
        String old = mWords;
        // All whitespace is removed, e.g. "a b\nc" becomes "abc"; null becomes empty.
        mWords = words == null ? "" : words.replaceAll("\\s", "");
        // A saved image is kept only where the character at its position is unchanged. Going from
        // "abc" to "abd" deletes only 3.png, and going from "abc" to "ab" deletes 3.png too. With
        // no earlier words nothing is deleted.
        if (!old.isEmpty()) for (int i = 0; i < Math.max(old.length(), mWords.length()); i++) {
            if (i >= old.length() || i >= mWords.length() || old.charAt(i) != mWords.charAt(i)) charFile(i + 1).delete();
        }
        // Any change of words moves back to the first character.
        mCurrentIndex = 0;
        tv_words.setText(TextUtils.isEmpty(mWords) ? getString(R.string.str_copybook_edit_input_hint) : mWords);
        showCurrentChar();
        // words.txt is rewritten each time so a draft can restore the text.
        try (FileOutputStream out = new FileOutputStream(new File(getWorkDir(), "words.txt"))) {
            out.write(mWords.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCurrentChar() {
        // The board is cleared first; a saved image for this position, if any, is then shown in
        // place of strokes.
        hand_write_view.reset();
        int count = mWords.length();
        // e.g. position 1 of "abc" shows "2/3  b"; empty words show nothing.
        tv_index.setText(count == 0 ? "" : (mCurrentIndex + 1) + "/" + count + "  " + mWords.charAt(mCurrentIndex));
        File written = charFile(mCurrentIndex + 1);
        if (written.exists()) hand_write_view.showImage(written);
        applyBrush();
    }

    /** 书写板接下来的笔画用底部菜单选的笔、粗细、压感和颜色 */
    private void applyBrush() {
        // Before the menu fragment is added nothing changes. A colour string that does not parse
        // keeps the previous colour.
        if (bottomMenu != null && bottomMenu.isAdded()) {
            hand_write_view.setBrushType(bottomMenu.getBrushTypeId());
            hand_write_view.setBrushSize(bottomMenu.getBrushWidth());
            hand_write_view.setPressType(bottomMenu.getPressType());
            try {
                hand_write_view.setBrushColor(Color.parseColor(bottomMenu.getBrushColor()));
            } catch (Exception ignored) {
            }
        }
    }

    private File charFile(int index) {
        return new File(getWorkDir(), index + ".png");
    }

    /** 把书写板上的字存成 N.png；没写就不存 */
    private void saveCurrentChar() {
        // Nothing is saved without words or without strokes, so an untouched board keeps any
        // earlier image for that position.
        if (mWords.isEmpty() || hand_write_view.getStrokeCount() <= 0) return;
        Bitmap bitmap = hand_write_view.getWriteBitmap();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A failed or empty compression leaves the old file as it was.
        if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, png) || png.size() == 0) return;
        try (FileOutputStream out = new FileOutputStream(charFile(mCurrentIndex + 1))) {
            png.writeTo(out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int writtenCount() {
        int n = 0;
        // Counts positions whose file has content; length() is 0 for a missing file.
        for (int i = 1; i <= mWords.length(); i++) if (charFile(i).length() > 0) n++;
        return n;
    }

    @Override
    public void onViewClick(@NonNull View v) {
        int id = v.getId();
        if (id == R.id.tv_words) {
            new EditDialog(this).show();
        } else if (id == R.id.tv_prev) {
            // Prev and next save the current character before moving, and do nothing at either
            // end.
            if (mCurrentIndex > 0) {
                saveCurrentChar();
                mCurrentIndex--;
                showCurrentChar();
            }
        } else if (id == R.id.tv_next) {
            if (mCurrentIndex < mWords.length() - 1) {
                saveCurrentChar();
                mCurrentIndex++;
                showCurrentChar();
            }
        } else if (id == R.id.tv_preview) {
            saveCurrentChar();
            // doPreview_QsThread_1 draws the image on the work thread and posts the step that
            // shows it.
            loading();
            QsThreadPollHelper.runOnWorkThread(new CopybookEditPreviewRunnable(this));
        } else if (id == R.id.tv_publish) {
            saveCurrentChar();
            publish();
        } else if (id == R.id.tv_camera) {
            PermissionHelper.getInstance().startRequestPermission(new CopybookEditPermissionListener(this), true, getString(R.string.str_copybook_edit_no_camera), Manifest.permission.CAMERA);
        } else {
            super.onViewClick(v);
        }
    }

    /** 背景、写好的字按格子排好，画成预览图 */
    public Bitmap drawPreview() {
        // The grid is near square: 5 characters give ceil(sqrt 5) = 3 columns and cells of 640 / 3
        // = 213 px. Empty words count as 1, so the division never sees zero.
        int count = Math.max(1, mWords.length());
        int columns = (int) Math.ceil(Math.sqrt(count));
        int cell = PREVIEW_SIZE / columns;
        Bitmap result = Bitmap.createBitmap(PREVIEW_SIZE, PREVIEW_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        // A path that fails to decode falls back to the camera picture, then to plain white.
        Bitmap bg = mBgPath == null ? null : BitmapFactory.decodeFile(mBgPath);
        if (bg == null && mCameraBitmap != null) bg = mCameraBitmap;
        if (bg != null) canvas.drawBitmap(bg, null, new Rect(0, 0, PREVIEW_SIZE, PREVIEW_SIZE), null);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.LTGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 选了模板时字放在模板的格子里（模板按 640 宽排），中间层（格子）画在每个字下面
        FontModel template = ModelXmlParser.parse(mTemplatePath);
        Bitmap middle = mMiddlePath == null ? null : BitmapFactory.decodeFile(mMiddlePath);
        for (int i = 0; i < mWords.length(); i++) {
            Rect box = new Rect((i % columns) * cell, (i / columns) * cell, (i % columns + 1) * cell, (i / columns + 1) * cell);
            // With template cells, character i takes cell i modulo the cell count, so 3 cells and
            // 5 characters reuse cells 0 and 1. Coordinates are scaled from 640, which is a factor
            // of 1 at PREVIEW_SIZE 640.
            if (!template.chars.isEmpty()) {
                FontModel.ModelChar c = template.chars.get(i % template.chars.size());
                box.set(c.x * PREVIEW_SIZE / 640, c.y * PREVIEW_SIZE / 640, (c.x + c.width) * PREVIEW_SIZE / 640, (c.y + c.height) * PREVIEW_SIZE / 640);
            }
            // The middle layer is drawn first so the character lies on top of it.
            if (middle != null) canvas.drawBitmap(middle, null, box, null);
            Bitmap written = BitmapFactory.decodeFile(charFile(i + 1).getPath());
            if (written != null) {
                canvas.drawBitmap(written, null, box, null);
            } else {
                // An unwritten character is drawn as light grey text at 80% of the box height,
                // with its baseline 80% of the way down.
                textPaint.setTextSize(box.height() * 0.8f);
                canvas.drawText(String.valueOf(mWords.charAt(i)), box.exactCenterX(), box.top + box.height() * 0.8f, textPaint);
            }
        }
        return result;
    }

    public void doPreview_QsThread_1() {
        Bitmap preview = drawPreview();
        QsThreadPollHelper.post(new CopybookEditJumpPreviewRunnable(this, preview));
    }

    public void jumpToPreview_QsThread_2(Bitmap bitmap) {
        // Runs on the main thread after the image is drawn.
        loadingClose();
        commitFragment(R.id.vg_preview, new CreateCopybookEditPreviewFragment(bitmap));
    }

    /** 发布：写出预览图、背景、模板，再去发布页 */
    private void publish() {
        // Publishing needs words and at least one written character. It stops with a toast if the
        // work files cannot be written.
        if (TextUtils.isEmpty(mWords)) {
            QsToast.show(R.string.str_copybook_edit_input_hint);
            return;
        }
        int written = writtenCount();
        if (written == 0) {
            QsToast.show(R.string.str_copybook_edit_write_first);
            return;
        }
        if (!writeWorkFiles()) {
            QsToast.show(R.string.str_copybook_edit_save_failed);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(FontUploadActivity.TAG_BRUSH_COLOR, bottomMenu.getBrushColor());
        bundle.putString(FontUploadActivity.TAG_FONT_ID, mTemplateId);
        bundle.putInt(FontUploadActivity.TAG_BRUSH_TYPE, bottomMenu.getBrushTypeId());
        bundle.putInt(FontUploadActivity.TAG_BRUSH_WIDTH, bottomMenu.getBrushWidth());
        // Both counts are passed on, e.g. 6 characters with 4 written give 6 and 4.
        bundle.putInt(FontUploadActivity.TAG_ALL_CHAR_COUNTS, mWords.length());
        bundle.putInt(FontUploadActivity.TAG_ALL_CHAR_COUNTS_WRITEN, written);
        // The music extra is added only when the menu holds a music choice.
        if (bottomMenu.hasMusic()) bundle.putString("BK_MUSIC_ID", bottomMenu.getMusicId());
        intent2Activity(uploadScreen(), bundle);
    }

    /** 发布页 */
    protected Class<?> uploadScreen() {
        // A subclass can override this to publish through another screen.
        return FontUploadActivityScreen.class;
    }

    /** 预览图、背景和模板写进工作目录 */
    private boolean writeWorkFiles() {
        File dir = getWorkDir();
        try {
            Bitmap preview = drawPreview();
            try (FileOutputStream out = new FileOutputStream(new File(dir, "show.jpg"))) {
                // show.jpg is the same grid image as the preview, as a quality-90 JPEG.
                preview.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            try (FileOutputStream out = new FileOutputStream(new File(dir, "bg.jpg"))) {
                Bitmap bg = mBgPath == null ? null : BitmapFactory.decodeFile(mBgPath);
                if (bg == null) bg = mCameraBitmap;
                // Without a path or a picture, a white 640 square is written, so bg.jpg exists
                // after each success.
                if (bg == null) {
                    bg = Bitmap.createBitmap(PREVIEW_SIZE, PREVIEW_SIZE, Bitmap.Config.RGB_565);
                    bg.eraseColor(Color.WHITE);
                }
                bg.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            StringBuilder xml = new StringBuilder("<template>");
            int mode = bottomMenu.getPressType();
            // One item per character, all with the same press mode. E.g. two characters in mode 1
            // give <template><item mode="1"/><item mode="1"/></template>.
            for (int i = 0; i < mWords.length(); i++) xml.append("<item mode=\"").append(mode).append("\"/>");
            xml.append("</template>");
            try (FileOutputStream out = new FileOutputStream(new File(dir, "template.xml"))) {
                out.write(xml.toString().getBytes("UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any write failure returns false; files already written stay.
            return false;
        }
        return true;
    }

    /** 底部菜单的背景列表重读（背景库有了新下载） */
    public void updateBgFiles_QsThread_3() {
        QsThreadPollHelper.post(() -> {
            // Runs on the main thread and is skipped when no group name has been set.
            if (bottomMenu != null && mCurrentBgGroupName != null) bottomMenu.setDefaultBgIdOrPath(mCurrentBgGroupName);
        });
    }

    /** 模板（中间层）有了新下载 */
    public void updateMiddle_QsThread_4() {
        QsThreadPollHelper.post(() -> {
            // Reapplies the current middle id with a null path.
            if (bottomMenu != null) bottomMenu.setLastMiddle(mMiddleId, null);
        });
    }

    /** 字源选好的字替换当前要写的字 */
    public void updateWordsAfterSourceSelected_QsThread_5() {
        StringBuilder sb = new StringBuilder();
        // The chosen words are joined in order; setWords then strips whitespace.
        if (mSourceWords != null) for (String w : mSourceWords) sb.append(w);
        QsThreadPollHelper.post(() -> setWords(sb.toString()));
    }

    public void onEvent(CopybookEditEvent event) {
        mSourceWords = new ArrayList<>();
        // Each item is stored in its String.valueOf form before the work-thread runnable is
        // queued.
        if (event.wordsList != null) for (Object o : event.wordsList) mSourceWords.add(String.valueOf(o));
        QsThreadPollHelper.runOnWorkThread(new CopybookEditUpdateWordsRunnable(this));
    }

    public void doTakeCamera_QsPermission_0() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that can take a photo, no intent is sent and a toast is shown instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            QsToast.show(R.string.str_copybook_edit_no_camera);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // Only the bitmap found in the "data" extra is used; it replaces any path background.
            Object photo = data.getExtras().get("data");
            if (photo instanceof Bitmap) {
                mCameraBitmap = (Bitmap) photo;
                mBgPath = null;
                iv_bg.setImageBitmap(mCameraBitmap);
            }
        } else if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // 相册选的图和拍的照一样当背景用、存
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                // decodeStream gives null for data it cannot read, which clears the shown
                // background.
                mCameraBitmap = BitmapFactory.decodeStream(in);
                mBgPath = null;
                iv_bg.setImageBitmap(mCameraBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBgSelected(boolean isLastSelection, String path, String id) {
        // "-1" 是拍照那一格，"-3" 是从相册选择那一格
        if (!isLastSelection && "-1".equals(id)) {
            onViewClick(findViewById(R.id.tv_camera));
            return;
        }
        if (!isLastSelection && "-3".equals(id)) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, null).setType("image/*"), REQUEST_ALBUM);
            return;
        }
        // 素材、背景 tab 重发的上次选择若没有图（拍照、相册或还没选过），显示着的背景不动
        if (isLastSelection && path == null) return;
        // A new path replaces any photo. A missing file clears the view but keeps the path, which
        // drawPreview then decodes to null.
        mBgPath = path;
        mCameraBitmap = null;
        if (path != null && new File(path).exists()) {
            iv_bg.setImageURI(Uri.fromFile(new File(path)));
        } else {
            iv_bg.setImageDrawable(null);
        }
    }

    @Override
    public void onTemplateSelected(boolean isLastSelection, String id, String path) {
        // The id goes into the upload extras; the path is parsed in drawPreview.
        mTemplateId = id;
        mTemplatePath = path;
    }

    @Override
    public void onMiddleSelected(boolean isLastSelection, String id, String path) {
        mMiddleId = id;
        mMiddlePath = path;
        // Decodes on the main thread; a null path clears the layer.
        iv_middle.setImageBitmap(path == null ? null : BitmapFactory.decodeFile(path));
    }

    @Override
    public void stretchMenu(boolean isStretch) {
        // Writing is blocked while the menu is stretched open.
        hand_write_view.setWriteEnable(!isStretch);
    }

    @Override
    public void onPressModeClicked() {
        CreateCopybookEditPressModeFragment fragment = new CreateCopybookEditPressModeFragment();
        fragment.setPressModeShow(bottomMenu.getBrushTypeId(), bottomMenu.getPressType());
        fragment.setListener(this);
        commitFragment(R.id.vg_preview, fragment);
    }

    @Override
    public void onPressModeSelected(int mode) {
        // The mode is set both in the menu, which publish and writeWorkFiles read, and on the
        // board.
        bottomMenu.onPressTypeChanged(mode);
        hand_write_view.setPressType(mode);
    }

    @Override
    public void onMusicClicked() {
        commitFragment(R.id.vg_preview, new MusicListFragment());
    }

    @Override
    public void onPagerMenuClosed(String lastBg, String lastMiddle, String lastTemplate) {
        // Applies brush choices made while the menu was open.
        applyBrush();
    }

    @Override
    public void onPaintTypeArgClicked() {
        // Handed over through static fields; the counts are copied, so further writing does not
        // change what that screen shows.
        CreateCopybookEditArgTestActivity.sizeInfo = mSizeInfo.clone();
        CreateCopybookEditArgTestActivity.musicTimeMills = app.util.MusicPlayerHelper.getInstance().getDuration();
        intent2Activity(CreateCopybookEditArgTestActivity.class, REQUEST_ARGS);
    }

    @Override
    public void saveDraftAlert() {
        // 换笔、颜色、粗细或音乐时正在写的字留在书写板上，接着用新笔写
        applyBrush();
    }

    /**
     * 输入要写的字的对话框。
     */
    public static class EditDialog extends Dialog {
        private final CreateCopybookEditActivity activity;

        public EditDialog(CreateCopybookEditActivity activity) {
            super(activity);
            this.activity = activity;
            setContentView(R.layout.dialog_copybook_edit_text);
            final EditText input = findViewById(R.id.et_text);
            // The input starts with the current words.
            input.setText(activity.mWords);
            findViewById(R.id.tv_ok).setOnClickListener(v -> {
                // The entered text is posted as a runnable rather than applied inline, and the
                // dialog closes at once.
                QsThreadPollHelper.post(new CopybookEditDialogTextRunnable(this, input.getText().toString()));
                dismiss();
            });
            findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        }

        public void handleText(String text) {
            // Goes through setWords, which deletes the images of changed positions and rewrites
            // words.txt.
            activity.setWords(text);
        }

        public Context context() {
            return activity;
        }
    }
}
