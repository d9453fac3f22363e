/*
 * Shows the copies of one font in a ViewPager, one page per id from the intent extras, opening on
 * the id that was clicked. initData must read the extras before initViews builds the adapter and
 * pager. The inner listener is handed to every page through the adapter and runs after an
 * operation on a copy. It forwards the result to the static outside listener, posts a refresh
 * event and a broadcast, then drops that id and rebuilds the pager, or closes the page if no ids
 * remain. mCurrentPostion is shared by the initial positioning, page selection and this removal
 * path.
 */
package com.prinerex.function.copybook;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.event.copy.CopyRefreshEvent;
import com.prinerex.commonlogic.OperaListener;
import com.prinerex.util.ActivityHelper;
import com.prinerex.view.ToastUtil;
import com.garletix.qsbase.common.utils.QsHelper;

/**
 * Function: 临摹详情页，用ViewPager逐个展示临摹
 */
public class DetailsCopyActivity extends BaseABActivity implements View.OnClickListener {
    private ViewPager    mViewPager;
    private String       mFontId;
    /**
     * Copy ids in page order, one page each; this array is replaced by a shorter one each time an
     * operated copy is removed.
     */
    private String[]     mCopyIds;
    /**
     * Index of the shown page: set from the clicked id in initData, updated by onPageSelected, and
     * pulled back into range after a removal.
     */
    private int          mCurrentPostion;
    private boolean      mFromCopyList;//是否从临摹列表页过来的

    /**
     * Keys for the intent extras read in initData; the font id, id list and current id are all
     * required, while the list flag is optional.
     */
    public static final String TAG_FONT_ID           = "font_id";
    public static final String TAG_COPY_IDS          = "copy_ids";
    public static final String TAG_COPY_ID_NOW       = "copy_id_now";
    public static final String TAG_COPY_FROM_COPY_LIST = "from_copylist";

    /**
     * onActivityResult acts only on results carrying this request code.
     */
    public static final int REQUEST_ID = 10;

    private CopyDetailPagerAdapter mAdapter;
    /**
     * 外部回调监听
     */
    public static  OperaListener mOperaListener;
    /***点击进入时在ListView中所在位置**/
    public static int mPositionCopyInListView;

    /**
     * 操作后的回调，需要刷新UI
     */
    private OperaListener mOperaListenerInner = new OperaListener() {
        @Override
        public void onOperaResult(int OperaType, int copyId, String des) {
            super.onOperaResult(OperaType, copyId, des);
            // The outside listener is static and may be unset, so it is only called when present.
            if (mOperaListener != null) {
                mOperaListener.onOperaResult(OperaType, copyId, des);
            }
            //发送刷新事件
            QsHelper.getInstance().eventPost(new CopyRefreshEvent(copyId + "", mFontId));

            // A failure while broadcasting is only printed, so the pager update below still runs.
            try {
                //发送广播
                Intent intent = new Intent("com.prinerex.ACTION_REFRESH_COPY_LIST");
                intent.putExtra("book_id", mFontId);
                intent.putExtra("copy_id", copyId + "");
                sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With one id left, the operated copy was the only page, so the activity closes
            // instead of showing an empty pager.
            if (mCopyIds.length == 1) {
                finish(); //关闭当前页面
            } else {
                // The new array is exactly one shorter, so copyId is expected to occur once in
                // mCopyIds; e.g. {"3","7","9"} with copyId 7 becomes {"3","9"}.
                String[] temp = new String[mCopyIds.length - 1];
                int count = 0;
                for (int j = 0; j < mCopyIds.length; j++) {
                    if (!mCopyIds[j].equals(copyId + "")) {
                        temp[count] = mCopyIds[j];
                        count++;
                    }
                }
                mCopyIds = temp; //从列表中移除被操作的临摹
                //刷新ViewPager
                if (mCurrentPostion >= mCopyIds.length) {//如果删除的是最后一页，让viewpager定位到最后一页
                    // Example: on page 2 of three ids, removing one leaves two, so the position
                    // becomes 1, the new last page.
                    mCurrentPostion = mCopyIds.length - 1;
                }
                // A fresh adapter is built from the shortened array rather than updating the old
                // one, and it gets the same inner listener so later operations on any page come
                // back here.
                mAdapter = new CopyDetailPagerAdapter(getSupportFragmentManager(), DetailsCopyActivity.this, mCopyIds, mFontId, mOperaListenerInner,mPositionCopyInListView);
                mViewPager.setAdapter(mAdapter);
                mViewPager.setCurrentItem(mCurrentPostion, false);
            }
        }
    };

    @Override
    public int layoutId() {
        return R.layout.activity_detailinfo_copy;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.head;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // All three required keys must be present; otherwise the problem is logged and the page is
        // closed.
        if (bundle.containsKey(TAG_COPY_IDS) && bundle.containsKey(TAG_COPY_ID_NOW) && bundle.containsKey(TAG_FONT_ID)) {
            mFontId = bundle.getString(TAG_FONT_ID);
            mCopyIds = bundle.getStringArray(TAG_COPY_IDS);
            if (mCopyIds == null || mCopyIds.length <= 0) {
                AppLog.log("", "页面传值错误");
                finish();
            }
            String temp = bundle.getString(TAG_COPY_ID_NOW);
            // If the current id is not in the list, mCurrentPostion keeps its default 0 and the
            // first page is shown.
            for (int i = 0; i < mCopyIds.length; i++) {
                if (mCopyIds[i].equals(temp)) {
                    mCurrentPostion = i;//定位当前点击的字在viewpager中的位置
                    break;
                }
            }
            if (bundle.containsKey(TAG_COPY_FROM_COPY_LIST)) {
                mFromCopyList = bundle.getBoolean(TAG_COPY_FROM_COPY_LIST);
            }
        } else {
            AppLog.log("", "页面传值错误");
            finish();
        }
        // Views are built only after the extras are read, because the adapter needs mCopyIds and
        // mFontId.
        initViews();
    }

    private void initViews() {
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        final TextView titlView = (TextView) findViewById(R.id.tv_actionbar_title);
        titlView.setText(R.string.copydetail_title);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        ImageView opButton = (ImageView) findViewById(R.id.iv_actionbar_right);
        opButton.setImageResource(R.mipmap.ic_bookdetail_opera_n);
        ((TextView) findViewById(R.id.tv_actionbar_right_word)).setText(R.string.button_word_more);
        opButton.setVisibility(View.VISIBLE);
        opButton.setOnClickListener(this);
        mViewPager = (ViewPager) this.findViewById(R.id.viewpager_copydetail);

        mAdapter = new CopyDetailPagerAdapter(getSupportFragmentManager(), this, mCopyIds, mFontId, mOperaListenerInner,mPositionCopyInListView);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeping this index current lets the removal path and the opera button find the
                // copy on screen.
                mCurrentPostion = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Passing false jumps straight to the clicked copy without a scroll animation.
        mViewPager.setCurrentItem(mCurrentPostion, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_right: {
                int nowPosition = mViewPager.getCurrentItem();
                // An index past the end of the id array cannot name a copy, so only a warning is
                // shown.
                if (nowPosition >= mCopyIds.length) {
                    ToastUtil.show(this, R.string.copydetail_cannot_opera, ToastUtil.STYLE_WARNING);
                    break;
                }
                if (mAdapter != null) {
                    // The fragment is looked up by the copy id of the current page; null means no
                    // fragment is registered for it, and a warning is shown instead.
                    DetailsCopyFragment copyFragment = mAdapter.getFragment(mCopyIds[nowPosition]);
                    if (copyFragment == null) {
                        ToastUtil.show(this, R.string.copydetail_cannot_opera, ToastUtil.STYLE_WARNING);
                        break;
                    }
                    copyFragment.operaCopy();
                }
                break;
            }
            case R.id.vg_actionbar_left: {
                ActivityHelper.beforeFinish(this);
                finish();
            }
        }
    }

    /**
     * 跳转到详情
     */
    public void jumpToFont() {
        //从临摹列表进入且上一页是字书详情时，直接回退到临摹列表
        if (mFromCopyList && ActivityHelper.getNameAt(2).equals(DetailsBookActivity.class.getName())) {
            ActivityHelper.popTo(CopyListActivity.class);
            finish();
        } else {
            // BookDetailActivity's static callback and list position are reset so the detail page
            // opened from here starts without values left by an earlier caller.
            BookDetailActivity.mOperaListener = null;
            BookDetailActivity.mPositionFontInListView = -1;
            Bundle bundle = new Bundle();
            bundle.putString("book_id", mFontId);
            QsHelper.getInstance().intent2Activity(BookDetailActivity.class, bundle);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_ID counts as a deletion, which shows a success
        // toast and closes this page.
        if (requestCode == REQUEST_ID && resultCode == RESULT_OK) {
            ToastUtil.show(this, R.string.copydetail_deleted, ToastUtil.STYLE_SUCCESS);
            finish();
            AppLog.log("", "RESULT_OK");
        }
    }
}
