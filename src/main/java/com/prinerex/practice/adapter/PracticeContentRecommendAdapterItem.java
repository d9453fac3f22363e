/*
 * Shows one recommended practice text. Tapping it posts an event carrying that text and its
 * language id, then triggers a back press on the current activity. bindData must have run for the
 * event to be sent, because the click handler reads the stored model.
 */
package com.prinerex.practice.adapter;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelPracticeContent;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.core.common.event.PracticeBookChangedEvent;

public class PracticeContentRecommendAdapterItem extends QsListAdapterItem<ModelPracticeContent.LanguageModel> {
    @Bind(R.id.tv_content) public TextView                tv_content;
    /**
     * Item from the latest bindData. The click handler uses it to build the event.
     */
    public ModelPracticeContent.LanguageModel mData;

    @Override public void bindData(ModelPracticeContent.LanguageModel item, int position, int allCount) {
        mData = item;
        tv_content.setText(item.text);
    }

    @Override public int getItemLayout() {
        return R.layout.item_practice_content_recommend;
    }

    @OnClick(R.id.tv_content) @Override public void onViewClick(View v) {
        super.onViewClick(v);
        // The event is posted only when a model has been bound. The back press below runs either
        // way.
        if (mData != null) QsHelper.eventPost(new PracticeBookChangedEvent(mData.text, mData.language_id));
        // Acts on whichever activity the screen helper reports as current, so the screen showing
        // this list is left right after the event is posted.
        QsHelper.getScreenHelper().currentActivity().onBackPressed();
    }

    /**
     * Binds the annotated view and wires the click listener.
     */
    @Override public void bindViewByQsPlugin(View view) {
        // Fields and the listener are set only when tv_content exists in the inflated layout.
        super.bindViewByQsPlugin(view);
        View contentView = view.findViewById(R.id.tv_content);
        if (contentView != null) {
            tv_content = (TextView) contentView;
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                onViewClick(v);
            }
        };
        if (contentView != null) {
            contentView.setOnClickListener(clickListener);
        }
    }
}
