/*
 * Static, stateless helpers for counts, text, validation, coloured spans and one-item-per-line
 * files. Many public methods are aliases that only forward to a core method (formatNumber to
 * formatCount, limitLength to truncate, the color variants to getColoredText), so a change to the
 * core changes every alias. The regex patterns are compiled once and shared. The null cases differ
 * between methods: some give "" or "0", and some throw.
 */
package app.util2;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.garletix.qsbase.common.utils.QsHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 文字与数字的格式化、校验：计数显示、彩色分段文字、手机号与密码校验、版本比较、按行读写列表。
 */
public class CountFormatter {

    /** A head portrait whose address carries this mark belongs to a certified teacher. */
    public static final String CERTIFICATION_TAG = "_sir";

    /**
     * A leading 1 and then exactly ten digits; callers trim first.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Six to sixteen ASCII letters or digits; no trimming, so a space anywhere fails.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    /**
     * The star lets the empty string match, and the range covers the common CJK ideographs.
     */
    private static final Pattern PLAIN = Pattern.compile("^[A-Za-z0-9_\\u4e00-\\u9fa5]*$");

    // ---- numbers ----

    /** Counts from ten thousand on are shown in 万 with one decimal: 12345 gives "1.2万". */
    public static String formatCount(long count) {
        if (count < 10000) return String.valueOf(count);
        // 99999 gives 9.9999, printed as "10.0万" and then cut to "10万"; exactly 10000 gives "1万".
        // Negative counts are always below 10000 and are printed as they are.
        return String.format(Locale.CHINA, "%.1f万", count / 10000f).replace(".0万", "万");
    }

    public static String formatCount(String count) {
        // A null gives "0"; text that is not an integer comes back unchanged.
        if (!isNumeric(count)) return count == null ? "0" : count;
        // isNumeric checked the trimmed text, so the text is trimmed again before parsing.
        return formatCount(Long.parseLong(count.trim()));
    }

    public static String formatNumber(long count) { return formatCount(count); }

    public static String formatNumber(String count) { return formatCount(count); }

    /** A number is shown as a count; other text is returned as it is. */
    public static String format(String text) {
        if (isNumeric(text)) return formatCount(text);
        return text == null ? "" : text;
    }

    public static String format(long count) { return formatCount(count); }

    public static String formatDecimal(double value, int digits) {
        // digits must be zero or more, or the built format string throws.
        return String.format(Locale.CHINA, "%." + digits + "f", value);
    }

    public static String formatTwoDigits(int value) {
        return String.format(Locale.CHINA, "%02d", value);
    }

    public static String formatTimePart(int value) { return formatTwoDigits(value); }

    public static boolean isNumeric(String text) {
        // The length limit keeps the value within long: 18 digits, or a minus and 17, always fits,
        // so the parseLong in formatCount(String) cannot overflow.
        return text != null && text.trim().length() > 0 && text.trim().matches("-?\\d+") && text.trim().length() < 19;
    }

    public static int parseIntSafe(String text) {
        if (text == null) return 0;
        // Every non-digit is dropped, the minus sign too: "-12a3" gives 123.
        String digits = text.replaceAll("\\D", "");
        // More than nine digits gives 0, because 999,999,999 is the largest run that always fits
        // in an int.
        if (digits.length() == 0 || digits.length() > 9) return 0;
        return Integer.parseInt(digits);
    }

    /** The number of the portrait frame named in a head portrait address, 0 when none. */
    public static int parseImageCode(String url) {
        // Gives only 1 when the address carries CERTIFICATION_TAG and 0 otherwise.
        return hasCertificationTag(url) ? 1 : 0;
    }

    public static int getUserPhotoSequence(String url) { return parseImageCode(url); }

    public static boolean hasCertificationTag(String url) {
        return url != null && url.contains(CERTIFICATION_TAG);
    }

    public static boolean isCertifiedUrl(String url) { return hasCertificationTag(url); }

    /** Compares dotted versions part by part: "2.2.0" is above "2.0.7". */
    public static int compareVersion(String a, String b) {
        // A null becomes "", which splits into one empty part that parses to 0.
        String[] pa = (a == null ? "" : a).split("\\.");
        String[] pb = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // Missing parts count as 0, so "1.0" equals "1"; letters in a part are dropped, so
            // "2b" counts as 2.
            int x = i < pa.length ? parseIntSafe(pa[i]) : 0;
            int y = i < pb.length ? parseIntSafe(pb[i]) : 0;
            // In "2.2.0" against "2.0.7" the first parts tie, then 2 > 0 at index 1 returns 1.
            if (x != y) return x < y ? -1 : 1;
        }
        return 0;
    }

    // ---- text ----

    public static String truncate(String text, int maxLength) {
        if (text == null) return "";
        // A cut result is maxLength plus three characters long; a negative maxLength on any text
        // makes substring throw.
        return text.length() <= maxLength ? text : text.substring(0, maxLength) + "...";
    }

    public static String limitLength(String text, int maxLength) { return truncate(text, maxLength); }

    /** Line ends become \n and runs of blank lines become one. */
    public static String normalize(String text) {
        if (text == null) return "";
        // \r\n is replaced before a lone \r, so a Windows line end becomes one \n, not two.
        // "a\n\n\n\nb" then becomes "a\n\nb", keeping one blank line.
        return text.replace("\r\n", "\n").replace('\r', '\n').replaceAll("\n{3,}", "\n\n");
    }

    public static String normalizeText(String text) { return normalize(text); }

    public static String convertText(String text) { return normalize(text); }

    /** Control characters other than line ends are dropped. */
    public static String sanitize(String text) {
        if (text == null) return "";
        // A class intersection: every control character except \n and \t is removed, so \r goes as
        // well.
        return text.replaceAll("[\\p{Cntrl}&&[^\n\t]]", "");
    }

    /**
     * Trimming happens after the control characters are dropped.
     */
    public static String formatContent(String text) { return sanitize(text).trim(); }

    public static String formatText(String text) { return formatContent(text); }

    public static String escapeText(String text) {
        // Backslashes are doubled first; done after the \n step, the backslashes it adds would be
        // doubled too.
        return text == null ? "" : text.replace("\\", "\\\\").replace("\n", "\\n");
    }

    public static String unescapeText(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // The char 0 stands in for no next character at the end, so a trailing backslash is
            // kept as it is.
            char next = i + 1 < text.length() ? text.charAt(i + 1) : 0;
            // Only \n and \\ pairs are decoded, and i++ skips the pair's second char. A text
            // holding a backslash and n escapes to a\\\\nb and comes back unchanged; other pairs
            // such as \t stay as written.
            if (c == '\\' && (next == 'n' || next == '\\')) {
                sb.append(next == 'n' ? '\n' : '\\');
                i++;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Wraps the text in # so that a later split gives it a segment of its own. */
    public static String markHighlight(String text) {
        // A null text gives "#null#".
        return "#" + text + "#";
    }

    public static int indexOfKeyword(String content, String keyword) {
        if (content == null || TextUtils.isEmpty(keyword)) return -1;
        // Both sides are lowercased with Locale.ROOT, so the match ignores case the same way on
        // every device locale.
        return content.toLowerCase(Locale.ROOT).indexOf(keyword.toLowerCase(Locale.ROOT));
    }

    public static String toFileName(String url) {
        if (url == null) return "";
        // With no '/' the index is -1 + 1 = 0 and the whole string is returned; "a/b.png" gives
        // "b.png".
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** Each character as \\uXXXX. */
    public static String encodeUnicode(String text) {
        StringBuilder sb = new StringBuilder();
        if (text == null) return "";
        for (int i = 0; i < text.length(); i++) {
            sb.append(String.format("\\u%04X", (int) text.charAt(i)));
        }
        return sb.toString();
    }

    public static String toHex(String text) { return encodeUnicode(text); }

    public static String decodeUnicode(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String part : text.split("\\\\u")) {
            if (!first && part.length() >= 4) {
                // The four chars must be hex, or parseInt throws NumberFormatException.
                sb.append((char) Integer.parseInt(part.substring(0, 4), 16)).append(part.substring(4));
            } else {
                sb.append(part);
            }
            first = false;
        }
        return sb.toString();
    }

    /** The latest characters of a font as the server keeps them (the characters, or their hex codes four digits each) as unicode escapes, as the created fonts list reads them. */
    public static String parseLateData(String hexCodes) {
        if (hexCodes == null) return "";
        // Text made only of hex digits, in groups of four, is always read as codes; anything else
        // is escaped as characters.
        if (!hexCodes.matches("([0-9A-Fa-f]{4})+")) return encodeUnicode(hexCodes);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 4 <= hexCodes.length(); i += 4) {
            sb.append((char) Integer.parseInt(hexCodes.substring(i, i + 4), 16));
        }
        return encodeUnicode(sb.toString());
    }

    // ---- validation ----

    public static boolean isPhoneNumber(String text) { return text != null && PHONE.matcher(text.trim()).matches(); }

    public static boolean isPhoneValid(String text) { return isPhoneNumber(text); }

    public static boolean isEmail(String text) { return text != null && EMAIL.matcher(text.trim()).matches(); }

    /**
     * Either form counts; each check trims its own input.
     */
    public static boolean isValidAccount(String text) { return isPhoneNumber(text) || isEmail(text); }

    public static boolean isValidPassword(String text) { return text != null && PASSWORD.matcher(text).matches(); }

    public static boolean isPasswordValid(String text) { return isValidPassword(text); }

    /**
     * An empty string passes; only null is rejected.
     */
    public static boolean hasNoSpecialChars(String text) { return text != null && PLAIN.matcher(text).matches(); }

    public static boolean isValidChar(String text) { return hasNoSpecialChars(text); }

    // ---- coloured segments ----

    /** Segment i takes colour i, the last colour going on for the segments past the colours. */
    public static CharSequence getColoredText(String[] texts, int... colorResIds) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (int i = 0; i < texts.length; i++) {
            // A null segment adds nothing but still uses up its index, so the next segment takes
            // the colour after it.
            if (texts[i] == null) continue;
            int start = sb.length();
            sb.append(texts[i]);
            if (colorResIds.length > 0) {
                // With three colours and five segments, segments 3 and 4 both take colour 2; with
                // no colours, the text gets no spans.
                int color = QsHelper.getColor(colorResIds[Math.min(i, colorResIds.length - 1)]);
                sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }

    public static CharSequence buildColoredText(String[] texts, int... colorResIds) { return getColoredText(texts, colorResIds); }

    public static CharSequence buildColorText(String[] texts, int... colorResIds) { return getColoredText(texts, colorResIds); }

    public static CharSequence buildColoredSpannable(String[] texts, int... colorResIds) { return getColoredText(texts, colorResIds); }

    public static CharSequence formatColorText(String[] texts, int... colorResIds) { return getColoredText(texts, colorResIds); }

    public static CharSequence formatColoredText(String[] texts, int... colorResIds) { return getColoredText(texts, colorResIds); }

    public static CharSequence getColorText(String[] texts, int... colorResIds) { return getColoredText(texts, colorResIds); }

    // ---- lists in files, one item a line ----

    public static ArrayList<String> readLines(File file) {
        ArrayList<String> lines = new ArrayList<>();
        // A null or missing file gives an empty list.
        if (file == null || !file.exists()) return lines;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) lines.add(line);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lines;
    }

    public static ArrayList<String> readIdList(File file) { return readLines(file); }

    public static boolean writeLines(List<?> lines, File file) {
        // Creates the parent folders; a null file throws here.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            // Each item is written with String concatenation, so a null item is written as "null",
            // and an item holding \n comes back from readLines as several lines. The file is
            // overwritten, not appended to.
            for (Object line : lines) writer.write(line + "\n");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean saveList(List<?> lines, File file) { return writeLines(lines, file); }
}
