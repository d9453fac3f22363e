/*
 * Pull-to-refresh list of background music loaded through MusicListPresenter, with the preselected
 * id from the BK_MUSIC_ID argument or UserConfig. Tapping a track's progress area selects it if it
 * is downloaded or is one of the ids "0" or "-1"; otherwise it asks MusicDownloadHelper to
 * download it. Selecting saves the id to UserConfig, posts MusicSelectedEvent, plays the unzipped
 * music and closes the fragment. Each adapter item is added as a global download observer and
 * removed in onDestroyView.
 */
package com.prinerex.function.writing.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.download.callback.DownloadCallback;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.writing.presenter.MusicListPresenter;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;

import androidx.fragment.app.FragmentTransaction;

import app.font.dao.MusicDownloadHelper;
import app.download.db.ModelMusic;
import app.core.common.event.MusicSelectedEvent;
import app.util.MusicPlayerHelper;
import app.writing.handler.MusicListClickListener;
import app.font.ui.list.MusicListItem;
import app.bootstrap.ResultHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 选配乐
 */
@Presenter(value = MusicListPresenter.class)
public class MusicListFragment extends BasePullListFragment<MusicListPresenter, ResultHolder<ModelMusic>> {
    /**
     * Adapter items registered with MusicDownloadHelper. They are kept here so onDestroyView can
     * remove every one.
     */
    private final ArrayList<DownloadCallback> observerList = new ArrayList<>();
    private String selectedId;

    /**
     * Each call creates and registers a new item, so observers build up until onDestroyView.
     */
    @Override @NonNull public QsListAdapterItem<ResultHolder<ModelMusic>> getListAdapterItem(int listItemType) {
        MusicListItem item = new MusicListItem(this);
        MusicDownloadHelper.getInstance().addGlobalObserver(item);
        observerList.add(item);
        return item;
    }

    @Override public int layoutId() {
        return R.layout.fragment_music_list;
    }

    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        initListView(view);
    }


    private void initListView(View view) {
        if (view == null) return;
        MusicListClickListener clickListener = new MusicListClickListener(this);
        View backBtn = view.findViewById(R.id.iv_back);
        if (backBtn != null) {
            backBtn.setOnClickListener(clickListener);
        }
    }

    @Override public Object createPresenter() {
        QsPresenter<MusicListFragment> presenter = new MusicListPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // The BK_MUSIC_ID argument overrides the id saved in UserConfig.
        selectedId = UserConfig.getInstance().selectedMusicId;
        if (bundle != null) {
            selectedId = bundle.getString("BK_MUSIC_ID", selectedId);
        }
        // Initial load and refresh pass false; onLoad is the only caller that passes true.
        getPresenter().requestMusicListData(false, selectedId);
    }

    @Override public void onRefresh() {
        getPresenter().requestMusicListData(false, selectedId);
    }

    @Override public void onLoad() {
        getPresenter().requestMusicListData(true, selectedId);
    }

    @Override public boolean interceptBackPressed() {
        return true;
    }

    @Override public int onLoadTriggerCondition() {
        return 0;
    }

    @Override public boolean isOpenViewState() {
        return true;
    }

    @Override public int viewStateInAnimationId() {
        return 0;
    }

    @Override public int viewStateOutAnimationId() {
        return 0;
    }

    @Override @OnClick(R.id.iv_back) public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // The view's tag holds the item position. It is checked against a copy of the data and
            // the click is ignored when out of range.
            case R.id.vg_progress_container:
                int position = (int) v.getTag();
                List<ResultHolder<ModelMusic>> data = copyData();
                if (position < 0 || position >= data.size()) {
                    return;
                }
                ResultHolder<ModelMusic> rs = data.get(position);
                String musicId = rs.value.getId();
                // The ids "0" and "-1" are selected directly, without any download state check.
                if ("0".equals(musicId) || "-1".equals(musicId)) {
                    displayMusic(rs.value);
                    break;
                }
                if (rs.value.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) { //选择配乐
                    displayMusic(rs.value);
                } else {
                    // After the download is requested, the data is set again so the row redraws
                    // with its changed state.
                    MusicDownloadHelper.getInstance().requestDownload(rs.value);
                    setData(data);
                }
                break;
        }
    }

    /**
     * Sets success only on the entry whose id matches, clearing the others. UserConfig is
     * committed only when the id changed.
     */
    private void displayMusic(ModelMusic model) {
        List<ResultHolder<ModelMusic>> data = getData();
        for (int i = 0; i < data.size(); i++) {
            ResultHolder<ModelMusic> rs = data.get(i);
            rs.success = rs.value.getId().equals(model.getId());
        }

        if (!model.getId().equals(UserConfig.getInstance().selectedMusicId)) {
            UserConfig.getInstance().selectedMusicId = model.getId();
            UserConfig.getInstance().commit();
        }
        selectedId = model.getId();
        QsHelper.eventPost(new MusicSelectedEvent(model.getId()));
        MusicPlayerHelper.getInstance().playMusicFile(model.getUnzipDir());
        onBackPressed();
    }

    @Override public void onBackPressed() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            FragmentTransaction aWrapper = fm.beginTransaction();
            aWrapper.setCustomAnimations(R.anim.bottom_in_fast, R.anim.bottom_out_fast);
            aWrapper.remove(this).commitAllowingStateLoss();
        }
    }

    @Override public void onDestroyView() {
        L.i(initTag(), "onDestroyView.........removeGlobeDownloadObserver");
        // Removes the observers before the view is torn down, so download progress stops reaching
        // item views that are gone.
        for (DownloadCallback callback : observerList) {
            MusicDownloadHelper.getInstance().removeGlobalObserver(callback);
        }
        super.onDestroyView();
    }

}
