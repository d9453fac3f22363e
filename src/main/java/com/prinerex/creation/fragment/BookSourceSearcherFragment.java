/*
 * Lets the user type text, looks up each character in one book source's word table, and lists the
 * glyph variants found, while counting the selected variants up to maxCount. A text change calls
 * executeSearch, which posts a SearchExecuteTask to a work thread; executeSearch_QsThread_0 holds
 * the search body, which fills sourceCacheData from the DAO on first use, then builds or reuses
 * one CreationSourceData per character and hands the list to setData. Selection changes arrive as
 * WordSelectEvent in onEvent, which edits selectedData and the count badge. showPreview opens a
 * BookSourceResultFragment that shares the same selectedData list.
 */
package com.prinerex.creation.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.creation.model.CreationSourceData;
import com.prinerex.creation.model.CreationSourceData.StrokeInfo;
import com.prinerex.creation.model.CreationSourceData.WordInfo;
import com.prinerex.creation.presenter.BookSourceSearcherPresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.KeyboardHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.dao.BookSourceDao;
import app.download.db.ModelBookSource;
import app.download.db.ModelBookSourceWord;
import app.core.common.event.WordSelectEvent;
import app.util.AppUtils;
import app.util.BookSourceUnzipHelper;
import app.core.common.widget.input.EditTextWatcher2;
import creation.adapter.SourceWordItem;
import creation.searcher.handlers.SearchExecuteTask;
import creation.searcher.handlers.SearcherClickListener;
import creation.searcher.handlers.SearcherEventHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

@Presenter(BookSourceSearcherPresenter.class)
public class BookSourceSearcherFragment extends BaseListFragment<BookSourceSearcherPresenter, CreationSourceData> {
    @Bind(R.id.et_input)          public EditText               et_input;
    @Bind(R.id.tv_tips)           public TextView               tv_tips;
    @Bind(R.id.tv_actionbar_title) public TextView               tv_actionbar_title;
    @Bind(R.id.tv_actionbar_right) public TextView               tv_actionbar_right;
    @BindBundle("bundle_key_source_id") public String sourceId;  // 源文件id
    @BindBundle("bundle_key_source_max_count") public int             maxCount;
    @BindBundle("bundle_key_creation_source_select") public List<WordInfo> selectedData; // 已经选中的数据

    /**
     * Holds up to 50 built results keyed by decimal character code and kept across searches, so
     * retyping a character skips the file scan.
     */
    private LruCache<String, CreationSourceData> cacheData = new LruCache<>(50); // 做一个简单的内存缓存
    private BookSourceResultFragment             resultFragment;
    /**
     * Built once per fragment from the source's word list, keyed by each word's text.
     */
    private HashMap<String, ModelBookSourceWord> sourceCacheData; // 源文件缓存
    private FileComparator fileComparator;

    /**
     * Routes WordSelectEvent to this fragment through SearcherEventHandler; unbindEventByQsPlugin
     * removes the registration.
     */
    @Override public void bindEventByQsPlugin() {
        EventHelper.register(this, new EventHandler[]{new SearcherEventHandler(this, WordSelectEvent.class)});
    }

    /**
     * 展示预览
     */
    private void showPreview() {
        if (selectedData == null || selectedData.isEmpty()) {
            QsToast.show("请输入并选择文字");
            return;
        }
        // The result page is created once and keeps the list reference given here; if it is
        // already added, returning avoids committing it twice.
        if (resultFragment == null) {
            resultFragment = new BookSourceResultFragment();
            resultFragment.setSelectedData(selectedData);
        } else if (resultFragment.isAdded()) return;

        // 进入预览,关闭键盘
        et_input.clearFocus();
        KeyboardHelper.hideSoftInput(getActivity());
        commitFragment(resultFragment);
    }

    /**
     * 更新当前选中文字
     */
    private void updateSelectedText() {
        if (selectedData != null && selectedData.size() > 0) {
            tv_tips.setText(String.valueOf(selectedData.size()));
            tv_tips.setVisibility(View.VISIBLE);
        } else {
            tv_tips.setText("");
            tv_tips.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 选中数量限制
     *
     * @return can select more
     */
    public boolean canSelectMore() {
        // A null list counts as room to add; with maxCount 3, sizes 0 to 2 allow more and size 3
        // does not.
        return selectedData == null || selectedData.size() < maxCount;
    }

    @Override public void initData(Bundle savedInstanceState) {
        // Keeps queryById from receiving a null id when the bundle had none.
        sourceId = sourceId == null ? "-1" : sourceId;  // 给一个假值

        et_input.addTextChangedListener(new EditTextWatcher2(et_input) {
            @Override public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                executeSearch(editable.toString());
            }
        });

        KeyboardHelper.showSoftInputDelay(et_input);
        tv_actionbar_title.setText("点击输入");
        tv_actionbar_right.setText("预览");
        tv_actionbar_right.setVisibility(View.VISIBLE);
        updateSelectedText();
        fileComparator = new FileComparator();
    }

    @ThreadPoint(ThreadType.WORK) private void executeSearch(String name) {
        QsThreadPollHelper.runOnWorkThread(new SearchExecuteTask(this, name));
    }

    /**
     * Both a raw and a trimmed emptiness check clear the list, so input of only spaces such as "
     * " shows nothing.
     */
    public void executeSearch_QsThread_0(String name) {
        if (TextUtils.isEmpty(name)) {
            setData(null);
            return;
        }
        name = name.trim();
        if (TextUtils.isEmpty(name)) {
            setData(null);
            return;
        }
        // If the source is missing or has no words, the toast shows and sourceCacheData stays
        // null, so the next search tries the lookup again.
        if (sourceCacheData == null) {
            ModelBookSource bookSource = BookSourceDao.getInstance().queryById(sourceId);
            if (bookSource == null || bookSource.getWords() == null || bookSource.getWords()
                                                                                 .isEmpty()) {
                QsToast.show("检测到没有该字体");
                return;
            }
            sourceCacheData = new HashMap<>();
            List<ModelBookSourceWord> wordList = bookSource.getWords();
            L.i(initTag(), "executeSearch..... wordList size:" + wordList.size());
            for (ModelBookSourceWord bookSourceWord : wordList) {
                // Lookups below use the character's decimal code, so a word only matches when
                // getText holds that same code string.
                sourceCacheData.put(bookSourceWord.getText(), bookSourceWord);
            }
        }

        long startTime = System.currentTimeMillis();
        int len = name.length();
        ArrayList<CreationSourceData> finalData = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            char text = name.charAt(i);
            // The key is the UTF-16 unit's decimal value: 'A' gives "65".
            String index = String.valueOf((int) text);
            CreationSourceData cacheResult = cacheData.get(index);
            if (cacheResult != null) {// 缓存中有 直接使用 直接循环下次
                finalData.add(cacheResult);

            } else {// 缓存中没有  解析并生成一份数据使用
                ModelBookSourceWord word = sourceCacheData.get(index);
                // Characters missing from the source are logged and skipped, so the result can
                // hold fewer entries than the input has characters.
                if (word == null) {
                    String str = String.valueOf(name.charAt(i));
                    L.e(initTag(), "executeSearch........ 字体资源中没有该字 text:" + str + ", code:" + index);
                } else {
                    String str = String.valueOf(name.charAt(i));
                    L.i(initTag(), "executeSearch........ text:" + str + ", code:" + index);
                    BookSourceUnzipHelper.createCompositeImages(word);
                    CreationSourceData modelData = new CreationSourceData();
                    modelData.sourceId = sourceId;
                    modelData.wordInfos = new ArrayList<>();
                    modelData.word = String.valueOf(text);
                    String extra = word.getExtra();
                    File extraPath = new File(extra);
                    if (extraPath.exists()) {
                        File[] files = extraPath.listFiles();
                        // An empty folder skips the put and add below, so the character is neither
                        // cached nor shown and is checked again on the next search.
                        if (files.length <= 0) continue;
                        ArrayList<File> fs = new ArrayList<>();
                        Collections.addAll(fs, files);
                        // Sorts variant files by their numeric name so "2.png" comes before
                        // "10.png".
                        Collections.sort(fs, fileComparator);

                        for (File f : fs) {
                            WordInfo wordInfo = new WordInfo();
                            wordInfo.sourceId = modelData.sourceId;
                            wordInfo.code = index;
                            wordInfo.path = f.getPath();
                            wordInfo.strokes = new ArrayList<>();

                            String fileName = f.getName();
                            // The part before the first dot is the stroke count: "12.png" gives 12
                            // strokes, with paths 1.png to 12.png under the word's image path.
                            if (fileName.contains(".")) {
                                fileName = fileName.split("\\.")[0];
                            }
                            int count = AppUtils.parseIntSafe(fileName);
                            for (int j = 1; j <= count; j++) {
                                StrokeInfo strokeInfo = new StrokeInfo();
                                strokeInfo.sourceId = wordInfo.sourceId;
                                strokeInfo.code = wordInfo.code;
                                strokeInfo.name = fileName;
                                strokeInfo.imagePath = word.getImagePath() + "/" + j + ".png";

                                wordInfo.strokes.add(strokeInfo);
                            }
                            modelData.wordInfos.add(wordInfo);
                        }
                    }
                    // Entries are cached even with no variants, as when the extra folder does not
                    // exist.
                    cacheData.put(index, modelData);
                    finalData.add(modelData);
                }
            }
        }

        long endTime = System.currentTimeMillis();
        L.i(initTag(), "executeSearch..... use time:" + (endTime - startTime) + "ms");
        setData(finalData);
    }

    @Override public QsListAdapterItem<CreationSourceData> getListAdapterItem(int type) {
        // Each row gets the count badge so it can refresh it.
        return new SourceWordItem(this, tv_tips);
    }

    @Override @OnClick({R.id.iv_actionbar_left, R.id.vg_actionbar_right}) public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_right:// 预览
                showPreview();
                break;
            case R.id.iv_actionbar_left:// 返回
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
        }
    }

    /**
     * 接受字选中或者取消字选中事件  {@link WordSelectEvent}
     *
     * @param event 选中信息
     */
    @Subscribe public void onEvent(WordSelectEvent event) {
        // Creates the list on the first event when the bundle carried none.
        if (selectedData == null) {
            selectedData = new ArrayList<>();
        }
        if (event.delete) {
            // Removal relies on WordInfo equality; adding does not check whether the same entry is
            // already present.
            selectedData.remove(event.wordInfo);
        } else {
            if (canSelectMore()) {
                selectedData.add(event.wordInfo);
            } else {
                // At the limit the word is refused and only the toast shows.
                QsToast.show("已超过最大字数");
            }
        }

        updateSelectedText();
    }

    /**
     * Orders files by the integer before the first dot in their names, ascending; equal numbers
     * compare as 0.
     */
    public class FileComparator implements Comparator<File> {

        @Override
        public int compare(File file, File otherFile) {
            String name1 = file.getName();
            String name2 = otherFile.getName();
            int l1 = AppUtils.parseIntSafe(name1.split("\\.")[0]);
            int l2 = AppUtils.parseIntSafe(name2.split("\\.")[0]);
            if (l1 > l2) {
                return 1;
            } else return l1 < l2 ? -1 : 0;
        }
    }

    @Override public boolean isOpenViewState() {
        return false;
    }

    @Override public int layoutId() {
        return R.layout.fragment_book_source_searcher;
    }

    @Override
    public void bindViewByQsPlugin(View container) {
        super.bindViewByQsPlugin(container);
        if (container == null) {
            return;
        }
        View child = container.findViewById(R.id.et_input);
        if (child != null) {
            this.et_input = (android.widget.EditText)child;
        }

        child = container.findViewById(R.id.tv_tips);
        if (child != null) {
            this.tv_tips = (android.widget.TextView)child;
        }

        child = container.findViewById(R.id.tv_actionbar_title);
        if (child != null) {
            this.tv_actionbar_title = (android.widget.TextView)child;
        }

        child = container.findViewById(R.id.tv_actionbar_right);
        if (child != null) {
            this.tv_actionbar_right = (android.widget.TextView)child;
        }

        SearcherClickListener clickListener = new SearcherClickListener(this);
        child = container.findViewById(R.id.vg_actionbar_right);
        if (child != null) {
            child.setOnClickListener(((View.OnClickListener)clickListener));
        }

        child = container.findViewById(R.id.iv_actionbar_left);
        if (child != null) {
            child.setOnClickListener(((View.OnClickListener)clickListener));
        }
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) {
            return;
        }
        this.sourceId = ViewBindHelper.getString(bundle, "bundle_key_source_id");
        this.maxCount = ViewBindHelper.getInt(bundle, "bundle_key_source_max_count");
        // Unchecked cast; the bundle value must be a List of WordInfo or later reads fail.
        this.selectedData = (List<WordInfo>) ViewBindHelper.get(bundle, "bundle_key_creation_source_select");
    }

    @Override
    public Object createPresenter() {
        BookSourceSearcherPresenter presenter = new BookSourceSearcherPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
