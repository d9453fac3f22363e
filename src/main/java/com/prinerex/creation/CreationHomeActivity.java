/*
 * Home screen for starting new content. Its buttons open the moment editor, the copybook editor,
 * the drafts list, the user home page and a web page for applying for certification, and holding
 * the book button for five seconds shows a hidden-function dialog. Certification status decides
 * which of two panels is shown: initData picks one from the local UserConfig flag, then asks the
 * presenter for the server status. updateSirInfo receives that status, posts it to the main thread
 * in a HomeSirInfoTask, and updateSirInfo_QsThread_0 sets the panels by status code. A FlagArgs
 * event asks for the status again, and bindViewByQsPlugin finds the views and attaches one shared
 * HomeClickListener.
 */
package com.prinerex.creation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.dialog.HiddenFunctionTipDialog;
import com.prinerex.common.dialog.sirCertificate.SirCertificationAccedeDialog;
import com.prinerex.common.http.model.resp.ModelSirCertificationInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.creation.presenter.CreationHomePresenter;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.prinerex.function.writing.FontUploadActivityScreen;
import com.prinerex.history.LocalBookDraftsListActivity;
import com.prinerex.moment.edit.MomentEditActivity;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.web.WebViewActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.event.follow.EmptyModel;
import app.event.follow.FlagArgs;
import creation.callbacks.HomeClickListener;
import creation.callbacks.HomeEventHandler;
import creation.callbacks.HomeSirInfoTask;

@Presenter(value = CreationHomePresenter.class)
public class CreationHomeActivity extends BaseActivity<CreationHomePresenter> {

    /**
     * The view fields are public. They are filled by the Bind annotations and again by
     * bindViewByQsPlugin, which replaces a field only when findViewById finds the view.
     */
    @Bind(R.id.tv_actionbar_title)
    public TextView tv_actionbar_title;
    @Bind(R.id.vg_actionbar_left)
    public ViewGroup vg_actionbar_left;

    @Bind(R.id.vg_not_certification)
    public View vg_not_certification;
    @Bind(R.id.iv_create_book_bg)
    public View iv_create_book_bg;

    @Bind(R.id.vg_already_certification)
    public View vg_already_certification;
    @Bind(R.id.iv_apply_certification)
    public ImageView iv_apply_certification;
    @Bind(R.id.tv_certification_info)
    public TextView tv_certification_info;
    @Bind(R.id.iv_user_header)
    public ImageView iv_user_header;
    @Bind(R.id.tv_user_name)
    public TextView tv_user_name;

    /**
     * Keeps the latest info passed to updateSirInfo_QsThread_0, even when that info is null.
     */
    private ModelSirCertificationInfo mInfo;
    /**
     * Wall-clock time in milliseconds of the last ACTION_DOWN on the book button.
     */
    private long onColorEggTouchDownTime;
    /**
     * Set on each press of the book button. It stays true only when the press is held for at least
     * 5000 ms, and it gates both the hold action and the normal click. So after a full hold the
     * click does not open the old editor, and after a short press the delayed runnable does
     * nothing.
     */
    private boolean shouldGoNewCreationView;

    @Override
    public int layoutId() {
        return R.layout.activity_creation_home;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tv_actionbar_title.setText("");
        if (UserConfig.getInstance().hasSirCertification()) {
            showSirView();
        } else {
            // Until the server status comes back, the panel for users who are not certified is
            // INVISIBLE, so it keeps its space, while the certified panel is GONE.
            vg_already_certification.setVisibility(View.GONE);
            vg_not_certification.setVisibility(View.INVISIBLE);
        }

        // 申请公证人认证信息
        getPresenter().requestSirCertificationInfo();

        // A single Runnable is made and reused so that removeCallbacks can cancel the same object
        // that postDelayed queued.
        Runnable runnable = () -> onColorEggHeld();

        iv_create_book_bg.setOnTouchListener((v12, event) -> onColorEggTouch(runnable, v12, event));

        // The long-press shortcut to SirCertificationActivity is set only in debug builds.
        if (QsHelper.isDebug()) {
            vg_not_certification.setOnLongClickListener(view -> onCertificationLongClick(view));
        }
    }

    @Subscribe
    public void onEvent(FlagArgs args) {
        // 申请公证人认证信息
        getPresenter().requestSirCertificationInfo();
    }

    // Holding the book button for 5 seconds opens the hidden creation view
    private boolean onColorEggTouch(Runnable runnable, View v, MotionEvent event) {
        // Every case returns false, so the view still handles the touch itself and can still
        // report its click after the UP event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                shouldGoNewCreationView = false;
                iv_create_book_bg.removeCallbacks(runnable);
                break;
            case MotionEvent.ACTION_DOWN:
                shouldGoNewCreationView = true;
                onColorEggTouchDownTime = System.currentTimeMillis();
                iv_create_book_bg.postDelayed(runnable, 5000);
                break;
            case MotionEvent.ACTION_UP:
                // Example: a press that goes down at t and up at t+3000 has 3000 < 5000, so the
                // flag is cleared, the runnable is removed, and the click opens the old editor.
                // Released at t+6000, the flag stays true, the runnable has already run, and the
                // click path is skipped.
                if (System.currentTimeMillis() - onColorEggTouchDownTime < 5000) {
                    shouldGoNewCreationView = false;
                    iv_create_book_bg.removeCallbacks(runnable);
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void onColorEggHeld() {
        // An early UP or a CANCEL has already removed the runnable; this check also stops it if
        // the flag was cleared some other way.
        if (shouldGoNewCreationView) goBookCreationViewNew();
    }

    private boolean onCertificationLongClick(View view) {
        intent2Activity(SirCertificationActivity.class);
        return true;
    }

    @Override
    @OnClick({R.id.iv_create_moment_bg, R.id.iv_create_book_bg, R.id.tv_draft_box, R.id.iv_apply_certification, R.id.iv_user_header, R.id.vg_actionbar_left})
    public void onViewClick(@NonNull View v) {
        // For the moment, drafts and certification buttons, an analytics event is sent after the
        // navigation step.
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                activityFinish();
                break;
            case R.id.iv_user_header://头像
                intent2Activity(UserHomeActivity.class);
                break;
            case R.id.iv_create_book_bg:
                // This does nothing when the press was a full five-second hold; see
                // shouldGoNewCreationView.
                goBookCreationViewOld();
                break;
            case R.id.iv_create_moment_bg:
                intent2Activity(MomentEditActivity.class);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.加号_发布动态);
                break;
            case R.id.tv_draft_box:
                intent2Activity(LocalBookDraftsListActivity.class);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.加号_草稿箱);
                break;
            case R.id.iv_apply_certification://申请公证人
                onSirCertificationButtonClick();
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.加号_申请认证);
                break;
            default:
                break;
        }
    }

    private void goBookCreationViewNew() {
        if (shouldGoNewCreationView) {
            new HiddenFunctionTipDialog().show(getActivity());
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.新建字体作品);
        }
    }

    private void goBookCreationViewOld() {
        if (!shouldGoNewCreationView) {
            // Both static ids on FontUploadActivityScreen are set to -1 every time this path opens
            // the editor.
            FontUploadActivityScreen.mEventTakepartId = -1;
            FontUploadActivityScreen.mBookgroupTakepartId = -1;
            intent2Activity(CreateCopybookEditActivity.class);
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.加号_创建字帖);
        }
    }

    private void onSirCertificationButtonClick() {
        // A user the local config already marks as certified gets no action from this button.
        if (UserConfig.getInstance().hasSirCertification()) {
            return;
        }
        Bundle bundle = new Bundle();
        // The help page address is passed through ServerUrls.at and stored under the key the
        // WebViewActivity bundle uses.
        bundle.putString("bundle_key_url", app.util.ServerUrls.at("https://image.handwriting.example/help/identity/index.html"));
        intent2Activity(WebViewActivity.class, bundle);
    }

    private void showSirView() {
        vg_already_certification.setVisibility(View.VISIBLE);
        vg_not_certification.setVisibility(View.GONE);
        // The avatar is drawn as a circle with the user's header frame, and the nickname comes
        // from UserConfig.
        QsHelper.getImageHelper().load(UserConfig.getInstance().userPhotoUrl).circleCrop().addFrame(UserConfig.getHeaderFrame()).into(iv_user_header);
        tv_user_name.setText(UserConfig.getInstance().nikeName);
        // Status "2" from the server reaches this method even when the local flag still says not
        // certified; in that case an EmptyModel event is posted.
        if (!UserConfig.getInstance().hasSirCertification()) {
            QsHelper.eventPost(new EmptyModel());
        }
        // The flag is set and saved with commit when the dialog is shown, so later calls skip the
        // dialog while that flag stays true.
        if (!UserConfig.getInstance().isShowCertifyDialog) {
            UserConfig.getInstance().isShowCertifyDialog = true;
            SirCertificationAccedeDialog dialog = new SirCertificationAccedeDialog();
            dialog.show(this);
            UserConfig.getInstance().commit();
        }
    }

    /**
     * If info or info.info is null, the panels stay as they are; an unknown status code is also
     * ignored. Every code except "2" shows the apply panel and sets the button's image, its
     * enabled state and the status text.
     */
    public void updateSirInfo_QsThread_0(ModelSirCertificationInfo info) {
        this.mInfo = info;
        if (info != null && info.info != null) {
            // An empty status code counts as not applied
            String code = TextUtils.isEmpty(info.info.code) ? "0" : info.info.code;
            switch (code) {
                // Codes "0" and "4" (and an empty code) give an enabled apply button and no status
                // text.
                case "0":
                case "4":
                    vg_already_certification.setVisibility(View.GONE);
                    vg_not_certification.setVisibility(View.VISIBLE);
                    iv_apply_certification.setImageResource(R.mipmap.ic_certification_enable);
                    iv_apply_certification.setEnabled(true);
                    tv_certification_info.setText("");
                    break;
                // Code "1" disables the apply button and shows a fixed message.
                case "1":
                    vg_already_certification.setVisibility(View.GONE);
                    vg_not_certification.setVisibility(View.VISIBLE);
                    iv_apply_certification.setImageResource(R.mipmap.ic_certification_disable);
                    iv_apply_certification.setEnabled(false);
                    tv_certification_info.setText("\u60a8\u5df2\u7ecf\u7533\u8bf7\uff0c\u6b63\u5728\u5ba1\u6838\u2026");
                    break;
                case "2":
                    showSirView();
                    break;
                // Code "3" shows the apply-again image with the button enabled, and puts the
                // server's s_cause after a fixed message.
                case "3":
                    vg_already_certification.setVisibility(View.GONE);
                    vg_not_certification.setVisibility(View.VISIBLE);
                    iv_apply_certification.setImageResource(R.mipmap.ic_certification_again);
                    iv_apply_certification.setEnabled(true);
                    tv_certification_info.setText("\u5f88\u62b1\u6b49\uff0c\u8ba4\u8bc1\u672a\u901a\u8fc7\uff0c" + info.info.s_cause);
                    break;
                default:
                    break;
            }
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void updateSirInfo(ModelSirCertificationInfo info) {
        // Callers may be on any thread; the view work is sent to the main thread inside a
        // HomeSirInfoTask that holds this activity and the info.
        QsThreadPollHelper.post(new HomeSirInfoTask(this, info));
    }

    @Override
    public void bindViewByQsPlugin(View parent) {
        // The base class binds first; with a null parent the method returns before any lookup or
        // listener is set.
        super.bindViewByQsPlugin(parent);
        if (parent == null) return;
        // The local variables hide the fields, so each field is changed only when this parent
        // holds that view, and an earlier binding is kept otherwise.
        final View tv_actionbar_title = parent.findViewById(R.id.tv_actionbar_title);
        if (tv_actionbar_title != null) this.tv_actionbar_title = (TextView) tv_actionbar_title;

        final View vg_actionbar_left = parent.findViewById(R.id.vg_actionbar_left);
        if (vg_actionbar_left != null) this.vg_actionbar_left = (ViewGroup) vg_actionbar_left;

        final View vg_not_certification = parent.findViewById(R.id.vg_not_certification);
        if (vg_not_certification != null) this.vg_not_certification = vg_not_certification;

        final View iv_create_book_bg = parent.findViewById(R.id.iv_create_book_bg);
        if (iv_create_book_bg != null) this.iv_create_book_bg = iv_create_book_bg;

        final View vg_already_certification = parent.findViewById(R.id.vg_already_certification);
        if (vg_already_certification != null) this.vg_already_certification = vg_already_certification;

        final View iv_apply_certification = parent.findViewById(R.id.iv_apply_certification);
        if (iv_apply_certification != null) this.iv_apply_certification = (ImageView) iv_apply_certification;

        final View tv_certification_info = parent.findViewById(R.id.tv_certification_info);
        if (tv_certification_info != null) this.tv_certification_info = (TextView) tv_certification_info;

        final View iv_user_header = parent.findViewById(R.id.iv_user_header);
        if (iv_user_header != null) this.iv_user_header = (ImageView) iv_user_header;

        final View tv_user_name = parent.findViewById(R.id.tv_user_name);
        if (tv_user_name != null) this.tv_user_name = (TextView) tv_user_name;

        // One listener serves all six clickable views. The null checks below test this method's
        // local lookups, so a view that is missing from parent gets no listener even if its field
        // was bound before.
        HomeClickListener clickListener = new HomeClickListener(this);
        if (vg_actionbar_left != null) vg_actionbar_left.setOnClickListener(clickListener);
        if (iv_create_book_bg != null) iv_create_book_bg.setOnClickListener(clickListener);

        final View iv_create_moment_bg = parent.findViewById(R.id.iv_create_moment_bg);
        if (iv_create_moment_bg != null) iv_create_moment_bg.setOnClickListener(clickListener);

        final View tv_draft_box = parent.findViewById(R.id.tv_draft_box);
        if (tv_draft_box != null) tv_draft_box.setOnClickListener(clickListener);

        if (iv_apply_certification != null) iv_apply_certification.setOnClickListener(clickListener);
        if (iv_user_header != null) iv_user_header.setOnClickListener(clickListener);
    }

    @Override
    public void bindEventByQsPlugin() {
        // The FlagArgs handler is given this activity; unbindEventByQsPlugin removes it again.
        EventHelper.register(this,
                new EventHandler[]{new HomeEventHandler(this, FlagArgs.class)}
        );
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    @Override
    public Object createPresenter() {
        // The presenter is bound to this activity before the base class gets it.
        CreationHomePresenter presenter = new CreationHomePresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
