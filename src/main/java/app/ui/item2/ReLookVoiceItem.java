/*
 * Shows one voice message in a list row: the sender's round avatar, their name, and an
 * OpenClassReLookVoiceView. bindData hands that view the message id, the remote URL and a local
 * path under AppPaths.videoPath plus downloadDir. bindViewByQsPlugin fills the three view fields
 * by id lookup, and these must be set before bindData.
 */
package app.ui.item2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassReLookList;
import com.prinerex.openclass.widget.OpenClassReLookVoiceView;
import com.garletix.annotation.bind.Bind;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.common.AppPaths;

public class ReLookVoiceItem extends QsListAdapterItem<ModelOpenClassReLookList.MsgModel> {
    @Bind(R.id.iv_user_header) public ImageView                   userHeader;
    @Bind(R.id.tv_user_name) public TextView                      userName;
    @Bind(R.id.voice_view) public   OpenClassReLookVoiceView voiceView;

    /**
     * This sub-folder is shared by every row made by this item. It is combined with each msg_id to
     * give that row's local file path.
     */
    public final String downloadDir;

    public ReLookVoiceItem(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    @Override public int getItemLayout() {
        return R.layout.item_open_class_re_look_voice;
    }

    @Override public void bindData(ModelOpenClassReLookList.MsgModel data, int position, int cellType) {
        // The local path takes the form videoPath, then downloadDir, a slash and msg_id. This
        // matches the video row's download path layout.
        voiceView.setVoiceData(data.msg_id, data.url, AppPaths.videoPath + downloadDir + "/" + data.msg_id);
        QsHelper.getImageHelper().load(data.user_img_url).circleCrop().into(userHeader);
        userName.setText(data.user_name);
    }

    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        // A null root, or an id missing from the layout, leaves the matching field unchanged.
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
        View voice = view.findViewById(R.id.voice_view);
        if (voice != null) {
            voiceView = (OpenClassReLookVoiceView) voice;
        }
    }
}
