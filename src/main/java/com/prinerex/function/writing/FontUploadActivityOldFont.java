package com.prinerex.function.writing;

/**
 * 从另一种制作入口来的发布页：与 {@link FontUploadActivity} 相同。
 */
public class FontUploadActivityOldFont extends FontUploadActivity {
}
