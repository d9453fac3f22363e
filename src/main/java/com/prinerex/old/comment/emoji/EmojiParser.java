package com.prinerex.old.comment.emoji;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The emoji of the comment screen. A comment keeps an emoji as its code "[name]"; an emoji typed as
 * a character by another client is turned into that code before it is shown.
 */
public class EmojiParser {
    /** The names of the "people" group, and the characters they stand for. */
    static final String[] NAMES = {"smile", "laugh", "wink", "love", "cry", "angry", "surprise", "thumbsup"};
    static final String[] CHARS = {"\uD83D\uDE42", "\uD83D\uDE04", "\uD83D\uDE09", "\uD83D\uDE0D", "\uD83D\uDE22", "\uD83D\uDE20", "\uD83D\uDE2E", "\uD83D\uDC4D"};
    private static EmojiParser instance;
    private final HashMap<String, ArrayList<String>> emoMap = new HashMap<>();

    private EmojiParser() {
        ArrayList<String> people = new ArrayList<>();
        for (String name : NAMES) people.add(name);
        emoMap.put("people", people);
    }

    public static EmojiParser getInstance(Context context) {
        if (instance == null) instance = new EmojiParser();
        return instance;
    }

    /** The emoji names by group. */
    public HashMap<String, ArrayList<String>> getEmoMap() {
        return emoMap;
    }

    /** The text with each emoji character turned into its code. */
    public String parseEmoji(String text) {
        if (text == null) return null;
        for (int i = 0; i < CHARS.length; i++) text = text.replace(CHARS[i], "[" + NAMES[i] + "]");
        return text;
    }
}
