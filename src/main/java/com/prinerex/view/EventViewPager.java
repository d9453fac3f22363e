/*
 * Shows tappable banners as an endlessly looping pager under two shortcut buttons, with one dot
 * per banner marking the current page. showViews takes a banner list and compares it with the
 * views already shown, using their tags. It then builds either a one-page adapter or an endless
 * two-row adapter, loads each image through the shared ImageLoader, and starts a handler that
 * advances one page every five seconds. Page changes, window attach and window detach restart or
 * stop that timer. dispatchTouchEvent decides for each gesture whether a horizontal swipe belongs
 * to the pager or a vertical one to the scrolling parent, and tapping a page opens a screen chosen
 * by the banner's type.
 */
package com.prinerex.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.BannerItem;
import com.prinerex.bean.Banners;
import com.prinerex.function.bookgroup.BookGroupDetailActivity;
import com.prinerex.function.copybook.DetailsBookActivity;
import com.prinerex.function.events.EventInfoActivity;
import com.prinerex.function.index.IndexActivity;
import com.prinerex.function.persionalmain.PersonalSecondListActivity;
import com.prinerex.htmlshow.HtmlShowActivty;
import com.prinerex.personalfont.PersonalFontLibDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class EventViewPager extends LinearLayout {
    private Context mContext;
    private View mMainView;
    private CompatViewPagerBanner mViewPager;

    /**
     * Set only while two or more banners are shown. showViews nulls it in the single-banner case,
     * and onAttachedToWindow checks it to decide whether auto-scrolling should resume.
     */
    private ViewpagerAdapter mAdapter;
    /**
     * Adapter for the one-banner case, kept so that a later call with the same single banner can
     * return early.
     */
    private MyViewPagerAdapter mAdapterSingle;

    /**
     * One dot per banner, in the same order as the banner list; onPageSelected maps the page
     * position onto this array.
     */
    private ImageView[] mImgTags;
    /**
     * Number of banners in the last list passed to showViews; the endless adapter divides page
     * positions by it.
     */
    private int mEventCount;

    private static final int MSG_NEXT_PAGE = 0x101;
    /**
     * Created lazily on the first non-empty showViews call, so onAttachedToWindow and
     * onDetachedFromWindow check it for null.
     */
    private Handler mHandler;
    private LinearLayout mLayoutTagImgs;
    /**
     * Position of the last ACTION_DOWN, the origin from which dispatchTouchEvent measures drag
     * distance.
     */
    private float mStartX;
    private float mStartY;
    /**
     * True once the current gesture has been judged horizontal; reset on each ACTION_DOWN.
     */
    private boolean mIsGet;
    /**
     * Banner height in pixels computed in initViews; it stays 0 when the screen width is not known
     * yet.
     */
    private int mHeight = 0;
    /**
     * Pixel thresholds for judging a gesture's direction: the judgement is made once the drag
     * passes Min_Distance on some axis, and only while neither axis has passed Max_Distance.
     */
    private int Min_Distance = 10;
    private int Max_Distance = 30;

    public EventViewPager(Context context) {
        super(context);
        this.mContext = context;
        initViews();
    }

    public EventViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews();
    }

    /**
     * Inflates the layout without a root and then adds it to this layout, so its layout params
     * come from addView rather than the XML root. Both header click handlers cast the context to
     * IndexActivity; in any other host the cast throws and is caught, so the tap does nothing.
     */
    private void initViews() {
        mMainView = LayoutInflater.from(mContext).inflate(R.layout.view_events, null);
        mViewPager = (CompatViewPagerBanner) mMainView.findViewById(R.id.viewpager_events);
        mLayoutTagImgs = (LinearLayout) mMainView.findViewById(R.id.layout_events_tag);

        mMainView.findViewById(R.id.layout_events_toplist).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((IndexActivity) mContext).jumpHotList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mMainView.findViewById(R.id.layout_events_bookgroup).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((IndexActivity) mContext).jumpBookgroup();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Sizes the pager to the full screen width at a 640 by 278 aspect ratio. On a
        // 1080-pixel-wide screen the height is 1080 * 278 / 640 = 469 after integer division. If
        // the width is 0, the XML size is kept.
        if (FontApplication.getInstance().getWidth() > 0) {

            //640X278
            mHeight = FontApplication.getInstance().getWidth() * 278 / 640;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FontApplication.getInstance().getWidth(), mHeight);
            AppLog.debug("", "img w=" + FontApplication.getInstance().getWidth() + "   height=" + mHeight);
            mViewPager.setLayoutParams(params);

        }

        addView(mMainView);
    }

    /**
     * 设置广告数据
     */
    public void showViews(Banners events) {
        // A null holder, a null list or an empty list hides the whole view instead of showing an
        // empty pager.
        if (null != events && null != events.banners && events.banners.size() > 0) {
            setVisibility(View.VISIBLE);

            // Pending auto-advance messages are dropped before rebuilding, so the previous list's
            // timer cannot move the new pager. The handler is built on the calling thread's
            // looper, so this must run on a thread that has one, such as the UI thread.
            if (null != mHandler) {
                mHandler.removeMessages(MSG_NEXT_PAGE);
            } else {
                mHandler = new AutoScrollHandler();
            }
            mViewPager.setVisibility(View.VISIBLE);

            mEventCount = events.banners.size();
            // With one banner there are no dots and no looping: a plain one-page adapter is used
            // and no auto-advance is scheduled.
            if (mEventCount <= 1) {
                mLayoutTagImgs.removeAllViews();
                final BannerItem banner = events.banners.get(0);
                if (null != mAdapterSingle) {
                    List<View> shownViews = mAdapterSingle.getContent();
                    if (null != shownViews && shownViews.size() == 1) {
                        // The tag is the string concatenation of pic_url, detail_id and type, so a
                        // match means the same banner is already on screen and nothing is rebuilt.
                        if ((shownViews.get(0).getTag() + "").equals(banner.pic_url + banner.detail_id + banner.type)) {
                            AppLog.debug("", "+++++=====+++++=====无需更新UI");
                            return;
                        }
                    }
                }

                List<View> views = new ArrayList<>();

                View view = LayoutInflater.from(mContext).inflate(R.layout.view_event, null);
                view.setTag(banner.pic_url + banner.detail_id + banner.type);
                final ImageView imageView = (ImageView) view.findViewById(R.id.img_event_show);

                if (FontApplication.getInstance().getWidth() > 0) {
                    //640X278
                    final int height = FontApplication.getInstance().getWidth() * 278 / 640;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FontApplication.getInstance().getWidth(), height);
                    AppLog.debug("", "img w=" + FontApplication.getInstance().getWidth() + "   height=" + height);
                    imageView.setLayoutParams(params);
                }
                // The bitmap is fetched rather than bound to the ImageView, so the listener sets
                // it itself and can rescale it first; on failure or cancel the view stays blank.
                ImageLoader.getInstance().loadImage(banner.pic_url, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Scales the bitmap so its width equals the screen width. For example, a
                        // 640-wide image on a 1080-wide screen uses a ratio of 1.6875. The source
                        // stays as it is: the image loader keeps it in its memory cache.
                        if (FontApplication.getInstance().getWidth() > 0 && loadedImage.getWidth() != FontApplication.getInstance().getWidth()) {
                            float ratio = (float) FontApplication.getInstance().getWidth() / loadedImage.getWidth();
                            Matrix matrix = new Matrix();
                            matrix.setScale(ratio, ratio);
                            Bitmap bitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, false);
                            imageView.setImageBitmap(bitmap);
                        } else {
                            imageView.setImageBitmap(loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickBanner(banner);
                    }
                });
                views.add(view);
                // Setting mAdapter to null right after this marks single-banner mode for
                // onAttachedToWindow and for the next showViews call.
                mAdapterSingle = new MyViewPagerAdapter(views);
                mViewPager.setAdapter(mAdapterSingle);
                mAdapter = null;
                mViewPager.setCurrentItem(0);

            } else {
                mAdapterSingle = null;
                // Scheduled before the unchanged check below, so an early return for identical
                // data still restarts the five-second timer that the earlier removeMessages
                // cleared.
                mHandler.sendEmptyMessageDelayed(MSG_NEXT_PAGE, 5000);

                //校验
                boolean needUpdate = false;
                if (null != mAdapter) {
                    View[][] shownViews = mAdapter.getContent();
                    // The shown pages are reused only when the banner count matches and every cell
                    // in both rows carries the tag of the banner in its column. For example, with
                    // banners A, B, C already shown, a new list A, B, D fails at column 2 and
                    // everything is rebuilt.
                    if (null != shownViews && shownViews[0].length == events.banners.size()) {

                        for (int i = 0; i < shownViews.length; i++) {
                            if (needUpdate) break;
                            for (int j = 0; j < shownViews[i].length; j++) {
                                if (!(shownViews[i][j].getTag() + "").equals(events.banners.get(j).pic_url + events.banners.get(j).detail_id +  events.banners.get(j).type)) {
                                    needUpdate = true;
                                    AppLog.info("", "views[i][j].getTag()=" + shownViews[i][j].getTag() + "   events.actys.get(j).pic_url=" + events.banners.get(j).pic_url);
                                    break;
                                }

                            }
                        }

                        if (!needUpdate) {
                            AppLog.debug("", "+++++=====+++++=====无需更新UI");
                            return;
                        } else {
                            AppLog.debug("", "+++++=====+++++=====需更新UI");
                        }
                    } else {
                        AppLog.debug("", "校验失败");
                    }
                } else {
                    AppLog.debug("", "校验失败   null");
                }


                if (null != mLayoutTagImgs) {
                    mLayoutTagImgs.removeAllViews();
                }

                mImgTags = new ImageView[events.banners.size()];

                // Two copies of every banner page. The endless adapter picks row (position /
                // count) % 2, so the pages at position p and p + count, which show the same
                // banner, use different View objects; one View cannot be placed in the pager
                // twice.
                View[][] views = new View[2][mEventCount];

                // Computed once and shared by every image view. It is null when the screen width
                // is unknown, which leaves each image at its XML size.
                RelativeLayout.LayoutParams params = null;
                if (FontApplication.getInstance().getWidth() > 0) {

                    //640X278
                    final int height = FontApplication.getInstance().getWidth() * 278 / 640;
                    params = new RelativeLayout.LayoutParams(FontApplication.getInstance().getWidth(), height);
                    AppLog.debug("", "img w=" + FontApplication.getInstance().getWidth() + "   height=" + height);

                }

                //设置图片
                for (int j = 0; j < views.length; j++) {
                    for (int i = 0; i < views[j].length; i++) {

                        // Column i always holds banner i in both rows, which the unchanged check
                        // above relies on.
                        final BannerItem banner = events.banners.get(i);

                        View view = LayoutInflater.from(mContext).inflate(R.layout.view_event, null);
                        view.setTag(banner.pic_url + banner.detail_id + banner.type);
                        final ImageView imageView = (ImageView) view.findViewById(R.id.img_event_show);
                        if (null != params) {
                            imageView.setLayoutParams(params);
                        }
                        TextView textIntro = (TextView) view.findViewById(R.id.text_event_show_intro);

                        ImageLoader.getInstance().loadImage(banner.pic_url, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // Same width-fit scaling as in the single-banner path above.
                                if (FontApplication.getInstance().getWidth() > 0 && loadedImage.getWidth() != FontApplication.getInstance().getWidth()) {
                                    float ratio = (float) FontApplication.getInstance().getWidth() / loadedImage.getWidth();
                                    Matrix matrix = new Matrix();
                                    matrix.setScale(ratio, ratio);
                                    Bitmap bitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, false);
                                    imageView.setImageBitmap(bitmap);
                                } else {
                                    imageView.setImageBitmap(loadedImage);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onClickBanner(banner);
                            }
                        });
                        views[j][i] = view;
                        AppLog.info("", "add ============================== i=" + j + "   j=" + i);
                    }
                }

                // Dots are 15 by 15 pixels with 5-pixel side margins. The first dot starts
                // selected because the pager starts on a multiple of the count, which maps to
                // banner 0.
                for (int i = 0; i < mEventCount; i++) {
                    LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(15, 15);
                    dotParams.setMargins(5, 0, 5, 0);
                    mImgTags[i] = new ImageView(mContext);
                    mImgTags[i].setLayoutParams(dotParams);

                    // 默认选中第一张图片
                    mImgTags[i].setImageResource(i == 0 ? R.drawable.ic_point_event_p : R.drawable.ic_point_event_n);
                    if (i != 0) {
                        mImgTags[i].setPadding(0, 0, 0, 0);
                    }
                    mLayoutTagImgs.addView(mImgTags[i]);
                }


                // The old pages are detached from the pager before the old adapter drops its view
                // references in recycle.
                mViewPager.removeAllViews();
                if (null != mAdapter) {
                    mAdapter.recycle();
                    mAdapter = null;
                }
                mAdapter = new ViewpagerAdapter(views);
                mViewPager.setAdapter(mAdapter);
                mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Positions run far past the banner count, so the remainder picks the dot:
                        // with 3 banners, position 301 lights dot 1.
                        if (mEventCount > 1) {
                            position = position % (mEventCount);

                        /** 设置底部小点选中状态 */
                            mImgTags[position].setImageResource(R.drawable.ic_point_event_p);
                            for (int i = 0; i < mImgTags.length; i++) {
                                if (i != position) {
                                    mImgTags[i].setImageResource(R.drawable.ic_point_event_n);
                                    mImgTags[i].setPadding(0, 0, 0, 0);
                                } else {
                                    mImgTags[i].setPadding(0, 0, 0, 0);
                                }
                            }
                            // A manual swipe and an automatic step both restart the five-second
                            // countdown, so the next auto-advance comes five seconds after the
                            // latest page change.
                            mHandler.removeMessages(MSG_NEXT_PAGE);
                            mHandler.sendEmptyMessageDelayed(MSG_NEXT_PAGE, 5000);
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

                try {
                    // Starting at count * 100 leaves about a hundred loops to the left for
                    // backward swipes and lands on banner 0. With 4 banners the start position is
                    // 400, which gives row (400 / 4) % 2 = 0 and column 0.
                    mViewPager.setCurrentItem(mEventCount * 100);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            AppLog.debug("", "event is null");
            setVisibility(View.GONE);
        }
    }

    /**
     * Routes by banner type: 1 opens EventInfoActivity, 2 HtmlShowActivty, 3
     * PersonalSecondListActivity, 4 DetailsBookActivity, 5 PersonalFontLibDetailActivity and 6
     * BookGroupDetailActivity; any other type does nothing. For every type except 2, detail_id
     * must parse as an integer id. A parse failure, or a failed cast of mContext to Activity where
     * one is made, is caught and printed, so the tap is ignored.
     */
    private void onClickBanner(BannerItem bannerItem) {
        switch (bannerItem.type) {
            case 1:
                try {
                    Intent intent = new Intent(mContext, EventInfoActivity.class);
                    intent.putExtra("eventId", Integer.parseInt(bannerItem.detail_id));
                    ((Activity) mContext).startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    // Type 2 passes detail_id unparsed as the page URL, together with pic_url as
                    // the image.
                    Intent intent = new Intent(mContext, HtmlShowActivty.class);
                    intent.putExtra("title", "");
                    intent.putExtra("img_url", bannerItem.pic_url);
                    intent.putExtra("url", bannerItem.detail_id);
                    ((Activity) mContext).startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    Intent intent = new Intent(mContext, PersonalSecondListActivity.class);
                    intent.putExtra("account_id", Integer.parseInt(bannerItem.detail_id));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    // 书籍banner
                    Intent intent = new Intent(mContext, DetailsBookActivity.class);
                    intent.putExtra("book_id", Integer.parseInt(bannerItem.detail_id));
                    intent.putExtra("book_name", "");
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    Intent intent = new Intent(mContext, PersonalFontLibDetailActivity.class);
                    intent.putExtra("font_id", Integer.parseInt(bannerItem.detail_id));
                    intent.putExtra("font_name", "");
                    intent.putExtra("fontname_pic_url", "");
                    ((Activity) mContext).startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                try {
                    Intent intent = new Intent(mContext, BookGroupDetailActivity.class);
                    intent.putExtra("bookgroup_id", Integer.parseInt(bannerItem.detail_id));
                    ((Activity) mContext).startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Resumes auto-advance after reattachment only in multi-banner mode. onDetachedFromWindow
     * removed the pending message, so without this the carousel would stay still after the view
     * comes back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != mHandler && null != mAdapter && mEventCount > 1) {
            mHandler.removeMessages(MSG_NEXT_PAGE);
            mHandler.sendEmptyMessageDelayed(MSG_NEXT_PAGE, 5000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the pending auto-advance so the handler does not keep moving a pager that is off
        // screen.
        if (null != mHandler) {
            mHandler.removeMessages(MSG_NEXT_PAGE);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppLog.debug("", "ev.y=" + ev.getY() + "   height=" + mHeight);
        // When a gesture has not been claimed as horizontal and a non-down event lies below the
        // first mHeight pixels of this view, the parent is allowed to intercept again and the
        // direction logic is skipped. If mHeight stayed 0, every non-down event with a positive y
        // takes this path.
        if (ev.getAction() != MotionEvent.ACTION_DOWN && !mIsGet && ev.getY() - mHeight > 0) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            onTouchEvent(ev);
            return super.dispatchTouchEvent(ev);
        }

        if (null != mViewPager && null != mViewPager.getAdapter()) {
            // Both branches run the same steps whatever the page count. Each event first forbids
            // the parent to intercept, and ACTION_DOWN records the start point and clears mIsGet.
            if (mViewPager.getAdapter().getCount() <= 1) {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartX = ev.getX();
                    mStartY = ev.getY();
                    mIsGet = false;
                } else {
                    float x = Math.abs(ev.getX() - mStartX);
                    float y = Math.abs(ev.getY() - mStartY);

                    // The direction is judged only while the drag is past 10 pixels on some axis
                    // and within 30 on both. A drag of dx 20, dy 5 claims the gesture for the
                    // pager; dx 5, dy 15 hands it back to the parent unless it was already
                    // claimed. Once either axis passes 30 with no decision made, the parent stays
                    // blocked by the call above.
                    if (x - Min_Distance > 0 || y - Min_Distance > 0) {
                        if (!(x - Max_Distance > 0 || y - Max_Distance > 0)) {
                            if (x - y > 0) {
                                if (getParent() != null) {
                                    getParent().requestDisallowInterceptTouchEvent(true);
                                }
                                mIsGet = true;
                            } else {
                                if (!mIsGet) {
                                    if (getParent() != null) {
                                        getParent().requestDisallowInterceptTouchEvent(false);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                //设置父滑动事件不拦截子View的滑动事件
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartX = ev.getX();
                    mStartY = ev.getY();
                    mIsGet = false;
                } else {
                    float x = Math.abs(ev.getX() - mStartX);
                    float y = Math.abs(ev.getY() - mStartY);

                    // Same thresholds and outcomes as in the branch above.
                    if (x - Min_Distance > 0 || y - Min_Distance > 0) {
                        if (!(x - Max_Distance > 0 || y - Max_Distance > 0)) {
                            if (x - y > 0) {
                                if (getParent() != null) {
                                    getParent().requestDisallowInterceptTouchEvent(true);
                                }
                                mIsGet = true;
                            } else {
                                if (!mIsGet) {
                                    if (getParent() != null) {
                                        getParent().requestDisallowInterceptTouchEvent(false);
                                    }
                                }
                            }
                        }
                    }
                }
            }


        }

        // onTouchEvent is called directly for every event before the normal dispatch to children.
        onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 自定义ViewPager适配器
     */
    class ViewpagerAdapter extends PagerAdapter {
        /**
         * Two rows of page views: the row index picks the copy and the column index picks the
         * banner.
         */
        private View[][] mListViews;

        /**
         * 构造函数
         *
         * @param mListViews
         */
        public ViewpagerAdapter(View[][] mListViews) {
            this.mListViews = mListViews;
        }

        /**
         * Used by showViews to compare the shown tags with a new banner list.
         */
        public View[][] getContent() {
            return mListViews;
        }

        /**
         * Clears every cell and then the array itself; afterwards instantiateItem returns null and
         * destroyItem does nothing.
         */
        public void recycle() {
            if (mListViews != null) {
                for (int i = 0; i < mListViews.length; i++) {
                    for (int j = 0; j < mListViews[i].length; j++) {
                        mListViews[i][j] = null;
                    }
                }
            }
            mListViews = null;
        }


        /**
         * Removes the same cell that instantiateItem added for this position, using the same row
         * and column arithmetic.
         */
        @Override
        public void destroyItem(View container, int position, Object object) // 销毁一个页卡
        {
            if (mListViews != null) {
                if (mEventCount == 1) {
                    ((ViewPager) container).removeView(mListViews[(position / mEventCount) % 2][0]);
                } else {
                    ((ViewPager) container).removeView(mListViews[(position / mEventCount) % 2][position % mEventCount]);
                }

            }

        }


        /**
         * Maps an unbounded position onto a cell: with 3 banners, position 7 gives row (7 / 3) % 2
         * = 0 and column 7 % 3 = 1. Pages are added at index 0 of the container, and the View
         * itself is returned as the key that isViewFromObject compares by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) // 创建一个页卡
        {
            if (mListViews == null) {
                return null;
            } else if (mEventCount == 1) {
                return mListViews[(position / mEventCount) % 2][0];
            } else {
                ((ViewPager) container).addView(mListViews[(position / mEventCount) % 2][position % mEventCount], 0);
                return mListViews[(position / mEventCount) % 2][position % mEventCount];
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Reports Integer.MAX_VALUE pages so the pager can be swiped almost without end in either
         * direction from the middle start.
         */
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }


    }

    /**
     * Plain adapter over a fixed list of views, used in the single-banner case; showViews also
     * reads its list back to skip rebuilding an unchanged banner.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public List<View> getContent() {
            return mListViews;
        }

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        /**
         * Removes the view at this position, matching the one instantiateItem added.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) // 销毁一个页卡
        {
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) // 创建一个页卡
        {
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }
    }

    /**
     * 自动无限轮播banner图handler
     *
     */

    private class AutoScrollHandler extends Handler {

        /**
         * Advances one page every five seconds. If IndexActivity reports a finger on the screen,
         * it checks again after one second instead of moving the pager under the user. If the
         * context is not an IndexActivity, the cast throws and the catch advances anyway on the
         * five-second cycle.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_NEXT_PAGE:
                    // Clears any other queued MSG_NEXT_PAGE before this handler schedules the next
                    // one.
                    mHandler.removeMessages(MSG_NEXT_PAGE);

                /** 指定下一页*/
                    try {
                        if (!((IndexActivity) mContext).isTouchingDown()) {//手指未触摸屏幕时跳转
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                            mHandler.sendEmptyMessageDelayed(MSG_NEXT_PAGE, 5000);
                        } else {
                            mHandler.sendEmptyMessageDelayed(MSG_NEXT_PAGE, 1000);
                            AppLog.warn("", "手指正在触摸屏幕，不自动跳转banner，等待1秒");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                        mHandler.sendEmptyMessageDelayed(MSG_NEXT_PAGE, 5000);
                    }


                    break;
            }
        }
    }
}
