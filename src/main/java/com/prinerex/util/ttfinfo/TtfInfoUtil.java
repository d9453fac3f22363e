/*
 * Turns a captured glyph's stroke data into JSON in place within the caller's map, and logs it.
 * Brush settings are removed, the unicode and canvas size are added, and each StrokeN list of
 * StoragePoint is replaced by integer PointInfo points. In debug builds the JSON is also written
 * to a file named after the unicode under the sdcard root.
 */
package com.prinerex.util.ttfinfo;

import com.prinerex.view.bean.StoragePoint;
import com.google.gson.Gson;
import com.garletix.qsbase.common.utils.QsHelper;

import app.common.AppLog;
import app.util.FileUtil;
import app.util2.FileTextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TtfInfoUtil {
    /**
     * Changes the caller's map directly. The keys Stroke1 through StrokeN must hold
     * ArrayList<StoragePoint> values, or the cast throws and the rest is skipped.
     */
    public static void writeTtfInf(Map inf, String unicode, int canvasSize) {
        try {
            ArrayList<StoragePoint> points;
            // Reads the count through its string form, so a missing key becomes "null" and throws
            // a NumberFormatException, which is caught below.
            int stroksCount = Integer.parseInt(inf.get("stroksCount") + "");
            inf.remove("brushType");
            inf.remove("brushColour");
            inf.remove("stroksCount");
            inf.put("unicode", unicode);
            inf.put("canvasSize", canvasSize);
            // Put back as an int, so a count stored as the text "3" is written to the JSON as the
            // number 3.
            inf.put("stroksCount", stroksCount);
            List<PointInfo> sk;

            // Stroke keys are 1-based: a count of 2 handles Stroke1 and Stroke2.
            for (int j = 1; j <= stroksCount; j++) {
                points = (ArrayList<StoragePoint>) inf.get("Stroke" + j);
                sk = new ArrayList<>();
                for (int i = 0; i < points.size(); i++) {
                    PointInfo pointInfo = new PointInfo();
                    // The int cast truncates toward zero, so a coordinate of 12.7 becomes 12.
                    pointInfo.x = (int) (points.get(i).getPoint_x());
                    pointInfo.y = (int) (points.get(i).getPoint_y());

                    sk.add(pointInfo);
                }
                inf.remove("Stroke" + j);
                inf.put("Stroke" + j, sk);
            }
            Gson gson = new Gson();
            String str = gson.toJson(inf);
            AppLog.error("", "str=" + str);
            // The file is written only in debug builds; the log line above is written every time.
            if (QsHelper.isDebug()) {
                FileTextUtils.writeFile(str, new File(FileUtil.getSdcardRootPath() + "/" + unicode + ".txt"), false);
            }
        } catch (Exception e) {
            // Every failure ends here, so the map may be left partly converted.
            e.printStackTrace();
        }
    }


}
