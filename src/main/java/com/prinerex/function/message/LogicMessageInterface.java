package com.prinerex.function.message;

import com.prinerex.bean.CommentedInfoList;
import com.prinerex.bean.FavouredInfoList;
import com.prinerex.bean.MessageNewCounts;
import com.prinerex.bean.WritingInfoList;

/**
 * 功能：消息相关接口回调
 */
public class LogicMessageInterface {

	/**
	 * 消息未读数量回调
	 * @param connectedSuccess 访问是否成功
	 * @param counts 返回数据结果
	 */
	public void getMessagesNewCountsFinished(boolean connectedSuccess, MessageNewCounts counts){}
	
	/**
	 * 消息--被临摹返回结果
	 * @param connectedSuccess 访问是否成功
	 * @param writtens 返回数据结果
	 * @param refresh 是否是刷新操作
	 */
	public void getMessagesWrittenFinished(boolean connectedSuccess, WritingInfoList writtens, boolean refresh){}

	/**
	 * 消息--被评论返回结果
	 * @param connectedSuccess 访问是否成功
	 * @param comments 返回数据结果
	 * @param refresh 是否是刷新操作
	 */
	public void getMessagesCommentedFinished(boolean connectedSuccess, CommentedInfoList comments, boolean refresh){}
	
	/**
	 * 消息--被收藏返回结果
	 * @param connectedSuccess 访问是否成功
	 * @param favoured 返回数据结果
	 * @param refresh 是否是刷新操作
	 */
	public void getMessagesFavouredFinished(boolean connectedSuccess, FavouredInfoList favoured, boolean refresh){}
	
	
}
