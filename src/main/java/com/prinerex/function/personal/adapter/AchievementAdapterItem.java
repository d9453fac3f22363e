/*
 * Binds one achievement row and opens the matching screen on a tap. bindData keeps the row in
 * item, loads the round avatar, joins the user name with the action word picked by type, turns
 * date into a relative time, and shows desc or book_text. The click listener is set once in init
 * and reads item only when tapped, so a tap always acts on the row bound last.
 */
package com.prinerex.function.personal.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletix.annotation.bind.Bind;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.http.model.response.AchievementItem;
import com.prinerex.jalvalio.JalvaLioActivity;

import app.util2.TimeUtil;

/**
 * A row of the achievement lists: who copied (type 0) or favoured (type 1) a work, or an action of the
 * user (type 2), when, and the work; a tap opens the copy or the work.
 */
public class AchievementAdapterItem extends QsListAdapterItem<AchievementItem> {
    /**
     * Action word joined to the user name, picked by type after it is clamped to 0..2; the third
     * entry is empty, so type 2 shows only the name.
     */
    private static final String[] ACTIONS = {"  临摹了", "  赞了", ""};

    @Bind(R.id.iv_user_head) public ImageView headImage;
    @Bind(R.id.tv_user_name) public TextView userNameView;
    @Bind(R.id.tv_date) public TextView dateView;
    @Bind(R.id.tv_desc) public TextView descView;

    private final int type;
    private AchievementItem item;

    public AchievementAdapterItem(int type) {
        this.type = type;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_achievement_list;
    }

    @Override
    public void init(View view) {
        super.init(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail();
            }
        });
    }

    @Override
    public void bindData(AchievementItem data, int position, int total) {
        item = data;
        QsHelper.getImageHelper().circleCrop().load(data.user_img_url).into(headImage);
        // Example: type 7 clamps to index 2 and type -3 to index 0, so the array is never read out
        // of range; a null name becomes an empty string before the word.
        userNameView.setText((data.user_name == null ? "" : data.user_name) + ACTIONS[Math.max(0, Math.min(type, 2))]);
        // date must hold a whole number as text, because Long.parseLong throws on null or
        // non-numeric text and nothing here catches it.
        dateView.setText(TimeUtil.formatTimeAgo(Long.parseLong(data.date)));
        // the favours answer the work as desc, the copies and actions as book_text
        descView.setText(TextUtils.isEmpty(data.desc) ? data.book_text : data.desc);
    }

    private void openDetail() {
        // With no row bound yet, or a row without a work id, the tap does nothing.
        if (item == null || TextUtils.isEmpty(item.book_id)) return;
        // A row with a copy id opens JalvaLioActivity and gets both ids; a row without one opens
        // BookDetailActivity with book_id only.
        Intent intent = new Intent(getContext(), TextUtils.isEmpty(item.copy_id) ? BookDetailActivity.class : JalvaLioActivity.class);
        intent.putExtra("book_id", item.book_id);
        if (!TextUtils.isEmpty(item.copy_id)) intent.putExtra("copy_id", item.copy_id);
        getContext().startActivity(intent);
    }
}
