package com.prinerex.personalfont;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The outline of a written character, where the native library of PersonalFontNativePng is not
 * there: traces a binarized image (opaque pixels are ink) into the outline items that the font's
 * Chars and Special files hold (see FontFileUtils), in the GLYPH_SIZE design square.
 * <p>
 * The image is laid on a GRID x GRID grid; a cell is ink when a quarter of its pixels are. Each
 * border between an ink cell and a blank one is an edge with the ink on its right, so outer
 * contours run clockwise and holes the other way round, and a filled path shows the holes. The
 * edges are joined into closed contours, straight runs merged: per contour one move item, then line
 * items, the last back to the start; one end item closes the glyph.
 */
public class PixelOutline {
    public static final int GRID = 100;

    public static ArrayList<ExerciseCharItem> trace(int[] pixels, int width, int height) {
        ArrayList<ExerciseCharItem> records = new ArrayList<ExerciseCharItem>();
        if (pixels == null || width <= 0 || height <= 0) return records;
        boolean[][] ink = cells(pixels, width, height);
        int stride = GRID + 1;
        // Edges by their start vertex (y * stride + x); each edge is {start, end}.
        HashMap<Integer, ArrayList<int[]>> edges = new HashMap<Integer, ArrayList<int[]>>();
        for (int y = 0; y < GRID; y++) {
            for (int x = 0; x < GRID; x++) {
                if (!ink[y][x]) continue;
                if (y == 0 || !ink[y - 1][x]) addEdge(edges, y * stride + x, y * stride + x + 1);
                if (x == GRID - 1 || !ink[y][x + 1]) addEdge(edges, y * stride + x + 1, (y + 1) * stride + x + 1);
                if (y == GRID - 1 || !ink[y + 1][x]) addEdge(edges, (y + 1) * stride + x + 1, (y + 1) * stride + x);
                if (x == 0 || !ink[y][x - 1]) addEdge(edges, (y + 1) * stride + x, y * stride + x);
            }
        }
        float unit = (float) FontFileUtils.GLYPH_SIZE / GRID;
        while (!edges.isEmpty()) {
            int start = edges.keySet().iterator().next();
            ArrayList<Integer> contour = new ArrayList<Integer>();
            int at = start;
            do {
                contour.add(at);
                ArrayList<int[]> out = edges.get(at);
                int[] edge = out.remove(out.size() - 1);
                if (out.isEmpty()) edges.remove(at);
                at = edge[1];
            } while (at != start && edges.containsKey(at));
            ArrayList<Integer> corners = corners(contour, stride);
            if (corners.size() < 3) continue;
            GlyphPoint first = point(corners.get(0), stride, unit);
            GlyphPoint last = first;
            for (int i = 1; i <= corners.size(); i++) {
                GlyphPoint p = i == corners.size() ? first : point(corners.get(i), stride, unit);
                records.add(new ExerciseCharItem((byte) (i == 1 ? 1 : 2), new GlyphPoint[]{last, last, p}));
                last = p;
            }
        }
        if (!records.isEmpty()) {
            GlyphPoint zero = new GlyphPoint(0, 0);
            records.add(new ExerciseCharItem((byte) 4, new GlyphPoint[]{zero, zero, zero}));
        }
        return records;
    }

    private static boolean[][] cells(int[] pixels, int width, int height) {
        int[][] count = new int[GRID][GRID];
        for (int y = 0; y < height; y++) {
            int gy = y * GRID / height;
            for (int x = 0; x < width; x++) {
                if ((pixels[y * width + x] >>> 24) >= 128) count[gy][x * GRID / width]++;
            }
        }
        boolean[][] ink = new boolean[GRID][GRID];
        float cell = (float) width * height / (GRID * GRID);
        for (int y = 0; y < GRID; y++) {
            for (int x = 0; x < GRID; x++) ink[y][x] = count[y][x] > 0 && count[y][x] >= cell / 4;
        }
        return ink;
    }

    private static void addEdge(HashMap<Integer, ArrayList<int[]>> edges, int from, int to) {
        ArrayList<int[]> out = edges.get(from);
        if (out == null) edges.put(from, out = new ArrayList<int[]>());
        out.add(new int[]{from, to});
    }

    /** The vertices of a closed contour where its direction turns. */
    private static ArrayList<Integer> corners(ArrayList<Integer> contour, int stride) {
        ArrayList<Integer> corners = new ArrayList<Integer>();
        int n = contour.size();
        for (int i = 0; i < n; i++) {
            int prev = contour.get((i + n - 1) % n), v = contour.get(i), next = contour.get((i + 1) % n);
            int dx1 = v % stride - prev % stride, dy1 = v / stride - prev / stride;
            int dx2 = next % stride - v % stride, dy2 = next / stride - v / stride;
            if (dx1 != dx2 || dy1 != dy2) corners.add(v);
        }
        return corners;
    }

    private static GlyphPoint point(int vertex, int stride, float unit) {
        return new GlyphPoint(vertex % stride * unit, vertex / stride * unit);
    }
}
