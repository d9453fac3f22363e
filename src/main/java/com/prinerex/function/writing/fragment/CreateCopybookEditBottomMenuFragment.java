/*
 * Runs the edit-mode bottom menu of the writing page: a brush list with color picker and width
 * slider, a music label with play/pause control, and three pager fragments (template, middle
 * layer, background) whose picks are remembered and relayed to a host listener. The setters
 * (setPaintInfo, setMusicId, setLastTemplate, setLastMiddle, setDefaultBgIdOrPath) only store
 * values, so they must be called before initData, which builds the views from them and hands the
 * stored ids to the pagers. Brush changes are written to FontConfig as they happen. mMusicId is
 * the shared music state read by the event handlers, the download callbacks and the lifecycle
 * methods. Lifecycle methods pause, resume and stop the player when hasMusic is true.
 */
package com.prinerex.function.writing.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.prinerex.R;
import com.prinerex.common.base.fragment.SuperFragment;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.common.AppLog;
import app.common.FontConfig;
import app.brush.config.BrushConfig;
import app.font.dao.MusicDao;
import app.font.dao.MusicDownloadHelper;
import download.callback.EmptyDownloadCallback;
import app.download.db.ModelMusic;
import app.core.common.event.CopybookEvent;
import app.core.common.event.MusicSelectedEvent;
import app.util.AppUtils;
import app.util.MusicPlayerHelper;
import app.binding2.ColorPickerBinding;
import app.writing.handler.CreateCopybookEditBottomMenuEventHandler;
import app.writing.handler.CreateCopybookEditBottomMenuMusicTask;
import app.writing.handler.CreateCopybookEditBottomMenuSecondEventHandler;
import app.util2.AppInitUtils;

/**
 * 书写页编辑模式底部菜单：画笔、音乐、模板、中间层、背景
 */
public class CreateCopybookEditBottomMenuFragment extends SuperFragment {
    /**
     * Created in onCreateContentView and committed into frameSix, frameFive and frameFour by
     * initViews; each gets mPagerListener, so its picks come back through this fragment.
     */
    private CreateCopybookEditBottomMenuPagerTemplateFragment fragmentTemplate;
    private CreateCopybookEditBottomMenuPagerMiddleFragment fragmentMiddle;
    private CreateCopybookEditBottomMenuPagerBgFragment fragmentBg;

    /**
     * Brush state is seeded by setPaintInfo, then changed by brush clicks, the color picker and
     * the width slider, each of which also writes to FontConfig.
     */
    private int mBrushTypeId;//画笔类型
    private int mBrushWidth;//画笔宽度
    private String mBrushColor;//画笔颜色
    /**
     * Read by updatePressTagOrFontTagShow: 0 is no press, 1 is press and 2 is press V mode; it is
     * reset to 0 whenever the brush is not a soft brush.
     */
    private int mPressType = 1;
    /**
     * "0" means no music, and an empty value is replaced from UserConfig in initData; download
     * callbacks and CopybookEvent compare incoming ids against it and ignore any that differ.
     */
    private String mMusicId; //音乐ID

    /**
     * Filled by mPagerListener; replayed to the listener with isLastSelection true when a tab is
     * reopened, and passed to onPagerMenuClosed.
     */
    private String lastSelectedBgId;//上次背景图Id
    private String lastSelectedTemplate, lastSelectedTemplateId;
    /**
     * lastSelectedMiddleId starts as "0", so the middle pager receives "0" rather than null when
     * setLastMiddle was never called.
     */
    private String lastSelectedMiddle, lastSelectedMiddleId = "0";
    private String lastSelectedBg;

    private CreateCopybookEditBottomMenuFragmentListener mListener;

    /**
     * Set to true by the first MusicSelectedEvent and never cleared here; from then on the
     * CopybookEvent handler does nothing.
     */
    private boolean mIsSelectedMusicBeforeDownloadOldMucic;
    /**
     * Handed once to the background pager in initData.
     */
    private String defaultBgIdOrPath;//默认的背景图id

    private ColorPickerBinding binding;
    /**
     * Remembered so onPaintSelected can unmark it when another brush is picked; stays null if no
     * item matched mBrushTypeId at build time.
     */
    private View paintItemLastSelected;

    /**
     * 设置是否开启笔锋的提示
     */
    public void updatePressTagOrFontTagShow() {
        // For a soft brush the subtitle shows the mode matching mPressType, and a value other than
        // 0, 1 or 2 leaves the text unchanged. For any other brush mPressType is forced to 0, so
        // switching from a soft brush in mode 2 to a hard brush leaves mode 0.
        if (BrushConfig.isSoftBrush(this.mBrushTypeId)) {//软笔
            switch (mPressType) {
                case 0://无笔锋
                    binding.marqueeSubtitle.setText(R.string.str_writing_no_press_mode);
                    break;
                case 1://笔锋
                    binding.marqueeSubtitle.setText(R.string.str_writing_press_mode);
                    break;
                case 2://笔锋v模式
                    binding.marqueeSubtitle.setText(R.string.str_writing_press_v_mode);
                    break;
            }
        } else {
            mPressType = 0;
            binding.marqueeSubtitle.setText(R.string.str_writing_no_press_mode);
        }
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated without attaching and returned as the content root; setViewModel(this) binds
        // this fragment to the layout. The pagers are created here because initViews commits them
        // and initData configures them.
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_create_copybook_bottom_menu, container, false);
        binding.setViewModel(this);
        fragmentTemplate = new CreateCopybookEditBottomMenuPagerTemplateFragment(mPagerListener);
        fragmentBg = new CreateCopybookEditBottomMenuPagerBgFragment(mPagerListener);
        fragmentMiddle = new CreateCopybookEditBottomMenuPagerMiddleFragment(mPagerListener);
        return binding.getRoot();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // initViews must run first: it builds the brush items, sizes the picker and slider and
        // commits the pagers, which the following steps use. The saved UserConfig id is used only
        // when setMusicId gave nothing.
        initViews();
        if (TextUtils.isEmpty(mMusicId)) {
            mMusicId = UserConfig.getInstance().selectedMusicId;
        }
        // checkMusic posts the lookup as a task instead of resolving the id inline.
        checkMusic(mMusicId);

        //初始化各分页的选中项
        fragmentBg.setSelectedIdOrPath(defaultBgIdOrPath);
        // A pager gets null here if the matching setter was not called.
        fragmentTemplate.setSelectedId(lastSelectedTemplateId);
        fragmentMiddle.setSelectedId(lastSelectedMiddleId);
        //显示“底部菜单”功能区
        binding.thirdLabel.setSelected(true);
        binding.secondLabel.setSelected(false);
    }

    public boolean isShowingPagerMenu() {
        // linearTwo is made visible by a click on secondLabel and hidden by a click on thirdLabel.
        return binding.linearTwo.getVisibility() == View.VISIBLE;
    }

    public String getBrushColor() {
        return mBrushColor;
    }

    public int getBrushTypeId() {
        return mBrushTypeId;
    }

    public int getBrushWidth() {
        return mBrushWidth;
    }

    public String getMusicId() {
        return mMusicId;
    }

    public int getPressType() {
        return mPressType;
    }

    public boolean hasMusic() {
        // Example: null, "" and "0" give false, while "-1" and "9" give true.
        return !TextUtils.isEmpty(mMusicId) && !"0".equals(mMusicId);
    }

    public void setDefaultBgIdOrPath(String defaultBgIdOrPath) {
        this.defaultBgIdOrPath = defaultBgIdOrPath;
    }

    /**
     * Takes effect on the pager only if called before initData, which passes lastSelectedMiddleId
     * to fragmentMiddle once.
     */
    public void setLastMiddle(String lastSelectedMiddleId, String lastSelectedMiddle) {
        this.lastSelectedMiddleId = lastSelectedMiddleId;
        this.lastSelectedMiddle = lastSelectedMiddle;
    }

    public void setLastTemplate(String lastSelectedTemplateId, String lastSelectedTemplate) {
        this.lastSelectedTemplateId = lastSelectedTemplateId;
        this.lastSelectedTemplate = lastSelectedTemplate;
    }

    public void setListener(CreateCopybookEditBottomMenuFragmentListener listener) {
        this.mListener = listener;
    }

    public void setMusicId(String musicId) {
        this.mMusicId = musicId;
    }

    /**
     * Stores values only, with no UI or FontConfig update; initViews later uses them to mark the
     * brush item and seed the picker and slider.
     */
    public void setPaintInfo(int mBrushTypeId, int mBrushWidth, String mBrushColor, int mPressType) {
        this.mBrushTypeId = mBrushTypeId;
        this.mBrushWidth = mBrushWidth;
        this.mBrushColor = mBrushColor;
        this.mPressType = mPressType;
    }

    /**
     * Stores without refreshing the subtitle; onPressTypeChanged below also refreshes it.
     */
    public void setPressType(int pressType) {
        this.mPressType = pressType;
    }

    public void onPressTypeChanged(int pressType) {
        this.mPressType = pressType;
        updatePressTagOrFontTagShow();
    }

    /**
     * Leaves mPressType as it was.
     */
    public void setPaintInfo(int mBrushTypeId, int mBrushWidth, String mBrushColor) {
        this.mBrushTypeId = mBrushTypeId;
        this.mBrushWidth = mBrushWidth;
        this.mBrushColor = mBrushColor;
    }

    @Subscribe//音乐选中
    public void onEvent(MusicSelectedEvent event) {
        // Setting the flag first stops any later CopybookEvent from starting playback.
        mIsSelectedMusicBeforeDownloadOldMucic = true;
        if (mListener != null) {
            mListener.saveDraftAlert();
        }
        // "0" switches to the no-music state. Any other id is stored even if the database has no
        // row for it, in which case the labels keep their old text. This handler starts no
        // playback itself; it only shows the pause icon.
        if ("0".equals(event.musicId)) {//无音乐
            musicState(0);
            mMusicId = "0";
        } else {
            mMusicId = event.musicId;
            ModelMusic music = MusicDao.getInstance().queryById(event.musicId);
            if (music != null) {
                binding.marqueeTitle.setText(music.getName());
                binding.firstLabel.setText(music.getName());
                musicState(2);
            }
        }
    }

    @Subscribe
    public void onEvent(CopybookEvent event) {
        // Acts only while no music has been picked by event, and only when the event's id equals
        // mMusicId and the row exists; it then plays from the unzip directory and shows the
        // playing state.
        L.i(initTag(), "onEvent...... music download complete, musicId:" + event.musicId);
        if (!mIsSelectedMusicBeforeDownloadOldMucic) {
            ModelMusic music = MusicDao.getInstance().queryById(event.musicId);
            if (music != null && event.musicId.equals(mMusicId)) {
                mMusicId = event.musicId;
                binding.marqueeTitle.setText(music.getName());
                binding.firstLabel.setText(music.getName());
                MusicPlayerHelper.getInstance().playMusicFile(music.getUnzipDir());
                musicState(2);
            }
        }
    }

    @Override
    public void bindEventByQsPlugin() {
        // Each handler is built with this fragment and the event class it covers;
        // unbindEventByQsPlugin removes every registration for this fragment.
        EventHelper.register(this, new EventHandler[]{new CreateCopybookEditBottomMenuSecondEventHandler(this, MusicSelectedEvent.class),
                new CreateCopybookEditBottomMenuEventHandler(this, CopybookEvent.class)});
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    private void initViews() {
        // The loop runs over brushDynamicOrder, and brushNewIcons and brushDynamicNames are read
        // with the same index, so both arrays must be at least as long.
        int brushCount = BrushConfig.brushDynamicOrder.length;
        for (int i = 0; i < brushCount; i++) {
            final int brushType = BrushConfig.brushDynamicOrder[i];
            // Inflated with no parent; it is added to linearFour at the end of each pass.
            View view = View.inflate(getActivity(), R.layout.activity_create_copybook_bottom_menu_paint_item, null);
            ((ImageView) view.findViewById(R.id.iv_img)).setImageResource(BrushConfig.brushNewIcons[i]);
            ((TextView) view.findViewById(R.id.tv_name)).setText(BrushConfig.brushDynamicNames[i]);

            // Only special brushes show the test tag and the args button. The args click tells the
            // listener first, then selects the brush, but unlike the main click it sends no
            // saveDraftAlert.
            if (BrushConfig.isSpecialBrush(brushType)) {//针对特色笔组做特殊处理
                view.findViewById(R.id.tv_test_tag).setVisibility(View.VISIBLE);
                view.findViewById(R.id.iv_args).setVisibility(View.VISIBLE);
                view.findViewById(R.id.iv_args).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onPaintTypeArgClicked();
                        }
                        // onPaintSelected returns at once if this brush is already the current
                        // one.
                        onPaintSelected(brushType, view.findViewById(R.id.vg_paint_item));
                    }
                });
            }

            View lastClickedView = view.findViewById(R.id.vg_paint_item);
            lastClickedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPaintSelected(brushType, v);
                    if (mListener != null) {
                        mListener.saveDraftAlert();
                    }
                }
            });

            // Depends on setPaintInfo having run; if no brush id matches, nothing is highlighted.
            if (mBrushTypeId == brushType) {
                lastClickedView.setSelected(true);
                paintItemLastSelected = lastClickedView;
            } else {
                lastClickedView.setSelected(false);
            }
            binding.linearFour.addView(view);
        }

        // Space below the canvas: screen height minus status bar, minus a height equal to the
        // screen width, minus two fixed dimensions. Example: a 1920 by 1080 screen with a 60
        // status bar and dimensions of 132 and 330 gives 1920−60−1080−132−330 = 318, so picker and
        // slider get 159 each.
        int height = (int) (AppUtils.getScreenHeight() - AppUtils.getShowingStatusBarHeight(getActivity()) - AppUtils.getScreenWidth() - getResources().getDimension(R.dimen.width_44) - getResources().getDimension(R.dimen.width_110));
        // Screen width minus width_32, plus width_10.
        int width = AppUtils.getScreenWidth() - (int) getResources().getDimension(R.dimen.width_32) + (int) getResources().getDimension(R.dimen.width_10);
        binding.colorPicker.show(width, height / 2);
        binding.colorPicker.setShowColor(mBrushColor);
        // Each picker change goes through setBrushColor, which stores the hex, writes FontConfig
        // and alerts the listener.
        binding.colorPicker.setColorPickerListener((colorInt, colorHex) -> setBrushColor(colorInt, colorHex));

        binding.progressBar.show(height / 2, width, 5, 30);
        // Seeded with the stored width; changes go through setBrushWidth.
        binding.progressBar.setProgress(mBrushWidth);
        binding.progressBar.setOnProgressChangedListener(process -> setBrushWidth(process));

        // Runs after mBrushTypeId is known, so the subtitle matches the initial brush.
        updatePressTagOrFontTagShow();

        // Template goes into frameSix, middle into frameFive and background into frameFour;
        // onPagerItemSelected shows one frame at a time.
        commitFragment(binding.frameSix.getId(), fragmentTemplate);
        commitFragment(binding.frameFive.getId(), fragmentMiddle);
        commitFragment(binding.frameFour.getId(), fragmentBg);

        // Starts on the template tab.
        onPagerItemSelected(0);
    }

    /**
     * 0 is no music: the play button and its word are hidden and the default label is shown. 1 is
     * paused: play icon, firstLabel shown instead of marqueeTitle. 2 is playing: pause icon,
     * marqueeTitle shown. Only views change, since callers drive the player, and any other value
     * does nothing.
     */
    private void musicState(int state) {
        switch (state) {
            case 0:
                binding.previewImage.setVisibility(View.GONE);
                musicWord(0);
                binding.marqueeTitle.setText("音乐");
                binding.firstLabel.setText("音乐");
                // Only state 0 gives marqueeTitle a left padding; states 1 and 2 set it back to
                // zero.
                binding.marqueeTitle.setPadding((int) getResources().getDimension(R.dimen.width_9), 0, 0, 0);
                binding.marqueeTitle.setVisibility(View.VISIBLE);
                binding.firstLabel.setVisibility(View.GONE);
                break;
            case 1:
                binding.previewImage.setVisibility(View.VISIBLE);
                binding.previewImage.setImageResource(R.mipmap.ic_create_copybook_music_play);
                musicWord(R.string.button_word_play);
                binding.marqueeTitle.setPadding(0, 0, 0, 0);
                binding.firstLabel.setPadding(0, 0, 0, 0);
                binding.firstLabel.setVisibility(View.VISIBLE);
                binding.marqueeTitle.setVisibility(View.GONE);
                break;
            case 2:
                binding.previewImage.setVisibility(View.VISIBLE);
                binding.previewImage.setImageResource(R.mipmap.ic_create_copybook_music_pause);
                musicWord(R.string.button_word_pause);
                binding.marqueeTitle.setPadding(0, 0, 0, 0);
                binding.firstLabel.setPadding(0, 0, 0, 0);
                binding.marqueeTitle.setVisibility(View.VISIBLE);
                binding.firstLabel.setVisibility(View.GONE);
                break;
        }
    }

    /** The word on the play/pause button, set with its picture; 0 hides it with the button. */
    private void musicWord(int word) {
        // word is a string resource id given to setText(int).
        TextView wordView = binding.getRoot().findViewById(R.id.tv_music_word);
        wordView.setVisibility(word == 0 ? View.GONE : View.VISIBLE);
        if (word != 0) wordView.setText(word);
    }

    private void onPagerItemSelected(int index) {
        // Re-selecting the current tab returns early, leaving selection and visibility as they
        // are.
        if ((index == 0 && binding.frameThree.isSelected()) || (index == 1 && binding.frameTwo.isSelected()) || (index == 2 && binding.frameOne.isSelected()))
            return;

        //设置UI选中
        binding.frameThree.setSelected(index == 0);
        binding.frameTwo.setSelected(index == 1);
        binding.frameOne.setSelected(index == 2);

        //显示被选择的tab的Fragment
        binding.frameSix.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        binding.frameFive.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        binding.frameFour.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
    }

    private void onPaintSelected(int brushType, View view) {
        // Clicking the current brush again changes nothing: no FontConfig write and no subtitle
        // refresh.
        if (mBrushTypeId == brushType) return;

        if (paintItemLastSelected != null) {
            paintItemLastSelected.setSelected(false);
        }
        mBrushTypeId = brushType;
        view.setSelected(true);
        paintItemLastSelected = view;

        // A non-soft brush also forces press mode 0 in both the field and FontConfig before the
        // subtitle refresh.
        FontConfig.getInstance().setBrushTypeId(mBrushTypeId);
        if (!BrushConfig.isSoftBrush(mBrushTypeId)) {
            mPressType = 0;
            FontConfig.getInstance().setPressMode(0);
        }
        updatePressTagOrFontTagShow();
    }

    private void setBrushColor(int colorInt, String colorHex) {
        L.e("test", "setLastBrushColor  =" + colorHex);
        mBrushColor = colorHex;
        FontConfig.getInstance().setBrushColor(colorHex);
        if (mListener != null) {
            mListener.saveDraftAlert();
        }
    }

    private void setBrushWidth(int progress) {
        // A zero slider value is stored as 1, so 0 becomes 1 while 12 stays 12.
        if (progress == 0) progress = 1;
        AppLog.error("", "progress=" + progress);
        mBrushWidth = progress;
        FontConfig.getInstance().setBrushWidth(progress);
        if (mListener != null) {
            mListener.saveDraftAlert();
        }
    }

    /**
     * Implemented by the host. isLastSelection true means a stored choice is replayed when a tab
     * opens, and false means a fresh pick from a pager. onBgSelected takes path before id, while
     * the template and middle callbacks take id before path.
     */
    public interface CreateCopybookEditBottomMenuFragmentListener {
        void onBgSelected(boolean isLastSelection, String path, String id);

        void onTemplateSelected(boolean isLastSelection, String id, String path);

        void onMiddleSelected(boolean isLastSelection, String id, String path);

        void stretchMenu(boolean isStretch);

        void onPressModeClicked();

        void onMusicClicked();

        void onPagerMenuClosed(String lastBg, String lastMiddle, String lastTemplate);

        void onPaintTypeArgClicked();

        void saveDraftAlert();
    }

    @Override
    public void onViewClick(@NonNull View v) {
        // Clicks are routed by comparing the clicked view with the bound views.
        if (v == binding.marqueeSubtitle) {//点击设置笔锋模式
            if (mListener != null) mListener.onPressModeClicked();

        } else if (v == binding.marqueeTitle) {//点击设置音乐
            if (mListener != null) mListener.onMusicClicked();

        } else if (v == binding.thirdLabel) {//点击底部菜单(退出)tab
            // Closes the pager menu and hands the host the last background, middle and template
            // paths.
            binding.linearTwo.setVisibility(View.GONE);
            binding.linearThree.setVisibility(View.VISIBLE);
            binding.thirdLabel.setSelected(true);
            binding.secondLabel.setSelected(false);
            if (mListener != null) mListener.onPagerMenuClosed(lastSelectedBg, lastSelectedMiddle, lastSelectedTemplate);

        } else if (v == binding.secondLabel) {//点击底部菜单(3个子类型：模板、字帖、背景图)
            // Opens the pager menu and replays the stored choice for the selected tab only.
            binding.linearTwo.setVisibility(View.VISIBLE);
            binding.linearThree.setVisibility(View.GONE);
            binding.thirdLabel.setSelected(false);
            binding.secondLabel.setSelected(true);

            if (mListener != null) {
                if (binding.frameThree.isSelected()) {
                    mListener.onTemplateSelected(true, lastSelectedTemplateId, lastSelectedTemplate);
                }
                if (binding.frameOne.isSelected()) {
                    mListener.onBgSelected(true, lastSelectedBg, lastSelectedBgId);
                }
                if (binding.frameTwo.isSelected()) {
                    mListener.onMiddleSelected(true, lastSelectedMiddleId, lastSelectedMiddle);
                }
            }
        } else if (v == binding.linearOne) {//音乐
            if (mListener != null) mListener.onMusicClicked();

        } else if (v == binding.previewImage) {//音乐播放、暂停
            // Toggles from the player's own state: pausing shows state 1 and resuming shows state
            // 2.
            if (MusicPlayerHelper.getInstance().isPlayingMusic()) {
                MusicPlayerHelper.getInstance().pause();
                musicState(1);
            } else {
                MusicPlayerHelper.getInstance().resume();
                musicState(2);
            }

        } else if (v == binding.frameThree) {//模板
            onPagerItemSelected(0);
            if (mListener != null) mListener.onTemplateSelected(true, lastSelectedTemplateId, lastSelectedTemplate);

        } else if (v == binding.frameTwo) {//中间
            onPagerItemSelected(1);
            if (mListener != null) mListener.onMiddleSelected(true, lastSelectedMiddleId, lastSelectedMiddle);

        } else if (v == binding.frameOne) {//背景
            onPagerItemSelected(2);
            if (mListener != null) mListener.onBgSelected(true, lastSelectedBg, lastSelectedBgId);
        }
    }

    /**
     * Only the latest observer is kept; each requestDownloadMusic call replaces it, and onDestroy
     * removes that one.
     */
    private EmptyDownloadCallback downloadCallback;

    private void requestDownloadMusic(String musicId) {
        loading("音乐加载中", false);
        // The model carries only the id.
        ModelMusic model = new ModelMusic();
        model.setId(musicId);
        // The observer is global, so each callback first checks the id against mMusicId.
        // Completion closes the loading view and shows the playing state without starting the
        // player here; failure resets to no music ("0"); progress shows a count out of 100.
        downloadCallback = new EmptyDownloadCallback() {
            @Override
            public void onDownloadComplete(String id) {
                if (id != null && id.equals(mMusicId)) {
                    loadingClose();
                    musicState(2);
                }
            }

            @Override
            public void onDownloadFailed(String id, int errorCode, String errorMsg) {
                if (id != null && id.equals(mMusicId)) {
                    loadingClose();
                    musicState(0);
                    mMusicId = "0";
                }
            }

            @Override
            public void onDownloading(String id, int progress) {
                if (id != null && id.equals(mMusicId)) {
                    loading("加载中:" + progress + "/100", false);
                }
            }
        };
        // Registered before requestDownload so callbacks from that request reach it.
        MusicDownloadHelper.getInstance().addGlobalObserver(downloadCallback);
        MusicDownloadHelper.getInstance().requestDownload(model);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadCallback != null) {
            MusicDownloadHelper.getInstance().removeGlobalObserver(downloadCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        L.e(initTag(), "onResume");
        // hasMusic is true for "-1" as well, so the default track is paused and resumed with the
        // page.
        if (hasMusic()) {
            MusicPlayerHelper.getInstance().resume();
            musicState(2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        L.e(initTag(), "onPause");
        if (hasMusic()) {
            MusicPlayerHelper.getInstance().pause();
            musicState(1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.e(initTag(), "onDestroyView");
        if (hasMusic()) {
            // The player is stopped with the view, and mListener is cleared, so the null checks
            // elsewhere skip host callbacks after this.
            MusicPlayerHelper.getInstance().stop();
        }
        mListener = null;
    }

    @ThreadPoint(ThreadType.MAIN)
    public void checkMusic(final String musicId) {
        // Posts a task built from this fragment and the id to QsThreadPollHelper.
        QsThreadPollHelper.post(new CreateCopybookEditBottomMenuMusicTask(this, musicId));
    }

    public void checkMusic_QsThread_0(String musicId) {
        // Resolves an id into labels, playback and mMusicId; empty input is treated as "0".
        if (TextUtils.isEmpty(musicId)) {
            musicId = "0";
        }
        if ("0".equals(musicId)) {//无音乐
            musicState(0);
            mMusicId = "0";
        } else {
            //首次使用默认音乐且有网络时，切换到新的默认音乐
            boolean switchDefaultMusic = "-1".equals(musicId) && AppConfig.getInstance().defaultMusicVersion == 0
                    && QsHelper.isNetworkAvailable();
            if (switchDefaultMusic) {
                L.i(initTag(), "默认音乐：'高山流水' -> '江山清风游'");
                AppConfig.getInstance().defaultMusicVersion = 1;
                AppConfig.getInstance().commit();
                musicId = "9";
                UserConfig.getInstance().selectedMusicId = "9";
                UserConfig.getInstance().commit();
                binding.marqueeTitle.setText("音乐加载中");
                binding.firstLabel.setText("音乐加载中");
                mMusicId = "9";
                musicState(1);
            }
            ModelMusic music = MusicDao.getInstance().queryById(musicId);
            if (music != null) {
                // Only a completed download plays; a row in any other state is downloaded again.
                if (music.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {
                    MusicPlayerHelper.getInstance().playMusicFile(music.getUnzipDir());
                    binding.marqueeTitle.setText(music.getName());
                    binding.firstLabel.setText(music.getName());
                    musicState(2);
                    mMusicId = musicId;
                } else {
                    L.i(initTag(), "音乐文件丢失，触发重新下载....");
                    binding.marqueeTitle.setText("音乐加载中");
                    binding.firstLabel.setText("音乐加载中");
                    mMusicId = musicId;
                    requestDownloadMusic(musicId);
                }
            } else if (switchDefaultMusic) {
                L.i(initTag(), "默认音乐丢失，重新下载....");
                binding.marqueeTitle.setText("音乐加载中");
                binding.firstLabel.setText("音乐加载中");
                mMusicId = musicId;
                requestDownloadMusic(musicId);
                musicState(1);
            } else if ("-1".equals(musicId)) {
                // The built-in list is copied and "-1" queried once more; if it is still missing,
                // the state falls back to "0".
                AppInitUtils.copyBuiltinMusicList();
                ModelMusic defaultMusic = MusicDao.getInstance().queryById(musicId);
                if (defaultMusic != null) {
                    MusicPlayerHelper.getInstance().playMusicFile(defaultMusic.getUnzipDir());
                    binding.marqueeTitle.setText(defaultMusic.getName());
                    binding.firstLabel.setText(defaultMusic.getName());
                    mMusicId = musicId;
                    musicState(2);
                } else {
                    musicState(0);
                    mMusicId = "0";
                }
            } else {
                musicState(0);
                mMusicId = "0";
            }
        }
    }

    //分页菜单的回调接口
    private final CreateCopybookEditBottomMenuPagerFragmentListener mPagerListener = new CreateCopybookEditBottomMenuPagerFragmentListener() {
        @Override
        public void onBgSelected(String id, String path) {
            lastSelectedBg = path;
            lastSelectedBgId = id;
            if (mListener != null) mListener.onBgSelected(false, path, id);
        }

        @Override
        public void onMiddleSelected(String id, String path) {
            lastSelectedMiddle = path;
            lastSelectedMiddleId = id;
            if (mListener != null) mListener.onMiddleSelected(false, id, path);
        }

        @Override
        public void onTemplateSelected(String id, String path) {
            lastSelectedTemplate = path;
            lastSelectedTemplateId = id;
            if (mListener != null) mListener.onTemplateSelected(false, id, path);
        }

        @Override
        public void stretchMenu(boolean isStretch) {
            if (mListener != null) mListener.stretchMenu(isStretch);
        }
    };

    /**
     * Every pager callback passes id before path.
     */
    public interface CreateCopybookEditBottomMenuPagerFragmentListener {
        void onBgSelected(String id, String path);

        void onTemplateSelected(String id, String path);

        void onMiddleSelected(String id, String path);

        void stretchMenu(boolean isStretch);
    }
}
