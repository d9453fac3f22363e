/*
 * Renders one voice message in a replay list: an OpenClassReLookVoiceView given the message id,
 * the audio url and a local download path, plus the sender's name and circle-cropped avatar. The
 * lesson id passed to the constructor groups these downloads into one folder per lesson under
 * FilePaths.downloadDir, the same path scheme the video item uses. bindViewByQsPlugin looks up the
 * three views by id, skipping any the layout lacks, and bindData fills them.
 */
package com.prinerex.openclass.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassReLookList;
import com.prinerex.openclass.widget.OpenClassReLookVoiceView;
import com.garletix.annotation.bind.Bind;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.core.FilePaths;

public class OpenClassReLookVoiceAdapterItem extends QsListAdapterItem<ModelOpenClassReLookList.MsgModel> {
    @Bind(R.id.voice_view) public OpenClassReLookVoiceView voice_view;
    @Bind(R.id.tv_user_name) public TextView tv_user_name;
    @Bind(R.id.iv_user_header) public ImageView iv_user_header;
    /**
     * Lesson id used only as the folder name in each message's download path.
     */
    public final String mLessonId;

    public OpenClassReLookVoiceAdapterItem(String lessonId) {
        mLessonId = lessonId;
    }

    @Override public void bindData(ModelOpenClassReLookList.MsgModel data, int position, int viewType) {

        // Example: lesson "L1" and msg_id "m9" give FilePaths.downloadDir + "L1/m9"; the voice
        // view receives the id, url and path together.
        voice_view.setVoiceData(data.msg_id, data.url, FilePaths.downloadDir + mLessonId + "/" + data.msg_id);
        QsHelper.getImageHelper().load(data.user_img_url).circleCrop().into(iv_user_header);
        tv_user_name.setText(data.user_name);
    }

    @Override public int getItemLayout() {
        return R.layout.item_open_class_re_look_voice;
    }

    @Override public void bindViewByQsPlugin(View itemView) {
        super.bindViewByQsPlugin(itemView);
        View v;
        v = itemView.findViewById(R.id.voice_view);
        if (v != null) {
            this.voice_view = (OpenClassReLookVoiceView) v;
        }
        v = itemView.findViewById(R.id.tv_user_name);
        if (v != null) {
            this.tv_user_name = (TextView) v;
        }
        v = itemView.findViewById(R.id.iv_user_header);
        if (v != null) {
            this.iv_user_header = (ImageView) v;
        }
    }
}
