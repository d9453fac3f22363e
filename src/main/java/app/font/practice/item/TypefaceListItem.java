/*
 * Draws one typeface row whose download text, progress bar and preview image follow the typeface's
 * download state, and acts on taps. bindData and each DownloadCallback method go through
 * updateView, which records the state in downloadState; the callbacks first check the typeface id
 * against the bound row. On the download text, onViewClick reads downloadState and either switches
 * the font in use on a work thread through TypefaceUseRunnable, or requests a download and uploads
 * statistics on an HTTP thread through TypefaceDownloadEventRunnable. A tap on the row opens the
 * typeface detail screen instead.
 */
package app.font.practice.item;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.download.callback.DownloadCallback;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.download.model.ModelTypefaceDao;
import com.prinerex.common.http.FontBookHttp;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.practice.TypefaceDetailActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.dao.TypefaceDao;
import app.font.dao.TypefaceDownloadHelper;
import app.download.db.ModelTypeface;
import app.core.common.event.PracticeBookRefreshEvent;

import java.io.File;
import java.util.List;

public class TypefaceListItem extends QsListAdapterItem<ModelTypeface> implements DownloadCallback {

    @Bind(R.id.iv_typeface_name) public ImageView  typefaceImage;
    @Bind(R.id.tv_download) public TextView    downloadText;
    @Bind(R.id.vg_progress_container) public ViewGroup progressContainer;
    @Bind(R.id.tv_progress) public TextView    progressText;
    @Bind(R.id.pb_progress) public ProgressBar progressBar;

    /**
     * Bound model, set by bindData; while it is null, updateView returns early and
     * isCurrentTypeface is false.
     */
    public ModelTypeface typeface;
    /**
     * State last drawn by updateView; it is null before that, and onViewClick treats null like not
     * downloaded.
     */
    public DownloadState downloadState;

    @Override
    public void bindData(ModelTypeface data, int position, int listSize) {
        typeface = data;
        // The model's own stored state and progress decide the first drawing.
        updateView(data.getDownloadState(), data.getDownloadProgress());
    }

    /**
     * Download callbacks arrive for any typeface. Only those whose id equals this row's getId
     * update it, and a null id or unbound row never matches.
     */
    public final boolean isCurrentTypeface(String id) {
        return typeface != null && id != null && id.equals(typeface.getId());
    }

    //使用这个字体
    public void useTypeface(String typefaceId) {
        // The use event is sent before the checks, so it counts taps even when nothing changes.
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.字体库_下载_使用);

        if (TextUtils.isEmpty(typefaceId)) return;

        // The record is read again from the database by id rather than taken from the bound row.
        ModelTypeface oldTypeface = TypefaceDao.getInstance().queryById(typefaceId);
        if (oldTypeface == null) return;

        if (oldTypeface.isSystemUsing()) {
            QsToast.show("当前字体正在使用中");
            return;
        }

        // Every record flagged in use is cleared and saved before the chosen one is flagged, so
        // afterwards the chosen record is the only one flagged.
        List<ModelTypeface> list = TypefaceDao.getInstance()
                .queryBy(ModelTypefaceDao.Properties.IsSystemUsing, true);
        if (list != null && !list.isEmpty()) {
            // The loop variable hides the typeface field, which stays unchanged.
            for (ModelTypeface typeface : list) {
                L.e(initTag(), "old using font......fontName:" + typeface.getName());
                typeface.setSystemUsing(false);
            }
            TypefaceDao.getInstance().replaceAllIterable(list);
        }

        oldTypeface.setSystemUsing(true);
        TypefaceDao.getInstance().replace(oldTypeface);
        // Listeners get the new font's id, and then the hosting activity closes.
        QsHelper.eventPost(new PracticeBookRefreshEvent(oldTypeface.getId())); //使用新字体，进行刷新
        getActivity().finish();
    }

    //上传字体下载事件，作为统计
    public void uploadDownloadEvent() {
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.字体库_下载);

        // The generic event is sent even without an id; the server call needs a non-empty id.
        if (typeface == null || TextUtils.isEmpty(typeface.getId())) return;
        QsHelper.getHttpHelper().create(FontBookHttp.class).uploadTypefaceDownloadEvent(typeface.getId());
    }

    public final void updateView(DownloadState state, int progress) {
        // Until a model is bound, nothing is drawn and downloadState is not changed.
        if (typeface == null) return;

        L.i(initTag(), "updateView........." + state + "  fontName:" + typeface.getName() + "  fontId:" + typeface.getId());

        downloadState = state;
        // States not listed leave the views as they were, though downloadState still takes the new
        // value.
        switch (state) {
            case DOWNLOAD_INIT:
            case DOWNLOAD_ERROR:
                downloadText.setVisibility(View.VISIBLE);
                progressContainer.setVisibility(View.INVISIBLE);
                downloadText.setText("下载");
                QsHelper
                        .getImageHelper()
                        .load(typeface.getImageUrl())
                        .into(typefaceImage);
                break;

            case DOWNLOAD_COMPLETE:
                downloadText.setVisibility(View.VISIBLE);
                progressContainer.setVisibility(View.INVISIBLE);
                // A downloaded font reads "使用中" if it is the one in use and "使用" otherwise; a tap
                // on it then switches fonts through onViewClick.
                downloadText.setText(typeface.isSystemUsing() ? "使用中" : "使用");

                //图片本地路径
                String imagePath = typeface.getImagePath();
                if (!TextUtils.isEmpty(imagePath)) {
                    File file = new File(imagePath);
                    if (file.exists()) {
                        QsHelper
                                .getImageHelper()
                                .load(file)
                                .into(typefaceImage);
                        // This break skips the remote image load below when the local file exists;
                        // a missing or empty path falls through to the URL.
                        break;
                    }
                }

                QsHelper
                        .getImageHelper()
                        .load(typeface.getImageUrl())
                        .into(typefaceImage);

                break;

            case DOWNLOAD_ING:
                downloadText.setVisibility(View.INVISIBLE);
                progressContainer.setVisibility(View.VISIBLE);

                QsHelper
                        .getImageHelper()
                        .load(typeface.getImageUrl())
                        .into(typefaceImage);

                // For progress 42, the label reads "42%" and the bar is set to 42.
                progressText.setText(String.valueOf(progress + "%"));
                progressBar.setProgress(progress);
                break;
        }
    }

    @Override
    public void onDownloadComplete(String typefaceId) {
        // Completion is drawn with progress 100; ids of other rows are ignored here and in the
        // callbacks below.
        if (isCurrentTypeface(typefaceId)) updateView(DownloadState.DOWNLOAD_COMPLETE, 100);
    }

    @Override
    public void onDownloadFailed(String typefaceId, int errorCode, String msg) {
        // A failure shows the download text again with progress 0, so a tap on it requests the
        // download again.
        if (isCurrentTypeface(typefaceId)) updateView(DownloadState.DOWNLOAD_ERROR, 0);
    }

    @Override
    public void onDownloadStart(String typefaceId) {
        if (isCurrentTypeface(typefaceId)) updateView(DownloadState.DOWNLOAD_ING, 0);
    }

    @Override
    public void onDownloading(String typefaceId, int progress) {
        if (isCurrentTypeface(typefaceId)) updateView(DownloadState.DOWNLOAD_ING, progress);
    }

    @Override
    @OnClick({R.id.tv_download, R.id.vg_container})
    public void onViewClick(View v) {
        switch (v.getId()) {

            case R.id.tv_download:
                // COMPLETE switches fonts, ING only shows a toast, and INIT, ERROR or no state yet
                // requests a download.
                if (downloadState == DownloadState.DOWNLOAD_COMPLETE) {
                    //使用
                    useTypefaceAsync(typeface.getId());
                } else if (downloadState == DownloadState.DOWNLOAD_ING) {
                    QsToast.show("下载中...");
                } else {
                    //下载
                    TypefaceDownloadHelper.getInstance().requestDownload(typeface);
                    // The statistics upload runs on an HTTP thread, not the click thread.
                    uploadDownloadEventAsync();
                }

                break;

            case R.id.vg_container:
                Bundle bundle = new Bundle();
                // The detail screen gets the typeface id and name.
                bundle.putString("bundle_key_typeface_id", typeface.getId());
                bundle.putString("bundle_key_typeface_name", typeface.getName());
                QsHelper.intent2Activity(TypefaceDetailActivity.class, bundle);
                break;
        }
    }

    @Override
    public void bindViewByQsPlugin(View itemView) {
        super.bindViewByQsPlugin(itemView);
        if (itemView == null) return;
        View v;
        v = itemView.findViewById(R.id.iv_typeface_name);
        // Each field is set only when its view is found.
        if (v != null) typefaceImage = (ImageView) v;

        v = itemView.findViewById(R.id.tv_download);
        if (v != null) downloadText = (TextView) v;

        v = itemView.findViewById(R.id.vg_progress_container);
        if (v != null) progressContainer = (ViewGroup) v;

        v = itemView.findViewById(R.id.tv_progress);
        if (v != null) progressText = (TextView) v;

        v = itemView.findViewById(R.id.pb_progress);
        if (v != null) progressBar = (ProgressBar) v;

        // One listener serves both the download text and the row, so after a tap on one, a tap on
        // the other within 500 ms is dropped.
        TypefaceClickListener clickListener = new TypefaceClickListener(this);
        if (downloadText != null) downloadText.setOnClickListener(clickListener);
        v = itemView.findViewById(R.id.vg_container);
        if (v != null) v.setOnClickListener(clickListener);
    }

    @ThreadPoint(ThreadType.WORK)
    public final void useTypefaceAsync(String typefaceId) {
        // useTypeface queries and writes through TypefaceDao, so it runs on a work thread.
        QsThreadPollHelper.runOnWorkThread(new TypefaceUseRunnable(this, typefaceId));
    }

    @ThreadPoint(ThreadType.HTTP)
    public final void uploadDownloadEventAsync() {
        QsThreadPollHelper.runOnHttpThread(new TypefaceDownloadEventRunnable(this));
    }


    @Override
    public int getItemLayout() {
        return R.layout.item_typeface_list;
    }
}
