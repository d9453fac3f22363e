/*
 * Drives the calligraphy practice home screen: initData, pull refresh and both change events call
 * PracticeMainPresenter.requestData. Three public update methods accept the statistics, the user's
 * books and the recommendations, and each one only posts a task built from this fragment and the
 * payload. The matching _QsThread_ methods write the statistics text, rebuild the user's font book
 * row, and rebuild one horizontal row per recommended group. Every row is made of
 * item_font_book_cover tiles laid out by createFontBookItemView and is capped at itemMaxCount
 * books plus one see-more tile that opens a full list.
 */
package com.prinerex.practice.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullFragment;
import com.prinerex.common.http.model.resp.ModelFontBookInfo;
import com.prinerex.common.http.model.resp.ModelFontBookRecommendData;
import com.prinerex.common.http.model.resp.ModelUserPracticeInfo;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.practice.AddFontBookListActivity;
import com.prinerex.practice.MyFontBookListActivity;
import com.prinerex.practice.PracticeBookActivity;
import com.prinerex.practice.RecommendFontBookListActivity;
import com.prinerex.practice.presenter.PracticeMainPresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.FontBookChangedEvent;
import app.core.common.event.PracticeChangedEvent;
import app.util.AppUtils;
import app.practice.PracticeMainClickListener;
import app.practice.PracticeMainEventHandler;
import app.practice.PracticeMainFontBookTask;
import app.practice.PracticeMainMyInfoTask;
import app.practice.PracticeMainRecommendTask;
import app.practice.PracticeMainUpdateEventHandler;

import java.util.List;

/**
 * The annotation names the presenter class, and createPresenter below builds that same type and
 * binds it to this fragment.
 */
@Presenter(PracticeMainPresenter.class)
public class PracticeMainFragment extends BasePullFragment<PracticeMainPresenter> {

    /**
     * bindViewByQsPlugin assigns these same fields by id, and it leaves a field untouched when its
     * id is missing from the view passed in.
     */
    @Bind(R.id.tv_accumulative_day) public TextView   tv_accumulative_day;       //累计天数
    @Bind(R.id.tv_accumulative_word) public TextView  tv_accumulative_word;      //累计写字数
    @Bind(R.id.tv_complete_page_count) public TextView tv_complete_page_count;   //完成文章

    @Bind(R.id.sv_my_practice) public ViewGroup sv_my_practice;                  //我的字帖
    @Bind(R.id.vg_my_practice_container) public ViewGroup vg_my_practice_container;
    @Bind(R.id.vg_my_practice_empty) public ViewGroup vg_my_practice_empty;
    @Bind(R.id.tv_add_book_button) public TextView tv_add_book_button;
    @Bind(R.id.tv_my_book_more) public TextView tv_my_book_more;

    @Bind(R.id.vg_font_book_container) public ViewGroup vg_font_book_container;  //推荐字帖

    @Bind(R.id.iv_practice_book) public ImageView iv_practice_book;              //练习本

    @Bind(R.id.iv_practice_info_main_no) public View iv_practice_info_main_no;   //没有字帖时显示
    @Bind(R.id.vg_practice_info_main_yes) public View vg_practice_info_main_yes;   //有字帖时显示

    /**
     * Horizontal gaps in pixels, set in initData. The edge space goes before the first tile and
     * after the last one, and the center space goes between neighbours.
     */
    private int fontBookItemCenterSpace;
    private int fontBookItemEdgeSpace;
    /**
     * Number of books shown per row before the see-more tile. The overflow tile sits at this
     * index, so a full row has itemMaxCount + 1 children.
     */
    private int itemMaxCount = 5;

    /**
     * Inflated with attachToRoot false, so the returned view is not yet added to parent.
     */
    @Override public View onCreateChildView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_practise_calligraphy, parent, false);
    }

    @Override public void initData(Bundle savedInstanceState) {
        // Both spaces must be set before any row is built, because createFontBookItemView reads
        // them for every tile's margins.
        fontBookItemEdgeSpace = AppUtils.dp2px(16);
        fontBookItemCenterSpace = AppUtils.dp2px(12);
        QsHelper.getImageHelper().load(R.mipmap.bg_practice_book_enter).roundedCorners(10).into(iv_practice_book);
        // First load. onRefresh and both event handlers send the same request again later.
        getPresenter().requestData();
    }

    /**
     * 在主线程更新我的练字统计信息
     */
    @ThreadPoint(ThreadType.MAIN) public void updateMyPracticeInfo(ModelUserPracticeInfo info) {
        // Only wraps this fragment and the info in a PracticeMainMyInfoTask and posts it. The text
        // views are written by updateMyPracticeInfo_QsThread_1, which must run on the UI thread
        // because it touches views.
        QsThreadPollHelper.post(new PracticeMainMyInfoTask(this, info));
    }


    /**
     * 在主线程更新我的字帖
     */
    @ThreadPoint(ThreadType.MAIN) public void updateMyPracticeFontBookInfo(List<ModelFontBookInfo> list) {
        // Posts a PracticeMainFontBookTask holding this fragment and the list. The row itself is
        // rebuilt in updateMyPracticeFontBookInfo_QsThread_2.
        QsThreadPollHelper.post(new PracticeMainFontBookTask(this, list));
    }


    /**
     * 在主线程更新推荐字帖
     */
    @ThreadPoint(ThreadType.MAIN) public void updateRecommendFontGroup(ModelFontBookRecommendData respData) {
        // Posts a PracticeMainRecommendTask holding this fragment and the response. The
        // recommendation rows are rebuilt in updateRecommendFontGroup_QsThread_0.
        QsThreadPollHelper.post(new PracticeMainRecommendTask(this, respData));
    }

    /**
     * Writes the three totals as plain decimal strings. A null info leaves the previous numbers on
     * screen.
     */
    public void updateMyPracticeInfo_QsThread_1(ModelUserPracticeInfo info) {
        if (info != null) {
            tv_accumulative_word.setText(String.valueOf(info.total_count));
            tv_accumulative_day.setText(String.valueOf(info.day_count));
            tv_complete_page_count.setText(String.valueOf(info.book_count));
        }
    }

    public void updateMyPracticeFontBookInfo_QsThread_2(List<ModelFontBookInfo> list) {
        // The non-empty branch shows the populated panels and rebuilds the row from scratch. Null
        // and empty lists both fall to the empty-state branch below.
        if (list != null && !list.isEmpty()) {
            iv_practice_info_main_no.setVisibility(View.GONE);
            vg_practice_info_main_yes.setVisibility(View.VISIBLE);
            sv_my_practice.setVisibility(View.VISIBLE);
            vg_my_practice_empty.setVisibility(View.GONE);
            tv_add_book_button.setVisibility(View.VISIBLE);
            // Clearing first keeps a repeated refresh from adding a second copy of the tiles.
            vg_my_practice_container.removeAllViews();
            // Example: 7 books make hasMore true, so totalItemCount is 6, with books 0 to 4 plus
            // the see-more tile at index 5; books 5 and 6 are reached only through the full list.
            // With 3 books the loop builds exactly 3 tiles and no overflow tile.
            boolean hasMore = list.size() > itemMaxCount;
            tv_my_book_more.setVisibility(hasMore ? View.VISIBLE : View.GONE);
            //超出上限时只显示 itemMaxCount 个字帖, 最后一个为查看更多
            int totalItemCount = hasMore ? itemMaxCount + 1 : list.size();
            for (int i = 0; i < totalItemCount; i++) {
                // Index itemMaxCount is reached only when hasMore is true, so list.get is never
                // called at that index. This tile gets no cover url or count, and clicking it
                // opens the full list.
                if (i == itemMaxCount) {
                    View itemView = createFontBookItemView(i, totalItemCount, null, null);
                    itemView.setOnClickListener(new MyBookOverflowClickListener(this));
                    vg_my_practice_container.addView(itemView);
                } else {
                    ModelFontBookInfo info = list.get(i);
                    // s_pic becomes the cover image url, and join_count fills the
                    // practice_people_count_replace string.
                    View itemView = createFontBookItemView(i, totalItemCount, info.s_pic, info.join_count);
                    itemView.setOnClickListener(new MyBookClickListener(this, info));
                    vg_my_practice_container.addView(itemView);
                }
            }
        } else {
            // Empty state: hides the row, the add button and the see-more link, and shows both
            // add-book placeholders.
            sv_my_practice.setVisibility(View.GONE);
            tv_add_book_button.setVisibility(View.GONE);
            vg_my_practice_empty.setVisibility(View.VISIBLE);
            tv_my_book_more.setVisibility(View.GONE);
            iv_practice_info_main_no.setVisibility(View.VISIBLE);
            vg_practice_info_main_yes.setVisibility(View.GONE);
        }
    }

    public void updateRecommendFontGroup_QsThread_0(ModelFontBookRecommendData respData) {
        // A null response leaves the current recommendation rows unchanged.
        if (respData == null) {
            return;
        }
        List<ModelFontBookRecommendData.FontBookGroup> groups = respData.info;
        // Only a non-empty group list clears the container, so a null or empty info keeps the
        // previous rows instead of blanking the section.
        if (groups != null && !groups.isEmpty()) {
            vg_font_book_container.removeAllViews();
            int size = respData.info.size();
            for (int i = 0; i < size; i++) {
                ModelFontBookRecommendData.FontBookGroup group = respData.info.get(i);
                // Null groups and groups without recommends are skipped, so no header block is
                // added for them.
                if (group != null) {
                    List<ModelFontBookInfo> recommends = group.recommends;
                    if (recommends != null && !recommends.isEmpty()) {
                        // Each group gets its own view_practice_font_book block, holding a title,
                        // a more link and a vg_container for its tiles.
                        View groupView = View.inflate(getContext(), R.layout.view_practice_font_book, null);
                        TextView tv_font_book_group_name = groupView.findViewById(R.id.tv_font_book_group_name);
                        View tv_font_book_more = groupView.findViewById(R.id.tv_font_book_more);
                        // The more link and the overflow tile both open the group's full list
                        // through goRecommendFontBookListActivity.
                        tv_font_book_more.setOnClickListener(new RecommendGroupMoreClickListener(this, group));
                        tv_font_book_group_name.setText(group.s_name);
                        ViewGroup vg_container = groupView.findViewById(R.id.vg_container);
                        // This uses the same tile count rule as the user's own row. For example, 8
                        // recommends give hasMore true and 6 tiles, and the last tile is the
                        // see-more tile.
                        boolean hasMore = group.recommends.size() > 5;
                        tv_font_book_more.setVisibility(hasMore ? View.VISIBLE : View.GONE);
                        int totalItemCount = hasMore ? itemMaxCount + 1 : group.recommends.size();
                        for (int j = 0; j < totalItemCount; j++) {
                            if (j == itemMaxCount) {
                                View itemView = createFontBookItemView(j, totalItemCount, null, null);
                                itemView.setOnClickListener(new RecommendGroupOverflowClickListener(this, group));
                                vg_container.addView(itemView);
                            } else {
                                ModelFontBookInfo info = group.recommends.get(j);
                                View itemView = createFontBookItemView(j, totalItemCount, info.s_pic, info.join_count);
                                itemView.setOnClickListener(new RecommendBookClickListener(this, info));
                                vg_container.addView(itemView);
                            }
                        }
                        // The block is attached only after all its tiles are added, and groups
                        // appear in the order of respData.info.
                        vg_font_book_container.addView(groupView);
                    }
                }
            }
        }
    }


    /**
     * Builds one cover tile. Callers pass a null url and count only for the see-more tile, and
     * that branch reads neither value.
     */
    private View createFontBookItemView(int index, int totalItemCount, String url, String count) {
        View itemView = View.inflate(getContext(), R.layout.item_font_book_cover, null);
        ImageView bookCover = itemView.findViewById(R.id.iv_book);
        TextView tv_practice_user_count = itemView.findViewById(R.id.tv_practice_user_count);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins depend on position. With 6 tiles, index 0 gets the edge space on the left,
        // indexes 1 to 4 get the center space on the left, and index 5 gets the center space left
        // and the edge space right. A single-tile row takes the first branch and gets no right
        // margin.
        if (index == 0) {
            layoutParams.leftMargin = fontBookItemEdgeSpace;
        } else if (index == totalItemCount - 1) {
            layoutParams.leftMargin = fontBookItemCenterSpace;
            layoutParams.rightMargin = fontBookItemEdgeSpace;
        } else {
            layoutParams.leftMargin = fontBookItemCenterSpace;
        }
        itemView.setLayoutParams(layoutParams);
        // The see-more tile is recognised by its index alone. It shows a fixed image and hides the
        // people count.
        if (index == itemMaxCount) {
            QsHelper.getImageHelper().load(R.mipmap.bg_see_more).roundedCorners(AppUtils.dp2px(3)).into(bookCover);
            tv_practice_user_count.setVisibility(View.GONE);
        } else {
            QsHelper.getImageHelper().load(url).roundedCorners(AppUtils.dp2px(3)).into(bookCover);
            // count is placed into the practice_people_count_replace format string. Covers get
            // dp2px(3) rounded corners, like the see-more image.
            tv_practice_user_count.setText(QsHelper.getString(R.string.practice_people_count_replace, count));
        }
        return itemView;
    }

    /**
     * Puts the group's recommend_id and s_name under the two group keys, then uploads the see-all
     * event. Both recommendation click listeners use this method.
     */
    final void goRecommendFontBookListActivity(ModelFontBookRecommendData.FontBookGroup group) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_font_book_group_id", group.recommend_id);
        bundle.putString("bundle_key_font_book_group_name", group.s_name);
        intent2Activity(RecommendFontBookListActivity.class, bundle);
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_推荐内容_查看全部);
    }

    /**
     * Used by the see-more tile listener and by the tv_my_book_more click, so both upload the same
     * event.
     */
    final void goMyFontBookListActivity() {
        intent2Activity(MyFontBookListActivity.class);
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_我的字帖_查看全部);
    }


    /**
     * Pull refresh and both change events reload every section through this one presenter call.
     */
    @Override public void onRefresh() {
        getPresenter().requestData();
    }

    /**
     * Three ids lead to the add-book screen, so the empty placeholder, the add button and the
     * no-books image all behave the same way.
     */
    @OnClick({R.id.iv_practice_info_main_no, R.id.tv_my_book_more, R.id.vg_practice_book, R.id.vg_my_practice_empty, R.id.tv_add_book_button}) @Override
    public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.iv_practice_info_main_no:
            case R.id.tv_add_book_button:
            case R.id.vg_my_practice_empty:           //添加字帖
                intent2Activity(AddFontBookListActivity.class);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_添加字帖);
                break;

            case R.id.tv_my_book_more:          //查看全部
                goMyFontBookListActivity();
                break;

            case R.id.vg_practice_book:                    //进入练习本
                intent2Activity(PracticeBookActivity.class);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练习本);
                break;

            default:
                break;
        }
    }

    /**
     * Reloads the statistics, the user's row and the recommendations through onRefresh.
     */
    @Subscribe public void onEvent(FontBookChangedEvent event) {
        L.i(initTag(), "onEvent.............WhenExitFontBookWritingYouNeedRefreshUIAfterInfoChanged");
        onRefresh();
    }

    @Subscribe public void onEvent(PracticeChangedEvent event) {
        L.i(initTag(), "onEvent.............OnFontBookAdded");
        onRefresh();
    }

    @Override
    public void bindEventByQsPlugin() {
        // Each handler is built with this fragment and the event class it serves.
        // unbindEventByQsPlugin removes the registration again with EventHelper.unregister.
        EventHelper.register(this, new EventHandler[]{new PracticeMainEventHandler(this, FontBookChangedEvent.class), new PracticeMainUpdateEventHandler(this, PracticeChangedEvent.class)});
    }

    //绑定控件与点击事件
    @Override
    public void bindViewByQsPlugin(View view) {
        // The base class binds first. After that, each field is assigned only when its id is
        // found, and each cast assumes the layout's view type for that id.
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View accumulativeDayView = view.findViewById(R.id.tv_accumulative_day);
        if (accumulativeDayView != null) {
            tv_accumulative_day = (TextView) accumulativeDayView;
        }
        View accumulativeWordView = view.findViewById(R.id.tv_accumulative_word);
        if (accumulativeWordView != null) {
            tv_accumulative_word = (TextView) accumulativeWordView;
        }
        View completePageCountView = view.findViewById(R.id.tv_complete_page_count);
        if (completePageCountView != null) {
            tv_complete_page_count = (TextView) completePageCountView;
        }
        View myPracticeView = view.findViewById(R.id.sv_my_practice);
        if (myPracticeView != null) {
            sv_my_practice = (ViewGroup) myPracticeView;
        }
        View myPracticeContainerView = view.findViewById(R.id.vg_my_practice_container);
        if (myPracticeContainerView != null) {
            vg_my_practice_container = (ViewGroup) myPracticeContainerView;
        }
        View myPracticeEmptyView = view.findViewById(R.id.vg_my_practice_empty);
        if (myPracticeEmptyView != null) {
            vg_my_practice_empty = (ViewGroup) myPracticeEmptyView;
        }
        View addBookButtonView = view.findViewById(R.id.tv_add_book_button);
        if (addBookButtonView != null) {
            tv_add_book_button = (TextView) addBookButtonView;
        }
        View myBookMoreView = view.findViewById(R.id.tv_my_book_more);
        if (myBookMoreView != null) {
            tv_my_book_more = (TextView) myBookMoreView;
        }
        View fontBookContainerView = view.findViewById(R.id.vg_font_book_container);
        if (fontBookContainerView != null) {
            vg_font_book_container = (ViewGroup) fontBookContainerView;
        }
        View practiceBookView = view.findViewById(R.id.iv_practice_book);
        if (practiceBookView != null) {
            iv_practice_book = (ImageView) practiceBookView;
        }
        View practiceInfoNoView = view.findViewById(R.id.iv_practice_info_main_no);
        if (practiceInfoNoView != null) {
            iv_practice_info_main_no = practiceInfoNoView;
        }
        View practiceInfoYesView = view.findViewById(R.id.vg_practice_info_main_yes);
        if (practiceInfoYesView != null) {
            vg_practice_info_main_yes = practiceInfoYesView;
        }
        // One PracticeMainClickListener instance serves the five clickable views. They are the
        // same ids that the @OnClick annotation on onViewClick lists.
        PracticeMainClickListener clickListener = new PracticeMainClickListener(this);
        if (myPracticeEmptyView != null) {
            myPracticeEmptyView.setOnClickListener(clickListener);
        }
        if (myBookMoreView != null) {
            myBookMoreView.setOnClickListener(clickListener);
        }
        View practiceBookEntryView = view.findViewById(R.id.vg_practice_book);
        if (practiceBookEntryView != null) {
            practiceBookEntryView.setOnClickListener(clickListener);
        }
        if (addBookButtonView != null) {
            addBookButtonView.setOnClickListener(clickListener);
        }
        if (practiceInfoNoView != null) {
            practiceInfoNoView.setOnClickListener(clickListener);
        }
    }

    @Override
    public Object createPresenter() {
        QsPresenter<PracticeMainFragment> presenter = new PracticeMainPresenter();
        // initPresenter(this) ties the presenter to this fragment before it is returned.
        presenter.initPresenter(this);
        return presenter;
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

}
