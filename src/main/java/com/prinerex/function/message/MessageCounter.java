package com.prinerex.function.message;

/**
 * The message counts of the logged-in user, kept while the app runs: the new counts that the server
 * tells (messages, favours, copies, fans, comments and collects on copies), the counts of the message
 * tabs and of the achievements, and the counts that the IM and push messages add.
 */
public class MessageCounter {
	public static int allCount;
	public static int systemCount;
	public static int commentCount;
	public static int likeCount;
	public static int requestCount;
	public static int followCount;
	public static int chatCount;

	public static int messageNew;
	public static int collectNew;
	public static int copyNew;
	public static int fansNew;
	public static int copyCommentNew;
	public static int copyCollectNew;
	public static int extraCount;

	public static int unreadCount;
	public static int newCount;
	public static int totalCount;

	public static int countFirst;
	public static int countSecond;
	public static int countThird;

	public static int favouredNewCount;
	public static int favouredNoticeCount;
	public static int writtenNewCount;
}
