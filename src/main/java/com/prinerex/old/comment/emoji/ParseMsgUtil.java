package com.prinerex.old.comment.emoji;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import java.util.Arrays;

/**
 * Between a comment as typed (text with emoji pictures) and as sent (text with emoji codes "[name]").
 */
public class ParseMsgUtil {
    /** The typed text with each emoji picture replaced by its code. */
    public static String convertToMsg(Editable text, Context context) {
        StringBuilder out = new StringBuilder(text.toString());
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        Arrays.sort(spans, (a, b) -> text.getSpanStart(b) - text.getSpanStart(a));
        for (ImageSpan span : spans) {
            out.replace(text.getSpanStart(span), text.getSpanEnd(span), "[" + span.getSource() + "]");
        }
        return out.toString();
    }

    /** The sent text with each emoji code shown as its picture. */
    public static Spanned convetToHtml(String text, Context context) {
        String html = TextUtils.htmlEncode(text == null ? "" : text);
        for (String name : EmojiParser.NAMES) html = html.replace("[" + name + "]", EmoticonUtil.formatFaces(name));
        return Html.fromHtml(html, EmoticonUtil.getImageGetter(context), null);
    }
}
