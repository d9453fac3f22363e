/*
 * Builds one spannable string from a nickname followed directly by info text. Each part gets its
 * own color state list from resources, and both use the text_info_size pixel size.
 */
package com.prinerex.util;

import android.content.res.ColorStateList;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import com.prinerex.FontApplication;
import com.prinerex.R;

/**
 * 对于TextView中存在两种不同大小或样式的字体时的处理工具
 */
public class TextViewSpan {

	/**
	 * 生成用于显示昵称和信息文本的SpannableStringBuilder。昵称与文本信息直接拼接，昵称与文本信息分别使用不同的颜色
	 * 
	 * @param nickName
	 *            昵称
	 * @param textInfo
	 *            文本信息
	 * @return
	 */
	public static SpannableStringBuilder getTextInfoSpan(String nickName, String textInfo) {
		String allInfo = nickName + textInfo;
		SpannableStringBuilder builder = new SpannableStringBuilder(allInfo);
		ColorStateList nickColors = FontApplication.getInstance().getResources()
				.getColorStateList(R.color.item_nick_name);
		ColorStateList infoColors = FontApplication.getInstance().getResources().getColorStateList(R.color.item_time);
		// The same ColorStateList is passed as both the text color and the link color of each
		// span.
		TextAppearanceSpan nickSpan = new TextAppearanceSpan(null, 0, FontApplication.getInstance().getResources()
				.getDimensionPixelSize(R.dimen.text_info_size), nickColors, nickColors);
		TextAppearanceSpan infoSpan = new TextAppearanceSpan(null, 0, FontApplication.getInstance().getResources()
				.getDimensionPixelSize(R.dimen.text_info_size), infoColors, infoColors);
		// nickName must be non-null because its length sets the boundary. For Ann and hi, the nick
		// span covers 0 to 3 and the info span covers 3 to 5.
		builder.setSpan(nickSpan, 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(infoSpan, nickName.length(), allInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}
}
