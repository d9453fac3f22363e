/*
 * Lets the user write a question for a lesson and publish it. The right action-bar button sends
 * the lesson id and text to the presenter's uploadQuestions, and leaving with text in the box asks
 * for confirmation first. The system back key and the left action-bar area both go through onBack.
 * createPresenter builds the presenter and attaches it to this activity. The bind methods fill the
 * four views and the three bundle strings that initData and the click handlers read.
 */
package com.prinerex.openclass;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.commonlogic.EditTextWatcher;
import com.prinerex.openclass.presenter.OpenClassQuestionEditActivityPresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

import app.openclass.QuestionEditClickListener;
import app.util2.EditTextLimiter;

@Presenter(OpenClassQuestionEditActivityPresenter.class)
public class OpenClassQuestionEditActivity extends BaseActivity<OpenClassQuestionEditActivityPresenter> {

    @Bind(R.id.tv_actionbar_title)
    public TextView tv_actionbar_title;

    @Bind(R.id.text_left)
    public TextView text_left;

    @Bind(R.id.iv_actionbar_right)
    public ImageView iv_actionbar_right;

    @Bind(R.id.edit_text)
    public EditText edit_text;

    @BindBundle("bk_class_id")
    public String mClassId;

    @BindBundle("bk_lesson_id")
    public String mLessonId;

    @BindBundle("bk_lesson_name")
    public String mLessonName;


    @Override
    public int layoutId() {
        return R.layout.activity_open_class_question_upload;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Shows the right action-bar icon and labels it with the publish string. The word view has
        // no bound field, so it is looked up here, and this line throws if the layout lacks it.
        iv_actionbar_right.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_actionbar_right_word)).setText(R.string.button_word_publish);
        tv_actionbar_title.setText(mLessonName);

        // Passes the limiter the edit field, the too-long message, a limit of 2000, the text_left
        // view and a watcher whose afterChanged does nothing.
        EditTextLimiter textLimiter = new EditTextLimiter();
        textLimiter.limit(edit_text, getString(R.string.str_writing_des_too_long), 2000
                , text_left, new EditTextWatcher() {
                    @Override
                    public void afterChanged() {

                    }
                });

    }


    @OnClick({R.id.iv_actionbar_right, R.id.vg_actionbar_left})
    @Override
    public void onViewClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.iv_actionbar_right:
                // isEmpty rejects only zero-length text. A box holding just spaces passes the
                // check and is uploaded.
                if (TextUtils.isEmpty(edit_text.getText())) {
                    QsToast.show("请输入问题内容");
                    return;
                }

                // Sends mLessonId, not mClassId, together with the text as a String. The screen
                // does not close here.
                getPresenter().uploadQuestions(mLessonId, edit_text.getText().toString());
                break;

            case R.id.vg_actionbar_left:
                onBack();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack() {
        // Any non-empty text opens a dialog. The listener finishes only for position 0, the third
        // button labelled "放弃". Position 1, "取消", leaves the activity open with its text.
        if (!TextUtils.isEmpty(edit_text.getText())) {//编辑了内容
            CommonDialog.Builder builder = CommonDialog.createBuilder();
            builder.setTitle("提示");
            builder.setMessage("确定要放弃本次编辑？");
            builder.setThirdButton(0, "放弃");
            builder.setSecondButton(1, "取消");
            builder.setItemClickListener(new SimpleClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (position == 0) {
                        finish();
                    }
                }
            });
            builder.showInCurrentActivity();
        } else {
            // An empty box closes the screen at once without a dialog.
            finish();
        }
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) {
            return;
        }
        // These keys match the @BindBundle names. A null bundle returns early, leaving the title
        // and the upload id null.
        mClassId = ViewBindHelper.getString(bundle, "bk_class_id");
        mLessonId = ViewBindHelper.getString(bundle, "bk_lesson_id");
        mLessonName = ViewBindHelper.getString(bundle, "bk_lesson_name");
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View titleView = view.findViewById(R.id.tv_actionbar_title);
        if (titleView != null) {
            tv_actionbar_title = (TextView) titleView;
        }
        View leftTextView = view.findViewById(R.id.text_left);
        if (leftTextView != null) {
            text_left = (TextView) leftTextView;
        }
        View rightView = view.findViewById(R.id.iv_actionbar_right);
        if (rightView != null) {
            iv_actionbar_right = (ImageView) rightView;
        }
        View editView = view.findViewById(R.id.edit_text);
        if (editView != null) {
            edit_text = (EditText) editView;
        }
        QuestionEditClickListener clickListener = new QuestionEditClickListener(this);
        // rightView is reused from the lookup above, so both action-bar areas share one
        // QuestionEditClickListener instance.
        if (rightView != null) {
            rightView.setOnClickListener(clickListener);
        }
        View leftView = view.findViewById(R.id.vg_actionbar_left);
        if (leftView != null) {
            leftView.setOnClickListener(clickListener);
        }
    }

    @Override
    public Object createPresenter() {
        // The presenter is built and initPresenter(this) is called before it is returned, so it is
        // attached to this activity when first used.
        QsPresenter<OpenClassQuestionEditActivity> presenter = new OpenClassQuestionEditActivityPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
