/*
 * Shows five TeacherCommentAudioPlayerView rows stacked in the lv_main LinearLayout, all with the
 * same width and height. The rows are kept in a list so that starting one row stops every other
 * row, and onDestroy walks the same list to recycle each view.
 */
package com.prinerex.moment.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.moment.detail.view.TeacherCommentAudioPlayerView;
import com.garletix.annotation.bind.Bind;

import app.util.AppUtils;

import java.util.ArrayList;

public class AudioTestActivity extends BaseActivity {
    @Bind(R.id.lv_main) public LinearLayout lv_main;
    /**
     * Holds every row created in initData; both the play listener and onDestroy iterate it.
     */
    private ArrayList<TeacherCommentAudioPlayerView> audioPlayerViews = new ArrayList<TeacherCommentAudioPlayerView>();

    @Override
    public int layoutId() {
        return R.layout.activity_audio_test;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        showContentView();
        // Row width is the screen width minus the width_66 and width_40 dimensions, each truncated
        // to int before subtracting.
        int w = AppUtils.getScreenWidth() - (int) getResources().getDimension(R.dimen.width_66) - (int) getResources().getDimension(R.dimen.width_40);
        for(int i=0;i<5;i++){
            TeacherCommentAudioPlayerView view = new TeacherCommentAudioPlayerView(AudioTestActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,(int) getResources().getDimension(R.dimen.width_50));
            view.setLayoutParams(params);
            audioPlayerViews.add(view);
            lv_main.addView(view);
            // Each row gets its loop index as a string, "0" to "4", as the first argument; the
            // other two arguments are the same for every row.
            view.setAudioUrl(i+"",null,273000);
            view.setAudioPlayerViewListener(new TeacherCommentAudioPlayerView.AudioPlayerViewListener(){

                @Override
                public void onPlayClicked(String audioId) {
                    Log.e("test","onPlayClicked="+audioId);
                    // An empty id stops nothing; otherwise every row whose getAudioId differs from
                    // the clicked id is stopped, and the clicked row is left alone.
                    if(!TextUtils.isEmpty(audioId)){
                        for(TeacherCommentAudioPlayerView view:audioPlayerViews){
                            if(!audioId.equals(view.getAudioId())){
                                view.stop();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An exception from any recycle call is printed and ends the loop, so the rows after it
        // are not recycled.
        try {
            for(TeacherCommentAudioPlayerView view:audioPlayerViews){
                view.recycle();
            }
        }catch (Exception e){e.printStackTrace();}
    }


    @Override
    public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        if (rootView == null) return;
        View view;
        if ((view = rootView.findViewById(R.id.lv_main)) != null) lv_main = (LinearLayout) view;
    }
}
