/*
 * Shows one character picture of an inscription, found by a zero-based page index and a word index
 * within that page. Previous and next buttons step across page boundaries, a popup picks one of
 * six guide-line styles, and a button switches between the original picture and a black-and-white
 * one. Each picture url becomes a UrlDownloadModel whose id is stored as wordImage's tag. The
 * download listener, the local decode and the black-and-white path each compare that tag before
 * drawing, so only the word now on screen gets its picture. The chosen line style is saved in
 * UserConfig and announced with InscriptionUpdateEvent, which onEvent answers by redrawing the
 * selection marks.
 */
package com.prinerex.inscription;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;
import com.prinerex.common.base.activity.SuperActivity;
import com.prinerex.common.http.model.resp.ModelInscriptionInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.inscription.util.InscriptionDataHelper;
import com.prinerex.personalfont.PersonalFontNativePng;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.downloader.DownloadListener;
import com.garletix.qsbase.common.downloader.DownloadListenerAdapter;
import com.garletix.qsbase.common.downloader.QsDownloadHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

import app.binding2.WordDetailBinding;
import app.download.db.UrlDownloadModel;
import app.core.common.event.InscriptionUpdateEvent;
import app.inscription.BinaryWordPicTask;
import app.inscription.InscriptionWordDetailEventHandler;
import app.lib.inscription.LoadLocalPicTask;
import app.util2.BitmapUtils;
import app.util.AppUtils;
import app.util.FileUtil;

import java.io.File;

/**
 * 石刻字体特写
 */
public class InscriptionWordDetailActivity extends SuperActivity {
    /**
     * These bundle keys also carry the word position when InscriptionWordSearchActivity opens this
     * screen, and when this screen opens InscriptionCopyActivity.
     */
    public static final String                     BK_ID                    = "id";
    public static final String                     BK_POSITION_PAGE         = "position_page";
    public static final String                     BK_POSITION_WORD_OF_PAGE = "position_word";
    /**
     * Package-private so that ImageSetRunnable can read wordImage's tag and set its bitmap.
     */
    WordDetailBinding binding;
    /**
     * Filled by bindBundleByQsPlugin. If it is empty, initData closes the screen before any
     * lookup.
     */
    @BindBundle(BK_ID)                             public  String inscriptionId;
    /**
     * Holds the page index of the shown word. showWord overwrites it before looking the word up,
     * so a failed lookup still moves the position.
     */
    @BindBundle(BK_POSITION_PAGE)                  public  int currentPagePosition;
    @BindBundle(BK_POSITION_WORD_OF_PAGE)          public  int currentWordPositionOfPage;
    private                                        String  inscriptionName;
    /**
     * This is null after a failed lookup in showWord. The black-and-white button ignores clicks
     * while it is null.
     */
    private ModelInscriptionInfo.ModelInscriptionWordInfo currentWord;
    /**
     * This becomes true only inside the runnable that actually draws the black-and-white bitmap.
     * It goes back to false when a new word is shown or the original is restored.
     */
    private                                        boolean currentShowBinaryPic;
    /**
     * The listener is registered globally, so it hears about every UrlDownloadModel download,
     * including ones started by other screens. That is why it filters by type and tag.
     */
    private final                                  DownloadListener<UrlDownloadModel> downloadListener = new DownloadListenerAdapter<UrlDownloadModel>() {
        @Override
        public void onDownloadComplete(UrlDownloadModel what) {
            super.onDownloadComplete(what);
            // Type 2 matches the type used in setCurrentShowOriPic. The tag test drops a finished
            // download for a word the user has already moved past. The binding null test covers a
            // completion that arrives before onCreateContentView has run.
            if (what.type == 2 && binding != null && what.getId().equals(binding.wordImage.getTag())) {
                loadLocalPic(what.getFilePath(), what.getId());
            }
        }

        @Override
        public void onDownloadFailed(UrlDownloadModel what, String msg) {
        }
    };

    @Override
    public View onCreateActionbarView(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        // Returning null gives this screen no separate action bar view. The title lives in the
        // content layout.
        return null;
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup) {
        // The view is inflated without attaching it to viewGroup. The base class receives the
        // returned root and places it itself.
        binding = WordDetailBinding.inflate(inflater, viewGroup, false);
        binding.setViewModel(this);
        return binding.getRoot();
    }

    @Override
    public void bindEventByQsPlugin() {
        // This subscribes the screen to InscriptionUpdateEvent through the generated handler. That
        // includes the event this screen posts itself in onLineSelected.
        EventHelper.register(this, new EventHandler[]{new InscriptionWordDetailEventHandler(this, InscriptionUpdateEvent.class)});
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        // A null bundle leaves the fields as they are. initData then finishes the screen if
        // inscriptionId is still empty.
        if (bundle == null) return;
        inscriptionId = ViewBindHelper.getString(bundle, BK_ID);
        currentPagePosition = ViewBindHelper.getInt(bundle, BK_POSITION_PAGE);
        currentWordPositionOfPage = ViewBindHelper.getInt(bundle, BK_POSITION_WORD_OF_PAGE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is added here and removed in onDestroy. The two calls must stay paired, or
        // the global downloader keeps calling into a destroyed activity.
        QsDownloadHelper.getDownloader(UrlDownloadModel.class).registerGlobalDownloadListener(downloadListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QsDownloadHelper.getDownloader(UrlDownloadModel.class).removeGlobalDownloadListener(downloadListener);
    }

    @Subscribe
    public void onEvent(InscriptionUpdateEvent event) {
        // An exception from refreshLineBg is only printed, so a bad event never crashes the
        // screen.
        try {
            refreshLineBg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // No word can be looked up without an inscription id, so the screen finishes at once.
        if (TextUtils.isEmpty(inscriptionId)) {
            activityFinish();
            return;
        }
        inscriptionName = InscriptionDataHelper.getInstance().getInscriptionName(inscriptionId);
        // Line marks are set first so they reflect the saved style before the first word appears.
        refreshLineBg();
        showWord(currentPagePosition, currentWordPositionOfPage);
    }

    @Override
    public void onViewClick(@NonNull View v) {
        super.onViewClick(v);
        // The six line options map directly to style numbers 0 to 5, which onLineSelected stores
        // in UserConfig.
        if (v == binding.lineOption0) {
            onLineSelected(0);
        } else if (v == binding.lineOption1) {
            onLineSelected(1);
        } else if (v == binding.lineOption2) {
            onLineSelected(2);
        } else if (v == binding.lineOption3) {
            onLineSelected(3);
        } else if (v == binding.lineOption4) {
            onLineSelected(4);
        } else if (v == binding.lineOption5) {
            onLineSelected(5);
        } else if (v == binding.prevButton) {
            // true means step back and false means step forward.
            preOrNext(true);
        } else if (v == binding.nextButton) {
            preOrNext(false);
        } else if (v == binding.lineToggle) {
            // The button toggles the popup. When opening, it also lines the popup's content up
            // under the button.
            if (binding.linePopup.getVisibility() == View.GONE) {
                binding.linePopup.setVisibility(View.VISIBLE);
                int[] location = new int[2];
                binding.lineToggle.getLocationOnScreen(location);

                // 按钮水平中心的屏幕坐标
                int toggleX = location[0] + binding.lineToggle.getWidth() / 2;

                // The margin is the button's horizontal centre on screen minus the width_7
                // dimension. For example, a button at x=300 with width 80 has its centre at 340,
                // and if width_7 resolves to 14 px the left margin is 326. The layout params are
                // changed in place.
                int topX = (int) getResources().getDimension(R.dimen.width_7);
                int leftMargin = toggleX - topX;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.linePopupContent.getLayoutParams();
                layoutParams.setMargins(leftMargin, 0, 0, 0);
            } else {
                binding.linePopup.setVisibility(View.GONE);
            }
        } else if (v == binding.linePopup) {
            binding.linePopup.setVisibility(View.GONE);
        } else if (v == binding.copyButton) {
            // The copy screen gets the same three keys, so it opens at the word shown here.
            Bundle b = new Bundle();
            b.putString(BK_ID, inscriptionId);
            b.putInt(BK_POSITION_PAGE, currentPagePosition);
            b.putInt(BK_POSITION_WORD_OF_PAGE, currentWordPositionOfPage);
            intent2Activity(InscriptionCopyActivity.class, b, R.anim.bottom_in_fast, R.anim.no_anim);
        } else if (v == binding.binaryButton) {
            if (currentWord == null) return;
            // If the black-and-white picture is showing, the original goes back through the normal
            // cache or download path. Otherwise the black-and-white picture is built off the UI
            // thread, and the flag flips only once it is drawn.
            if (currentShowBinaryPic) {
                currentShowBinaryPic = false;
                setCurrentShowOriPic(currentWord.monumentFontPic);
            } else {
                binaryWordPic(currentWord.monumentFontPic, binding.wordImage);
            }
        }
    }

    private void onLineSelected(int type) {
        // The style is saved before the redraw and the broadcast, so every receiver of the event
        // reads the new value from UserConfig.
        UserConfig.getInstance().inscriptionWordLineType = type;
        UserConfig.getInstance().commit();
        refreshLineBg();
        QsHelper.eventPost(new InscriptionUpdateEvent());
    }

    private void refreshLineBg() {
        // Exactly one option is selected when the stored type is 0 to 5. Any other value selects
        // none.
        binding.lineOption0.setSelected(UserConfig.getInstance().inscriptionWordLineType == 0);
        binding.lineOption1.setSelected(UserConfig.getInstance().inscriptionWordLineType == 1);
        binding.lineOption2.setSelected(UserConfig.getInstance().inscriptionWordLineType == 2);
        binding.lineOption3.setSelected(UserConfig.getInstance().inscriptionWordLineType == 3);
        binding.lineOption4.setSelected(UserConfig.getInstance().inscriptionWordLineType == 4);
        binding.lineOption5.setSelected(UserConfig.getInstance().inscriptionWordLineType == 5);

        // Each mark follows the selected state set just above, so these lines must come after the
        // setSelected calls.
        binding.lineMark0.setVisibility(binding.lineOption0.isSelected() ? View.VISIBLE : View.GONE);
        binding.lineMark1.setVisibility(binding.lineOption1.isSelected() ? View.VISIBLE : View.GONE);
        binding.lineMark2.setVisibility(binding.lineOption2.isSelected() ? View.VISIBLE : View.GONE);
        binding.lineMark3.setVisibility(binding.lineOption3.isSelected() ? View.VISIBLE : View.GONE);
        binding.lineMark4.setVisibility(binding.lineOption4.isSelected() ? View.VISIBLE : View.GONE);
        binding.lineMark5.setVisibility(binding.lineOption5.isSelected() ? View.VISIBLE : View.GONE);
    }

    private void preOrNext(boolean preOrNext) {
        // The first word is page 0, word 0. This case is rejected with a toast before any data
        // lookup.
        if (preOrNext && currentPagePosition == 0 && currentWordPositionOfPage == 0) {
            QsToast.show("已经是第一个字了");
            return;
        }
        ModelInscriptionInfo inscriptionInfo = InscriptionDataHelper.getInstance().getInfo(inscriptionId);
        // If the inscription's info is not loaded, the tap does nothing and shows no message.
        if (inscriptionInfo == null) return;

        // The last word is the last index of the last page's fontPageList. Stepping forward from
        // it shows a toast and stops.
        if (!preOrNext && currentPagePosition == inscriptionInfo.jsonFileInfo.pageList.size() - 1
            && currentWordPositionOfPage ==
            inscriptionInfo.jsonFileInfo.pageList.get(inscriptionInfo.jsonFileInfo.pageList.size() - 1).fontPageList.size() - 1) {
            QsToast.show("已经是最后一个字了");
            return;
        }
        int nextPagePosition, nextWordPosition;
        if (preOrNext) {
            // Stepping back from word 0 of page p goes to the last word of page p-1. For example,
            // from (2,0) when page 1 holds 12 words, the result is (1,11).
            if (currentWordPositionOfPage == 0) {
                nextPagePosition = currentPagePosition - 1;
                nextWordPosition = inscriptionInfo.jsonFileInfo.pageList.get(nextPagePosition).fontPageList.size() - 1;
            } else {
                nextPagePosition = currentPagePosition;
                nextWordPosition = currentWordPositionOfPage - 1;
            }

        } else {
            // Stepping forward from the last word of a page goes to word 0 of the next page. For
            // example, from (0,11) on a 12-word page 0, the result is (1,0).
            if (currentWordPositionOfPage == inscriptionInfo.jsonFileInfo.pageList.get(currentPagePosition).fontPageList.size() - 1) {
                nextPagePosition = currentPagePosition + 1;
                nextWordPosition = 0;
            } else {
                nextPagePosition = currentPagePosition;
                nextWordPosition = currentWordPositionOfPage + 1;
            }
        }
        showWord(nextPagePosition, nextWordPosition);
    }

    @ThreadPoint(ThreadType.WORK)
    private void loadLocalPic(String local, String what) {
        // The file path and expected tag id go to LoadLocalPicTask, which runs on a work thread
        // through QsThreadPollHelper.
        QsThreadPollHelper.runOnWorkThread(new LoadLocalPicTask(this, local, what));
    }

    public void loadLocalPic_QsThread_0(String local, String what) {
        // If decoding fails, nothing is posted and wordImage keeps whatever it showed before.
        Bitmap bitmap = BitmapUtils.loadBitmap(local);
        if (bitmap != null) {
            // Posting to the view sets the bitmap on the UI thread. ImageSetRunnable checks the
            // tag again there, because the word may have changed during the decode.
            binding.wordImage.post(new ImageSetRunnable(this, what, bitmap));
        }
    }

    private void setCurrentShowOriPic(String url) {
        // An empty url returns before the tag is set, so the tag and the image stay as they were.
        if (TextUtils.isEmpty(url)) return;
        UrlDownloadModel downloadModel = new UrlDownloadModel(url, 2);
        // The tag must be set before either load starts, because every callback compares against
        // it.
        binding.wordImage.setTag(downloadModel.getId());
        // A cached file is decoded directly. Otherwise a placeholder is shown and a download is
        // queued, and the finished download comes back through downloadListener.
        if (downloadModel.isFileDownloaded()) {
            loadLocalPic(downloadModel.getFilePath(), downloadModel.getId());
        } else {
            binding.wordImage.setImageResource(R.drawable.bg_onlineimg_default_normal_loading);
            QsDownloadHelper.getDownloader(UrlDownloadModel.class).enqueueDownload(downloadModel);
        }
    }

    private void showWord(int pagePosition, int wordPositionOfPage) {
        currentPagePosition = pagePosition;
        currentWordPositionOfPage = wordPositionOfPage;
        currentWord = InscriptionDataHelper.getInstance().getWordInfo(inscriptionId, currentPagePosition, currentWordPositionOfPage);
        // The coordinate model is required because refreshPicSize reads its w and h.
        if (currentWord == null || currentWord.monumentFontCoordinateModel == null) {
            QsToast.show("碑帖文字找不到");
            return;
        }
        setCurrentShowOriPic(currentWord.monumentFontPic);
        // A newly shown word always starts with its original picture.
        currentShowBinaryPic = false;
        refreshPicSize();
        // The title is built as inscription name, a slash, and the word's name.
        binding.titleText.setText(String.format("%s/%s", inscriptionName, currentWord.monumentFontName));
    }

    private void refreshPicSize() {
        int originalW = AppUtils.parseIntSafe(currentWord.monumentFontCoordinateModel.w);
        int originalH = AppUtils.parseIntSafe(currentWord.monumentFontCoordinateModel.h);
        int imgW, imgH;
        // The longer side is fitted to the screen width minus width_16, and the other side is
        // scaled with integer division. For example, with w=200, h=100 and 1000 px available, the
        // result is 1000x500. With w=100 and h=200, it is 500 wide and 1000 high.
        if (originalW > originalH) {
            imgW = AppUtils.getScreenWidth() - (int) getResources().getDimension(R.dimen.width_16);
            imgH = imgW * originalH / originalW;
        } else {
            imgH = AppUtils.getScreenWidth() - (int) getResources().getDimension(R.dimen.width_16);
            imgW = imgH * originalW / originalH;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.wordImage.getLayoutParams();
        layoutParams.width = imgW;
        layoutParams.height = imgH;
    }

    @ThreadPoint(ThreadType.WORK)
    private void binaryWordPic(String url, ImageView imageView) {
        // The url and target view go to BinaryWordPicTask, which runs on a work thread.
        QsThreadPollHelper.runOnWorkThread(new BinaryWordPicTask(this, url, imageView));
    }

    /**
     * The tag must still match this url, so a request for an earlier word stops here or its result
     * is dropped in showWordBlackWhitePic.
     * The black-and-white picture can only be made from an original that is already downloaded.
     */
    public void binaryWordPic_QsThread_1(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) return;
        UrlDownloadModel downloadModel = new UrlDownloadModel(url, 2);
        if (!downloadModel.getId().equals(imageView.getTag())) return;
        if (!downloadModel.isFileDownloaded()) {
            QsToast.show("图片加载中...");
            return;
        }
        // The cache file is named after the MD5 of the downloaded original. If no hash is
        // returned, the method ends silently.
        String fileHash = FileUtil.getFileMd5(downloadModel.getFile());
        if (fileHash != null) {
            // 黑白图缓存在 cacheDir 中，按原图文件区分
            File file = new File(getCacheDir(), "bw_" + fileHash.toLowerCase() + ".jpg");
            // An existing cached black-and-white file is reused without binarizing again.
            if (file.exists()) {
                showWordBlackWhitePic(file, downloadModel.getId());
            } else {
                try {
                    Bitmap bitmap = BitmapUtils.loadBitmap(downloadModel.getFile().getAbsolutePath());
                    if (bitmap == null) {
                        // A null decode is turned into an exception so that it reaches the same
                        // toast as a failed binarize or save.
                        throw new Exception();
                    }
                    // The original is binarized by PersonalFontNativePng, written to the cache
                    // path, and then shown from that file.
                    BitmapUtils.saveBitmapAsPng(PersonalFontNativePng.binarize(bitmap), file.getAbsolutePath(), 100);
                    showWordBlackWhitePic(file, downloadModel.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                    QsToast.show("图片展示异常");
                }
            }
        }
    }

    private void showWordBlackWhitePic(File file, String id) {
        // A file that cannot be decoded gives a toast, and the flag stays unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            QsToast.show("图片展示异常");
            return;
        }
        binding.wordImage.post(new SafeRunnable() {
            @Override
            public void safeRun() throws Exception {
                // The tag is checked again on the UI thread. The flag is set only when the
                // black-and-white bitmap really replaces the picture.
                if (id.equals(binding.wordImage.getTag())) {
                    currentShowBinaryPic = true;
                    binding.wordImage.setImageBitmap(bitmap);
                }
            }
        });
    }

}
