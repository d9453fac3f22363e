/*
 * Shows the replay messages of one lesson as a pull-to-refresh list where each row is text,
 * picture, voice or video. Every request goes to the presenter's requestReLookData with the lesson
 * id: false on the first load and on refresh, true only for load-more. getItemViewType maps each
 * message's type string to an index 0–3, and getListAdapterItem turns that index into the matching
 * item class. Pausing the fragment stops the shared AudioPlayerManager.
 */
package com.prinerex.openclass.fragment;

import android.os.Bundle;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelOpenClassReLookList;
import com.prinerex.openclass.presenter.OpenClassReLookListPresenter;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

import app.ui.item2.ReLookPictureItem;
import app.ui.item2.ReLookTextItem;
import app.ui.item2.ReLookVideoItem;
import app.ui.item2.ReLookVoiceItem;
import app.core.openclass.audio.AudioPlayerManager;

@Presenter(value = OpenClassReLookListPresenter.class)
public class OpenClassReLookListFragment extends BasePullListFragment<OpenClassReLookListPresenter, ModelOpenClassReLookList.MsgModel> {

    @BindBundle("bk_lesson_id")
    public String lessonId;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Sets an opaque light grey background on the pull container and hides the vertical scroll
        // bar before the first request.
        getPtrFrameLayout().setBackgroundColor(0xfff0f0f0);
        getListView().setVerticalScrollBarEnabled(false);
        getPresenter().requestReLookData(false, lessonId);
    }

    @Override
    public void onLoad() {
        getPresenter().requestReLookData(true, lessonId);
    }

    @Override
    public void onRefresh() {
        getPresenter().requestReLookData(false, lessonId);
    }

    @Override
    public int getViewTypeCount() {
        // Must stay equal to the number of indices returned by getItemViewType, 0 through 3.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        ModelOpenClassReLookList.MsgModel model = getData().get(position);
        // A null type is replaced with an empty string on the model itself, because switching on a
        // null String throws; the empty string then falls through to text.
        if (model.type == null) model.type = "";
        // For example "audio" returns 2 and "video" returns 3; any type other than the four names
        // shown is treated as text, index 0.
        switch (model.type) {
            case "text":
                return 0;

            case "img":
                return 1;

            case "audio":
                return 2;

            case "video":
                return 3;
        }
        return 0;
    }

    @Override
    public QsListAdapterItem<ModelOpenClassReLookList.MsgModel> getListAdapterItem(int itemType) {
        switch (itemType) {
            // default sits above case 0, so any index outside 0–3 also gets a text row.
            default:
            case 0:
                return new ReLookTextItem();
            case 1:
                return new ReLookPictureItem();
            case 2:
                // The voice and video items take the lesson id; the text and picture items take no
                // arguments.
                return new ReLookVoiceItem(lessonId);
            case 3:
                return new ReLookVideoItem(lessonId);
        }
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        // A null bundle leaves lessonId unchanged.
        if (bundle == null) {
            return;
        }
        lessonId = ViewBindHelper.getString(bundle, "bk_lesson_id");
    }

    @Override
    public Object createPresenter() {
        QsPresenter<OpenClassReLookListFragment> presenter = new OpenClassReLookListPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the process-wide AudioPlayerManager instance on every pause of this fragment.
        AudioPlayerManager.getInstance().stop();
    }
}
