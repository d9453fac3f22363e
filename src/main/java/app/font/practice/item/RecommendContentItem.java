/*
 * Shows one recommended practice text and, on tap, posts it as the chosen practice content and
 * closes the screen. bindViewByQsPlugin wires tv_content to a RecommendContentClickListener. Its
 * debounced taps reach onViewClick, which reads the languageModel that bindData stored.
 */
package app.font.practice.item;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelPracticeContent;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.core.common.event.PracticeBookChangedEvent;

public class RecommendContentItem extends QsListAdapterItem<ModelPracticeContent.LanguageModel> {

    @Bind(R.id.tv_content) public TextView contentText;

    /**
     * Last bound entry; null before bindData.
     */
    public ModelPracticeContent.LanguageModel languageModel;

    @Override
    public void bindData(ModelPracticeContent.LanguageModel data, int position, int listSize) {
        languageModel = data;
        contentText.setText(data.text);
    }

    @Override
    @OnClick(R.id.tv_content)
    public void onViewClick(View v) {
        super.onViewClick(v);
        if (languageModel != null) {
            // The event carries both the text and its language_id.
            QsHelper.eventPost(new PracticeBookChangedEvent(languageModel.text, languageModel.language_id));
        }
        // The screen closes on every tap that gets through, even when there is no model and no
        // event was posted.
        getActivity().onBackPressed();
    }

    @Override
    public void bindViewByQsPlugin(View itemView) {
        super.bindViewByQsPlugin(itemView);

        if (itemView == null) return;
        View v;
        v = itemView.findViewById(R.id.tv_content);
        if (v != null) contentText = (TextView) v;

        RecommendContentClickListener clickListener = new RecommendContentClickListener(this);
        // v still holds the tv_content lookup, so the listener is set only when that view exists.
        if (v != null) v.setOnClickListener(clickListener);
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_practice_content_recommend;
    }
}
