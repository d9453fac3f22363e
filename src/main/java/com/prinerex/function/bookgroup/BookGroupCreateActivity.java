/*
 * Runs a screen that gathers a cover image, a name, a description and up to three categories, then
 * uploads them to create a book group. The cover goes from a gallery pick, through a crop activity
 * that writes to AppPaths.photoCutPath, into a preview. The text fields feed mName and mInfo, and
 * the category menu is built from a type list fetched at start, with picks kept in mCategroyList.
 * Each such change recomputes mCanCreate. On upload the cropped file is encoded on a work thread,
 * the request is sent from the UI thread, and success opens the book group list.
 */
package com.prinerex.function.bookgroup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.BookGroupAddResutl;
import com.prinerex.bean.BookGroupTypeList;
import com.prinerex.bean.BookGroupTypeListItem;
import com.prinerex.bean.BookGroupTypeListItemSonListItem;
import com.prinerex.bookgroup.BookGroupListActivity;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.searcher.SearcherActivity;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.common.AppPaths;
import app.common.WorkThreadRunner;
import app.legacy.flow.DraftManager;
import fontset.api.FontSetApi;
import fontset.api.FontSetListener;
import app.util2.ActivityStackUtil;
import app.util2.BitmapUtils;
import app.util2.CacheUtil;
import app.util2.CountFormatter;
import app.util2.EditTextLimiter;
import app.util2.EncodeUtil;
import com.prinerex.util.NetworkUtil;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class BookGroupCreateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Cap checked by both toggle methods before adding a category; removing one is never limited.
     */
    private static final int MAX_SELECTED_COUNT_OF_CATEGORY = 3;
    private ImageView mImgGroupPic;
    private EditText mEditGroupName;
    private EditText mEditGroupInfo;
    /**
     * Null when the name field is empty, otherwise its raw text, which may be all spaces;
     * refreshSendBtnState rejects that case through trim.
     */
    private String mName;
    /**
     * Holds the CountFormatter output rather than the raw field text, and that formatted text is
     * what gets uploaded.
     */
    private String mInfo;
    private TextView mTextSend;
    /**
     * Recomputed by refreshSendBtnState and read only when the upload button is tapped; the button
     * itself is never disabled, a tap without it just shows a toast.
     */
    private boolean mCanCreate;
    /**
     * Set only in resetBgShowingViews once the cropped file exists and has been loaded; nothing
     * here clears it again.
     */
    private boolean mImgSeted;
    public static final int REQUEST_CODE_PHOTO_GALLERY = 43;// 相册选取
    public static final int REQUEST_CODE_PHOTO_CUT = 44;//裁切
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * File URI of photoCutPath, set in jumpGallery before the gallery opens; it is the crop output
     * target and its non-null check gates the crop result.
     */
    private Uri imageUri = null;
    private LinearLayout mLayoutMenuCategory;
    private LinearLayout mLayoutMenuItemParent;
    private BookGroupTypeList mTypes;
    /**
     * Selected categories in tap order; that order drives both the label text and the comma-joined
     * id list sent on upload.
     */
    private ArrayList<BookGroupTypeListItemSonListItem> mCategroyList;
    private TextView tv_set_category;
    /**
     * True while the category menu slides in or out, so bottomShowCategoryMenu ignores calls made
     * mid-animation.
     */
    private boolean mIsBottomMenuAniming;
    /**
     * Set when the launch extras contain the TAG_FROM_SEARCH key, whatever its value; it picks
     * which screens are finished after a successful upload.
     */
    private boolean mFromSearchActivity;
    public static final String TAG_FROM_SEARCH = "from_search";

    @Override
    public int layoutId() {
        return R.layout.activity_bookgroup_create;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop returns early and leaves any earlier cover as it was.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PHOTO_GALLERY:
                if (data == null) {
                    QsToast.show(R.string.str_writing_getpic_fail);
                    return;
                } else {
                    L.e("", "on activity result gallery  data=" + data.getDataString());
                    // The picked image's URI goes straight to the crop step; the cover is only
                    // shown after cropping.
                    startCut(data.getData());
                }
                break;
            case REQUEST_CODE_PHOTO_CUT:
                L.e("", "on activity result REQUEST_CODE_PHOTO_CUT");
                // The crop result's intent is not read: the crop activity writes to imageUri's
                // file, so the preview is loaded from that path, and resetBgShowingViews checks
                // the file exists first.
                if (imageUri != null) {
                    resetBgShowingViews(AppPaths.photoCutPath);
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes the category menu if it is open; only a second back finishes the
        // screen.
        if (mLayoutMenuCategory.getVisibility() == View.VISIBLE) {
            bottomShowCategoryMenu(false, mLayoutMenuCategory);
        } else {
            finish();
        }
    }


    private void resetBgShowingViews(String path) {
        if (path != null && new File(path).exists()) {
            // Both caches are skipped because every crop overwrites the same file path, so a copy
            // cached under that path could show the previous cover.
            QsHelper.getImageHelper().load(new File(path)).noMemoryCache().noDiskCache().into(mImgGroupPic);
            findViewById(R.id.tv_add_cover_word).setVisibility(View.GONE); // the chosen cover shows where the add sign was
            mImgSeted = true;
            // Called here so a cover that arrives last can still complete the required set of
            // fields.
            refreshSendBtnState();
        }
    }


    private void startCut(Uri uri) {
        // Asks the crop activity for a 1:1, 640x640 JPEG written to imageUri instead of returned
        // in the result intent (return-data false).
        Intent in = new Intent("com.android.camera.action.CROP");
        in.setDataAndType(uri, IMAGE_UNSPECIFIED);
        in.putExtra("crop", "true");// crop=true 有这句才能出来最后的裁剪页面.
        in.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
        in.putExtra("aspectY", 1);// x:y=1:1
        in.putExtra("outputX", 640);
        in.putExtra("outputY", 640);
        in.putExtra("return-data", false);

        in.putExtra("scale", true);
        in.putExtra("scaleUpIfNeeded", true);
        // imageUri must already point at photoCutPath; jumpGallery sets it before the pick that
        // leads here.
        in.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        in.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        in.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(in, REQUEST_CODE_PHOTO_CUT);
    }


    private void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        mTextSend = findViewById(R.id.tv_upload);
        mTextSend.setOnClickListener(this);
        mEditGroupName = findViewById(R.id.et_set_name);
        mEditGroupInfo = findViewById(R.id.et_set_desc);
        tv_set_category = findViewById(R.id.tv_set_category);
        mImgGroupPic = findViewById(R.id.iv_add_cover);
        mImgGroupPic.setOnClickListener(this);
        findViewById(R.id.tv_set_category).setOnClickListener(this);
        // Tapping the content area on ACTION_DOWN hides the keyboard; returning false lets the
        // touch carry on to the views below.
        findViewById(R.id.vg_content_main).setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    CacheUtil.hideKeyboard(BookGroupCreateActivity.this);
                }
                return false;
            }
        });

        initCategoryMenu();

        // Each field gets a limiter with a length value (30 for the name, 1000 for the
        // description) and a callback that re-reads the field into mName or mInfo.
        new EditTextLimiter().limit(mEditGroupName, null, 30, null, this::updateGroupName);
        mEditGroupName.setOnEditorActionListener(this::onGroupNameEditorAction);
        new EditTextLimiter().limit(mEditGroupInfo, null, 1000, null, this::updateGroupInfo);
        mEditGroupInfo.setOnEditorActionListener(this::onGroupInfoEditorAction);
    }

    /**
     * Keeps the name to one line: a hardware enter key is consumed, and the IME done action hides
     * the keyboard.
     */
    private boolean onGroupNameEditorAction(TextView v, int actionId, KeyEvent event) {
        // swallow the enter key so the name stays on one line
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        // Any other action returns false so the default editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            CacheUtil.hideKeyboard(this);
            return true;
        }
        return false;
    }

    private void updateGroupName() {
        // An empty field maps to null, so refreshSendBtnState only has to test null and blank
        // text.
        if (TextUtils.isEmpty(mEditGroupName.getText())) {
            mName = null;
        } else {
            mName = mEditGroupName.getText().toString();
        }
        refreshSendBtnState();
    }

    private boolean onGroupInfoEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the done action is handled for the description; enter keys pass through, so it can
        // hold several lines.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            CacheUtil.hideKeyboard(this);
            return true;
        }

        return false;
    }

    private void updateGroupInfo() {
        if (TextUtils.isEmpty(mEditGroupInfo.getText())) {
            mInfo = null;
        } else {
            // Stores the formatted text, so the upload carries CountFormatter's output, not what
            // was typed verbatim.
            mInfo = CountFormatter.format(mEditGroupInfo.getText().toString());
        }
        refreshSendBtnState();
    }

    private void refreshSendBtnState() {
        // True only with a non-blank name, a non-blank description, at least one category and a
        // loaded cover; for example a name of "   " trims to length 0 and keeps it false even when
        // all else is set.
        mCanCreate = !(mName == null || mName.trim().length() <= 0) && mInfo != null && mInfo.trim().length() > 0 && mCategroyList != null && mCategroyList.size() > 0 && mImgSeted;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_upload:
                CacheUtil.hideKeyboard(this);
                if (mCanCreate) {
                    doCreateBookgroup();
                } else {
                    QsToast.show(R.string.bookgroup_create_cannotupload);
                }
                // The publish event is logged on every tap, whether or not creation actually
                // starts.
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品集_发起_发布);
                break;
            case R.id.iv_add_cover:
                CacheUtil.hideKeyboard(this);
                jumpGallery();
                break;
            case R.id.tv_set_category:
                CacheUtil.hideKeyboard(this);
                bottomShowCategoryMenu(true, mLayoutMenuCategory);
                break;
        }
    }

    private boolean isCategorySelected(BookGroupTypeListItemSonListItem item) {
        // Membership uses List.contains, so a menu cell shows as selected only if its item
        // compares equal to one already in the list.
        return mCategroyList != null && mCategroyList.contains(item);
    }

    private void doCreateBookgroup() {
        // Without a network the request is not attempted; the user just gets a toast.
        if (!NetworkUtil.isNetworkConnected(FontApplication.getInstance())) {
            loadingClose();
            QsToast.show(R.string.network_bad);
            return;
        }
        loading(false);

        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads the cropped file scaled to at most 640x640, compresses it at quality
                    // 90 and encodes it to a string, all off the UI thread; any exception here,
                    // such as a missing file, lands in the catch and shows the failure toast.
                    String img = EncodeUtil.encode(BitmapUtils.compress(BitmapUtils.loadScaled(AppPaths.photoCutPath, 640, 640), 90));


                    // The request is built on the UI thread because it reads mCategroyList, mName
                    // and mInfo, which only the UI thread changes.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            StringBuilder builder = new StringBuilder();
                            for (BookGroupTypeListItemSonListItem item : mCategroyList) {
                                builder.append(item.son_id).append(",");
                            }

                            // Drops the trailing comma: ids 5 and 12 build "5,12," and become
                            // "5,12". This needs a non-empty list, which mCanCreate required at
                            // tap time; with an empty list substring(0, -1) would throw.
                            StringBuilder typeString = new StringBuilder(builder.substring(0, builder.length() - 1));

                            FontSetApi.getInstance().addFontset(DraftManager.getInstance().getUserIdInt(), mName, mInfo, typeString.toString(), img, new FontSetListener() {

                                @Override
                                public void onSaveResult(boolean saveSucceed, final BookGroupAddResutl addResult) {
                                    super.onSaveResult(saveSucceed, addResult);
                                    // If the activity is no longer in the stack the result is
                                    // dropped, so no views of a closed screen are touched.
                                    if (!ActivityStackUtil.containsActivity(BookGroupCreateActivity.this)) return;
                                    // Handling moves to the UI thread because it closes the
                                    // loading view and may start and finish activities.
                                    runOnUiThread(() -> handleSaveResult(saveSucceed, addResult));
                                }

                                private void handleSaveResult(boolean saveSucceed, BookGroupAddResutl addResult) {
                                    loadingClose();
                                    // Success needs saveSucceed, a result with a non-empty set_id
                                    // and isSuccessed(); each other case shows the same failure
                                    // toast.
                                    if (saveSucceed && addResult != null && addResult.set_id != null && !addResult.set_id.equals("")) {
                                        if (addResult.isSuccessed()) {
                                            // Finishes whichever screen led here (search or list),
                                            // then opens a new list with show type "1" and closes
                                            // this one.
                                            if (mFromSearchActivity) {
                                                ActivityStackUtil.finishActivities(SearcherActivity.class);
                                            } else {
                                                ActivityStackUtil.finishActivities(BookGroupListActivity.class);
                                            }
                                            Bundle bundle = new Bundle();
                                            bundle.putString("book_group_list_show_type", "1");
                                            intent2Activity(BookGroupListActivity.class, bundle);
                                            finish();
                                        } else {
                                            QsToast.show(R.string.bookgroup_create_uploadfaild);
                                        }
                                    } else {
                                        QsToast.show(R.string.bookgroup_create_uploadfaild);
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // The failure toast runs on the UI thread because this catch runs on the work
                    // thread.
                    runOnUiThread(() -> showUploadError());
                }
            }

            private void showUploadError() {
                loadingClose();
                QsToast.show(R.string.bookgroup_create_uploadfaild);
            }
        });
    }

    private void jumpGallery() {
        // The crop output's folder is created up front so the crop activity has somewhere to
        // write, and imageUri is fixed before the pick starts.
        File file = new File(AppPaths.photoCutPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        imageUri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // ACTION_PICK over the external image store, limited to image types.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(intent, REQUEST_CODE_PHOTO_GALLERY);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The list exists before the views and the first fetch, so the toggles,
        // refreshCategoryShow and refreshSendBtnState never see it null.
        mCategroyList = new ArrayList<>();
        initViews();
        // The first fetch is silent: no loading view and no error toast; until it succeeds the
        // menu shows the retry tip.
        refreshTypes(false);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(TAG_FROM_SEARCH)) {
                // Only the key's presence counts; its value is never read.
                mFromSearchActivity = true;
            }
        }
    }

    private void initCategoryMenu() {
        mLayoutMenuCategory = findViewById(R.id.vg_category_main);
        mLayoutMenuCategory.setVisibility(View.GONE);
        mLayoutMenuItemParent = findViewById(R.id.vg_category_container);
        // The close icon hides the menu with the same slide animation used by back.
        findViewById(R.id.iv_close_category).setOnClickListener(this::hideCategoryMenu);

        // mTypes is still null on the first call, so this first draw shows the retry tip;
        // refreshTypes redraws once types arrive.
        drawCateGoryMenuItems();
    }

    private void drawCateGoryMenuItems() {
        // Each call rebuilds the whole menu from mTypes and the current selection.
        mLayoutMenuItemParent.removeAllViews();
        int width = AppUtils.getScreenWidth() - (int) getResources().getDimension(R.dimen.width_20);
        // Four cells per row: the screen width less width_20, divided by 4 with integer division;
        // a 1080 px screen with width_20 at 40 px gives 260 px cells.
        int itemW = width / 4;
        // With no types the menu holds a single tip; tapping it refetches, this time with a
        // loading view and an error toast on failure.
        if (mTypes == null || mTypes.typearray == null || mTypes.typearray.size() <= 0) {
            TextView tipView = new TextView(BookGroupCreateActivity.this);
            tipView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tipView.setPadding(0, (int) getResources().getDimension(R.dimen.width_10), 0, (int) getResources().getDimension(R.dimen.width_10));
            tipView.setTextColor(0xff999999);
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
            tipView.setGravity(Gravity.CENTER);
            tipView.setText(R.string.bookgroup_category_getfailedretry);
            tipView.setOnClickListener(this::retryLoadTypes);
            mLayoutMenuItemParent.addView(tipView);
            return;
        }

        for (BookGroupTypeListItem typeListItem : mTypes.typearray) {
            // A missing son list is replaced with an empty one so the parent entry below can still
            // be inserted.
            if (typeListItem.sonarray == null) typeListItem.sonarray = new ArrayList<>();
            BookGroupTypeListItemSonListItem selfSubTypeItem = new BookGroupTypeListItemSonListItem(typeListItem.parentid, typeListItem.parentname);
            // The parent category is inserted as entry 0 of its own list, built from its id and
            // name, so the parent itself can be selected.
            typeListItem.sonarray.add(0, selfSubTypeItem);
            LinearLayout rowParent = null;

            for (int i = 0; i < typeListItem.sonarray.size(); i++) {
                final BookGroupTypeListItemSonListItem category = typeListItem.sonarray.get(i);
                // A new row starts at every index divisible by 4 and the previous row is attached
                // then; with 6 entries, indices 0-3 fill row A, index 4 attaches A and starts B,
                // and index 5 attaches B.
                if (i % 4 == 0) {
                    //first element of row
                    if (rowParent != null) {
                        mLayoutMenuItemParent.addView(rowParent);
                    }

                    rowParent = new LinearLayout(this);
                    rowParent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    rowParent.setOrientation(LinearLayout.HORIZONTAL);
                }

                if (i == typeListItem.sonarray.size() - 1) {
                    // The last row is attached before its final cell is added, but the cell goes
                    // into the same row object, so it still appears.
                    mLayoutMenuItemParent.addView(rowParent);//last element of list
                }

                // Entry 0 is the parent: lighter text, the main background drawables and
                // toggleMainCategory; the other entries use grey text and toggleSubCategory.
                if (i == 0) {
                    //item parent view
                    RelativeLayout fullRowItem = new RelativeLayout(BookGroupCreateActivity.this);
                    fullRowItem.setLayoutParams(new LinearLayout.LayoutParams(itemW, ViewGroup.LayoutParams.WRAP_CONTENT));
                    //text view
                    TextView button = new TextView(BookGroupCreateActivity.this);
                    button.setLayoutParams(new RelativeLayout.LayoutParams(itemW, ViewGroup.LayoutParams.WRAP_CONTENT));
                    button.setPadding(0, (int) getResources().getDimension(R.dimen.width_10), 0, (int) getResources().getDimension(R.dimen.width_10));
                    button.setTextColor(0xffeeeeee);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
                    button.setGravity(Gravity.CENTER);
                    button.setText(category.son_name);

                    // Tick icon pinned to the cell's bottom-right; it is child 1 of the cell,
                    // which the toggle methods rely on when they show or hide it.
                    ImageView checkedTip = new ImageView(this);
                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.width_18), (int) getResources().getDimension(R.dimen.width_18));
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    checkedTip.setLayoutParams(rlp);
                    checkedTip.setScaleType(ImageView.ScaleType.FIT_XY);
                    checkedTip.setImageResource(R.drawable.ic_bookgroup_style_checked);
                    fullRowItem.addView(button);
                    fullRowItem.addView(checkedTip);

                    // The tick reflects mCategroyList at draw time, so a redraw keeps earlier
                    // picks marked when the items compare equal.
                    if (isCategorySelected(category)) {
                        checkedTip.setVisibility(View.VISIBLE);
                    } else {
                        checkedTip.setVisibility(View.GONE);
                    }
                    fullRowItem.setBackgroundResource(R.drawable.selector_bookgroup_category_main_bg);
                    fullRowItem.setOnClickListener(v -> toggleMainCategory(category, v));
                    rowParent.addView(fullRowItem);
                } else {
                    //item parent view
                    RelativeLayout fullRowItem = new RelativeLayout(BookGroupCreateActivity.this);
                    fullRowItem.setLayoutParams(new LinearLayout.LayoutParams(itemW, ViewGroup.LayoutParams.WRAP_CONTENT));
                    //text view
                    TextView button = new TextView(BookGroupCreateActivity.this);
                    button.setLayoutParams(new RelativeLayout.LayoutParams(itemW, ViewGroup.LayoutParams.WRAP_CONTENT));
                    button.setPadding(0, (int) getResources().getDimension(R.dimen.width_10), 0, (int) getResources().getDimension(R.dimen.width_10));
                    button.setTextColor(0xff999999);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
                    button.setGravity(Gravity.CENTER);
                    button.setText(category.son_name);

                    ImageView checkedTip = new ImageView(this);
                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.width_18), (int) getResources().getDimension(R.dimen.width_18));
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    checkedTip.setLayoutParams(rlp);
                    checkedTip.setScaleType(ImageView.ScaleType.FIT_XY);
                    checkedTip.setImageResource(R.drawable.ic_bookgroup_style_checked);
                    fullRowItem.addView(button);
                    fullRowItem.addView(checkedTip);

                    // Same tick rule as for the parent entry.
                    if (isCategorySelected(category)) {
                        checkedTip.setVisibility(View.VISIBLE);
                    } else {
                        checkedTip.setVisibility(View.GONE);
                    }
                    fullRowItem.setBackgroundResource(R.drawable.selector_bookgroup_category_bg);
                    fullRowItem.setOnClickListener(v -> toggleSubCategory(category, v));
                    rowParent.addView(fullRowItem);
                }
            }
        }
    }

    private void retryLoadTypes(View v) {
        refreshTypes(true);
    }

    /**
     * Flips a sub-category: removing always works, adding is refused with a toast once three are
     * picked; child 1 of the cell is the tick.
     */
    private void toggleSubCategory(BookGroupTypeListItemSonListItem category, View v) {
        boolean checked = isCategorySelected(category);
        if (checked) {
            mCategroyList.remove(category);
            ((RelativeLayout) v).getChildAt(1).setVisibility(View.GONE);
            refreshCategoryShow();
            v.setBackgroundResource(R.drawable.selector_bookgroup_category_bg);
        } else {
            if (mCategroyList.size() >= MAX_SELECTED_COUNT_OF_CATEGORY) {
                QsToast.show(R.string.bookgroup_create_maxcount_tip);
            } else {
                mCategroyList.add(category);
                ((RelativeLayout) v).getChildAt(1).setVisibility(View.VISIBLE);
                refreshCategoryShow();
                v.setBackgroundResource(R.drawable.selector_bookgroup_category_bg_checked);
            }
            // When the cap is reached nothing changes, so this call has nothing new to pick up; a
            // successful add also reaches it through refreshCategoryShow.
            refreshSendBtnState();
        }
    }

    /**
     * Same flow as toggleSubCategory, but swapping the parent entry's main background drawables.
     */
    private void toggleMainCategory(BookGroupTypeListItemSonListItem category, View v) {
        boolean checked = isCategorySelected(category);
        if (checked) {
            mCategroyList.remove(category);
            ((RelativeLayout) v).getChildAt(1).setVisibility(View.GONE);
            refreshCategoryShow();
            v.setBackgroundResource(R.drawable.selector_bookgroup_category_main_bg);
        } else {
            if (mCategroyList.size() >= MAX_SELECTED_COUNT_OF_CATEGORY) {
                QsToast.show(R.string.bookgroup_create_maxcount_tip);
            } else {
                mCategroyList.add(category);
                ((RelativeLayout) v).getChildAt(1).setVisibility(View.VISIBLE);
                refreshCategoryShow();
                v.setBackgroundResource(R.drawable.selector_bookgroup_category_main_bg_checked);
            }
            refreshSendBtnState();
        }
    }

    /**
     * Label lists the picked names in tap order joined by " | "; for example A then B gives "A |
     * B", and an empty list clears it.
     */
    private void refreshCategoryShow() {
        if (mCategroyList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            int size = mCategroyList.size();
            for (int i = 0; i < size; i++) {
                BookGroupTypeListItemSonListItem item = mCategroyList.get(i);
                builder.append(item.son_name);
                if (i != size - 1) {
                    builder.append(" | ");
                }
            }
            tv_set_category.setText(builder.toString());
        } else {
            tv_set_category.setText("");
        }

        refreshSendBtnState();
    }

    private void hideCategoryMenu(View v) {
        bottomShowCategoryMenu(false, mLayoutMenuCategory);
    }

    private void bottomShowCategoryMenu(boolean show, final LinearLayout linearLayout) {
        // Calls made while a slide runs are ignored, so a close tap during the slide-in is lost.
        if (mIsBottomMenuAniming) return;
        if (show) {
            // Showing applies only to a hidden menu; it is made visible first and then slides up
            // from one screen height below into place over 200 ms.
            if (linearLayout.getVisibility() == View.GONE) {
                linearLayout.setVisibility(View.VISIBLE);
                Animation.AnimationListener aListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mIsBottomMenuAniming = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mIsBottomMenuAniming = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };
                TranslateAnimation animation = new TranslateAnimation(0, 0, AppUtils.getScreenHeight(), 0);
                animation.setDuration(200);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setAnimationListener(aListener);
                linearLayout.startAnimation(animation);
            }
        } else {
            // Hiding applies only to a visible menu; it stays visible while it slides down and
            // becomes GONE in onAnimationEnd.
            if (linearLayout.getVisibility() == View.VISIBLE) {
                Animation.AnimationListener aListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mIsBottomMenuAniming = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mIsBottomMenuAniming = false;
                        linearLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };
                TranslateAnimation ta = new TranslateAnimation(0, 0, 0, AppUtils.getScreenHeight());
                ta.setDuration(200);
                ta.setInterpolator(new DecelerateInterpolator());
                ta.setAnimationListener(aListener);
                linearLayout.startAnimation(ta);
            }
        }

    }

    /**
     * Fetches categories and redraws the menu; showloading marks a user retry, which adds a
     * loading view and an error toast.
     */
    private void refreshTypes(final boolean showloading) {
        if (showloading) {
            loading(false);
        }
        FontSetApi.getInstance().getCategoryOfFontSet(new FontSetListener() {

            @Override
            public void onCategoryLoaded(boolean succeed, BookGroupTypeList typeList) {
                super.onCategoryLoaded(succeed, typeList);
                // Results that arrive after the activity has left the stack are dropped.
                if (!ActivityStackUtil.containsActivity(BookGroupCreateActivity.this)) return;
                runOnUiThread(() -> handleCategoryResult(succeed, typeList, showloading));
            }

            private void handleCategoryResult(boolean succeed, BookGroupTypeList typeList, boolean showloading) {
                // Closed on each result, also when no loading view was opened.
                loadingClose();
                if (succeed && typeList != null) {
                    // New types replace the old ones and the menu is redrawn; picks already in
                    // mCategroyList are kept.
                    mTypes = typeList;
                    drawCateGoryMenuItems();
                } else {
                    // The error toast only appears on a user retry, not on the silent first fetch.
                    if (showloading) QsToast.show(R.string.bookgroup_category_geterror);
                }
            }
        });
    }
}
