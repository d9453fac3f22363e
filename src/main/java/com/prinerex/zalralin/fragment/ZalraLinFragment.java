/*
 * Shows the user's achievement screen: a header with level, experience, collection rate and best
 * emblem, above a pull list whose rows each hold up to three emblems. Loading starts in initData,
 * which asks the presenter for achievements with isUpgrade true. When they arrive,
 * showAchievement_QsThread_0 fills the header and, because of that flag, asks for the first emblem
 * page, whose rows and raw types come back through setData and addEmblemsTypes. Scrolling to the
 * end loads further pages, and an AchievementRefreshEvent reloads only the header data. Calls
 * coming from the presenter's HTTP work go through main-thread methods that post tasks to
 * QsThreadPollHelper.
 */
package com.prinerex.zalralin.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.dialog.AchievementType;
import com.prinerex.common.dialog.AchievementUpgradeDialog;
import com.prinerex.common.http.model.resp.ModelEmblemsAchieve;
import com.prinerex.common.http.model.resp.ModelEmblemsAll;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.widget.imageview.CenterAlignmentImageView;
import com.prinerex.zalralin.presenter.ZalraLinPresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.AchievementsLoadedEvent;
import app.font.common.event.achievement.AchievementRefreshEvent;
import app.util.AppUtils;
import app.zalralin.adapter.EmblemAdapterItem;
import app.zalralin.fragment.AchievementClickListener;
import app.zalralin.fragment.AchievementEventHandler;
import app.zalralin.fragment.AddEmblemsTypesTask;
import app.zalralin.fragment.NoSupportEmblemTask;
import app.zalralin.fragment.ShowAchievementTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Presenter(ZalraLinPresenter.class)
public class ZalraLinFragment extends BasePullListFragment<ZalraLinPresenter, ModelEmblemsAll.ModelEmblem[]> {
    @Bind(R.id.iv_close) public ImageView              iv_close;
    @Bind(R.id.swipe_container) public View            swipe_container;
    @Bind(R.id.iv_user_head) public ImageView          iv_user_head;
    @Bind(R.id.img_bg) public ImageView                img_bg;
    @Bind(R.id.iv_emblem) public CenterAlignmentImageView iv_emblem;
    @Bind(R.id.tv_user_level) public TextView          tv_user_level;
    @Bind(R.id.tv_user_xp) public TextView             tv_user_xp;
    @Bind(R.id.tv_user_emblem_percent) public TextView tv_user_emblem_percent;

    /**
     * Raw emblem types from the fetched emblem pages, handed to each new EmblemAdapterItem; a
     * refresh replaces the list with the response's own list, and a load-more appends to it.
     */
    private List<ModelEmblemsAll.ModelEmblemType> mEmblemsTypes;

    /**
     * Sizes the achievement background to the area left below a strip of AppUtils.dp2px(50)
     * pixels. When that area is relatively wider than the image, the image is cut from the top to
     * the area's aspect ratio; otherwise it is shown as decoded.
     */
    private void fixScreenBg() {
        int     screenH            = AppUtils.getScreenHeight();
        int     screenW            = AppUtils.getScreenWidth();
        // Width-to-height ratio of the usable area; for example, 1080 wide and 1770 usable high
        // gives about 0.61.
        float   scaleForMe         = (float) screenW / (float) (screenH - AppUtils.dp2px(50));
        Bitmap  bitmap             = BitmapFactory.decodeResource(this.getResources(), R.mipmap.bg_achievement);
        float   scaleForBackground = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        Bitmap  newBitmap          = null;
        L.i(initTag(), "scale screen=" + scaleForMe + "    scale bg=" + scaleForBackground);
        L.i(initTag(), "screenH=" + screenH + "    screenW=" + screenW);
        L.i(initTag(), "bgH=" + bitmap.getHeight() + "    bgW=" + bitmap.getWidth());
        // With a 1000x2000 background (ratio 0.5, below 0.61), the kept height is 1000*1770/1080 =
        // 1638 in integer math, with the multiply done before the divide. When the background is
        // relatively as wide or wider, nothing is cut.
        if (scaleForMe - scaleForBackground > 0) {
            //屏幕比背景宽时，按屏幕比例裁剪背景高度
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getWidth() * (screenH - AppUtils.dp2px(50)) / screenW);
        }
        if (newBitmap != null) bitmap = newBitmap;
        img_bg.setImageBitmap(bitmap);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_home_achievement;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        fixScreenBg();


        swipe_container.setBackgroundResource(R.mipmap.bg_achievement_list);

        // Pull-to-refresh is turned off and onRefresh is empty, so the first emblem page comes
        // only from the chain started by the request below.
        closePullRefreshing();
        QsHelper.getImageHelper().load(UserConfig.getInstance().userPhotoUrl).circleCrop().into(iv_user_head);
        // true makes showAchievement_QsThread_0 request emblem page 1 once the achievements
        // arrive.
        getPresenter().getAchievements(true);
    }

    /**
     * Stores the raw types of a fetched emblem page; a load-more call appends, so it relies on an
     * earlier non-load-more call having set the list.
     */
    public void addEmblemsTypes_QsThread_1(boolean isLoadMore, ModelEmblemsAll achievements) {
        if (!isLoadMore) {
            mEmblemsTypes = achievements.info.emblems;
        } else {
            mEmblemsTypes.addAll(achievements.info.emblems);
        }
    }

    /**
     * Marked for the main thread; the arguments travel in an AddEmblemsTypesTask handed to
     * QsThreadPollHelper.post, and noSupportEmblem and showAchievement follow the same pattern.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void addEmblemsTypes(boolean isLoadMore, ModelEmblemsAll achievements) {
        QsThreadPollHelper.post(new AddEmblemsTypesTask(this, isLoadMore, achievements));
    }

    /**
     * Left empty because pull refresh is closed in initData; the list is reloaded through
     * getAllEmblems(false) after an upgrade-flagged achievement load.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoad() {
        // true fetches the presenter's current page and appends its rows.
        getPresenter().getAllEmblems(true);
    }

    @OnClick({R.id.iv_close})
    @Override
    public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                activityFinish();
                break;
        }
    }

    /**
     * Closes the screen; this is the action behind noSupportEmblem, which the presenter calls when
     * an emblem type maps to no AchievementType.
     */
    public void noSupportEmblem_QsThread_2() {
        activityFinish();
    }

    @ThreadPoint(ThreadType.MAIN)
    public void noSupportEmblem() {
        QsThreadPollHelper.post(new NoSupportEmblemTask(this));
    }

    /**
     * Fills the header from the achievement response, then shows one upgrade dialog for all
     * emblems in need_pop. A null response, info or level switches to the error view and returns
     * before any event is posted or emblems are requested.
     */
    public void showAchievement_QsThread_0(ModelEmblemsAchieve achievements, boolean isUpgrade) {
        if (achievements == null || achievements.info == null || achievements.info.level == null) {
            showErrorView();
            return;
        }

        showContentView();

        // Only the initial load passes true, so an AchievementRefreshEvent refreshes the header
        // without reloading the list.
        if (isUpgrade) {
            getPresenter().getAllEmblems(false);
        }
        QsHelper.eventPost(new AchievementsLoadedEvent());

        tv_user_level.setText(String.valueOf("LV" + achievements.info.level.curr_val));
        tv_user_xp.setText(String.valueOf(achievements.info.level.curr_exp_points + "/" + achievements.info.level.max_limit_exp_points));
        tv_user_emblem_percent.setText(String.valueOf("收集度" + achievements.info.level.emblem_rate + "%"));

        // Only the first best_show entry is shown, and the emblem image is left unchanged when its
        // type and level map to no AchievementType.
        if (achievements.info.best_show != null && achievements.info.best_show.size() > 0) {
            ModelEmblemsAll.ModelEmblem eBest = achievements.info.best_show.get(0);
            AchievementType             type  = AchievementType.getAchievementType(eBest.emblem_type, eBest.emblem_level);
            if (type != null) {
                iv_emblem.setImageResource(type.getImageResId());
                iv_emblem.setBackgroundResource(R.mipmap.bg_emblem_stand);
            }
        }

        if (achievements.info.need_pop == null || achievements.info.need_pop.size() <= 0) return;

        //弹框
        ArrayList<ModelEmblemsAll.ModelEmblem> eTypes = new ArrayList<>();
        // Flattens need_pop into one list: each type's levels are sorted ascending by numeric
        // level and stamped with the type, so a type with levels 3 and 1 adds level 1, then level
        // 3. Types with no levels are skipped, and the sort reorders the response's own lists.
        for (ModelEmblemsAll.ModelEmblemType t : achievements.info.need_pop) {
            if (t == null || t.emblem_levels == null || t.emblem_levels.size() <= 0) continue;
            // Equal levels compare as 0, and Collections.sort is stable, so they keep their server
            // order.
            Collections.sort(t.emblem_levels, (o1, o2) -> {
                if (AppUtils.parseIntSafe(o1.emblem_level) > AppUtils.parseIntSafe(o2.emblem_level)) {
                    return 1;
                } else if (AppUtils.parseIntSafe(o1.emblem_level) < AppUtils.parseIntSafe(o2.emblem_level)) {
                    return -1;
                } else {
                    return 0;
                }
            });
            for (ModelEmblemsAll.ModelEmblem eTemp : t.emblem_levels) {
                eTemp.emblem_type = t.emblem_type;
                eTypes.add(eTemp);
            }
        }
        L.i(initTag(), "新徽章数量：" + eTypes.size());
        // One dialog collects every new emblem in order; it is created for the first one, so when
        // every type was skipped no dialog is shown.
        AchievementUpgradeDialog mAchievementUpgradeDialog = null;
        for (ModelEmblemsAll.ModelEmblem eType : eTypes) {
            if (mAchievementUpgradeDialog == null) {
                mAchievementUpgradeDialog = new AchievementUpgradeDialog();
            }
            L.i(initTag(), "新徽章：" + eType.emblem_type + " =t,  l=  " + eType.emblem_level);
            mAchievementUpgradeDialog.addType(eType.emblem_type, eType.emblem_level, eType.emblem_desc);
        }
        if (mAchievementUpgradeDialog != null) {
            mAchievementUpgradeDialog.show(this);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void showAchievement(ModelEmblemsAchieve achievements, boolean isUpgrade) {
        QsThreadPollHelper.post(new ShowAchievementTask(this, achievements, isUpgrade));
    }

    @Override
    public boolean isShowBackButtonInDefaultView() {
        return true;
    }

    @Override
    public QsListAdapterItem<ModelEmblemsAll.ModelEmblem[]> getListAdapterItem(int type) {
        // Passes the field's current list object; later appends reach it, but a later refresh
        // assigns a different list to the field.
        return new EmblemAdapterItem(mEmblemsTypes);
    }

    @Override
    public void bindEventByQsPlugin() {
        EventHelper.register(this, new EventHandler[]{new AchievementEventHandler(this, AchievementRefreshEvent.class)});
    }

    @Subscribe
    public void onEvent(AchievementRefreshEvent event) {
        getPresenter().getAchievements(false);
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    /**
     * After super's binding, each view found by id replaces its field, and a missing id keeps the
     * field's earlier value. Only the close button gets the AchievementClickListener.
     */
    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;
        View closeView = view.findViewById(R.id.iv_close);
        if (closeView != null) iv_close = (ImageView) closeView;

        View swipeView = view.findViewById(R.id.swipe_container);
        if (swipeView != null) swipe_container = swipeView;

        View userHeadView = view.findViewById(R.id.iv_user_head);
        if (userHeadView != null) iv_user_head = (ImageView) userHeadView;

        View bgView = view.findViewById(R.id.img_bg);
        if (bgView != null) img_bg = (ImageView) bgView;

        View emblemView = view.findViewById(R.id.iv_emblem);
        if (emblemView != null) iv_emblem = (CenterAlignmentImageView) emblemView;

        View levelView = view.findViewById(R.id.tv_user_level);
        if (levelView != null) tv_user_level = (TextView) levelView;

        View xpView = view.findViewById(R.id.tv_user_xp);
        if (xpView != null) tv_user_xp = (TextView) xpView;

        View percentView = view.findViewById(R.id.tv_user_emblem_percent);
        if (percentView != null) tv_user_emblem_percent = (TextView) percentView;


        AchievementClickListener mAchievementClickListener = new AchievementClickListener(this);
        if (closeView != null) {
            closeView.setOnClickListener(mAchievementClickListener);
        }

    }


    @Override
    public Object createPresenter() {
        // The presenter is bound to this fragment before it is returned.
        ZalraLinPresenter mZalraLinPresenter = new ZalraLinPresenter();
        mZalraLinPresenter.initPresenter(this);
        return mZalraLinPresenter;
    }
}
