/*
 * Shows one list row of a font book review with up to four character cells, each with an image and
 * a "score/total分" label. bindData records the row's CharacterData, gives all four image views the
 * same square size and hides any cell whose region is null. For each visible cell, bindItemImage
 * uses a local image if one exists, or else starts a download whose result is posted back through
 * LoadImageTask. The text view's tag holds the expected local path, which lets a late download
 * result be dropped once the row shows other data. onViewClick reads the stored reviewData and the
 * font book fields to either show an instruction dialog or open the practice detail screen at the
 * clicked character.
 */
package com.prinerex.practice.write.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.practice.write.FontBookWritePracticeDetailActivity;
import com.prinerex.practice.write.util.FontBookUtil;
import com.prinerex.practice.write.util.OssDownloadUtil;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util.AppUtils;
import app.font.practice.header.LoadImageTask;
import app.font.practice.header.ReviewDetailItemClickListener;
import practice.data.CharacterData;

import java.io.File;

/**
 * A list item bound to CharacterData, whose regions array is read at indices 0 to 3, so it must
 * hold at least four entries.
 */
public class ReviewDetailAdapterItem extends QsListAdapterItem<CharacterData> {

    @Bind(R.id.layout_fontbookreview_detail_item_one)
    public LinearLayout   layoutOne;
    @Bind(R.id.layout_fontbookreview_detail_item_two)
    public LinearLayout   layoutTwo;
    @Bind(R.id.layout_fontbookreview_detail_item_three)
    public LinearLayout   layoutThree;
    @Bind(R.id.layout_fontbookreview_detail_item_four)
    public LinearLayout   layoutFour;
    @Bind(R.id.iv_fontbookreview_detail_item_one)
    public ImageView      imageOne;
    @Bind(R.id.iv_fontbookreview_detail_item_two)
    public ImageView      imageTwo;
    @Bind(R.id.iv_fontbookreview_detail_item_three)
    public ImageView      imageThree;
    @Bind(R.id.iv_fontbookreview_detail_item_four)
    public ImageView      imageFour;

    @Bind(R.id.tv_fontbookreview_detail_item_one)
    public TextView       textOne;
    @Bind(R.id.tv_fontbookreview_detail_item_two)
    public TextView       textTwo;
    @Bind(R.id.tv_fontbookreview_detail_item_three)
    public TextView       textThree;
    @Bind(R.id.tv_fontbookreview_detail_item_four)
    public TextView       textFour;

    /**
     * Set on every bindData call and read later by onViewClick, so a click always acts on the data
     * most recently bound to this row.
     */
    public CharacterData    reviewData;

    /**
     * These four values come from the constructor and are shared by every row this item binds.
     * They are used to build local and remote image paths and to fill the navigation bundle.
     */
    public String           fontBookId;
    public String           ossPathPrefix;
    public String           fontBookType;
    public String           fontBookName;

    /**
     * Only stores the font book values; the view fields stay unset until bindViewByQsPlugin fills
     * them.
     */
    public ReviewDetailAdapterItem(String fontBookid, String fontBookType, String fontBookName, String ossPathPrefix) {
        this.fontBookId = fontBookid;
        this.fontBookType = fontBookType;
        this.fontBookName = fontBookName;
        this.ossPathPrefix = ossPathPrefix;
    }

    /**
     * Expects the views to be bound already and data.regions to be non-null; only the individual
     * entries are null-checked here, unlike in onViewClick.
     */
    @Override
    public void bindData(CharacterData data, int position, int type) {
        this.reviewData = data;
        // Four equal squares share the screen width left after subtracting three dimension
        // resources. If those resolve to 36, 16 and 16 px on a 1080 px screen, each side is (1080
        // - 68) / 4 = 253 px. The integer division drops any remainder.
        int imageItemwidth = (AppUtils.getScreenWidth()
                - (int) QsHelper.getDimension(R.dimen.width_36)
                - (int) QsHelper.getDimension(R.dimen.width_16)
                - (int) QsHelper.getDimension(R.dimen.width_16)) / 4;
        // A single LayoutParams object is reused for all four images, so every cell gets the same
        // width and height.
        LinearLayout.LayoutParams imageItemParams = new LinearLayout.LayoutParams(imageItemwidth, imageItemwidth);
        imageThree.setLayoutParams(imageItemParams);
        imageTwo.setLayoutParams(imageItemParams);
        imageOne.setLayoutParams(imageItemParams);
        imageFour.setLayoutParams(imageItemParams);
        //处理4张图片
        if (data.regions[0] != null) {
            // Each cell is set visible or GONE on every bind, so a recycled row never keeps a cell
            // from an earlier character.
            layoutOne.setVisibility(View.VISIBLE);
            bindItemImage(imageOne, textOne, data.regionCount, data.regions[0]);
            // bindItemImage runs first and may set totalScore to 0 when no image can be fetched,
            // so that case shows, for example, "85/0分".
            textOne.setText(data.regions[0].score + "/" + data.regions[0].totalScore + "分");
        } else {
            layoutOne.setVisibility(View.GONE);
        }
        if (data.regions[1] != null) {
            // Same steps as the first cell, using regions[1] and the second set of views.
            layoutTwo.setVisibility(View.VISIBLE);
            bindItemImage(imageTwo, textTwo, data.regionCount, data.regions[1]);
            textTwo.setText(data.regions[1].score + "/" + data.regions[1].totalScore + "分");
        } else {
            layoutTwo.setVisibility(View.GONE);
        }
        if (data.regions[2] != null) {
            // Same steps as the first cell, using regions[2] and the third set of views.
            layoutThree.setVisibility(View.VISIBLE);
            bindItemImage(imageThree, textThree, data.regionCount, data.regions[2]);
            textThree.setText(data.regions[2].score + "/" + data.regions[2].totalScore + "分");
        } else {
            layoutThree.setVisibility(View.GONE);
        }
        if (data.regions[3] != null) {
            // Same steps as the first cell, using regions[3] and the fourth set of views.
            layoutFour.setVisibility(View.VISIBLE);
            bindItemImage(imageFour, textFour, data.regionCount, data.regions[3]);
            textFour.setText(data.regions[3].score + "/" + data.regions[3].totalScore + "分");
        } else {
            layoutFour.setVisibility(View.GONE);
        }

    }

    //绑定图片元素
    public final void bindItemImage(final ImageView iv, final TextView text, int regionCount, CharacterData.Region item) {
        //item.state 0 为空
        int pageIndex = regionCount;
        // The page index is the row's regionCount, which all four cells share, while the character
        // index is converted from zero-based to one-based before building the file path.
        int charIndex = item.charPosition + 1;//char index 默认是0开始的
        // This local path is used three ways: as the download destination, as the download id
        // returned to the callback, and as the tag that marks which image this cell expects.
        final String downloadedImageId = FontBookUtil.getCharImagePath(fontBookId, fontBookType, pageIndex,
                charIndex);
        // The tag is set before any asynchronous work starts, so a callback from an earlier bind
        // compares against the new path and is ignored.
        text.setTag(downloadedImageId);
        // A state of 0 marks an empty character, which gets the placeholder. Every other state
        // first looks for the local file.
        if (item.state != 0) {
            // Rebuilds the same path as downloadedImageId with the same arguments.
            String fileName = FontBookUtil.getCharImagePath(fontBookId, fontBookType, pageIndex, charIndex);
            File imgFile = new File(fileName);
            boolean exists = new File(fileName).exists();
            if (exists) {
                // Memory and disk caches are skipped so that a file replaced at the same path is
                // read again instead of being served from a cached copy.
                QsHelper.getImageHelper().noDiskCache().noMemoryCache().load(imgFile).into(iv);
            } else {
                // Only states 2 and 3 start a download. Any other non-zero state with no local
                // file keeps whatever image the view already shows and has its total score zeroed.
                if (item.state == 3 || item.state == 2) {
                    //去下载图片
                    iv.setImageResource(R.mipmap.pic_empty);
                    // The remote path is the configured prefix followed by the png name built from
                    // the same page and one-based character indices as the local path.
                    String downloadWebPath = ossPathPrefix + FontBookUtil.getPngFileName(pageIndex,
                            charIndex);
                    // The local path is passed as both the target file and the id, so presenterId
                    // in the callback equals that path.
                    OssDownloadUtil.getInstance()
                            .downloadFile(downloadWebPath, downloadedImageId, downloadedImageId,
                                    new OssDownloadUtil.OssDownloadUtilListener() {
                                        @Override
                                        public void downloadFinished(boolean success, String presenterId) {
                                            // If the tag no longer matches, the row was rebound to
                                            // another character and the result is dropped. A
                                            // failed download keeps the placeholder.
                                            if (success && text.getTag().equals(presenterId)) {
                                                // The tag check has already passed here, so the file
                                                // belongs to the character this cell currently
                                                // shows.
                                                showDownloadedImage(iv, presenterId);
                                            }
                                        }
                                    });
                } else {
                    //不能下载的情况
                    item.totalScore = 0;
                }
            }
        } else {//当前为空字符
            // Empty characters always get the placeholder, which also replaces any image left from
            // an earlier bind.
            iv.setImageResource(R.mipmap.pic_empty);
        }

    }

    /**
     * Marked to run on the main thread. It passes this item, the view and the file path to
     * LoadImageTask through QsThreadPollHelper.
     */
    @ThreadPoint(ThreadType.MAIN)
    public final void showDownloadedImage(ImageView iv, String presenterId) {
        QsThreadPollHelper.post(new LoadImageTask(this, iv, presenterId));
    }

    /**
     * presenterId is a local file path here, because it is the id passed to the download. Caches
     * are skipped for the same reason as in bindItemImage.
     */
    public void loadImageFile(ImageView iv, String presenterId) {
        QsHelper.getImageHelper().noDiskCache().noMemoryCache().load(new File(presenterId)).into(iv);
    }

    /**
     * Registered for all four image views. The id of the clicked view selects which region to
     * open.
     */
    @OnClick({R.id.iv_fontbookreview_detail_item_one, R.id.iv_fontbookreview_detail_item_two,
            R.id.iv_fontbookreview_detail_item_three, R.id.iv_fontbookreview_detail_item_four})
    @Override
    public void onViewClick(View v) {
        // For type "1" every cell shows the same instruction dialog, whichever one was clicked. No
        // character position is passed, so the practice screen opens without a selected character.
        if ("1".equals(fontBookType)) {
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_纸笔_回顾_平均成绩_单字点击);
            CommonDialog.Builder builder = CommonDialog.createBuilder();
            builder.setTitle("如何更新部分字");
            builder.setMessage("1.打印该字所在字帖页\r\n" +
                    "\r\n" +
                    "2.书写要更新的字\r\n" +
                    "\r\n" +
                    "3.扫描上传");
            // Result codes 100 and 101 come back through onItemClick. Only 100 is acted on, so
            // cancelling simply closes the dialog.
            builder.setThirdButton(100, "扫描上传");
            builder.setSecondButton(101, "取消");
            // The dialog can't be dismissed by cancelling, so the user must press one of its two
            // buttons.
            builder.setCancelable(false);
            builder.setItemClickListener(new SimpleClickListener() {
                @Override
                public void onItemClick(int resultCode) {
                    if (resultCode == 100) {
                        Bundle bundle = new Bundle();
                        bundle.putString("bundle_key_font_book_id", fontBookId);
                        bundle.putString("bundle_key_font_book_name", fontBookName);
                        bundle.putString("bundle_key_font_book_type", fontBookType);
                        // The review-detail flag is stored as the string "true", not as a boolean,
                        // in both navigation paths.
                        bundle.putString("bundle_key_font_book_from_review_detail", "true");
                        QsHelper.intent2Activity(FontBookWritePracticeDetailActivity.class, bundle);
                        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_纸笔_回顾_平均成绩_单字点击_扫描上传);
                    }
                }
            });
            builder.showInCurrentActivity();

        } else {
            // These entries are common to all four cases. Each case then adds the page and
            // character position of its own region.
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_font_book_id", fontBookId);
            bundle.putString("bundle_key_font_book_name", fontBookName);
            bundle.putString("bundle_key_font_book_type", fontBookType);
            bundle.putString("bundle_key_font_book_from_review_detail", "true");
            switch (v.getId()) {
                case R.id.iv_fontbookreview_detail_item_one:
                    // Type "0" logs the plain review event; any other type that reaches this
                    // branch logs the paper-and-pen event.
                    EventUploadUtils.uploadEvent("0".equals(fontBookType) ?
                            EventUploadUtils.EventType.练字_字帖详情_回顾_平均成绩_单字点击
                            : EventUploadUtils.EventType.练字_字帖详情_纸笔_回顾_平均成绩_单字点击);
                    // If the data or the region is missing, the click is still logged but nothing
                    // opens.
                    if (reviewData != null) {
                        if (reviewData.regions != null && reviewData.regions[0] != null) {
                            int pagePosition = reviewData.regions[0].pagePosition;
                            int charPosition = reviewData.regions[0].charPosition;
                            // Unlike bindItemImage, the raw zero-based charPosition is sent here
                            // without adding 1.
                            bundle.putInt("bundle_key_font_book_selection_page", pagePosition);
                            bundle.putInt("bundle_key_font_book_selection_position", charPosition);
                            // Logged at error level with the page and character positions being
                            // sent.
                            L.e(initTag(), "pagePosition=" + pagePosition + "  charp=" + charPosition);
                            QsHelper.intent2Activity(FontBookWritePracticeDetailActivity.class, bundle);
                        }
                    }
                    break;
                case R.id.iv_fontbookreview_detail_item_two:
                    // Same handling as the first cell, using regions[1].
                    EventUploadUtils.uploadEvent("0".equals(fontBookType) ?
                            EventUploadUtils.EventType.练字_字帖详情_回顾_平均成绩_单字点击
                            : EventUploadUtils.EventType.练字_字帖详情_纸笔_回顾_平均成绩_单字点击);
                    if (reviewData != null) {
                        if (reviewData.regions != null && reviewData.regions[1] != null) {
                            int pagePosition = reviewData.regions[1].pagePosition;
                            int charPosition = reviewData.regions[1].charPosition;
                            bundle.putInt("bundle_key_font_book_selection_page", pagePosition);
                            bundle.putInt("bundle_key_font_book_selection_position", charPosition);
                            L.e(initTag(), "pagePosition=" + pagePosition + "  charp=" + charPosition);
                            QsHelper.intent2Activity(FontBookWritePracticeDetailActivity.class, bundle);
                        }

                    }
                    break;
                case R.id.iv_fontbookreview_detail_item_three:
                    // Same handling as the first cell, using regions[2].
                    EventUploadUtils.uploadEvent("0".equals(fontBookType) ?
                            EventUploadUtils.EventType.练字_字帖详情_回顾_平均成绩_单字点击
                            : EventUploadUtils.EventType.练字_字帖详情_纸笔_回顾_平均成绩_单字点击);
                    if (reviewData != null) {
                        if (reviewData.regions != null && reviewData.regions[2] != null) {
                            int pagePosition = reviewData.regions[2].pagePosition;
                            int charPosition = reviewData.regions[2].charPosition;
                            bundle.putInt("bundle_key_font_book_selection_page", pagePosition);
                            bundle.putInt("bundle_key_font_book_selection_position", charPosition);
                            L.e(initTag(), "pagePosition=" + pagePosition + "  charp=" + charPosition);
                            QsHelper.intent2Activity(FontBookWritePracticeDetailActivity.class, bundle);
                        }

                    }
                    break;
                case R.id.iv_fontbookreview_detail_item_four:
                    // Same handling as the first cell, using regions[3].
                    EventUploadUtils.uploadEvent("0".equals(fontBookType) ?
                            EventUploadUtils.EventType.练字_字帖详情_回顾_平均成绩_单字点击
                            : EventUploadUtils.EventType.练字_字帖详情_纸笔_回顾_平均成绩_单字点击);
                    if (reviewData != null) {
                        if (reviewData.regions != null && reviewData.regions[3] != null) {
                            int pagePosition = reviewData.regions[3].pagePosition;
                            int charPosition = reviewData.regions[3].charPosition;
                            bundle.putInt("bundle_key_font_book_selection_page", pagePosition);
                            bundle.putInt("bundle_key_font_book_selection_position", charPosition);
                            L.e(initTag(), "pagePosition=" + pagePosition + "  charp=" + charPosition);
                            QsHelper.intent2Activity(FontBookWritePracticeDetailActivity.class, bundle);
                        }

                    }

                    break;
            }
        }

    }

    @Override
    public int getItemLayout() {
        // The layout is expected to contain all twelve view ids that bindViewByQsPlugin looks up.
        return R.layout.item_fontbook_review_detail;
    }

    /**
     * Runs the superclass binding first, then looks up each view by id. A field is only
     * overwritten when its view is found, so an id missing from the layout leaves that field as it
     * was.
     */
    @Override
    public void bindViewByQsPlugin(View root) {
        super.bindViewByQsPlugin(root);
        // A null root skips all lookups and listener setup.
        if (root == null) {
            return;
        }
        View layout_fontbookreview_detail_item_four = root.findViewById(R.id.layout_fontbookreview_detail_item_four);
        if (layout_fontbookreview_detail_item_four != null) {
            this.layoutFour = ((LinearLayout) layout_fontbookreview_detail_item_four);
        }
        View layout_fontbookreview_detail_item_one = root.findViewById(R.id.layout_fontbookreview_detail_item_one);
        if (layout_fontbookreview_detail_item_one != null) {
            this.layoutOne = ((LinearLayout) layout_fontbookreview_detail_item_one);
        }
        View layout_fontbookreview_detail_item_two = root.findViewById(R.id.layout_fontbookreview_detail_item_two);
        if (layout_fontbookreview_detail_item_two != null) {
            this.layoutTwo = ((LinearLayout) layout_fontbookreview_detail_item_two);
        }
        View layout_fontbookreview_detail_item_three = root.findViewById(R.id.layout_fontbookreview_detail_item_three);
        if (layout_fontbookreview_detail_item_three != null) {
            this.layoutThree = ((LinearLayout) layout_fontbookreview_detail_item_three);
        }
        View iv_fontbookreview_detail_item_three = root.findViewById(R.id.iv_fontbookreview_detail_item_three);
        if (iv_fontbookreview_detail_item_three != null) {
            this.imageThree = ((ImageView) iv_fontbookreview_detail_item_three);
        }
        View iv_fontbookreview_detail_item_two = root.findViewById(R.id.iv_fontbookreview_detail_item_two);
        if (iv_fontbookreview_detail_item_two != null) {
            this.imageTwo = ((ImageView) iv_fontbookreview_detail_item_two);
        }
        View iv_fontbookreview_detail_item_one = root.findViewById(R.id.iv_fontbookreview_detail_item_one);
        if (iv_fontbookreview_detail_item_one != null) {
            this.imageOne = ((ImageView) iv_fontbookreview_detail_item_one);
        }
        View iv_fontbookreview_detail_item_four = root.findViewById(R.id.iv_fontbookreview_detail_item_four);
        if (iv_fontbookreview_detail_item_four != null) {
            this.imageFour = ((ImageView) iv_fontbookreview_detail_item_four);
        }
        View tv_fontbookreview_detail_item_three = root.findViewById(R.id.tv_fontbookreview_detail_item_three);
        if (tv_fontbookreview_detail_item_three != null) {
            this.textThree = ((TextView) tv_fontbookreview_detail_item_three);
        }
        View tv_fontbookreview_detail_item_two = root.findViewById(R.id.tv_fontbookreview_detail_item_two);
        if (tv_fontbookreview_detail_item_two != null) {
            this.textTwo = ((TextView) tv_fontbookreview_detail_item_two);
        }
        View tv_fontbookreview_detail_item_one = root.findViewById(R.id.tv_fontbookreview_detail_item_one);
        if (tv_fontbookreview_detail_item_one != null) {
            this.textOne = ((TextView) tv_fontbookreview_detail_item_one);
        }
        View tv_fontbookreview_detail_item_four = root.findViewById(R.id.tv_fontbookreview_detail_item_four);
        if (tv_fontbookreview_detail_item_four != null) {
            this.textFour = ((TextView) tv_fontbookreview_detail_item_four);
        }
        // A single listener, built around this item, is shared by the four image views. Views that
        // were not found get no listener.
        ReviewDetailItemClickListener listener = new ReviewDetailItemClickListener(this);
        if (iv_fontbookreview_detail_item_one != null) {
            iv_fontbookreview_detail_item_one.setOnClickListener(listener);
        }
        if (iv_fontbookreview_detail_item_two != null) {
            iv_fontbookreview_detail_item_two.setOnClickListener(listener);
        }
        if (iv_fontbookreview_detail_item_three != null) {
            iv_fontbookreview_detail_item_three.setOnClickListener(listener);
        }
        if (iv_fontbookreview_detail_item_four != null) {
            iv_fontbookreview_detail_item_four.setOnClickListener(listener);
        }
    }

}
