/*
 * Renders a mixed list of text, link and emoji-image models as one positioned element per
 * character or image, instead of using the normal TextView layout. setText(List) builds mList,
 * onMeasure flows the elements into lines and stores each x and y, onDraw paints them, and
 * onTouchEvent hit-tests them to open links. Images load on a worker thread into mImageMap and
 * trigger a redraw. When mList is empty, measuring and drawing fall back to AppCompatTextView, and
 * setText(List) relies on this when every model is plain text.
 */
package com.prinerex.common.widget.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.prinerex.common.http.model.resp.ModelOpenClassReLookList;
import com.prinerex.web.WebViewActivity;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeChatTextView extends AppCompatTextView {
    private        Paint                    linePaint;
    private        Paint                    clickedPaint;
    private        Paint                    debugPaint;
    /**
     * Half the sum of the font's top and bottom, which is the glyph box's centre measured from the
     * baseline; onDraw subtracts it to centre text in each element.
     */
    private        int                      baseline;
    /**
     * Loaded drawables keyed by the URL without its query, so images that differ only in
     * parameters share one entry.
     */
    private        HashMap<String, Drawable> mImageMap;
    /**
     * Elements in reading order; an empty list means plain TextView mode.
     */
    private        ArrayList<TextElement>   mList;
    /**
     * Pool of old elements that getItem() reuses.
     */
    private        ArrayList<TextElement>   cacheList;
    /**
     * Image keys already requested, so each one is downloaded only once until the next setText.
     */
    private        ArrayList<String>        preloadList;
    /**
     * The link run pressed on ACTION_DOWN, kept until the finger lifts or the gesture is
     * cancelled.
     */
    private        List<TextElement>        clickedItem;
    private static final boolean            deBug = false;

    /**
     * A char never exceeds 0xFFFF, so the last range cannot match a char argument. True comes from
     * surrogate halves (0xD800 to 0xDFFF), 0xFFFE, 0xFFFF and the control codes the list leaves
     * out. setText uses this to pair the two halves of a supplementary character such as an emoji.
     */
    private boolean isEmojiCharacter(int codePoint) {
        return !(codePoint == 0x0) &&
                !(codePoint == 0x9) &&
                !(codePoint == 0xA) &&
                !(codePoint == 0xD) &&
                !((codePoint >= 0x20) && (codePoint <= 0xD7FF)) &&
                !((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) &&
                !((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    public WeChatTextView(Context context) {
        super(context);
        init();
    }

    public WeChatTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeChatTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mList = new ArrayList<>();
        mImageMap = new HashMap<>();
        cacheList = new ArrayList<>();
        preloadList = new ArrayList<>();

        Paint.FontMetricsInt metricsInt = getPaint().getFontMetricsInt();
        baseline = (metricsInt.bottom + metricsInt.top) / 2;

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.BLUE);
        linePaint.setTextSize(getTextSize());
        linePaint.setStyle(Paint.Style.FILL);

        clickedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Translucent fill drawn behind a pressed link.
        clickedPaint.setColor(0x440000FF);
        clickedPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mList.isEmpty()) super.onDraw(canvas);
        else {
            if (getBackground() != null) {
                Drawable background = getBackground();
                background.setBounds(0, 0, getWidth(), getHeight());
                background.draw(canvas);
            }
            for (TextElement item : mList) {
                switch (item.type) {
                    case 0://文本
                        // Drawing at the element's vertical centre minus baseline centres the
                        // glyphs within the element's height.
                        canvas.drawText(item.text, item.x, item.y + item.height * 0.5f - baseline, getPaint());
                        break;
                    case 1://链接
                        if (item.clicked) {
                            canvas.drawRect(item.x, item.y, item.x + item.width, item.y + item.height, clickedPaint);
                        }
                        canvas.drawText(item.text, item.x, item.y + item.height * 0.5f - baseline, linePaint);
                        // Underline: a 2-pixel bar along the element's bottom edge in the link
                        // color.
                        canvas.drawRect(item.x, item.y + item.height - 2, item.x + item.width, item.y + item.height, linePaint);
                        break;
                    case 2://图片
                        Drawable drawable = mImageMap.get(item.imageUrl);
                        // Until its download finishes, an image leaves blank space; downloadImage
                        // calls postInvalidate to paint it.
                        if (drawable != null) {
                            drawable.setBounds((int) item.x, (int) item.y, (int) (item.x + item.width), (int) (item.y + item.height));
                            drawable.draw(canvas);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Flow layout: elements go left to right and wrap when the next one is wider than the room
        // left or is a newline element. Example: with an inner width of 280 and elements 100 wide,
        // the first two sit at x = pad and pad + 100, which leaves 80, so the third wraps to x =
        // pad.
        if (!mList.isEmpty()) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            float lineSpacingExtra = getLineSpacingExtra();
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();
            int paddingRight = getPaddingRight();
            int paddingBottom = getPaddingBottom();

            float x = paddingLeft;
            float y = paddingTop;
            float maxWidth = 0;
            float maxHeight = 0;
            float leftWidth = width - paddingLeft - paddingRight;

            int size = mList.size();
            for (int i = 0; i < size; i++) {
                TextElement item = mList.get(i);
                if (leftWidth < item.width || "\n".equals(item.text)) {
                    x = paddingLeft;
                    // The new line is lowered by this element's own height plus the line spacing
                    // extra.
                    y = y + item.height + lineSpacingExtra;
                    item.x = x;
                    item.y = y;
                    // A newline element has width 0, so it sits at the start of the line it opens.
                    x = paddingLeft + item.width;
                    leftWidth = width - paddingLeft - paddingRight - item.width;
                } else {
                    item.x = x;
                    item.y = y;
                    x += item.width;
                    leftWidth -= item.width;
                }
                maxWidth = Math.max(maxWidth, x + paddingRight);
                // Height follows the last element's bottom, not the tallest element.
                maxHeight = y + item.height + paddingBottom;
            }
            // Both sizes are forced with EXACTLY, so the content size replaces the parent's
            // constraint.
            super.onMeasure(MeasureSpec.makeMeasureSpec((int) maxWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) maxHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a hit on a link yields a run; presses elsewhere leave clickedItem null and
                // are ignored on ACTION_UP.
                clickedItem = getClickedItem(event.getX(), event.getY());
                if (clickedItem != null) {
                    for (TextElement item : clickedItem) {
                        item.clicked = true;
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (clickedItem != null) {
                    List<TextElement> upItems = getClickedItem(event.getX(), event.getY());
                    // get(0) of each run is the element directly under the finger, so the link
                    // opens only when the finger lifts on the same element it pressed.
                    if (upItems != null && upItems.get(0) == clickedItem.get(0)) onClickLink(clickedItem.get(0).url);
                    clickedItem = null;
                    resetClickedState();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clickedItem = null;
                resetClickedState();
                break;
        }
        // Returning true for every event keeps this view receiving the ACTION_UP or ACTION_CANCEL
        // that follows a down.
        return true;
    }

    /**
     * Clears every highlight, and redraws only if some element was highlighted.
     */
    private void resetClickedState() {
        boolean hasClicked = false;
        for (TextElement item : mList) {
            if (item.clicked) hasClicked = true;
            item.clicked = false;
        }
        if (hasClicked) invalidate();
    }

    /**
     * Returns null when nothing is hit or the element hit is no link. When elements overlap the
     * point, the last one in the list wins. From there it walks both ways, collecting adjacent link
     * (type 1) elements.
     */
    private List<TextElement> getClickedItem(float x, float y) {
        int size = mList.size();
        if (size <= 0) return null;
        int index = -1;
        ArrayList<TextElement> result = null;
        for (int i = 0; i < size; i++) {
            TextElement item = mList.get(i);
            if (x > item.x && x < item.x + item.height && y > item.y && y < item.y + item.height) {
                index = i;
            }
        }

        if (index >= 0 && mList.get(index).type == 1) {
            // The backward walk starts at the hit element itself, so that element becomes get(0)
            // of the result; the forward walk then appends the links after it.
            for (int i = index; i >= 0; i--) {
                TextElement item = mList.get(i);
                // The run ends only at a non-link element, so two adjacent links with different
                // URLs are gathered as one run; the URL that opens is still the hit element's.
                if (item.type == 1) {
                    if (result == null) result = new ArrayList<>();
                    result.add(item);
                } else {
                    break;
                }
            }

            for (int i = index + 1; i < size; i++) {
                TextElement item = mList.get(i);
                if (item.type == 1) {
                    if (result == null) result = new ArrayList<>();
                    result.add(item);
                } else {
                    break;
                }
            }
        }
        return result;
    }

    public void setText(List<ModelOpenClassReLookList.TextModel> textList) {
        // Old elements go to the pool before mList is cleared, so getItem can recycle them.
        cacheList.addAll(mList);
        mList.clear();
        mImageMap.clear();
        preloadList.clear();
        if (textList != null && !textList.isEmpty()) {
            boolean hasNoTextTag = false;
            for (ModelOpenClassReLookList.TextModel bean : textList) {
                // A null type also counts as non-text here, since "text".equals(null) is false.
                if (!"text".equals(bean.type)) {
                    hasNoTextTag = true;
                    break;
                }
            }

            if (hasNoTextTag) {
                float baseSize = getTextSize();
                for (ModelOpenClassReLookList.TextModel bean : textList) {
                    if (bean.type == null) continue;
                    switch (bean.type) {
                        // Unknown types fall through to the text case.
                        default:
                        case "text"://文本
                            if (TextUtils.isEmpty(bean.val)) continue;
                            char emotion = 0;
                            float[] widths = new float[bean.val.length()];
                            getPaint().getTextWidths(bean.val, widths);

                            int size = bean.val.length();
                            for (int i = 0; i < size; i++) {
                                char c = bean.val.charAt(i);
                                // The first half of a pair is held in emotion and joined with the
                                // next char into one element; that element's width is taken from
                                // widths[i - 1], the first half's slot.
                                if (isEmojiCharacter(c)) {
                                    if (emotion == 0) {
                                        emotion = c;
                                    } else {
                                        TextElement item = getItem();
                                        item.type = 0;
                                        item.width = widths[i - 1];
                                        item.height = baseSize;
                                        item.text = "" + emotion + c;
                                        mList.add(item);
                                        emotion = 0;
                                    }
                                } else {
                                    // A held char followed by a char that does not match is joined
                                    // with it and takes that char's width.
                                    if (emotion != 0) {
                                        TextElement item = getItem();
                                        item.type = 0;
                                        item.width = '\n' == c ? 0 : widths[i];
                                        item.height = baseSize;
                                        item.text = "" + emotion + c;
                                        mList.add(item);
                                        emotion = 0;
                                    } else {
                                        TextElement item = getItem();
                                        item.type = 0;
                                        // Newlines get width 0 and stay as their own "\n" element,
                                        // which onMeasure treats as a line break.
                                        item.width = '\n' == c ? 0 : widths[i];
                                        item.height = baseSize;
                                        item.text = String.valueOf(c);
                                        mList.add(item);
                                    }
                                }
                            }
                            break;
                        case "link"://链接
                            String linshText = null;
                            // The title is shown when present, otherwise the URL itself; every
                            // element of the link keeps bean.val as its target.
                            if (TextUtils.isEmpty(bean.title)) {
                                linshText = bean.val;
                            } else {
                                linshText = bean.title;
                            }
                            if (TextUtils.isEmpty(linshText)) continue;
                            emotion = 0;
                            float[] widths2 = new float[linshText.length()];
                            getPaint().getTextWidths(linshText, widths2);

                            int size2 = linshText.length();
                            for (int i = 0; i < size2; i++) {
                                char c = linshText.charAt(i);
                                if (isEmojiCharacter(c)) {
                                    if (emotion == 0) {
                                        emotion = c;
                                    } else {
                                        TextElement item = getItem();
                                        item.type = 1;
                                        item.url = bean.val;
                                        item.width = widths2[i];
                                        item.height = baseSize;
                                        item.text = "" + emotion + c;
                                        mList.add(item);
                                        emotion = 0;
                                    }
                                } else {
                                    if (emotion != 0) {
                                        TextElement item = getItem();
                                        item.type = 1;
                                        item.url = bean.val;
                                        item.width = '\n' == c ? 0 : widths2[i];
                                        item.height = baseSize;
                                        item.text = "" + emotion + c;
                                        mList.add(item);
                                        emotion = 0;
                                    } else {
                                        TextElement item = getItem();
                                        item.type = 1;
                                        item.url = bean.val;
                                        item.width = '\n' == c ? 0 : widths2[i];
                                        item.height = baseSize;
                                        item.text = String.valueOf(c);
                                        mList.add(item);
                                    }
                                }
                            }
                            break;
                        case "emoji"://图片
                            // An emoji is one square element the size of the text, and its image
                            // load starts at once.
                            TextElement item2 = getItem();
                            item2.type = 2;
                            item2.url = bean.val;
                            item2.text = null;
                            item2.imageUrl = filterOutUrlParams(item2.url);
                            item2.width = baseSize;
                            item2.height = baseSize;
                            mList.add(item2);
                            loadingImage(item2);
                            break;
                    }
                }
            } else {
                StringBuilder builder = new StringBuilder();
                for (ModelOpenClassReLookList.TextModel model : textList) {
                    builder.append(model.val);
                }
                // All models are text, so they are joined into one string and passed to the
                // TextView setter, while the now-empty mList makes drawing and measuring take the
                // TextView path.
                setText(builder);
                // Returning here skips requestLayout, since the TextView setter handles its own
                // layout.
                return;
            }
        }
        // A new layout pass is needed because element positions are assigned only in onMeasure.
        requestLayout();
        postInvalidate();
    }

    private void loadingImage(final TextElement item) {
        Drawable drawable = mImageMap.get(item.imageUrl);
        // Skipped when the drawable is already loaded or its key has already been requested.
        if (drawable == null && !preloadList.contains(item.imageUrl)) {//如果没有加载过，就去加载
            preloadList.add(item.imageUrl);
            // The download runs off the main thread, which is why downloadImage redraws with
            // postInvalidate rather than invalidate.
            QsThreadPollHelper.runOnWorkThread(() -> downloadImage(item));
        }
    }

    @NonNull
    private String filterOutUrlParams(String url) {
        // Keeps only scheme, host and path, so a query such as ?w=64 and any fragment are dropped.
        // A URL with no scheme or host gets the text "null" in their place through string
        // concatenation.
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getHost() + uri.getPath();
    }

    private void downloadImage(TextElement item) {
        Drawable drawable = QsHelper.getImageHelper().getDrawable(item.url, true);
        // A download that finishes after setText has cleared the map still stores its drawable
        // under its key.
        if (mImageMap.get(item.imageUrl) == null) {
            L.i("WeChatTextView", "loadingImage....complete then postInvalidate");
            mImageMap.put(item.imageUrl, drawable);
            postInvalidate();
        }
    }

    /**
     * Takes the oldest pooled element and resets every field, or makes a new one when the pool is
     * empty.
     */
    private TextElement getItem() {
        if (cacheList.size() > 0) {
            TextElement remove = cacheList.remove(0);
            remove.text = null;
            remove.type = 0;
            remove.width = 0;
            remove.height = 0;
            remove.url = null;
            remove.clicked = false;
            remove.imageUrl = null;
            remove.x = 0;
            remove.y = 0;
            return remove;
        }
        return new TextElement();
    }

    /**
     * One drawable unit: type 0 is a character of text, 1 a character of a link and 2 an emoji
     * image. x and y are the top-left corner set by onMeasure; url is a link's target or an
     * image's source, and imageUrl is its cache key.
     */
    public class TextElement {
        public boolean clicked;
        public int     type;
        public float   width;
        public float   height;
        public float   x, y;
        public String  text;
        public String  url;
        public String  imageUrl;

        @Override
        public String toString() {
            return "Item{type=" + type + ", width=" + width + ", height=" + height + "}";
        }
    }

    /**
     * A weixin link opens the URL in its url query parameter when there is one, and otherwise the
     * system is asked to open the link itself; other schemes go straight to the web view.
     */
    private void onClickLink(String url) {
        L.i("WeChatTextView", "onClickLink.......url:" + url);
        if (TextUtils.isEmpty(url)) return;
        Uri uri = Uri.parse(url);
        if ("weixin".equals(uri.getScheme())) {
            String targetUrl = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(targetUrl)) {
                L.i("WeChatTextView", "onClickLink.......maybe is shared link");
                openWebView(targetUrl);
            } else {
                L.i("WeChatTextView", "onClickLink.......try open other app");
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    // NEW_TASK is required because the activity starts from the application
                    // context rather than from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    QsHelper.getApplication().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else openWebView(url);
    }

    private void openWebView(String url) {
        L.i("WeChatTextView", "onClickLink.......open WebView, url:" + url);
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_url", url);
        QsHelper.intent2Activity(WebViewActivity.class, bundle);
    }
}
