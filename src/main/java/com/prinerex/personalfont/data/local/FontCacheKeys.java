package com.prinerex.personalfont.data.local;

/**
 * Keys under which the personal font data is kept locally.
 */
public class FontCacheKeys {
    /** Prefix of the key that marks a created font's package as downloaded: PREFIX_userId_fontId. */
    public static final String PREFIX = "grzk_download";
}
