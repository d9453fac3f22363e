/*
 * Renders one entry of an achievement feed from a ModelBookInfo and routes taps on it. The
 * constructor fixes a mode of 0, 1 or 2. That mode decides how bindData builds the name and
 * description lines, and which states goViewByState checks before it navigates. bindData stores
 * the entry in mData, and every click path reads it, so clicks act on the most recently bound
 * entry. bindViewByQsPlugin resolves the views by id and wires one shared click listener to the
 * container, the avatar and the description.
 */
package com.prinerex.user.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.jalvalio.JalvaLioActivity;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.user.UserHomeActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.common.user.listener.AchievementItemClickListener;
import app.util2.CountFormatter;
import app.common.util.TimeFormatHelper;

public class AchievementListAdapterItem extends QsListAdapterItem<ModelBookInfo> {
    /**
     * Set once at construction. Values 0, 1 and 2 have branches in bindData and goViewByState. Any
     * other value shows only the avatar and date, and container taps then do nothing.
     */
    public final int   mType;
    /**
     * Last non-null entry passed to bindData. It is null until then, which is why each click path
     * checks it before use.
     */
    public ModelBookInfo mData;
    @Bind(R.id.tv_desc) public TextView  tv_desc;
    @Bind(R.id.iv_user_head) public ImageView iv_user_head;
    @Bind(R.id.tv_user_name) public TextView  tv_user_name;
    @Bind(R.id.tv_date) public TextView  tv_date;


    public AchievementListAdapterItem(int type) {
        this.mType = type;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_achievement_list;
    }

    @Override
    public void bindData(ModelBookInfo data, int k, int l) {
        // A null entry returns before anything is set, so every view and mData stay as the
        // previous bind left them.
        if (null == data) return;
        mData = data;
        QsHelper.getImageHelper().circleCrop().load(data.user_img_url).into(iv_user_head);
        // date is text parsed as a decimal long before formatting; Long.parseLong throws
        // NumberFormatException when it is null or not a number.
        String dataString = TimeFormatHelper.formatTime(Long.parseLong(data.date));
        tv_date.setText(dataString);
        switch (mType) {
            case 0:
                // Mode 0 passes the user name, the copied suffix and two color resources to
                // formatColorText. It then appends the score after a separator: book_text "A" with
                // score "90" gives "A  |  得分  90".
                tv_user_name.setText(CountFormatter.formatColorText(new String[]{data.user_name, "  临摹了"}, R.color.font_dark, R.color.font_red));
                tv_desc.setText(mData.book_text + "  |  得分" + "  " + mData.score);
                break;
            case 1:
                tv_user_name.setText(CountFormatter.formatColorText(new String[]{data.user_name, "  赞了"}, R.color.font_dark, R.color.font_red));
                tv_desc.setText(mData.book_text);
                break;
            case 2:
                tv_desc.setText(data.book_text);
                // item_type must be non-null here, since a switch on a null String throws
                // NullPointerException. "3" and "4" get the liked suffix, "1" gets the copied
                // suffix, and any other value shows the bare name.
                switch (mData.item_type) {
                    case "3":
                        tv_user_name.setText(CountFormatter.formatColorText(new String[]{data.user_name, "  赞了"}, R.color.font_dark, R.color.font_red));
                        break;
                    case "4":
                        tv_user_name.setText(CountFormatter.formatColorText(new String[]{data.user_name, "  赞了"}, R.color.font_dark, R.color.font_red));
                        break;
                    case "1":
                        tv_user_name.setText(CountFormatter.formatColorText(new String[]{data.user_name, "  临摹了"}, R.color.font_dark, R.color.font_red));
                        break;
                    default:
                        tv_user_name.setText(data.user_name);
                        break;
                }
                break;
            default:
                break;
        }
    }


    @OnClick({R.id.vg_container, R.id.iv_user_head, R.id.tv_desc})
    @Override
    public void onViewClick(View v) {
        // The container goes through the state checks. The avatar opens the user's home page keyed
        // by user_id. The description opens book detail directly, without looking at book_state.
        switch (v.getId()) {
            case R.id.vg_container:
                goViewByState();
                break;
            case R.id.iv_user_head:
                if (mData == null) return;
                Bundle bundle = new Bundle();
                // Same bundle key the organization item uses to open UserHomeActivity.
                bundle.putString("bundle_key_user_id", mData.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
            case R.id.tv_desc:
                goBookDetailView();
                break;
        }
    }

    /**
     * States are compared as strings, so a null state falls to the else branch. For copy_state,
     * "0" opens the copy view, "2" shows the reported toast, and anything else shows the
     * author-deleted toast. For book_state, "1" opens detail, "3" shows the reported toast, and
     * anything else shows the author-deleted toast.
     */
    private void goViewByState() {
        if (mData != null) {
            switch (mType) {
                case 0:
                    if ("0".equals(mData.copy_state)) {
                        goBookCopyView();
                    } else if ("2".equals(mData.copy_state)) {
                        QsToast.show(R.string.str_deleted_by_report_copy);
                    } else {
                        QsToast.show(R.string.str_deleted_by_auther_copy);
                    }
                    break;
                case 1:
                    // Mode 1 checks copy_state only for item_type "4"; every other item type is
                    // judged by book_state.
                    if ("4".equals(mData.item_type)) {
                        if ("0".equals(mData.copy_state)) {
                            goBookCopyView();
                        } else if ("2".equals(mData.copy_state)) {
                            QsToast.show(R.string.str_deleted_by_report_copy);
                        } else {
                            QsToast.show(R.string.str_deleted_by_auther_copy);
                        }
                    } else if ("1".equals(mData.book_state)) {
                        goBookDetailView();
                    } else if ("3".equals(mData.book_state)) {
                        QsToast.show(R.string.str_deleted_by_report);
                    } else {
                        QsToast.show(R.string.str_deleted_by_auther);
                    }
                    break;
                case 2:
                    // Example: mode 2 with item_type "4" and copy_state "0" opens the copy view,
                    // while the same entry with copy_state "5" shows the author-deleted copy
                    // toast. An item_type other than "1", "3" or "4" does nothing.
                    if ("3".equals(mData.item_type)) {
                        if ("1".equals(mData.book_state)) {
                            goBookDetailView();
                        } else if ("3".equals(mData.book_state)) {
                            QsToast.show(R.string.str_deleted_by_report);
                        } else {
                            QsToast.show(R.string.str_deleted_by_auther);
                        }
                    } else if ("4".equals(mData.item_type)) {
                        if ("0".equals(mData.copy_state)) {
                            goBookCopyView();
                        } else if ("2".equals(mData.copy_state)) {
                            QsToast.show(R.string.str_deleted_by_report_copy);
                        } else {
                            QsToast.show(R.string.str_deleted_by_auther_copy);
                        }
                    } else if ("1".equals(mData.item_type)) {
                        // For item_type "1" only copy_state "1" or "2" blocks, so any other value,
                        // including null, opens the copy view.
                        if ("1".equals(mData.copy_state) || "2".equals(mData.copy_state)) {
                            QsToast.show(R.string.str_view_learn_deleted);
                        } else {
                            goBookCopyView();
                        }
                    }

                    break;
                default:
                    break;
            }
        }

    }

    private void goBookDetailView() {
        // When book_id is null or empty nothing happens, so a tap on the description of such an
        // entry is ignored.
        if (mData != null && !TextUtils.isEmpty(mData.book_id)) {
            // The intent is built from, and started on, the screen helper's current activity.
            Intent intent = new Intent(QsHelper.getScreenHelper().currentActivity(), BookDetailActivity.class);
            intent.putExtra("book_id", mData.book_id);
            QsHelper.getScreenHelper().currentActivity().startActivity(intent);
        }
    }

    private void goBookCopyView() {
        // Reads mData without a null check; each caller in this class reaches it only after mData
        // has been checked non-null. Passes both book_id and copy_id.
        Intent intent = new Intent(QsHelper.getScreenHelper().currentActivity(), JalvaLioActivity.class);
        intent.putExtra("book_id", mData.book_id);
        intent.putExtra("copy_id", mData.copy_id);
        QsHelper.getScreenHelper().currentActivity().startActivity(intent);
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        // The base binding runs first, and each field is then replaced only when its id is found,
        // so a missing view leaves the field as the base binding set it.
        super.bindViewByQsPlugin(view);
        View containerView = view.findViewById(R.id.vg_container);
        View imageViewSmBook = view.findViewById(R.id.iv_user_head);
        View textViewTitle = view.findViewById(R.id.tv_desc);
        if (imageViewSmBook != null) {
            iv_user_head = (ImageView) imageViewSmBook;
        }
        if (textViewTitle != null) {
            tv_desc = (TextView) textViewTitle;
        }
        View textViewUserName = view.findViewById(R.id.tv_user_name);
        if (textViewUserName != null) {
            tv_user_name = (TextView) textViewUserName;
        }
        View textViewDate = view.findViewById(R.id.tv_date);
        if (textViewDate != null) {
            tv_date = (TextView) textViewDate;
        }
        // One listener instance, built around this item, is shared by the three clickable views,
        // whose ids match the @OnClick list.
        AchievementItemClickListener listener = new AchievementItemClickListener(this);
        if (null != containerView) {
            containerView.setOnClickListener(listener);
        }
        if (null != imageViewSmBook) {
            imageViewSmBook.setOnClickListener(listener);
        }
        if (null != textViewTitle) {
            textViewTitle.setOnClickListener(listener);
        }
    }


}
