/*
 * Loads achievement data and emblem pages over HTTP and turns each page into rows for the
 * fragment's list. Each fetch runs as a task on the HTTP thread and hands its result to the
 * fragment's main-thread methods. An emblem page is reduced to one summary emblem per type and
 * then packed into rows of three; a page with an unsupported type makes the fragment close. The
 * page field holds the page the next load-more asks for.
 */
package com.prinerex.zalralin.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.dialog.AchievementType;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelEmblemsAchieve;
import com.prinerex.common.http.model.resp.ModelEmblemsAll;
import com.prinerex.zalralin.fragment.ZalraLinFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.HomeBookEvent;
import app.util.AppUtils;
import app.zalralin.presenter.GetAchievementsTask;
import app.zalralin.presenter.GetAllEmblemsTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ZalraLinPresenter extends FontWriterPresenter<ZalraLinFragment> {
    /**
     * One-based page of the emblem list. It advances after each successful load-more fetch, and
     * a successful refresh sets it to the page after the first.
     */
    private int page = 1;

    /**
     * Packs emblems into rows of three, in order; a short last row keeps null slots. So 7 emblems
     * give rows [0,1,2], [3,4,5] and [6,null,null], and an empty list gives no rows.
     */
    private ArrayList<ModelEmblemsAll.ModelEmblem[]> getShowData( ArrayList<ModelEmblemsAll.ModelEmblem> e) {
        ArrayList<ModelEmblemsAll.ModelEmblem[]> eeAll  = new ArrayList<>();
        ModelEmblemsAll.ModelEmblem[]            ee     = new ModelEmblemsAll.ModelEmblem[3];
        for (int i = 0; i < e.size(); i++) {
            // A row is added when its third slot fills, or earlier when the current item is the
            // last one.
            if (i % 3 == 0) {
                //第一个
                ee = new ModelEmblemsAll.ModelEmblem[3];
                ee[0] = e.get(i);
                if (i == e.size() - 1) {
                    eeAll.add(ee);
                }
            } else if (i % 3 == 1) {
                //第二个
                ee[1] = e.get(i);
                if (i == e.size() - 1) {
                    eeAll.add(ee);
                }
            } else if (i % 3 == 2) {
                //第三个
                ee[2] = e.get(i);
                eeAll.add(ee);
            }

        }


        return eeAll;
    }

    /**
     * Builds one summary emblem per type, showing the highest owned level above the lowest, or
     * else the lowest level. Every level entry is also stamped with its type. If a type maps to no
     * AchievementType, the fragment is told to close, a HomeBookEvent is posted and the emblems
     * built so far are returned.
     */
    private ArrayList<ModelEmblemsAll.ModelEmblem> getShowEmblems( List<ModelEmblemsAll.ModelEmblemType> types) {
        ArrayList<ModelEmblemsAll.ModelEmblem> emblems = new ArrayList<>();

        if (types != null && types.size() > 0) {
            int eI = 0;
            for (ModelEmblemsAll.ModelEmblemType t : types) {
                ModelEmblemsAll.ModelEmblem eTemp = new ModelEmblemsAll.ModelEmblem();
                eTemp.emblem_type = t.emblem_type;
                // eI counts from 0 within this call and grows only after an emblem is added, so it
                // equals the emblem's position in the returned list.
                eTemp.emblemTypeIndex = eI;

                // Ascending numeric order makes get(0) the lowest level, which is the starting
                // point for the summary.
                Collections.sort(t.emblem_levels, new Comparator<ModelEmblemsAll.ModelEmblem>() {
                    @Override
                    public int compare(ModelEmblemsAll.ModelEmblem o1, ModelEmblemsAll.ModelEmblem o2) {
                        if (AppUtils.parseIntSafe(o1.emblem_level) > AppUtils.parseIntSafe(o2.emblem_level)) {
                            return 1;
                        } else if (AppUtils.parseIntSafe(o1.emblem_level) < AppUtils.parseIntSafe(o2.emblem_level)) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });


                eTemp.emblem_level = t.emblem_levels.get(0).emblem_level;
                eTemp.is_owned = t.emblem_levels.get(0).is_owned;
                eTemp.emblem_state = t.emblem_levels.get(0).emblem_state;
                eTemp.emblem_name = t.emblem_levels.get(0).emblem_name;

                // For example, levels 1 (owned), 2 (owned) and 3 (not owned) start at 1, move to 2
                // and skip 3, giving level 2.
                for (ModelEmblemsAll.ModelEmblem eee : t.emblem_levels) {
                    eee.emblem_type = t.emblem_type;
                    if (eee.isOwned()) {
                        //有等级
                        if (AppUtils.parseIntSafe(eee.emblem_level) > AppUtils.parseIntSafe(eTemp.emblem_level)) {
                            eTemp.emblem_level = eee.emblem_level;
                            eTemp.emblem_name = eee.emblem_name;
                            eTemp.is_owned = eee.is_owned;
                            eTemp.emblem_state = eee.emblem_state;
                        }
                    }
                }
                L.e(initTag(), "eTemp.emblem_type=" + eTemp.emblem_type + "    eTemp.emblem_level=" + eTemp.emblem_level);


                // Unknown emblems get the generic image without an AchievementType lookup.
                if (eTemp.isUnknown()) {
                    eTemp.resId = AchievementType.未知徽章.getImageResId();
                    emblems.add(eTemp);
                } else {

                    AchievementType mType = AchievementType.getAchievementType(eTemp.emblem_type, eTemp.emblem_level);

                    if (mType == null) {
                        //不支持的徽章类型，关闭页面
                        getView().noSupportEmblem();
                        QsHelper.eventPost(new HomeBookEvent());
                        return emblems;
                    }
                    eTemp.resId = mType.getImageResId();

                    emblems.add(eTemp);
                }

                eI++;


            }

        }
        return emblems;
    }

    public void getAchievements_QsThread_0(boolean isUpgrade) {
        ModelEmblemsAchieve achievements = createHttpRequest(UserHttp.class).getUserAchievement();
        // The response is passed on even when null; the fragment then shows its error view.
        getView().showAchievement(achievements, isUpgrade);
    }

    /**
     * Load-more asks for the current page and advances it only on success, so a failed request is
     * retried with the same page; a refresh asks for page 1 and sets page to 2. Both send the rows
     * and the raw types to the fragment, appending or replacing according to the flag.
     */
    public void getAllEmblems_QsThread_1(boolean isLoadMore) {
        UserHttp http = createHttpRequest(UserHttp.class);
        if (isLoadMore) {
            ModelEmblemsAll allEmblems = http.getAllEmblems(page);
            if (isSuccess(allEmblems, true)) {
                page++;
                ArrayList<ModelEmblemsAll.ModelEmblem[]> showData = getShowData(getShowEmblems(allEmblems.info.emblems));
                getView().addData(showData);
                getView().addEmblemsTypes(isLoadMore, allEmblems);
                paging(showData, 5);
            }
        } else {
            ModelEmblemsAll allEmblems = http.getAllEmblems(1);
            if (isSuccess(allEmblems, true)) {
                page = 2;
                ArrayList<ModelEmblemsAll.ModelEmblem[]> showData = getShowData(getShowEmblems(allEmblems.info.emblems));
                getView().setData(showData);
                getView().addEmblemsTypes(isLoadMore, allEmblems);
                paging(showData, 5);
            }
        }
    }


    /**
     * Runs the achievement fetch on the HTTP thread through GetAchievementsTask, carrying
     * isUpgrade through to the fragment's showAchievement.
     */
    @ThreadPoint(ThreadType.HTTP)
    public void getAchievements(boolean isUpgrade) {
        QsThreadPollHelper.runOnHttpThread(new GetAchievementsTask(this, isUpgrade));
    }

    @ThreadPoint(ThreadType.HTTP)
    public void getAllEmblems(boolean isLoadMore) {
        QsThreadPollHelper.runOnHttpThread(new GetAllEmblemsTask(this, isLoadMore));
    }
}
