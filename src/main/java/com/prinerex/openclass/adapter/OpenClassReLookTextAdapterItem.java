/*
 * Renders one text message in a replay list: the message text in a WeChatTextView, the sender's
 * name, and the sender's avatar loaded with a circle crop. bindViewByQsPlugin looks up the three
 * views by id, skipping any id the layout lacks. bindData then fills them from the message model,
 * and the item keeps no state of its own between binds.
 */
package com.prinerex.openclass.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassReLookList;
import com.prinerex.common.widget.textview.WeChatTextView;
import com.garletix.annotation.bind.Bind;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

public class OpenClassReLookTextAdapterItem extends QsListAdapterItem<ModelOpenClassReLookList.MsgModel> {
    @Bind(R.id.iv_user_header) public ImageView iv_user_header;
    @Bind(R.id.tv_content) public WeChatTextView tv_content;
    @Bind(R.id.tv_user_name) public TextView tv_user_name;

    @Override public void bindData(ModelOpenClassReLookList.MsgModel data, int position, int viewType) {
        // bindData uses all three view fields directly, so it relies on the item layout supplying
        // every id.
        tv_content.setText(data.text);
        QsHelper.getImageHelper().load(data.user_img_url).circleCrop().into(iv_user_header);
        tv_user_name.setText(data.user_name);
    }

    @Override public int getItemLayout() {
        return R.layout.item_open_class_re_look_text;
    }

    @Override public void bindViewByQsPlugin(View itemView) {
        super.bindViewByQsPlugin(itemView);
        View v;
        v = itemView.findViewById(R.id.iv_user_header);
        if (v != null) {
            this.iv_user_header = (ImageView) v;
        }
        v = itemView.findViewById(R.id.tv_content);
        if (v != null) {
            this.tv_content = (WeChatTextView) v;
        }
        v = itemView.findViewById(R.id.tv_user_name);
        if (v != null) {
            this.tv_user_name = (TextView) v;
        }
    }
}
