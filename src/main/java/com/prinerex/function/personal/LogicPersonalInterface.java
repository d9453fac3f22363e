/*
 * Callback base for LogicPersonal: a concrete class whose methods all have empty bodies, so a
 * listener subclasses it and overrides only the results it needs while the rest do nothing. Every
 * method is called on LogicPersonal's worker thread, with connectionResult false and null data
 * when the request failed.
 */
package com.prinerex.function.personal;

import android.view.View;

import com.prinerex.bean.AccountInfo;
import com.prinerex.bean.BooksList;
import com.prinerex.bean.FavourInfoList;
import com.prinerex.bean.RequestResponse;
import com.prinerex.bean.UserInfoList;
import com.prinerex.bean.WritingInfoList;

public class LogicPersonalInterface {

	public void getFansFavourFinished(boolean connectionResult, UserInfoList fansFavourList, boolean refresh) {

	}

	/**
	 * addSuccess carries the add flag given to changeFriendShip, not a server verdict.
	 */
	public void addRemoveFavourPersonFinished(boolean connectionResult, String tag_user_id, RequestResponse responseResult,
			boolean addSuccess, View imgview) {

	};

	public void getWritingRecordList(boolean connectionResult, WritingInfoList writingInfoList, boolean refresh) {

	};

	public void getPublishRecordListFinished(boolean connectionResult, BooksList booksList, boolean refresh) {

	};

	public void getFavourRecordListFinished(boolean connectionResult, FavourInfoList favourInfoList, boolean refresh) {

	};

	public void getUserInfoFinished(boolean connectionResult, AccountInfo accountInfo) {

	};

	public void uploadUserPortraitFinished(boolean connectionResult, RequestResponse responseResult) {

	};
	
	public void onCoypHisDeletedFinished(boolean connectionResult,RequestResponse result){
		
	};
	public void onCommentDeletedFinished(boolean connectionResult,RequestResponse result){
		
	};

}
