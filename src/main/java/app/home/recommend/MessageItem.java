/*
 * Renders one message row, showing the sender's avatar, name and relative time, a description and
 * an optional picture or text preview. A tap on the row navigates to a target chosen by the
 * message's numeric type. bindData stores the message in info, which onViewClick reads later.
 * bindViewByQsPlugin resolves the views and routes avatar and row taps through one
 * MessageItemClickDebounce. The type code decides both what is shown and what a tap does; e.g.
 * type 19 adds a colored copy hint, and tapping it copies a tracking number.
 */
package app.home.recommend;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.jalvalio.JalvaLioActivity;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.common.http.model.resp.ModelMessageData;
import com.prinerex.function.copybook.CopyListActivity;
import com.prinerex.function.events.EventInfoActivity;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.openvideo.OpenVideoDetailWebViewActivity;
import com.prinerex.teacher.WorkPlaceActivity;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.web.WebViewActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.util.AppUtils;
import app.util2.TimeUtil;

public class MessageItem extends QsListAdapterItem<ModelMessageData.MsgModel> {

    public ModelMessageData.MsgModel info;

    @Bind(R.id.iv_user_header) public ImageView avatarView;
    @Bind(R.id.tv_user_name) public TextView userNameView;
    @Bind(R.id.tv_time) public TextView timeView;
    @Bind(R.id.tv_desc) public TextView descView;
    @Bind(R.id.iv_content) public ImageView contentImageView;
    @Bind(R.id.tv_content) public TextView contentTextView;

    @Override public int getItemLayout() {
        return R.layout.xlistview_comments_layout_message;
    }

    @Override public void bindData(ModelMessageData.MsgModel data, int position, int dataSize) {
        info = data;
        // The preview picture shows only when pic_url is set and the type is not 9; e.g. type 9
        // with a picture still hides it.
        if (TextUtils.isEmpty(info.pic_url)) {
            contentImageView.setVisibility(View.GONE);
        } else {
            if (9 == data.type) {
                contentImageView.setVisibility(View.GONE);
            } else {
                contentImageView.setVisibility(View.VISIBLE);
                QsHelper.getImageHelper().roundedCorners(10).load(info.pic_url).into(contentImageView);
            }
        }

        // A text preview appears only for type 15 messages without a picture; every other case
        // hides it.
        if (data.type == 15 && TextUtils.isEmpty(info.pic_url)) {
            contentTextView.setVisibility(View.VISIBLE);
            contentTextView.setText(info.detail);
        } else {
            contentTextView.setVisibility(View.GONE);
        }

        QsHelper.getImageHelper().circleCrop().load(info.user_img_url).into(avatarView);
        userNameView.setText(info.user_name);
        // info.date must be a numeric string; Long.parseLong throws NumberFormatException on null
        // or non-digit values.
        timeView.setText(TimeUtil.formatTimeAgo(Long.parseLong(info.date)));
        // Empty s_text is still set, clearing any text left from the previous message shown in
        // this row.
        if (TextUtils.isEmpty(info.s_text)) {
            descView.setText(info.s_text);
        } else if (info.type == 19) {
            // Appends a copy hint and colors its last 6 characters, which is the hint without its
            // leading space. The highlighted text matches what a row tap does for type 19.
            SpannableString span = new SpannableString(info.s_text + " 点击复制单号");
            int color = QsHelper.getColor(R.color.font_red);
            span.setSpan(new ForegroundColorSpan(color), span.length() - 6, span.length(), 17);
            descView.setText(span);
        } else {
            // All other descriptions are parsed as HTML, so tags in s_text render as styling.
            descView.setText(Html.fromHtml(info.s_text));
        }
    }

    @Override public void init(View root) {
        super.init(root);
    }

    @OnClick({R.id.iv_user_header, R.id.vg_container}) @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_header:
                if (info == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", info.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
            case R.id.vg_container:
                if (info == null) return;
                L.i(initTag(), "onViewClick... type:" + info.type);
                Bundle b;
                // Each type maps to one screen and its bundle keys. detail_id is the target id for
                // most types, while copy lists use book_id; types with no case do nothing.
                switch (info.type) {
                    case 1:
                    case 3:
                    case 12:
                        b = new Bundle();
                        b.putString("book_id", String.valueOf(info.detail_id));
                        QsHelper.intent2Activity(BookDetailActivity.class, b);
                        break;
                    case 10:
                        b = new Bundle();
                        b.putString("book_group_id", String.valueOf(info.detail_id));
                        QsHelper.intent2Activity(BookGroupDetailActivity.class, b);
                        break;
                    case 2:
                        b = new Bundle();
                        // Type 2 needs both the book id and the copy id.
                        b.putString("book_id", info.book_id);
                        b.putString("copy_id", String.valueOf(info.detail_id));
                        QsHelper.intent2Activity(JalvaLioActivity.class, b);
                        break;
                    case 15:
                        b = new Bundle();
                        b.putString("moment_id", info.detail_id);
                        QsHelper.intent2Activity(MomentDetailActivity.class, b);
                        break;
                    case 4:
                        b = new Bundle();
                        // The event screen takes an int id, so detail_id is converted with
                        // parseIntSafe.
                        b.putInt("eventId", AppUtils.parseIntSafe(info.detail_id));
                        QsHelper.intent2Activity(EventInfoActivity.class, b);
                        break;
                    case 5:
                        b = new Bundle();
                        b.putString("id", info.book_id);
                        b.putString("list_type", "1");
                        QsHelper.intent2Activity(CopyListActivity.class, b);
                        break;
                    case 14:
                        b = new Bundle();
                        // Type 14 carries a URL in detail, which opens in the web view.
                        b.putString("bundle_key_url", info.detail);
                        QsHelper.intent2Activity(WebViewActivity.class, b);
                        break;
                    case 19:
                        ClipboardManager clipboardManager = (ClipboardManager) QsHelper.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                        // Without a clipboard service the tap does nothing and no toast is shown.
                        if (clipboardManager == null) return;
                        ClipData clipData = ClipData.newPlainText("text", info.tracking_number);
                        clipboardManager.setPrimaryClip(clipData);
                        QsToast.show("复制成功");
                        break;
                    case 21:
                        b = new Bundle();
                        // Type 21 opens a moment the same way as type 15.
                        b.putString("moment_id", info.detail_id);
                        QsHelper.intent2Activity(MomentDetailActivity.class, b);
                        break;
                    case 22:
                        OpenVideoDetailWebViewActivity.start(info.detail_id);
                        break;
                    case 20:
                        b = new Bundle();
                        b.putString("auto_select", "true");
                        // Type 20 opens the workplace screen with auto_select set and carries no
                        // id from the message.
                        QsHelper.intent2Activity(WorkPlaceActivity.class, b);
                    default:
                }
                break;
        }
    }

    @Override public void bindViewByQsPlugin(View root) {
        // Views missing from the layout keep their previous field values.
        super.bindViewByQsPlugin(root);
        if (root == null) return;

        android.view.View found0 = root.findViewById(R.id.iv_user_header);
        if (found0 != null) avatarView = (ImageView) found0;
        android.view.View found1 = root.findViewById(R.id.tv_user_name);
        if (found1 != null) userNameView = (TextView) found1;
        android.view.View found2 = root.findViewById(R.id.tv_time);
        if (found2 != null) timeView = (TextView) found2;
        android.view.View found3 = root.findViewById(R.id.tv_desc);
        if (found3 != null) descView = (TextView) found3;
        android.view.View found4 = root.findViewById(R.id.iv_content);
        if (found4 != null) contentImageView = (ImageView) found4;
        android.view.View found5 = root.findViewById(R.id.tv_content);
        if (found5 != null) contentTextView = (TextView) found5;
        // One debounce instance serves the avatar and the container, so both share one 500 ms
        // window.
        MessageItemClickDebounce listener = new MessageItemClickDebounce(this);
        if (found0 != null) found0.setOnClickListener(listener);

        android.view.View found6 = root.findViewById(R.id.vg_container);
        if (found6 != null) found6.setOnClickListener(listener);
    }
}
