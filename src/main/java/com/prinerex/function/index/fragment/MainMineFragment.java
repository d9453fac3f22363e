/*
 * Shows the current user's personal page: a logged-in panel with portrait, name, work and
 * achievement counts, fans and favours, or a logged-out panel with only the local draft and font
 * rows. onCreateView binds the views and sends most taps to the single onClick switch. getMineInfo
 * picks the panel from the current user id. It then starts a remote profile load, whose result
 * comes back through mListener into mShowAccountInfo and refreshViews, and starts a background
 * scan of local draft and font folders whose counts are posted back to the UI thread.
 * refreshIfNull and the two badge methods let code outside the fragment trigger reloads and show
 * or hide the red count badges.
 */
package com.prinerex.function.index.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prinerex.AppConfig;
import app.common.AppLog;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.TaskExecutor;
import com.prinerex.bean.AccountInfo;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.commonlogic.ClickGuard;
import com.prinerex.function.index.IndexActivity;
import com.prinerex.function.message.MessageCounter;
import com.prinerex.function.persionalmain.PersonalBookGroupActivity;
import com.prinerex.function.persionalmain.PersonalMainActivityNew;
import com.prinerex.function.persionalmain.PersonalSecondActionActivity;
import com.prinerex.function.personal.DraftsActivity;
import com.prinerex.function.personal.EditInfoMainActivity;
import com.prinerex.function.personal.FansFavourActivity;
import com.prinerex.function.personal.LocalFontActivity;
import com.prinerex.function.personal.MineGotActivity;
import com.prinerex.function.personal.MineInfoListener;
import com.prinerex.function.personal.MineInfoLoader;
import com.prinerex.function.search.SearchActivity;
import com.prinerex.function.settings.SettingsActivity;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.prinerex.function.writing.FontUploadActivity;
import com.prinerex.login.ActivityLoginMain;
import com.prinerex.login.ActivityOldPhoneSetPwd;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.old.StoragePaths;
import com.prinerex.old.authentication.AuthCallback;
import com.prinerex.old.dao.TFontsInfo;
import com.prinerex.personalfont.PersonalFontMyCreatedFontsActivity;
import com.prinerex.util.ActivityHelper;
import app.util.FileUtil;
import com.prinerex.util.ImageOptions;
import com.prinerex.util.NetworkUtil;
import com.prinerex.view.BadgeView;
import com.prinerex.view.ImagePreviewDialog;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements View.OnClickListener so one switch on view ids handles nearly every tappable view.
 * The fonts row is the one exception and has its own listener.
 */
public class MainMineFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout mLayoutName;
    private View mViewSettingNewMessageLabel;
    private RelativeLayout mLayoutWorks;
    private RelativeLayout mLayoutGot;
    private RelativeLayout mLayoutDraft;
    private RelativeLayout mLayoutFontLocal;
    private RelativeLayout mLayoutFonts;
    private RelativeLayout mLayoutAction;
    private RelativeLayout mLayoutBookGroup;
    private ImageView mImgSetting;

    private ScrollView mLayoutAlreadyLogin;
    private LinearLayout mLayoutNotLogin;
    private LinearLayout mLayoutFansNew;
    private LinearLayout mLayoutFavoursNew;

    private TextView mTextName;
    private TextView mTextWorksCountPublish;
    private TextView mTextWorksCountCopy;
    private TextView mTextWorksCountFavour;
    private TextView mTextGotCountCopied;
    private TextView mTextGotCountFavoured;
    private TextView mTextGot;
    private TextView mTextCountFansNew;
    private TextView mTextCountFansNewMessage;
    private TextView mTextCountFavouredNew;

    private TextView mTextCountDraft;
    private TextView mTextCountLocalFont;

    private ImageView mImgHeadUser;

    /**
     * The last account info that loaded successfully. It stays null until the first good load, and
     * refreshIfNull treats null as a reason to reload. refreshViews and showPortraitZoomDlg both
     * read it, so it must be set on the UI thread, as mListener does.
     */
    private AccountInfo mShowAccountInfo;

    /**
     * Badges are created lazily the first time a non-empty count is shown, then reused. Null means
     * the badge has never been shown, and the hide paths check for it.
     */
    private BadgeView bvNewGotCount = null;
    private BadgeView bvNewFansCount = null;

    /**
     * The logged-out copies of the draft and local font rows. refreshLocalDraftCount writes the
     * same numbers into both sets, so each panel has current counts whichever one is visible.
     */
    private RelativeLayout mLayoutDraftNotlogin;
    private TextView mTextCountDraftNotlogin;
    private RelativeLayout mLayoutFontLocalNotlogin;
    private TextView mTextCountLocalFontNotlogin;


    /**
     * Only delegates to the superclass; all view setup happens in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing null as the root means the root's layout_ attributes are not resolved against
        // container. The fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_main_mine, null);
        // the layout also holds the home screen's mine tab, which this screen does not fill
        view.findViewById(R.id.layout_mine_new_top).setVisibility(View.GONE);
        view.findViewById(R.id.layout_mine_new_rows).setVisibility(View.GONE);

        // Both header buttons have no field; onClick tells them apart by resource id.
        view.findViewById(R.id.head_index_add_button).setOnClickListener(this);
        view.findViewById(R.id.head_back_search).setOnClickListener(this);

        mViewSettingNewMessageLabel = view.findViewById(R.id.head_index_setting_newmessage);

        mLayoutAlreadyLogin = (ScrollView) view.findViewById(R.id.scroll_persional_main_info);
        mLayoutNotLogin = (LinearLayout) view.findViewById(R.id.layout_mine_not_login_views);
        mLayoutWorks = (RelativeLayout) view.findViewById(R.id.layout_personal_main_works);
        mLayoutGot = (RelativeLayout) view.findViewById(R.id.layout_personal_main_got);
        mLayoutDraft = (RelativeLayout) view.findViewById(R.id.layout_personal_main_draft);
        mLayoutFontLocal = (RelativeLayout) view.findViewById(R.id.layout_personal_main_fontlocal);
        mLayoutFonts = (RelativeLayout) view.findViewById(R.id.layout_personal_main_fonts);

        mLayoutBookGroup = (RelativeLayout) view.findViewById(R.id.layout_personal_main_bookgroup);
        mLayoutAction = (RelativeLayout) view.findViewById(R.id.layout_personal_main_action);
        mImgSetting = (ImageView) view.findViewById(R.id.head_index_setting);
        mImgHeadUser = (ImageView) view.findViewById(R.id.img_personal_main_portrait);
        mLayoutFansNew = (LinearLayout) view.findViewById(R.id.layout_personal_main_fans_new);
        mLayoutFavoursNew = (LinearLayout) view.findViewById(R.id.layout_personal_main_favours_new);

        mLayoutAction.setOnClickListener(this);
        mLayoutBookGroup.setOnClickListener(this);
        mLayoutFansNew.setOnClickListener(this);
        mLayoutFavoursNew.setOnClickListener(this);

        mImgHeadUser.setOnClickListener(this);
        mLayoutWorks.setOnClickListener(this);
        mLayoutGot.setOnClickListener(this);
        mLayoutDraft.setOnClickListener(this);
        mLayoutFontLocal.setOnClickListener(this);
        mImgSetting.setOnClickListener(this);
        // This row is the only one wired to its own ClickGuard.OnceClickListener instead of this
        // fragment. So it has no case in onClick and opens the created-fonts list without the
        // network check the other rows make.
        mLayoutFonts.setOnClickListener(new ClickGuard.OnceClickListener(getActivity()) {
            @Override
            public void onOnceClick() {
                Intent intent = new Intent(getActivity(), PersonalFontMyCreatedFontsActivity.class);
                startActivity(intent);
            }
        });

        mTextName = (TextView) view.findViewById(R.id.text_personal_main_nickname);
        mLayoutName = (RelativeLayout) view.findViewById(R.id.layout_personal_main_nickname);

        mTextWorksCountPublish = (TextView) view.findViewById(R.id.text_persional_main_countpublish);
        mTextWorksCountCopy = (TextView) view.findViewById(R.id.text_persional_main_countcopy);
        mTextWorksCountFavour = (TextView) view.findViewById(R.id.text_persional_main_countfavour);
        mTextGotCountCopied = (TextView) view.findViewById(R.id.text_persional_main_countbecopid);
        mTextGotCountFavoured = (TextView) view.findViewById(R.id.text_persional_main_countbefavoured);
        mTextCountDraft = (TextView) view.findViewById(R.id.text_persional_main_count_draft);
        mTextCountLocalFont = (TextView) view.findViewById(R.id.text_persional_main_count_fontlocal);
        mTextGot = (TextView) view.findViewById(R.id.text_got_countmessage);

        mLayoutDraftNotlogin = (RelativeLayout) view.findViewById(R.id.layout_personal_main_draft_notlogin);
        mLayoutFontLocalNotlogin = (RelativeLayout) view.findViewById(R.id.layout_personal_main_fontlocal_notlogin);
        mTextCountLocalFontNotlogin = (TextView) view.findViewById(R.id.text_persional_main_count_fontlocal_notlogin);
        mTextCountDraftNotlogin = (TextView) view.findViewById(R.id.text_persional_main_count_draft_notlogin);

        mTextCountFavouredNew = (TextView) view.findViewById(R.id.text_personal_main_favourcount_new);
        mTextCountFansNew = (TextView) view.findViewById(R.id.text_personal_main_fanscount_new);
        mTextCountFansNewMessage = (TextView) view.findViewById(R.id.text_personal_main_fanscount_new_message);

        mLayoutDraftNotlogin.setOnClickListener(this);
        mLayoutFontLocalNotlogin.setOnClickListener(this);

        mLayoutName.setOnClickListener(this);

        view.findViewById(R.id.layout_mine_not_login).setOnClickListener(this);
        view.findViewById(R.id.btn_mine_notlogin).setOnClickListener(this);
        // The logged-in count labels start hidden, and nothing in this class shows them again.
        // Their text is still set by the scan and read in onClick as the count extra passed to
        // DraftsActivity and LocalFontActivity.
        mTextCountDraft.setVisibility(View.GONE);
        mTextCountLocalFont.setVisibility(View.GONE);
        return view;
    }

    /**
     * A user id above zero counts as logged in; zero or below shows the logged-out panel and skips
     * the remote load. The current user id is passed for both id arguments with the flag false,
     * and the result arrives in mListener. The local scan and the version label refresh run in
     * both branches.
     */
    public void getMineInfo() {
        if (CurrentUserInfoContainer.getInstance().getUserId() > 0) {
            mLayoutAlreadyLogin.setVisibility(View.VISIBLE);
            mLayoutNotLogin.setVisibility(View.GONE);

            MineInfoLoader.getInstance().loadInfo(CurrentUserInfoContainer.getInstance().getUserId(), CurrentUserInfoContainer.getInstance().getUserId(), false, mListener);
        } else {
            mLayoutAlreadyLogin.setVisibility(View.GONE);
            mLayoutNotLogin.setVisibility(View.VISIBLE);
        }
        refreshLocalDraftCount();
        refreshNewVersionShow();
    }

    /**
     * Reads the static IndexActivity.mHasNewVersion, so the label only reflects that flag as it
     * stands at call time. Call this again after the flag changes.
     */
    public void refreshNewVersionShow() {
        mViewSettingNewMessageLabel.setVisibility(IndexActivity.mHasNewVersion ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs on a TaskExecutor thread because it lists and deletes directories. Only the two final
     * counts cross back to the UI thread.
     */
    private void refreshLocalDraftCount() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File file = null;
                // Logged-in drafts live under the base storage path plus the user's directory plus
                // "/drafts500/"; logged-out drafts use AppConfig.draftPath. The draft count
                // therefore follows the current login state.
                if (CurrentUserInfoContainer.getInstance().getUserId() > 0) {
                    file = new File(StoragePaths.getBasePath() + "/" + CurrentUserInfoContainer.getInstance().getUserDirectory() + "/drafts500/");
                } else {
                    file = new File(AppConfig.draftPath);
                }
                int draftCount = 0;
                // File.list returns null when the path is not a readable directory, which counts
                // as zero drafts. Example: entries "a" with a/bg.jpg and "b" without give a count
                // of 1, and "b" is passed to FileUtil.deleteFile. A failed delete is only printed
                // and the loop goes on.
                if (file.exists()) {
                    String[] draftArray = file.list();
                    if (draftArray != null && draftArray.length > 0) {
                        for (String s : draftArray) {
                            // 判断草稿是否无效
                            if (new File(file.getAbsolutePath() + "/" + s + "/bg.jpg").exists()) {
                                ++draftCount;
                            } else {
                                // 删除无效草稿
                                try {
                                    FileUtil.deleteFile(new File(file.getAbsolutePath() + "/" + s), true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                }

                // Each child of AppConfig.localFontPath is one font folder. Unlike the draft pass,
                // folders that fail the checks are not counted and not deleted. bIsValid is never
                // set back to true, so any single failed check below rules out that folder.
                int localFontCount = 0;
                file = new File(AppConfig.localFontPath);
                if (file.exists()) {
                    File[] all = file.listFiles();
                    if (all != null) {
                        for (File fileInner : all) {
                            // 判断字体是否无效
                            boolean bIsValid = true;
                            // Six paths must exist: three files under localinfo and the compose,
                            // contour and standard entries. Example: a folder missing
                            // localinfo/show.jpg ends with bIsValid false and never reaches the
                            // font info lookup.
                            File fileTmp = new File(fileInner.getAbsoluteFile() + "/localinfo/info.cfg");
                            if (!fileTmp.exists()) {
                                bIsValid = false;
                            }
                            fileTmp = new File(fileInner.getAbsoluteFile() + "/localinfo/show.jpg");
                            if (!fileTmp.exists()) {
                                bIsValid = false;
                            }
                            fileTmp = new File(fileInner.getAbsoluteFile() + "/localinfo/user_pic.jpg");
                            if (!fileTmp.exists()) {
                                bIsValid = false;
                            }
                            fileTmp = new File(fileInner.getAbsoluteFile() + "/compose");
                            if (!fileTmp.exists()) {
                                bIsValid = false;
                            }
                            fileTmp = new File(fileInner.getAbsoluteFile() + "/contour");
                            if (!fileTmp.exists()) {
                                bIsValid = false;
                            }
                            fileTmp = new File(fileInner.getAbsoluteFile() + "/standard");
                            if (!fileTmp.exists()) {
                                bIsValid = false;
                            }

                            // compose、contour、standard 目录无法列出则字体无效
                            String[] strings = new File(fileInner.getAbsoluteFile() + "/compose").list();
                            // exists() alone also passes for a plain file with that name; list()
                            // returning null additionally rules out an entry that is not a
                            // listable directory.
                            if (strings == null) {
                                bIsValid = false;
                            }
                            strings = new File(fileInner.getAbsoluteFile() + "/contour").list();
                            if (strings == null) {
                                bIsValid = false;
                            }
                            strings = new File(fileInner.getAbsoluteFile() + "/standard").list();
                            if (strings == null) {
                                bIsValid = false;
                            }

                            // The folder name must parse as an int, since it is the key for
                            // TFontsInfo.getFontLocalInfo. A non-numeric name throws
                            // NumberFormatException, which is caught, so that folder is simply not
                            // counted. A font counts only if its info list has at least
                            // ModelBookInfo.LENGHT_INFO_ARRAY entries.
                            if (bIsValid) {
                                try {
                                    ArrayList<String> fontInfo = TFontsInfo.getFontLocalInfo(Integer.parseInt(fileInner.getName()));
                                    if (fontInfo != null && fontInfo.size() >= ModelBookInfo.LENGHT_INFO_ARRAY) {
                                        ++localFontCount;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                }

                // If the fragment is detached before the scan ends, getActivity() returns null.
                // The resulting exception is caught here and the counts are dropped without
                // touching any view.
                try {
                    // The loop variables are copied into finals so the inner Runnable can capture
                    // them.
                    final int draftNum = draftCount;
                    final int localFontNum = localFontCount;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTextCountDraft.setText(String.format("%d", draftNum));
                            mTextCountLocalFont.setText(String.format("%d", localFontNum));


                            // Both panels get the same values, so switching between logged-in and
                            // logged-out shows consistent counts without another scan.
                            mTextCountDraftNotlogin.setText(String.format("%d", draftNum));
                            mTextCountLocalFontNotlogin.setText(String.format("%d", localFontNum));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A single listener instance kept in a field and handed to MineInfoLoader on every getMineInfo
     * call. Its UI work is posted with runOnUiThread, so it does not depend on which thread the
     * loader calls it from.
     */
    private MineInfoListener mListener = new MineInfoListener() {

        @Override
        public void onMineInfoLoaded(final boolean success, AccountInfo info, boolean fromCache) {
            super.onMineInfoLoaded(success, info, fromCache);
            if (success && info != null) {
                // Prefixing "" turns null into "null", so these comparisons never throw, and a
                // null on both sides compares equal and skips the update. When the small photo URL
                // or the name differs, the in-memory user record is updated and the same two
                // values are saved through updateInfoById under the PHOTO_URL and NAME columns.
                if (!("" + CurrentUserInfoContainer.getInstance().getPhotoUrl()).equals(("" + info.user_img_s_url)) || !("" + CurrentUserInfoContainer.getInstance().getName()).equals(("" + info.user_name))) {
                    CurrentUserInfoContainer.getInstance().setPhotoUrl(info.user_img_s_url);
                    CurrentUserInfoContainer.getInstance().setName(info.user_name);
                    ContentValues values = new ContentValues();
                    values.put("PHOTO_URL", info.user_img_s_url);
                    values.put("NAME", info.user_name);
                    CurrentUserInfoContainer.getInstance().updateInfoById(CurrentUserInfoContainer.getInstance().getUserId(), values);
                }
            }
            // This cache sync happens before the activity check below, so it runs even when the
            // result can no longer be shown.
            final AccountInfo infoTmp = info;

            // UI work is skipped when there is no activity or ActivityHelper.isActivityValid
            // rejects it, which avoids touching views of a screen that is going away.
            if (getActivity() != null && ActivityHelper.isActivityValid(getActivity())) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // There are three outcomes: failure shows the network toast; success with
                        // null info shows the load-error toast; otherwise the info is stored and
                        // drawn. fromCache is passed to the superclass and not otherwise used
                        // here.
                        if (!success) {
                            ToastUtil.show(getActivity(), getActivity().getString(R.string.network_bad_null_refresh), ToastUtil.DURATION_LONG);
                        } else {
                            if (infoTmp == null) {
                                ToastUtil.show(getActivity(), R.string.index_mine_getinfo_error, ToastUtil.DURATION_LONG);
                            } else {
                                mShowAccountInfo = infoTmp;
                                refreshViews();
                            }
                        }
                    }
                });
            }

        }
    };

    /**
     * Does nothing until an account has loaded. The image tag holds the last requested URL as a
     * string, so repeated refreshes with the same URL do not re-request the image. Example: a null
     * URL becomes "null", and a never-set tag also becomes "null", so the first refresh with a
     * null URL makes no request.
     */
    private void refreshViews() {
        if (mShowAccountInfo != null) {
            if (!("" + mShowAccountInfo.user_img_url).equals(("" + mImgHeadUser.getTag()))) {
                ImageLoader.getInstance().displayImage(mShowAccountInfo.user_img_url, mImgHeadUser, ImageOptions.getInstance().getDisplayOptions());
                mImgHeadUser.setTag("" + mShowAccountInfo.user_img_url);
            }
            mTextName.setText("" + mShowAccountInfo.user_name);
            // Normalises the signature to "" in the stored object itself, so later readers of
            // mShowAccountInfo see an empty string rather than null.
            if (mShowAccountInfo.user_sign == null) {
                mShowAccountInfo.user_sign = "";
            }

            mTextWorksCountCopy.setText("" + mShowAccountInfo.copies_count);
            mTextWorksCountPublish.setText("" + mShowAccountInfo.books_count);
            // Favours shown are the sum of two fields, for example collect_count 3 plus
            // collected_copy_count 2 shows "5". The favoured total below is summed the same way.
            mTextWorksCountFavour.setText("" + (mShowAccountInfo.collect_count + mShowAccountInfo.collected_copy_count));
            mTextGotCountCopied.setText("" + mShowAccountInfo.be_copied_count);
            mTextGotCountFavoured.setText("" + (mShowAccountInfo.be_collected_count + mShowAccountInfo.copy_be_collected_count));

            // These two labels are also the source of the FansCount and FavoursCount extras in
            // jumpToFansFavour, so they must be filled before that screen opens to pass real
            // numbers.
            mTextCountFansNew.setText("" + mShowAccountInfo.followers_count);
            mTextCountFavouredNew.setText("" + mShowAccountInfo.friends_count);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 头部部分
            case R.id.head_back_search:// 搜索
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.head_index_add_button:// 加号创建新作品
                // These two static ids on FontUploadActivity are reset to -1 before the editor
                // opens, so values left there by an earlier flow do not carry into a new work.
                FontUploadActivity.mEventTakepartId = -1;
                FontUploadActivity.mBookgroupTakepartId = -1;
                startActivity(new Intent(getActivity(), CreateCopybookEditActivity.class));
                break;
            case R.id.head_index_setting:// 设置
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.layout_mine_not_login:
            case R.id.btn_mine_notlogin:// 未登录去登陆
                // The login screen reports back through a static callback, so it is installed
                // before that screen starts. On success, the string the callback delivers is
                // passed on as the "phone" extra to ActivityOldPhoneSetPwd. In every case the host
                // is then asked to hide its message count and refresh this tab. A host that is not
                // an IndexActivity, or no host at all, throws inside the try and is only printed.
                ActivityLoginMain.mListener = new AuthCallback() {
                    @Override
                    public void onResult(boolean success, String from) {
                        super.onResult(success, from);
                        if (success) {
                            Intent intent = new Intent(getActivity(), ActivityOldPhoneSetPwd.class);
                            intent.putExtra("phone", "" + from);
                            startActivity(intent);
                        }

                        try {
                            ((IndexActivity) getActivity()).hideMessageCount();
                            ((IndexActivity) getActivity()).refreshIndexMine();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                ActivityLoginMain.mFromWelcome = true;
                startActivity(new Intent(getActivity(), ActivityLoginMain.class));
                break;
            case R.id.layout_personal_main_draft_notlogin:
            // Both panels open the same screen. The count extra is always the logged-in label's
            // text, which refreshLocalDraftCount keeps equal to the logged-out one; before the
            // first scan finishes it is whatever text the layout holds.
            case R.id.layout_personal_main_draft:
                Intent intent = new Intent(getActivity(), DraftsActivity.class);
                intent.putExtra("DraftCount", mTextCountDraft.getText());
                getActivity().startActivity(intent);
                break;
            case R.id.layout_personal_main_fontlocal_notlogin:
            case R.id.layout_personal_main_fontlocal:
                intent = new Intent(getActivity(), LocalFontActivity.class);
                intent.putExtra("LocalFontCount", mTextCountLocalFont.getText());
                getActivity().startActivity(intent);
                break;
            case R.id.img_personal_main_portrait:// 头像放大
                showPortraitZoomDlg();
                break;
            case R.id.layout_personal_main_nickname:// 进入个人信息配置首页
                // Each network-backed destination checks connectivity first and returns early with
                // a toast, so no screen opens while offline. The book group and action cases check
                // with the application context instead of the activity.
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.show(getActivity(), getString(R.string.network_bad_null_refresh), ToastUtil.DURATION_LONG);
                    return;
                }
                getActivity().startActivity(new Intent(getActivity(), EditInfoMainActivity.class));
                break;
            case R.id.layout_personal_main_favours_new:
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.show(getActivity(), getString(R.string.network_bad_null_refresh), ToastUtil.DURATION_LONG);
                    return;
                }
                jumpToFansFavour(false);
                break;
            case R.id.layout_personal_main_fans_new:
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.show(getActivity(), getString(R.string.network_bad_null_refresh), ToastUtil.DURATION_LONG);
                    return;
                }
                // The fans badge is hidden before opening the list with showFans true; the favours
                // case opens it with false and leaves both badges as they are.
                showFansCountNew(false, "");
                jumpToFansFavour(true);
                break;
            case R.id.layout_personal_main_got:// 进入成就页面
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.show(getActivity(), getString(R.string.network_bad_null_refresh), ToastUtil.DURATION_LONG);
                    return;
                }
                // 隐藏新成就角标
                showGotCountNew(false, "");
                AppLog.log("", "hideGotCountNew");
                startActivity(new Intent(getActivity(), MineGotActivity.class));
                break;
            case R.id.layout_personal_main_works:// 进入个人作品页面
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.show(getActivity(), getString(R.string.network_bad_null_refresh), ToastUtil.DURATION_LONG);
                    return;
                }
                startActivity(new Intent(getActivity(), PersonalMainActivityNew.class));
                break;
            case R.id.layout_personal_main_bookgroup:// 进入个人书团
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(getActivity(), getString(R.string.network_bad_null_refresh), ToastUtil.DURATION_LONG);
                    return;
                }
                intent = new Intent(getActivity(), PersonalBookGroupActivity.class);
                intent.putExtra("showall", true);
                startActivity(intent);
                break;
            case R.id.layout_personal_main_action:// 进入个人活动
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(getActivity(), getString(R.string.network_bad_null_refresh), ToastUtil.DURATION_LONG);
                    return;
                }
                intent = new Intent(getActivity(), PersonalSecondActionActivity.class);
                // The action screen receives the current user's id, so it always shows the
                // logged-in user's own activities.
                intent.putExtra("account_id", CurrentUserInfoContainer.getInstance().getUserId());
                startActivity(intent);
                break;
        }
    }

    /**
     * Passes the current label texts, which are CharSequence values, as the counts, together with
     * the current user id and which tab to show.
     */
    private void jumpToFansFavour(boolean showFans) {
        Intent intent = new Intent(getActivity(), FansFavourActivity.class);
        intent.putExtra("show_fans", showFans);
        intent.putExtra("user_id", CurrentUserInfoContainer.getInstance().getUserId());
        intent.putExtra("FansCount", mTextCountFansNew.getText());
        intent.putExtra("FavoursCount", mTextCountFavouredNew.getText());
        getActivity().startActivity(intent);
    }

    private void showPortraitZoomDlg() {
        // There are three cases: a non-empty URL opens the preview; a URL that is exactly the
        // empty string shows the no-portrait toast; a missing account or a null URL shows the
        // check-error toast.
        if (mShowAccountInfo != null && !TextUtils.isEmpty(mShowAccountInfo.user_img_url)) {
            ImagePreviewDialog.show(getActivity(), mShowAccountInfo.user_img_url);
        } else if (mShowAccountInfo != null && mShowAccountInfo.user_img_url != null && mShowAccountInfo.user_img_url.equals("")) {
            ToastUtil.show(getActivity(), R.string.index_mine_headimg_nulltip, ToastUtil.DURATION_SHORT);
        } else {
            ToastUtil.show(getActivity(), R.string.index_mine_headimg_check_error, ToastUtil.DURATION_SHORT);
        }
    }

    /**
     * Only delegates; no state is saved or released on pause.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scrolls the logged-in panel to the top on every resume, even while that panel is hidden.
        // The log line sums the three static MessageCounter counts.
        mLayoutAlreadyLogin.fullScroll(ScrollView.FOCUS_UP);
        AppLog.log("", "mine fragment on resumt -----------------------成就消息数" + (MessageCounter.countFirst + MessageCounter.countSecond + MessageCounter.countThird));
    }

    /**
     * Reloads only while no account info is held. A failed load leaves the field null, so the next
     * call tries again, while a successful one makes later calls do nothing.
     */
    public void refreshIfNull() {
        if (mShowAccountInfo == null) {
            getMineInfo();
        }
    }

    /**
     * Shows the achievement badge on mTextGot only when bShow is true and sText is non-empty;
     * every other combination hides an existing badge. The badge is built once with text size 10,
     * centred, and the opaque colour 0xFFDC4335. setText and show run only when sText differs from
     * the badge's current text, so for example a repeated "3" leaves the badge untouched.
     */
    public void showGotCountNew(boolean bShow, String sText) {
        AppLog.log("", "showGotCountNew   " + bShow + "   sText=" + sText);
        if (bShow) {
            if (sText != null && sText.length() > 0) {
                if (bvNewGotCount == null) {
                    bvNewGotCount = new BadgeView(getActivity(), mTextGot);
                    bvNewGotCount.setTextSize(10);
                    bvNewGotCount.setBadgePosition(BadgeView.POSITION_CENTER);
                    bvNewGotCount.setBadgeBackgroundColor(0xFFDC4335);
                }
                if (bvNewGotCount.getText() == null || !(bvNewGotCount.getText().toString().equals(sText))) {
                    bvNewGotCount.setText(sText);
                    bvNewGotCount.show();
                }
            } else {
                if (bvNewGotCount != null) {
                    bvNewGotCount.hide();
                }
            }
        } else {
            if (bvNewGotCount != null) {
                bvNewGotCount.hide();
            }
        }
    }

    /**
     * Same rules as showGotCountNew, but anchored to mTextCountFansNewMessage and without logging;
     * onClick calls it with false to clear the badge before opening the fans list.
     */
    public void showFansCountNew(boolean bShow, String sText) {
        if (bShow) {
            if (sText != null && sText.length() > 0) {
                if (bvNewFansCount == null) {
                    bvNewFansCount = new BadgeView(getActivity(), mTextCountFansNewMessage);
                    bvNewFansCount.setTextSize(10);
                    bvNewFansCount.setBadgePosition(BadgeView.POSITION_CENTER);
                    bvNewFansCount.setBadgeBackgroundColor(0xFFDC4335);
                }
                if (bvNewFansCount.getText() == null || !(bvNewFansCount.getText().toString().equals(sText))) {
                    bvNewFansCount.setText(sText);
                    bvNewFansCount.show();
                }
            } else {
                if (bvNewFansCount != null) {
                    bvNewFansCount.hide();
                }
            }
        } else {
            if (bvNewFansCount != null) {
                bvNewFansCount.hide();
            }
        }
    }
}
