package com.prinerex.personalfont;

import android.content.Context;

import com.prinerex.FontApplication;
import com.prinerex.util.record.CharRecord;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * The characters a personal font is made of, and which of them a user has written for a font.
 * <p>
 * The table is the first level of GB2312 (3755 characters in pinyin order), each with its pinyin
 * initial as sort key; its first 762 characters form the group that is written first. A character
 * is written when its image is in the font's WritingImg folder, and has an outline when its outline
 * file is in the font's Chars (or Special) folder (see FontFileUtils).
 */
public class CharacterCache {
    /** Size of the group written first. */
    public static final int FIRST_GROUP = 762;
    // GB2312 codes where each pinyin initial starts in the first level, and the end of that level.
    private static final int[]  INITIAL_STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4,
            0xD1B9, 0xD4D1, 0xD7FA};
    private static final String INITIALS       = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final String PREFS          = "personalfont_chars";

    private static final CharacterCache INSTANCE = new CharacterCache();

    private final ArrayList<CharRecord> table = new ArrayList<CharRecord>();

    public static CharacterCache getInstance() {
        return INSTANCE;
    }

    public synchronized int getTotalCount() {
        return table.size();
    }

    /** Builds the character table (once). */
    public synchronized void createTable() {
        if (!table.isEmpty()) return;
        Charset gb2312 = Charset.forName("GB2312");
        for (int i = 0; i < INITIALS.length(); i++) {
            String initial = String.valueOf(INITIALS.charAt(i));
            for (int gb = INITIAL_STARTS[i]; gb < INITIAL_STARTS[i + 1]; gb++) {
                int low = gb & 0xFF;
                if (low < 0xA1 || low > 0xFE) continue;
                String text = new String(new byte[]{(byte) (gb >> 8), (byte) low}, gb2312);
                if (text.length() != 1 || text.charAt(0) < 0x4E00) continue;
                table.add(new CharRecord(toCode(text.charAt(0)), text, initial, "", 0));
            }
        }
    }

    /** The hex unicode of a character as the font files name it, for example "4E00". */
    public static String toCode(char c) {
        return String.format("%04X", (int) c);
    }

    private synchronized ArrayList<CharRecord> records(String fontId, int state, int from, int to) {
        createTable();
        ArrayList<CharRecord> out = new ArrayList<CharRecord>();
        String dir = FontFileUtils.getCharImageDir(fontId);
        for (int i = Math.max(0, from); i < Math.min(to, table.size()); i++) {
            CharRecord r = table.get(i);
            File image = new File(dir, r.code + ".png");
            boolean written = image.exists();
            if (state == 1 && !written || state == 0 && written) continue;
            CharRecord copy = new CharRecord(r.code, r.text, r.sortKey, image.getPath(), written ? 1 : 0);
            out.add(copy);
        }
        return out;
    }

    /** Every character of the table, with its image path in the font. */
    public ArrayList<CharRecord> getRecords(String userName, String fontId) {
        return records(fontId, -1, 0, Integer.MAX_VALUE);
    }

    public ArrayList<CharRecord> getFinishedChars(int userId, String fontId) {
        return records(fontId, 1, 0, Integer.MAX_VALUE);
    }

    public ArrayList<CharRecord> getFinishedRecords(int userId, String fontId) {
        return getFinishedChars(userId, fontId);
    }

    public ArrayList<CharRecord> getUnfinishedChars(int userId, String fontId) {
        return records(fontId, 0, 0, Integer.MAX_VALUE);
    }

    public ArrayList<CharRecord> getUnfinishedRecords(int userId, String fontId) {
        return getUnfinishedChars(userId, fontId);
    }

    /** The characters of the first group not written yet. */
    public ArrayList<CharRecord> getMakingChars(int userId, String fontId) {
        return records(fontId, 0, 0, FIRST_GROUP);
    }

    /** The characters after the first group not written yet, in pinyin order. */
    public ArrayList<CharRecord> getDraftChars(int userId, String fontId) {
        return records(fontId, 0, FIRST_GROUP, Integer.MAX_VALUE);
    }

    public int getCompletedCount(int userId, String fontId) {
        return getFinishedChars(userId, fontId).size();
    }

    /** How many characters of the first group are written: the ones the font is trained on. */
    public int getSubmittedCount(int userId, String fontId) {
        return records(fontId, 1, 0, FIRST_GROUP).size();
    }

    /** The written characters as unicode escapes ("\\u4e00\\u4e01..."). */
    public String queryCharsByMode(int userId, String fontId, String mode) {
        StringBuilder sb = new StringBuilder();
        for (CharRecord r : getFinishedChars(userId, fontId)) sb.append("\\u").append(r.code);
        return sb.toString();
    }

    /** The character (by hex code) has an outline in the font. */
    public boolean hasChar(int userId, String fontId, String code) {
        String dir = FontFileUtils.isSymbolChar(code) ? FontFileUtils.getSpecialCharDir(fontId) : FontFileUtils.getCharDir(fontId);
        return new File(dir, code).exists();
    }

    public boolean hasCharacter(int userId, String fontId, String code) {
        return hasChar(userId, fontId, code);
    }

    /** The character (by its text) has an outline in the font. */
    public boolean isCharCached(String userId, String fontId, String text) {
        return text != null && text.length() > 0 && hasChar(0, fontId, toCode(text.charAt(0)));
    }

    /** The character (by hex code) has a written image in the font. */
    public boolean isCharWritten(int userId, String fontId, String code) {
        return new File(FontFileUtils.getCharImageDir(fontId), code + ".png").exists();
    }

    /** Remembers the font the user is creating. */
    public void saveFontId(int userId, int fontId) {
        FontApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt("font_id_" + userId, fontId).apply();
    }

    /** The characters of a font name that are not in the table (and so can't be written); "" when none. */
    public synchronized String checkNameConflict(String name) {
        createTable();
        StringBuilder out = new StringBuilder();
        if (name == null) return "";
        for (int i = 0; i < name.length(); i++) {
            String code = toCode(name.charAt(i));
            boolean found = false;
            for (CharRecord r : table) {
                if (r.code.equals(code)) {
                    found = true;
                    break;
                }
            }
            if (!found && out.indexOf(String.valueOf(name.charAt(i))) < 0) out.append(name.charAt(i));
        }
        return out.toString();
    }
}
