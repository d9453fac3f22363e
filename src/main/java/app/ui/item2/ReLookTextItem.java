/*
 * Shows one text message in a list row: the sender's round avatar, their name, and the message
 * text in a WeChatTextView. getItemLayout names the row layout. bindViewByQsPlugin fills the three
 * view fields by id lookup. bindData then writes the text and name and starts the avatar load, so
 * the fields must be filled before bindData runs.
 */
package app.ui.item2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassReLookList;
import com.prinerex.common.widget.textview.WeChatTextView;
import com.garletix.annotation.bind.Bind;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

public class ReLookTextItem extends QsListAdapterItem<ModelOpenClassReLookList.MsgModel> {
    @Bind(R.id.iv_user_header) public ImageView userHeader;
    @Bind(R.id.tv_user_name) public TextView    userName;
    @Bind(R.id.tv_content) public   WeChatTextView contentText;

    @Override public int getItemLayout() {
        return R.layout.item_open_class_re_look_text;
    }

    @Override public void bindData(ModelOpenClassReLookList.MsgModel data, int position, int cellType) {
        // The text is set as given. Any formatting is left to WeChatTextView.
        contentText.setText(data.text);
        QsHelper.getImageHelper().load(data.user_img_url).circleCrop().into(userHeader);
        userName.setText(data.user_name);
    }

    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        // With a null root every field stays as it was. The same holds for any id that the layout
        // lacks.
        if (view == null) {
            return;
        }
        View header = view.findViewById(R.id.iv_user_header);
        if (header != null) {
            userHeader = (ImageView) header;
        }
        View name = view.findViewById(R.id.tv_user_name);
        if (name != null) {
            userName = (TextView) name;
        }
        View content = view.findViewById(R.id.tv_content);
        if (content != null) {
            contentText = (WeChatTextView) content;
        }
    }
}
