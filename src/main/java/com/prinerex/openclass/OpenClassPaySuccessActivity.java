/*
 * Shows the result screen after a payment or for a class. The title depends on
 * "bk_class_operation_type", read here as a String, and all intent extras go to an
 * OpenClassPaySuccessFragment. bindBundleByQsPlugin fills the id, name and type fields, and
 * bindViewByQsPlugin fills the title view. initData then logs the three values, picks the title
 * and commits the fragment.
 */
package com.prinerex.openclass;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.openclass.fragment.OpenClassPaySuccessFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

import app.openclass.PaySuccessClickListener;

public class OpenClassPaySuccessActivity extends BaseActivity {

    @Bind(R.id.tv_actionbar_title)
    public TextView tv_actionbar_title;

    @BindBundle("bk_class_id")
    public String mClassId;

    @BindBundle("bk_class_name")
    public String mClassName;

    /**
     * Compared against the text "1" only. Every other value, null included, makes the title the
     * class name.
     */
    @BindBundle("bk_class_operation_type")
    public String mType;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Diagnostic trace of the three bundle values, written at error level every time the
        // screen starts.
        L.e(initTag(), "mClassId=" + mClassId + "     mClassName=" + mClassName + "   mType=" + mType);

        // Calling equals on the literal keeps a null mType from throwing. With mType "1" the title
        // is "支付成功"; with "0" or null it is mClassName.
        if ("1".equals(mType)) {
            tv_actionbar_title.setText("支付成功");
        } else {
            tv_actionbar_title.setText(mClassName);
        }

        Fragment fragment = new OpenClassPaySuccessFragment();

        // The fragment gets the same class id, name and type through the forwarded extras.
        if (getIntent().getExtras() != null) {
            fragment.setArguments(getIntent().getExtras());
        }

        commitFragment(fragment);
    }

    @OnClick({R.id.vg_actionbar_left})
    @Override
    public void onViewClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) {
            return;
        }
        // A null bundle returns before this point, leaving all three fields null, so the title
        // falls back to a null class name.
        mClassId = ViewBindHelper.getString(bundle, "bk_class_id");
        mClassName = ViewBindHelper.getString(bundle, "bk_class_name");
        mType = ViewBindHelper.getString(bundle, "bk_class_operation_type");
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View titleView = view.findViewById(R.id.tv_actionbar_title);
        if (titleView != null) {
            tv_actionbar_title = (TextView) titleView;
        }
        // Only the left action-bar area is given the PaySuccessClickListener; other views get no
        // handler here.
        PaySuccessClickListener clickListener = new PaySuccessClickListener(this);
        View leftView = view.findViewById(R.id.vg_actionbar_left);
        if (leftView != null) {
            leftView.setOnClickListener(clickListener);
        }
    }
}
