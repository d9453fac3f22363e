/*
 * Shows a paged list of book groups filtered by one category and sorted either by popularity or by
 * recency, and a slide-up menu for choosing the category. The current filter lives in mCategroyId,
 * mCategroyName and mIsListSortHot; refresh() and the pull-to-refresh handler reset mPageIndex to
 * 1 and request the first page, and load-more requests the page in mPageIndex. Every list reply
 * goes through mListener, which drops replies whose sort, category or page no longer match the
 * current state. Category cells are built from the types fetched by refreshTypes() and redrawn
 * whenever a fetch succeeds.
 */
package com.prinerex.function.bookgroup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.BookGroupList;
import com.prinerex.bean.BookGroupTypeList;
import com.prinerex.bean.BookGroupTypeListItem;
import com.prinerex.bean.BookGroupTypeListItemSonListItem;
import com.prinerex.login.ActivityOldPhoneSetPwd;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.old.authentication.AuthCallback;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.util.PageTracker;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BookGroupListActivity extends Activity implements OnClickListener {
    private XListView mListView;
    private BookGroupListAdapter mAdapter;
    private RelativeLayout mLayoutBtnCategory, mLayoutLoadWaiting;
    private LinearLayout mLayoutMenuCategory, mLayoutMenuItemParent;
    private TextView mTextCategory, mTextListHot, mTextListNew, mTextLoadWaiting;
    private ProgressBar mProgressbarLoadWaiting;
    private ImageView mImgAllTag;

    /**
     * Set when a menu slide starts and cleared when it ends; bottomShowCategoryMenu ignores calls
     * while it is true, so show and hide slides never overlap.
     */
    private boolean mIsBottomMenuAniming;
    //列表是否以热门排序
    private boolean mIsListSortHot;
    //分类标识
    private int mCategroyId;
    //分类名称
    private String mCategroyName;
    //最小信息流ID，默认为：0
    private String mInfoIdMin = "0";

    /**
     * Page number sent with the next request: refresh sets it to 1 and each non-empty reply
     * advances it, so after page 1 loads, load-more asks for page 2. mListener also compares it to
     * the reply's page to spot stale replies.
     */
    private int mPageIndex;
    /**
     * Holds the items loaded so far; load-more replies are appended to its fontset, so a
     * first-page refresh must have succeeded before any load-more reply can be merged.
     */
    private BookGroupList mBookGroupList;
    /**
     * Stays null until a category fetch succeeds; while it is null the menu shows a retry entry
     * instead of category cells.
     */
    private BookGroupTypeList mTypes;
    
    //分类菜单：标记上一个选中的分类菜单项。
    private View mImgCategoryLastSelected,mLayotCategoryLastSelected;
    
    //外界传递进来，默认显示热门，默认显示的分类标识
    public static final String TAG_SHOW_TYPE_HOT="showhot";
    /**
     * A caller overrides the category only by passing both this id and the name key below, because
     * onCreate checks for both keys.
     */
    public static final String TAG_SHOW_CATEGORY_ID="showtypeid";
    public static final String TAG_SHOW_CATEGORY_NAME="showtypename";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bookgroup_list);
		ActivityHelper.register(this);
		
		// Defaults: popular sort and category 0, which the menu treats as "all"; the intent extras
		// read below may replace them.
		mIsListSortHot=true;
		mCategroyId=0;
		mCategroyName="全部";
		
		//得到默认参数
		Bundle extras=getIntent().getExtras();
		if(extras!=null && extras.containsKey(TAG_SHOW_TYPE_HOT)){
		    AppLog.log("","默认显示热门");
		    mIsListSortHot=extras.getBoolean(TAG_SHOW_TYPE_HOT);
		}
		
		// Both keys are required so the header name and the id used for requests can never come
		// from different sources.
		if(extras!=null && extras.containsKey(TAG_SHOW_CATEGORY_ID) && extras.containsKey(TAG_SHOW_CATEGORY_NAME)){
		    mCategroyId=extras.getInt(TAG_SHOW_CATEGORY_ID);
		    mCategroyName=extras.getString(TAG_SHOW_CATEGORY_NAME);
		}
		
		// Extras must be read before this call, because initCategoryMenu uses mCategroyId to
		// decide which cell starts selected; refresh() must come after it, because it writes to
		// the views found here.
		initViews();
		
		//加载内容
		refresh();
		
		//拉取分类
		refreshTypes(false);
	}

	private void initViews() {
	    findViewById(R.id.layout_bookgrouplist_back).setOnClickListener(this);
	    findViewById(R.id.textview_head_right_bookgrouplist).setOnClickListener(this);
	    mLayoutBtnCategory=(RelativeLayout)findViewById(R.id.layout_bookgroup_select_category);
	    mTextCategory=(TextView)findViewById(R.id.text_bookgroup_select_category);
	    mTextListHot=(TextView)findViewById(R.id.text_bookgrouplist_hot);
	    mTextListNew=(TextView)findViewById(R.id.text_bookgrouplist_new);
	    mLayoutLoadWaiting=(RelativeLayout)findViewById(R.id.layout_bookgrouplist_loading);
	    mProgressbarLoadWaiting=(ProgressBar)findViewById(R.id.progress_bookgrouplist_loading);
	    mTextLoadWaiting=(TextView)findViewById(R.id.text_bookgrouplist_loadingtip);
	    mListView=(XListView)findViewById(R.id.list_bookgrouplist);

	    //设置是否可上拉加载
	    mListView.setPullLoadEnable(true);

	    mLayoutBtnCategory.setOnClickListener(this);
	    mTextListHot.setOnClickListener(this);
	    mTextListNew.setOnClickListener(this);

	    initCategoryMenu();

	    //监听：列表加载事件
	    mListView.setXListViewListener(new XListView.IXListViewListener() {

		// Pull-to-refresh reloads from page 1 with the current filter. It does the same request as
		// refresh() but leaves the header text and sort colors as they are.
		@Override
		public void onRefresh() {
		    if (!NetworkUtil.isNetworkAvailable(FontApplication
			    .getInstance())) {
				mListView.stopRefresh();
				ToastUtil.show(BookGroupListActivity.this, R.string.network_bad, ToastUtil.TYPE_NORMAL);
			return;
		    }
			mListView.setVisibility(View.GONE);
			mLayoutLoadWaiting.setVisibility(View.VISIBLE);
			mTextLoadWaiting.setText(R.string.tip_loading);
			mProgressbarLoadWaiting.setVisibility(View.VISIBLE);
		    // Resetting to 1 makes mListener treat the reply as page 1, so only the reply to this
		    // request passes its page check.
		    mPageIndex=1;
		    BookGroupApi.getInstance().requestBookGroupList(mCategroyId, mIsListSortHot, mPageIndex, "0", mInfoIdMin, true, mListener);
		}

		@Override
		public void onLoadMore() {
		    // A scroll that fires while a load-more request is still running sends nothing, so the
		    // same page is not asked for twice.
		    if (mListView.isLoadingMore()) {
			AppLog.log("", "载入中.............");
		    } else {
				if (!NetworkUtil.isNetworkAvailable(FontApplication
					.getInstance())) {
					mListView.stopLoadMore();
					ToastUtil.show(BookGroupListActivity.this,
						R.string.network_bad,
						ToastUtil.TYPE_NORMAL);
				} else {
				    // Asks for page mPageIndex with isRefresh false; mListener appends the reply
				    // to the current list and does not replace it.
				    BookGroupApi.getInstance().requestBookGroupList(mCategroyId, mIsListSortHot, mPageIndex, "0", mInfoIdMin, false, mListener);
				}
		    }
		}
	    });
	}
	
	/**
	 * 分类菜单初始化
	 */
	private void initCategoryMenu(){
		// The "all" entry is defined in the layout, while the other cells are created in code by
		// drawCateGoryMenuItems().
		mLayoutMenuCategory = (LinearLayout) findViewById(R.id.layout_seclect_bookgroup_category);
		mLayoutMenuItemParent = (LinearLayout) findViewById(R.id.layout_bookgroup_category);
		//默认全部
		mImgAllTag=(ImageView)findViewById(R.id.img_bookgrouplist_menu_all_tag);
		findViewById(R.id.img_bookgrouplist_categorymenucancel).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				bottomShowCategoryMenu(false, mLayoutMenuCategory);
			}
		});
		
		TextView mAll = (TextView) findViewById(R.id.text_bookgrouplist_menu_all);
		mAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the previous selection: its check mark is hidden and its background goes
				// back to the parent style if its tag is "0", or to the child style otherwise.
				if(mImgCategoryLastSelected!=null){
					mImgCategoryLastSelected.setVisibility(View.GONE);
				}
				if(mLayotCategoryLastSelected!=null){
					mLayotCategoryLastSelected.setBackgroundResource("0".equals(""+mLayotCategoryLastSelected.getTag())?R.drawable.selector_bookgroup_category_main_bg:R.drawable.selector_bookgroup_category_bg);
				}
				mImgCategoryLastSelected=mImgAllTag;
				mLayotCategoryLastSelected=v;
				// The "all" entry is tagged like a child cell, so when the selection later moves
				// away it returns to the child background.
				mLayotCategoryLastSelected.setTag("1");
				v.setBackgroundResource(R.drawable.selector_bookgroup_category_bg_checked);
				mImgAllTag.setVisibility(View.VISIBLE);
				bottomShowCategoryMenu(false, mLayoutMenuCategory);
				mCategroyId=0;
				mCategroyName="全部";
				refresh();
			}
		});
		
		// With no category from the intent, "all" begins as the selected entry. Otherwise its mark
		// is hidden, and the matching cell is marked when the fetched categories are drawn.
		if(mCategroyId==0){
			mImgAllTag.setVisibility(View.VISIBLE);
			mImgCategoryLastSelected=mImgAllTag;
			mLayotCategoryLastSelected=mAll;
			mAll.setBackgroundResource(R.drawable.selector_bookgroup_category_bg_checked);
		}else{
			mImgAllTag.setVisibility(View.GONE);
		}
		
		drawCateGoryMenuItems();
	}
	
	/*
     * 绘制分类菜单项目
     */
    @SuppressWarnings("deprecation")
    private void drawCateGoryMenuItems(){
	//清空
	mLayoutMenuItemParent.removeAllViews();

	// Four cells per row, sharing the screen width less one width_20 margin. For example, a 1080
	// px screen with a 40 px margin gives (1080 - 40) / 4 = 260 px per cell.
	int cellWidth=(FontApplication.getInstance().getWidth()-(int)getResources().getDimension(R.dimen.width_20))/4;
	int hv=(int)getResources().getDimension(R.dimen.width_40);

	// A null or empty type list, including the first draw before any fetch returns, shows only a
	// retry entry that fetches the categories again with a loading dialog.
	if(mTypes!=null && mTypes.typearray!=null && mTypes.typearray.size()>0){
	    for (int i = 0,len=mTypes.typearray.size(); i < len; i++) {
		BookGroupTypeListItem model = mTypes.typearray.get(i);
		if(model.sonarray==null){
		    model.sonarray=new ArrayList<BookGroupTypeListItemSonListItem>();
		}
		// The parent category is inserted as the first entry of its own child list, so each group
		// starts with a cell that selects the whole parent. This changes the shared mTypes model
		// in place.
		model.sonarray.add(0, new BookGroupTypeListItemSonListItem(model.parentid,model.parentname));

		LinearLayout layout1 = null;
		for (int index = 0,length=model.sonarray.size(); index < length; index++) {
		    BookGroupTypeListItemSonListItem son = model.sonarray.get(index);
		    // Rows start at indexes 0, 4, 8 and so on. Each new row first attaches the row before
		    // it, and the last index attaches the current row. With six entries, row A gets
		    // indexes 0 to 3 and is attached at index 4; row B gets 4 and 5 and is attached at
		    // index 5.
		    if (index % 4 == 0) {
			if(layout1!=null){
			    mLayoutMenuItemParent.addView(layout1);
			}
			layout1 = new LinearLayout(this);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			if(index == 0){
			    lp1.setMargins(0, (int)getResources().getDimension(R.dimen.width_20), 0, 0);
			}
			layout1.setLayoutParams(lp1);
			layout1.setOrientation(LinearLayout.HORIZONTAL);
		    }
		    // When the group has only its parent entry, index 0 is also the last index, so the row
		    // is attached before its cell is added; the cell still shows because it is added to a
		    // row that is already attached.
		    if (index == length-1) {
			    mLayoutMenuItemParent.addView(layout1);
		    }

		    //如果是小分类第一个，则大分类样式
		    if (index == 0) {

			// Index 0 is the parent cell: it has a lighter text color and the main background, and
			// its "0" tag tells later selection changes which background to restore.
			RelativeLayout layoutcellmain=new RelativeLayout(this);
			layoutcellmain.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, LayoutParams.WRAP_CONTENT));

			TextView mTextCategoryName_son = new TextView(this);
			mTextCategoryName_son.setLayoutParams(new RelativeLayout.LayoutParams(cellWidth, LayoutParams.WRAP_CONTENT));
			mTextCategoryName_son.setPadding(0,(int)getResources().getDimension(R.dimen.width_10), 0,(int)getResources().getDimension(R.dimen.width_10));
			mTextCategoryName_son.setTextColor(0xffEEEEEE);
			mTextCategoryName_son.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.size_16));
			mTextCategoryName_son.setGravity(Gravity.CENTER);
			mTextCategoryName_son.setText(son.son_name);
			
			ImageView mTag = new ImageView(this);
			RelativeLayout.LayoutParams lptag = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.width_18), (int)getResources().getDimension(R.dimen.width_18));
			lptag.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lptag.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mTag.setLayoutParams(lptag);
			mTag.setScaleType(ScaleType.FIT_XY);
			mTag.setImageResource(R.drawable.ic_bookgroup_style_checked);
			
			layoutcellmain.addView(mTextCategoryName_son);
			layoutcellmain.addView(mTag);
			
			// If this id matches the current category, this cell becomes the remembered selection,
			// so the next click can clear its mark and background.
			layoutcellmain.setTag("0");
			if(mCategroyId==son.son_id){
				mImgCategoryLastSelected=mTag;
				mLayotCategoryLastSelected=layoutcellmain;
				
				mTag.setVisibility(View.VISIBLE);
			}else{
				mTag.setVisibility(View.GONE);
			}
			
			layoutcellmain.setBackgroundResource(R.drawable.selector_bookgroup_category_main_bg);
			layoutcellmain.setOnClickListener(new OnClickListener() {
			    
			    @Override
			    public void onClick(View v) {
				if(mImgCategoryLastSelected!=null){
					mImgCategoryLastSelected.setVisibility(View.GONE);
				}
				// Child 1 is the check mark image, because the text view is added to the cell
				// first and the image second.
				mImgCategoryLastSelected=((RelativeLayout)v).getChildAt(1);
				mImgCategoryLastSelected.setVisibility(View.VISIBLE);
				if(mLayotCategoryLastSelected!=null){
					// Restores the previous cell using its own tag, because the previous selection
					// may be a parent cell, a child cell or the "all" entry.
					mLayotCategoryLastSelected.setBackgroundResource("0".equals(""+mLayotCategoryLastSelected.getTag())?R.drawable.selector_bookgroup_category_main_bg:R.drawable.selector_bookgroup_category_bg);
				}
				mLayotCategoryLastSelected=v;
				mLayotCategoryLastSelected.setBackgroundResource(R.drawable.selector_bookgroup_category_main_bg_checked);
				
				mCategroyId=son.son_id;
				mCategroyName=son.son_name;
				bottomShowCategoryMenu(false, mLayoutMenuCategory);
				refresh();
			    }
			});
			layout1.addView(layoutcellmain);
		    }else {
				RelativeLayout layoutcell=new RelativeLayout(this);
				layoutcell.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, LayoutParams.WRAP_CONTENT));
				
				TextView mTextCategoryName_son = new TextView(this);
				mTextCategoryName_son.setLayoutParams(new RelativeLayout.LayoutParams(cellWidth, LayoutParams.WRAP_CONTENT));
				mTextCategoryName_son.setPadding(0,(int)getResources().getDimension(R.dimen.width_10), 0,(int)getResources().getDimension(R.dimen.width_10));
				mTextCategoryName_son.setTextColor(0xff999999);
				mTextCategoryName_son.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.size_16));
				mTextCategoryName_son.setGravity(Gravity.CENTER);
				mTextCategoryName_son.setText(son.son_name);
				
				ImageView mTag = new ImageView(this);
				RelativeLayout.LayoutParams lptag = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.width_18), (int)getResources().getDimension(R.dimen.width_18));
				lptag.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lptag.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				mTag.setLayoutParams(lptag);
				mTag.setScaleType(ScaleType.FIT_XY);
				mTag.setImageResource(R.drawable.ic_bookgroup_style_checked);
				
				layoutcell.addView(mTextCategoryName_son);
				layoutcell.addView(mTag);
				
				// Child cells are tagged "1", so when the selection leaves them they return to the
				// plain child background.
				layoutcell.setTag("1");
				if(mCategroyId==son.son_id){
					mImgCategoryLastSelected=mTag;
					mLayotCategoryLastSelected=layoutcell;
					
					mTag.setVisibility(View.VISIBLE);
				}else{
					mTag.setVisibility(View.GONE);
				}
				
				layoutcell.setBackgroundResource(R.drawable.selector_bookgroup_category_bg);
				layoutcell.setOnClickListener(new OnClickListener() {
				    
				    @Override
				    public void onClick(View v) {
					if(mImgCategoryLastSelected!=null){
						mImgCategoryLastSelected.setVisibility(View.GONE);
					}
					mImgCategoryLastSelected=((RelativeLayout)v).getChildAt(1);
					mImgCategoryLastSelected.setVisibility(View.VISIBLE);
					
					if(mLayotCategoryLastSelected!=null){
						mLayotCategoryLastSelected.setBackgroundResource("0".equals(""+mLayotCategoryLastSelected.getTag())?R.drawable.selector_bookgroup_category_main_bg:R.drawable.selector_bookgroup_category_bg);
					}
					mLayotCategoryLastSelected=v;
					mLayotCategoryLastSelected.setBackgroundResource(R.drawable.selector_bookgroup_category_bg_checked);
					
					mCategroyId=son.son_id;
					mCategroyName=son.son_name;
					bottomShowCategoryMenu(false, mLayoutMenuCategory);
					refresh();
				    }
				});
			layout1.addView(layoutcell);
		    }
		}
	    }
	}else{
	    // Retry entry: a click calls refreshTypes(true), which shows a dialog and reports a
	    // failure with a toast.
	    TextView failed = new TextView(this);
	    failed.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	    failed.setPadding(0,(int)getResources().getDimension(R.dimen.width_10), 0,(int)getResources().getDimension(R.dimen.width_10));
	    failed.setTextColor(0xff999999);
	    failed.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.size_16));
	    failed.setGravity(Gravity.CENTER);
	    failed.setText(R.string.bookgroup_category_getfailedretry);
	    failed.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
		    refreshTypes(true);
		}
	    });;
	    mLayoutMenuItemParent.addView(failed);
	}
    }
    
    /**
	 * 刷新主分类名称及排序方式，当排序方式或者分类改版后的时候刷新一次列表
	 */
	private void refresh() {
		//刷新界面
		mTextCategory.setText(""+mCategroyName);
		// The first color marks the active sort and the grey color marks the other one.
		if(mIsListSortHot){
			mTextListHot.setTextColor(0xffdc4335);
			mTextListNew.setTextColor(0xff999999);
		}else{
			mTextListNew.setTextColor(0xffdc4335);
			mTextListHot.setTextColor(0xff999999);
		}
		//刷新数据
		if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
			mLayoutLoadWaiting.setVisibility(View.VISIBLE);
			mProgressbarLoadWaiting.setVisibility(View.GONE);
			mTextLoadWaiting.setText(R.string.network_bad);
			mListView.setVisibility(View.GONE);
			
			return;
		}
		
		// Starting a new first-page request puts the list back at page 1 and hides it until
		// mListener accepts a reply.
		mLayoutLoadWaiting.setVisibility(View.VISIBLE);
		mProgressbarLoadWaiting.setVisibility(View.VISIBLE);
		mTextLoadWaiting.setText(R.string.loading);

	    mPageIndex=1;
		mListView.setVisibility(View.GONE);
		mLayoutLoadWaiting.setVisibility(View.VISIBLE);
		mTextLoadWaiting.setText(R.string.tip_loading);
		mProgressbarLoadWaiting.setVisibility(View.VISIBLE);
		BookGroupApi.getInstance().requestBookGroupList(mCategroyId, mIsListSortHot,
			mPageIndex, "0", mInfoIdMin, true, mListener);
	}
	
    /**
     * 设置底部View显示与消失
     * 
     * @param show
     *            是否显示
     */
    @SuppressLint("NewApi")
    private void bottomShowCategoryMenu(boolean show, final LinearLayout linearLayout) {
	// A call made while a slide is running is dropped, not queued, so a click during the 200 ms
	// animation has no effect.
	if (!mIsBottomMenuAniming) {
	    if (show) {
		if (linearLayout.getVisibility() == View.GONE) {
		    linearLayout.setVisibility(View.VISIBLE);
		    AppLog.log("", "visitable" );
		    AnimationListener listener = new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			    mIsBottomMenuAniming = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			    mIsBottomMenuAniming = false;
			}
		    };
		    // Slides up from one full screen height below into place; the layout is made visible
		    // before the animation starts so the slide can be seen.
		    final TranslateAnimation animation = new TranslateAnimation(0f, 0f,
			    FontApplication.getInstance().getHeight(), 0);
		    animation.setDuration(200);// 设置动画持续时间
		    animation.setInterpolator(new DecelerateInterpolator());
		    animation.setAnimationListener(listener);
		    linearLayout.startAnimation(animation);
		}
	    } else {
		if (linearLayout.getVisibility() == View.VISIBLE) {
		    // Hiding slides down by the screen height, and the layout is set to GONE only in
		    // onAnimationEnd so it stays visible while it moves.
		    AnimationListener listener = new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			    mIsBottomMenuAniming = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			    mIsBottomMenuAniming = false;
			    linearLayout.setVisibility(View.GONE);
			    AppLog.log("", "gone" );
			}
		    };
		    final TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f,
			    FontApplication.getInstance().getHeight());
		    animation.setDuration(200);// 设置动画持续时间
		    animation.setInterpolator(new DecelerateInterpolator());
		    animation.setAnimationListener(listener);
		    linearLayout.startAnimation(animation);
		}
	    }
	}
    }

	/**
	 * Receives every list reply, both first-page and load-more; isRefresh tells the two apart.
	 * Replies that fail or carry a null list go to the error branch. Successful replies for a
	 * sort, category or page that is no longer current are dropped without changing the screen.
	 */
	private BookGroupCallback mListener = new BookGroupCallback() {
		
		@Override
		public void onBookGroupListResult(final boolean success, final BookGroupList list, final boolean isRefresh, final int msgTypeId, final boolean sort, final String infoIdStart,final int pageIndex) {
			super.onBookGroupListResult(success, list, isRefresh, msgTypeId, sort, infoIdStart,pageIndex);
			// UI work runs only while the activity is still registered, and it is posted to the UI
			// thread so views are changed on that thread.
			if (ActivityHelper.isActive(BookGroupListActivity.this)) {
                BookGroupListActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                    	// The loading dialog is dismissed even when the reply is later dropped as
                    	// stale, so a retry dialog cannot stay open.
                    	LoadingDialog.getInstance(BookGroupListActivity.this).dismiss();
                        if (success && list!=null) {
                        	//如果排序方式、分类或页码变了，则直接舍弃此次获取结果
                        	if(((sort && mIsListSortHot) ||(!sort && !mIsListSortHot)) 
                        			&& msgTypeId==mCategroyId
                        			&& pageIndex==mPageIndex
                        			){
                        		// Example: the user switches to newest while a popular page-1
                        		// request is still pending. That reply carries sort true while
                        		// mIsListSortHot is false, so it is dropped and only the newest
                        		// reply fills the list.
                        		if (isRefresh) {
                        			mListView.stopRefresh();
                        			if (list.fontset != null&& list.fontset.size() > 0) {
                        				mListView.setVisibility(View.VISIBLE);
                        				mLayoutLoadWaiting.setVisibility(View.GONE);
                        				mBookGroupList =list;
                        				mAdapter = new BookGroupListAdapter(BookGroupListActivity.this,list.fontset);
                        				mListView.setAdapter(mAdapter);
                        				// A non-empty first page sets the next load-more request
                        				// to page 2, and each later non-empty page moves it up by
                        				// one.
                        				++mPageIndex;
                        			}else{
                        				mListView.setVisibility(View.GONE);
                        				mLayoutLoadWaiting.setVisibility(View.VISIBLE);
                        				mTextLoadWaiting.setText(R.string.bookgrouplist_data_null);
                        				mProgressbarLoadWaiting.setVisibility(View.INVISIBLE);
                        			}
                        		}else {
                        			mListView.stopLoadMore();
                        			if (list.fontset != null&& list.fontset.size() > 0) {
                        				// Appends to the list that the last refresh kept and
                        				// passes it to the existing adapter, so earlier items stay
                        				// and the new page follows them.
                        				mBookGroupList.fontset.addAll(list.fontset);
                        				mAdapter.notifyDatasetChagned(mBookGroupList.fontset);
                        				++mPageIndex;
                        			}else {
                    				ToastUtil.show(BookGroupListActivity.this,R.string.bookgrouplist_nomore,ToastUtil.TYPE_NORMAL);
                    			}
                        		}
                        	}
                        }else{
                        	// A failed first-page load replaces the list with an error message; a
                        	// failed load-more keeps the loaded items and only shows a toast.
                        	if(isRefresh){
                        		mListView.setVisibility(View.GONE);
                        		mLayoutLoadWaiting.setVisibility(View.VISIBLE);
                        		mTextLoadWaiting.setText(R.string.bookgrouplist_data_error);
                        		mProgressbarLoadWaiting.setVisibility(View.INVISIBLE);
                        	}else {
							ToastUtil.show(BookGroupListActivity.this,R.string.bookgrouplist_data_error,ToastUtil.TYPE_NORMAL);
						}
					}
					}
				});
			}
		}
	};
	
	
	@Override
	protected void onResume() {
	    super.onResume();
	    PageTracker.onResume(this);
	    MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    PageTracker.onPause(this);
	    MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    ActivityHelper.unregister(this);
	}
	
	@Override
	public void onBackPressed() {
	  onBack(); 
	};
	
	/**
	 * Back first closes an open category menu, and only closes the screen when the menu is already
	 * hidden.
	 */
	private void onBack(){
		if(mLayoutMenuCategory.getVisibility()==View.VISIBLE){
			bottomShowCategoryMenu(false, mLayoutMenuCategory);
		}else{
			finish();
		}
	};

	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	    case R.id.layout_bookgrouplist_back:
		    finish();
		break;
	    case R.id.textview_head_right_bookgrouplist:
		if (!NetworkUtil.isNetworkAvailable(BookGroupListActivity.this)) {
			ToastUtil.show(BookGroupListActivity.this, com.prinerex.R.string.network_bad,
		    ToastUtil.TYPE_ALERT);
		    break;
		}
		// Used when the login check does not pass at once: a successful auth opens the password
		// screen with the phone number, and any other result opens the create screen.
		// Concatenating with "" turns a null phone into the text "null".
		AuthCallback callback = new AuthCallback() {
	
			@Override
			public void onAuthResult(boolean success, String phone) {
			    super.onAuthResult(success, phone);
			    if (success) {
				Intent intent = new Intent(BookGroupListActivity.this,ActivityOldPhoneSetPwd.class);
				intent.putExtra("phone", "" + phone);
				startActivity(intent);
			    }else{
				startActivity(new Intent(BookGroupListActivity.this,BookGroupCreateActivity.class));
			    }
			}
	
			@Override
			public void onAuthCancelled() {
			    super.onAuthCancelled();
			}
		    };
		//检测是否登录 
		if(CurrentUserInfoContainer.getInstance().checkLogin(this,callback)){
		    // A true result from checkLogin means the user may go straight to the create screen;
		    // otherwise the callback above chooses where to go.
		    startActivity(new Intent(this,BookGroupCreateActivity.class));
		}
		break;
	    case R.id.layout_bookgroup_select_category:
		//显示分类选择菜单
		bottomShowCategoryMenu(true, mLayoutMenuCategory);
		break;
	    case R.id.text_bookgrouplist_hot:
		if (!NetworkUtil.isNetworkAvailable(BookGroupListActivity.this)) {
		    ToastUtil.show(BookGroupListActivity.this, R.string.network_bad,
			    ToastUtil.TYPE_NORMAL);
		} else {
			// Tapping the sort that is already active does nothing, so no duplicate page-1 request
			// is sent.
			if(!mIsListSortHot){
				mIsListSortHot=true;
			    refresh();
			}
		}
		break;
	    case R.id.text_bookgrouplist_new:
		if (!NetworkUtil.isNetworkAvailable(BookGroupListActivity.this)) {
		    ToastUtil.show(BookGroupListActivity.this, R.string.network_bad,
			    ToastUtil.TYPE_NORMAL);
		} else {
				if(mIsListSortHot){
					mIsListSortHot=false;
			    refresh();
			}
		}
		break;
	    default:
		break;
	    }
	}
    
        /**
    	 * 请求获取分类信息
    	 */
    	private void refreshTypes(final boolean showLoading){
    		// True only for a retry the user starts; the first silent fetch from onCreate shows no
    		// dialog and no failure toast.
    		if(showLoading){
    			LoadingDialog.getInstance(this).show("", true, false, null, null);
    		}
    		// On success the fetched types replace mTypes and the menu is rebuilt, which also
    		// marks the cell for the current category.
    		BookGroupApi.getInstance().requestBookGroupTypes(new BookGroupCallback(){
        		@Override
    			public void onBookGroupTypeResult(final boolean success,final BookGroupTypeList types) {
    				super.onBookGroupTypeResult(success, types);
    				if (ActivityHelper.isActive(BookGroupListActivity.this)) {
    					BookGroupListActivity.this.runOnUiThread(new Runnable() {

    						@Override
    						public void run() {
    							LoadingDialog.getInstance(BookGroupListActivity.this).dismiss();
    							if(success && types!=null){
    								mTypes = types;
    								drawCateGoryMenuItems();
    							}else{
    								// On a failed silent fetch the retry entry from the first draw
    								// stays in place, and only a retry the user starts gets an
    								// error toast.
    								if(showLoading){
    									ToastUtil.show(BookGroupListActivity.this, R.string.bookgroup_category_geterror, ToastUtil.TYPE_NORMAL);
    								}
    							}
    						}
    					});
    				}
    			}
    		});
    	}
    	
	
}
