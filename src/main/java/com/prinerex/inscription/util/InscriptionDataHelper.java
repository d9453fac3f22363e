/*
 * A lazily created singleton keeps a map from stele id to loaded info, and every access to the map
 * holds its lock. loadInscription returns at once for an id already in the map. Otherwise it
 * fetches the detail, fetches the page file when the detail has none, numbers pages and words in
 * prepare, stores the result and then calls the callback. Every query reads only from that map, so
 * it gives null, empty or zero values until a load has succeeded. setPageScale writes into the
 * stored page object itself.
 */
package com.prinerex.inscription.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garletix.qsbase.common.http.HttpHelper;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;
import com.prinerex.common.http.InscriptionHttp;
import com.prinerex.common.http.model.resp.ModelInscriptionDetail;
import com.prinerex.common.http.model.resp.ModelInscriptionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.download.db.InsDownloadModel;
import app.util.AppUtils;
import app.util.ServerUrls;

/**
 * The steles the app has opened: loads a stele's detail and its page file (pages, words and the
 * places of the words on each page image) once, keeps them, and answers the stele screens'
 * questions about pages and words. Pages and words are counted from 0.
 */
public class InscriptionDataHelper {
    private static final String TAG = "InscriptionDataHelper";
    /**
     * Created on first use; because getInstance is synchronized, two threads cannot create two
     * instances.
     */
    private static InscriptionDataHelper instance;

    /**
     * Keyed by stele id; each read and write holds this map's lock.
     */
    private final Map<String, ModelInscriptionInfo> infos = new HashMap<>();

    /**
     * Told when loadInscription is done: success with the stele kept, or error (the server
     * refused it, errorInfo says why), or neither (the network failed).
     */
    public interface LoadCallback {
        /**
         * On a network exception both flags are false and errorInfo is null.
         */
        void onLoaded(String id, boolean success, boolean error, String errorInfo);
    }

    public static synchronized InscriptionDataHelper getInstance() {
        if (instance == null) instance = new InscriptionDataHelper();
        return instance;
    }

    /**
     * Loads the stele on an HTTP thread, unless it is kept already; the callback runs on that
     * thread.
     */
    public void loadInscription(final String id, final LoadCallback callback) {
        // A stele that is already kept gets its answer at once on the caller's thread, not on an
        // HTTP thread.
        if (getInfo(id) != null) {
            callback.onLoaded(id, true, false, null);
            return;
        }
        QsThreadPollHelper.runOnHttpThread(() -> {
            // The flags start as failure, so an exception anywhere below reports success false and
            // error false.
            boolean success = false;
            boolean error = false;
            String errorInfo = null;
            try {
                InscriptionHttp http = HttpHelper.getInstance().create(InscriptionHttp.class);
                ModelInscriptionDetail detail = http.getInscriptionDetail(id).execute();
                if (detail != null && detail.isResponseOk() && detail.data != null) {
                    ModelInscriptionInfo info = detail.data;
                    // The page file is fetched only when the detail has none inline and gives a
                    // file path.
                    if (info.jsonFileInfo == null && !TextUtils.isEmpty(info.filePath)) {
                        info.jsonFileInfo = http.getInscriptionDetailJson(info.filePath, ServerUrls.getImageHost(false)).execute();
                    }
                    // Without a page list the stele is not kept, and the callback reports neither
                    // success nor error.
                    if (info.jsonFileInfo != null && info.jsonFileInfo.pageList != null) {
                        // Prepared before it is stored, so readers of the map never see unnumbered
                        // words.
                        prepare(info);
                        synchronized (infos) {
                            infos.put(id, info);
                        }
                        success = true;
                    }
                } else if (detail != null) {
                    // Counted as a server error only for a non-null response that is not OK or has
                    // no data; a null detail reports neither flag.
                    error = true;
                    errorInfo = detail.getMessage();
                }
            } catch (Exception e) {
                // The exception is logged and not rethrown, so the callback below still runs.
                L.e(TAG, "load inscription " + id + " failed: " + e);
            }
            callback.onLoaded(id, success, error, errorInfo);
        });
    }

    /**
     * Numbers the pages and words and reads each word's place from its coordinate text.
     */
    private static void prepare(ModelInscriptionInfo info) {
        // The detail's name is kept; the page file's name fills in only when the detail's name is
        // empty.
        if (TextUtils.isEmpty(info.name)) info.name = info.jsonFileInfo.name;
        Gson gson = new Gson();
        List<ModelInscriptionInfo.ModelInscriptionPageInfo> pages = info.jsonFileInfo.pageList;
        for (int p = 0; p < pages.size(); p++) {
            List<ModelInscriptionInfo.ModelInscriptionWordInfo> words = pages.get(p).fontPageList;
            // A page without a word list is skipped but still counts toward page numbers.
            if (words == null) continue;
            for (int w = 0; w < words.size(); w++) {
                ModelInscriptionInfo.ModelInscriptionWordInfo word = words.get(w);
                // Both positions count from 0; for example, the third word on the second page gets
                // page 1 and word 2.
                word.pagePosition = p;
                word.wordPosition = w;
                // Coordinates that are already parsed are kept; a parse failure leaves the model
                // null, and getMaxWordSize then skips that word.
                if (word.monumentFontCoordinateModel == null && !TextUtils.isEmpty(word.monumentFontCoordinate)) {
                    try {
                        word.monumentFontCoordinateModel = gson.fromJson(word.monumentFontCoordinate, ModelInscriptionInfo.ModelInscriptionWordPointInfo.class);
                    } catch (Exception e) {
                        L.e(TAG, "bad coordinate: " + word.monumentFontCoordinate);
                    }
                }
            }
        }
    }

    public ModelInscriptionInfo getInfo(String id) {
        synchronized (infos) {
            // A null id gives null without reading the map.
            return id == null ? null : infos.get(id);
        }
    }

    public ModelInscriptionInfo getInscriptionInfo(String id) {
        return getInfo(id);
    }

    public String getInscriptionName(String id) {
        ModelInscriptionInfo info = getInfo(id);
        // An unknown stele gives an empty string, not null.
        return info == null ? "" : info.name;
    }

    public String getInscriptionTitle(String id) {
        return getInscriptionName(id);
    }

    private List<ModelInscriptionInfo.ModelInscriptionPageInfo> getPages(String id) {
        ModelInscriptionInfo info = getInfo(id);
        return info == null || info.jsonFileInfo == null ? null : info.jsonFileInfo.pageList;
    }

    public ModelInscriptionInfo.ModelInscriptionPageInfo getPageInfo(String id, int page) {
        List<ModelInscriptionInfo.ModelInscriptionPageInfo> pages = getPages(id);
        // A page number out of range gives null rather than an exception.
        return pages == null || page < 0 || page >= pages.size() ? null : pages.get(page);
    }

    public void setPageScale(String id, int page, float scale) {
        ModelInscriptionInfo.ModelInscriptionPageInfo pageInfo = getPageInfo(id, page);
        // Changes the stored page object, so every later getPageInfo for this stele sees the new
        // scale.
        if (pageInfo != null) pageInfo.scaleOri = scale;
    }

    public String getPageImagePath(String id, int page) {
        ModelInscriptionInfo.ModelInscriptionPageInfo pageInfo = getPageInfo(id, page);
        return pageInfo == null ? null : pageInfo.imagePath;
    }

    /**
     * Where the page image is kept once downloaded (the file InsDownloadModel downloads to), or
     * null for a page that is not known.
     */
    public File getImageFile(String id, int page) {
        String url = getPageImagePath(id, page);
        // A null or empty image path gives null, so a known page without an image also returns
        // null.
        if (TextUtils.isEmpty(url)) return null;
        // The path comes from InsDownloadModel for the same id, page and url; the file may not
        // exist yet.
        return new File(new InsDownloadModel(id, page, url).getFilePath());
    }

    public ModelInscriptionInfo.ModelInscriptionWordInfo getWordInfo(String id, int page, int wordOfPage) {
        ModelInscriptionInfo.ModelInscriptionPageInfo pageInfo = getPageInfo(id, page);
        if (pageInfo == null || pageInfo.fontPageList == null) return null;
        // A word number out of range gives null.
        return wordOfPage < 0 || wordOfPage >= pageInfo.fontPageList.size() ? null : pageInfo.fontPageList.get(wordOfPage);
    }

    public int getWordCount(String id) {
        List<ModelInscriptionInfo.ModelInscriptionPageInfo> pages = getPages(id);
        int count = 0;
        if (pages != null) {
            for (ModelInscriptionInfo.ModelInscriptionPageInfo page : pages) {
                // Pages without a word list add nothing, and an unknown stele counts 0.
                if (page.fontPageList != null) count += page.fontPageList.size();
            }
        }
        return count;
    }

    /**
     * The number of the word in the whole stele, counted from 1.
     */
    public int getWordIndex(String id, int page, int wordOfPage) {
        List<ModelInscriptionInfo.ModelInscriptionPageInfo> pages = getPages(id);
        // Worked case: with pages of 5 and 3 words, page 1 and word 2 give 2 + 1 + 5 = 8. For an
        // unknown stele the result is just wordOfPage + 1.
        int index = wordOfPage + 1;
        if (pages != null) {
            // Bounded by the page count as well, so a page number past the end adds every page's
            // words.
            for (int p = 0; p < page && p < pages.size(); p++) {
                if (pages.get(p).fontPageList != null) index += pages.get(p).fontPageList.size();
            }
        }
        return index;
    }

    /**
     * Width and height of the largest word of the page, in page image pixels; {0, 0} when none
     * has a place.
     */
    public int[] getMaxWordSize(String id, int page) {
        int[] size = new int[2];
        ModelInscriptionInfo.ModelInscriptionPageInfo pageInfo = getPageInfo(id, page);
        if (pageInfo != null && pageInfo.fontPageList != null) {
            for (ModelInscriptionInfo.ModelInscriptionWordInfo word : pageInfo.fontPageList) {
                // Words whose coordinates are missing or failed to parse are left out.
                if (word.monumentFontCoordinateModel == null) continue;
                // Width and height are maximised separately, so they may come from different
                // words; for example, words of 40x90 and 70x60 give {70, 90}.
                size[0] = Math.max(size[0], (int) AppUtils.parseFloatSafe(word.monumentFontCoordinateModel.w));
                size[1] = Math.max(size[1], (int) AppUtils.parseFloatSafe(word.monumentFontCoordinateModel.h));
            }
        }
        return size;
    }

    /**
     * The words of the stele that are among the characters of content, in stele order.
     */
    public ArrayList<ModelInscriptionInfo.ModelInscriptionWordInfo> searchWords(String id, String content) {
        ArrayList<ModelInscriptionInfo.ModelInscriptionWordInfo> result = new ArrayList<>();
        List<ModelInscriptionInfo.ModelInscriptionPageInfo> pages = getPages(id);
        // Null or empty content, or an unknown stele, gives an empty list, never null.
        if (pages == null || TextUtils.isEmpty(content)) return result;
        for (ModelInscriptionInfo.ModelInscriptionPageInfo page : pages) {
            if (page.fontPageList == null) continue;
            for (ModelInscriptionInfo.ModelInscriptionWordInfo word : page.fontPageList) {
                // Matches by substring of content: for content "山水", every word named 山 or 水 is
                // taken, and each repeat in the stele appears again.
                if (!TextUtils.isEmpty(word.monumentFontName) && content.contains(word.monumentFontName)) result.add(word);
            }
        }
        return result;
    }
}
