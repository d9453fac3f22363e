/*
 * Collects up to 90 characters of practice text and a downloaded typeface, then opens the writing
 * exercise screen for them. On start, it restores the last saved text and picks a default
 * typeface, marking one as the system default when none is marked. When practice starts, the text
 * or typeface may differ from the last saved run, or its PNG glyph files may fall short. In that
 * case every character is first rendered into a filled image and an outline image, and the text
 * and typeface id are saved before the exercise opens. Otherwise the exercise opens directly.
 */
package com.prinerex.practice.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseFragment;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.download.model.ModelTypefaceDao;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.personalfont.ExerciseWritingActivity;
import com.prinerex.practice.TypefaceManagerActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.common.FontConfig;
import app.font.dao.TypefaceDao;
import app.download.db.ModelTypeface;
import app.core.common.event.PracticeBookChangedEvent;
import app.core.common.event.PracticeBookRefreshEvent;
import app.util.AppUtils;
import app.util.FileUtil;
import app.util.GlyphRenderer;
import app.font.common.widget.typeface.TypefaceLoader;
import font.practice.CharacterInfo;
import app.practice.PracticeBookClickListener;
import app.practice.PracticeBookEventHandler;
import app.practice.PracticeBookMagicTask;
import app.practice.PracticeBookSecondEventHandler;
import app.util2.BitmapUtils;
import app.util2.CountFormatter;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PracticeBookFragment extends BaseFragment implements TextWatcher {
    @Bind(R.id.et_input)
    public EditText et_input;
    @Bind(R.id.tv_input_count)
    public TextView tv_input_count;
    @Bind(R.id.iv_typeface_name)
    public ImageView iv_typeface_name;
    @Bind(R.id.tv_start_practise)
    public TextView tv_start_practise;

    /**
     * Stays null until updateTypefaceItem receives a non-null typeface; the start button checks
     * for null before any practice path uses it.
     */
    private ModelTypeface selectedTypeface;
    /**
     * Character cap enforced by afterTextChanged and shown as the right-hand number of the input
     * counter.
     */
    private int maxTextSize = 90;

    @Override
    public int layoutId() {
        return R.layout.activity_practice_book;
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setActivityTitle("练习本");
        et_input.addTextChangedListener(this);
        // Holds the normalized text of the last run whose glyph images were all written; setting
        // it into the box fires afterTextChanged, which fills the counter, so only the empty
        // branch sets the counter itself.
        String tempInputText = AppConfig.getInstance().practiceBookLastInputText;
        if (!TextUtils.isEmpty(tempInputText)) {
            et_input.setText(tempInputText);
            et_input.setSelection(tempInputText.length());
        } else {
            tv_input_count.setText(getString(R.string.ratio_replace, 0, maxTextSize));
        }

        // A null here from both lookups leaves selectedTypeface null, and pressing start then only
        // shows the load-error toast.
        ModelTypeface defaultTypeface = getDefaultTypeface();
        if (defaultTypeface == null) {
            defaultTypeface = setDefaultTypefaceIfEmpty();
        }
        updateTypefaceItem(defaultTypeface);
    }

    @Override
    public void bindEventByQsPlugin() {
        EventHelper.register(this, new EventHandler[]{new PracticeBookEventHandler(this,PracticeBookChangedEvent.class),new PracticeBookSecondEventHandler(this,PracticeBookRefreshEvent.class)});
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    @Subscribe
    public void onEvent(PracticeBookChangedEvent event) {
        et_input.setText(event.text);
        et_input.setSelection(event.text.length());
    }

    @OnClick({R.id.tv_recommend, R.id.vg_typeface_choose, R.id.tv_start_practise})
    @Override
    public void onViewClick(@NonNull View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_recommend://好文推荐
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练习本_好文推荐);
                commitFragment(new PracticeContentRecommendFragment());
                break;
            case R.id.vg_typeface_choose:
                intent2Activity(TypefaceManagerActivity.class);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练习本_字体);
                break;
            case R.id.tv_start_practise:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练习本_开始);
                // Checks run in order and each stops the click: empty input, input that normalizes
                // to nothing, typeface missing or not fully downloaded, then brush type above 20.
                String inputText = et_input.getText().toString();
                if (TextUtils.isEmpty(inputText)) {
                    QsToast.show(R.string.please_input_text);
                    return;
                }
                // The normalized text, not the raw input, is what gets compared, rendered, saved
                // and passed to the exercise.
                inputText = CountFormatter.normalizeText(inputText);
                if (TextUtils.isEmpty(inputText)) {
                    QsToast.show(R.string.persinalfont_exercise_format_null);
                    return;
                }
                if (selectedTypeface == null || selectedTypeface.getDownloadState() != DownloadState.DOWNLOAD_COMPLETE) {
                    QsToast.show(R.string.persinalfont_loaderror);
                    L.i(initTag(), "字体未下载完成或本地字体被删除....fontName:" + (selectedTypeface == null ? null : selectedTypeface.getName()));
                    return;
                }

                if (selectedTypeface.getBrushType() > 20) {
                    CommonDialog.Builder builder = CommonDialog.createBuilder();
                    builder.setTitle(R.string.str_writing_tip);
                    builder.setMessage(R.string.tip_brush_type_too_new);
                    builder.setThirdButton(0, R.string.str_writing_known);
                    builder.setCancelable(true);
                    builder.showInCurrentActivity();
                    return;
                }

                L.i(initTag(), "start practice........" + selectedTypeface.toString());

                if (checkShouldCreateNewPic(inputText)) {//判断是否需要魔改
                    // The user's exercise character index is reset to 0 only when new images will
                    // be rendered, since the image set for the text changes.
                    FontConfig.getInstance().setExerciseCharIndex(AppUtils.parseIntSafe(UserConfig.getInstance().getUserId()), 0);
                    applyMagicLogic(inputText);
                } else {
                    startPractice(inputText);
                }

                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        int length = s.length();
        // Replacing the text fires this watcher again with the 90-character text, which updates
        // the counter; the outer call then rewrites the counter from et_input's current length.
        // Example: pasting 95 characters leaves 90 and the counter shows 90 against 90.
        if (length > maxTextSize) {
            CharSequence subSequence = s.subSequence(0, maxTextSize);
            et_input.setText(subSequence);
            et_input.setSelection(subSequence.length());
        }
        tv_input_count.setText(getString(R.string.ratio_replace, et_input.getText().length(), maxTextSize));
        // Uses the length before truncation, which is positive in the same cases as after it.
        tv_start_practise.setEnabled(length > 0);
    }

    @Subscribe
    public void onEvent(PracticeBookRefreshEvent event) {
        // A lookup that returns null leaves the current typeface and its preview image unchanged.
        ModelTypeface selectedTypeface = TypefaceDao.getInstance().queryById(event.typefaceId);
        updateTypefaceItem(selectedTypeface);
    }

    private void updateTypefaceItem(ModelTypeface selectedTypeface) {
        if (selectedTypeface == null) {
            return;
        }
        this.selectedTypeface = selectedTypeface;
        // The local preview image is used only when its path is non-empty and the file exists;
        // otherwise the image is loaded from the typeface's URL.
        if (!TextUtils.isEmpty(selectedTypeface.getImagePath())) {
            File file = new File(this.selectedTypeface.getImagePath());
            if (file.exists()) {
                QsHelper.getImageHelper().load(file).into(iv_typeface_name);
            } else {
                QsHelper.getImageHelper().load(this.selectedTypeface.getImageUrl()).into(iv_typeface_name);
            }
        } else {
            QsHelper.getImageHelper().load(this.selectedTypeface.getImageUrl()).into(iv_typeface_name);
        }
    }

    /**
     * @return 获取默认字体
     */
    private ModelTypeface getDefaultTypeface() {
        // Returns the first fully downloaded typeface among those flagged as system-using, or null
        // when none qualifies.
        List<ModelTypeface> typefaceList = TypefaceDao.getInstance().queryBy(ModelTypefaceDao.Properties.IsSystemUsing, true);
        if (typefaceList == null || typefaceList.isEmpty()) {
            return null;
        }
        for (ModelTypeface model : typefaceList) {
            if (model.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {
                return model;
            }
        }
        return null;
    }

    /**
     * @return 设置第一个已下载的字体为默认字体
     */
    private ModelTypeface setDefaultTypefaceIfEmpty() {
        // Flags the first fully downloaded typeface as system-using and stores it; with none
        // downloaded it shows a dialog and returns null. In the dialog, position 0 (OK) opens the
        // typeface manager and position 1 (cancel) finishes the activity.
        List<ModelTypeface> typefaces = TypefaceDao.getInstance().queryAll();
        for (ModelTypeface modelTypeface : typefaces) {
            if (modelTypeface.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {
                modelTypeface.setSystemUsing(true);
                TypefaceDao.getInstance().replace(modelTypeface);
                return modelTypeface;
            }
        }

        CommonDialog.Builder builder = CommonDialog.createBuilder();
        builder.setMessage("没有可用字体，是否进入下载字体页面？");
        builder.setThirdButton(0, R.string.ok);
        builder.setSecondButton(1, R.string.cancel);
        builder.setItemClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 1) {
                    activityFinish();
                } else {
                    intent2Activity(TypefaceManagerActivity.class);
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练习本_字体);
                }
            }
        });
        builder.showInCurrentActivity();
        return null;
    }

    /**
     * Hands the rendering run to a work thread as a PracticeBookMagicTask, keeping bitmap
     * rendering and file writes off the calling thread.
     */
    @ThreadPoint(ThreadType.WORK)
    private void applyMagicLogic(final String inputText) {
        QsThreadPollHelper.runOnWorkThread(new PracticeBookMagicTask(this,inputText));
    }

    /**
     * Returns true when images must be rendered again: the text or typeface id differs from the
     * last completed run, or either PNG directory holds fewer files than the text has characters.
     * Example: text "abc" with 3 standard PNGs but only 2 contour PNGs gives true.
     */
    private boolean checkShouldCreateNewPic(String filterText) {
        if (!filterText.equals(AppConfig.getInstance().practiceBookLastInputText)) {
            return true;
        }
        if (!selectedTypeface.getId().equals(AppConfig.getInstance().practiceBookLastFontId)) {
            return true;
        }

        int contourFileCount = FileUtil.countFilesBySuffix(CharacterInfo.getContourDir(selectedTypeface.getId()) + "/", ".png");
        int standFileCount = FileUtil.countFilesBySuffix(CharacterInfo.getStandardDir(selectedTypeface.getId()) + "/", ".png");
        if (contourFileCount < filterText.length() || standFileCount < filterText.length()) {
            L.e(initTag(), "contourFileCount:" + contourFileCount + "  standFileCount:" + standFileCount + "  filterText:" + filterText.length());
            return true;
        }
        return false;
    }

    /**
     * Writes one pair of images per character, named by its index, so the character at index 2
     * becomes standDir/2.png and contourDir/2.png. Any save failure is rethrown as a
     * RuntimeException for the caller to handle.
     */
    private void doBeforeWriting(String inputText) {
        String typefacePath = selectedTypeface.getTypefacePath();
        String standDir = CharacterInfo.getStandardDir(selectedTypeface.getId());
        String contourDir = CharacterInfo.getContourDir(selectedTypeface.getId());
        // Deletes the parent of the standard-glyph directory first, so files from an earlier,
        // longer text are removed.
        cleanOldFile(new File(standDir).getParentFile());

        Typeface typeface = TypefaceLoader.getInstance().loadTypeface(typefacePath);

        try {
            Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            drawPaint.setStrokeWidth(1f);
            drawPaint.setColor(Color.BLACK);

            // Text size 450 drawn at offset 25,25 on a 500 by 500 bitmap places each glyph inside
            // the image.
            float us_size = 450;
            drawPaint.setTextSize(us_size);
            drawPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < inputText.length(); i++) {
                Bitmap bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                GlyphRenderer.drawGlyphText(canvas, String.valueOf(inputText.charAt(i)), 25, 25, drawPaint, typefacePath, null, typeface);
                if (!BitmapUtils.saveBitmap(bitmap, standDir + "/" + i + ".png", 100)) {
                    throw new IOException("not saved: " + standDir + "/" + i + ".png");
                }
                bitmap.recycle();
            }
            // The second pass reuses the same paint, switched to a 1-pixel round-joined stroke in
            // a different color, to draw only each glyph's outline.
            drawPaint.setStyle(Paint.Style.STROKE);
            drawPaint.setStrokeWidth(1f);
            drawPaint.setStrokeJoin(Paint.Join.ROUND);
            drawPaint.setColor(-2342091);
            for (int i = 0; i < inputText.length(); i++) {
                Bitmap bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                GlyphRenderer.drawGlyphText(canvas, String.valueOf(inputText.charAt(i)), 25, 25, drawPaint, typefacePath, null, typeface);
                if (!BitmapUtils.saveBitmap(bitmap, contourDir + "/" + i + ".png", 100)) {
                    throw new IOException("not saved: " + contourDir + "/" + i + ".png");
                }
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private void cleanOldFile(File file) {
        if (!file.exists()) {
            return;
        }
        try {
            FileUtil.deleteRecursively(file, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The exercise screen receives only the typeface id and the normalized text, under these two
     * bundle keys.
     */
    private void startPractice(String inputText) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_typeface_id", selectedTypeface.getId());
        bundle.putString("bundle_key_practice_text", inputText);
        intent2Activity(ExerciseWritingActivity.class, bundle);
    }

    /**
     * Left empty because all input handling happens in afterTextChanged.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    //-----------------annotationTool start-------

    @Override
   public void bindViewByQsPlugin(@NonNull android.view.View view) {
        super.bindViewByQsPlugin(view);
        // Each field is assigned only when its id is found in the view, so an absent id leaves
        // that field unchanged.
        if (view == null) return;
        android.view.View _et_input = view.findViewById(R.id.et_input);
        if (_et_input != null) this.et_input = ((android.widget.EditText) _et_input);
        android.view.View _tv_input_count = view.findViewById(R.id.tv_input_count);
        if (_tv_input_count != null) this.tv_input_count = ((android.widget.TextView) _tv_input_count);
        android.view.View _iv_typeface_name = view.findViewById(R.id.iv_typeface_name);
        if (_iv_typeface_name != null) this.iv_typeface_name = ((android.widget.ImageView) _iv_typeface_name);
        android.view.View _tv_start_practise = view.findViewById(R.id.tv_start_practise);
        if (_tv_start_practise != null) this.tv_start_practise = ((android.widget.TextView) _tv_start_practise);
        // One listener instance serves all three clickable views, the same ids listed on
        // onViewClick.
        PracticeBookClickListener click_view = new PracticeBookClickListener(this);
        android.view.View _tv_recommend = view.findViewById(R.id.tv_recommend);
        if (_tv_recommend != null)
            _tv_recommend.setOnClickListener(click_view);
        android.view.View _vg_typeface_choose = view.findViewById(R.id.vg_typeface_choose);
        if (_vg_typeface_choose != null)
            _vg_typeface_choose.setOnClickListener(click_view);
        if (_tv_start_practise != null) _tv_start_practise.setOnClickListener(click_view);
    }

    //-----------------annotationTool end-------

    //Thread start
    public void applyMagicLogic_QsThread_0(String inputText) {
        // Runs the rendering on the thread it is called from while a loading indicator is shown.
        loading();
        
        try {
            doBeforeWriting( inputText);
        } catch (Exception e) {
            L.e(initTag(), "doBeforeWriting failed: " + e);
            loadingClose();
            QsToast.show(R.string.persinalfont_loaderror);
            return;
        }

        // Saved only after every image was written, so a matching text and id in the config mean a
        // complete image set was produced.
        AppConfig.getInstance().practiceBookLastFontId = selectedTypeface.getId();
        AppConfig.getInstance().practiceBookLastInputText = inputText;
        AppConfig.getInstance().commit();
        loadingClose();
        startPractice(inputText); 
    }
    //Thread end
}
