/*
 * Shows a three-by-three grid of recommended pictures, each tied to a user id, requests them from
 * GuideRequestManager on creation, and lets the user choose which to follow before submitting. The
 * selected array and selectedCount are the shared state: refreshPics marks all nine as chosen once
 * nine results exist, PicClickListener flips single entries while keeping at least three, and
 * submitChoices reads them to build the id list. The one batchCallback listener receives both the
 * load and the submit responses. When fewer than nine pictures exist, or the session user id is 0,
 * submitChoices finishes and hands off to the static guideCallback, or to IndexActivity when that
 * is null.
 */
package com.prinerex.old;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.api.GuideRequestManager;
import com.prinerex.api.GuideResultListener;
import com.prinerex.bean.GuidePicResult;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.ImageOptions;
import com.prinerex.function.index.IndexActivity;
import com.prinerex.old.callback.GuideCallback;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {

    private ImageView picView1;
    private ImageView picView2;
    private ImageView picView3;
    private ImageView picView4;
    private ImageView picView5;
    private ImageView picView6;
    private ImageView picView7;
    private ImageView picView8;
    private ImageView picView9;

    /**
     * Tracks how many entries of selected are true. refreshPics resets it to 9 when it marks every
     * entry, and PicClickListener keeps it at three or more when deselecting.
     */
    private int selectedCount = 9;
    private Button continueButton;
    private PicClickListener selectListener;
    /**
     * One flag per grid slot: index i matches guidePics.get(i) and the view img(i+1). It is
     * allocated with nine entries in onCreate.
     */
    private boolean selected[];
    /**
     * refreshPics and submitChoices read only indexes 0 to 8, and both treat a size under nine as
     * a failed load.
     */
    List<GuidePicResult> guidePics;
    /**
     * Static, so it is shared by every instance and outlives any one activity. When it is null,
     * finishing the guide opens IndexActivity instead.
     */
    public static GuideCallback guideCallback;
    /**
     * Empty body that does not call super, so the back key never closes this screen. It is left
     * only through the finish calls in submitChoices or through the other click listeners.
     */
    @Override
    public void onBackPressed() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_guide);
        // Registers the activity with ActivityHelper. onDestroy removes it again, so the two calls
        // stay paired.
        ActivityHelper.addActivity(this);
        picView1 = (ImageView) findViewById(R.id.img1);
        picView2 = (ImageView) findViewById(R.id.img2);
        picView3 = (ImageView) findViewById(R.id.img3);
        picView4 = (ImageView) findViewById(R.id.img4);
        picView5 = (ImageView) findViewById(R.id.img5);
        picView6 = (ImageView) findViewById(R.id.img6);
        picView7 = (ImageView) findViewById(R.id.img7);
        picView8 = (ImageView) findViewById(R.id.img8);
        picView9 = (ImageView) findViewById(R.id.img9);
        continueButton = (Button) findViewById(R.id.Continue);
        TextView skipView = (TextView) findViewById(R.id.skip_guide);
        TextView nextBatchView = (TextView)findViewById(R.id.next_batch);

        // Each of these listeners is given the activity itself, so it can call back into it.
        continueButton.setOnClickListener(new RecommendFriendsCallback(this));
        skipView.setOnClickListener(new SkipClickListener(this));
        nextBatchView.setOnClickListener(new SinaShareListener(this));
        //关注对象选中监听
        selectListener = new PicClickListener();
        picView1.setOnClickListener(new FirstPicClickListener(this));
        picView1.setOnClickListener(selectListener);
        picView2.setOnClickListener(selectListener);
        picView3.setOnClickListener(selectListener);
        picView4.setOnClickListener(selectListener);
        picView5.setOnClickListener(selectListener);
        picView6.setOnClickListener(selectListener);
        picView7.setOnClickListener(selectListener);
        picView8.setOnClickListener(selectListener);
        picView9.setOnClickListener(selectListener);

        // The same value is used for width and height, so the picture table is square. For
        // example, a 1080-pixel screen gives a 1050 by 1050 table.
        int maxImgWidth = FontApplication.getInstance().getScreenWidth() - 30;

        TableLayout.LayoutParams tableLp = new TableLayout.LayoutParams(maxImgWidth, maxImgWidth);
        TableLayout table = (TableLayout)findViewById(R.id.guide_pic_table);
        table.setLayoutParams(tableLp);

        // Both holders are created before the load request below is issued.
        selected = new boolean[9];
        guidePics = new ArrayList<GuidePicResult>();

        // Starts fetching the picture set, with the result delivered to batchCallback.
        GuideRequestManager.getInstance().loadGuidePics(batchCallback);
    }

    /**
     * A field initializer runs during construction, before onCreate, so batchCallback is already
     * non-null when loadGuidePics receives it. submitChoices passes the same listener to the
     * submit request.
     */
    GuideResultListener batchCallback = new GuideResultHandler(this);


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        ActivityHelper.removeActivity(this);
    }
    /**
     * 展示引导页图片
     */
    final void refreshPics(){
        // All nine slots must be filled. A shorter list shows the warning instead and leaves the
        // views, selected and selectedCount unchanged.
        if (guidePics.size() >= 9){
            ImageLoader.getInstance().displayImage(guidePics.get(0).getPic_url(), picView1, ImageOptions.getInstance().getDisplayOptions(), null);
            ImageLoader.getInstance().displayImage(guidePics.get(1).getPic_url(), picView2, ImageOptions.getInstance().getDisplayOptions(), null);
            ImageLoader.getInstance().displayImage(guidePics.get(2).getPic_url(), picView3, ImageOptions.getInstance().getDisplayOptions(), null);
            ImageLoader.getInstance().displayImage(guidePics.get(3).getPic_url(), picView4, ImageOptions.getInstance().getDisplayOptions(), null);
            ImageLoader.getInstance().displayImage(guidePics.get(4).getPic_url(), picView5, ImageOptions.getInstance().getDisplayOptions(), null);
            ImageLoader.getInstance().displayImage(guidePics.get(5).getPic_url(), picView6, ImageOptions.getInstance().getDisplayOptions(), null);
            ImageLoader.getInstance().displayImage(guidePics.get(6).getPic_url(), picView7, ImageOptions.getInstance().getDisplayOptions(), null);
            ImageLoader.getInstance().displayImage(guidePics.get(7).getPic_url(), picView8, ImageOptions.getInstance().getDisplayOptions(), null);
            ImageLoader.getInstance().displayImage(guidePics.get(8).getPic_url(), picView9, ImageOptions.getInstance().getDisplayOptions(), null);

            ((ImageView)findViewById(R.id.img1Sel)).setImageResource(R.drawable.bg_sel);
            ((ImageView)findViewById(R.id.img2Sel)).setImageResource(R.drawable.bg_sel);
            ((ImageView)findViewById(R.id.img3Sel)).setImageResource(R.drawable.bg_sel);
            ((ImageView)findViewById(R.id.img4Sel)).setImageResource(R.drawable.bg_sel);
            ((ImageView)findViewById(R.id.img5Sel)).setImageResource(R.drawable.bg_sel);
            ((ImageView)findViewById(R.id.img6Sel)).setImageResource(R.drawable.bg_sel);
            ((ImageView)findViewById(R.id.img7Sel)).setImageResource(R.drawable.bg_sel);
            ((ImageView)findViewById(R.id.img8Sel)).setImageResource(R.drawable.bg_sel);
            ((ImageView)findViewById(R.id.img9Sel)).setImageResource(R.drawable.bg_sel);
            // Marks every slot chosen, matching the bg_sel overlays just applied, so a new set
            // starts fully selected with a count of 9.
            for (int i = 0; i < selected.length; i++){
                selected[i] = true;
            }
            selectedCount = 9;
        }else{
            // Tells the user that loading failed and to tap the skip control to go on.
            ToastUtil.show(this, "获取推荐失败，请点击\"跳过\"继续", ToastUtil.TYPE_WARNING);
        }
    }

    /**
     * 提交选中的推荐对象
     */
    final void submitChoices(){
        // With fewer than nine results nothing is submitted: the activity finishes and hands
        // control onward.
        if (guidePics.size() < 9){
            finish();
            // A registered callback takes over. Otherwise IndexActivity is launched directly from
            // this activity.
            if (guideCallback != null){
                guideCallback.onGuideFinished();
            }else{
                Intent indexIntent = new Intent();
                indexIntent.setClass(this, IndexActivity.class);
                startActivity(indexIntent);
            }
        }else{
            // Joins the user ids of the selected slots with a trailing comma after each one, in
            // slot order.
            String mFollowIds = "";
            for (int i = 0; i < selected.length; i++){
                if (selected[i]){
                    mFollowIds += guidePics.get(i).getUser_id() + ",";
                }
            }
            // Drops the final comma. For example, slots 0, 2 and 5 with ids 11, 22 and 33 give
            // "11,22,33," and then "11,22,33". This needs at least one selected slot, which the
            // three-minimum rule keeps true once refreshPics has marked all nine.
            mFollowIds = mFollowIds.substring(0, mFollowIds.length() - 1);
            // A session user id of 0 is treated as no user, so no submit request is made.
            if (UserSession.getInstance().getUserId() != 0){
                    String mUId = UserSession.getInstance().getUserId() + "";
                    // Sends the user id as a string, the comma-joined ids and a fixed "0". The
                    // activity is not finished here; the response goes to batchCallback.
                    GuideRequestManager.getInstance().submitSelectedUsers(mUId, mFollowIds, "0", batchCallback);
            }else{
                // Same hand-off as the under-nine case above, taken when there is no user id to
                // submit with.
                finish();
                if (guideCallback != null){
                    guideCallback.onGuideFinished();
                }else{
                    Intent indexIntent = new Intent();
                    indexIntent.setClass(this, IndexActivity.class);
                    startActivity(indexIntent);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityHelper.hideKeyboard(this);
        // Analytics session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * One instance serves all nine pictures. The view id picks the slot, and every case follows
     * the same toggle pattern.
     */
    class PicClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // img1 to img9 map to indexes 0 to 8, and each has an overlay view imgNSel showing
            // bg_sel or bg_nosel.
            switch (v.getId()){
                case R.id.img1:
                    if (selected[0]){
                        // Deselecting is refused when exactly three are chosen. For example, with
                        // a count of 3, tapping a chosen picture only shows the toast, while
                        // tapping an unchosen one raises the count to 4.
                        if (selectedCount == 3) {
                            ToastUtil.show(GuideActivity.this, "请您至少选择三个~", ToastUtil.TYPE_WARNING);
                            // Leaves the switch without changing the flag, the count or the
                            // overlay.
                            break;
                        }
                        selected[0] = false;
                        selectedCount--;
                        ((ImageView) findViewById(R.id.img1Sel)).setImageResource(R.drawable.bg_nosel);
                    }else{
                        // Selecting has no upper check, because only unselected slots reach this
                        // branch, so the count cannot pass 9.
                        selected[0] = true;
                        selectedCount++;
                        ((ImageView) findViewById(R.id.img1Sel)).setImageResource(R.drawable.bg_sel);
                    }
                    break;
                // Second slot, index 1; same rule as the first slot.
                case R.id.img2:
                    if (selected[1]){
                        if (selectedCount == 3) {
                            ToastUtil.show(GuideActivity.this, "请您至少选择三个~", ToastUtil.TYPE_WARNING);
                            break;
                        }
                        selected[1] = false;
                        selectedCount--;
                        ((ImageView) findViewById(R.id.img2Sel)).setImageResource(R.drawable.bg_nosel);
                    }else{
                        selected[1] = true;
                        selectedCount++;
                        ((ImageView) findViewById(R.id.img2Sel)).setImageResource(R.drawable.bg_sel);
                    }
                    break;
                case R.id.img3:
                    if (selected[2]){
                        if (selectedCount == 3) {
                            ToastUtil.show(GuideActivity.this, "请您至少选择三个~", ToastUtil.TYPE_WARNING);
                            break;
                        }
                        selected[2] = false;
                        selectedCount--;
                        ((ImageView) findViewById(R.id.img3Sel)).setImageResource(R.drawable.bg_nosel);
                    }else{
                        selected[2] = true;
                        selectedCount++;
                        ((ImageView) findViewById(R.id.img3Sel)).setImageResource(R.drawable.bg_sel);
                    }
                    break;
                // Fourth slot, index 3; the minimum-three check again guards deselection.
                case R.id.img4:
                    if (selected[3]){
                        if (selectedCount == 3) {
                            ToastUtil.show(GuideActivity.this, "请您至少选择三个~", ToastUtil.TYPE_WARNING);
                            break;
                        }
                        selected[3] = false;
                        selectedCount--;
                        ((ImageView) findViewById(R.id.img4Sel)).setImageResource(R.drawable.bg_nosel);
                    }else{
                        selected[3] = true;
                        selectedCount++;
                        ((ImageView) findViewById(R.id.img4Sel)).setImageResource(R.drawable.bg_sel);
                    }
                    break;
                case R.id.img5:
                    if (selected[4]){
                        if (selectedCount == 3) {
                            ToastUtil.show(GuideActivity.this, "请您至少选择三个~", ToastUtil.TYPE_WARNING);
                            break;
                        }
                        selected[4] = false;
                        selectedCount--;
                        ((ImageView) findViewById(R.id.img5Sel)).setImageResource(R.drawable.bg_nosel);
                    }else{
                        selected[4] = true;
                        selectedCount++;
                        ((ImageView) findViewById(R.id.img5Sel)).setImageResource(R.drawable.bg_sel);
                    }
                    break;
                // Sixth slot, index 5; the overlay img6Sel is switched along with the flag.
                case R.id.img6:
                    if (selected[5]){
                        if (selectedCount == 3) {
                            ToastUtil.show(GuideActivity.this, "请您至少选择三个~", ToastUtil.TYPE_WARNING);
                            break;
                        }
                        selected[5] = false;
                        selectedCount--;
                        ((ImageView) findViewById(R.id.img6Sel)).setImageResource(R.drawable.bg_nosel);
                    }else{
                        selected[5] = true;
                        selectedCount++;
                        ((ImageView) findViewById(R.id.img6Sel)).setImageResource(R.drawable.bg_sel);
                    }
                    break;
                case R.id.img7:
                    if (selected[6]){
                        if (selectedCount == 3) {
                            ToastUtil.show(GuideActivity.this, "请您至少选择三个~", ToastUtil.TYPE_WARNING);
                            break;
                        }
                        selected[6] = false;
                        selectedCount--;
                        ((ImageView) findViewById(R.id.img7Sel)).setImageResource(R.drawable.bg_nosel);
                    }else{
                        selected[6] = true;
                        selectedCount++;
                        ((ImageView) findViewById(R.id.img7Sel)).setImageResource(R.drawable.bg_sel);
                    }
                    break;
                // Eighth slot, index 7; same toggle and minimum-three check.
                case R.id.img8:
                    if (selected[7]){
                        if (selectedCount == 3) {
                            ToastUtil.show(GuideActivity.this, "请您至少选择三个~", ToastUtil.TYPE_WARNING);
                            break;
                        }
                        selected[7] = false;
                        selectedCount--;
                        ((ImageView) findViewById(R.id.img8Sel)).setImageResource(R.drawable.bg_nosel);
                    }else{
                        selected[7] = true;
                        selectedCount++;
                        ((ImageView) findViewById(R.id.img8Sel)).setImageResource(R.drawable.bg_sel);
                    }
                    break;
                // Last slot, index 8, which is the highest index the selected array and guidePics
                // reads use.
                case R.id.img9:
                    if (selected[8]){
                        if (selectedCount == 3) {
                            ToastUtil.show(GuideActivity.this, "请您至少选择三个~", ToastUtil.TYPE_WARNING);
                            break;
                        }
                        selected[8] = false;
                        selectedCount--;
                        ((ImageView) findViewById(R.id.img9Sel)).setImageResource(R.drawable.bg_nosel);
                    }else{
                        // Re-selecting restores the bg_sel overlay and raises the count used by
                        // the minimum check.
                        selected[8] = true;
                        selectedCount++;
                        ((ImageView) findViewById(R.id.img9Sel)).setImageResource(R.drawable.bg_sel);
                    }
                    break;
            }
        }
    }
}
