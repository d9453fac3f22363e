/*
 * Lets the user set up a copybook page before writing: a layout template for the subject, a
 * background sticker or photo, and a brush type, thickness and color, all handed on to
 * WritingActivity. onCreate reads the subject from the intent extras, then builds the template
 * strip and the sticker grid. One shared OnClickListener routes every button; for the four setting
 * buttons it builds a fresh TitlePopup and then attaches the matching item listener. Those
 * listeners write into shared fields that the next button packs into a Bundle. Photo backgrounds
 * come back through onActivityResult, where a camera shot is sent on to a crop screen and the
 * cropped file is read into the preview.
 */
package com.prinerex.function.writing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.prinerex.Debug;
import com.prinerex.FontConstants;
import com.prinerex.R;
import com.prinerex.bean.ActionItem;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.old.Tools;
import com.prinerex.util.ActivityHelper;
import app.util2.BitmapUtils;
import com.prinerex.util.ScreenUtil;
import com.prinerex.util.Util;
import com.prinerex.view.TitlePopup;
import com.prinerex.view.TitlePopup.OnItemOnClickListener;
import com.prinerex.view.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class CreateCopyBookActivity extends Activity {

    private static final String TAG = "CreateCopyBookActivity";
    private ImageView showImageView;
    private LinearLayout selmodleHSV;

    // 主题id
    private int mSubjectId = -1;
    // 模板位置
    private int mSPosition = 0;
    // 创建类型:原稿or字帖
    private int create = 0;
    // 笔类型，默认为2
    private int brushType = 2;
    // 笔粗细
    private int brushThickness = 30;
    // 笔颜色
    private int brushColor = 0xff241818;
    // 标题
    private TextView headName;
    /**
     * Id given to every template thumbnail built by insertImage. Because they all share it,
     * onClick recognizes a thumbnail by this id and tells thumbnails apart by the Integer tag
     * holding the template index.
     */
    public final static int HINT_GALLERY_ITEM_ID = 0x00000180;

    private ActionItem mActionItem;
    /**
     * Request codes for startActivityForResult, switched on in onActivityResult. The crop started
     * after a camera shot reuses the gallery code, so both paths end in the same branch that reads
     * the cropped file.
     */
    public static final int REQUEST_CODE_PHOTO_CAPTURE = 0x2A;
    public static final int REQUEST_CODE_PHOTO_GALLERY = 0x2B;
    public static final int REQUEST_CODE_PHOTO_CUT = 0x2C;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Assigned only by getTempUri.
     */
    Uri tempPhotoUri = null;
    // 剪裁照片保存Uri
    private Uri imageUri = null;
    // 相机拍照保存Uri
    private Uri cameraUri = null;

    private PopupWindow mTiezhiPopupWindow;
    private GridView mGridView;
    private Context mContext;

    private ImageButton selbgButton;
    private ImageButton brushtypeButton;

    private ImageButton brushwidthButton;
    private ImageButton brushcolourButton;

    private TitlePopup titlePopup;
    /**
     * Popup offsets in dp, converted to pixels by ScreenUtil.convertDIP2PX at each showPopUp call;
     * the vertical one is multiplied by the popup's item count.
     */
    private int yOff = 52;
    private int xOff = 10;
    /**
     * Grid cell whose selection marker is visible, so the next pick can hide it; null until the
     * first pick from the grid.
     */
    private View lastTiezhi;

    /**
     * Tag object of the highlighted template thumbnail, taken from the view itself so later clicks
     * can compare it with v.getTag() and reset the old highlight.
     */
    private Object lastModleTag = null;
    /**
     * Index into ModleData.tiezhiImages of the chosen sticker, sent on as "tiezhi_position". It is
     * set randomly in initView, by a grid pick, or to 0 when the gallery returns no data.
     */
    private int tiezhiCurrentPosition = 0;

    // 设置布局类型
    private int layout_type;

    private RelativeLayout mAttributeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later view, popup and resource lookup in this class uses this application context.
        mContext = getApplicationContext();
        // The custom title has to be requested before setContentView, and setFeatureInt called
        // only after it, or Android rejects the feature.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_create_setting);
        // 入栈
        ActivityHelper.push(this);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.head);
        // The extras must carry "subject_item" and "suject_id". A missing id reads as 0, which
        // makes mSubjectId - 1 equal -1, so initView throws when it indexes
        // ModleData.layoutType_Drawable.
        Bundle bundle = getIntent().getExtras();
        mActionItem = (ActionItem) bundle
                .getSerializable("subject_item");
        mSubjectId = bundle.getInt("suject_id");
        // The order matters: titleShow needs mActionItem, initView needs mSubjectId, and init
        // needs the thumbnails that initView adds.
        titleShow();
        initView();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds the buttons to mListener and sizes the preview, then builds one thumbnail per template
     * of the subject. It also builds the sticker grid popup and picks a random default sticker.
     */
    private void initView() {
        selbgButton = (ImageButton) findViewById(R.id.create_selbg_button);
        selbgButton.setOnClickListener(mListener);

        brushtypeButton = (ImageButton) findViewById(R.id.create_brushtype);
        brushtypeButton.setOnClickListener(mListener);

        brushwidthButton = (ImageButton) findViewById(R.id.create_brushwidth);
        brushwidthButton.setOnClickListener(mListener);

        brushcolourButton = (ImageButton) findViewById(R.id.create_brushcolor);
        brushcolourButton.setOnClickListener(mListener);

        findViewById(R.id.create_next_view).setOnClickListener(mListener);

        selmodleHSV = (LinearLayout) findViewById(R.id.modlegallery);
        mAttributeButton = (RelativeLayout) findViewById(R.id.set_attribute_button);

        showImageView = (ImageView) findViewById(R.id.create_modle_show);
        // Width and height are both the screen width, so the preview is a square as wide as the
        // screen, e.g. 1080×1080 px on a 1080 px wide screen.
        LayoutParams lParams = showImageView.getLayoutParams();
        lParams.width = Util.getScreenWidth(mContext);
        lParams.height = Util.getScreenWidth(mContext);
        showImageView.setLayoutParams(lParams);
        // Row mSubjectId - 1 holds this subject's templates, so ids start at 1. In each entry, [0]
        // is the layout type, [1] the preview image and [2] the thumbnail, as read here, in init
        // and in onClick.
        for (int i = 0; i < ModleData.layoutType_Drawable[mSubjectId - 1].length; i++) {
            selmodleHSV.addView(insertImage(i, HINT_GALLERY_ITEM_ID));
        }

        View contentView = getLayoutInflater().inflate(
                R.layout.tiezhi_popup_layout, null);
        mGridView = (GridView) contentView.findViewById(R.id.gridView);
        mGridView.setSelector(new ColorDrawable(0));
        mGridView.setAdapter(getTiezhiAdapter());
        LayoutParams params = mGridView.getLayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;
        float density = Util.getScreenDensity(mContext);
        // Half the sticker count becomes the column count, so the grid lays out in two rows. For
        // example, 8 stickers give 4 columns of 100 dp; at density 2.0 that is 200 px each and an
        // 800 px wide grid. Integer division rounds an odd count down, so 7 stickers give 3
        // columns and a third row.
        int columns = ModleData.tiezhiImagesTag.length / 2;
        int itemWidth = (int) (100 * density);
        params.width = itemWidth * columns;
        mGridView.setNumColumns(columns);
        mGridView.setColumnWidth(itemWidth);
        mGridView.setLayoutParams(params);
        mGridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> viewAdapter, View view,
                                    int position, long id) {
                // Picks count only while the popup is open. The button shows the small tag image
                // and the preview shows the full sticker at the same position, so tiezhiImagesTag
                // and tiezhiImages must stay in step.
                if (mTiezhiPopupWindow.isShowing()) {
                    selbgButton
                            .setImageResource(ModleData.tiezhiImagesTag[position]);
                    showImageView.setBackgroundDrawable(new BitmapDrawable(
                            BitmapUtils.readBitMap(ModleData.tiezhiImages[position])));
                    // Hides the previous cell's marker first, so at most one cell shows a
                    // selection mark.
                    if (lastTiezhi != null) {
                        ImageView tag = (ImageView) lastTiezhi
                                .findViewById(R.id.tiezhi_item_imageview_sel);
                        tag.setVisibility(View.GONE);
                    }
                    ImageView tag = (ImageView) view
                            .findViewById(R.id.tiezhi_item_imageview_sel);
                    tag.setVisibility(View.VISIBLE);
                    lastTiezhi = view;
                    tiezhiCurrentPosition = position;
                }
            }
        });
        mTiezhiPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mTiezhiPopupWindow.setFocusable(true);
        mTiezhiPopupWindow.setOutsideTouchable(true);
        // 不设置背景，popupwindow点击外部不会消失
        mTiezhiPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 随机选取默认帖子
        Random random = new Random();
        // nextInt(length) returns 0 to length - 1, so any sticker can be the default. An empty
        // tiezhiImages array would make it throw IllegalArgumentException.
        tiezhiCurrentPosition = random
                .nextInt(ModleData.tiezhiImages.length);
        selbgButton.setImageResource(ModleData.tiezhiImages[tiezhiCurrentPosition]);
        showImageView.setBackgroundResource(ModleData.tiezhiImages[tiezhiCurrentPosition]);
    }

    /**
     * Highlights the thumbnail at mSPosition, which is 0 at startup, and shows its preview and
     * layout type; these are the same steps onClick runs for a thumbnail tap.
     */
    private void init() {
        // 初始化选中项
        View v = selmodleHSV.findViewWithTag(mSPosition);
        showImageView.setImageResource(ModleData.layoutType_Drawable[mSubjectId - 1][mSPosition][1]);
        layout_type = ModleData.layoutType_Drawable[mSubjectId - 1][mSPosition][0];
        v.setBackgroundResource(R.drawable.create_modle_press);
        // On the first call lastModleTag is null, so there is no old highlight to reset.
        if (lastModleTag != null && v.getTag() != lastModleTag) {
            selmodleHSV.findViewWithTag(lastModleTag).setBackgroundResource(
                    R.drawable.create_modle_bg);
        }
        lastModleTag = v.getTag();
    }

    /* 标题处理 */
    private void titleShow() {
        findViewById(R.id.head_left_layout).setOnClickListener(mListener);
        headName = (TextView) findViewById(R.id.head_name_text);
        // The title comes from the ActionItem passed in the intent extras.
        headName.setText(mActionItem.getmTitle());

    }

    /**
     * Wraps one thumbnail in a centered LinearLayout for the template strip. The ImageView is 80
     * dp square, e.g. 120 px at density 1.5, with a 10 px left margin given in raw pixels.
     */
    private View insertImage(int modlePosition, int id) {
        LinearLayout layout = new LinearLayout(getApplicationContext());
        layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = (int) (80 * Util.getScreenDensity(mContext));
        layoutParams.height = (int) (80 * Util.getScreenDensity(mContext));
        layoutParams.setMargins(10, 0, 0, 0);

        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(ModleData.layoutType_Drawable[mSubjectId - 1][modlePosition][2]);
        imageView.setBackgroundResource(R.drawable.create_modle_bg);
        imageView.setId(id);
        // The click listener and tag sit on the ImageView rather than the wrapper, so v in onClick
        // is the view that carries both the shared id and the template index.
        imageView.setTag(modlePosition);
        imageView.setOnClickListener(mListener);
        layout.addView(imageView);
        return layout;
    }

    /**
     * Attaches to the current titlePopup the item listener for the button that was clicked.
     * onClick calls this right after it builds and shows that popup, because each listener is set
     * on the titlePopup field.
     */
    private void popupItemClickListener(int viewId) {
        switch (viewId) {
            case R.id.create_selbg_button:
                bgItemClickListener();
                break;
            case R.id.create_brushtype: // 选取笔尖型号类型
                typeItemClickListener();
                break;
            case R.id.create_brushwidth: // 笔粗细
                thickItemClickListener();
                break;
            case R.id.create_brushcolor: // 笔颜色
                colorItemClickListener();
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    private void bgItemClickListener() {
        // Items come from R.array.createbgpopup in order, and position 0 takes a photo, 1 picks
        // from the gallery, and 2 opens the built-in sticker grid.
        titlePopup.setItemOnClickListener(new OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem subjectItem, int position) {
                // 点击帖子之前关闭帖子popwindow
                if (mTiezhiPopupWindow.isShowing()) {
                    mTiezhiPopupWindow.dismiss();
                }
                switch (position) {
                    case 0: // 拍照
                        File pictureFileDir = new File(
                                FontConstants.FILE_NAME_TEMP_IMG_PHOTO_CUT);
                        if (!pictureFileDir.getParentFile().exists()) {
                            pictureFileDir.getParentFile().mkdirs();
                        }
                        // 剪切后文件路径
                        imageUri = Uri.fromFile(pictureFileDir);

                        // 照相后保存的原文件路径
                        File path = new File(
                                FontConstants.FILE_NAME_TEMP_IMG_CAMERA_GET);
                        if (!path.getParentFile().exists()) {
                            path.getParentFile().mkdirs();
                        }
                        cameraUri = Uri.fromFile(path);
                        Intent captureIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                        startActivityForResult(captureIntent,
                                REQUEST_CODE_PHOTO_CAPTURE);
                        break;
                    case 1: // 系统库相册
                        File file = new File(
                                FontConstants.FILE_NAME_TEMP_IMG_PHOTO_CUT);
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        imageUri = Uri.fromFile(file);

                        Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
                        getAlbum.setType("image/*");
                        // Asks the picker for a square 320×320 crop written as JPEG to imageUri.
                        // return-data false means the result arrives as that file rather than as
                        // an extra.
                        getAlbum.putExtra("crop", "true");
                        getAlbum.putExtra("aspectX", 1);
                        getAlbum.putExtra("aspectY", 1);
                        getAlbum.putExtra("outputX", 320);
                        getAlbum.putExtra("outputY", 320);
                        getAlbum.putExtra("scale", true);
                        getAlbum.putExtra("return-data", false);
                        getAlbum.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        getAlbum.putExtra("outputFormat",
                                Bitmap.CompressFormat.JPEG.toString());
                        getAlbum.putExtra("noFaceDetection", true);

                        startActivityForResult(getAlbum,
                                REQUEST_CODE_PHOTO_GALLERY);
                        break;
                    case 2: // 系统自带帖子
                        int[] location = new int[2];
                        // Shows the grid at the attribute button's screen x and 170 dp above its
                        // top. For example, a button top at 1500 px with 170 dp = 510 px places it
                        // at y 990.
                        mAttributeButton.getLocationOnScreen(location);
                        mTiezhiPopupWindow.showAtLocation(mAttributeButton,
                                Gravity.NO_GRAVITY, location[0],
                                location[1] - ScreenUtil.convertDIP2PX(170));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Adds one map per tag image under the key "image", which SimpleAdapter binds to
     * tiezhi_item_imageview. Grid positions therefore equal indices in tiezhiImagesTag, and the
     * grid click uses them to index tiezhiImages.
     */
    private ListAdapter getTiezhiAdapter() {
        // 帖子GridView数据源
        List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

        for (int i = 0; i < ModleData.tiezhiImagesTag.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("image", ModleData.tiezhiImagesTag[i]);
            data.add(map);
        }
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, data,
                R.layout.tiezhi_popup_item, new String[]{"image"},
                new int[]{R.id.tiezhi_item_imageview});
        return simpleAdapter;
    }

    private void typeItemClickListener() {
        titlePopup.setItemOnClickListener(new OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem subjectItem, int position) {
                // brushType takes a value from brushTypesValues and is then used as the row index
                // into the color and thickness tables. Switching type resets color and thickness
                // to the first entry of the new row, which keeps later picks from those popups,
                // built from the same row, in range.
                brushType = ModleData.brushTypesValues[position];
                brushtypeButton
                        .setImageResource(ModleData.brushTypesDrawable[position]);
                brushColor = ModleData.brushColorsValues[brushType][0];
                brushcolourButton
                        .setImageResource(ModleData.brushColorsDrawable[brushType][0]);
                brushThickness = ModleData.brushThicknessValues[brushType][0];
                brushwidthButton
                        .setImageResource(ModleData.brushThicknessDrawable[brushType][0]);
            }
        });
    }

    private void thickItemClickListener() {
        titlePopup.setItemOnClickListener(new OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem subjectItem, int position) {
                // position indexes row brushType, the same row onClick built this popup from.
                brushThickness = ModleData.brushThicknessValues[brushType][position];
                brushwidthButton
                        .setImageResource(ModleData.brushThicknessDrawable[brushType][position]);
            }
        });
    }

    private void colorItemClickListener() {
        titlePopup.setItemOnClickListener(new OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem subjectItem, int position) {
                brushColor = ModleData.brushColorsValues[brushType][position];
                brushcolourButton
                        .setImageResource(ModleData.brushColorsDrawable[brushType][position]);
            }
        });
    }

    /*
     * 初始化PopupWindow.
     */
    private void initTitlepopup(TitlePopup titlePopup, Integer[] settings) {
        // Clears items left over from an earlier build. Each item shows the icon settings[i]; only
        // brush types also show a title, their name.
        titlePopup.cleanAction();
        titlePopup.setListSelector(R.drawable.shaizi_brushcolor_bg);
        for (int i = 0; i < settings.length; i++) {
            ActionItem actionItem = new ActionItem(mContext, "", settings[i].intValue());
            actionItem.setmTitle("");
            // The == compares array identity, so titles appear only when the brushTypesDrawable
            // array itself is passed, as the brush-type button does.
            if (settings == ModleData.brushTypesDrawable) actionItem.setmTitle(getString(ModleData.brushTypesNames[i]));
            Drawable mbg = getResources().getDrawable(
                    R.drawable.shaizi_brushcolor_bg);
            actionItem.setmBackgroudDrawable(mbg);
            titlePopup.addAction(actionItem);
        }
    }

    /**
     * A single listener serves the back area, the four setting buttons, the next button and every
     * template thumbnail, and dispatches on the view id.
     */
    private OnClickListener mListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.head_left_layout:
                    CreateCopyBookActivity.this.finish();
                    break;
                case R.id.create_selbg_button: // 选取bg类型

                    // A new TitlePopup is built on each click, so items and listeners from an
                    // earlier popup do not carry over. The vertical offset scales with the item
                    // count, e.g. 3 entries give 52 × 3 = 156 dp.
                    titlePopup = new TitlePopup(mContext);
                    String[] types = mContext.getResources().getStringArray(
                            R.array.createbgpopup);
                    titlePopup.setBackgroundDrawable(mContext.getResources()
                            .getDrawable(R.drawable.font_item_bg));
                    titlePopup.setItemTextColor(mContext.getResources().getColor(
                            R.color.black));
                    for (int i = 0; i < types.length; i++) {
                        ActionItem actionItem = new ActionItem(mContext, types[i],
                                null);
                        actionItem.setType(i);
                        actionItem.setmTitle(types[i]);
                        titlePopup.addAction(actionItem);
                    }
                    titlePopup.showPopUp(v, ScreenUtil.convertDIP2PX(xOff),
                            ScreenUtil.convertDIP2PX(yOff) * (types.length));

                    popupItemClickListener(v.getId());
                    break;
                case R.id.create_brushtype: // 选取笔尖型号类型
                    // Brush popups are 70 dp wide, with a transparent background and no divider.
                    titlePopup = new TitlePopup(mContext,
                            ScreenUtil.convertDIP2PX(70),
                            LayoutParams.WRAP_CONTENT);
                    ColorDrawable colorDrawable = new ColorDrawable(
                            Color.argb(0, 0, 0, 0));
                    titlePopup.setBackgroundDrawable(colorDrawable);
                    titlePopup.setDivider(null);
                    titlePopup
                            .setLeftDrawableBg(R.drawable.shaizi_brushtype_bg);
                    initTitlepopup(titlePopup,
                            ModleData.brushTypesDrawable);
                    titlePopup.showPopUp(v, ScreenUtil.convertDIP2PX(0),
                            ScreenUtil.convertDIP2PX(yOff)
                                    * (ModleData.brushTypesDrawable.length));
                    popupItemClickListener(v.getId());
                    break;
                case R.id.create_brushwidth: // 笔粗细
                    titlePopup = new TitlePopup(mContext,
                            ScreenUtil.convertDIP2PX(70),
                            LayoutParams.WRAP_CONTENT);
                    ColorDrawable mWidthColorDrawable = new ColorDrawable(
                            Color.argb(0, 0, 0, 0));
                    titlePopup.setBackgroundDrawable(mWidthColorDrawable);
                    titlePopup.setDivider(null);
                    titlePopup
                            .setLeftDrawableBg(R.drawable.shaizi_brushtype_bg);
                    // Thickness and color lists are read from row brushType, so they always match
                    // the brush type currently chosen.
                    initTitlepopup(
                            titlePopup,
                            ModleData.brushThicknessDrawable[brushType]);
                    titlePopup.showPopUp(
                            v,
                            ScreenUtil.convertDIP2PX(xOff),
                            ScreenUtil.convertDIP2PX(yOff)
                                    * (ModleData.brushThicknessDrawable[brushType].length));
                    popupItemClickListener(v.getId());
                    break;
                case R.id.create_brushcolor: // 笔颜色
                    titlePopup = new TitlePopup(mContext,
                            ScreenUtil.convertDIP2PX(70),
                            LayoutParams.WRAP_CONTENT);
                    ColorDrawable mColorDrawable = new ColorDrawable(
                            Color.argb(0, 0, 0, 0));
                    titlePopup.setBackgroundDrawable(mColorDrawable);
                    titlePopup.setDivider(null);
                    titlePopup
                            .setLeftDrawableBg(R.drawable.shaizi_brushtype_bg);
                    initTitlepopup(titlePopup,
                            ModleData.brushColorsDrawable[brushType]);
                    titlePopup.showPopUp(v, ScreenUtil.convertDIP2PX(xOff),
                            ScreenUtil.convertDIP2PX(yOff)
                                    * (ModleData.brushColorsDrawable[brushType].length));
                    popupItemClickListener(v.getId());
                    break;
                case R.id.create_next_view:

                    // 如果没有选择 排版 类型 则不进行下一步
                    if (mSPosition == -1) {
                        ToastUtil.showToast(mContext, "请选择排版类型",
                                ToastUtil.LENGTH_SHORT);
                        break;
                    }

                    // 保存背景贴纸图片
                    Bitmap tiezhiBg = ((BitmapDrawable) showImageView.getBackground()).getBitmap();
                    if (tiezhiBg != null && !tiezhiBg.isRecycled()) {
                        try {
                            Matrix matrix = new Matrix();
                            // The bitmap is scaled to 640 px wide while keeping its aspect ratio.
                            // For example, a 320×320 crop gives a scale of 2.0 and a 640×640
                            // result, and a 1280×960 image gives 0.5 and 640×480. Any failure is
                            // only printed, and the next screen still starts.
                            float scale = 640f / ((float) tiezhiBg.getWidth());
                            // 按640宽度等比例缩放图片
                            matrix.postScale(scale, scale);
                            Bitmap tempBitmap = Bitmap.createBitmap(tiezhiBg,
                                    0, 0, tiezhiBg.getWidth(), tiezhiBg.getHeight(), matrix, true);
                            BitmapUtils.saveBitmapToFile(tempBitmap, FontConstants.FILE_PATH_IMG_TEMP_TIEZHI);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 包对象用来传值
                    Bundle bkage = new Bundle();
                    // create is never changed in this class, so "type" is always sent as 0.
                    bkage.putInt("type", create);
                    bkage.putInt("subject_id", mSubjectId);
                    bkage.putInt("modle_position", mSPosition);
                    bkage.putInt("brush_tpye", brushType);
                    bkage.putInt("brush_thickness", brushThickness);
                    bkage.putInt("brush_color", brushColor);
                    bkage.putInt("layout_type", layout_type);
                    bkage.putInt("tiezhi_position", tiezhiCurrentPosition);
                    // 创建意图对象
                    Intent intent2writing = new Intent(mContext
                            , WritingActivity.class);
                    // 把包对象加入意图对象
                    intent2writing.putExtras(bkage);
                    // 启动意图对象
                    startActivity(intent2writing);
                    break;
                case HINT_GALLERY_ITEM_ID:
                    // The tag is the Integer set by insertImage, so parsing its string gives the
                    // template index.
                    int positon = Integer.parseInt(v.getTag().toString());
                    mSPosition = positon;
                    showImageView.setImageResource(ModleData.layoutType_Drawable[mSubjectId - 1][mSPosition][1]);
                    layout_type = ModleData.layoutType_Drawable[mSubjectId - 1][mSPosition][0];
                    v.setBackgroundResource(R.drawable.create_modle_press);
                    // The reference check matches because lastModleTag holds the tag object taken
                    // from a thumbnail. Tapping the already highlighted thumbnail leaves its
                    // highlight in place.
                    if (lastModleTag != null && v.getTag() != lastModleTag) {
                        View tagView = selmodleHSV.findViewWithTag(lastModleTag);
                        tagView.setBackgroundResource(R.drawable.create_modle_bg);
                    }
                    lastModleTag = v.getTag();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_CANCELED is ignored; any other result code is handled.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_CODE_PHOTO_CAPTURE: // 照相
                    Debug.e(TAG, "on activity result capture");

                    // 去剪切视窗
                    if (cameraUri != null) {
                        // Crops the photo at cameraUri to a square 320×320 JPEG at imageUri, which
                        // was set when the camera item was chosen. The gallery code routes this
                        // result into the branch that reads imageUri.
                        Intent cropCamera = new Intent("com.android.camera.action.CROP");
                        cropCamera.setDataAndType(cameraUri, "image/*");
                        cropCamera.putExtra("crop", "true");
                        cropCamera.putExtra("aspectX", 1); // 截取框为正方形
                        cropCamera.putExtra("aspectY", 1); // 宽高比例
                        cropCamera.putExtra("outputX", 320); // 保存图片的宽高
                        cropCamera.putExtra("outputY", 320);
                        cropCamera.putExtra("return-data", false);
                        cropCamera.putExtra("scale", true);
                        cropCamera.putExtra("scaleUpIfNeeded", true);
                        cropCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        cropCamera.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                        cropCamera.putExtra("noFaceDetection", true);
                        startActivityForResult(cropCamera, REQUEST_CODE_PHOTO_GALLERY);
                    }

                    break;
                case REQUEST_CODE_PHOTO_GALLERY: // 相册

                    // With no result intent the background falls back to the first sticker.
                    // Otherwise the image is read from imageUri, because both crop requests ask
                    // for a file instead of returned data.
                    if (data == null) {
                        tiezhiCurrentPosition = 0; // 默认使用第一张帖子
                        selbgButton.setImageResource(ModleData.tiezhiImages[tiezhiCurrentPosition]);
                        showImageView.setBackgroundResource(ModleData.tiezhiImages[tiezhiCurrentPosition]);
                    } else {
                        if (imageUri != null) {
                            Bitmap bitmap = decodeUriAsBitmap(imageUri);
                            selbgButton.setImageBitmap(bitmap);
                            showImageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        }
                    }
                    break;
                case REQUEST_CODE_PHOTO_CUT:
                    // This branch only logs. startPhotoZoom is the only caller that uses this
                    // code.
                    Debug.e(TAG, "on activity result REQUEST_CODE_PHOTO_CUT");
                    break;
            }
        }
    }

    // 解析Uri路径，返回图片
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Requests a square 320×320 crop with return-data true, so the bitmap comes back in the result
     * intent instead of a file.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 截取框为正方形
        intent.putExtra("aspectY", 1); // 宽高比例
        intent.putExtra("outputX", 320); // 保存图片的宽高
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CODE_PHOTO_CUT);
    }

    private Uri getTempUri() {
        // Stores the Uri in tempPhotoUri as well as returning it.
        tempPhotoUri = Uri.fromFile(getTempFile());
        return tempPhotoUri;
    }

    private File getTempFile() {
        // Builds the path from the SD path, the current user's path, a fixed folder segment and
        // bg.jpg. It then creates the parent folders and an empty file; an IOException is ignored
        // and the File is returned either way.
        File sdir = new File(Tools.getSDPath() + "/"
                + CurrentUserInfoContainer.getInstance().getPath() + "/" + -100
                + "/" + "bg" + ".jpg");
        try {
            if (!sdir.getParentFile().exists()) {
                sdir.getParentFile().mkdirs();
            }
            sdir.createNewFile();
        } catch (IOException e) {
        }

        return sdir;
    }

}
