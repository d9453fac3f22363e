/*
 * Shows one open-class course row: a cover from the teacher picture, the course name, the teacher
 * and a view count. It uses a generated data-binding class instead of @Bind fields.
 * onCreateItemView creates the binding and must run before bindData, which writes through it.
 * onViewClick opens the video course page, or a WeChat course page only when the item was built
 * with allowWeChatCourse.
 */
package app.home.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;
import com.prinerex.openclass.OpenClassDetailActivity;
import com.prinerex.openvideo.OpenVideoDetailWebViewActivity;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.binding2.OpenClassListItemBinding;

public class OpenVideoItem extends QsListAdapterItem<ModelOpenVideoDetailJava.InfoModelJava> {

    public ModelOpenVideoDetailJava.InfoModelJava info;
    /**
     * False from the no-argument constructor; when false, taps on WeChat courses do nothing.
     */
    public final boolean allowWeChatCourse;
    public OpenClassListItemBinding binding;

    public OpenVideoItem() {
        this(false);
    }

    public OpenVideoItem(boolean allowWeChatCourse) {
        super();
        this.allowWeChatCourse = allowWeChatCourse;
    }

    @Override
    public View onCreateItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        binding = OpenClassListItemBinding.inflate(inflater, parent, false);
        // Passes this item as the layout's view model so its binding expressions can reach it.
        binding.setViewModel(this);
        return binding.getRoot();
    }

    @Override public void bindData(ModelOpenVideoDetailJava.InfoModelJava data, int position, int dataSize) {
        info = data;
        QsHelper.getImageHelper().load(info.teacherPic).into(binding.coverImage);
        binding.firstText.setText(info.courseName);
        binding.secondText.setText(QsHelper.getString(R.string.open_class_teacher_rep, info.teacherName));
        binding.thirdText.setText(QsHelper.getString(R.string.learn_people_count_rep_watch, String.valueOf(info.viewCount)));
    }

    @Override public void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.vg_content) {
            // A missing post or empty courseId shows an error toast instead of opening a page.
            if (info == null || TextUtils.isEmpty(info.courseId)) {
                QsToast.show("数据异常");
                return;
            }

            // Video courses are checked first; a course that is neither video nor an allowed
            // WeChat course does nothing.
            if (info.isVideoCourse()) {
                OpenVideoDetailWebViewActivity.start(info.courseId);
            } else if (allowWeChatCourse && info.isWeChatCourse()) {
                Bundle bundle = new Bundle();
                bundle.putString("bk_class_id", info.courseId);
                QsHelper.intent2Activity(OpenClassDetailActivity.class, bundle);
            }
        }
    }

}
