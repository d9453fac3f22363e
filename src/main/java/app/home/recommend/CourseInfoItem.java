/*
 * Renders one course row. bindData takes the course from the holder's value and uses the holder's
 * message as a search keyword to colour in the name and subtitle. It also sets a cover image, a
 * viewer count and a label styled by bindLabel. onCreateItemView must run first, because it
 * creates the binding that bindData and onViewClick both read. A tap on the container opens the
 * detail page for the course stored by the last bindData call.
 */
package app.home.recommend;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelCourseInfo;
import com.prinerex.openvideo.OpenVideoDetailWebViewActivity;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvvm.adapter.MvListAdapterItem;

import app.binding2.ItemRecommendListNormalTypeChildBinding;
import app.bootstrap.ResultHolder;
import app.util2.CountFormatter;

public class CourseInfoItem extends MvListAdapterItem<ResultHolder<ModelCourseInfo>> {
    /**
     * Replaced on each bind; onViewClick reads its courseId, so a tap refers to the most recently
     * bound course.
     */
    public ModelCourseInfo courseInfo;
    public ItemRecommendListNormalTypeChildBinding binding;

    @Override public void bindData(ResultHolder<ModelCourseInfo> info, int position, int itemCount) {
        this.courseInfo = info.value;
        QsHelper.getImageHelper().load(courseInfo.coursePic).into(binding.cornerImage);
        // The holder's message serves as the highlight keyword for both name and subtitle; when it
        // is null, plain text is shown.
        binding.titleText.setText(highlightKeyword(courseInfo.courseName, info.message));
        binding.tagText.setText(highlightKeyword(courseInfo.courseSubTitle, info.message));
        // Java string concatenation turns a null statisticsInfo into the text "null" ahead of the
        // suffix.
        String subText = courseInfo.statisticsInfo + "人观看";
        binding.priceText.setText(subText);

        bindLabel(courseInfo.label, binding.subtitleText);
    }

    /**
     * Returns the content unchanged when either argument is null or the keyword index is negative.
     * Otherwise only the match at the index from indexOfKeyword is coloured. For example, index 3
     * with a two-character keyword gives a span from 3 to 5, covering characters 3 and 4.
     */
    public final CharSequence highlightKeyword(String content, String keyword) {
        if (content != null && keyword != null) {
            int start, keywordIndex = CountFormatter.indexOfKeyword(content, keyword);
            if (keywordIndex >= 0) {
                start = keywordIndex;
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xffff7b25);
                SpannableString spannableString = new SpannableString(content);
                // With INCLUSIVE_EXCLUSIVE, text inserted at the start of the match takes the
                // colour but text inserted right after it does not.
                spannableString.setSpan(foregroundColorSpan, start, start + keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannableString;
            }
        }
        return content;
    }

    public final void bindLabel(String label, TextView labelView) {
        // isEmpty treats null and "" alike, so both hide the label. "0元特惠" and any unlisted label
        // fall through to the same red stroke style.
        if (!TextUtils.isEmpty(label)) {
            switch (label) {
                case "限时特惠":
                    labelView.setTextColor(0xffdc4335);
                    labelView.setBackgroundResource(R.drawable.shape_rect_light_red_2radius);
                    break;
                case "上新":
                    labelView.setTextColor(0xfff17820);
                    labelView.setBackgroundResource(R.drawable.shape_rect_light_orange_2radius);
                    break;
                case "免费试听":
                    labelView.setTextColor(0xff89ac36);
                    labelView.setBackgroundResource(R.drawable.shape_rect_green_stroke_2radius);
                    break;
                case "0元特惠":
                default:
                    labelView.setTextColor(0xffdc4335);
                    labelView.setBackgroundResource(R.drawable.shape_rect_red_stroke_2radius);
                    break;
            }

            labelView.setVisibility(View.VISIBLE);
            labelView.setText(label);
        } else {
            labelView.setVisibility(View.GONE);
        }
    }

    @NonNull @Override public View onCreateItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        binding = ItemRecommendListNormalTypeChildBinding.inflate(inflater, container, false);
        binding.setViewModel(this);
        return binding.getRoot();
    }

    @Override public void onViewClick(@NonNull View v) {
        if (v == binding.container) {
            OpenVideoDetailWebViewActivity.start(courseInfo.courseId);
        }
    }
}
