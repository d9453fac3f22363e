/*
 * Shows the practice ranking for one font book: a top-three podium, the current user's own entry
 * and a list of further entries drawn by PracticeRankingItem. The book id and type come from the
 * arguments and go to FontBookPracticeRankingListPresenter in one request. Results arrive through
 * updateHeader and updateMyPracticeInfo, which only wrap their arguments in a task posted by
 * QsThreadPollHelper, while the matching _QsThread_ methods change the views. Views are bound by
 * @Bind and again by hand in bindViewByQsPlugin, which also attaches one shared click listener for
 * the clickable views.
 */
package com.prinerex.practice.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.http.model.resp.ModelPracticePeopleInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.practice.presenter.FontBookPracticeRankingListPresenter;
import com.prinerex.practice.write.FontBookWritePracticeDetailActivity;
import com.prinerex.user.UserHomeActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.practice.item.PracticeRankingItem;
import app.practice.FontBookRankingClickListener;
import app.practice.FontBookRankingHeaderTask;
import app.practice.PracticeRankingMyInfoTask;

import java.util.ArrayList;

/**
 * 排行榜
 */
@Presenter(FontBookPracticeRankingListPresenter.class)
public class FontBookPracticeRankingListFragment extends BaseListFragment<FontBookPracticeRankingListPresenter, ModelPracticePeopleInfo> {

    //top 3
    @Bind(R.id.vg_top_three)
    public ViewGroup vg_top_three;
    //第一名
    @Bind(R.id.vg_container_1)
    public ViewGroup vg_container_1;
    @Bind(R.id.iv_user_header_1)
    public ImageView iv_user_header_1;
    @Bind(R.id.tv_user_name_1)
    public TextView  tv_user_name_1;
    @Bind(R.id.tv_complete_state_1)
    public TextView  tv_complete_state_1;
    @Bind(R.id.tv_score_1)
    public TextView  tv_score_1;
    //第二名
    @Bind(R.id.vg_container_2)
    public ViewGroup vg_container_2;
    @Bind(R.id.iv_user_header_2)
    public ImageView iv_user_header_2;
    @Bind(R.id.tv_user_name_2)
    public TextView  tv_user_name_2;
    @Bind(R.id.tv_complete_state_2)
    public TextView  tv_complete_state_2;
    @Bind(R.id.tv_score_2)
    public TextView  tv_score_2;
    //第三名
    @Bind(R.id.vg_container_3)
    public ViewGroup vg_container_3;
    @Bind(R.id.iv_user_header_3)
    public ImageView iv_user_header_3;
    @Bind(R.id.tv_user_name_3)
    public TextView  tv_user_name_3;
    @Bind(R.id.tv_complete_state_3)
    public TextView  tv_complete_state_3;
    @Bind(R.id.tv_score_3)
    public TextView  tv_score_3;

    //我的练习
    @Bind(R.id.vg_my_practice_container_out)
    public ViewGroup vg_my_practice_container_out;
    @Bind(R.id.vg_my_practice_container_in)
    public ViewGroup vg_my_practice_container_in;
    @Bind(R.id.tv_ranking)
    public TextView  tv_ranking;
    @Bind(R.id.iv_user_header)
    public ImageView iv_user_header;
    @Bind(R.id.tv_user_name)
    public TextView  tv_user_name;
    @Bind(R.id.tv_desc)
    public TextView  tv_desc;

    /**
     * Last non-empty top-three list, kept so that podium taps can find the user; it is null until
     * the first such update, and an empty update leaves the previous list in place.
     */
    private ArrayList<ModelPracticePeopleInfo> mHeaderInfoList;

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments the presenter is never asked for ranking data from here.
        if (bundle == null) {
            return;
        }
        String fontBookId = bundle.getString("bundle_key_font_book_id");
        String bookType = bundle.getString("bundle_key_font_book_type");
        getPresenter().requestPracticeRankingData(fontBookId, bookType);
    }

    @OnClick({R.id.vg_container_1, R.id.vg_container_2, R.id.vg_container_3, R.id.iv_user_header, R.id.tv_continue_refueling})
    @Override
    public void onViewClick(@NonNull View v) {
        // This does not call super.onViewClick; ids other than the five listed in @OnClick fall to
        // the default branch and do nothing.
        switch (v.getId()) {
            case R.id.iv_user_header: //我的头像
                intent2UserHomeActivity(UserConfig.getInstance().getUserId());
                break;
            case R.id.tv_continue_refueling: //继续加油
                // The same argument bundle, holding the book id and type, is handed on so the
                // practice screen opens for this book; finishing afterwards closes the ranking
                // screen.
                intent2Activity(FontBookWritePracticeDetailActivity.class, getArguments());
                activityFinish();
                break;
            case R.id.vg_container_1: {
                // Each podium slot checks the list size against its own index and returns on a
                // null entry, so a tap on a slot with no data is ignored.
                if (mHeaderInfoList != null && mHeaderInfoList.size() > 0) {
                    ModelPracticePeopleInfo info = mHeaderInfoList.get(0);
                    if (info == null) {
                        return;
                    }
                    intent2UserHomeActivity(info.user_id);
                }
                break;
            }
            case R.id.vg_container_2: {
                if (mHeaderInfoList != null && mHeaderInfoList.size() > 1) {
                    ModelPracticePeopleInfo info2 = mHeaderInfoList.get(1);
                    if (info2 == null) {
                        return;
                    }
                    intent2UserHomeActivity(info2.user_id);
                }
                break;
            }
            case R.id.vg_container_3: {
                if (mHeaderInfoList != null && mHeaderInfoList.size() > 2) {
                    ModelPracticePeopleInfo info3 = mHeaderInfoList.get(2);
                    if (info3 == null) {
                        return;
                    }
                    intent2UserHomeActivity(info3.user_id);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Both podium taps and the current user's avatar lead here; the id travels under
     * bundle_key_user_id, and the activity starts through QsHelper rather than through the
     * fragment's own intent2Activity.
     */
    private void intent2UserHomeActivity(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_user_id", userId);
        QsHelper.intent2Activity(UserHomeActivity.class, bundle);
    }

    /**
     * Fills one podium slot. A null entry makes the slot INVISIBLE, which keeps its space so the
     * other slots do not shift, whereas the whole podium uses GONE.
     */
    private void setUiData(ModelPracticePeopleInfo info, ImageView iv_header, TextView tv_userName, TextView tv_state, TextView tv_score, ViewGroup vg_top) {
        if (null != info) {
            vg_top.setVisibility(View.VISIBLE);
            QsHelper.getImageHelper().circleCrop().load(info.user_img).into(iv_header);
            tv_userName.setText(info.user_name);
            if (info.isComplete()) {
                tv_state.setText(R.string.complete_all);
            } else {
                // Incomplete entries show their page count; for example, a page_count of 5 gives
                // 完成5页.
                tv_state.setText(String.valueOf("完成" + info.page_count + "页"));
            }
            // The score goes through the score_replace format resource, with average_score as its
            // argument.
            tv_score.setText(QsHelper.getString(R.string.score_replace, info.average_score));
        } else {
            vg_top.setVisibility(View.INVISIBLE);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void updateHeader(ArrayList<ModelPracticePeopleInfo> headerInfoList) {
        // Only posts a task built from this fragment and the list; updateHeader_QsThread_0 makes
        // the view changes.
        QsThreadPollHelper.post(new FontBookRankingHeaderTask(this, headerInfoList));
    }

    public void updateHeader_QsThread_0(ArrayList<ModelPracticePeopleInfo> headerInfoList) {
        // A null or empty list hides the whole top-three block and leaves mHeaderInfoList
        // unchanged.
        if (headerInfoList != null && !headerInfoList.isEmpty()) {
            vg_top_three.setVisibility(View.VISIBLE);
            mHeaderInfoList = headerInfoList;
            int size = headerInfoList.size();
            L.i(initTag(), "updateBanner... size:" + size);
            // Each slot reads its index only when the list is long enough; with two entries the
            // third slot gets null and turns invisible.
            setUiData(size > 0 ? headerInfoList.get(0) : null, iv_user_header_1, tv_user_name_1, tv_complete_state_1, tv_score_1, vg_container_1);
            setUiData(size > 1 ? headerInfoList.get(1) : null, iv_user_header_2, tv_user_name_2, tv_complete_state_2, tv_score_2, vg_container_2);
            setUiData(size > 2 ? headerInfoList.get(2) : null, iv_user_header_3, tv_user_name_3, tv_complete_state_3, tv_score_3, vg_container_3);
        } else {
            vg_top_three.setVisibility(View.GONE);
        }
    }

    @Override
    public QsListAdapterItem<ModelPracticePeopleInfo> getListAdapterItem(int viewType) {
        return new PracticeRankingItem();
    }

    @ThreadPoint(ThreadType.MAIN)
    public void updateMyPracticeInfo(ModelPracticePeopleInfo myInfo, int ranking) {
        // Like updateHeader, this only posts a task carrying the entry and the ranking;
        // updateMyPracticeInfo_QsThread_1 makes the view changes.
        QsThreadPollHelper.post(new PracticeRankingMyInfoTask(this, myInfo, ranking));
    }

    public void updateMyPracticeInfo_QsThread_1(ModelPracticePeopleInfo myInfo, int ranking) {
        // The outer and inner containers are toggled as a pair, so exactly one is visible: the
        // inner one when there is an entry for the user, the outer one when there is none.
        if (null != myInfo) {
            vg_my_practice_container_out.setVisibility(View.GONE);
            vg_my_practice_container_in.setVisibility(View.VISIBLE);
            QsHelper.getImageHelper().circleCrop().load(myInfo.user_img).into(iv_user_header);
            tv_user_name.setText(myInfo.user_name);
            // Completed entries use the one-argument format with the score; other entries pass
            // page_count and then average_score.
            if (myInfo.isComplete()) {
                tv_desc.setText(QsHelper.getString(R.string.practice_ranking_complete_replace,  myInfo.average_score));
            } else {
                tv_desc.setText(QsHelper.getString(R.string.practice_ranking_desc_replace, myInfo.page_count, myInfo.average_score));
            }
            // Ranks below ten get a leading zero, so 7 shows as 07 while 12 shows unchanged.
            tv_ranking.setText(ranking < 10 ? String.valueOf("0" + ranking) : String.valueOf(ranking));
        } else {
            vg_my_practice_container_out.setVisibility(View.VISIBLE);
            vg_my_practice_container_in.setVisibility(View.GONE);
        }
    }


    @Override
    public void bindViewByQsPlugin(View topView) {
        // The base binding runs first. Each lookup below overwrites a field only when the view
        // exists, so a missing id keeps whatever @Bind assigned.
        super.bindViewByQsPlugin(topView);
        if (topView == null) {
            return;
        }
        View view_temp;
        //三甲部分
        view_temp = topView.findViewById(R.id.vg_top_three);
        if (view_temp != null) {
            vg_top_three = (ViewGroup) view_temp;
        }

        // The three containers and the user avatar are kept in locals so they can be given the
        // click listener at the end.
        View container1 = topView.findViewById(R.id.vg_container_1);
        if (container1 != null) {
            vg_container_1 = (ViewGroup) container1;
        }

        View container2 = topView.findViewById(R.id.vg_container_2);
        if (container2 != null) {
            vg_container_2 = (ViewGroup) container2;
        }

        View container3 = topView.findViewById(R.id.vg_container_3);
        if (container3 != null) {
            vg_container_3 = (ViewGroup) container3;
        }

        view_temp = topView.findViewById(R.id.iv_user_header_1);
        if (view_temp != null) {
            iv_user_header_1 = (ImageView) view_temp;
        }

        view_temp = topView.findViewById(R.id.iv_user_header_2);
        if (view_temp != null) {
            iv_user_header_2 = (ImageView) view_temp;
        }

        view_temp = topView.findViewById(R.id.iv_user_header_3);
        if (view_temp != null) {
            iv_user_header_3 = (ImageView) view_temp;
        }

        view_temp = topView.findViewById(R.id.tv_user_name_1);
        if (view_temp != null) {
            tv_user_name_1 = (TextView) view_temp;
        }

        view_temp = topView.findViewById(R.id.tv_user_name_2);
        if (view_temp != null) {
            tv_user_name_2 = (TextView) view_temp;
        }

        view_temp = topView.findViewById(R.id.tv_user_name_3);
        if (view_temp != null) {
            tv_user_name_3 = (TextView) view_temp;
        }

        view_temp = topView.findViewById(R.id.tv_complete_state_1);
        if (view_temp != null) {
            tv_complete_state_1 = (TextView) view_temp;
        }

        view_temp = topView.findViewById(R.id.tv_complete_state_2);
        if (view_temp != null) {
            tv_complete_state_2 = (TextView) view_temp;
        }

        view_temp = topView.findViewById(R.id.tv_complete_state_3);
        if (view_temp != null) {
            tv_complete_state_3 = (TextView) view_temp;
        }

        view_temp = topView.findViewById(R.id.tv_score_1);
        if (view_temp != null) {
            tv_score_1 = (TextView) view_temp;
        }

        view_temp = topView.findViewById(R.id.tv_score_2);
        if (view_temp != null) {
            tv_score_2 = (TextView) view_temp;
        }

        view_temp = topView.findViewById(R.id.tv_score_3);
        if (view_temp != null) {
            tv_score_3 = (TextView) view_temp;
        }

        //我的练习
        view_temp = topView.findViewById(R.id.vg_my_practice_container_out);
        if (view_temp != null) {
            vg_my_practice_container_out = (ViewGroup) view_temp;
        }

        view_temp = topView.findViewById(R.id.vg_my_practice_container_in);
        if (view_temp != null) {
            vg_my_practice_container_in = (ViewGroup) view_temp;
        }

        view_temp = topView.findViewById(R.id.tv_ranking);
        if (view_temp != null) {
            tv_ranking = (TextView) view_temp;
        }

        View userHeader = topView.findViewById(R.id.iv_user_header);
        if (userHeader != null) {
            iv_user_header = (ImageView) userHeader;
        }

        view_temp = topView.findViewById(R.id.tv_user_name);
        if (view_temp != null) {
            tv_user_name = (TextView) view_temp;
        }

        view_temp = topView.findViewById(R.id.tv_desc);
        if (view_temp != null) {
            tv_desc = (TextView) view_temp;
        }

        // One listener instance serves all five clickable views; tv_continue_refueling gets the
        // listener but has no field.
        FontBookRankingClickListener listener = new FontBookRankingClickListener(this);
        view_temp = topView.findViewById(R.id.tv_continue_refueling);
        if (view_temp != null) {
            view_temp.setOnClickListener(listener);
        }

        if (container1 != null) {
            container1.setOnClickListener(listener);
        }
        if (container2 != null) {
            container2.setOnClickListener(listener);
        }

        if (container3 != null) {
            container3.setOnClickListener(listener);
        }

        if (userHeader != null) {
            userHeader.setOnClickListener(listener);
        }
    }

    @Override
    public int layoutId() {
        // Supplies the layout that holds the podium, the own-entry block and the list, which the
        // bindings above look up by id.
        return R.layout.fragment_font_book_practice_ranking;
    }


    @Override
    public Object createPresenter() {
        // Creates the presenter and binds it to this fragment with initPresenter before returning
        // it.
        FontBookPracticeRankingListPresenter qsPresenter = new FontBookPracticeRankingListPresenter();
        qsPresenter.initPresenter(this);
        return qsPresenter;
    }
}
