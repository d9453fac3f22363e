/*
 * Shows the calligraphy practice home tab: a practice-book entry, the user's practice totals, a
 * row of the user's own font books and one row per recommended group. Loading starts through the
 * presenter's requestData, called from initData, from pull-to-refresh and from either of two
 * event-bus events. The three public update methods each redraw one section from the data they
 * receive and are marked to run on the main thread. The two list methods share
 * createFontBookItemView, which sets margins and picks the cover or the see-more image by
 * position. Taps open detail, list, add or practice-book screens, and each tap logs an analytics
 * event.
 */
package com.prinerex.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullFragment;
import com.prinerex.common.event.practice.FontBookAddedEvent;
import com.prinerex.common.event.practice.FontBookInfoChangedEvent;
import com.prinerex.common.http.model.resp.FontBookBrief;
import com.prinerex.common.http.model.resp.ModelFontBookRecommendData;
import com.prinerex.common.http.model.resp.ModelFontBookRecommendData.RecommendFontBookGroup;
import com.prinerex.common.http.model.resp.ModelUserPracticeInfo;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.ScreenUtils;
import com.prinerex.home.presenter.PracticeCalligraphyPresenter;
import com.prinerex.practice.AddFontBookListActivity;
import com.prinerex.practice.FontBookDetailActivity;
import com.prinerex.practice.MyFontBookListActivity;
import com.prinerex.practice.PracticeBookActivity;
import com.prinerex.practice.RecommendFontBookListActivity;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.viewbind.annotation.Bind;
import com.garletix.qsbase.common.viewbind.annotation.OnClick;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PracticeCalligraphyFragment extends BasePullFragment<PracticeCalligraphyPresenter> {
    @Bind(R.id.iv_practice_book) ImageView      iv_practice_book;      //练字本
    @Bind(R.id.tv_my_book_more) TextView        tv_my_book_more;       //查看更多我的字帖
    @Bind(R.id.sv_my_practice) ViewGroup        sv_my_practice;        //添加过字帖：字帖列表容器
    @Bind(R.id.vg_my_practice_container) ViewGroup        vg_my_practice_container;   //字帖列表容器
    @Bind(R.id.tv_complete_page_count) TextView tv_complete_page_count;//完成字帖数量
    @Bind(R.id.tv_accumulative_word) TextView   tv_accumulative_word;  //累积写字数量
    @Bind(R.id.tv_accumulative_day) TextView    tv_accumulative_day;   //累积天数
    @Bind(R.id.vg_font_book_container) ViewGroup        vg_font_book_container;

    @Bind(R.id.vg_practice_info_main_yes) View            vg_practice_info_main_yes;
    @Bind(R.id.iv_practice_info_main_no) View            iv_practice_info_main_no;

    @Bind(R.id.tv_add_book_button) TextView   tv_add_book_button;  //添加字帖button
    @Bind(R.id.vg_my_practice_empty) ViewGroup        vg_my_practice_empty;
    /**
     * Cap on real covers per row. A longer list shows its first five books plus a sixth see-more
     * tile at index 5, and createFontBookItemView uses the same value to recognise that tile.
     */
    private int                 itemMaxCount = 5;
    /**
     * Pixel margins set in initData. Until then they are 0, so items built earlier would have no
     * spacing.
     */
    private int                 fontBookItemEdgeSpace;
    private int                 fontBookItemCenterSpace;

    @Override public int viewLayoutId() {
        return R.layout.fragment_practise_calligraphy;
    }

    /**
     * Pull-to-refresh, initData and both bus events all reload through this same presenter call.
     */
    @Override public void onRefresh() {
        getPresenter().requestData();
    }

    @Override public void initData(Bundle savedInstanceState) {
        // Converted once here so every item view reuses the same pixel values: 16dp at the outer
        // edges and 12dp between covers.
        fontBookItemEdgeSpace = ScreenUtils.dp2px(16.0F);
        fontBookItemCenterSpace = ScreenUtils.dp2px(12.0F);
        QsHelper.getInstance().getImageHelper().createRequest().load(R.mipmap.bg_practice_book_enter).roundedCorners(10).into(iv_practice_book);
        getPresenter().requestData();
    }


    /**
     * 更新推荐字帖列表
     */
    @ThreadPoint(ThreadType.MAIN) public void updateRecommendFontGroup(ModelFontBookRecommendData data) {
        // The check runs before removeAllViews, so null or empty data keeps the groups drawn
        // earlier instead of blanking the section.
        if (data == null || data.info == null || data.info.isEmpty()) return;
        vg_font_book_container.removeAllViews();
        for (int i = 0, size = data.info.size(); i < size; i++) {
            final RecommendFontBookGroup group = data.info.get(i);
            // Groups with no books are skipped entirely, so no header is drawn for them.
            if (group == null || group.recommends == null || group.recommends.isEmpty())
                continue;
            final View contentView = View.inflate(getContext(), R.layout.view_practice_font_book, null);
            TextView  tv_font_book_group_name = (TextView) contentView.findViewById(R.id.tv_font_book_group_name);
            View      tv_font_book_more       = contentView.findViewById(R.id.tv_font_book_more);
            // The header's more link and the see-more tile below both open the same group list
            // through goRecommendFontBookListActivity.
            tv_font_book_more.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    goRecommendFontBookListActivity(group);
                }
            });
            tv_font_book_group_name.setText(group.s_name);
            ViewGroup vg_container = (ViewGroup) contentView.findViewById(R.id.vg_container);
            boolean   hasMore      = group.recommends.size() > itemMaxCount;
            tv_font_book_more.setVisibility(hasMore ? View.VISIBLE : View.GONE);
            // With itemMaxCount 5, 8 books give count 6: five covers plus the tile at j = 5. 3
            // books give count 3, with no tile and a hidden more link.
            int count = hasMore ? (itemMaxCount + 1) : group.recommends.size();
            for (int j = 0; j < count; j++) {
                if (j == itemMaxCount) {
                    final View contentView1 = createFontBookItemView(j, count, null, null);
                    contentView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goRecommendFontBookListActivity(group);
                        }
                    });
                    vg_container.addView(contentView1);
                } else {
                    final FontBookBrief book         = group.recommends.get(j);
                    // The count string is passed through to the item and formatted into the
                    // practice_people_count_replace text.
                    final View          contentView1 = createFontBookItemView(j, count, book.s_pic, book.join_count);
                    contentView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            // Only the book id is handed to the detail screen, under this key.
                            bundle.putString("bundle_key_font_book_id", book.book_id);
                            intent2Activity(FontBookDetailActivity.class, bundle);
                            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_推荐内容);
                        }
                    });
                    vg_container.addView(contentView1);
                }
            }
            vg_font_book_container.addView(contentView);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void updateMyPracticeInfo(ModelUserPracticeInfo data) {
        // Null data leaves the three counters showing their previous text.
        if (data != null) {
            tv_accumulative_word.setText(String.valueOf(data.total_count));
            tv_accumulative_day.setText(String.valueOf(data.day_count));
            tv_complete_page_count.setText(String.valueOf(data.book_count));
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void updateMyPracticeFontBookInfo(List<FontBookBrief> list) {
        // A non-empty list shows the populated layout and the add button. Otherwise the empty
        // placeholders replace them.
        if(list!=null && !list.isEmpty()){
            iv_practice_info_main_no.setVisibility(View.GONE);
            vg_practice_info_main_yes.setVisibility(View.VISIBLE);

            sv_my_practice.setVisibility(View.VISIBLE);
            vg_my_practice_empty.setVisibility(View.GONE);
            tv_add_book_button.setVisibility(View.VISIBLE);
            // The container is cleared only on this branch. The empty branch hides the scroll
            // container instead, so old covers stay inside it while hidden.
            vg_my_practice_container.removeAllViews();

            boolean hasMore = list.size() > itemMaxCount;
            tv_my_book_more.setVisibility(hasMore ? View.VISIBLE : View.GONE);
            // Same capping as the recommend rows. For example, 6 books yield five covers and a
            // see-more tile that opens the full list.
            int count = hasMore ? (itemMaxCount + 1) : list.size();
            for (int i = 0; i < count; i++) {
                if (i == itemMaxCount) {
                    final View contentView = createFontBookItemView(i, count, null, null);
                    contentView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            goMyFontBookListActivity();
                        }
                    });
                    vg_my_practice_container.addView(contentView);
                } else {
                    final FontBookBrief book        = list.get(i);
                    final View          contentView = createFontBookItemView(i, count, book.s_pic, book.join_count);
                    contentView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("bundle_key_font_book_id", book.book_id);
                            intent2Activity(FontBookDetailActivity.class, bundle);
                            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_我的字帖);
                        }
                    });
                    vg_my_practice_container.addView(contentView);
                }
            }
        } else {
            sv_my_practice.setVisibility(View.GONE);
            tv_add_book_button.setVisibility(View.GONE);
            vg_my_practice_empty.setVisibility(View.VISIBLE);
            tv_my_book_more.setVisibility(View.GONE);

            iv_practice_info_main_no.setVisibility(View.VISIBLE);
            vg_practice_info_main_yes.setVisibility(View.GONE);
        }

    }

    /**
     * Builds one cover tile for a horizontal row. Position and count decide the margins, and a
     * position equal to itemMaxCount makes it the see-more tile, which ignores url and
     * peopleCount.
     */
    private View createFontBookItemView(int position, int count, String url, String peopleCount) {
        View      contentView    = View.inflate(getContext(), R.layout.item_font_book_cover, null);
        ImageView iv_book        = (ImageView) contentView.findViewById(R.id.iv_book);
        TextView  tv_practice_user_count = (TextView) contentView.findViewById(R.id.tv_practice_user_count);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first tile gets the 16dp edge on its left, the last gets 12dp left plus the 16dp
        // edge on its right, and the rest get 12dp left. With count 1, position 0 matches first,
        // so the lone tile gets no right edge margin.
        if (position == 0) {
            layoutParams.leftMargin = fontBookItemEdgeSpace;
        } else if (position == count - 1) {
            layoutParams.leftMargin = fontBookItemCenterSpace;
            layoutParams.rightMargin = fontBookItemEdgeSpace;
        } else {
            layoutParams.leftMargin = fontBookItemCenterSpace;
        }
        contentView.setLayoutParams(layoutParams);
        // The see-more tile shows a fixed image and hides the user count line.
        if (position == itemMaxCount) {
            QsHelper.getInstance().getImageHelper().createRequest().load(R.mipmap.bg_see_more).roundedCorners(ScreenUtils.dp2px(3.0F)).into(iv_book);
            tv_practice_user_count.setVisibility(View.GONE);
        } else {
            QsHelper.getInstance().getImageHelper().createRequest().load(url).roundedCorners(ScreenUtils.dp2px(3.0F)).into(iv_book);
            tv_practice_user_count.setText(QsHelper.getInstance().getString(R.string.practice_people_count_replace, peopleCount));
        }
        return contentView;
    }

    /**
     * Passes both the group id and its name to the list screen, then logs the view-all event.
     */
    final void goRecommendFontBookListActivity(RecommendFontBookGroup group) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_font_book_group_id", group.recommend_id);
        bundle.putString("bundle_key_font_book_group_name", group.s_name);
        intent2Activity(RecommendFontBookListActivity.class, bundle);
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_推荐内容_查看全部);
    }

    final void goMyFontBookListActivity() {
        intent2Activity(MyFontBookListActivity.class);
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_我的字帖_查看全部);
    }

    /**
     * The last three ids all lead to the add-book screen, so the add button, the empty-info image
     * and the empty my-books area behave the same.
     */
    @OnClick({R.id.vg_practice_book,
            R.id.tv_my_book_more,R.id.tv_add_book_button,R.id.iv_practice_info_main_no,R.id.vg_my_practice_empty})
    @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_practice_book://跳转到练字本页面
                intent2Activity(PracticeBookActivity.class);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练习本);
                break;
            case R.id.tv_my_book_more://跳转到更多字帖界面
                goMyFontBookListActivity();
                break;

            case R.id.tv_add_book_button://添加字帖
            case R.id.iv_practice_info_main_no:
            case R.id.vg_my_practice_empty:
                intent2Activity(AddFontBookListActivity.class);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_添加字帖);
                break;
        }
    }

    /**
     * After the user's book info changes, the whole tab reloads rather than updating single items.
     */
    @Subscribe public void onEvent(FontBookInfoChangedEvent event) {
        L.i(initTag(), "onEvent.............WhenExitFontBookWritingYouNeedRefreshUIAfterInfoChanged");
        onRefresh();
    }

    /**
     * A newly added book also triggers a full reload, so it appears in the my-books row.
     */
    @Subscribe public void onEvent(FontBookAddedEvent event) {
        L.i(initTag(), "onEvent.............OnFontBookAdded");
        onRefresh();
    }

    @Override public boolean isOpenViewState() {
        return true;
    }

    @Override public boolean isOpenEventBus() {
        return true;
    }
}
