package com.prinerex.personalfont;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * The files of a created font (by its font id, the server's ziku id) in the font's folder (see
 * FontFileUtils), and the outlines of its .grzk package.
 * <p>
 * A .grzk file holds a 14-byte header (tag "GRZK", version, current char count, char count, width,
 * height, little-endian shorts), then one index entry per character (the unicode as an int and the
 * offset of its outline in the file as an int), then the outlines, in FontFileUtils' item format.
 */
public class PersonalFontFiles {

    /** The downloaded package of the created font (a zip of its character images). */
    public static String getFontDirectory(String fontId) {
        return FontFileUtils.getBaseDir(fontId) + "package.zip";
    }

    public static String getGrzkFile(String fontId) {
        return FontFileUtils.getBaseDir(fontId) + "GRZK/" + fontId + ".grzk";
    }

    public static String getContourFile(String fontId) {
        return FontFileUtils.getBaseDir(fontId) + "GRZK/contourData.grzk";
    }

    public static String getCharImageDirectory(String fontId) {
        return FontFileUtils.getCharImageDir(fontId);
    }

    /** Holds null.png, shown for the characters of a font list row that have no image. */
    public static String getPhotoDirectory(String fontId) {
        return FontFileUtils.getBaseDir(fontId) + "Photo/";
    }

    /** Makes an empty file (and its folders). */
    public static boolean createFile(String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Adds the code of each character that has an outline in the font's folder to codes. False when
     * the font has no outline folder.
     */
    public static boolean collectCharFiles(String fontId, ArrayList<String> codes) {
        boolean found = false;
        for (String dir : new String[]{FontFileUtils.getCharDir(fontId), FontFileUtils.getSpecialCharDir(fontId)}) {
            String[] names = new File(dir).list();
            if (names == null) continue;
            found = true;
            for (String name : names) codes.add(name);
        }
        return found;
    }

    public static boolean renderCharImage(String fontId, String code, boolean overwrite, boolean transparent) {
        return FontFileUtils.createCharImage(fontId, code, overwrite, transparent);
    }

    /**
     * Reads the outline of the character with this hex code from a .grzk file into nodes
     * (ExerciseCharItem). False when the file or the character is not there.
     */
    @SuppressWarnings("unchecked")
    public static boolean loadGlyphPaths(String grzkPath, String hexCode, ArrayList nodes) {
        File file = new File(grzkPath);
        if (!file.exists()) return false;
        int unicode;
        try {
            unicode = Integer.parseInt(hexCode, 16);
        } catch (NumberFormatException e) {
            return false;
        }
        try {
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            try {
                MappedByteBuffer buffer = raf.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                buffer.position(8);
                int charNum = buffer.getShort();
                buffer.position(14);
                for (int i = 0; i < charNum; i++) {
                    int code = buffer.getInt();
                    int offset = buffer.getInt();
                    if (code == unicode) {
                        ByteBuffer glyph = buffer.duplicate();
                        glyph.position(offset);
                        ArrayList<ExerciseCharItem> items = new ArrayList<ExerciseCharItem>();
                        FontFileUtils.readRecords(glyph.slice(), items);
                        nodes.addAll(items);
                        return !items.isEmpty();
                    }
                }
            } finally {
                raf.close();
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Draws outline nodes on a width x height bitmap: filled, or as strokes, in the color. Null when
     * there are no nodes.
     */
    @SuppressWarnings("unchecked")
    public static Bitmap renderGlyphBitmap(ArrayList nodes, int width, int height, boolean stroke, boolean fill, int color) {
        if (nodes == null || nodes.isEmpty()) return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(stroke ? 4 : 2);
        float scale = (float) Math.min(width, height) / FontFileUtils.GLYPH_SIZE;
        canvas.drawPath(FontFileUtils.toPath((ArrayList<ExerciseCharItem>) nodes, scale), paint);
        return bitmap;
    }
}
