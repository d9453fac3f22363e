/*
 * Turns text whose emoji are drawn as ImageSpans back into plain text: replaceEmojiSpans swaps the
 * range of each span whose source contains "emoji" for the characters parseEmojiCode builds from
 * the hex code points after the source's first underscore, then strips every span.
 */
package app.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

/**
 * Emoji表情工具
 */
public class EmojiConverter {
    /**
     * 将spannable中的emoji对应的ImageSpan换成字符
     */
    public static String replaceEmojiSpans(CharSequence spannable, Context context) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(spannable);
        int length = spannable.length();
        ImageSpan[] spans = stringBuilder.getSpans(0, length, ImageSpan.class);
        for (ImageSpan span : spans) {
            String emojiSource = span.getSource();
            // Positions are read inside the loop, after earlier replacements have shifted the
            // text, so they match the current builder contents.
            int start = stringBuilder.getSpanStart(span);
            int end = stringBuilder.getSpanEnd(span);
            //这里加了emoji判断筛选出表情，没有source的ImageSpan不处理
            if (emojiSource != null && emojiSource.contains("emoji")) {
                stringBuilder.replace(start, end, parseEmojiCode(emojiSource));
            }
        }
        stringBuilder.clearSpans();
        return stringBuilder.toString();
    }

    public static String parseEmojiCode(String emojiSource) {
        // For "emoji_1f600" this leaves "1f600", five characters, which becomes one code point and
        // a surrogate pair; with no underscore, indexOf gives -1 and the whole source is parsed.
        String emoji4ByteCode = emojiSource.substring(emojiSource.indexOf("_") + 1);
        if (emoji4ByteCode.length() < 6) {//处理u+1234单个emoji
            return new String(Character.toChars(Integer.parseInt(emoji4ByteCode, 16)));
        } else {
            //处理u+12345_ 12345连接一起的emoji
            String[] temp = emoji4ByteCode.split("_");
            // For "1f1e8_1f1f3" the two parts become two code points joined in order; any parts
            // after the second are ignored.
            char[] chars1 = Character.toChars(Integer.parseInt(temp[0], 16));
            char[] chars2 = Character.toChars(Integer.parseInt(temp[1], 16));
            char[] chars = new char[chars1.length + chars2.length];
            System.arraycopy(chars1, 0, chars, 0, chars1.length);
            System.arraycopy(chars2, 0, chars, chars1.length, chars.length - chars1.length);
            return new String(chars);
        }
    }
}
