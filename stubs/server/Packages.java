/*
 * Part of the stand-in for the app's backend server (see BackendServer): the download packages it
 * builds from what it stores. A work, a game level, a piece of music, a typeface, a font book and a
 * book source each become the zip entries that the app's own readers open. The strokes of the
 * characters come from strokes.json beside seed.json; pictures are drawn from them as plain lines,
 * the stroke and music files are written by the app's own writers (FontDataUtil with TextReader),
 * audio is a short silent MP3 and a typeface is a copy of a font this machine has.
 */
package server;

import app.util2.FontDataUtil;
import app.util2.TextReader;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinerex.common.widget.game.GameBaseData;
import com.prinerex.function.writing.ModleData;
import com.prinerex.function.writing.model.CopyMusicTransformData;
import com.prinerex.practice.write.model.FontBookTemplete;
import com.prinerex.view.DemoPath;
import com.prinerex.view.bean.StorageModel;
import com.prinerex.view.bean.StoragePoint;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class Packages {
    /** The paper of a work is 640 wide (the app scales template positions by 640). */
    static final int PAPER = 640;
    /** The box a character's strokes are recorded in. */
    static final int CANVAS = 400;
    /** The font file a typeface package copies. */
    static final String FONT_FILE = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";

    private static JsonObject strokes;

    /** The strokes of a character, each a list of (x, y) on a 100 x 100 box; none for a character the seed lacks. */
    static synchronized JsonArray strokes(char c) {
        if (strokes == null) {
            try {
                File seed = new File(System.getProperty("prinerex.server.seed", "stubs/server/seed.json"));
                File file = new File(seed.getAbsoluteFile().getParentFile(), "strokes.json");
                InputStream in = file.exists() ? Files.newInputStream(file.toPath()) : Packages.class.getResourceAsStream("strokes.json");
                strokes = in == null ? new JsonObject() : JsonParser.parseString(new String(BackendServer.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
                if (in != null) in.close();
            } catch (IOException e) {
                strokes = new JsonObject();
            }
        }
        JsonElement s = strokes.get(String.valueOf(c));
        return s == null ? new JsonArray() : s.getAsJsonArray();
    }

    /** The entries of a work's package: what BookDownloadUtil unpacks under the work's folder. */
    static Map<String, byte[]> work(JsonObject w) throws Exception {
        return work(w, 10000);
    }

    /** A work's package whose stroke file carries the given version (a level's is the lowest app version that plays it). */
    static Map<String, byte[]> work(JsonObject w, int version) throws Exception {
        String text = chars(Store.str(w, "text"));
        String color = brushColor(w);
        int brushType = brushType(w), width = brushWidth(w);
        Map<String, byte[]> entries = new LinkedHashMap<>();
        int n = text.length(), cols = (int) Math.ceil(Math.sqrt(n)), cell = PAPER / Math.max(cols, 1), layout = layout(w);
        int rows = (n + cols - 1) / Math.max(cols, 1), top = (PAPER - rows * cell) / 2;
        // the older writing and finish screens place each character by the layout that fonts/fontdownload answers
        boolean older = layout >= 1 && layout <= 9 && ModleData.getCountFromLayoutType(layout) >= n;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<model charsCount=\"" + n
                + "\" scale=\"1\" angle=\"0\" offsetX=\"0\" offsetY=\"0\">\n");
        StorageModel model = new StorageModel(version, 1, "0", n);
        model.setCanvasSzie(CANVAS, CANVAS);
        model.setDeviceXdpi(DemoPath.cxdpi_xiaomi3);
        model.setDeviceYdpi(DemoPath.cydpi_xiaomi3);
        CopyMusicTransformData music = new CopyMusicTransformData();
        music.bpm = 120;
        music.lineEarlyTime = 500;
        music.characters = new ArrayList<>();
        int time = version == 0 ? 3000 : 1000; // a level's music leads in past the novice guide's 2 s headset hint
        BufferedImage bg = paper(), show = paper();
        for (int i = 1; i <= n; i++) {
            JsonArray word = strokes(text.charAt(i - 1));
            int size = older ? ModleData.getSizeFromLayoutType(layout, i - 1) : cell * 4 / 5;
            int x = older ? ModleData.getXFromLayoutType(layout, i - 1) : (i - 1) % cols * cell + (cell - size) / 2;
            int y = older ? ModleData.getYFromLayoutType(layout, i - 1) : top + (i - 1) / cols * cell + (cell - size) / 2;
            xml.append("  <char x=\"").append(x).append("\" y=\"").append(y).append("\" width=\"").append(size).append("\" height=\"").append(size)
                    .append("\" size=\"").append(size).append("\" rotation=\"0\" brushType=\"").append(brushType).append("\" brushPressMode=\"0\" brushWidth=\"")
                    .append(width).append("\" brushColor=\"").append(color).append("\"/>\n");
            entries.put("standard/" + i + ".png", png(draw(word, -1, Color.BLACK, 200)));
            entries.put("contour/" + i + ".png", png(draw(word, -1, Color.GRAY, 200)));
            Map<String, Object> strokesOf = new LinkedHashMap<>();
            strokesOf.put("stroksCount", String.valueOf(word.size()));
            // the app writes and replays a stroke colour as its int value (paint.getColor())
            strokesOf.put("brushColour", String.valueOf(Color.decode(color).getRGB()));
            strokesOf.put("brushType", String.valueOf(brushType));
            CopyMusicTransformData.ModelWord timing = new CopyMusicTransformData.ModelWord();
            timing.index = i;
            timing.start = time;
            timing.strokes = new ArrayList<>();
            for (int j = 1; j <= word.size(); j++) {
                entries.put("wordinfo/" + i + "/pics/" + j + ".png", png(draw(word, j - 1, Color.BLACK, 200)));
                // a level's strokes (version 0) ask to be written through their own points: where each starts, turns and ends
                strokesOf.put("Stroke" + j, points(word.get(j - 1).getAsJsonArray(), width, version == 0 ? GameBaseData.ModelBasePoint.TAG_KEY : 0));
                CopyMusicTransformData.ModelLine line = new CopyMusicTransformData.ModelLine();
                line.start = time;
                line.end = time += 1000;
                time += 500; // the pen lifted between strokes, when the next stroke's guide comes
                timing.strokes.add(line);
            }
            timing.end = time;
            time += 500;
            music.characters.add(timing);
            model.addNewWord(strokesOf, i);
            box(bg, x, y, size);
            box(show, x, y, size);
            show.createGraphics().drawImage(draw(word, -1, Color.decode(color), size), x, y, null);
        }
        music.allTime = time;
        entries.put("template.xml", xml.append("</model>\n").toString().getBytes(StandardCharsets.UTF_8));
        entries.put("compose/bg.jpg", jpg(bg));
        entries.put("show.jpg", jpg(show));
        byte[] points = storage(model);
        entries.put("show_i.cfg.gz", points);
        entries.put("wordinfo/point.cfg.gz", points);
        entries.put("music.cfg.gz", music(music));
        return entries;
    }

    /** A work's layout in the older screens (1 to 9, ModleData): its own, else the first that holds all its characters. */
    static int layout(JsonObject w) {
        int layout = 1;
        while (Store.str(w, "layout_type") == null && layout < 9 && ModleData.getCountFromLayoutType(layout) < chars(Store.str(w, "text")).length()) layout++;
        return w.has("layout_type") ? (int) number(Store.str(w, "layout_type"), 0) : layout;
    }

    /** A game level: the package of the level's work, with the level's music. */
    static Map<String, byte[]> level(JsonObject work) throws Exception {
        Map<String, byte[]> entries = work(work, 0);
        entries.put("music/bg.mp3", mp3(30));
        return entries;
    }

    /** A piece of music: the whole piece and a short one, both MP3 (the longer is the whole piece). */
    static Map<String, byte[]> music(String id) {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put("music" + id + ".mp3", mp3(60));
        entries.put("music" + id + "_short.mp3", mp3(10));
        return entries;
    }

    /** A typeface: its font file, a copy of a font this machine has, and its picture: the font's name written with it. */
    static Map<String, byte[]> typeface(String id, String name) throws Exception {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put("font" + id + ".ttf", Files.readAllBytes(new File(FONT_FILE).toPath()));
        entries.put("font" + id + ".png", png(written(name)));
        return entries;
    }

    /** A line of text, black on clear, in the typeface's font; where that font lacks its glyphs (Chinese), in the fallback font that the device's fonts hold. */
    static BufferedImage written(String text) throws Exception {
        java.awt.Font font = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, new File(FONT_FILE));
        try (InputStream fallback = Packages.class.getResourceAsStream("/fonts/DroidSansFallback.ttf")) {
            if (font.canDisplayUpTo(text) >= 0 && fallback != null) font = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, fallback);
        }
        font = font.deriveFont(48f);
        java.awt.FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(font);
        BufferedImage image = new BufferedImage(Math.max(1, metrics.stringWidth(text)), metrics.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(font);
        g.setColor(Color.BLACK);
        g.drawString(text, 0, metrics.getAscent());
        g.dispose();
        return image;
    }

    /** A font book: its template (zt.ini), the paper of each page, the font and each character's pictures. */
    static Map<String, byte[]> fontBook(JsonObject b) throws IOException {
        String text = chars(Store.str(b, "text"));
        int pages = Math.max(1, (int) number(Store.str(b, "pages"), 1)), perPage = Math.max(1, (text.length() + pages - 1) / pages);
        Map<String, byte[]> entries = new LinkedHashMap<>();
        FontBookTemplete templete = new FontBookTemplete();
        templete.padding = 20;
        templete.pages = new ArrayList<>();
        for (int p = 0; p < pages; p++) {
            FontBookTemplete.FontBookTempletePager page = new FontBookTemplete.FontBookTempletePager();
            page.chars = new ArrayList<>();
            BufferedImage paper = paper();
            for (int k = 0; k < perPage && p * perPage + k < text.length(); k++) {
                char c = text.charAt(p * perPage + k);
                FontBookTemplete.FontBookTempletePagerChar ch = new FontBookTemplete.FontBookTempletePagerChar();
                ch.character = String.valueOf(c);
                ch.size = 200;
                ch.x = 20 + k % 3 * 210;
                ch.y = 20 + k / 3 * 210;
                box(paper, ch.x, ch.y, ch.size);
                page.chars.add(ch);
                entries.put("standard" + (int) c + ".png", png(draw(strokes(c), -1, Color.BLACK, 200)));
                entries.put("countour" + (int) c + ".png", png(draw(strokes(c), -1, Color.GRAY, 200)));
            }
            templete.pages.add(page);
            entries.put("bj" + (p + 1) + ".jpg", jpg(paper));
        }
        entries.put("zt.ini", new Gson().toJson(templete).getBytes(StandardCharsets.UTF_8));
        entries.put("font.ttf", Files.readAllBytes(new File(FONT_FILE).toPath()));
        return entries;
    }

    /** A book source: a folder for each character (named by its code), with one picture a stroke and its points. */
    static Map<String, byte[]> bookSource(String text) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        for (char c : chars(text).toCharArray()) {
            JsonArray word = strokes(c);
            Map<String, Object> strokesOf = new LinkedHashMap<>();
            strokesOf.put("stroksCount", String.valueOf(word.size()));
            for (int j = 1; j <= word.size(); j++) {
                entries.put((int) c + "/pics/" + j + ".png", png(draw(word, j - 1, Color.BLACK, 200)));
                strokesOf.put("Stroke" + j, points(word.get(j - 1).getAsJsonArray(), 8, 0));
            }
            entries.put((int) c + "/point.info", TextReader.encode(FontDataUtil.abbreviateFieldNames(new Gson().toJson(strokesOf))).getBytes(StandardCharsets.UTF_8));
        }
        return entries;
    }

    static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** The points of a stroke on the recording canvas, one every few pixels along its lines; its own points carry the given tag. */
    static List<StoragePoint> points(JsonArray stroke, float width, int tag) {
        List<StoragePoint> points = new ArrayList<>();
        float scale = CANVAS / 100f;
        for (int k = 0; k < stroke.size(); k++) {
            JsonArray p = stroke.get(k).getAsJsonArray();
            float x = p.get(0).getAsFloat() * scale, y = p.get(1).getAsFloat() * scale;
            if (!points.isEmpty()) {
                StoragePoint last = points.get(points.size() - 1);
                int steps = (int) (Math.hypot(x - last.point_x, y - last.point_y) / 6);
                float x0 = last.point_x, y0 = last.point_y;
                for (int s = 1; s < steps; s++) points.add(new StoragePoint(x0 + (x - x0) * s / steps, y0 + (y - y0) * s / steps, width, 0));
            }
            points.add(new StoragePoint(x, y, width, tag));
        }
        return points;
    }

    /** Writes the stroke file as the app does (FontDataUtil.saveStorageModel) and gives its gzip bytes. */
    static byte[] storage(StorageModel model) throws Exception {
        File file = File.createTempFile("point", ".cfg");
        FontDataUtil.saveStorageModel(model, file.getPath());
        return gzipped(file);
    }

    /** Writes the music timing as the app does (FontDataUtil.saveMusicData) and gives its gzip bytes. */
    static byte[] music(CopyMusicTransformData data) throws Exception {
        File file = File.createTempFile("music", ".cfg");
        FontDataUtil.saveMusicData(data, file.getPath());
        return gzipped(file);
    }

    private static byte[] gzipped(File file) throws IOException {
        File gz = new File(file.getPath() + ".gz");
        byte[] bytes = Files.readAllBytes(gz.toPath());
        gz.delete();
        file.delete();
        return bytes;
    }

    /** A character drawn as plain lines on a transparent square: all its strokes, or only stroke `only`. */
    static BufferedImage draw(JsonArray word, int only, Color color, int size) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        g.setStroke(new BasicStroke(size / 14f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (int j = 0; j < word.size(); j++) {
            if (only >= 0 && j != only) continue;
            JsonArray stroke = word.get(j).getAsJsonArray();
            for (int k = 1; k < stroke.size(); k++) {
                JsonArray a = stroke.get(k - 1).getAsJsonArray(), b = stroke.get(k).getAsJsonArray();
                g.drawLine(a.get(0).getAsInt() * size / 100, a.get(1).getAsInt() * size / 100, b.get(0).getAsInt() * size / 100, b.get(1).getAsInt() * size / 100);
            }
        }
        g.dispose();
        return image;
    }

    /** Plain rice paper. */
    static BufferedImage paper() {
        BufferedImage image = new BufferedImage(PAPER, PAPER, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF3E9D2));
        g.fillRect(0, 0, PAPER, PAPER);
        g.dispose();
        return image;
    }

    /** The red frame of one character's place. */
    static void box(BufferedImage paper, int x, int y, int size) {
        Graphics2D g = paper.createGraphics();
        g.setColor(new Color(0xC0392B));
        g.drawRect(x, y, size, size);
        g.drawLine(x + size / 2, y, x + size / 2, y + size);
        g.drawLine(x, y + size / 2, x + size, y + size / 2);
        g.dispose();
    }

    static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static byte[] jpg(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Silent MPEG-1 layer III audio, 128 kbit/s at 44.1 kHz, of about `tenths` tenths of a second. */
    static byte[] mp3(int tenths) {
        int frames = tenths * 44100 / 1152 / 10, frame = 417;
        byte[] bytes = new byte[frames * frame];
        for (int f = 0; f < frames; f++) {
            bytes[f * frame] = (byte) 0xFF;
            bytes[f * frame + 1] = (byte) 0xFB;
            bytes[f * frame + 2] = (byte) 0x90;
            bytes[f * frame + 3] = (byte) 0xC4;
        }
        return bytes;
    }

    /** The characters of a text that are written (no spaces or punctuation). */
    static String chars(String text) {
        return text == null ? "" : text.replaceAll("[\\s\\p{P}]", "");
    }

    /** The brush a work's package is built with, and its detail answers: the work's own, or black, type 1, width 8. */
    static String brushColor(JsonObject w) {
        return or(Store.str(w, "brush_color"), "#000000");
    }

    static int brushType(JsonObject w) {
        return (int) number(Store.str(w, "brush_type"), 1);
    }

    static int brushWidth(JsonObject w) {
        return (int) number(Store.str(w, "brush_width"), 8);
    }

    static String or(String value, String otherwise) {
        return value == null || value.isEmpty() ? otherwise : value;
    }

    static double number(String value, double otherwise) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
