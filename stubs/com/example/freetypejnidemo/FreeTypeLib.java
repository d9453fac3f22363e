// Stand-in for the native FreeType glyph reader (com.example.freetypejnidemo.FreeTypeLib), in
// Java: reads the outline of one character from a TrueType font file with Apache FontBox.
// Output, as app.util.GlyphRenderer reads it: points holds x, y pairs in font units with y
// growing downwards from the top of the em box; tags holds 1 for a point on the outline and 0
// for a control point. Each contour starts on an on-outline point and ends with that point again;
// control points stand between two on-outline points (the midpoints that TrueType leaves
// implied are added). extendsData gets the units per em and the character's advance width.
// Returns the number of contours, 0 where the font or the character is missing.
package com.example.freetypejnidemo;

import android.util.Log;

import org.apache.fontbox.ttf.GlyphData;
import org.apache.fontbox.ttf.GlyphDescription;
import org.apache.fontbox.ttf.HorizontalHeaderTable;
import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeFont;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FreeTypeLib {
    private static final String TAG = "FreeTypeLib";
    private static String openPath;
    private static TrueTypeFont openFont;

    public static synchronized int getCharGlyph(String fontPath, char ch, int[] points, int[] tags, int[] extendsData) {
        try {
            TrueTypeFont font = open(fontPath);
            int glyphId = font.getUnicodeCmapLookup().getGlyphId(ch);
            int upm = font.getUnitsPerEm();
            extendsData[0] = upm;
            extendsData[1] = font.getAdvanceWidth(glyphId);
            GlyphData glyph = glyphId == 0 ? null : font.getGlyph().getGlyph(glyphId);
            if (glyph == null) {
                return 0;
            }
            HorizontalHeaderTable hhea = font.getHorizontalHeader();
            int top = upm + (hhea != null ? hhea.getDescender() : 0);
            GlyphDescription description = glyph.getDescription();
            int written = 0;
            int contours = 0;
            int start = 0;
            for (int c = 0; c < description.getContourCount(); c++) {
                int end = description.getEndPtOfContours(c);
                List<int[]> contour = contourPoints(description, start, end, top);
                start = end + 1;
                if (contour.isEmpty() || written + contour.size() + 1 > Math.min(points.length / 2, tags.length)) {
                    continue;
                }
                contour.add(contour.get(0));
                for (int[] p : contour) {
                    points[2 * written] = p[0];
                    points[2 * written + 1] = p[1];
                    tags[written] = p[2];
                    written++;
                }
                contours++;
            }
            return contours;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot read the glyph of " + ch + " from " + fontPath, e);
            return 0;
        }
    }

    private static TrueTypeFont open(String fontPath) throws IOException {
        if (!fontPath.equals(openPath)) {
            if (openFont != null) {
                openFont.close();
                openFont = null;
                openPath = null;
            }
            openFont = new TTFParser().parse(new File(fontPath));
            openPath = fontPath;
        }
        return openFont;
    }

    // One contour's points {x, y, tag}, implied on-outline midpoints added, starting on the outline.
    private static List<int[]> contourPoints(GlyphDescription d, int start, int end, int top) {
        List<int[]> raw = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            raw.add(new int[]{d.getXCoordinate(i), top - d.getYCoordinate(i), (d.getFlags(i) & 0x01) != 0 ? 1 : 0});
        }
        List<int[]> full = new ArrayList<>();
        int n = raw.size();
        for (int i = 0; i < n; i++) {
            int[] p = raw.get(i);
            int[] next = raw.get((i + 1) % n);
            full.add(p);
            if (p[2] == 0 && next[2] == 0) {
                full.add(new int[]{(p[0] + next[0]) / 2, (p[1] + next[1]) / 2, 1});
            }
        }
        int first = 0;
        while (first < full.size() && full.get(first)[2] == 0) {
            first++;
        }
        List<int[]> rotated = new ArrayList<>();
        for (int i = 0; i < full.size(); i++) {
            rotated.add(full.get((first + i) % full.size()));
        }
        return rotated;
    }
}
