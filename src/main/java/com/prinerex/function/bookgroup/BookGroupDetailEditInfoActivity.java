/*
 * Lets the user rename a book group and change its description, then saves it through
 * FontSetApi.editFontset. onCreate reads the extras into fields and fills the two text boxes. The
 * save click checks the name, disables the button and sends the edit. The answer is moved to the
 * UI thread, where the button is enabled again and the screen either closes with RESULT_OK or
 * stays open after a failure toast.
 */
package com.prinerex.function.bookgroup;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.BookGroupAddResutl;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.ActivityHelper;
import com.prinerex.view.ToastUtil;

import app.util.AppUtils;
import fontset.api.FontSetApi;
import fontset.api.FontSetListener;

/**
 * 编辑书单信息: the name and description of the group in the "bookgroup_id" extra, filled from
 * "bookgroup_name" and "bookgroup_info"; its categories ("bookgroup_categoriesids") and cover
 * ("bookgroup_picurl") are sent back unchanged.
 */
public class BookGroupDetailEditInfoActivity extends Activity implements View.OnClickListener {
    private int      mBookgroupId;
    private String   mCategoryIds = "";
    private String   mPicUrl;
    private EditText mEditName;
    private EditText mEditDesc;
    private TextView mTextSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookgroup_editinfo);
        // A missing extras bundle is replaced by an empty one, so the reads below return null
        // instead of failing on the bundle itself.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        // The id is read as a plain Object and turned into text first, so an int extra and a
        // String extra both work.
        mBookgroupId = AppUtils.parseIntSafe("" + extras.get("bookgroup_id"));
        mPicUrl = extras.getString("bookgroup_picurl");
        // The categories go out as one comma-joined string: {3, 7, 12} becomes "3,7,12". A missing
        // array leaves mCategoryIds at "", and an empty array gives "" as well.
        int[] ids = extras.getIntArray("bookgroup_categoriesids");
        if (ids != null) {
            StringBuilder builder = new StringBuilder();
            for (int id : ids) {
                if (builder.length() > 0) builder.append(',');
                builder.append(id);
            }
            mCategoryIds = builder.toString();
        }
        mEditName = (EditText) findViewById(R.id.et_set_name);
        mEditDesc = (EditText) findViewById(R.id.et_set_desc);
        mTextSave = (TextView) findViewById(R.id.tv_save);
        mEditName.setText(extras.getString("bookgroup_name"));
        mEditDesc.setText(extras.getString("bookgroup_info"));
        findViewById(R.id.iv_back).setOnClickListener(this);
        mTextSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_save) {
            String name = mEditName.getText().toString().trim();
            // A name that is empty after trimming is refused with a toast and nothing is sent; the
            // description may be empty.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show(this, R.string.bookgroup_create_cannotupload, ToastUtil.DURATION_SHORT);
                return;
            }
            // Stays disabled until the answer comes, so a second tap cannot send the edit twice.
            mTextSave.setEnabled(false);
            FontSetApi.getInstance().editFontset(mBookgroupId, CurrentUserInfoContainer.getInstance().getUserId(), name,
                    mEditDesc.getText().toString().trim(), mCategoryIds, mPicUrl, new FontSetListener() {
                        @Override
                        public void onSaveResult(final boolean connectionOk, final BookGroupAddResutl result) {
                            // Drops the answer once the screen is gone, before any view is
                            // touched.
                            if (!ActivityHelper.isActivityAlive(BookGroupDetailEditInfoActivity.this)) return;
                            // The listener may be called off the UI thread, so the view changes
                            // are posted to it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mTextSave.setEnabled(true);
                                    // A null result counts as a failure even when the connection
                                    // worked; the button is enabled first in either case so the
                                    // user can try again.
                                    if (connectionOk && result != null) {
                                        ToastUtil.show(BookGroupDetailEditInfoActivity.this, R.string.bookgroup_edit_saved, ToastUtil.DURATION_SHORT);
                                        // RESULT_OK tells the screen that started this one that
                                        // the group was changed.
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        ToastUtil.show(BookGroupDetailEditInfoActivity.this, R.string.bookgroup_create_uploadfaild, ToastUtil.DURATION_SHORT);
                                    }
                                }
                            });
                        }
                    });
        }
    }
}
