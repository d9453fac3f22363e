package com.prinerex.personalfont;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Environment;

import com.prinerex.old.UserSession;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Where the files of a personal font being created live, and the drawing of its characters.
 * <p>
 * A font's folder is {@code <external storage>/<user dir>/<font id>/}: {@code WritingImg/<code>.png}
 * holds the written image of each character, {@code Chars/<code>} (and {@code Special/<code>} for
 * symbols) its outline, as items of one type byte (1 move, 2 line, 3 curve, 4 end of glyph) and
 * three points of two little-endian shorts (start, control, end).
 */
public class FontFileUtils {
    /** Size of the outline's design square. */
    public static final int GLYPH_SIZE = 1000;

    public static String getBaseDir(String fontId) {
        return Environment.getExternalStorageDirectory().getPath() + "/"
                + UserSession.getInstance().getUserDirName() + "/" + fontId + "/";
    }

    public static String getFontDir(String fontId) {
        return getBaseDir(fontId);
    }

    /** Holds null.png, the image shown for a character with nothing written. */
    public static String getFallbackDir(String fontId) {
        return getBaseDir(fontId);
    }

    public static String getCharImageDir(String fontId) {
        return getBaseDir(fontId) + "WritingImg/";
    }

    public static String getCharDir(String fontId) {
        return getBaseDir(fontId) + "Chars/";
    }

    public static String getSpecialCharDir(String fontId) {
        return getBaseDir(fontId) + "Special/";
    }

    public static String getFontNameImagePath(String fontId) {
        return getBaseDir(fontId) + "fontname.png";
    }

    public static String getLatestCharsImagePrefix(String fontId) {
        return getBaseDir(fontId) + "latest_";
    }

    /** A character outside the CJK ideographs (a punctuation mark or a symbol), given as itself or as its hex code. */
    public static boolean isSpecialChar(String text) {
        if (text == null || text.length() == 0) return false;
        if (text.length() > 1) return isSymbolChar(text);
        char c = text.charAt(0);
        return c < 0x4E00 || c > 0x9FFF;
    }

    /** The same test as isSpecialChar, for a hex unicode code such as "4e00". */
    public static boolean isSymbolChar(String hexCode) {
        try {
            int c = Integer.parseInt(hexCode, 16);
            return c < 0x4E00 || c > 0x9FFF;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Reads the outline of a character (file dir + code) into records; false when it has none.
     */
    public static boolean loadCharRecords(String dir, String code, ArrayList<ExerciseCharItem> records) {
        File file = new File(dir, code);
        if (!file.exists() || records == null) return false;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            new DataInputStream(in).readFully(data);
            readRecords(ByteBuffer.wrap(data), records);
            return records.size() > 0;
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Reads outline items from the buffer up to the end-of-glyph item or the end of the buffer. */
    static void readRecords(ByteBuffer buffer, ArrayList<ExerciseCharItem> records) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.remaining() >= 13) {
            byte type = buffer.get();
            GlyphPoint[] points = new GlyphPoint[3];
            for (int i = 0; i < 3; i++) points[i] = new GlyphPoint(buffer.getShort(), buffer.getShort());
            records.add(new ExerciseCharItem(type, points));
            if (type == 4) break;
        }
    }

    /**
     * Keeps the outline of a written character: traced from the image (PixelOutline) into
     * Chars/code (Special/code for a symbol), and the font's package at grzkPath made again from
     * that folder. A writing without ink leaves no outline.
     */
    public static void saveCharOutline(String fontId, String code, Bitmap written, String grzkPath) throws IOException {
        Bitmap ink = PersonalFontNativePng.binarize(written);
        int[] pixels = new int[ink.getWidth() * ink.getHeight()];
        ink.getPixels(pixels, 0, ink.getWidth(), 0, 0, ink.getWidth(), ink.getHeight());
        ArrayList<ExerciseCharItem> records = PixelOutline.trace(pixels, ink.getWidth(), ink.getHeight());
        File dir = new File(isSymbolChar(code) ? getSpecialCharDir(fontId) : getCharDir(fontId));
        if (records.isEmpty()) {
            deleteCharOutline(fontId, code, grzkPath);
            return;
        }
        if (!dir.exists()) dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, code));
        try {
            out.write(toBytes(records));
        } finally {
            out.close();
        }
        writeGrzk(dir, grzkPath);
    }

    /** Drops the outline of a character whose writing was deleted, and makes the package again. */
    public static void deleteCharOutline(String fontId, String code, String grzkPath) throws IOException {
        File dir = new File(isSymbolChar(code) ? getSpecialCharDir(fontId) : getCharDir(fontId));
        new File(dir, code).delete();
        writeGrzk(dir, grzkPath);
    }

    /** Outline items as 13-byte little-endian records. */
    static byte[] toBytes(ArrayList<ExerciseCharItem> records) {
        ByteBuffer buffer = ByteBuffer.allocate(records.size() * 13).order(ByteOrder.LITTLE_ENDIAN);
        for (ExerciseCharItem item : records) {
            buffer.put(item.type);
            for (GlyphPoint p : item.getPoints()) buffer.putShort((short) p.x).putShort((short) p.y);
        }
        return buffer.array();
    }

    /**
     * A .grzk package of every outline in dir: the header (GRZK_Header), the location table
     * (GlyphTableInfo: where the glyphs start, the type, the bytes of the index, the design size),
     * an index of a code (short) and a glyph offset (int) per character, then the glyphs.
     */
    static void writeGrzk(File dir, String grzkPath) throws IOException {
        if (grzkPath == null) return;
        String[] codes = dir.list();
        if (codes == null) codes = new String[0];
        java.util.Arrays.sort(codes);
        java.io.ByteArrayOutputStream glyphs = new java.io.ByteArrayOutputStream();
        ByteBuffer index = ByteBuffer.allocate(codes.length * 6).order(ByteOrder.LITTLE_ENDIAN);
        int indexed = 0;
        for (String code : codes) {
            int unicode;
            try {
                unicode = Integer.parseInt(code, 16);
            } catch (NumberFormatException e) {
                continue;
            }
            index.putShort((short) unicode).putInt(glyphs.size());
            indexed++;
            File glyph = new File(dir, code);
            byte[] data = new byte[(int) glyph.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(glyph));
            try {
                in.readFully(data);
            } finally {
                in.close();
            }
            glyphs.write(data);
        }
        int indexBytes = indexed * 6;
        ByteBuffer head = ByteBuffer.allocate(GRZK_Header.Size() + 13).order(ByteOrder.LITTLE_ENDIAN);
        head.put("GRZK".getBytes("US-ASCII")).putShort((short) 1).putShort((short) indexed).putShort((short) indexed)
                .putShort((short) GLYPH_SIZE).putShort((short) GLYPH_SIZE);
        head.putInt(head.capacity() + indexBytes).put((byte) 0).putInt(indexBytes).putShort((short) GLYPH_SIZE)
                .putShort((short) GLYPH_SIZE);
        File file = new File(grzkPath);
        if (file.getParentFile() != null && !file.getParentFile().exists()) file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(head.array());
            out.write(index.array(), 0, indexBytes);
            glyphs.writeTo(out);
        } finally {
            out.close();
        }
    }

    /** Draws an outline, filled in black, on a transparent size x size bitmap. */
    public static Bitmap drawRecords(ArrayList<ExerciseCharItem> records, int size, int color) {
        if (records == null || records.isEmpty()) return null;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(toPath(records, (float) size / GLYPH_SIZE), paint);
        return bitmap;
    }

    static Path toPath(ArrayList<ExerciseCharItem> records, float scale) {
        Path path = new Path();
        for (ExerciseCharItem item : records) {
            GlyphPoint[] p = item.getPoints();
            switch (item.type) {
                case 1:
                    path.moveTo(p[0].x * scale, p[0].y * scale);
                    path.lineTo(p[2].x * scale, p[2].y * scale);
                    break;
                case 2:
                    path.lineTo(p[2].x * scale, p[2].y * scale);
                    break;
                case 3:
                    path.quadTo(p[1].x * scale, p[1].y * scale, p[2].x * scale, p[2].y * scale);
                    break;
                default:
                    path.close();
                    break;
            }
        }
        return path;
    }

    /**
     * Makes the image of a character (WritingImg/code.png) from its outline. True when the image is
     * there afterwards.
     */
    public static boolean createCharImage(String fontId, String code, boolean overwrite, boolean transparent) {
        File out = new File(getCharImageDir(fontId), code + ".png");
        if (out.exists() && !overwrite) return true;
        ArrayList<ExerciseCharItem> records = new ArrayList<ExerciseCharItem>();
        String dir = isSymbolChar(code) ? getSpecialCharDir(fontId) : getCharDir(fontId);
        if (!loadCharRecords(dir, code, records)) return false;
        Bitmap bitmap = drawRecords(records, 200, Color.BLACK);
        if (!transparent) bitmap = onWhite(bitmap);
        return save(bitmap, out);
    }

    /**
     * Makes the image shown for a character in the font's folder (fontDir/key.png) from its outline;
     * key is its hex code or the character itself. True when the image is there afterwards.
     */
    public static boolean generateCharImage(String fontId, String key, boolean overwrite, boolean transparent) {
        File out = new File(getFontDir(fontId), key + ".png");
        if (out.exists() && !overwrite) return true;
        String code = key.length() == 1 ? CharacterCache.toCode(key.charAt(0)) : key;
        ArrayList<ExerciseCharItem> records = new ArrayList<ExerciseCharItem>();
        if (!loadCharRecords(isSymbolChar(code) ? getSpecialCharDir(fontId) : getCharDir(fontId), code, records)) return false;
        Bitmap bitmap = drawRecords(records, 200, Color.BLACK);
        return save(transparent ? bitmap : onWhite(bitmap), out);
    }

    /** The image of a character, made from its outline when it is not there yet; null when neither is. */
    public static Bitmap loadCharBitmap(String fontId, String code, boolean overwrite, boolean transparent) {
        if (!createCharImage(fontId, code, overwrite, transparent)) return null;
        return BitmapFactory.decodeFile(getCharImageDir(fontId) + code + ".png");
    }

    /** Writes the text in black on white, textSize pixels high, as a PNG. */
    public static boolean renderText(String text, int textSize, String path) {
        if (text == null || text.length() == 0) return false;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        int height = Math.max(1, (int) Math.ceil(fm.descent - fm.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawText(text, 0, -fm.ascent, paint);
        return save(bitmap, new File(path));
    }

    /**
     * Writes one image per page: the page's characters side by side, each from its outline. The
     * lists go in step; false when one image could not be written.
     */
    public static boolean writeImages(ArrayList<String> paths, ArrayList<ArrayList<ExerciseCharItem>> pages) {
        if (paths == null || pages == null) return false;
        boolean ok = true;
        for (int i = 0; i < paths.size() && i < pages.size(); i++) {
            Bitmap bitmap = drawPage(pages.get(i));
            if (bitmap == null || !save(onWhite(bitmap), new File(paths.get(i)))) ok = false;
        }
        return ok;
    }

    private static Bitmap drawPage(ArrayList<ExerciseCharItem> records) {
        if (records == null || records.isEmpty()) return null;
        ArrayList<Bitmap> glyphs = new ArrayList<Bitmap>();
        ArrayList<ExerciseCharItem> glyph = new ArrayList<ExerciseCharItem>();
        for (ExerciseCharItem item : records) {
            glyph.add(item);
            if (item.type == 4) {
                glyphs.add(drawRecords(glyph, 200, Color.BLACK));
                glyph = new ArrayList<ExerciseCharItem>();
            }
        }
        if (!glyph.isEmpty()) glyphs.add(drawRecords(glyph, 200, Color.BLACK));
        Bitmap page = Bitmap.createBitmap(200 * glyphs.size(), 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        for (int g = 0; g < glyphs.size(); g++) canvas.drawBitmap(glyphs.get(g), 200 * g, 0, null);
        return page;
    }

    private static Bitmap onWhite(Bitmap bitmap) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return out;
    }

    static boolean save(Bitmap bitmap, File out) {
        if (bitmap == null) return false;
        File dir = out.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) return false;
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(out);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            return false;
        } finally {
            if (os != null) try {
                os.close();
            } catch (IOException ignored) {
            }
        }
    }
}
