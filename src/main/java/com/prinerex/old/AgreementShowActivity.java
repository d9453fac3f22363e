/*
 * Shows an agreement screen whose body text comes from one of three bundle sources: literal
 * content, a string resource id, or an asset file name. The bindBundleByQsPlugin and
 * bindViewByQsPlugin overrides fill the fields and views that initData reads to choose the source.
 * For an asset, showAssetsAgreement hands the file name to a work-thread task.
 * showAssetsAgreement_QsThread_0 reads the whole file and posts a ShowTextRunnable holding the
 * text. Clicking the left actionbar area closes the screen.
 */
package com.prinerex.old;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamUtil;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.legacy.flow.AgreementClickListener;
import app.legacy.flow.ShowAssetsAgreementTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AgreementShowActivity extends BaseActivity {
    public static final String BK_AGREEMENT_TITLE   = "bk_agreement_title";
    public static final String BK_AGREEMENT_RES_ID  = "bk_agreement_res_id";
    public static final String BK_AGREEMENT_CONTENT = "bk_agreement_content";
    public static final String BK_ASSETS_NAME       = "bk_assets_name";

    @Bind(R.id.tv_actionbar_title) public TextView tv_actionbar_title;
    @Bind(R.id.tv_content)         public TextView tv_content;

    @BindBundle(BK_AGREEMENT_TITLE)   public String title;
    @BindBundle(BK_AGREEMENT_CONTENT) public String content;
    @BindBundle(BK_AGREEMENT_RES_ID)  public int    resId;
    @BindBundle(BK_ASSETS_NAME)       public String assetsName;

    @Override public int layoutId() {
        return R.layout.activity_agreement_show;
    }

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    /**
     * Priority is fixed: non-empty content wins, then a non-zero resId, and only then the asset
     * name. For example, a bundle holding just a resId shows that resource, and a bundle with none
     * of the three still calls showAssetsAgreement, with a null name.
     */
    @Override public void initData(Bundle inState) {
        super.initData(inState);
        tv_actionbar_title.setText(title);
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        } else if (resId != 0) {
            tv_content.setText(resId);
        } else {
            showAssetsAgreement(assetsName);
        }
    }

    /**
     * Wraps this activity and the file name in ShowAssetsAgreementTask and queues it with
     * QsThreadPollHelper, so the asset read is not done inside initData.
     */
    @ThreadPoint(ThreadType.WORK) public void showAssetsAgreement(String fileName) {
        QsThreadPollHelper.runOnWorkThread(new ShowAssetsAgreementTask(this, fileName));
    }

    /**
     * Reads the given asset file and shows its text on the UI thread.
     */
    public void showAssetsAgreement_QsThread_0(String fileName) {
        InputStreamReader reader = null;
        try {
            InputStream stream = QsHelper.getApplication().getAssets().open(fileName);
            // Reads in 10240-char chunks and appends only count chars, because the last read may
            // fill part of the buffer; a 15000-char file arrives as 10240 then 4760.
            char[] buffer = new char[10240];
            // With no charset given, the reader decodes the bytes using the platform default
            // charset.
            reader = new InputStreamReader(stream);
            StringBuilder builder = new StringBuilder();
            int count;
            while ((count = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, count);
            }
            // Skips posting once the activity is finishing, so no text is set on a closing screen.
            if (!isFinishing()) {
                post(new ShowTextRunnable(this, builder));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // reader is still null here when open() throws before the reader is built.
            StreamUtil.close(reader);
        }
    }

    @OnClick(R.id.vg_actionbar_left) @Override public void onViewClick(@NonNull View v) {
        activityFinish();
    }

    /**
     * A null bundle leaves all four fields at their defaults: null strings and resId 0. initData
     * then takes the asset branch with a null name.
     */
    @Override public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) {
            return;
        }
        title = ViewBindHelper.getString(bundle, BK_AGREEMENT_TITLE);
        assetsName = ViewBindHelper.getString(bundle, BK_ASSETS_NAME);
        resId = ViewBindHelper.getInt(bundle, BK_AGREEMENT_RES_ID);
        content = ViewBindHelper.getString(bundle, BK_AGREEMENT_CONTENT);
    }

    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        // Each view is assigned only if the layout contains it; a missing id keeps the field's
        // current value.
        View titleView = view.findViewById(R.id.tv_actionbar_title);
        if (titleView != null) {
            tv_actionbar_title = (TextView) titleView;
        }
        View contentView = view.findViewById(R.id.tv_content);
        if (contentView != null) {
            tv_content = (TextView) contentView;
        }
        // A single AgreementClickListener is attached to the left actionbar area, if that view
        // exists.
        AgreementClickListener listener = new AgreementClickListener(this);
        View leftView = view.findViewById(R.id.vg_actionbar_left);
        if (leftView != null) {
            leftView.setOnClickListener(listener);
        }
    }
}
