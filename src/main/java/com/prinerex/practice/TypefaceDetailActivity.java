/*
 * Shows one typeface's details and lets the user download it or make it the font in use. initData
 * reads the name and id bound from the launch bundle, asks the presenter for the detail data, and
 * registers this screen as a global download observer until onDestroy. The presenter's result
 * comes in through updateMyView, and updateMyView_QsThread_0 stores the database record in
 * mTypeface, fills the text views and button label, and builds the preview grid. Clicks and the
 * four download callbacks all act on mTypeface and do nothing while it is still null. Switching
 * the font in use runs on a work thread through requestUsing.
 */
package com.prinerex.practice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.download.callback.DownloadCallback;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.download.model.ModelTypefaceDao;
import com.prinerex.common.http.model.resp.ModelTypefaceInfo;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.practice.presenter.TypefaceDetailPresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.practice.view.TypefaceDetailClickListener;
import app.font.practice.view.TypefaceDetailUpdateViewTask;
import app.font.practice.view.TypefaceDetailUsingTask;
import app.font.dao.TypefaceDao;
import app.font.dao.TypefaceDownloadHelper;
import app.download.db.ModelTypeface;
import app.core.common.event.PracticeBookRefreshEvent;
import app.util.AppUtils;

import java.util.List;

/**
 * Implements DownloadCallback so the download helper can report progress for any typeface; each
 * callback ignores ids other than the one in mTypeface.
 */
@Presenter(TypefaceDetailPresenter.class)
public class TypefaceDetailActivity extends BaseActivity<TypefaceDetailPresenter> implements DownloadCallback {

    /**
     * Filled by bindBundleByQsPlugin; an empty name makes the action bar title fall back to the
     * app name in initData.
     */
    @BindBundle("bundle_key_typeface_name") public String typefaceName;
    @BindBundle("bundle_key_typeface_id") public String typefaceId;
    @Bind(R.id.tv_actionbar_title) public TextView tv_actionbar_title;
    @Bind(R.id.tv_style) public TextView tv_style;
    @Bind(R.id.tv_from) public TextView tv_from;
    @Bind(R.id.tv_complete_count) public TextView tv_complete_count;
    @Bind(R.id.tv_download_count) public TextView tv_download_count;
    @Bind(R.id.tv_download) public TextView tv_download;
    @Bind(R.id.vg_item_container) public ViewGroup vg_item_container;
    /**
     * Null until the first detail result is applied, so clicks on the download button before then
     * have no effect.
     */
    private ModelTypeface         mTypeface;

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    /**
     * Each lookup is null-checked, so a layout that lacks one of these views leaves that field as
     * it was instead of failing. One listener object serves both the back container and the
     * download button.
     */
    @Override
    public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        if (rootView == null) return;
        View v_tv_actionbar_title = rootView.findViewById(R.id.tv_actionbar_title);
        if (v_tv_actionbar_title != null) this.tv_actionbar_title = (TextView) v_tv_actionbar_title;
        View v_tv_style = rootView.findViewById(R.id.tv_style);
        if (v_tv_style != null) this.tv_style = (TextView) v_tv_style;
        View v_tv_from = rootView.findViewById(R.id.tv_from);
        if (v_tv_from != null) this.tv_from = (TextView) v_tv_from;
        View v_tv_complete_count = rootView.findViewById(R.id.tv_complete_count);
        if (v_tv_complete_count != null) this.tv_complete_count = (TextView) v_tv_complete_count;
        View v_tv_download_count = rootView.findViewById(R.id.tv_download_count);
        if (v_tv_download_count != null) this.tv_download_count = (TextView) v_tv_download_count;
        View v_tv_download = rootView.findViewById(R.id.tv_download);
        if (v_tv_download != null) this.tv_download = (TextView) v_tv_download;
        View v_vg_item_container = rootView.findViewById(R.id.vg_item_container);
        if (v_vg_item_container != null) this.vg_item_container = (ViewGroup) v_vg_item_container;
        TypefaceDetailClickListener onClickListener = new TypefaceDetailClickListener(this);
        View v_vg_actionbar_left_container = rootView.findViewById(R.id.vg_actionbar_left);
        if (v_vg_actionbar_left_container != null)
            v_vg_actionbar_left_container.setOnClickListener(onClickListener);
        if (v_tv_download != null) v_tv_download.setOnClickListener(onClickListener);
    }

    /**
     * A null bundle returns early and leaves both ids as they were; the presenter is then asked
     * for whatever typefaceId holds.
     */
    @Override public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) return;
        this.typefaceName = ViewBindHelper.getString(bundle, "bundle_key_typeface_name");
        this.typefaceId = ViewBindHelper.getString(bundle, "bundle_key_typeface_id");
    }

    /**
     * The presenter is bound to this activity before it is returned, so getPresenter() calls in
     * initData can reach the view.
     */
    @Override public Object createPresenter() {
        TypefaceDetailPresenter presenter = new TypefaceDetailPresenter();
        presenter.initPresenter(this);
        return presenter;
    }


    @Override public int layoutId() {
        return R.layout.fragment_typeface_detail;
    }

    /**
     * The title is set before the request goes out. The observer is registered here, but its
     * callbacks only take effect once mTypeface is set.
     */
    @Override public void initData(Bundle bundle) {
        super.initData(bundle);
        tv_actionbar_title.setText(TextUtils.isEmpty(typefaceName) ? getString(R.string.app_name): typefaceName);
        getPresenter().requestTypefaceDetailData(typefaceId);
        TypefaceDownloadHelper.getInstance().addGlobalObserver(this);
    }

    /**
     * Unregisters before super.onDestroy so the helper stops calling back into a finished screen.
     */
    @Override public void onDestroy() {
        TypefaceDownloadHelper.getInstance().removeGlobalObserver(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread by annotation and hands both values, with this activity, to
     * TypefaceDetailUpdateViewTask through QsThreadPollHelper.post.
     */
    @ThreadPoint(ThreadType.MAIN) public void updateMyView(ModelTypefaceInfo resp, ModelTypeface dbValue) {
        QsThreadPollHelper.post(new TypefaceDetailUpdateViewTask(this, resp,dbValue));
    }

    /**
     * dbValue is stored first because updateButtonState returns early while mTypeface is null.
     * Both dbValue and resp.info are dereferenced directly here, so neither may be null, even
     * though updateItemView checks resp.info later.
     */
    public void updateMyView_QsThread_0(ModelTypefaceInfo resp, ModelTypeface dbValue) {
        this.mTypeface = dbValue;
        tv_style.setText(QsHelper.getString(R.string.style_replace, resp.info.style_name));
        tv_from.setText(QsHelper.getString(R.string.from_replace, resp.info.user_name));
        // complete_count is parsed with parseIntSafe and passed with a fixed value as the second
        // format argument of the ratio string.
        tv_complete_count.setText(QsHelper.getString(R.string.ratio_replace, AppUtils.parseIntSafe(resp.info.complete_count), 6886));
        tv_download_count.setText(QsHelper.getString(R.string.download_count_replace, resp.info.download_count));
        updateButtonState(mTypeface.getDownloadState(), mTypeface.getDownloadProgress());
        updateItemView(resp);
    }

    /**
     * Fills one of the four cells in a preview row. An index at or past listSize makes the cell
     * INVISIBLE rather than GONE, so it keeps its space and a short last row lines up with the
     * full rows above it.
     */
    private void setItemViewState(int index, int listSize, String[] titles, List<String> pics, View rootView, int vgId, int titleId, int picId) {
        ViewGroup vg_container = rootView.findViewById(vgId);
        if (index < listSize) {
            vg_container.setVisibility(View.VISIBLE);
            TextView tv_title = rootView.findViewById(titleId);
            ImageView iv_pic = rootView.findViewById(picId);
            tv_title.setText(titles[index]);
            QsHelper.getImageHelper().load(pics.get(index)).into(iv_pic);
        } else {
            vg_container.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps a download state to the button label. Only DOWNLOAD_ING shows the progress: 42 becomes
     * "42%". A completed download shows one of two labels depending on isSystemUsing. A state not
     * listed leaves the label unchanged.
     */
    private void updateButtonState(DownloadState state, int progress) {
        if (mTypeface == null) return;
        switch (state) {
            case DOWNLOAD_INIT:
            case DOWNLOAD_ERROR:
                tv_download.setText("下载");
                break;
            case DOWNLOAD_ING:
                tv_download.setText(progress + "%");
                break;
            case DOWNLOAD_COMPLETE:
                boolean isSystemUsing = mTypeface.isSystemUsing();
                tv_download.setText(isSystemUsing ? "使用中" : "使用");
                break;
        }
    }

    /**
     * The title is set with content state 2 before the images are checked. Missing images or empty
     * late_data returns before removeAllViews, so an earlier grid stays on screen.
     */
    private void updateItemView(ModelTypefaceInfo resp) {
        if (resp != null && resp.info != null) {
            setActivityTitle(resp.info.ziku_name, 2);
            if (resp.images == null || resp.images.size() <= 0 || TextUtils.isEmpty(resp.info.late_data)) {
                return;
            }
            vg_item_container.removeAllViews();
            List<String> pics = resp.images;
            // Titles come from late_data split on "_" after trimming, and only min(titles,
            // pictures) items are shown. Example: "a_b_c_d_e" with 6 pictures gives listSize 5.
            // i=0 fills cells 0–3 of the first row, and i=4 fills cell 4 of a second row and hides
            // the other three.
            String[] titles = resp.info.late_data.trim().split("_");
            int listSize = Math.min(titles.length, pics.size());
            for (int i = 0; i < listSize; ++i) {
                // A new row is inflated only on multiples of 4, since each row holds four items.
                if (i % 4 == 0) {
                    View rootView = View.inflate(getContext(), R.layout.item_typeface_show, null);
                    vg_item_container.addView(rootView);
                    setItemViewState(i, listSize, titles, pics, rootView, R.id.vg_container_1, R.id.tv_title_1, R.id.iv_text_1);
                    setItemViewState(i + 1, listSize, titles, pics, rootView, R.id.vg_container_2, R.id.tv_title_2, R.id.iv_text_2);
                    setItemViewState(i + 2, listSize, titles, pics, rootView, R.id.vg_container_3, R.id.tv_title_3, R.id.iv_text_3);
                    setItemViewState(i + 3, listSize, titles, pics, rootView, R.id.vg_container_4, R.id.tv_title_4, R.id.iv_text_4);
                }
            }
        }
    }

    @Override @OnClick({R.id.vg_actionbar_left, R.id.tv_download}) public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.tv_download:
                if (mTypeface == null) return;
                // Acts on the stored download state of mTypeface. It does not use the state last
                // passed to updateButtonState.
                switch (mTypeface.getDownloadState()) {
                    case DOWNLOAD_INIT:
                    case DOWNLOAD_ERROR:
                        // Starts the download, then reports an event with the id. Progress then
                        // arrives through the onDownload callbacks below.
                        TypefaceDownloadHelper.getInstance().requestDownload(mTypeface);
                        getPresenter().upLoadDownloadEvent(mTypeface.getId());
                        break;
                    case DOWNLOAD_ING:
                        QsToast.show("下载中...");
                        break;
                    case DOWNLOAD_COMPLETE:
                        // Only a completed download can be made the font in use.
                        requestUsing(mTypeface.getId());
                        break;
                }

                break;
            case R.id.vg_actionbar_left:
                activityFinish();
                break;
        }
    }

    /**
     * Hands the id, with this activity, to TypefaceDetailUsingTask on a work thread.
     */
    @ThreadPoint(ThreadType.WORK)
    private void requestUsing(String typeFaceId) {
        QsThreadPollHelper.runOnWorkThread(new TypefaceDetailUsingTask(this,typeFaceId));
    }

    /**
     * The event is uploaded before the id is checked, so it is recorded even for an empty id. The
     * local mTypeface shadows the field and is reloaded from the DAO, so the in-use flag comes
     * from stored data, not from the screen's copy.
     */
    public void requestUsing_QsThread_1(String typeFaceId) {
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.字体库_下载_使用);
        if (TextUtils.isEmpty(typeFaceId)) return;
        ModelTypeface mTypeface = TypefaceDao.getInstance().queryById(typeFaceId);
        if (mTypeface == null) return;

        if (mTypeface.isSystemUsing()) {
            QsToast.show("当前字体正在使用中");
            return;
        }
        // Clears the flag on every record currently marked in use and writes them back in one
        // batch before the new one is flagged. That leaves a single flagged record when no other
        // writer runs at the same time.
        List<ModelTypeface> oldUsing = TypefaceDao.getInstance().queryBy(ModelTypefaceDao.Properties.IsSystemUsing, true);
        if (oldUsing != null && !oldUsing.isEmpty()) {
            for (ModelTypeface typeface : oldUsing) {
                L.e(initTag(), "old using font......fontName:" + typeface.getName());
                typeface.setSystemUsing(false);
            }
            TypefaceDao.getInstance().replaceAllIterable(oldUsing);
        }
        mTypeface.setSystemUsing(true);
        TypefaceDao.getInstance().replace(mTypeface);

        // The refresh event carries the new typeface id; the screen then closes.
        QsHelper.eventPost(new PracticeBookRefreshEvent(mTypeface.getId()));

        activityFinish();
    }

    /**
     * id.equals is called on the incoming id, so the helper must pass a non-null id. Start shows
     * "0%".
     */
    @Override public void onDownloadStart(String id) {
        if (mTypeface != null && id.equals(mTypeface.getId()))
            updateButtonState(DownloadState.DOWNLOAD_ING, 0);
    }

    @Override public void onDownloading(String id, int progress) {
        if (mTypeface != null && id.equals(mTypeface.getId()))
            updateButtonState(DownloadState.DOWNLOAD_ING, progress);
    }

    /**
     * The progress argument is ignored here; for a completed state the label depends only on
     * isSystemUsing.
     */
    @Override public void onDownloadComplete(String id) {
        if (mTypeface != null && id.equals(mTypeface.getId()))
            updateButtonState(DownloadState.DOWNLOAD_COMPLETE, 0);
    }

    /**
     * A failure puts back the same label as a fresh, not-yet-downloaded state; the reported
     * progress and message are not shown.
     */
    @Override public void onDownloadFailed(String id, int progress, String errorMsg) {
        if (mTypeface != null && id.equals(mTypeface.getId()))
            updateButtonState(DownloadState.DOWNLOAD_ERROR, 0);
    }
}
