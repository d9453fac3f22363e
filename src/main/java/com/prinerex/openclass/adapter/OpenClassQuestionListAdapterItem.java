/*
 * Binds one question from an open-class lesson's question list into a list row that has two
 * alternative layouts: one for questions posted by the logged-in user and one for everyone else's.
 * bindData stores the question, sets the row's top padding by position, fills whichever layout
 * matches the author and hides the other. Taps on either like area go through onViewClick, which
 * reads the stored question and passes questions not yet liked to the callback given at
 * construction. bindData must have run before a tap reaches the callback.
 */
package com.prinerex.openclass.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassLessonQuestionList;
import com.prinerex.common.model.UserConfig;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

public class OpenClassQuestionListAdapterItem extends QsListAdapterItem<ModelOpenClassLessonQuestionList.ModelOpenClassLessonQuestionInfo> {

    /**
     * Implemented by the list's owner to send the like request; the item only reports which
     * question was tapped.
     */
    public interface OpenClassQuestionListAdapterItemCallback {
        void doFavour(boolean doFavourBoolean, String questionId);
    }

    /**
     * May be null, in which case like taps do nothing.
     */
    public OpenClassQuestionListAdapterItemCallback callback;

    public OpenClassQuestionListAdapterItem(OpenClassQuestionListAdapterItemCallback callback) {
        this.callback = callback;
    }

    @Bind(R.id.vg_container) public LinearLayout containerLayout;

    @Bind(R.id.layout_others_question) public LinearLayout othersQuestionLayout;
    @Bind(R.id.image_others_user_head) public ImageView othersUserHead;
    @Bind(R.id.tv_others_user_name) public TextView othersUserName;
    @Bind(R.id.tv_others_user_question) public TextView othersQuestionText;
    @Bind(R.id.image_others_favour) public ImageView othersFavourIcon;
    @Bind(R.id.tv_others_favour_count) public TextView othersFavourCount;

    @Bind(R.id.layout_my_question) public LinearLayout myQuestionLayout;
    @Bind(R.id.image_my_head) public ImageView myUserHead;
    @Bind(R.id.tv_my_name) public TextView myUserName;
    @Bind(R.id.tv_my_question) public TextView myQuestionText;
    @Bind(R.id.image_my_favour) public ImageView myFavourIcon;
    @Bind(R.id.tv_my_favour_count) public TextView myFavourCount;

    /**
     * Last bound question, kept so onViewClick knows which row's question was tapped, since the
     * click carries only the view.
     */
    public ModelOpenClassLessonQuestionList.ModelOpenClassLessonQuestionInfo question;

    @Override
    public void bindData(ModelOpenClassLessonQuestionList.ModelOpenClassLessonQuestionInfo question, int position, int
            lastPosition) {
        this.question = question;

        // The first row gets the larger width_30 top gap and every later row gets width_15, so the
        // list starts further from what is above it than the rows are from each other.
        if (position == 0) {
            containerLayout.setPadding(0, (int) QsHelper.getApplication().getResources().getDimension(R.dimen.width_30), 0,
                    0);
        } else {
            containerLayout.setPadding(0, (int) QsHelper.getApplication().getResources().getDimension(R.dimen.width_15),
                    0, 0);
        }

        // getUserId() is dereferenced here, so it must not return null. Because rows are recycled,
        // both layouts' visibilities are set on every bind so that a row never shows both.
        if (UserConfig.getInstance().getUserId().equals(question.user_id)) {
            othersQuestionLayout.setVisibility(View.GONE);
            myQuestionLayout.setVisibility(View.VISIBLE);

            QsHelper.getImageHelper().load(question.user_img_url).circleCrop().into(myUserHead);
            myUserName.setText(question.user_name);
            myQuestionText.setText(question.content);
            // The selected state is what switches the icon between its liked and unliked look.
            myFavourIcon.setSelected(question.is_liked);
            myFavourCount.setText(question.like_count);
        } else {
            othersQuestionLayout.setVisibility(View.VISIBLE);
            myQuestionLayout.setVisibility(View.GONE);

            QsHelper.getImageHelper().load(question.user_img_url).circleCrop().into(othersUserHead);
            othersUserName.setText(question.user_name);
            othersQuestionText.setText(question.content);
            othersFavourIcon.setSelected(question.is_liked);
            othersFavourCount.setText(question.like_count);
        }
    }

    @OnClick({R.id.layout_others_favour, R.id.layout_my_favour})
    @Override
    public void onViewClick(View view) {
        // Both like areas share one handler because only one of them is visible in any row.
        switch (view.getId()) {
            case R.id.layout_others_favour:
            case R.id.layout_my_favour:
                if (callback != null) {
                    if (question != null) {
                        // An already-liked question shows a toast and sends no request; the
                        // callback is only ever called with true.
                        if (question.is_liked) {
                            QsToast.show("您已赞过");
                        } else {
                            callback.doFavour(true, question.question_id);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemLayout() {
        // This layout must contain every id bound above, including both clickable like areas.
        return R.layout.item_open_class_lesson_question_list;
    }
}
