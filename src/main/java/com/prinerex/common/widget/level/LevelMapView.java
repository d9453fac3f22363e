/*
 * Displays a horizontally scrolling level map. Level item views are laid out along a route built
 * from point data in the mapInfo.txt asset, the selected level is centered, and a track for that
 * level is fetched, downloaded if not cached, then looped. setData posts to the UI queue and
 * builds LevelPath data on a worker thread. It then returns to the UI thread to reuse or create
 * LevelItemView children, lay them out and call the InitCallback. Music flows from the selected
 * item's level id through a detail request on the HTTP thread, a database lookup or a download,
 * and finally the shared LevelMusic player, with the selected level checked again at each hop. The
 * host should forward pause, resume and destroy, because those asynchronous steps read the flags
 * they set before starting playback.
 */
package com.prinerex.common.widget.level;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.prinerex.R;
import com.prinerex.common.http.GameHttp;
import com.prinerex.common.http.model.resp.ModelGameLevel;
import com.google.gson.Gson;
import com.garletix.qsbase.common.downloader.DownloadListenerAdapter;
import com.garletix.qsbase.common.downloader.QsDownloadHelper;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.dao.LevelMusicDao;
import app.download.db.ModelLevelMusic;
import app.level.LevelPath;
import app.util2.UrlHasher;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LevelMapView extends HorizontalScrollView {
    /**
     * Screen density, used in createItemData to scale the value passed to each LevelPath (three
     * times density).
     */
    private float                  density;
    /**
     * Parsed asset map, loaded on the worker thread by loadLevelData and reused by every later
     * setData; a failed load leaves it null, so the next call tries again.
     */
    private LevelMapInfo           mapInfo;
    /**
     * Always child 0 of container; reset and layoutItemsAt remove only children from index 1 on,
     * so this view survives every rebuild.
     */
    private LevelRouteView         routeView;
    private FrameLayout            container;
    /**
     * Item views in level order, index i matching LevelPath i from initMapData; kept between
     * setData calls so initLevelData can reuse them.
     */
    private ArrayList<LevelItemView> levelViewList;

    private boolean shouldShowStar   = true;
    /**
     * Read when data is built, when music is requested and on resume; changing it through
     * playMusic only takes effect at those points.
     */
    private boolean shouldPlayMusic  = true;
    /**
     * Set by pause, resume and destroy; the async music path checks them before playing, so a
     * reply or download that finishes late does not start sound. isDestroy is never cleared.
     */
    private boolean isPaused;
    private boolean isDestroy;
    /**
     * Largest scaled X of the map points walked in initMapData; written on the worker thread and
     * read in updateView after the post back to the UI thread.
     */
    private float   mapWidth;
    /**
     * Single player, created lazily in playMusicNow and then reused; its name holds the level id
     * it was started for.
     */
    private LevelMusic levelMusic;

    /**
     * Decoded lazily in initLevelData, kept, and shared by every LevelPath. The arrays hold 18
     * unlock frames, 8 shadow frames and 28 music frames; the music frames are decoded only while
     * music is enabled.
     */
    private Bitmap   unSelectedBitmap;
    private Bitmap   selectedBitmap;
    private Bitmap[] unlockBitmaps;
    private Bitmap   lockedBitmap;
    private Bitmap   starFGBitmap;
    private Bitmap   starBGBitmap;
    private Bitmap[] shadowBitmaps;
    private Bitmap[] musicBitmaps;

    /**
     * All three constructors end in init, so routeView and container exist before any other method
     * runs.
     */
    public LevelMapView(Context context) {
        super(context);
        init();
    }

    public LevelMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LevelMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the fixed hierarchy: this scroll view holds one FrameLayout whose first child is
     * routeView, and item views are added after it. Child clipping is off on the container, so
     * items may draw beyond their own bounds.
     */
    private void init() {
        shouldShowStar = true;
        shouldPlayMusic = true;
        setHorizontalScrollBarEnabled(false);
        density = getResources().getDisplayMetrics().density;
        routeView = new LevelRouteView(getContext());
        container = new FrameLayout(getContext());
        container.setClipChildren(false);
        container.addView(routeView);
        addView(container);
    }

    /**
     * Called on the UI thread after the item views are built and updateView has run. It is not
     * called when the data is null or empty, or when the map asset fails to load.
     */
    public interface InitCallback {
        void onComplete();
    }

    /**
     * Only stores the flag. When it is off, setData stops the current track, and requestMusicInfo
     * and resume check it before any sound.
     */
    public void playMusic(boolean shouldPlayMusic) {
        this.shouldPlayMusic = shouldPlayMusic;
    }

    /**
     * Copied into each LevelPath as showStart during the next initLevelData; existing items keep
     * their old value until then.
     */
    public void showStar(boolean shouldShowStar) {
        this.shouldShowStar = shouldShowStar;
    }

    /**
     * Same as the two-argument form, with no callback.
     */
    public void setData(LevelData levelData) {
        setDataInner(levelData, null);
    }

    public void setData(LevelData levelData, InitCallback callback) {
        setDataInner(levelData, callback);
    }

    /**
     * Null or empty input clears the map synchronously. Otherwise the build is deferred through
     * post to the view's message queue; initMapData later reads getHeight, which is 0 before the
     * view has been laid out.
     */
    private void setDataInner(final LevelData levelData, final InitCallback callback) {
        if (L.isEnable()) L.i("LevelMapView", "setData started.....levels:" + (levelData == null ? "null" : levelData.toString()));

        if (levelData == null || levelData.levels.isEmpty()) {
            reset();
            return;
        }

        // With music off, a track left from an earlier setData is stopped now rather than after
        // the rebuild.
        if (!shouldPlayMusic && levelMusic != null) {
            levelMusic.stop();
        }

        post(new Runnable() {
            @Override
            public void run() {
                setDataPosted(levelData, callback);
            }
        });
    }

    /**
     * Removes every item view but keeps child 0, routeView, and clears the route. levelViewList is
     * left as is, so a later setData can still reuse its views.
     */
    private void reset() {
        container.removeViews(1, container.getChildCount() - 1);
        routeView.reset();
        if (levelMusic != null) {
            levelMusic.stop();
        }
    }

    /**
     * Each call decodes all 18 frames anew; initLevelData calls it only while the cached field is
     * null.
     */
    private Bitmap[] getUnlockBitmaps() {
        Bitmap[] unlockBitmaps = new Bitmap[18];
        unlockBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_0);
        unlockBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_1);
        unlockBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_2);
        unlockBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_3);
        unlockBitmaps[4] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_4);
        unlockBitmaps[5] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_5);
        unlockBitmaps[6] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_6);
        unlockBitmaps[7] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_7);
        unlockBitmaps[8] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_8);
        unlockBitmaps[9] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_9);
        unlockBitmaps[10] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_10);
        unlockBitmaps[11] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_11);
        unlockBitmaps[12] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_12);
        unlockBitmaps[13] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_13);
        unlockBitmaps[14] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_14);
        unlockBitmaps[15] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_15);
        unlockBitmaps[16] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_16);
        unlockBitmaps[17] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_unlock_17);
        return unlockBitmaps;
    }

    /**
     * Decodes 8 frames per call; cached by initLevelData in shadowBitmaps.
     */
    private Bitmap[] getShadowBitmaps() {
        Bitmap[] shadowBitmaps = new Bitmap[8];
        shadowBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_current_0);
        shadowBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_current_1);
        shadowBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_current_2);
        shadowBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_current_3);
        shadowBitmaps[4] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_current_4);
        shadowBitmaps[5] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_current_5);
        shadowBitmaps[6] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_current_6);
        shadowBitmaps[7] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_current_7);
        return shadowBitmaps;
    }

    /**
     * Decodes 28 frames per call; initLevelData only calls it while music is enabled and the cache
     * is empty.
     */
    private Bitmap[] getMusicBitmaps() {
        Bitmap[] musicBitmaps = new Bitmap[28];
        musicBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_0);
        musicBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_1);
        musicBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_2);
        musicBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_3);
        musicBitmaps[4] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_4);
        musicBitmaps[5] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_5);
        musicBitmaps[6] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_6);
        musicBitmaps[7] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_7);
        musicBitmaps[8] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_8);
        musicBitmaps[9] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_9);
        musicBitmaps[10] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_10);
        musicBitmaps[11] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_11);
        musicBitmaps[12] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_12);
        musicBitmaps[13] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_13);
        musicBitmaps[14] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_14);
        musicBitmaps[15] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_15);
        musicBitmaps[16] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_16);
        musicBitmaps[17] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_17);
        musicBitmaps[18] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_18);
        musicBitmaps[19] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_19);
        musicBitmaps[20] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_20);
        musicBitmaps[21] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_21);
        musicBitmaps[22] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_22);
        musicBitmaps[23] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_23);
        musicBitmaps[24] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_24);
        musicBitmaps[25] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_25);
        musicBitmaps[26] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_26);
        musicBitmaps[27] = BitmapFactory.decodeResource(getResources(), R.mipmap.index_music_27);
        return musicBitmaps;
    }

    /**
     * Hands off from the posted runnable to the worker-thread build.
     */
    private void setDataPosted(LevelData levelData, InitCallback callback) {
        initDataAsync(levelData, callback);
    }

    /**
     * start async init......
     */
    private void initDataAsync(final LevelData levelData, final InitCallback callback) {
        // Only map loading and LevelPath building run here, off the UI thread; view work is posted
        // back in loadLevelData.
        QsHelper.executeInWorkThread(new Runnable() {
            @Override
            public void run() {
                loadLevelData(levelData, callback);
            }
        });
    }

    /**
     * Runs on the worker thread. If the asset cannot be read or has no points, it prints the trace
     * and returns without posting, so neither the views nor the callback are touched.
     */
    private void loadLevelData(LevelData levelData, InitCallback callback) {
        if (mapInfo == null) {
            try {
                mapInfo = getMapData();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        // initMapData also writes mapWidth, which the posted runnable reads through updateView;
        // the post orders that write before the read.
        final ArrayList<LevelPath> initList = initMapData(mapInfo, levelData);

        post(new Runnable() {
            @Override
            public void run() {
                // Order matters: initLevelData fills levelViewList, notifyInitComplete lays it out
                // and calls back, and requestMusicInfo needs the selected item found in that list.
                initLevelData(initList);
                notifyInitComplete(callback);
                // The music request is issued on the UI thread right after the completion.
                if (shouldPlayMusic) requestMusicInfo();
            }
        });
    }

    /**
     * async init completed......
     */
    private void notifyInitComplete(InitCallback callback) {
        // updateView runs before the callback, so the caller sees the route and items already set.
        updateView();
        if (callback != null) callback.onComplete();
    }


    /**
     * Runs on the UI thread. Gives each LevelPath the shared paint, text widths and bitmaps, then
     * binds the paths to LevelItemView instances. Old views are reused in order, and new ones are
     * created only when the list grew.
     */
    private void initLevelData(ArrayList<LevelPath> initList) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getResources().getDimension(R.dimen.size_10));
        // One width per character of the measured string, ten digits followed by two more
        // characters, hence 12 slots.
        float[] numWidth = new float[12];
        paint.getTextWidths("0123456789关卡", numWidth);

        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Midpoint of the font's top and bottom, usually negative because top lies above the
        // baseline; for top -12 and bottom 3 it is -4.5.
        float baseline = (fontMetrics.bottom + fontMetrics.top) / 2F;

        if (unSelectedBitmap == null) unSelectedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.index_map_level);
        if (selectedBitmap == null) selectedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.index_map_level_current);
        if (lockedBitmap == null) lockedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.index_map_level_locked);
        if (starFGBitmap == null) starFGBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.index_task_star_p);
        if (starBGBitmap == null) starBGBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.index_task_star_n);
        if (shadowBitmaps == null) shadowBitmaps = getShadowBitmaps();
        // With music off, musicBitmaps may stay null, and each LevelPath then gets null
        // ratingBitmaps.
        if (shouldPlayMusic && musicBitmaps == null) musicBitmaps = getMusicBitmaps();
        if (unlockBitmaps == null) unlockBitmaps = getUnlockBitmaps();

        // follow decides whether reused views forget their earlier intro animation; it is true
        // when there were no views before or the level count changed.
        boolean follow = false;
        if (levelViewList == null || levelViewList.size() != initList.size()) {
            follow = true;
        }

        final int size = initList.size();
        for (int i = 0; i < size; i++) {
            LevelPath levelPath = initList.get(i);
            levelPath.paint = paint;
            levelPath.digitWidths = numWidth;
            levelPath.lineWidth = baseline;

            levelPath.pointBitmap = unSelectedBitmap;
            levelPath.startBitmap = selectedBitmap;
            levelPath.endBitmap = lockedBitmap;
            levelPath.lockBitmap = starFGBitmap;
            levelPath.passBitmap = starBGBitmap;
            levelPath.numberBitmaps = shadowBitmaps;
            levelPath.ratingBitmaps = musicBitmaps;
            levelPath.iconBitmaps = unlockBitmaps;

            levelPath.showStart = shouldShowStar;
            // Only the selected path triggers the showEnd marking of its neighbours, and
            // initMapData marks at most one.
            if (levelPath.showShadow) {
                setInitAnimForNearlyItem(initList, i, size);
            }

            // Reached only when the sizes match, so index i exists in levelViewList. One id
            // differing anywhere means the task changed, and every reused view then resets its
            // animation history.
            if (!follow && !levelPath.levelInfo.levelId.equals(levelViewList.get(i).getData().levelInfo.levelId)) {
                if (L.isEnable()) L.i("LevelMapView", "initLevelData...level id not all match, task changed");
                follow = true;
            }
        }

        // A copy, so views can be taken from the front without touching levelViewList. Old views
        // left over are dropped from the list here and removed from the container in
        // layoutItemsAt.
        ArrayList<LevelItemView> reusedItemList = new ArrayList<>();
        if (levelViewList != null && !levelViewList.isEmpty()) {
            reusedItemList.addAll(levelViewList);
        }

        ArrayList<LevelItemView> newList = new ArrayList<>();
        for (LevelPath path : initList) {
            LevelItemView levelView;
            if (!reusedItemList.isEmpty()) {
                levelView = reusedItemList.remove(0);
            } else {
                levelView = new LevelItemView(getContext());
            }
            // Hidden until layoutItemsAt sets alpha back to 1 after scrolling.
            levelView.setAlpha(0);
            if (follow) {
                levelView.resetInitAnimHistory(); // reset anim history
            }
            levelView.setData(path);
            newList.add(levelView);
        }

        // Now mirrors initList in size and order.
        levelViewList = new ArrayList<>(newList);
    }


    /**
     * Builds the item data of every level from the map points, scaled to the view height.
     */
    private ArrayList<LevelPath> initMapData(LevelMapInfo mapInfo, LevelData levelData) {
        // Each point whose T is 1 opens a new LevelPath for the next level, and the following
        // points are appended to it. The next such point is added both to the path it closes and
        // to the new one. Points before the first such point belong to no path.
        ArrayList<LevelPath> result = new ArrayList<>();

        // Map coordinates are scaled to the view height: height 600 over canvas 1200 gives 0.5. A
        // view not yet laid out has height 0, which makes every scaled coordinate 0.
        float scale = (getHeight() * 1F) / mapInfo.canvas;
        if (L.isEnable()) L.i("LevelMapView", "initMapData....scale:" + scale);

        List<LevelMapInfo.ModelMapInfoPoint> points = mapInfo.points;
        LevelData.LevelInfo levelInfo;
        LevelPath itemData = null;
        float maxWidth = 0;
        int levelCount = 0;
        int levelSize = levelData.levels.size();
        boolean isFoundSelectedLevel = false;

        for (int i = 0, ps = points.size(); i < ps; i++) {
            LevelMapInfo.ModelMapInfoPoint point = points.get(i);
            if (point.T == 1) {
                // Map slots beyond the data are ignored; points after this break also do not count
                // toward mapWidth.
                if (levelCount >= levelSize) {
                    break;
                }

                if (itemData != null) itemData.addPoint(point, scale);
                levelInfo = levelData.levels.get(levelCount);

                // Holds the next level's unlocked flag, or false for the last level.
                boolean isNextLocked;
                if (levelCount < (levelData.levels.size() - 1)) {
                    isNextLocked = levelData.levels.get(levelCount + 1).unlocked;
                } else {
                    isNextLocked = false;
                }

                // At most one level is selected: the first level that matches selectedLevelId, or
                // is unlocked while its next level is not. The second rule also covers an unlocked
                // last level. An earlier level picked by that rule wins over a later id match.
                // Example: unlocked flags true, true, false with no id match select index 1.
                boolean isSelected;
                if (isFoundSelectedLevel) {
                    isSelected = false;
                } else if (levelInfo.levelId.equals(levelData.selectedLevelId)) {
                    isFoundSelectedLevel = true;
                    isSelected = true;
                } else if (levelInfo.unlocked && !isNextLocked) {
                    isFoundSelectedLevel = true;
                    isSelected = true;
                } else {
                    isSelected = false;
                }

                itemData = createItemData(levelCount, isSelected, levelInfo);
                itemData.addPoint(point, scale);
                result.add(itemData);
                levelCount++;
            } else if (itemData != null) {
                itemData.addPoint(point, scale);
            }
            // Tracks the furthest scaled X reached, including points before the first level.
            maxWidth = Math.max(point.X * scale, maxWidth);
        }

        // Paths before the selected one get showLine true; the selected one and all after it get
        // false. Without a selection, showLine is not touched.
        if (isFoundSelectedLevel) {
            boolean nextShowLine = true;
            for (int i = 0; i < result.size(); i++) {
                LevelPath path = result.get(i);
                if (path.showShadow) {
                    nextShowLine = false;
                }
                path.showLine = nextShowLine;
            }
        }

        mapWidth = maxWidth;
        return result;
    }

    /**
     * Sets showEnd on a window of nine items around selectIndex, or on every item when there are
     * nine or fewer. Near an edge the window shifts to stay nine long: with 20 items, index 2
     * gives 0 to 8, index 10 gives 6 to 14, and index 18 gives 11 to 19.
     */
    private void setInitAnimForNearlyItem(ArrayList<LevelPath> list, int selectIndex, int total) {
        if (total <= 9) {
            for (int i = 0; i < total; i++) {
                list.get(i).showEnd = true;
            }
        } else {
            int start = Math.max(selectIndex - 4, 0);
            int end = Math.min(selectIndex + 4 + 1, total);

            // The window only falls short at an edge. When total exceeds 9, the clamped side is 0
            // or total, so moving the other side to nine away stays in range.
            if (end - start < 9) {
                if (start == 0) {
                    end = start + 9;
                } else if (end == total) {
                    start = end - 9;
                }
            }

            for (int j = start; j < end; j++) {
                list.get(j).showEnd = true;
            }
        }
    }

    /**
     * density times 3 goes to the LevelPath constructor. showShadow marks the selected level and
     * is the flag that getSelectedItemView and gotoNextLevel search for.
     */
    private LevelPath createItemData(int index, boolean isSelected, LevelData.LevelInfo levelInfo) {
        LevelPath levelPath = new LevelPath(index, density * 3);
        levelPath.levelInfo = levelInfo;
        levelPath.showShadow = isSelected;
        return levelPath;
    }


    /**
     * Route data is set while routeView is hidden. The scroll, the child re-adding and the item
     * start are posted on routeView, so they run after this call returns.
     */
    private void updateView() {
        if (levelViewList == null) {
            return;
        }
        long time = 0;
        if (L.isEnable()) time = System.nanoTime();

        // A snapshot for the posted runnable, so later changes to levelViewList do not alter the
        // layout it performs.
        ArrayList<LevelItemView> tempList = new ArrayList<>(levelViewList);

        routeView.setAlpha(0);
        routeView.setData(tempList, mapWidth);

        final LevelItemView selectedView = getSelectedItemView();
        // With no selected item, the map scrolls to x 0.
        final float posX = selectedView != null ? selectedView.getData().startX : 0;
        routeView.post(new Runnable() {
            @Override
            public void run() {
                layoutItemsAt(posX, tempList, selectedView);
            }
        });

        if (L.isEnable()) {
            long time1 = System.nanoTime();
            L.i("LevelMapView", "updateView.....mapWidth:" + mapWidth + ", use time:" + (time1 - time) / 1000000F + "ms");
        }
    }

    /**
     * Centers the selected item: startX 900 in a 720-pixel-wide view gives scrollTo(540), and
     * HorizontalScrollView limits the value to its scrollable range.
     */
    private void layoutItemsAt(float posX, ArrayList<LevelItemView> items, LevelItemView selectedView) {
        scrollTo((int) (posX - getWidth() / 2F), 0);
        routeView.setAlpha(1F);
        // Drops every item view except routeView, including old ones no longer in the list, before
        // adding the current ones.
        container.removeViews(1, container.getChildCount() - 1);
        for (LevelItemView levelItemView : items) {
            if (selectedView != levelItemView) {
                container.addView(levelItemView);
            }
        }
        // Added last, so the FrameLayout draws it above the other items.
        if (selectedView != null) container.addView(selectedView);
        for (LevelItemView levelItemView : items) {
            levelItemView.setAlpha(1F);
            levelItemView.start();
        }
    }

    /**
     * Returns the first item whose data has showShadow set, or null when there is no list or no
     * such item.
     */
    private LevelItemView getSelectedItemView() {
        if (levelViewList == null) {
            return null;
        }
        for (LevelItemView itemView : levelViewList) {
            if (itemView.getData().showShadow) {
                return itemView;
            }
        }
        return null;
    }

    /**
     * Without animation it is called at once; with animation it is called after the unlock
     * animation. It is not called when there is no list or no selection, or when the selected item
     * is last.
     */
    public interface GoNextLevelCallback {
        void onComplete();
    }

    /**
     * Moves the selection from the showShadow item to the next one. Without animation the flags
     * are moved here. With animation, routeView animates between both views, and music is
     * requested when the route part ends.
     */
    public void gotoNextLevel(final boolean playAnim, final GoNextLevelCallback callback) {
        if (levelViewList == null || levelViewList.isEmpty()) {
            if (L.isEnable()) L.e("LevelMapView", "gotoNextLevel.......list is empty");
            return;
        }
        if (L.isEnable()) L.i("LevelMapView", "gotoNextLevel.......routeAnim:" + playAnim + ", levelSize:" + levelViewList.size());
        for (int i = 0, len = levelViewList.size(); i < len; i++) {
            LevelItemView view = levelViewList.get(i);
            if (!view.getData().showShadow) continue;
            // The last level has no next one, so the method returns without calling back.
            if (i >= len - 1) return;
            final int from = i;
            final int to = i + 1;
            final LevelItemView toView = levelViewList.get(to);
            if (L.isEnable()) L.i("LevelMapView", "gotoNextLevel.......from:" + from + ", to:" + to);
            if (playAnim) {
                view.update();
                routeView.showRouteAnim(view, toView, new LevelRouteView.RouteAnimCallback() {
                    @Override
                    public void onRouteAnimComplete() {
                        requestMusicInfo();
                    }

                    @Override
                    public void onUnlockAnimComplete() {
                        if (callback != null) callback.onComplete();
                    }
                });
            } else {
                // The old level's line is shown, the selection flag passes to the next view, and
                // both views refresh through update.
                view.getData().showLine = true;
                view.getData().showShadow = false;
                view.update();
                toView.getData().showShadow = true;
                toView.update();
                if (callback != null) callback.onComplete();
            }
            break;
        }
    }

    /**
     * Stops sound and sets isDestroy for good; later replies and downloads check it and skip
     * playback.
     */
    public void destroy() {
        L.i("LevelMapView", "destroy.....levelMusic:" + levelMusic);
        if (levelMusic != null) {
            levelMusic.stop();
        }
        isDestroy = true;
    }

    /**
     * Pauses the current track; isPaused also keeps later replies and downloads from starting one.
     */
    public void pause() {
        L.i("LevelMapView", "pause.....levelMusic:" + levelMusic);
        isPaused = true;
        if (levelMusic != null) {
            levelMusic.pause();
        }
    }

    /**
     * Resumes only an existing player and makes no request, so a level whose track was never
     * loaded stays silent until the next requestMusicInfo.
     */
    public void resume() {
        L.i("LevelMapView", "resume.....levelMusic:" + levelMusic);
        isPaused = false;
        if (shouldPlayMusic && levelMusic != null) {
            levelMusic.play();
        }
    }

    /**
     * 展示选择的关卡音乐
     */
    private void requestMusicInfo() {
        // Runs on the UI thread. If the selected level's track already plays, only the item
        // animation starts. Otherwise the animation stops, another playing track is released, and
        // the detail request goes to the HTTP thread with the level id captured now.
        if (!shouldPlayMusic) {
            if (L.isEnable()) L.i("LevelMapView", "requestMusicInfo..... shouldPlayMusic is false");
            return;
        }
        LevelItemView selectedItemView = getSelectedItemView();
        if (selectedItemView == null) {
            if (L.isEnable()) L.e("LevelMapView", "requestMusicInfo..... never select level");
            return;
        }
        if (isCurrentLevelMusicPlaying()) {
            if (L.isEnable()) L.i("LevelMapView", "requestMusicInfo......current level music is playing");
            selectedItemView.startMusicAnim();
            return;
        }
        selectedItemView.stopMusicAnim();
        // Only a playing track is released; a paused player is left as is and reused by
        // playMusicNow.
        if (levelMusic != null && levelMusic.isPlaying()) {
            if (L.isEnable()) L.i("LevelMapView", "requestMusicInfo......stop last music");
            levelMusic.releaseQuietly();
        }

        final String levelId = selectedItemView.getData().levelInfo.levelId;
        QsHelper.executeInHttpThread(new Runnable() {
            @Override
            public void run() {
                displayMusicForLevel(levelId);
            }
        });
    }

    /**
     * Called on the HTTP thread.
     */
    private void displayMusicForLevel(final String levelId) {
        displayMusicIfNeed(levelId);
    }

    /**
     * 显示音乐动画，如果需要的话（特别注意异步执行）
     */
    private synchronized void displayMusicIfNeed(final String levelId) {
        // Synchronized on this view, so concurrent calls from other threads run one at a time; the
        // reply is handed to the UI thread through post.
        ModelGameLevel response;
        try {
            response = QsHelper.getHttpHelper().create(GameHttp.class).requestLevelDetailData(levelId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        final ModelGameLevel resp = response;
        post(new Runnable() {
            @Override
            public void run() {
                displayMusicResponse(levelId, resp);
            }
        });
    }

    /**
     * Runs on the UI thread. The selected level may have changed, or its track may have started,
     * while the request was in flight, so both are checked again before the player is touched.
     */
    private void displayMusicResponse(final String levelId, final ModelGameLevel response) {
        if (isSelectedLevelChanged(levelId)) {
            if (L.isEnable()) L.e("LevelMapView", "network callback......selected level changed");
            return;
        }
        LevelItemView selectedView = getSelectedItemView();
        if (isCurrentLevelMusicPlaying()) {
            if (L.isEnable()) L.i("LevelMapView", "network callback......current level music is playing");
            return;
        }

        if (selectedView != null) {
            selectedView.stopMusicAnim();
        }

        if (levelMusic != null && levelMusic.isPlaying()) {
            if (L.isEnable()) L.i("LevelMapView", "network callback......stop last music");
            levelMusic.releaseQuietly();
        }

        // A missing reply, missing data or empty shortMusicPath ends here, as does a destroyed
        // view.
        if (!isDestroy && getContext() != null && response != null && response.data != null && !TextUtils.isEmpty(response.data.shortMusicPath)) {
            downloadMusicIfNeed(levelId, response);
        } else {
            if (L.isEnable()) L.e("LevelMapView", "network callback......music path is null");
        }
    }

    /**
     * 下载并播放音乐
     */
    private void downloadMusicIfNeed(final String levelId, ModelGameLevel levelResp) {
        // Looks up the cached file by a hash of musicUniqueKey. A complete row plays at once;
        // otherwise a download into filesDir/levelMusic/ named by the hash is queued and played
        // when it finishes.
        final String url = levelResp.data.shortMusicPath;
        final String musicUniqueKey = levelResp.data.musicUniqueKey;
        if (L.isEnable()) L.i("LevelMapView", "downloadMusicIfNeed.....levelId:" + levelId + ", musicUniqueKey:" + musicUniqueKey + ", url:" + url);

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(musicUniqueKey)) {
            L.e("LevelMapView", "downloadMusicIfNeed.....musicUniqueKey or url is empty");
            return;
        }
        // Keyed by musicUniqueKey, not levelId, so levels sharing a key share one file and one
        // database row.
        final String musicId = UrlHasher.hash(musicUniqueKey);
        ModelLevelMusic dbMusic = LevelMusicDao.getInstance().queryById(musicId);
        if (dbMusic != null && dbMusic.isComplete()) {
            if (L.isEnable()) L.i("LevelMapView", "downloadMusicIfNeed.....music exists, path:" + dbMusic.getFilePath());
            if (isPaused || isDestroy) {
                if (L.isEnable()) L.i("LevelMapView", "current view is pause or destroy, should not play music");
                return;
            }
            playMusicNow(levelId, dbMusic.getFilePath());
        } else {
            if (L.isEnable()) L.i("LevelMapView", "downloadMusicIfNeed.....music file not exists, download now");
            {
                // The listener is global and so also receives events for other downloads;
                // completion and failure compare the model id with musicId, but progress does not.
                final String filePath = getContext().getFilesDir() + "/levelMusic/" + musicId;
                ModelLevelMusic modelLevelMusic = new ModelLevelMusic();
                modelLevelMusic.setMusicId(musicId);
                modelLevelMusic.setDownloadUrl(url);
                modelLevelMusic.setFilePath(filePath);
                QsDownloadHelper.getDownloader(ModelLevelMusic.class).registerGlobalDownloadListener(new DownloadListenerAdapter<ModelLevelMusic>() {
                    @Override
                    public void onDownloadStart(ModelLevelMusic downloadModel) {
                        if (L.isEnable()) L.i("LevelMapView", "onDownloadStart.....id:" + downloadModel.getId());
                    }

                    @Override
                    public void onDownloadComplete(ModelLevelMusic downloadModel) {
                        if (L.isEnable()) L.i("LevelMapView", "onDownloadComplete.....id:" + downloadModel.getId());
                        // The listener removes itself on completion or failure of its own download.
                        // Each download request registers a new listener.
                        if (downloadModel.getId().equals(musicId)) QsDownloadHelper.getDownloader(ModelLevelMusic.class).removeGlobalDownloadListener(this);
                        // For any finished download this listener hears, the stored row gets its
                        // downloaded size set equal to the total before it is written.
                        downloadModel.setTempSize(downloadModel.getTotalSize());

                        LevelMusicDao.getInstance().replace(downloadModel);
                        // If another track finished, or the view was paused or destroyed in the
                        // meantime, the row is stored but nothing plays.
                        if (!downloadModel.getId().equals(musicId) || isPaused || isDestroy) {
                            if (L.isEnable()) L.e("LevelMapView", "onDownloadComplete.....music id not matched, should not play");
                            return;
                        }
                        if (L.isEnable()) L.i("LevelMapView", "onDownloadComplete.....music id matched, musicId:" + downloadModel.getId());

                        playMusicNow(levelId, filePath);
                    }

                    @Override
                    public void onDownloading(ModelLevelMusic downloadModel, long tempSize, long totalSize) {
                        if (L.isEnable()) L.i("LevelMapView", "onDownloading.....id:" + downloadModel.getId() + ", progress:" + tempSize + "/" + totalSize);
                        // Progress is written to the database on every event, for whichever
                        // download it belongs to.
                        downloadModel.setTempSize(tempSize);
                        downloadModel.setTotalSize(totalSize);
                        LevelMusicDao.getInstance().replace(downloadModel);
                    }

                    @Override
                    public void onDownloadFailed(ModelLevelMusic downloadModel, String message) {
                        L.e("LevelMapView", "onDownloadFailed.....id:" + downloadModel.getId() + ", message:" + message);
                        if (downloadModel.getId().equals(musicId)) QsDownloadHelper.getDownloader(ModelLevelMusic.class).removeGlobalDownloadListener(this);
                    }
                });
                // The listener is registered before the request is queued, so it is in place when
                // events start.
                QsDownloadHelper.getDownloader(ModelLevelMusic.class).enqueueDownload(modelLevelMusic);
            }
        }
    }


    /**
     * Drops the request if the selected level no longer matches. The player is created once and
     * set to loop, and its listener keeps the selected item's music animation in step with
     * playback.
     */
    private void playMusicNow(String levelId, String path) {
        if (isSelectedLevelChanged(levelId)) {
            L.e("LevelMapView", "playMusicNow.......selected level changed");
            return;
        }

        if (L.isEnable()) L.i("LevelMapView", "playMusicNow..................");
        if (levelMusic == null) {
            levelMusic = new LevelMusic();
            levelMusic.setLooping(true);
            levelMusic.setListener(new LevelMusic.MusicEventListener() {
                @Override
                public void onStart(String name) {
                    if (L.isEnable()) L.i("LevelMapView", "music onStart.....path:" + name);
                    LevelItemView selectedItemView1 = getSelectedItemView();
                    // Playback can begin after pause or destroy; the track is then paused at once
                    // and the animation stopped.
                    if (isPaused || isDestroy) {
                        if (levelMusic != null) levelMusic.pause();
                        if (selectedItemView1 != null) selectedItemView1.stopMusicAnim();
                    } else {
                        if (selectedItemView1 != null) selectedItemView1.startMusicAnim();
                    }
                }

                @Override
                public void onError(String name, String message) {
                    if (L.isEnable()) L.e("LevelMapView", "music onError........" + message);
                    LevelItemView selectedItemView1 = getSelectedItemView();
                    if (selectedItemView1 != null) {
                        selectedItemView1.stopMusicAnim();
                    }
                }
            });
        }
        // The name records the level id, which isCurrentLevelMusicPlaying compares with the
        // selected level.
        levelMusic.setName(levelId);
        levelMusic.playFile(path);
    }

    /**
     * True only when a player exists, a level is selected, and the player is playing under that
     * level's id.
     */
    private boolean isCurrentLevelMusicPlaying() {
        if (levelMusic == null) return false;
        final LevelItemView selectedItemView = getSelectedItemView();
        if (selectedItemView == null) return false;

        String levelId = selectedItemView.getData().levelInfo.levelId;
        return levelId != null && levelId.equals(levelMusic.getName()) && levelMusic.isPlaying();
    }

    /**
     * Also true when nothing is selected, so callers give up in that case too.
     */
    private boolean isSelectedLevelChanged(String levelId) {
        LevelItemView selectedItemView = getSelectedItemView();
        return selectedItemView == null || !levelId.equals(selectedItemView.getData().levelInfo.levelId);
    }


    /**
     * Reads the mapInfo.txt asset as JSON through Gson, closing the reader even if parsing throws.
     * A null result or a missing or empty points list throws, and loadLevelData catches it.
     */
    private LevelMapInfo getMapData() throws Exception {
        Gson gson = new Gson();
        InputStreamReader reader = new InputStreamReader(getContext().getAssets().open("mapInfo.txt"));
        LevelMapInfo mapInfo;
        try {
            mapInfo = gson.fromJson(reader, LevelMapInfo.class);
        } finally {
            reader.close();
        }
        if (mapInfo != null && mapInfo.points != null && !mapInfo.points.isEmpty()) {
            return mapInfo;
        } else {
            throw new Exception("get map info from assets(mapInfo.txt) failed");
        }
    }
}
