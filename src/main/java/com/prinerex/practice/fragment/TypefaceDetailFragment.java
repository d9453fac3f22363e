/*
 * Shows one downloadable typeface: its title, style, author, counts and preview tiles, plus one
 * button that moves between download, progress and use. initData asks the presenter to load
 * details for the id in the arguments and registers with the shared downloader. The presenter then
 * calls updateMyView, which stores the local record in mTypeface. Download callbacks update the
 * button only when the id matches, and onDestroyView unregisters. Pressing the button after a
 * download finishes calls requestUsing, which moves the "using" flag in the repository to this
 * typeface.
 */
package com.prinerex.practice.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseFragment;
import com.prinerex.common.download.TypefaceRepository;
import com.prinerex.common.download.TypefaceDownloader;
import com.prinerex.common.download.callback.DownloadCallback;
import com.prinerex.common.download.model.DownloadState;
import app.download.db.ModelTypeface;
import com.prinerex.common.download.model.ModelTypefaceDao;
import com.prinerex.common.event.typeface.TypefaceUsedEvent;
import com.prinerex.common.http.model.resp.TypefaceInfoResponse;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.ScreenUtils;
import com.prinerex.practice.presenter.TypefaceDetailPresenter;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.viewbind.annotation.Bind;
import com.garletix.qsbase.common.viewbind.annotation.OnClick;
import com.garletix.qsbase.common.widget.toast.QsToast;

import java.util.List;

public class TypefaceDetailFragment extends BaseFragment<TypefaceDetailPresenter> implements DownloadCallback {

    @Bind(R.id.tv_style) TextView tv_style;
    @Bind(R.id.tv_from) TextView tv_from;
    @Bind(R.id.tv_download) TextView tv_download;
    @Bind(R.id.tv_complete_count) TextView tv_complete_count;
    @Bind(R.id.tv_download_count) TextView tv_download_count;
    @Bind(R.id.vg_item_container) ViewGroup vg_item_container;
    /**
     * Stays null until updateMyView runs, and every click and callback handler checks it before
     * doing anything.
     */
    private ModelTypeface mTypeface;

    @Override public int layoutId() {
        return R.layout.fragment_typeface_detail;
    }

    @Override public void onActionBar() {
        super.onActionBar();
        Bundle bundle = getArguments();
        if (bundle != null) {
            String title = bundle.getString("bundle_key_typeface_name");
            setActivityTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title, 2);
        }
    }

    @Override public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String typefaceId = bundle.getString("bundle_key_typeface_id");
            getPresenter().loadDetail(typefaceId);
            // Registration happens only when arguments exist, while onDestroyView removes the
            // callback unconditionally.
            TypefaceDownloader.getInstance().addCallback(this);
        }
    }


    @ThreadPoint(ThreadType.MAIN)
    public void updateMyView(TypefaceInfoResponse data, ModelTypeface typeface) {
        mTypeface = typeface;

        tv_style.setText(QsHelper.getInstance().getString(R.string.style_replace, data.info.style_name));
        tv_from.setText(QsHelper.getInstance().getString(R.string.from_replace, data.info.user_name));
        tv_complete_count.setText(QsHelper.getInstance().getString(R.string.ratio_replace, ScreenUtils.getCompleteRatio(data.info.complete_count), 6886));

        tv_download_count.setText(QsHelper.getInstance().getString(R.string.download_count_replace, data.info.download_count));
        // Starts from the state stored in the local record, so a download begun earlier shows its
        // progress at once.
        updateButtonState(mTypeface.getDownloadState(), mTypeface.getProgress());

        updateItemView(data);
    }

    private void updateItemView(TypefaceInfoResponse data) {
        if(data == null || data.info == null){
            return;
        }
        setActivityTitle(data.info.ziku_name,2);
        if (data.images == null || data.images.size() <= 0 || TextUtils.isEmpty(data.info.late_data)) {
            return;
        }

        // Clears earlier rows so that a second call does not append duplicate tiles.
        vg_item_container.removeAllViews();
        List<String> images = data.images;
        // late_data holds underscore-separated names paired by index with images.
        String[] texts = data.info.late_data.trim().split("_");

        // For example, 6 names and 5 images give a total of 5, so every tile has both a name and
        // an image.
        int total = Math.min(texts.length, images.size());
        for (int i = 0; i < total; i++) {
            // Each inflated row holds four tiles, and a new row starts at i = 0, 4, 8 and so on.
            // With a total of 5, the second row fills slot 4 and hides slots 5 to 7.
            if (i % 4 == 0) {
                View innerView = View.inflate(getContext(), R.layout.item_typeface_show, null);
                vg_item_container.addView(innerView);

                setItemViewState(i, total, texts, images, innerView, R.id.vg_container_1, R.id.tv_title_1, R.id.iv_text_1);
                setItemViewState(i + 1, total, texts, images, innerView, R.id.vg_container_2, R.id.tv_title_2, R.id.iv_text_2);
                setItemViewState(i + 2, total, texts, images, innerView, R.id.vg_container_3, R.id.tv_title_3, R.id.iv_text_3);
                setItemViewState(i + 3, total, texts, images, innerView, R.id.vg_container_4, R.id.tv_title_4, R.id.iv_text_4);
            }
        }
    }

    private void setItemViewState(int position, int totalItemCount, String[] texts, List<String> images, View rootView, int viewGroupId, int textViewId, int imageViewId) {
        ViewGroup vg_container = rootView.findViewById(viewGroupId);
        if (position < totalItemCount) {
            vg_container.setVisibility(View.VISIBLE);

            TextView tv_title = rootView.findViewById(textViewId);
            ImageView iv_bg = rootView.findViewById(imageViewId);

            String itemName = texts[position];
            String imagityUrl = images.get(position);

            tv_title.setText(itemName);
            QsHelper.getInstance().getImageHelper().createRequest(getContext()).load(imagityUrl).into(iv_bg);
        } else {
            // INVISIBLE rather than GONE keeps the space, so a partial last row stays aligned with
            // full rows.
            vg_container.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The download states map to three labels, and DOWNLOAD_ING shows the progress as a
     * percentage. The label for DOWNLOAD_COMPLETE depends on whether this typeface is in use.
     */
    private void updateButtonState(DownloadState state, int progress) {
        if(mTypeface != null){
            switch (state) {
                case DOWNLOAD_INIT:
                case DOWNLOAD_ERROR:
                    tv_download.setText("下载");
                    break;

                case DOWNLOAD_ING:
                    tv_download.setText(progress + "%");
                    break;

                case DOWNLOAD_COMPLETE:
                    boolean using = mTypeface.isUsing();
                    tv_download.setText(using ? "使用中" : "使用");
                    break;
            }
        }
    }

    @OnClick(R.id.tv_download) @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_download:
                if(mTypeface != null){
                    // Starting a download also reports it to the presenter, and a tap while a
                    // download is running only shows a toast.
                    switch (mTypeface.getDownloadState()) {
                        case DOWNLOAD_INIT:
                        case DOWNLOAD_ERROR:
                            TypefaceDownloader.getInstance().download(mTypeface);
                            getPresenter().requestDownload(mTypeface.getId());
                            break;
                        case DOWNLOAD_ING:
                            QsToast.show("下载中...");
                            break;
                        case DOWNLOAD_COMPLETE:
                            requestUsing(mTypeface.getId());
                            break;
                    }
                }
                break;
        }
    }

    @ThreadPoint(ThreadType.WORK)
    private void requestUsing(String typefaceId) {
        EventUploadUtils.upload(EventUploadUtils.EventType.字体库_下载_使用);
        if (!TextUtils.isEmpty(typefaceId)) {
            ModelTypeface targetTypeface = TypefaceRepository.getInstance().getTypefaceById(typefaceId);
            if (targetTypeface != null) {
                if (targetTypeface.isUsing()) {
                    QsToast.show("当前字体正在使用中");
                } else {
                    // Every record currently marked as using is cleared and saved before the
                    // target is marked, so the target ends as the only one marked.
                    List<ModelTypeface> typefaceList = TypefaceRepository.getInstance().queryByProperty(ModelTypefaceDao.Properties.IsUsing, true);
                    if (typefaceList != null && !typefaceList.isEmpty()) {
                        for (ModelTypeface typeface : typefaceList) {
                            L.e(initTag(), "old using font......fontName:" + typeface.getName());
                            typeface.setUsing(false);
                        }
                        TypefaceRepository.getInstance().saveAll(typefaceList);
                    }
                    targetTypeface.setUsing(true);
                    TypefaceRepository.getInstance().update(targetTypeface);

                    // Listeners are told about the new typeface, and then the current activity is
                    // closed.
                    QsHelper.getInstance().eventPost(new TypefaceUsedEvent(targetTypeface.getId()));
                    QsHelper.getInstance().getScreenHelper().popActivity(QsHelper.getInstance().getScreenHelper().currentActivity());
                }
            }
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        TypefaceDownloader.getInstance().removeCallback(this);
    }

    @Override public void onDownloadStart(String typefaceId) {
        // The downloader reports every typeface, so events for other ids are ignored.
        if (mTypeface != null && typefaceId.equals(mTypeface.getId())) {
            updateButtonState(DownloadState.DOWNLOAD_ING, 0);
        }
    }

    @Override public void onDownloading(String typefaceId, int progress) {
        if (mTypeface != null && typefaceId.equals(mTypeface.getId())) {
            updateButtonState(DownloadState.DOWNLOAD_ING, progress);
        }
    }

    @Override public void onDownloadComplete(String typefaceId) {
        if (mTypeface != null && typefaceId.equals(mTypeface.getId())) {
            // The progress value does not affect the complete label, which comes from mTypeface's
            // using flag.
            updateButtonState(DownloadState.DOWNLOAD_COMPLETE, 0);
        }
    }

    @Override public void onDownloadFailed(String typefaceId, int errorCode, String message) {
        if (mTypeface != null && typefaceId.equals(mTypeface.getId())) {
            updateButtonState(DownloadState.DOWNLOAD_ERROR, 0);
        }
    }
}
