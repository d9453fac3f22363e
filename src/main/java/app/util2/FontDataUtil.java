/*
 * Converts stroke-and-point drawing data between stored files and in-memory objects. Loading
 * decompresses a gzip file and reads the text at the same path minus its ".gz" ending. It then
 * runs TextReader.decode, turns the short "^letter" key tokens and "*" quote marks back into JSON
 * with restoreFieldNames, and hands the JSON to a parser that builds a GameBaseData, a
 * StorageModel or a nested Map. Saving runs the same steps backwards from a Gson dump. Music data
 * takes the same gzip and TextReader steps but skips the key renaming on both sides, so its files
 * are not in the format the storage loaders restore. Every member is static and no state is
 * shared; debug builds also dump the plain text to fixed files on external storage.
 */
package app.util2;

import android.text.TextUtils;

import com.prinerex.common.model.AppConfig;
import com.prinerex.common.widget.game.GameBaseData;
import com.prinerex.function.writing.model.CopyMusicTransformData;
import com.prinerex.view.bean.StorageModel;
import com.prinerex.view.bean.StoragePoint;
import com.prinerex.view.bean.StoragePointXY;
import com.google.gson.Gson;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;
import app.util.FileUtil;

public class FontDataUtil {
    /**
     * Builds a GameBaseData from restored JSON by reading words "word1" through "word" + wordCount
     * from the "works" object, and for each word the strokes "Stroke1" through "Stroke" +
     * stroksCount. Missing or empty words are skipped. A JSONException, such as a missing
     * "version" or a missing stroke array, is printed and the partly filled object is returned. A
     * NumberFormatException from the wordCount parse is not caught here and reaches the caller.
     */
    public static GameBaseData parseGameBaseData(String json) {
        GameBaseData gameBaseData = new GameBaseData();
        try {
            JSONObject newJson = new JSONObject(json);
            gameBaseData.version = AppUtils.parseIntSafe(newJson
                    .getString("version"));
            gameBaseData.canvasSize = AppUtils.parseIntSafe(newJson
                    .getString("canvasSize"));
            gameBaseData.version = AppUtils.parseIntSafe(newJson
                    .getString("version"));
            // A file without "tagSize" gets its keyPointCount from the default string "0".
            gameBaseData.keyPointCount = AppUtils.parseIntSafe(newJson.optString("tagSize", "0"));
            int wordCount = Integer.parseInt(newJson.getString("wordCount"));
            // wordCount only sets the starting capacity. Skipped words leave the list shorter,
            // e.g. wordCount 3 with no "word2" gives two entries.
            gameBaseData.baseWords = new ArrayList<>(wordCount);
            // "works" is turned back into text and parsed again, so the words are read from a
            // separate JSONObject.
            String strWorks = newJson.getJSONObject("works").toString();
            JSONObject jsonWorks = new JSONObject(strWorks);
            for (int i = 1; i <= wordCount; i++) {
                String key = "word" + i;
                String strWord = jsonWorks.optString(key);
                // optString returns an empty string for an absent key, so a gap in the word
                // numbering is skipped instead of throwing.
                if (TextUtils.isEmpty(strWord)) continue;
                JSONObject jsonWord = new JSONObject(strWord);
                GameBaseData.ModelBaseWord baseWord = new GameBaseData.ModelBaseWord();
                // Stroke keys are 1-based: stroksCount 2 reads "Stroke1" and "Stroke2" together
                // with sType1, sTag1, sCountGoal1 and sType2, sTag2, sCountGoal2.
                int stroksCount = AppUtils.parseIntSafe(jsonWord.optString("stroksCount"));
                baseWord.brushColor = jsonWord.optString("brushColour");
                baseWord.brushType = AppUtils.parseIntSafe(jsonWord.optString("brushType"));
                baseWord.baseLines = new ArrayList<>(stroksCount);
                for (int j = 1; j <= stroksCount; j++) {
                    GameBaseData.ModelBaseLine baseLine = new GameBaseData.ModelBaseLine();
                    baseLine.lineType = AppUtils.parseIntSafe(jsonWord.optString("sType" + j));
                    baseLine.emptyLineHide = AppUtils.parseIntSafe(jsonWord.optString("sTag" + j));
                    baseLine.costCount = AppUtils.parseIntSafe(jsonWord.optString("sCountGoal" + j));
                    // getJSONArray throws if this stroke is absent, which ends the whole parse at
                    // this word; words already added stay in the result.
                    JSONArray arrayWord = jsonWord.getJSONArray("Stroke" + j);
                    int length = arrayWord.length();
                    baseLine.basePoints = new ArrayList<>(length);
                    for (int k = 0; k < length; k++) {
                        // Each array element is stringified and parsed again as an object. Point
                        // fields are read with optString, so numeric and quoted values both go
                        // through the same parse helpers.
                        String strPoint = arrayWord.get(k).toString();
                        JSONObject jsonPoint = new JSONObject(strPoint);
                        float x = AppUtils.parseFloatSafe(jsonPoint.optString("point_x"));
                        float y = AppUtils.parseFloatSafe(jsonPoint.optString("point_y"));
                        float w = AppUtils.parseFloatSafe(jsonPoint.optString("point_w"));
                        int tag = AppUtils.parseIntSafe(jsonPoint.optString("point_tag"));
                        GameBaseData.ModelBasePoint basePoint = new GameBaseData.ModelBasePoint(x, y, w, tag);
                        baseLine.basePoints.add(basePoint);
                    }
                    baseWord.baseLines.add(baseLine);
                }
                gameBaseData.baseWords.add(baseWord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gameBaseData;
    }

    /**
     * Expects path to end in ".gz", because the text is read from path minus its last three
     * characters, e.g. "fonts/a.dat.gz" gives "fonts/a.dat". Any exception along the way is
     * printed and null is returned, including a number-format error from parseGameBaseData.
     */
    public static GameBaseData loadGameBaseData(String path) {
        try {
            GzipUtils.decompressPath(path, false);
            // the decompressed file is the path without its ".gz" ending
            String convert = path.substring(0, path.length() - 3);
            String textRead = FileTextUtils.readFile(new File(convert));
            textRead = TextReader.decode(textRead);
            String result = restoreFieldNames(textRead);
            // In debug builds the restored JSON is also written to "fontinfo.txt" at the
            // external-storage root.
            if (QsHelper.isDebug()){
                FileTextUtils.writeFile(result, new File(FileUtil.getSdcardRootPath() + "/fontinfo.txt"), false);
            }
            return parseGameBaseData(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Writes a StorageModel in the format that loadStorageModel and loadStorageMap read: Gson
     * JSON, keys shortened by abbreviateFieldNames, TextReader.encode, then gzip. Failures up to
     * and including the plain write propagate to the caller. Failures in the compress-and-delete
     * steps are only printed.
     */
    public static void saveStorageModel(StorageModel storageModel, String path) throws Exception {
        Gson gson = new Gson();
        String result = gson.toJson(storageModel);
        if (QsHelper.isDebug()){
            FileTextUtils.writeFile(result, new File(FileUtil.getSdcardRootPath() + "/fontinfoout.txt"), false);
        }
        // Shortening has to act on the plain JSON before encoding, since on load restoreFieldNames
        // is applied after decoding.
        result = abbreviateFieldNames(result);
        String write = TextReader.encode(result);
        FileTextUtils.writeFile(write, new File(path), false);
        try {
            // Any existing path + ".gz" is deleted before compressPath runs, and afterwards the
            // uncompressed file at path is removed.
            File files = new File(path + ".gz");
            if (files.exists()) {
                files.delete();
            }
            GzipUtils.compressPath(path, true);
            GzipUtils.deleteFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same read steps as loadGameBaseData, but the JSON becomes the loosely typed Map from
     * parseJsonToMap. Any exception gives null.
     */
    public static Map loadStorageMap(String path) {
        try {
            GzipUtils.decompressPath(path, false);
            String convert = path.substring(0, path.length() - 3);
            String textRead = FileTextUtils.readFile(new File(convert));
            textRead = TextReader.decode(textRead);
            String result = restoreFieldNames(textRead);
            if (QsHelper.isDebug()){
                FileTextUtils.writeFile(result, new File(FileUtil.getSdcardRootPath() + "/fontinfo.txt"), false);
            }
            return parseJsonToMap(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Wraps parseJsonToMap for JSON that has already been restored. Number-format and other
     * exceptions thrown out of it give null. JSONExceptions are handled inside parseJsonToMap and
     * still yield a partial map.
     */
    public static Map parseStorageMap(String result) {
        Map map = null;
        try {
            map = parseJsonToMap(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Reads music data with gzip and TextReader.decode only, with no restoreFieldNames step,
     * matching saveMusicData, which skips abbreviateFieldNames. A Gson failure gives null through
     * the inner catch; other failures give null through the outer one.
     */
    public static CopyMusicTransformData loadMusicData(String path) {
        try {
            GzipUtils.decompressPath(path, false);
            String convert = path.substring(0, path.length() - 3);
            String textRead = FileTextUtils.readFile(new File(convert));
            textRead = TextReader.decode(textRead);
            // The debug dump here goes under AppConfig's external-storage root, while the other
            // methods use FileUtil's.
            if (QsHelper.isDebug()){
                FileTextUtils.writeFile(textRead, new File(AppConfig.getSdcardRootPath() + "/fontmusic.txt"), false);
            }
            CopyMusicTransformData transformData = null;
            try {
                transformData = new Gson().fromJson(textRead, CopyMusicTransformData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return transformData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counterpart of saveStorageModel for music data, without key shortening. It follows the same
     * order: plain write, deletion of any old .gz, compression, then removal of the plain file.
     * Only the last three steps have their errors swallowed.
     */
    public static void saveMusicData(CopyMusicTransformData data, String path) throws Exception {
        Gson gson = new Gson();
        String result = gson.toJson(data);
        if (QsHelper.isDebug()){
            FileTextUtils.writeFile(result, new File(FileUtil.getSdcardRootPath() + "/fontinfoout_music.txt"), false);
        }
        String write = TextReader.encode(result);
        FileTextUtils.writeFile(write, new File(path), false);
        try {
            File files = new File(path + ".gz");
            if (files.exists()) {
                files.delete();
            }
            GzipUtils.compressPath(path, true);
            GzipUtils.deleteFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes one word's text with no gzip or file reading: TextReader.decode followed by
     * restoreFieldNames. Returns null if either step throws.
     */
    public static String decodeSingleWord(String encodedWord) {
        try {
            String result = TextReader.decode(encodedWord);
            result = restoreFieldNames(result);
            if (QsHelper.isDebug()){
                // The debug dump uses a fixed absolute path rather than a storage-root helper.
                FileTextUtils.writeFile(result, new File("/mnt/sdcard/testsingleword.txt"), false);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a file written by saveStorageModel back into a StorageModel via parseStorageModel,
     * with no debug dump. A parse failure and a read failure both end in null.
     */
    public static StorageModel loadStorageModel(String path) {
        try {
            GzipUtils.decompressPath(path, false);
            String convert = path.substring(0, path.length() - 3);
            String textRead = FileTextUtils.readFile(new File(convert));
            textRead = TextReader.decode(textRead);
            String result = restoreFieldNames(textRead);
            StorageModel model = null;
            try {
                model = parseStorageModel(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return model;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a LinkedHashMap that keeps the header fields as raw strings in insertion order, with
     * "works" mapping each "wordN" to a HashMap of stroke lists. A JSONException stops parsing and
     * returns what was filled so far, which lacks "works" if the failure came inside the word
     * loop. A NumberFormatException from Integer.parseInt or Float.parseFloat is not caught and
     * reaches the caller.
     */
    public static Map<String, Object> parseJsonToMap(String res) {
        Map<String, Object> model = new LinkedHashMap<String, Object>();
        JSONObject newJson;
        try {
            newJson = new JSONObject(res);
            model.put("version", newJson.getString("version"));
            model.put("playbackType", newJson.getString("playbackType"));
            model.put("backgroudImage", newJson.getString("backgroudImage"));
            model.put("wordCount", newJson.getString("wordCount"));
            model.put("canvasSize", newJson.getString("canvasSize"));
            // "canvasHeight" is needed only when version is at least 10000. For version "9999" it
            // is neither read nor stored; for "10000" its absence throws and stops the parse.
            if (AppUtils.parseIntSafe(newJson.getString("version")) >= 10000) {
                model.put("canvasHeight", newJson.getString("canvasHeight"));
                L.e("WrigingsShowingUtil", "parseJSONString  canvasSize=" + newJson.getString("canvasSize") + "    height=" + newJson.getString("canvasHeight"));
            }
            model.put("deviceXdpi", newJson.getString("deviceXdpi"));
            model.put("deviceYdpi", newJson.getString("deviceYdpi"));
            // "tagSize" is optional and is stored only when present.
            if (newJson.has("tagSize")) {
                model.put("tagSize", newJson.getString("tagSize"));
            }
            Map maps = new HashMap();

            String objWorks = newJson.getJSONObject("works").toString();
            JSONObject jsonworks = new JSONObject(objWorks);
            Map map = null;
            List list = null;
            // The loop runs from 0 to wordCount inclusive, so wordCount "2" tries "word0", "word1"
            // and "word2"; parseGameBaseData starts at "word1".
            for (int i = 0; i < Integer.parseInt(newJson.getString("wordCount")) + 1; i++) {
                //对于jsonobject的获取，因为没有数据会报错，所以用optString，这样没有数据就不回报错了
                String objword = jsonworks.optString("word" + i);
                if (!TextUtils.isEmpty(objword)) {
                    map = new HashMap();
                    JSONObject jsonWord = new JSONObject(objword);
                    map.put("stroksCount", jsonWord.optString("stroksCount"));
                    map.put("brushColour", jsonWord.optString("brushColour"));
                    map.put("brushType", jsonWord.optString("brushType"));
                    // The stroke count is parsed again on each pass. An empty or non-numeric
                    // stroksCount throws NumberFormatException out of this method.
                    for (int j = 1; j <= Integer.parseInt(jsonWord.optString("stroksCount")); j++) {
                        list = new ArrayList();
                        for (int k = 0; k < jsonWord.getJSONArray("Stroke" + j).length(); k++) {
                            JSONObject jsonpoint = new JSONObject(jsonWord.getJSONArray("Stroke" + j).get(k).toString());
                            float x = Float.parseFloat(jsonpoint.optString("point_x"));
                            float y = Float.parseFloat(jsonpoint.optString("point_y"));
                            // A point missing "point_w" or "point_tag" gets 0 for that field,
                            // while a missing "point_x" or "point_y" makes Float.parseFloat throw
                            // on the empty string.
                            float w = jsonpoint.has("point_w") ? Float.parseFloat(jsonpoint.optString("point_w")) : 0;
                            int tag = jsonpoint.has("point_tag") ? AppUtils.parseIntSafe(jsonpoint.optString("point_tag")) : 0;
                            StoragePoint point = new StoragePoint(x, y, w, tag);
                            list.add(point);
                        }
                        map.put("Stroke" + j, list);
                        // Stroke attributes are copied as strings and only when present, so an
                        // absent one leaves no key in the word map.
                        if (jsonWord.has("sType" + j)) {
                            map.put("sType" + j, jsonWord.optString("sType" + j));
                        }
                        if (jsonWord.has("sTag" + j)) {
                            map.put("sTag" + j, jsonWord.optString("sTag" + j));
                        }
                        if (jsonWord.has("sCountGoal" + j)) {
                            map.put("sCountGoal" + j, jsonWord.optString("sCountGoal" + j));
                        }
                    }
                    maps.put("word" + i, map);
                }
            }
            model.put("works", maps);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Parses a single word object into an ordered map of "stroksCount" and the lists "Stroke1"
     * through "StrokeN" of StoragePointXY. Width is not read and a missing "point_tag" becomes 0.
     * Brush fields and per-stroke sType, sTag and sCountGoal are not copied. A JSONException
     * returns the partial map; a bad stroksCount or coordinate throws NumberFormatException.
     */
    public static Map parseStrokeMap(String jsond) {
        Map map = new LinkedHashMap();
        JSONObject json;
        try {
            json = new JSONObject(jsond);
            map.put("stroksCount", json.optString("stroksCount"));
            List list;
            for (int j = 1; j <= Integer.parseInt(json.optString("stroksCount")); j++) {
                list = new ArrayList();
                for (int k = 0; k < json.getJSONArray("Stroke" + j).length(); k++) {
                    JSONObject jsonpoint = new JSONObject(json.getJSONArray("Stroke" + j).get(k).toString());
                    float x = Float.parseFloat(jsonpoint.optString("point_x"));
                    float y = Float.parseFloat(jsonpoint.optString("point_y"));
                    if (jsonpoint.has("point_tag")) {
                        int tag = AppUtils.parseIntSafe(jsonpoint.optString("point_tag"));
                        list.add(new StoragePointXY(x, y, tag));
                    } else {
                        list.add(new StoragePointXY(x, y, 0));
                    }
                }
                map.put("Stroke" + j, list);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Walks the same header fields and words as parseJsonToMap, but parses header values into the
     * model's typed fields and drops "tagSize" and the per-stroke sType, sTag and sCountGoal. A
     * JSONException returns the model as filled so far, starting from its constructor values.
     * Number-format errors from Float.parseFloat and Integer.parseInt are thrown to the caller.
     */
    public static StorageModel parseStorageModel(String res) {
        StorageModel model = new StorageModel(0, 0, "", 0);
        JSONObject newJson;
        try {
            newJson = new JSONObject(res);
            model.version = AppUtils.parseIntSafe(newJson.getString("version"));
            model.playbackType = AppUtils.parseIntSafe(newJson.getString("playbackType"));
            model.backgroudImage = newJson.getString("backgroudImage");
            model.wordCount = AppUtils.parseIntSafe(newJson.getString("wordCount"));
            model.canvasSize = AppUtils.parseIntSafe(newJson.getString("canvasSize"));
            // canvasHeight is read only for version 10000 or higher and is not set here otherwise.
            if (model.version >= 10000) {
                model.canvasHeight = AppUtils.parseIntSafe(newJson.getString("canvasHeight"));
            }
            model.deviceXdpi = Float.parseFloat(newJson.getString("deviceXdpi"));
            model.deviceYdpi = Float.parseFloat(newJson.getString("deviceYdpi"));
            Map maps = new HashMap();

            String objWorks = newJson.getJSONObject("works").toString();
            JSONObject jsonworks = new JSONObject(objWorks);

            String objword;
            JSONObject jsonWorks = new JSONObject(objWorks);
            Map map = null;
            List list = null;

            // Walks "word0" through "word" + wordCount, the same range as parseJsonToMap.
            for (int i = 0; i < Integer.parseInt(newJson.getString("wordCount")) + 1; i++) {
                //对于jsonobject的获取，因为没有数据会报错，所以用optString，这样没有数据就不回报错了
                objword = jsonworks.optString("word" + i);
                if (objword != "" && objword != null) {
                    map = new HashMap();

                    JSONObject jsonWord = new JSONObject(objword);

                    map.put("stroksCount", jsonWord.optString("stroksCount"));
                    map.put("brushColour", jsonWord.optString("brushColour"));
                    map.put("brushType", jsonWord.optString("brushType"));

                    for (int j = 1; j <= Integer.parseInt(jsonWord.optString("stroksCount")); j++) {
                        list = new ArrayList();
                        for (int k = 0; k < jsonWord.getJSONArray("Stroke" + j).length(); k++) {
                            JSONObject jsonpoint = new JSONObject(jsonWord.getJSONArray("Stroke" + j).get(k).toString());
                            float x = Float.parseFloat(jsonpoint.optString("point_x"));
                            float y = Float.parseFloat(jsonpoint.optString("point_y"));
                            // A point with point_w keeps x, y and w, plus point_tag when it is
                            // present.
                            if (jsonpoint.has("point_w")) {
                                float w = Float.parseFloat(jsonpoint.optString("point_w"));
                                if (jsonpoint.has("point_tag")) {
                                    list.add(new StoragePoint(x, y, w, AppUtils.parseIntSafe(jsonpoint.optString("point_tag"))));
                                } else {
                                    list.add(new StoragePoint(x, y, w));
                                }
                            } else {
                                if (jsonpoint.has("point_tag")) {
                                    int tag = AppUtils.parseIntSafe(jsonpoint.optString("point_tag"));
                                    list.add(new StoragePoint(x, y, 0, tag));
                                } else {
                                    list.add(new StoragePoint(x, y, 0));
                                }
                            }


                        }
                        map.put("Stroke" + j, list);
                    }
                    maps.put("word" + i, map);

                }
            }

            // works is assigned only after every word has been parsed, so a failure inside the
            // loop leaves works as the constructor set it.
            model.works = maps;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Reverses abbreviateFieldNames over the whole text: "*" becomes a double quote and each
     * two-character "^letter" token becomes its field name, e.g. {*^i*:*3*} becomes
     * {"version":"3"}. This is plain substring replacement on keys and values alike. Restored
     * names contain no "^" or "*", so the order of these replacements does not change the result.
     */
    public static String restoreFieldNames(String json) {
        String result = json.toString()
                .replace("*", "\"")
                .replace("^v", "sCountGoal")
                .replace("^w", "sTag")
                .replace("^x", "sType")
                .replace("^y", "tagSize")
                .replace("^z", "point_tag")
                .replace("^p", "deviceYdpi")
                .replace("^o", "deviceXdpi")
                .replace("^s", "canvasHeight")
                .replace("^n", "canvasSize")
                .replace("^m", "stroksCount")
                .replace("^l", "brushType")
                .replace("^k", "brushColour")
                .replace("^j", "playbackType")
                .replace("^i", "version")
                .replace("^h", "word")
                .replace("^g", "point_y")
                .replace("^f", "point_x")
                .replace("^e", "point_w")
                .replace("^d", "Stroke")
                .replace("^c", "wordCount")
                .replace("^b", "works")
                .replace("^a", "backgroudImage");
        return result;
    }

    /**
     * Shortens the known field names anywhere in the text, values included, and then turns every
     * double quote into "*", e.g. {"wordCount":"2"} becomes {*^c*:*2*}. "wordCount" is replaced
     * before "word", so it becomes the single token "^c" rather than "^hCount".
     */
    public static String abbreviateFieldNames(String object) {
        String result = object.replace("backgroudImage", "^a")
                .replace("works", "^b")
                .replace("wordCount", "^c")
                .replace("Stroke", "^d")
                .replace("point_w", "^e")
                .replace("point_x", "^f")
                .replace("point_y", "^g")
                .replace("word", "^h")
                .replace("version", "^i")
                .replace("playbackType", "^j")
                .replace("brushColour", "^k")
                .replace("brushType", "^l")
                .replace("stroksCount", "^m")
                .replace("canvasSize", "^n")
                .replace("canvasHeight", "^s")
                .replace("deviceXdpi", "^o")
                .replace("deviceYdpi", "^p")
                .replace("point_tag", "^z")
                .replace("tagSize", "^y")
                .replace("sType", "^x")
                .replace("sTag", "^w")
                .replace("sCountGoal", "^v")
                .replace("\"", "*");
        return result;
    }

}
