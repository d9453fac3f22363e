/*
 * Shows one downloadable typeface as a row. Its action button moves through download, progress and
 * use states, and the row acts as a DownloadCallback. bindData and every callback go through
 * updateView, which records the state in mCurrentDownloadState. onViewClick reads that field to
 * start a download, show a busy toast, or switch the active typeface. Callbacks are matched by id
 * against mInfo, so a row reacts only to its own typeface. Switching runs on a worker thread: it
 * clears the using flag on the database records matching IsSystemUsing, marks the chosen one,
 * posts a change event and finishes the activity.
 */
package com.prinerex.practice.adapter;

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

import app.font.core.data.TypefaceDbManager;
import app.font.core.data.TypefaceDownloadManager;
import app.font.core.data.model.TypefaceInfo;
import app.core.common.event.TypefaceChangedEvent;

import java.io.File;
import java.util.List;

public class TypefaceListAdapterItem extends QsListAdapterItem<TypefaceInfo> implements DownloadCallback {
    @Bind(R.id.pb_progress) public ProgressBar         pb_progress;
    @Bind(R.id.tv_progress) public TextView            tv_progress;
    @Bind(R.id.tv_download) public TextView            tv_download;
    @Bind(R.id.iv_typeface_name) public ImageView      iv_typeface_name;
    @Bind(R.id.vg_progress_container) public ViewGroup vg_progress_container;

    /**
     * Typeface bound to this row. It is the reference both for filtering callbacks and for click
     * actions.
     */
    public TypefaceInfo mInfo;
    /**
     * State last applied by updateView. It stays null until the first update with a bound model,
     * and it decides what a tap on the download button does.
     */
    public DownloadState mCurrentDownloadState;

    @Override public void bindData(TypefaceInfo info, int position, int allCount) {
        mInfo = info;
        // Takes the initial state and progress from the model, so a typeface that was already
        // downloaded shows its use button at once.
        updateView(info.getDownloadState(), info.getDownloadProgress());
    }

    @Override public int getItemLayout() {
        return R.layout.item_typeface_list;
    }

    @Override public void onDownloadFailed(String id, int progress, String message) {
        if (isCurrent(id)) {
            // A failure returns the row to its download button. The reported progress and message
            // are not displayed.
            updateView(DownloadState.DOWNLOAD_ERROR, 0);
        }
    }

    @Override public void onDownloadStart(String id) {
        if (isCurrent(id)) {
            // The progress group appears at 0% before any onDownloading call arrives.
            updateView(DownloadState.DOWNLOAD_ING, 0);
        }
    }

    @Override public void onDownloading(String id, int progress) {
        if (isCurrent(id)) {
            updateView(DownloadState.DOWNLOAD_ING, progress);
        }
    }

    @Override public void onDownloadComplete(String id) {
        if (isCurrent(id)) {
            // Completion forces 100. The button then reads use or in use depending on
            // mInfo.isUsing().
            updateView(DownloadState.DOWNLOAD_COMPLETE, 100);
        }
    }

    @OnClick({R.id.tv_download, R.id.vg_container}) @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_download:
                // A finished download makes the button switch the active typeface instead of
                // downloading again.
                if (mCurrentDownloadState == DownloadState.DOWNLOAD_COMPLETE) {
                    requestUsing(mInfo.getId());
                } else if (mCurrentDownloadState == DownloadState.DOWNLOAD_ING) {
                    QsToast.show("下载中...");
                } else {
                    // Every other state, such as DOWNLOAD_INIT or DOWNLOAD_ERROR, starts a
                    // download and reports a download event.
                    TypefaceDownloadManager.getInstance().startDownload(mInfo);
                    upLoadDownloadEvent();
                }
                break;
            case R.id.vg_container:
                // The detail screen gets both the typeface id and its name.
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_typeface_id", mInfo.getId());
                bundle.putString("bundle_key_typeface_name", mInfo.getName());
                QsHelper.intent2Activity(TypefaceDetailActivity.class, bundle);
                break;
        }
    }

    /**
     * 判断是否为当前字体
     */
    private boolean isCurrent(String id) {
        // A null id or an unbound row never matches, so callbacks meant for other typefaces are
        // ignored.
        if (mInfo != null && id != null) {
            return id.equals(mInfo.getId());
        }
        return false;
    }

    private void updateView(DownloadState state, int progress) {
        // With no bound model nothing changes, and mCurrentDownloadState keeps its previous value.
        if (mInfo == null) {
            return;
        }
        L.i(initTag(), "updateView........." + state + "  fontName:" + mInfo.getName() + "  fontId:" + mInfo.getId());
        mCurrentDownloadState = state;
        // Each case sets both the button and the progress group. INVISIBLE keeps the hidden view's
        // space in the layout, so the row keeps its size across states.
        switch (state) {
            case DOWNLOAD_INIT:
            case DOWNLOAD_ERROR:
                tv_download.setVisibility(View.VISIBLE);
                vg_progress_container.setVisibility(View.INVISIBLE);
                tv_download.setText("下载");
                QsHelper.getImageHelper().load(mInfo.getImageUrl()).into(iv_typeface_name);
                break;
            case DOWNLOAD_COMPLETE:
                tv_download.setVisibility(View.VISIBLE);
                vg_progress_container.setVisibility(View.INVISIBLE);
                tv_download.setText(mInfo.isUsing() ? "使用中" : "使用");

                // For the preview, the downloaded local file is used when its path is set and the
                // file exists. Otherwise the remote image URL is loaded.
                String localPath = mInfo.getLocalPath();
                if (!TextUtils.isEmpty(localPath)) {
                    File file = new File(localPath);
                    if (file.exists()) {
                        QsHelper.getImageHelper().load(file).into(iv_typeface_name);
                    } else {
                        QsHelper.getImageHelper().load(mInfo.getImageUrl()).into(iv_typeface_name);
                    }
                } else {
                    QsHelper.getImageHelper().load(mInfo.getImageUrl()).into(iv_typeface_name);
                }
                break;
            case DOWNLOAD_ING:
                tv_download.setVisibility(View.INVISIBLE);
                vg_progress_container.setVisibility(View.VISIBLE);
                QsHelper.getImageHelper().load(mInfo.getImageUrl()).into(iv_typeface_name);
                // For example, a progress of 42 shows "42%" and sets the bar to 42.
                tv_progress.setText(String.valueOf(progress + "%"));
                pb_progress.setProgress(progress);
                break;
        }
    }


    /**
     * Everything runs inside the posted Runnable, including the analytics upload, which happens
     * before the id check and so is sent even for an empty id.
     */
    @ThreadPoint(ThreadType.WORK) private void requestUsing(final String fontId) {
        QsThreadPollHelper.runOnWorkThread(new Runnable() {
            @Override public void run() {
                EventUploadUtils.upload(EventUploadUtils.EventType.字体库_下载_使用);

                if (TextUtils.isEmpty(fontId)) {
                    return;
                }
                TypefaceInfo oldTypeface = TypefaceDbManager.getInstance().findById(fontId);
                if (oldTypeface == null) {
                    return;
                }
                // If the chosen typeface is already in use, a toast is shown and the database is
                // left untouched.
                if (oldTypeface.isUsing()) {
                    QsToast.show("当前字体正在使用中");
                    return;
                }
                // Every record returned for IsSystemUsing true has its using flag cleared. They
                // are saved in one updateList call before the new typeface is marked.
                List<TypefaceInfo> oldList = TypefaceDbManager.getInstance()
                        .queryList(ModelTypefaceDao.Properties.IsSystemUsing, true);
                if (oldList != null && !oldList.isEmpty()) {
                    for (TypefaceInfo info : oldList) {
                        L.e(initTag(), "old using font......fontName:" + info.getName());
                        info.setUsing(false);
                    }
                    TypefaceDbManager.getInstance().updateList(oldList);
                }

                oldTypeface.setUsing(true);
                TypefaceDbManager.getInstance().update(oldTypeface);
                // The change event carries only the id of the newly active typeface.
                QsHelper.eventPost(new TypefaceChangedEvent(oldTypeface.getId()));

                // Closes the hosting activity once the new selection is saved and announced.
                getActivity().finish();
            }
        });
    }

    @ThreadPoint(ThreadType.HTTP) private void upLoadDownloadEvent() {
        // The analytics upload always runs. The server download report is sent only for a bound
        // model with a non-empty id, and the current time in milliseconds is passed to the HTTP
        // helper's create call.
        QsThreadPollHelper.runOnHttpThread(new Runnable() {
            @Override public void run() {
                EventUploadUtils.upload(EventUploadUtils.EventType.字体库_下载);
                if (mInfo != null && !TextUtils.isEmpty(mInfo.getId())) {
                    QsHelper.getHttpHelper().create(FontBookHttp.class, System.currentTimeMillis()).uploadTypefaceDownloadEvent(mInfo.getId());
                }
            }
        });
    }

    /**
     * Binds the annotated views and wires the click listener.
     */
    @Override public void bindViewByQsPlugin(View view) {
        // Each field is replaced only when its view is found in this layout. Both the download
        // button and the container forward taps to onViewClick.
        super.bindViewByQsPlugin(view);
        View progressBarView = view.findViewById(R.id.pb_progress);
        if (progressBarView != null) {
            pb_progress = (ProgressBar) progressBarView;
        }
        View progressTextView = view.findViewById(R.id.tv_progress);
        if (progressTextView != null) {
            tv_progress = (TextView) progressTextView;
        }
        View downloadView = view.findViewById(R.id.tv_download);
        if (downloadView != null) {
            tv_download = (TextView) downloadView;
        }
        View typefaceNameView = view.findViewById(R.id.iv_typeface_name);
        if (typefaceNameView != null) {
            iv_typeface_name = (ImageView) typefaceNameView;
        }
        View progressContainerView = view.findViewById(R.id.vg_progress_container);
        if (progressContainerView != null) {
            vg_progress_container = (ViewGroup) progressContainerView;
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                onViewClick(v);
            }
        };
        if (downloadView != null) {
            downloadView.setOnClickListener(clickListener);
        }
        View containerView = view.findViewById(R.id.vg_container);
        if (containerView != null) {
            containerView.setOnClickListener(clickListener);
        }
    }
}
