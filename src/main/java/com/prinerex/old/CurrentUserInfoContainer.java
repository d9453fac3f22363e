/*
 * Holds the current user's identity and login state as a lazily built singleton, restored from the
 * local user table and the saved login settings, and keeps that table, per-user preferences and
 * the user's folders in step with logins and logouts. getInstance reads every stored user row
 * once, so the saved logged-in user becomes the current one and each row's photo URL goes into a
 * map. Reads of id, name, login name and photo URL fall back to UserSession when the local value
 * is unset. The login methods write new rows through DAO and close the database after each write.
 * mergeLocalRecords and the draft methods move anonymous drafts, positions and scores under the
 * user's directory.
 */
package com.prinerex.old;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;

import com.prinerex.AppConfig;
import app.common.AppLog;
import com.prinerex.FontPreference;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.AccountInfo;
import com.prinerex.function.message.MessageCounter;
import com.prinerex.function.pushmessage.LogicPushOperas;
import com.prinerex.local.draft.FontDescription;
import com.prinerex.local.draft.FontDescriptionWriter;
import com.prinerex.login.ActivityLoginMain;
import com.prinerex.old.authentication.AuthCallback;
import com.prinerex.old.dao.DAO;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.old.dao.UserInfo;
import com.prinerex.old.dao.UserInfoDao;
import com.prinerex.old.dao.WritingHistoryDao;
import app.util.FileUtil;
import com.prinerex.util.NetworkUtil;
import app.util2.CountFormatter;
import com.prinerex.view.ToastUtil;
import com.prinerex.common.im.IMHelper;
import app.common.FontConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class CurrentUserInfoContainer {
	/**
	 * Only LOGIN and LOGOFF are assigned inside this class; any other value arrives only through
	 * setStatus.
	 */
	public static enum status {
		LOGIN,
		LOGOFF,
		UNREGIST
	}

	/**
	 * Private so that getInstance is the only way to build the object and the table is read just
	 * once.
	 */
	private CurrentUserInfoContainer() {
	}

	@SuppressLint("UseSparseArrays")
	public static CurrentUserInfoContainer getInstance() {
		if (instance == null) {
			// The instance is stored before the rows are read, so the getInstance calls inside the
			// loop return this same object instead of starting another build.
			instance = new CurrentUserInfoContainer();

			HashMap<Integer, String> idToPhotoUrl = new HashMap<Integer, String>();
			Cursor cursor = DAO.getDB().query(DAO.getUserInfoDao().getTablename(), DAO.getUserInfoDao().getAllColumns(),
					null, null, null, null, null);
			while (cursor.moveToNext()) {

				// Only the row whose id equals the saved user id is restored as the
				// logged-in user, and only while the saved login flag is true; every other row
				// only feeds the photo URL map.
				if (!cursor.isNull(cursor.getColumnIndex("_id"))
						&& (int) cursor.getLong(cursor.getColumnIndex("_id")) == FontConfig.getInstance().getUserId()
						&& FontConfig.getInstance().isStatus()) {
					getInstance().setUserId((int) cursor.getLong(cursor.getColumnIndex("_id")));
					getInstance().setStatus(status.LOGIN);

					if (!cursor.isNull(cursor.getColumnIndex("NAME"))) {
						getInstance().setName(cursor.getString(cursor.getColumnIndex("NAME")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("LOGINNAME"))) {
						getInstance().setLoginName(cursor.getString(cursor.getColumnIndex("LOGINNAME")));
					}

					if (!cursor.isNull(cursor.getColumnIndex("PASSWORD"))) {
						getInstance().setPassword(cursor.getString(cursor.getColumnIndex("PASSWORD")));
					}

					if (!cursor.isNull(cursor.getColumnIndex("PATH"))) {
						getInstance().setPath(cursor.getString(cursor.getColumnIndex("PATH")));
					}

					if (!cursor.isNull(cursor.getColumnIndex("PHOTO_URL"))) {
						getInstance().setPhotoUrl(cursor.getString(cursor.getColumnIndex("PHOTO_URL")));
					}
				}
				// Every row also feeds the photo map; a row with a null id is keyed as -1, so
				// among several such rows only the last one read is kept.
				int _id = cursor.getColumnIndex("_id");
				int photo_url = cursor.getColumnIndex("PHOTO_URL");
				int id = cursor.isNull(_id) ? -1 : (int) cursor.getLong(_id);
				String ph_url = cursor.isNull(photo_url) ? null : cursor.getString(photo_url);
				idToPhotoUrl.put(id, ph_url);
			}
			cursor.close();
			getInstance().setIdToPhotoUrl(idToPhotoUrl);
			// getUserId falls back to the session id when the restored id is 0, so the database
			// can be closed here even when no row matched the saved user.
			if (getInstance().getUserId() != 0) {
				// if some user login.
				DAO.getInstance().close();
			}
		}
		return instance;
	}

	public int getUserId() {
		// A positive local id wins; otherwise, for example after a logout sets userId to 0, the
		// session's id is returned, so callers may see a non-zero id while this object holds none.
		return userId > 0 ? userId : UserSession.getInstance().getUserId();
	}

	public void setIdToPhotoUrl(HashMap<Integer, String> idToPhotoUrl2) {
		this.idToPhotoUrl = idToPhotoUrl2;
	}

	public HashMap<Integer, String> getIdToPhotoUrl() {
		return idToPhotoUrl;
	}

	/**
	 * Clears the same local state and message counters as logout, but leaves the push alias and
	 * the IM session untouched.
	 */
	public void forceLogout() {
		AppLog.info("", "强制退出...");
		userId = 0;
		loginStatus = status.LOGOFF;
	    // With name set to "" rather than null, getName returns "" and not the session name;
	    // photoUrl "" still falls back, because getPhotoUrl also treats an empty string as unset.
	    name = "";
	    photoUrl = "";
		FontPreference.getInstance().setUserId(userId);
		FontPreference.getInstance().setLoggedIn(false);

		//清除所有消息
		MessageCounter.allCount=0;
		MessageCounter.systemCount=0;
		MessageCounter.commentCount=0;
		MessageCounter.likeCount=0;
		MessageCounter.requestCount=0;
		MessageCounter.followCount=0;
		MessageCounter.chatCount=0;
	}

	public void logout() {
        //接触用户绑定超级推
        LogicPushOperas.getInstance().removeAlias(FontApplication.getInstance(), getUserId(), true);
		// The push alias call above reads getUserId, so it has to run before userId is zeroed
		// here, or it would be passed the session fallback id instead.
		userId = 0;
		loginStatus = status.LOGOFF;
		 name = "";
	    photoUrl = "";

		FontPreference.getInstance().setUserId(userId);
		FontPreference.getInstance().setLoggedIn(false);

		//清除所有消息
		MessageCounter.allCount=0;
		MessageCounter.systemCount=0;
		MessageCounter.commentCount=0;
		MessageCounter.likeCount=0;
		MessageCounter.requestCount=0;
		MessageCounter.followCount=0;
		MessageCounter.chatCount=0;

		// Any IM logout error is printed and dropped, so the local logout already done above stays
		// in place.
		try {
			IMHelper.getInstance().logout();
		} catch (Exception e) {
			// if anything went wrong, ignore.
			e.printStackTrace();
		}
	}

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}

	public void setAccountInfo(AccountInfo accountInfo) {
		this.accountInfo = accountInfo;
	}

	/**
	 * Caches the given fields in memory and clears the photo URL, then writes the same values to
	 * the user table by id, so memory and table agree afterwards.
	 */
	public void saveUserInfo(String loginName, String password, String name, String path, int user_id) {
		this.name = name;
		this.password = password;
		this.loginName = loginName;
		this.userId = user_id;
		this.path = path;
		this.photoUrl = "";

		Cursor cursor = DAO.getDB().query(DAO.getUserInfoDao().getTablename(), DAO.getUserInfoDao().getAllColumns(),
				UserInfoDao.Properties.Id.columnName + " = " + user_id, null, null, null, null);
		// A matching row with a non-null id is updated; a matching row whose id reads as null is
		// left untouched; when no row matches, a new one is inserted.
		if (cursor.moveToNext()) {
			if (!cursor.isNull(cursor.getColumnIndex("_id"))) {
				cursor.close();
				UserInfo userInfo = new UserInfo(user_id, loginName, name, password, path);
				userInfo.setPhoto_url("");
				DAO.getDB();
				DAO.getUserInfoDao().update(userInfo);
				DAO.getInstance().close();
			} else {
				cursor.close();
			}
		} else {
			cursor.close();
			UserInfo userInfo = new UserInfo(user_id, loginName, name, password, path);
			userInfo.setPhoto_url("");
			DAO.getDB();
			DAO.getUserInfoDao().insert(userInfo);
			DAO.getInstance().close();
		}

	}

	/**
	 * Only when the id differs from the current one are the fields replaced and a row written;
	 * logging in again as the current user only sets the status back to LOGIN.
	 */
	public void loginQq(int user_id, String loginname, String name, String password, String qq_openid, String photoUrl,
			String qqToken, String qqOpenId, String path) {
		if (getInstance().getUserId() != user_id) {
			this.userId = user_id;
			this.name = name;
			this.loginName = loginname;
			this.password = password;
			this.photoUrl = photoUrl;
			this.path = path;
			loginStatus = status.LOGIN;
			UserInfo userInfo = new UserInfo(user_id, loginname, name, password, qq_openid, photoUrl, qqToken,
					qqOpenId, path, AccountInfo.THIRD_TYPE.QQ);

			Cursor cursor = DAO.getDB().query(DAO.getUserInfoDao().getTablename(), DAO.getUserInfoDao().getAllColumns(),
					null, null, null, null, null);

			// The whole table is scanned for the id; if a row already exists, it is kept as it is
			// and the new third-party fields are not written.
			while (cursor.moveToNext()) {
				if (!cursor.isNull(cursor.getColumnIndex("_id"))
						&& cursor.getLong(cursor.getColumnIndex("_id")) == user_id) {
					cursor.close();
					DAO.getInstance().close();
					return;
				}
			}
			cursor.close();
			DAO.getDB();
			DAO.getUserInfoDao().insert(userInfo);
			DAO.getInstance().close();
		} else {
			getInstance().setStatus(status.LOGIN);
		}
	}

	/**
	 * Same flow as loginQq, with the row tagged as a WEIXIN account.
	 */
	public void loginWeixin(int user_id, String loginname, String name, String password, String wxOpenid,
			String photoUrl, String wxToken, String wxOpenId, String path) {
		if (getInstance().getUserId() != user_id) {
			this.userId = user_id;
			this.name = name;
			this.loginName = loginname;
			this.password = password;
			this.photoUrl = photoUrl;
			this.path = path;
			loginStatus = status.LOGIN;

			UserInfo userInfo = new UserInfo(user_id, loginname, name, password, wxOpenid, photoUrl, wxToken,
					wxOpenId, path, AccountInfo.THIRD_TYPE.WEIXIN);

			Cursor cursor = DAO.getDB().query(DAO.getUserInfoDao().getTablename(), DAO.getUserInfoDao().getAllColumns(),
					null, null, null, null, null);

			while (cursor.moveToNext()) {
				if (!cursor.isNull(cursor.getColumnIndex("_id"))
						&& cursor.getLong(cursor.getColumnIndex("_id")) == user_id) {
					cursor.close();
					DAO.getInstance().close();
					return;
				}
			}
			cursor.close();
			DAO.getDB();
			DAO.getUserInfoDao().insert(userInfo);
			DAO.getInstance().close();
		} else {
			getInstance().setStatus(status.LOGIN);
		}
	}

	/**
	 * Same flow as loginQq, with the row tagged as a WEIBO account.
	 */
	public void loginWeibo(int user_id, String loginname, String name, String password, String weibo_openid,
			String photoUrl, String weiboToken, String weiboOpenId, String path) {
		if (getInstance().getUserId() != user_id) {
			this.userId = user_id;
			this.name = name;
			this.loginName = loginname;
			this.password = password;
			this.path = path;
			this.photoUrl = photoUrl;
			loginStatus = status.LOGIN;

			UserInfo userInfo = new UserInfo(user_id, loginname, name, password, weibo_openid, photoUrl, weiboToken,
					weiboOpenId, path, AccountInfo.THIRD_TYPE.WEIBO);

			Cursor cursor = DAO.getDB().query(DAO.getUserInfoDao().getTablename(), DAO.getUserInfoDao().getAllColumns(),
					null, null, null, null, null);

			while (cursor.moveToNext()) {
				if (!cursor.isNull(cursor.getColumnIndex("_id"))
						&& cursor.getLong(cursor.getColumnIndex("_id")) == user_id) {
					cursor.close();
					DAO.getInstance().close();
					return;
				}
			}
			cursor.close();
			DAO.getDB();
			DAO.getUserInfoDao().insert(userInfo);
			DAO.getInstance().close();
		} else {
			getInstance().setStatus(status.LOGIN);
		}
	}

	public int getCurrentUserId() {
		return getUserId();
	}

	public void setUserId(int user_id) {
		this.userId = user_id;
	}

	public String getName() {
		// A null name falls back to the session's user name; an empty name is returned as it is.
		return name != null ? name : UserSession.getInstance().getUserName();
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLoginName() {
		// A null login name falls back to the session's account.
		return loginName != null ? loginName : UserSession.getInstance().getAccount();
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserDirectory() {
		// For user 42 this gives "writing/.user_id42"; with no positive id, including the session
		// fallback, it gives "writing/nouser".
		return getUserId() > 0 ? "writing/.user_id" + String.valueOf(getUserId()) : "writing/nouser";
	}

	public String getPersonalFontDirectory() {
		return "writing/.personalfont/";
	}

	public String getCreatedFontsDirectory() {
		// For user 42 this gives "writing/.personalfont/created_fonts/42".
		return getUserId() > 0 ? "writing/.personalfont/created_fonts/" + String.valueOf(getUserId())
				: "writing/.personalfont/created_fonts/nouser";
	}

	/**
	 * The user's folder, as the copy records and their scores are kept under it (see mergeLocalRecords).
	 */
	public String getPath() {
		// The value comes from getUserDirectory; the path field set by setPath and the row readers
		// is not read here.
		return getUserDirectory();
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPhotoUrl() {
		// Both null and "" count as unset and fall back to the session's image URL.
		return photoUrl != null && !photoUrl.isEmpty() ? photoUrl : UserSession.getInstance().getUserImgUrl();
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	/** Stores changed columns of a user's row (the user table's "INFO" rows). */
	public long updateDB(int id, ContentValues cv) {
		return updateInfoById(id, cv);
	}

	/**
	 * Keeps where the current user is in a book: record[0] is the character being written, record[1]
	 * the furthest position reached (the book's row of the writing history table).
	 */
	public void updateWriting_record_item(int bookId, int[] record) {
		// record must hold at least two values, or the second put throws.
		ContentValues cv = new ContentValues();
		cv.put(WritingHistoryDao.Properties.Writing_index.columnName, record[0]);
		cv.put(WritingHistoryDao.Properties.AVAILABLE_POSITION.columnName, record[1]);
		String[] args = {String.valueOf(getUserId()), String.valueOf(bookId)};
		String where = WritingHistoryDao.Properties.USER_ID.columnName + " = ? AND " + WritingHistoryDao.Properties.Book_Id.columnName + " = ?";
		// Tries an update of the user's row for this book first; only when it changes no row are
		// the key columns added and a row inserted. For example, user 42, book 7 and record {3,
		// 10} with no row yet inserts user 42, book 7, index 3, position 10.
		if (DAO.getDB().update(WritingHistoryDao.TABLENAME, cv, where, args) == 0) {
			cv.put(WritingHistoryDao.Properties.USER_ID.columnName, getUserId());
			cv.put(WritingHistoryDao.Properties.Book_Id.columnName, bookId);
			DAO.getDB().insert(WritingHistoryDao.TABLENAME, null, cv);
		}
	}

	/* The names that screens of other versions call the same values by. */
	public int getUser_id() {
		return getUserId();
	}

	public int getUid() {
		return getUserId();
	}

	public String getLogin_name() {
		return getLoginName();
	}

	public String getUserAccount() {
		return getLoginName();
	}

	public String getUser_name() {
		return getName();
	}

	public void setUser_name(String name) {
		setName(name);
	}

	public String getPhoto_url() {
		return getPhotoUrl();
	}

	public void setPhoto_url(String photoUrl) {
		setPhotoUrl(photoUrl);
	}

	/** The ids of the user's bound Weibo accounts (none or one). */
	public java.util.List<String> getWeibo_id() {
		return boundIds(cn.sharesdk.sina.weibo.SinaWeibo.NAME);
	}

	/** The ids of the user's bound QQ accounts (none or one). */
	public java.util.List<String> getQq_id() {
		return boundIds(cn.sharesdk.tencent.qzone.QZone.NAME);
	}

	/**
	 * Returns an empty list when the platform is not bound; otherwise a single id, read from
	 * ShareSDK's stored platform data.
	 */
	private java.util.List<String> boundIds(String platformName) {
		java.util.List<String> ids = new ArrayList<String>();
		if (com.prinerex.openplatform.PlatformLogic.getInstance().isBind(platformName)) {
			ids.add(cn.sharesdk.framework.ShareSDK.getPlatform(platformName).getDb().getUserId());
		}
		return ids;
	}

	public void updatePassWord(String passwdEncode) {
		updatePassword(passwdEncode);
	}

	public void updateNickName(String name) {
		updateName(name);
	}

	public String getUnusedString() {
		return null;
	}

	public String getUnusedText() {
		return null;
	}

	/**
	 * Null until a status is set, either by the restore in getInstance or by a login or logout
	 * method.
	 */
	public status getStatus() {
		return loginStatus;
	}

	public void setStatus(status status) {
		this.loginStatus = status;
	}

	public long updateInfoById(int id, ContentValues cv) {
		// Updates the "INFO" table row whose _id equals id and returns the result of that update
		// call; the id is joined into the where text as a number.
		return DAO.getDB().update("INFO", cv, " _id = " + id, null);
	}

	public void updatePassword(String passwdEncode) {
		// Memory is updated before the table, so getPassword shows the new value even if the write
		// fails.
		setPassword(passwdEncode);
		ContentValues cv = new ContentValues();
		cv.put("PASSWORD", passwdEncode);
		DAO.getDB().update("INFO", cv,
				" _id = " + CurrentUserInfoContainer.getInstance().getUserId(), null);
		DAO.getInstance().close();
	}

	public void updateName(String name2) {
		setName(name2);
		ContentValues cv = new ContentValues();
		cv.put("NAME", name2);
		DAO.getDB().update("INFO", cv,
				" _id = " + CurrentUserInfoContainer.getInstance().getUserId(), null);
		DAO.getInstance().close();
	}

	/**
	 * Whether a user is logged in; if not, and showDialog is set, the login dialog is shown with no
	 * listener.
	 */
	public boolean checkLogin(final Activity activity, boolean showDialog) {
		// getUserId counts the session fallback too, so a session id alone is enough to pass.
		if (getUserId() > 0) return true;
		if (showDialog) checkLogin(activity, (AuthCallback) null);
		return false;
	}

	public boolean checkLogin(final Activity activity, final AuthCallback listener) {
		// When no user is known, shows a modal dialog and returns false at once; the outcome of
		// logging in reaches the caller only through the listener handed to the login screen.
		if (CurrentUserInfoContainer.getInstance().getUserId() <= 0) {

			new AlertDialog.Builder(activity).setTitle(R.string.str_old_tip).setMessage(R.string.str_old_not_login)
					.setPositiveButton(R.string.str_old_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Without a network a toast is shown and the same dialog is built
							// again, so the user stays asked until they cancel or get online.
							if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
								ToastUtil.showToast(activity, R.string.network_bad, ToastUtil.DEFAULT_TYPE);
								checkLogin(activity, listener);
								return;
							}
							// The listener and the welcome flag are handed over through static
							// fields of the login activity, so they must be set before it starts.
							ActivityLoginMain.mListener = listener;
							ActivityLoginMain.mFromWelcome = true;
							Intent login = new Intent(activity, ActivityLoginMain.class);
							activity.startActivity(login);
						}
					}).setNegativeButton(R.string.str_old_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// user canceled. do nothing.
						}

					}).setCancelable(false).create().show();
			return false;
		}
		return true;
	}

	/**
	 * 合并本地未同步到“个人中心”的记录
	 */
	public void mergeLocalRecords() {
		// Reads the field directly, so a session-only id does not start a merge.
		if (userId > 0) {
			try {
				File draftsDir = new File(AppConfig.rootPath);// 未登录的草稿目录
				File nouserRecordDir = new File(StoragePaths.getRootDir() + "/writing/nouser");// 未登录的记录目录

				// Anonymous drafts live under AppConfig.rootPath and are copied into the user's
				// drafts folder.
				if (draftsDir.exists() && draftsDir.list() != null) {// 将未登录的草稿拷贝到用户帐号的草稿目录
					AppLog.info("", "合并草稿");
					FileUtil.copy(draftsDir, new File(
							StoragePaths.getRootDir() + "/" + getUserDirectory() + "/drafts/"));
				}

				// listFiles returns null when the anonymous folder is missing, which ends the
				// merge after the drafts copy.
				File[] records = nouserRecordDir.listFiles();
				if (records == null) {
					AppLog.info("", "没有本地临摹未完成的记录=");
					return;
				} else {
					for (File record : records) {
						if (record.getName().equals("drafts")) {
							continue;// 草稿目录已在上面合并
						}

						AppLog.info("", "合并本地临摹未完成的记录=" + record.getName());
						// These folders carry no font records, so no positions or scores are moved
						// for them.
						if (record.getName().equals("temp_writing")
								|| record.getName().equals("bgs")
								|| record.getName().equals("templates")) {
							// 上述为非 fontId/small/ ... png文件夹
						} else {

							// The "-100" folder is the working draft that saveLocalFont moves, so
							// it has no position or score to transfer, though it is still copied
							// below.
							if (!record.getName().equals("-100")) {// 将字帖的定位与得分转移到当前账号
								try {
									// A folder name that is not a number throws here; the catch
									// below skips the transfer, but the folder is still copied.
									int fontId = Integer.parseInt(record.getName());
									FontPreference.getInstance().setPosition(fontId,
											FontPreference.getInstance().getPosition("writing/nouser", fontId));
									AppLog.debug("", "将匿名临摹记录的字帖" + fontId + " 的定位 "
											+ FontPreference.getInstance().getPosition("writing/nouser", fontId)
											+ " 应用当当前账号，并将匿名账号的该字帖定位置为0");
									// The anonymous position is reset to 0 once it has been
									// copied, so it is not applied twice.
									FontPreference.getInstance().setPosition("writing/nouser", fontId, 0);
									File[] characterRecords = new File(record.getAbsolutePath() + "/small")
											.listFiles();

									boolean OR_ID_File = new File(
											FontCharacterInfo.getFontOrderIdFilePath(fontId, "writing/nouser"))
													.exists();
									if (OR_ID_File) {
										HashMap<String, String> fileNameToIndexMap = new HashMap<String, String>();
										ArrayList<String> list = CountFormatter.readLines(new File(
												FontCharacterInfo.getFontOrderIdFilePath(fontId, "writing/nouser")));
										if (list != null && list.size() > 0) {
											for (int i = 0; i < list.size(); i++) {
												fileNameToIndexMap.put(list.get(i), i + "");
											}
										}

										if (characterRecords != null && characterRecords.length > 0) {
											for (File characterRecord : characterRecords) {
												try {
													// A file name missing from the order map gives null,
													// which parseInt rejects, so that file is skipped by
													// the catch and the rest go on.
													int index = Integer.parseInt(fileNameToIndexMap
															.get(characterRecord.getName().replace(".png", "")));
													FontPreference.getInstance().setScore(fontId, index,
															FontPreference.getInstance().getScore(
																	"writing/nouser", fontId, index));
													AppLog.debug("", "将匿名临摹记录的字帖" + fontId + " 的字符 " + index
															+ "  的得分 "
															+ FontPreference.getInstance()
																	.getScore("writing/nouser", fontId, index)
															+ " 应用当当前账号，并将匿名账号的该字得分位置为0");
													FontPreference.getInstance().setScore("writing/nouser",
															fontId, index, 0);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									} else {
										if (characterRecords != null && characterRecords.length > 0) {
											for (File characterRecord : characterRecords) {
												try {
													// With no order file, file names are one-based
													// numbers: "5.png" moves the score at index 4.
													int index = Integer.parseInt(
															characterRecord.getName().replace(".png", "")) - 1;
													FontPreference.getInstance().setScore(fontId, index,
															FontPreference.getInstance().getScore(
																	"writing/nouser", fontId, index));
													AppLog.debug("", "将匿名临摹记录的字帖" + fontId + " 的字符 " + index
															+ "  的得分 "
															+ FontPreference.getInstance()
																	.getScore("writing/nouser", fontId, index)
															+ " 应用当当前账号，并将匿名账号的该字得分位置为0");
													FontPreference.getInstance().setScore("writing/nouser",
															fontId, index, 0);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									}

								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}
						// Every remaining folder, including temp_writing and "-100", is copied
						// under the same name into the user's directory.
						if (record.getName().equals("bgs")
								|| record.getName().equals("templates"))
							// bgs、templates文件夹不拷贝
							continue;

						// 将数据拷贝至当前账号
						FileUtil.copy(record, new File(StoragePaths.getRootDir() + "/" + getUserDirectory() + "/"
								+ record.getName()));
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The working draft is always read from "-100" in the current user directory; the target
	 * drafts folder is under the user directory when logged in and under AppConfig.rootPath
	 * otherwise. The old draft named fromDraftName is deleted, then "-100" is moved to toDraftName
	 * and its description written into its small folder. Any failure is thrown to the caller.
	 */
	public void saveLocalFont(String fromDraftName, String toDraftName, FontDescription fontInfo) throws Exception {
		String from = "";
		String to = "";
		String to2 = "";

		if (getInstance().getUserId() > 0) {
			from = StoragePaths.getRootDir() + "/" + getInstance().getUserDirectory() + "/-100";
			to = StoragePaths.getRootDir() + "/" + getInstance().getUserDirectory() + "/drafts/" + fromDraftName;
			to2 = StoragePaths.getRootDir() + "/" + getInstance().getUserDirectory() + "/drafts/" + toDraftName;
		} else {
			to = AppConfig.rootPath + fromDraftName;
			to2 = AppConfig.rootPath + toDraftName;
			from = StoragePaths.getRootDir() + "/" + getInstance().getUserDirectory() + "/-100";
		}
		AppLog.info("", "fileToSaveFrom=" + from);
		AppLog.info("", "fileToSaveToOld=" + to);
		AppLog.info("", "fileToSaveToNew=" + to2);
			File f = new File(to);
			// Deleting first also covers fromDraftName equal to toDraftName, where the old draft
			// is replaced by the new one.
			if (f.exists()) {
				FileUtil.delete(f,true);
			}
		FileUtil.move(new File(from), new File(to2));
		// The write follows the move, so the small folder already sits at its new path.
		FontDescriptionWriter.write(fontInfo, to2 + "/small/description.xml");
	}


	/**
	 * Draft paths follow the same logged-in and anonymous rule as saveLocalFont; the whole draft
	 * folder is deleted.
	 */
	public void deleteDraft(String fileId) throws Exception {
		String draftName = fileId + "";
		String draftPath = "";
		if (getInstance().getUserId() > 0) {
			draftPath = StoragePaths.getRootDir() + "/" + getInstance().getUserDirectory() + "/drafts/"
					+ draftName;
		} else {
			draftPath = AppConfig.rootPath + draftName;
		}

		AppLog.info("", "删除草稿=" + draftPath);
		FileUtil.delete(new File(draftPath), true);
	}

	/**
	 * 0 means this object holds no user; getUserId then falls back to the session.
	 */
	private int userId = 0;
	private String name;
	private String path;
	private String photoUrl;
	private String loginName;
	private String password;
	private status loginStatus;
	/**
	 * Built once in getInstance; nothing else in this class adds to it.
	 */
	private HashMap<Integer, String> idToPhotoUrl;
	/**
	 * Set only by getInstance, with no locking around its first build.
	 */
	private static CurrentUserInfoContainer instance;
	private AccountInfo accountInfo;

}
