/*
 * Shows one book group: a header with cover, name, initiator, description, follow button and
 * category tags, above a two-column grid of works that is sorted either by hottest or by newest.
 * The flow starts in getInstance, which puts the group id into the arguments. initData reads that
 * id into setId and asks the presenter for the header and the first page of the list. Results come
 * back through the public updateHeader, updateBookNum and onRequestFollowCallback methods, each of
 * which posts a task through QsThreadPollHelper; the matching _QsThread_ methods do the view work.
 * Clicks, dialogs and events all read the same shared state: setId, type and mHeaderData.
 */
package com.prinerex.bookgroup.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prinerex.R;
import com.prinerex.bookgroup.BookGroupListActivity;
import com.prinerex.bookgroup.presenter.BookGroupDetailPresenter;
import com.prinerex.common.base.fragment.BasePullRecyclerFragment;
import com.prinerex.common.http.model.resp.ModelBookGroupInfo;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.function.bookgroup.BookGroupDetailEditInfoActivity;
import com.prinerex.function.bookgroup.BookGroupDetailInviteActivity;
import com.prinerex.function.bookgroup.BookGroupDetailRemoveBookActivity;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.prinerex.function.writing.FontUploadActivityScreen;
import com.prinerex.moment.edit.MomentEditActivity;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.view.OperaDlgBookgroupDetailNew;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.bookgroup.fragment.BookGroupDetailEventHandler;
import app.bookgroup.fragment.BookGroupDetailFragmentClickListener;
import app.core.bookgroup.fragment.RequestFollowCallbackTask;
import app.bookgroup.fragment.UpdateBookNumTask;
import app.bookgroup.fragment.UpdateHeaderTask;
import app.core.common.event.EventMessage;
import app.util.AppUtils;
import app.home.recommend.BookGridItem;
import app.util2.CountFormatter;
import com.prinerex.util.NetworkUtil;

import java.util.List;

/**
 * Description : 书单详情
 */
@Presenter(BookGroupDetailPresenter.class)
public class BookGroupDetailFragment extends BasePullRecyclerFragment<BookGroupDetailPresenter, ModelBookInfo> {
    /**
     * Decides which presenter request refreshListData makes. Only showHotList changes it, so the
     * tab colours and the loaded list stay in step.
     */
    private String type = "0";              //0最热 1最新
    @Bind(R.id.tv_title_hot)
    public TextView tv_title_hot;
    @Bind(R.id.tv_title_newest)
    public TextView tv_title_newest;
    @Bind(R.id.tv_follow_state)
    public TextView tv_follow_state;
    @Bind(R.id.tv_initiator)
    public TextView tv_initiator;
    @Bind(R.id.tv_desc)
    public TextView tv_desc;
    @Bind(R.id.iv_user_head)
    public ImageView iv_user_head;
    @Bind(R.id.tv_user_name)
    public TextView tv_user_name;
    @Bind(R.id.tv_count)
    public TextView tv_count;
    @Bind(R.id.vg_tag_container)
    public ViewGroup vg_tag_container;
    /**
     * Filled only in initData from the "book_group_id" argument. It is passed on as a string to
     * the presenter and to intents, and parsed with parseIntSafe where an int is needed.
     */
    private String setId;
    /**
     * Null until the first non-null header reaches updateHeader_QsThread_0. The initiator click,
     * the more-button dialog and the follow toggle do nothing while it is null.
     */
    private ModelBookGroupInfo mHeaderData;

    /**
     * The index comes from AddBookDialog. Index 0 opens the copybook editor; any other value opens
     * the moment editor with the group id in the bundle.
     */
    private void openEditorByType(int type) {
        if (type == 0) {
            // These static fields are set before the activity starts, so the copybook editor can
            // read the group to join. The event id is cleared to -1 in the same step.
            FontUploadActivityScreen.mBookgroupTakepartId = AppUtils.parseIntSafe(setId);
            FontUploadActivityScreen.mEventTakepartId = -1;
            intent2Activity(CreateCopybookEditActivity.class);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("group_id", setId);
            intent2Activity(MomentEditActivity.class, bundle);
        }
    }

    /* 打开该分类的书单列表页 */
    private void openCategoryList(ModelBookGroupInfo.TypeModel data, View v) {
        Bundle bundle = new Bundle();
        // Only the tag's type_id is passed on; the clicked view is not used.
        bundle.putString("book_group_list_category_id", data.type_id);
        intent2Activity(BookGroupListActivity.class, bundle);
    }

    public static BookGroupDetailFragment getInstance(String groupId) {
        Bundle bundle = new Bundle();
        // A null or empty id falls back to "1", so the arguments always carry a non-empty id.
        if (TextUtils.isEmpty(groupId)) {
            groupId = "1";
        }
        bundle.putString("book_group_id", groupId);
        BookGroupDetailFragment instance = new BookGroupDetailFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two staggered columns, scrolling vertically, for the grid items built by
        // getRecycleAdapterItem.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getPtrFrameLayout().setBackgroundColor(0xfff5f5f5);
        Bundle bundle = getArguments();
        // Without arguments, setId stays null and neither the header nor the list is requested.
        if (bundle == null) return;
        setId = bundle.getString("book_group_id");
        // Header and list are requested separately. The list uses the current type, which is hot
        // ("0") at start.
        getPresenter().requestHeaderData(setId);
        refreshListData(false);
    }

    @Override
    @OnClick({R.id.tv_follow_state, R.id.tv_add_book, R.id.tv_invitation, R.id.tv_initiator, R.id.tv_title_hot, R.id.tv_title_newest})
    public void onViewClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.tv_follow_state: {
                EventUploadUtils.upload(EventUploadUtils.EventType.每日签到_关注);
                // Login state is read at click time. The follow request itself is only sent when
                // logged in.
                requestIfLoginFollow(UserConfig.isLogin());
                break;
            }
            case R.id.tv_add_book: {
                showAddBookDialog();
                break;
            }
            case R.id.tv_invitation: {
                goInviteView();
                EventUploadUtils.upload(EventUploadUtils.EventType.每日签到_邀请);
                break;
            }
            case R.id.tv_initiator: {
                // Ignored until header data has loaded, because the user id comes from it.
                if (mHeaderData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key_user_id", mHeaderData.user_id);
                    QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                }
                break;
            }
            case R.id.tv_title_hot: {
                // Clicking the tab that is already active does nothing, which avoids a needless
                // reload.
                if (!"0".equals(type)) {
                    showHotList(true);
                }
                break;
            }
            case R.id.tv_title_newest: {
                if (!"1".equals(type)) {
                    showHotList(false);
                }
                break;
            }
        }
    }

    private void goInviteView() {
        Intent intent = new Intent(getContext(), BookGroupDetailInviteActivity.class);
        intent.putExtra("bookgroup_id", setId);
        this.startActivity(intent);
    }

    /* 刷新列表 */
    private void refreshListData(boolean isLoadMore) {
        // Any value other than "0" is treated as newest. The boolean picks the next page (true) or
        // the first page (false).
        if ("0".equals(type)) {
            getPresenter().requestHotListData(setId, isLoadMore);
        } else {
            getPresenter().requestNewestListData(setId, isLoadMore);
        }
    }

    public void onActionBarMoreButtonClick() {
        EventUploadUtils.upload(EventUploadUtils.EventType.每日签到_分享);   //分享是否有用事件
        // The share event is uploaded even when no header has loaded yet. The dialog needs header
        // fields, so it is not shown in that case.
        if (mHeaderData == null) return;

        OperaDlgBookgroupDetailNew dialog = new OperaDlgBookgroupDetailNew(this, mHeaderData.user_id, AppUtils.parseIntSafe(setId),
                mHeaderData.set_pic_url, true, mHeaderData.set_name, mHeaderData.set_description);
        dialog.show(new OperaDlgBookgroupDetailNew.BookGroupOperaInterface() {
            @Override
            public void onEdit() {
                Intent intent = new Intent(getActivity(), BookGroupDetailEditInfoActivity.class);
                intent.putExtra("bookgroup_id", setId);
                intent.putExtra("bookgroup_name", mHeaderData.set_name);
                intent.putExtra("bookgroup_info", mHeaderData.set_description);
                intent.putExtra("bookgroup_picurl", mHeaderData.set_pic_url);
                // The category extras are added only when the header has a type list. Both arrays
                // share an index, so ids[i] belongs to tags[i].
                if (mHeaderData.type != null) {
                    int[] ids = new int[mHeaderData.type.size()];
                    String[] tags = new String[mHeaderData.type.size()];
                    for (int i = 0; i < mHeaderData.type.size(); i++) {
                        ids[i] = AppUtils.parseIntSafe(mHeaderData.type.get(i).type_id);
                        tags[i] = mHeaderData.type.get(i).type_name;
                    }
                    intent.putExtra("bookgroup_categoriesids", ids);
                    intent.putExtra("bookgroup_categoriesnames", tags);
                }
                startActivity(intent);
            }

            @Override
            public void onRemove() {
                // Offline, only a toast is shown. Online, the removal screen starts with request
                // code 2, which onActivityResult checks for.
                if (!NetworkUtil.isNetworkAvailable(QsHelper.getApplication())) {
                    QsToast.show(R.string.network_bad);
                } else {
                    Intent intent = new Intent(getContext(), BookGroupDetailRemoveBookActivity.class);
                    intent.putExtra("bookgroup_id", setId);
                    BookGroupDetailFragment.this.startActivityForResult(intent, 2);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.i(initTag(), "onActivityResult.........requestCode:" + requestCode + "   resultCode:" + resultCode);
        // Only the removal screen's code 2 with RESULT_OK reloads the header and the first page of
        // the current tab. Other results only get logged.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            getPresenter().requestHeaderData(setId);
            refreshListData(false);
        }
    }

    @Override
    public int getHeaderLayout() {
        return R.layout.header_book_group_list;
    }

    private void requestIfLoginFollow(boolean isLogin) {
        // Without a network, nothing changes: no local toggle and no request.
        if (!getPresenter().isNetworkAvailable()) {
            QsToast.show(R.string.network_bad_null_refresh);
            return;
        }
        if (isLogin) {
            if (mHeaderData == null) return;
            // The button is disabled until the follow callback re-enables it, so a second tap
            // cannot send another request while one is pending.
            tv_follow_state.setEnabled(false);
            int follow_state = mHeaderData.is_follow;
            // The state flips before the request is sent. For example, is_follow 0 becomes 1, the
            // header shows the unfollow style, and requestFollow(true, setId) goes out. A failed
            // callback with isFollow true sets it back to 0.
            mHeaderData.is_follow = follow_state == 0 ? 1 : 0;
            updateHeader(mHeaderData);
            getPresenter().requestFollow(follow_state == 0, setId);
        } else {
            // When logged out, no follow request is sent; the header is requested again instead.
            getPresenter().requestHeaderData(setId);
        }
    }

    /* 关注请求的回调 */
    @ThreadPoint(ThreadType.MAIN)
    public void onRequestFollowCallback(boolean isFollow, boolean isSucc) {
        // Wraps the fragment and both flags in a RequestFollowCallbackTask and posts it.
        QsThreadPollHelper.post(new RequestFollowCallbackTask(this, isFollow, isSucc));
    }

    public void onRequestFollowCallback_QsThread_2(boolean isFollow, boolean isSucc) {
        // The button is re-enabled before the null check, so it never stays disabled even if no
        // header is held.
        tv_follow_state.setEnabled(true);
        if (mHeaderData == null) return;
        if (isSucc) {
            // On success, the stored state is set to the requested state rather than toggled, so
            // repeated callbacks give the same result.
            mHeaderData.is_follow = isFollow ? 1 : 0;
            QsToast.show(isFollow ? "关注成功" : "取消关注成功");
        } else {
            // 请求失败时恢复原来的关注状态
            mHeaderData.is_follow = isFollow ? 0 : 1;
            QsToast.show(isFollow ? "关注失败" : "取消关注失败");
        }
        updateHeader(mHeaderData);
    }

    /* 点击添加作品时调用，让用户选择是创建帖子还是创建临摹 */
    private void showAddBookDialog() {
        EventUploadUtils.upload(EventUploadUtils.EventType.每日签到_添加作品);   //点击添加作品事件
        AddBookDialog dialog = new AddBookDialog();
        // The dialog's chosen index goes straight to openEditorByType.
        dialog.setOnClickListener(index -> openEditorByType(index));
        dialog.show(getActivity());
    }

    /* 点击计划最新/最热数据行时 */
    private void showHotList(boolean isHot) {
        // When there is no network, nothing changes: type, colours and list stay as they were.
        if (!getPresenter().isNetworkAvailable(true)) return;
        if (isHot) {
            EventUploadUtils.upload(EventUploadUtils.EventType.每日签到_最热);//点击计划最热事件
            type = "0";
            tv_title_hot.setTextColor(QsHelper.getColor(R.color.font_red));
            tv_title_newest.setTextColor(QsHelper.getColor(R.color.font_gray));
        } else {
            EventUploadUtils.upload(EventUploadUtils.EventType.每日签到_最新);  //点击计划最新事件
            type = "1";
            tv_title_hot.setTextColor(QsHelper.getColor(R.color.font_gray));
            tv_title_newest.setTextColor(QsHelper.getColor(R.color.font_red));
        }
        // The loading state is shown before the first page of the newly chosen sort is requested.
        loading(false);
        refreshListData(false);
    }

    @Override
    public void onLoad() {
        // Pulling up loads the next page of the current sort; pulling down (onRefresh) reloads its
        // first page.
        refreshListData(true);
    }

    @Override
    public void onRefresh() {
        refreshListData(false);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_pull_recyclerview_no_clip;
    }

    /* 刷新头部信息 */
    @ThreadPoint(ThreadType.MAIN)
    public void updateHeader(ModelBookGroupInfo data) {
        // Wraps the data in an UpdateHeaderTask and posts it; the view work is in
        // updateHeader_QsThread_0.
        QsThreadPollHelper.post(new UpdateHeaderTask(this, data));
    }

    public void updateHeader_QsThread_0(ModelBookGroupInfo data) {
        // A null header is ignored and the previously stored mHeaderData is kept.
        if (data == null) return;
        // Stores the same object that is passed in. The follow toggle changes this object directly
        // and passes it back here.
        this.mHeaderData = data;
        QsHelper.getImageHelper().load(data.set_pic_url).into(iv_user_head);
        tv_user_name.setText(data.set_name);
        tv_initiator.setText(data.user_name);
        tv_desc.setText(data.set_description);
        // Logged-out users always see the follow style. For logged-in users, an is_follow value
        // other than 0 or 1 leaves the button as it was.
        if (UserConfig.isLogin()) {
            if (data.is_follow == 0) {
                switchViewState(tv_follow_state, true);
            } else if (data.is_follow == 1) {
                switchViewState(tv_follow_state, false);
            }
        } else {
            switchViewState(tv_follow_state, true);
        }
        List<ModelBookGroupInfo.TypeModel> tags = data.type;
        if (tags != null && !tags.isEmpty()) {
            vg_tag_container.setVisibility(View.VISIBLE);
            // Old tags are removed first, so repeated header updates do not add duplicates.
            vg_tag_container.removeAllViews();
            int padding = AppUtils.dp2px(5.0f);
            Drawable divider = getResources().getDrawable(R.drawable.shape_line_red_vertiacl);
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // intrinsic size first. One instance is shared by every tag after the first.
            divider.setBounds(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
            int size = data.type.size();
            for (int i = 0; i < size; i++) {
                ModelBookGroupInfo.TypeModel model = data.type.get(i);
                TextView tv = new TextView(getContext());
                tv.setTextSize(14.0f);
                // Only the first tag has no divider and no "|  " prefix. For tags A, B, C the
                // texts are "A", "|  B" and "|  C", and the last two have the red divider on their
                // left.
                tv.setCompoundDrawables(i == 0 ? null : divider, null, null, null);
                tv.setCompoundDrawablePadding(padding);
                tv.setTextColor(QsHelper.getColor(R.color.font_red));
                tv.setPadding(0, 0, padding, 0);
                tv.setText((i == 0 ? "" : "|  ") + model.type_name);
                // Each listener captures its own model, so a click opens the list for the tag that
                // was tapped.
                tv.setOnClickListener(v -> openCategoryList(model, v));
                vg_tag_container.addView(tv);
            }
        } else {
            vg_tag_container.setVisibility(View.GONE);
        }
    }

    /* 改变关注书单按钮的样式 */
    private void switchViewState(TextView v, boolean isSeleted) {
        // True gives the red follow look; false gives the grey unfollow look.
        if (isSeleted) {
            v.setBackgroundResource(R.drawable.shape_rect_red_20radius_stroke);
            v.setText(R.string.add_follow);
            v.setTextColor(QsHelper.getColor(R.color.font_red));
        } else {
            v.setBackgroundResource(R.drawable.shape_rect_gray_20radius_stroke);
            v.setText("取消关注");
            v.setTextColor(QsHelper.getColor(R.color.gray_black));
        }
    }

    /* 刷新作品数量 */
    @ThreadPoint(ThreadType.MAIN)
    public void updateBookNum(String post_count) {
        // Posts an UpdateBookNumTask; updateBookNum_QsThread_1 sets the count text.
        QsThreadPollHelper.post(new UpdateBookNumTask(this, post_count));
    }

    public void updateBookNum_QsThread_1(String post_count) {
        // The raw count string is shown only after CountFormatter has formatted it.
        String countText = CountFormatter.format(post_count);
        tv_count.setText(countText);
    }

    @Override
    public QsRecycleAdapterItem<ModelBookInfo> getRecycleAdapterItem(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new BookGridItem(inflater, parent);
    }

    @Subscribe
    public void onEvent(EventMessage event) {
        // Any EventMessage reloads the header and switches to the newest sort. When offline,
        // showHotList stops early, so only the header request is made.
        getPresenter().requestHeaderData(setId);
        showHotList(false);
    }

    @Override
    public void bindEventByQsPlugin() {
        // Registers for EventMessage only; unbindEventByQsPlugin removes every registration for
        // this fragment.
        EventHelper.register(this, new EventHandler[]{new BookGroupDetailEventHandler(this, EventMessage.class)});
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    @Override
    public void bindViewByQsPlugin(View v) {
        // The base class binds its views first. Each field below is replaced only when its id is
        // found in v, so a missing view keeps the earlier value.
        super.bindViewByQsPlugin(v);
        if (v == null) return;
        View v_iv_user_head = v.findViewById(R.id.iv_user_head);
        if (v_iv_user_head != null) {
            iv_user_head = (ImageView) v_iv_user_head;
        }
        View v_tv_follow_state = v.findViewById(R.id.tv_follow_state);
        if (v_tv_follow_state != null) {
            tv_follow_state = (TextView) v_tv_follow_state;
        }
        View v_tv_user_name = v.findViewById(R.id.tv_user_name);
        if (v_tv_user_name != null) {
            tv_user_name = (TextView) v_tv_user_name;
        }
        View v_tv_initiator = v.findViewById(R.id.tv_initiator);
        if (v_tv_initiator != null) {
            tv_initiator = (TextView) v_tv_initiator;
        }
        View v_tv_desc = v.findViewById(R.id.tv_desc);
        if (v_tv_desc != null) {
            tv_desc = (TextView) v_tv_desc;
        }
        View v_tv_count = v.findViewById(R.id.tv_count);
        if (v_tv_count != null) {
            tv_count = (TextView) v_tv_count;
        }
        View v_tv_title_newest = v.findViewById(R.id.tv_title_newest);
        if (v_tv_title_newest != null) {
            tv_title_newest = (TextView) v_tv_title_newest;
        }
        View v_tv_title_hot = v.findViewById(R.id.tv_title_hot);
        if (v_tv_title_hot != null) {
            tv_title_hot = (TextView) v_tv_title_hot;
        }
        View v_vg_tag_container = v.findViewById(R.id.vg_tag_container);
        if (v_vg_tag_container != null) {
            vg_tag_container = (ViewGroup) v_vg_tag_container;
        }
        // One listener instance is attached to all six clickable views. tv_add_book and
        // tv_invitation get the listener but are not stored in fields.
        BookGroupDetailFragmentClickListener listener = new BookGroupDetailFragmentClickListener(this);
        if (v_tv_follow_state != null) {
            v_tv_follow_state.setOnClickListener(listener);
        }
        View v_tv_add_book = v.findViewById(R.id.tv_add_book);
        if (v_tv_add_book != null) {
            v_tv_add_book.setOnClickListener(listener);
        }
        View v_tv_invitation = v.findViewById(R.id.tv_invitation);
        if (v_tv_invitation != null) {
            v_tv_invitation.setOnClickListener(listener);
        }
        if (v_tv_initiator != null) {
            v_tv_initiator.setOnClickListener(listener);
        }
        if (v_tv_title_hot != null) {
            v_tv_title_hot.setOnClickListener(listener);
        }
        if (v_tv_title_newest != null) {
            v_tv_title_newest.setOnClickListener(listener);
        }
    }

    @Override
    public Object createPresenter() {
        // The presenter is tied to this fragment through initPresenter before it is returned.
        QsPresenter presenterOri = new BookGroupDetailPresenter();
        presenterOri.initPresenter(this);
        return presenterOri;
    }
}
