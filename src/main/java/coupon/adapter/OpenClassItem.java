/*
 * Renders one open class as a list row with a cover image, name, teacher, viewer count and an
 * optional label. onBindItemData stores the bound course, fills the views and delegates label
 * styling to setCourseLabel. A later cover tap reads the stored course to open its detail page.
 * The binding override looks up each view by id and attaches a debounced listener to the cover
 * only, so the cover is the one click target that reaches onViewClick.
 */
package coupon.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.openvideo.OpenVideoDetailWebViewActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.image.RounderCornerImageView;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;

public class OpenClassItem extends QsRecycleAdapterItem<ModelOpenClassInfo.OpenClassInfo> {
    @Bind(R.id.iv_cover0) public RounderCornerImageView ivCover;
    @Bind(R.id.tv_class_tag0) public TextView           tvClassTag;
    @Bind(R.id.tv_class_name0) public TextView          tvClassName;
    @Bind(R.id.tv_teacher_name0) public TextView        tvTeacherName;
    @Bind(R.id.tv_people_count0) public TextView        tvPeopleCount;

    /**
     * Read by onViewClick, so a tap opens whatever course was bound last.
     */
    public ModelOpenClassInfo.OpenClassInfo courseData;

    public OpenClassItem(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent);
    }

    @Override public int itemViewLayoutId() {
        return R.layout.item_open_class_list_normal_type_single;
    }

    @Override public void onBindItemData(ModelOpenClassInfo.OpenClassInfo data, int successCount, int failCount) {
        courseData = data;
        QsHelper.getImageHelper().load(courseData.coursePic).into(ivCover);
        tvClassName.setText(courseData.courseName);
        // %s inserts the value as text before the suffix; a null teacher name or count prints as
        // "null".
        tvTeacherName.setText(String.format("%s/讲", courseData.teacherName));
        tvPeopleCount.setText(String.format("%s人观看", courseData.viewCount));
        setCourseLabel(courseData.courseLabel, tvClassTag);
    }

    /**
     * 根据课程标签设置文字颜色和背景，标签为空时隐藏
     */
    public final void setCourseLabel(String courseLabel, TextView tvClassTag) {
        // TextUtils.isEmpty is true for both null and the empty string, and either one hides the
        // tag.
        if (!TextUtils.isEmpty(courseLabel)) {
            // The string switch matches exactly and is case-sensitive. Any other non-empty label
            // takes the default style, which uses the same color and background as "0元特惠".
            switch (courseLabel) {
                case "上新":
                    tvClassTag.setTextColor(0xFFF17820);
                    tvClassTag.setBackgroundResource(R.drawable.shape_rect_light_orange_2radius);
                    break;
                case "0元特惠":
                    tvClassTag.setTextColor(0xFFDC4335);
                    tvClassTag.setBackgroundResource(R.drawable.shape_rect_red_stroke_2radius);
                    break;
                case "免费试听":
                    tvClassTag.setTextColor(0xFF89AC36);
                    tvClassTag.setBackgroundResource(R.drawable.shape_rect_green_stroke_2radius);
                    break;
                case "限时特惠":
                    tvClassTag.setTextColor(0xFFDC4335);
                    tvClassTag.setBackgroundResource(R.drawable.shape_rect_light_red_2radius);
                    break;
                default:
                    tvClassTag.setTextColor(0xFFDC4335);
                    tvClassTag.setBackgroundResource(R.drawable.shape_rect_red_stroke_2radius);
                    break;
            }
            // Visibility is set back to visible here because a recycled row may have been hidden
            // by an earlier empty label.
            tvClassTag.setVisibility(View.VISIBLE);
            tvClassTag.setText(courseLabel);
        } else {
            tvClassTag.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_cover0)
    @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cover0:
                // Opens the detail page for the course bound last; only the cover id is wired to a
                // listener below.
                OpenVideoDetailWebViewActivity.start(courseData.courseId);
                break;
            default:
        }
    }

    @Override public void bindViewByQsPlugin(View itemView) {
        super.bindViewByQsPlugin(itemView);
        if (itemView == null) return;
        View view;
        if ((view = itemView.findViewById(R.id.iv_cover0)) != null) {
            this.ivCover = ((RounderCornerImageView) view);
        }
        if ((view = itemView.findViewById(R.id.tv_class_tag0)) != null) {
            this.tvClassTag = ((TextView) view);
        }
        if ((view = itemView.findViewById(R.id.tv_class_name0)) != null) {
            this.tvClassName = ((TextView) view);
        }
        if ((view = itemView.findViewById(R.id.tv_teacher_name0)) != null) {
            this.tvTeacherName = ((TextView) view);
        }
        if ((view = itemView.findViewById(R.id.tv_people_count0)) != null) {
            this.tvPeopleCount = ((TextView) view);
        }

        /** 绑定控件点击事件 */
        OpenClassClickListener clickListener = new OpenClassClickListener(this);
        // The cover is the only view given the listener, so taps on other views in the row do not
        // reach onViewClick.
        if ((view = itemView.findViewById(R.id.iv_cover0)) != null) {
            view.setOnClickListener(clickListener);
        }
    }
}
