/*
 * Wraps an OpenClassQuestionListAdapterItem so that its onViewClick runs only for clicks at least
 * 500 ms after the previously accepted click.
 */
package app.ui.item2;

import android.view.View;

import com.prinerex.openclass.adapter.OpenClassQuestionListAdapterItem;

public class QuestionListClickListener implements View.OnClickListener {
    public long                        lastClickTime;
    public OpenClassQuestionListAdapterItem owner;

    public QuestionListClickListener(OpenClassQuestionListAdapterItem owner){
        this.owner = owner;
    }

    @Override public void onClick(View v){
        long currentTimestamp = System.currentTimeMillis();
        // lastClickTime begins at 0, so the first click always passes; later ones are measured
        // only from the last accepted click.
        if((currentTimestamp - this.lastClickTime) < 500) return;
        this.lastClickTime = currentTimestamp;
        owner.onViewClick(v);
    }
}
