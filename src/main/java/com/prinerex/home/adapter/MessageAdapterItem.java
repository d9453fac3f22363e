/*
 * Binds one notification message into a list row and turns a tap into the action for that message
 * type. bindViewByQsPlugin looks up the row's views and attaches a shared click listener. bindData
 * stores the message in mData, then shows or hides the picture and text according to type and
 * pic_url. onViewClick uses mData.type to choose a screen to open or to copy a tracking number. A
 * tap on the avatar opens the sender's home page.
 */
package com.prinerex.home.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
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
import com.prinerex.teacher.WorkPlaceActivity;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.web.WebViewActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.core.helper.TimeFormatHelper;
import app.util.AppUtils;
import app.core.home.adapter.MessageClickListener;

public class MessageAdapterItem extends QsListAdapterItem<ModelMessageData.MsgModel> {
    @Bind(R.id.tv_time) public TextView tv_time;
    @Bind(R.id.tv_content) public TextView tv_content;
    @Bind(R.id.tv_user_name) public TextView tv_user_name;
    @Bind(R.id.iv_user_header) public ImageView iv_user_header;
    @Bind(R.id.iv_content) public ImageView iv_content;
    @Bind(R.id.tv_desc) public TextView tv_desc;
    /**
     * The message from the last bindData call. It is null before any bind, so clicks do nothing
     * until then.
     */
    public ModelMessageData.MsgModel mData;

    @Override
    public void init(View view) {
        super.init(view);
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        View viewTv = view.findViewById(R.id.tv_user_name);
        if (viewTv != null) tv_user_name = (TextView) viewTv;
        viewTv = view.findViewById(R.id.tv_time);
        if (viewTv != null) tv_time = (TextView) viewTv;
        viewTv = view.findViewById(R.id.tv_content);
        if (viewTv != null) tv_content = (TextView) viewTv;
        // Stored separately because the avatar view also gets the click listener below.
        View userHeader = view.findViewById(R.id.iv_user_header);
        if (userHeader != null) iv_user_header = (ImageView) userHeader;
        viewTv = view.findViewById(R.id.iv_content);
        if (viewTv != null) iv_content = (ImageView) viewTv;
        viewTv = view.findViewById(R.id.tv_desc);
        if (viewTv != null) tv_desc = (TextView) viewTv;
        // One listener, built around this item, is attached to both the avatar and the row
        // container.
        MessageClickListener clickListener = new MessageClickListener(this);
        if (userHeader != null) userHeader.setOnClickListener(clickListener);
        View viewBind = view.findViewById(R.id.vg_container);
        if (viewBind != null) viewBind.setOnClickListener(clickListener);
    }

    @Override
    @OnClick({R.id.vg_container, R.id.iv_user_header})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.vg_container:
                if (mData == null) return;
                L.i(initTag(), "onViewClick... type:" + mData.type);
                // Types not listed here, such as 9, do nothing on tap.
                switch (mData.type) {
                    case 1:
                    case 3:
                    case 12:
                        // bundle is declared in this first case group and reassigned in later
                        // ones. All cases of a switch share one scope, so each case must assign it
                        // before using it.
                        Bundle bundle = new Bundle();
                        // For types 1, 3 and 12, detail_id is used as the book id.
                        bundle.putString("book_id", String.valueOf(mData.detail_id));
                        QsHelper.intent2Activity(BookDetailActivity.class, bundle);
                        break;
                    case 2:
                        bundle = new Bundle();
                        // Type 2 needs two ids: book_id, and detail_id passed as copy_id.
                        bundle.putString("book_id", mData.book_id);
                        bundle.putString("copy_id", String.valueOf(mData.detail_id));
                        QsHelper.intent2Activity(JalvaLioActivity.class, bundle);

                        break;
                    case 4:
                        bundle = new Bundle();
                        // Type 4 is the only case that passes an int. detail_id is parsed with
                        // AppUtils.parseInt.
                        bundle.putInt("eventId", AppUtils.parseInt(mData.detail_id));
                        QsHelper.intent2Activity(EventInfoActivity.class, bundle);

                        break;
                    case 5:
                        bundle = new Bundle();
                        // Type 5 passes book_id under the key "id" and fixes list_type at "1".
                        bundle.putString("id", mData.book_id);
                        bundle.putString("list_type", "1");
                        QsHelper.intent2Activity(CopyListActivity.class, bundle);
                        break;
                    case 10:
                        bundle = new Bundle();
                        // For type 10, detail_id identifies a book group.
                        bundle.putString("book_group_id", String.valueOf(mData.detail_id));
                        QsHelper.intent2Activity(BookGroupDetailActivity.class, bundle);
                        break;
                    case 15:
                    case 21:
                        bundle = new Bundle();
                        // Types 15 and 21 both treat detail_id as a moment id.
                        bundle.putString("moment_id", mData.detail_id);
                        QsHelper.intent2Activity(MomentDetailActivity.class, bundle);
                        break;
                    case 19:  //复制单号
                        ClipboardManager clipboard = (ClipboardManager) QsHelper.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clipboard service can be null. In that case nothing is copied and no
                        // toast appears.
                        if (clipboard != null) {
                            ClipData clip = ClipData.newPlainText("text", mData.tracking_number);
                            clipboard.setPrimaryClip(clip);
                            QsToast.show("复制成功");
                        }
                        break;
                    case 14:
                        Bundle bundle2 = new Bundle();
                        // For type 14, the detail field holds the URL that the web view loads.
                        bundle2.putString("bundle_key_url", mData.detail);
                        QsHelper.intent2Activity(WebViewActivity.class, bundle2);
                        break;

                    case 20:
                        bundle = new Bundle();
                        // Type 20 opens the workplace screen with auto_select set to the string
                        // "true", not a boolean.
                        bundle.putString("auto_select", "true");
                        QsHelper.intent2Activity(WorkPlaceActivity.class, bundle);
                        break;

                }
                return;
            case R.id.iv_user_header:
                if (mData == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", mData.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                return;
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.xlistview_comments_layout_message;
    }

    @Override
    public void bindData(ModelMessageData.MsgModel data, int position, int itemCount) {
        mData = data;
        // Each branch sets visibility explicitly, so a reused row never keeps the previous
        // message's state. The picture is hidden when pic_url is empty or the type is 9.
        if (TextUtils.isEmpty(data.pic_url)) {
            iv_content.setVisibility(View.GONE);
        } else if (9 == data.type) {
            iv_content.setVisibility(View.GONE);
        } else {
            iv_content.setVisibility(View.VISIBLE);
            QsHelper.getImageHelper().roundedCorners(10).load(data.pic_url).into(iv_content);
        }
        // The text body is shown only for type 15 messages that have no picture. Every other
        // message hides it.
        if (data.type == 15 && TextUtils.isEmpty(data.pic_url)) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(data.detail);
        } else {
            tv_content.setVisibility(View.GONE);
        }

        QsHelper.getImageHelper().circleCrop().load(data.user_img_url).into(iv_user_header);
        tv_user_name.setText(data.user_name);
        // date must be a numeric string of a long value, because Long.parseLong throws on anything
        // else, including null.
        tv_time.setText(TimeFormatHelper.formatTime(Long.parseLong(data.date)));
        if (!TextUtils.isEmpty(data.s_text)) {
            if (data.type == 19) {
                // The appended suffix is a space plus six characters, and the span colors the last
                // six. For example, with s_text "AB" the string is 9 characters long and
                // characters 3 to 8 are colored.
                SpannableString spannableString = new SpannableString(data.s_text + " 点击复制单号");
                int bluereColor = QsHelper.getColor(R.color.font_red);
                spannableString.setSpan(new ForegroundColorSpan(bluereColor), spannableString.length() - 6, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_desc.setText(spannableString);
            } else {
                // s_text for types other than 19 is parsed as HTML, so tags in it are applied as
                // formatting.
                tv_desc.setText(Html.fromHtml(data.s_text));
            }
        } else {
            // Empty or null s_text is passed through unchanged.
            tv_desc.setText(data.s_text);
        }
    }
}
