package com.prinerex.function.writing;

/**
 * 制作字帖之后的发布页：与 {@link FontUploadActivity} 相同（参加活动、作品集的 id 也是它的）。
 */
public class FontUploadActivityScreen extends FontUploadActivity {
}
