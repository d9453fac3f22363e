/*
 * Shows the details of one open class. initData and pull-to-refresh both ask the presenter for the
 * class by classId, and the result comes back through updateView. updateView fills the texts,
 * images and buy/trial controls by purchase state and keeps the info in mInfo for later clicks and
 * sharing. A header holding three tabs floats over the scroll view: scrolling slides it within a
 * range and highlights the tab whose section is in view, tapping a tab scrolls to its section, and
 * pulling moves the header with the content. requestShareEvent turns the kept info into a signed
 * share link for the presenter.
 */
package com.prinerex.openclass.fragment;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullFragment;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.openclass.OpenClassConnectServerActivity;
import com.prinerex.openclass.OpenClassOperationActivity;
import com.prinerex.openclass.OpenClassPayActivity;
import com.prinerex.openclass.presenter.OpenClassDetailPresenter;
import com.prinerex.view.ObservableScrollView;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandlerImpl;
import com.garletix.qsbase.common.widget.ptr.indicator.PtrIndicator;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.OpenClassListEvent;
import app.util.AppUtils;
import app.util.RequestSigner;
import app.util2.TimeUtil;

import java.util.HashMap;

@Presenter(OpenClassDetailPresenter.class) public class OpenClassDetailFragment extends BasePullFragment<OpenClassDetailPresenter> {

    @Bind(R.id.vg_tab_container) public View vg_tab_container;
    @Bind(R.id.vg_header_container) public View vg_header_container;
    @Bind(R.id.tv_class_name) public TextView tv_class_name;
    @Bind(R.id.tv_teacher_name) public TextView tv_teacher_name;

    @Bind(R.id.swipe_child) public ObservableScrollView swipe_child;
    @Bind(R.id.tab_teacher_introduce) public View tab_teacher_introduce;
    @Bind(R.id.tab_class_introduce) public View tab_class_introduce;
    @Bind(R.id.tab_content_list) public View tab_content_list;

    @Bind(R.id.iv_top) public ImageView iv_top;
    @Bind(R.id.vg_operation_container) public View vg_operation_container;
    @Bind(R.id.vg_teacher_container) public View vg_teacher_container;
    @Bind(R.id.vg_class_container) public View vg_class_container;
    @Bind(R.id.vg_content_list) public View vg_content_list;
    @Bind(R.id.iv_teacher_introduce) public ImageView iv_teacher_introduce;
    @Bind(R.id.iv_class_introduce) public ImageView iv_class_introduce;
    @Bind(R.id.iv_content_introduce) public ImageView iv_content_introduce;

    @Bind(R.id.vg_buy_container) public View vg_buy_container;
    @Bind(R.id.tv_enroll) public TextView tv_enroll;
    @Bind(R.id.tv_free_trial) public TextView tv_free_trial;

    /**
     * Read from the arguments under "bk_class_id" and sent with every detail request and every
     * operation screen; when it is empty no operation screen opens.
     */
    @BindBundle("bk_class_id") public String classId;
    /**
     * Null until updateView gets non-null data; the customer-service click and requestShareEvent
     * do nothing while it is null.
     */
    private ModelOpenClassInfo.OpenClassInfo mInfo;

    @Override public int layoutId() {
        return R.layout.fragment_open_class_detail;
    }

    @Override public View onCreateChildView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_open_class_detail_child, parent, false);
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View childView = super.onCreateView(inflater, container, savedInstanceState);
        swipe_child.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
                onViewScroll(y, oldY);
            }
        });

        getPtrFrameLayout().addPtrUIHandler(new PtrUIHandlerImpl() {
            @Override public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                super.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
                int y = ptrIndicator.getCurrentPosY();
                // During a pull the header is translated by the current pull offset, so it moves
                // with the pulled content; this overwrites any translation onViewScroll set.
                vg_header_container.setTranslationY(y);
            }
        });
        return childView;
    }

    /**
     * False only between a tab tap and its posted scroll, so the scroll events caused by
     * scrollToView neither slide the header nor change the highlighted tab.
     */
    private boolean autoTranslateHeader = true;

    @Override public void initData(Bundle bundle) {
        getPresenter().requestOpenClassDetailData(classId);
    }

    @Override public void onRefresh() {
        getPresenter().requestOpenClassDetailData(classId);
    }

    @Override @OnClick({R.id.tab_teacher_introduce, R.id.tab_class_introduce, R.id.tab_content_list, R.id.tv_enroll,
            R.id.vg_operation_lesson, R.id.tv_free_trial, R.id.vg_operation_question, R.id.vg_operation_homework, R.id.iv_custom_server}) public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.tab_teacher_introduce:
                // The tab is highlighted at once, before the posted scroll in scrollToView runs.
                setSelectedIndex(0);
                scrollToView(vg_teacher_container);
                break;
            case R.id.tab_class_introduce:
                setSelectedIndex(1);
                scrollToView(vg_class_container);
                break;
            case R.id.tab_content_list:
                setSelectedIndex(2);
                scrollToView(vg_content_list);
                break;

            case R.id.tv_enroll:
                // The sign type is written into the fragment's own arguments, and that same bundle
                // is passed on, so the pay screen also gets bk_class_id and any other arguments.
                if (getArguments() != null) {
                    getArguments().putString("bk_class_sign_type", "bv_class_sign_type_charge");
                    intent2Activity(OpenClassPayActivity.class, getArguments());//现金购买
                }
                break;

            case R.id.tv_free_trial:
                intent2OperationView(1);//试听
                break;

            // Opens the same operation type as the free-trial button and also uploads an event.
            case R.id.vg_operation_lesson:
                intent2OperationView(1);//试听
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.听课);
                break;

            case R.id.vg_operation_homework:
                intent2OperationView(2);//作业
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作业);
                break;

            case R.id.vg_operation_question:
                intent2OperationView(0);//提问
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.提问);
                break;

            case R.id.iv_custom_server:
                // The customer-service image URL comes from the loaded info, so nothing opens
                // before the first successful load.
                if (getArguments() != null && mInfo != null) {
                    getArguments().putString("bk_url", mInfo.wechat_pic);
                    intent2Activity(OpenClassConnectServerActivity.class, getArguments());
                }
                break;

            default:
                break;
        }
    }

    private void intent2OperationView(int type) {
        if (!TextUtils.isEmpty(classId)) {
            Bundle bundle = new Bundle();
            bundle.putInt("bk_class_operation_type", type);
            bundle.putString("bk_class_id", classId);
            intent2Activity(OpenClassOperationActivity.class, bundle);
        }
    }

    @ThreadPoint(ThreadType.MAIN) public void updateView(ModelOpenClassInfo.OpenClassInfo info) {
        // Refreshing stops before the null check, so the pull indicator is cleared even when no
        // data arrived.
        stopRefreshing();
        if (info == null) return;
        mInfo = info;
        setActivityTitle(info.course_name);
        tv_class_name.setText(info.course_name);
        tv_teacher_name.setText(QsHelper.getString(R.string.open_class_teacher_rep, info.teacher_name));
        QsHelper.getImageHelper().load(info.course_pic).into(iv_top);
        loadImage(iv_teacher_introduce, info.teacher_url);
        loadImage(iv_class_introduce, info.summary_pic);
        loadImage(iv_content_introduce, info.lessons_pic);

        // An is_buy value other than "0", "1" or "2" leaves the controls as the previous update
        // left them; case "2" does not set the enroll text because that button is hidden.
        switch (info.is_buy) {
            case "0":// 0--未购买
                vg_operation_container.setVisibility(View.GONE);//不能试听
                tv_enroll.setText(QsHelper.getString(R.string.open_class_join_price_2_rep, info.firstlesson_price));//显示参加课程
                tv_free_trial.setVisibility(View.GONE);
                tv_enroll.setVisibility(View.VISIBLE);
                break;
            case "1":// 1--购买
                vg_operation_container.setVisibility(View.VISIBLE);//可以试听
                tv_enroll.setText(QsHelper.getString(R.string.open_class_join_price_2_rep, info.firstlesson_price));//显示参加课程
                tv_free_trial.setVisibility(View.VISIBLE);
                tv_enroll.setVisibility(View.VISIBLE);
                break;
            case "2":// 2--免费
                vg_operation_container.setVisibility(View.VISIBLE);//可以试听
                tv_free_trial.setVisibility(View.VISIBLE);
                tv_enroll.setVisibility(View.GONE);
                break;
        }

        // Every update resets the highlighted tab to the first one.
        showContentView();
        setSelectedIndex(0);
    }

    private void loadImage(ImageView iv, String url) {
        // A null view or an empty URL is skipped, and the view keeps whatever it showed before.
        if (iv == null || TextUtils.isEmpty(url)) return;
        // A pic_size parameter of the form "w_h" sizes the view before loading; for example
        // pic_size=750_1000 on a 1080-pixel-wide screen gives a height of 1080 * 1000 / 750 =
        // 1440.
        String picSizeString = Uri.parse(url).getQueryParameter("pic_size");
        if (!TextUtils.isEmpty(picSizeString)) {
            String[] splits = picSizeString.split("_");
            if (splits.length == 2) {
                int w = AppUtils.parseIntSafe(splits[0]);
                int h = AppUtils.parseIntSafe(splits[1]);
                // If the value does not split into exactly two parts, or either part is not
                // positive, the code falls through to measuring the downloaded image.
                if (w > 0 && h > 0) {
                    float width = AppUtils.getScreenWidth();
                    int height = (int) (width * h / w);
                    iv.getLayoutParams().height = height;
                    QsHelper.getImageHelper().load(url).into(iv);
                    L.i(initTag(), "loadImage resize by url......(" + w + "," + h + ") -> (" + width + "," + height + "), url:" + url);
                    return;
                }
            }
        }
        // The drawable is fetched off the main thread, and the sizing and display are posted back
        // to the view; if the fetch gives null the view is left untouched.
        QsThreadPollHelper.runOnHttpThread(new Runnable() {
            @Override public void run() {
                final Drawable drawable = QsHelper.getImageHelper().getDrawable(url);
                if (drawable == null) return;
                iv.post(new Runnable() {
                    @Override public void run() {
                        float width = drawable.getIntrinsicWidth();
                        float height = drawable.getIntrinsicHeight();
                        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                        // The height keeps the image's aspect ratio at the view's current width;
                        // for example a 600x400 drawable in a 1080-wide view gets a height of 720.
                        layoutParams.height = (int) (iv.getWidth() * (height / width));
                        iv.requestLayout();

                        L.i(initTag(), "loadImage resize by source...... (" + width + "," + height + ") -> (" + iv.getWidth() + "," + layoutParams.height + ")");
                        iv.setImageDrawable(drawable);
                    }
                });
            }
        });
    }

    /**
     * top is the tab strip height minus the header height, which is the farthest the header may
     * move up while the tabs stay visible; for example a 600 header with a 120 tab strip gives top
     * = -480, and the translation is kept between -480 and 0.
     */
    private void onViewScroll(int y, int oY) {
        if (autoTranslateHeader) {
            int headerHeight = vg_header_container.getHeight();
            int top = vg_tab_container.getHeight() - headerHeight;
            float transY = vg_header_container.getTranslationY();

            int offsetY = y - oY;
            // The header moves only when scrolling down while not fully raised, or when scrolling
            // up while partly raised and the content is within -top of its start.
            if ((offsetY > 0 && transY > top) || (offsetY < 0 && transY < 0 && y <= -top)) {
                float nextTransY;
                // Past -top only downward scrolls reach here, so the header rises by the scroll
                // amount, or jumps to top if it was already there.
                if (y > -top) {
                    nextTransY = transY > top ? transY - offsetY : top;
                } else if (offsetY > 0 || (y < -transY)) {
                    nextTransY = transY - offsetY;
                    if (y + nextTransY < 3) nextTransY = -y;
                } else {
                    nextTransY = transY;
                }

                // These clamps keep the translation between top and 0 whatever the branch
                // computed.
                if (nextTransY > 0) nextTransY = 0;
                if (nextTransY < top) nextTransY = top;
                if (nextTransY != transY) vg_header_container.setTranslationY(nextTransY);
            }

            // Tabs are chosen by comparing the scroll with each section's position less the
            // visible header height (height plus the negative translation); for example a section
            // at 1500 with a 600 header raised by 480 switches at y = 1380.
            if (y < vg_class_container.getY() - headerHeight - transY) {
                setSelectedIndex(0);
            } else if (y < vg_content_list.getY() - headerHeight - transY) {
                setSelectedIndex(1);
            } else {
                setSelectedIndex(2);
            }
        }
    }

    private void scrollToView(final View view) {
        autoTranslateHeader = false;
        view.post(new Runnable() {
            @Override public void run() {
                float y = view.getY();
                // Scrolls so the section's top sits just below the visible bottom of the header,
                // taking its current translation into account.
                swipe_child.scrollTo(0, (int) (y - vg_header_container.getTranslationY() - vg_header_container.getHeight()));
                autoTranslateHeader = true;
            }
        });
    }

    /**
     * Exactly one tab is selected for 0, 1 or 2; any other value clears all three.
     */
    private void setSelectedIndex(int i) {
        tab_teacher_introduce.setSelected(i == 0);
        tab_class_introduce.setSelected(i == 1);
        tab_content_list.setSelected(i == 2);
    }

    /**
     * Any OpenClassListEvent scrolls this page back to the top.
     */
    @Subscribe public void onEvent(OpenClassListEvent event) {
        smoothScrollToTop(true);
    }

    @ThreadPoint(ThreadType.WORK) public void requestShareEvent() {
        // mInfo is read once into a local, so the whole link is built from one set of info even if
        // updateView replaces it meanwhile.
        ModelOpenClassInfo.OpenClassInfo info = mInfo;
        if (info != null && !TextUtils.isEmpty(info.share_url)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("channelId", info.channel_id);
            map.put("courseId", info.course_id);
            map.put("client_type", "app");
            map.put("t", String.valueOf(TimeUtil.currentTime()));
            // The parameters are signed together with the current time and then URI-encoded so
            // they fit into a single p query value.
            String params = Uri.encode(RequestSigner.buildSignedParams(map));
            // The title and description join fixed text with the course name, teacher name and
            // first-lesson price.
            String title = "\u4e66\u6cd5\u8bfe\u7a0b\u76f4\u64ad-" + info.course_name;
            String content = info.teacher_name + info.course_name + "\uff0c\u9996\u8282\u8bfe\u7a0b" + info.firstlesson_price + "\u5143";
            String imageUrl = info.teacher_pic;
            String shareUrl;
            if (info.share_url.contains("#")) {
                Uri uri = Uri.parse(info.share_url);
                shareUrl = uri.getScheme() + "://" + uri.getHost() + uri.getPath() + "?#" + uri.getFragment() + "?p=" + params;
            } else {
                shareUrl = info.share_url + "?p=" + params;
            }
            getPresenter().requestShare(title, content, shareUrl, imageUrl);
            L.i(initTag(), "requestShareEvent.....shareUrl:" + shareUrl);
        }
    }
}
