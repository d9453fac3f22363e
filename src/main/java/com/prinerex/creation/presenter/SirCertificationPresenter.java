/*
 * Drives the certification form. It checks whether the user may apply, loads any existing
 * organization record, reads the agreement text from assets, lets the user pick an organization
 * avatar, and looks up a typed organization name to reuse an existing organization. Eligibility
 * and record loading run in parallel on HTTP threads; the two bit flags in mState make the form
 * refresh only once both have succeeded. Submitting goes through a fixed chain: uploadSirInfo
 * stores the request, checkVerifyCode checks the phone code, uploadInfoWhenVerifyCodeSuccess
 * uploads the avatar if needed and sends the form, and showUploadCompleteView shows the result
 * dialog. The avatar bitmap, the reuse data and the flags are shared between the UI thread and
 * these worker threads.
 */
package com.prinerex.creation.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.sirCertificate.SirCertificationUploadInfoCompleteDialog;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.req.ModelSirCertificationReq;
import com.prinerex.common.http.model.resp.ModelCheckCanCertificate;
import com.prinerex.common.http.model.resp.ModelOrganizationDetailData;
import com.prinerex.common.http.model.resp.ModelOrganizationInfo;
import com.prinerex.common.http.model.resp.ModelSirInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.OSSHelper;
import com.prinerex.creation.SirCertificationActivity;
import com.prinerex.util.PermissionDialogUtil;
import com.prinerex.web.WebViewActivity;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamUtil;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.common.AppLog;
import app.event.follow.FlagArgs;
import app.photo.PhotoChooser;
import app.core.common.widget.input.SimpleTextWatcher;
import creation.tasks.CheckVerifyCodeTask;
import creation.tasks.QueryCertificateTask;
import creation.tasks.ReadAgreeTextTask;
import creation.tasks.RequestOrganizationTask;
import creation.tasks.RequestSirInfoTask;
import creation.tasks.ShowUploadCompleteTask;
import creation.tasks.UploadInfoTask;
import app.util2.UrlHasher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.UUID;

public class SirCertificationPresenter extends FontWriterPresenter<SirCertificationActivity> {
    /**
     * STATE_QUERY (1) and STATE_DATA (16) are separate bits, so mState reaches 17 only after both
     * the eligibility check and the record load have succeeded, whichever finishes first.
     */
    private final byte STATE_QUERY = 1;
    private final byte STATE_DATA = 1 << 4;
    private byte mState;
    private ModelSirInfo.InfoModel originalInfo;
    /**
     * The avatar can come from three places: the user's pick, the existing record, or a reused
     * organization. shouldUploadBitmap is true only for the user's pick, so only that image is
     * uploaded on submit.
     */
    private Bitmap organizationBitmap;
    private boolean shouldUploadBitmap;
    private PhotoChooser photoChooser;
    private ModelSirCertificationReq certificationReq;
    /**
     * Set once a name lookup has finished with a response that still matches the input, whether or
     * not the organization can be reused. It is cleared on every non-empty name change.
     */
    private boolean isQueriedOrganization;
    private ModelOrganizationInfo reusedInfo;

    /**
     * 是否已查询到相应的机构
     */
    public boolean isQueriedOrganization() {
        return isQueriedOrganization;
    }

    /**
     * Returns true for any avatar source, including one loaded from the existing record or a
     * reused organization.
     */
    public boolean hasSetOrganizationHeader() {
        return organizationBitmap != null;
    }

    /**
     * 显示选取到的机构头像
     */
    private void showOrganizationBitmap(Bitmap bitmap) {
        if (isViewDetach()) return;
        this.shouldUploadBitmap = true;
        this.organizationBitmap = bitmap;
        getView().iv_add_header.setImageBitmap(bitmap);
        getView().tv_add_header_word.setVisibility(View.GONE);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void queryCanCertificate() {
        QsThreadPollHelper.runOnHttpThread(new QueryCertificateTask(this));
    }

    /**
     * A missing response or missing data shows the error view instead of the form. An ineligible
     * user gets a non-cancelable dialog whose only button closes the activity; an empty server
     * message is replaced by a default text.
     */
    public void queryCanCertificate_QsThread_1() {
        UserHttp http = createHttpRequest(UserHttp.class);
        ModelCheckCanCertificate baseModel = http.queryCanValidate(UserConfig.getInstance().getUserId());
        if (isViewDetach()) return;
        if (!isSuccess(baseModel) || baseModel.data == null) {
            getView().showErrorView();
            return;
        }
        if (baseModel.data.isValidate()) {
            mState |= STATE_QUERY;
            updateView();
        } else {
            String message = baseModel.data.getMessage();
            if (TextUtils.isEmpty(message)) message = "条件不达标，不可申请！";
            CommonDialog.Builder builder = CommonDialog.createBuilder();
            builder.setCancelable(false);
            builder.setMessage(message);
            builder.setThirdButton(0, "退出");
            builder.setItemClickListener(which -> closeActivity(which));
            builder.showInCurrentActivity();
        }
    }

    /**
     * The button id is ignored, because the dialog offers only one action.
     */
    private void closeActivity(int which) {
        getView().activityFinish();
    }

    /**
     * Runs from both loading paths, and only the call that finds both bits set refreshes the form.
     * For example, if the eligibility check ends first, mState is 1 and nothing happens; the
     * record load then makes it 17 and the form is filled.
     */
    private void updateView() {
        if (isViewDetach()) return;
        if (mState == (STATE_DATA | STATE_QUERY)) {
            getView().updateView(originalInfo);
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestSirInfo() {
        QsThreadPollHelper.runOnHttpThread(new RequestSirInfoTask(this));
    }

    /**
     * On success the data bit is set before the branch. A null record refreshes at once; an
     * existing valid record first downloads its avatar on this thread and then locks the name
     * field on the UI thread; otherwise the name field is enabled for lookup. The last two paths
     * call updateView after posting to the UI thread.
     */
    public void requestSirInfo_QsThread_2() {
        UserHttp userHttp = createHttpRequest(UserHttp.class);
        BaseModelReq baseModelReq = new BaseModelReq();
        setToken(baseModelReq);
        ModelSirInfo sirInfo = userHttp.requestSirInfo(baseModelReq);
        if (isViewDetach()) return;
        if (!isSuccess(sirInfo)) {
            getView().showErrorView();
            return;
        }
        originalInfo = sirInfo.info;
        mState |= STATE_DATA;
        if (originalInfo == null) {
            L.i(initTag(), "requestSirInfo.......data is null");
            updateView();
        } else {
            if (originalInfo.isValidate()) {
                L.i(initTag(), "requestSirInfo.......has set organization");
                final Bitmap bitmap = QsHelper.getImageHelper().getBitmap(sirInfo.info.organization_pic);
                organizationBitmap = bitmap;
                getView().post(() -> showExistingOrganization(bitmap));
            } else {
                L.i(initTag(), "requestSirInfo.......never set organization");
                getView().post(() -> enableOrganizationNameInput());
            }
        }
    }

    @ThreadPoint(ThreadType.WORK)
    public void readAgreeText() {
        QsThreadPollHelper.runOnWorkThread(new ReadAgreeTextTask(this));
    }

    /**
     * Reads the agreement asset in 10240-char chunks; an IOException is only printed, so the view
     * then gets no text, and the reader is closed in every case.
     */
    public void readAgreeText_QsThread_0() {
        InputStreamReader reader = null;
        try {
            AssetManager manager = QsHelper.getApplication().getAssets();
            InputStream inputStream = manager.open("certification_agree.txt");
            char[] chars = new char[1024 * 10];
            reader = new InputStreamReader(inputStream);
            StringBuilder builder = new StringBuilder();
            int count;
            while ((count = reader.read(chars)) != -1) {
                builder.append(chars, 0, count);
            }
            if (isViewDetach()) return;
            getView().setAgreeText(builder.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtil.close(reader);
        }
    }

    /**
     * Returns early when no view is attached. The agreement text is read only if the caller has
     * not loaded it yet. The two HTTP requests run in parallel, and photoChooser must be created
     * here before showChooseImageDialog can be used. Picked images are cropped to 500 by 500 and
     * passed to showOrganizationBitmap.
     */
    public void init(boolean hasReadAgreeText) {
        SirCertificationActivity activity = getView();
        if (activity == null) return;
        if (!hasReadAgreeText) {
            readAgreeText();
        }
        queryCanCertificate();
        requestSirInfo();
        photoChooser = new PhotoChooser(activity, this::showOrganizationBitmap);
        photoChooser.setCropSize(500, 500);
    }

    public void showChooseImageDialog() {
        CommonDialog.Builder builder = CommonDialog.createBuilder();
        builder.setTitle("提示");
        builder.setMessage("选择机构头像");
        // Button ids are matched in openCameraOrAlbum: 1 opens the album, 2 the camera, and 0
        // cancels without action.
        builder.setThirdButton(1, "打开相册");
        builder.setSecondButton(2, "打开相机");
        builder.setFirstButton(0, "取消");
        builder.setItemClickListener(this::openCameraOrAlbum);
        builder.show(getActivity());
    }

    private void openCameraOrAlbum(int which) {
        if (which == 1) {
            photoChooser.openAlbum();
        } else if (which == 2) {
            // The camera opens only after the permission dialog reports that CAMERA was granted; a
            // refusal does nothing.
            PermissionDialogUtil.showPermissionDialog(getActivity(), "请授予相机权限", "需要打开相机拍照功能，上传认证头像",
                    new PermissionDialogUtil.PermissionDialogUtilListener() {
                        @Override
                        public void onResult(boolean grantFlag) {
                            if (grantFlag) {
                                photoChooser.requestCamera();
                            }
                        }
                    }, Manifest.permission.CAMERA);
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestOrganizationInfoByName(String name) {
        QsThreadPollHelper.runOnHttpThread(new RequestOrganizationTask(this, name));
    }

    /**
     * The typed name is checked against the response twice: once before and once after the
     * blocking avatar download, so a reply for text the user has since changed is dropped. Reuse
     * state is set only when data can be reused; otherwise the lookup is just marked done. A
     * failed request shows a toast and leaves isQueriedOrganization false.
     */
    public void requestOrganizationInfoByName_QsThread_3(String name) {
        UserHttp userHttp = createHttpRequest(UserHttp.class);
        ModelOrganizationDetailData detailData = userHttp.requestCertificationInfoByName(name);
        if (isViewDetach()) return;
        if (isSuccess(detailData)) {
            if (!this.isOrganizationNameMatched(name)) {
                return;
            }
            ModelOrganizationInfo info = detailData.data;
            if (info != null && info.canReuse()) {
                Bitmap bitmap = QsHelper.getImageHelper().getBitmap(info.organizationPic);
                if (this.isOrganizationNameMatched(name)) {
                    isQueriedOrganization = true;
                    reusedInfo = info;
                    organizationBitmap = bitmap;
                    this.shouldUploadBitmap = false;
                    getView().post(() -> showReusedOrganization(bitmap, info));
                }
            } else {
                isQueriedOrganization = true;
            }
        } else {
            QsToast.show("机构查询失败");
        }
    }

    /**
     * Compares against the trimmed input text, so an empty field never matches; for example,
     * typing "ABC " sends the lookup for "ABC", and the reply still matches.
     */
    private boolean isOrganizationNameMatched(String name) {
        String inputName = getView().et_organization_name.getText().toString().trim();
        if (TextUtils.isEmpty(inputName)) {
            return false;
        }
        return inputName.equals(name);
    }

    /**
     * An empty name changes nothing, so the previous lookup state stays in place. Any non-empty
     * change resets reuse data and the avatar, unlocks the description and avatar, and starts a
     * new lookup, one per text change.
     */
    private void onOrganizationNameChanged(String name) {
        if (!TextUtils.isEmpty(name)) {
            //有机构名称输入，就清空已有的认证数据，并重新查询机构
            isQueriedOrganization = false;
            reusedInfo = null;
            organizationBitmap = null;
            shouldUploadBitmap = false;
            getView().et_organization_introduce.setEnabled(true);
            getView().et_organization_introduce.setText("");
            getView().iv_add_header.setImageResource(R.mipmap.ic_image_add);
            getView().tv_add_header_word.setVisibility(View.VISIBLE);
            getView().iv_add_header.setEnabled(true);
            requestOrganizationInfoByName(name);

        }
    }

    /**
     * An organization already set on the record cannot be renamed, so the name field is locked;
     * updateView may then fill the form if the eligibility bit is already set.
     */
    private void showExistingOrganization(Bitmap bitmap) {
        getView().et_organization_name.setEnabled(false);
        getView().iv_add_header.setImageBitmap(bitmap);
        getView().tv_add_header_word.setVisibility(View.GONE);
        updateView();
    }

    /**
     * A reused organization keeps its own avatar and description, so both inputs are locked while
     * the reuse holds.
     */
    private void showReusedOrganization(Bitmap bitmap, ModelOrganizationInfo info) {
        if (isViewDetach()) return;
        getView().iv_add_header.setEnabled(false);
        getView().iv_add_header.setImageBitmap(bitmap);
        getView().tv_add_header_word.setVisibility(View.GONE);
        getView().et_organization_introduce.setEnabled(false);
        getView().et_organization_introduce.setText(info.organizationDesc);
    }

    /**
     * The watcher is added only on this path, so name lookups happen only when the record has no
     * organization set yet.
     */
    private void enableOrganizationNameInput() {
        getView().et_organization_name.setEnabled(true);
        getView().et_organization_name.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onOrganizationNameChanged(s.toString().trim());
            }
        });
        updateView();
    }

    /**
     * True when the loaded record exists and reports itself valid, that is, when an organization
     * is already set.
     */
    public boolean isEditMode() {
        return originalInfo != null && originalInfo.isValidate();
    }

    /**
     * The loading view opened here stays up until a later step in the chain closes it. In edit
     * mode the record's ids are attached; otherwise reuse data replaces the form's id, name and
     * description. The request is stored because the upload step reads it from the field, not from
     * a parameter.
     */
    public void uploadSirInfo(ModelSirCertificationReq certificationReq, final String verifyCode) {
        getView().loading("提交中……", false);
        if (isEditMode()) {
            certificationReq.organizationId = originalInfo.organization_id;
            certificationReq.recordId = originalInfo.record_id;
        } else if (reusedInfo != null) {
            certificationReq.organizationId = reusedInfo.organizationId;
            certificationReq.organizationName = reusedInfo.organizationName;
            certificationReq.organizationDesc = reusedInfo.organizationDesc;
        }
        this.certificationReq = certificationReq;
        checkVerifyCode(certificationReq.userPhone, verifyCode);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void checkVerifyCode(final String phone, final String verifyCode) {
        QsThreadPollHelper.runOnHttpThread(new CheckVerifyCodeTask(this, phone, verifyCode));
    }

    /**
     * Only a successful check moves on to the upload; otherwise the loading view closes and the
     * server message is shown, or a default text when there is no response.
     */
    public void checkVerifyCode_QsThread_4(String phone, String verifyCode) {
        UserHttp http = createHttpRequest(UserHttp.class);
        BaseModel baseModel = http.checkVerifyCode(phone, verifyCode);
        if (isViewDetach()) return;
        if (isSuccess(baseModel)) {
            uploadInfoWhenVerifyCodeSuccess();
        } else {
            getView().loadingClose();
            if (baseModel != null) {
                QsToast.show(baseModel.getMessage());
            } else {
                QsToast.show("验证码校验失败");
            }
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void uploadInfoWhenVerifyCodeSuccess() {
        QsThreadPollHelper.runOnHttpThread(new UploadInfoTask(this));
    }

    /**
     * The request and bitmap are copied into locals so that a name change on the UI thread, which
     * clears the bitmap, cannot alter this upload partway through. A null request just closes the
     * loading view.
     */
    public void uploadInfoWhenVerifyCodeSuccess_QsThread_5() {
        final ModelSirCertificationReq certificationReq = this.certificationReq;
        final Bitmap organizationBitmap = this.organizationBitmap;
        if (certificationReq == null) {
            getView().loadingClose();
            return;
        }
        if (shouldUploadBitmap) {
            L.i(initTag(), "uploadInfoWhenVerifyCodeSuccess.....should upload pic");
            if (organizationBitmap != null) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // The image is encoded as a PNG, so the quality value of 100 has no effect, and it
                // gets a random UUID file name under "/organize".
                organizationBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                byte[] array = os.toByteArray();
                final String dir = "/organize";
                final String fileName = UUID.randomUUID().toString() + ".png";
                String ossPath = OSSHelper.uploadToPublicDir(dir, fileName, array);
                // An empty path from OSSHelper aborts the submit, so the form is never sent
                // without its avatar.
                if (!TextUtils.isEmpty(ossPath)) {
                    L.i(initTag(), "uploadInfoWhenVerifyCodeSuccess.....upload pic success, oss path:" + ossPath);
                    certificationReq.organizationPic = ossPath;
                } else {
                    QsToast.show("上传图片失败");
                    if (!isViewDetach()) getView().loadingClose();
                    return;
                }
            } else {
                QsToast.show("未设置机构头像");
                getView().loadingClose();
                return;
            }
        } else {
            L.i(initTag(), "uploadInfoWhenVerifyCodeSuccess.....should not upload pic");
        }
        UserHttp http = createHttpRequest(UserHttp.class);
        BaseModel infoModel = http.uploadSirInfo(certificationReq);
        // Success and failure each post a FlagArgs event carrying the result. A failed reply shows
        // the server message, or "data error" when there is none.
        if (isSuccess(infoModel)) {
            showUploadCompleteView();
            QsHelper.eventPost(new FlagArgs(true));
        } else {
            String message = infoModel != null ? infoModel.getMessage() : "";
            if (!TextUtils.isEmpty(message)) {
                QsToast.show(message);
            } else {
                QsToast.show("data error");
            }
            QsHelper.eventPost(new FlagArgs(false));
        }
        if (!isViewDetach()) getView().loadingClose();
    }

    /**
     * Posts the dialog step to the main thread, since this is called from the HTTP thread.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void showUploadCompleteView() {
        QsThreadPollHelper.post(new ShowUploadCompleteTask(this));
    }

    public void showUploadCompleteView_QsThread_6() {
        if (isViewDetach()) return;
        SirCertificationUploadInfoCompleteDialog dialog = new SirCertificationUploadInfoCompleteDialog();
        dialog.setOnButtonClickListener(this::closeAfterUploadComplete);
        dialog.show(getActivity());
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.加号_申请认证_我同意_提交申请_完成);
    }


    /**
     * When the screen just below in the activity stack is a WebViewActivity, it is finished as
     * well. For example, with the stack [Main, WebView, Certification], index 1 is finished, then
     * this activity.
     */
    private void closeAfterUploadComplete(int which) {
        List<Activity> activityList = QsHelper.getScreenHelper().getActivityStack();
        if (activityList.size() > 1) {
            Activity lastActivity = activityList.get(activityList.size() - 2);
            if (lastActivity instanceof WebViewActivity) {
                lastActivity.finish();
            }
        }
        getView().activityFinish();
    }

    /**
     * The token is the hash of clientSW + hash(user_id + sys) + t, a different formula from the
     * one in CreationHomePresenter.
     */
    private void setToken(BaseModelReq baseModelReq) {
        String s0 = baseModelReq.clientSW + UrlHasher.hash(baseModelReq.user_id + baseModelReq.sys) + baseModelReq.t;
        baseModelReq.token = UrlHasher.hash(s0);
    }
}
