package com.prinerex.view;

import android.content.Context;

import com.prinerex.R;

/**
 * The share menu of a work (isBook) or a copy: the channels of R.array.detailoperashare (Sina
 * Weibo, QQ zone, WeChat friend, WeChat moments, in FontOperaDlg's order); the one picked shares the picture with a
 * link to the work or copy through OperaShareLogic. A picture path that is no http(s) url is a file
 * on this device.
 */
public class OperaDlgFont {
    private static final int[] CHANNELS = {OperaShareLogic.SINA, OperaShareLogic.QZONE, OperaShareLogic.WECHAT,
            OperaShareLogic.WECHAT_MOMENTS};

    private final Context mContext;
    private final boolean mIsBook;
    private final String  mId;
    private final String  mPicPath;

    public OperaDlgFont(Context context, boolean isBook, String id, String picPath, String headPath, String userName,
                        String text, int score, int fullMarks, int rank, int copyCount) {
        mContext = context;
        mIsBook = isBook;
        mId = id;
        mPicPath = picPath;
    }

    public OperaDlgFont(Context context, boolean isBook, String id, String picPath, String headPath, String userName,
                        String text, String score, String fullMarks, String rank, int copyCount) {
        this(context, isBook, id, picPath, headPath, userName, text, 0, 0, 0, copyCount);
    }

    public void show() {
        String[] names = mContext.getResources().getStringArray(R.array.detailoperashare);
        DialogList.Item[] items = new DialogList.Item[names.length];
        for (int i = 0; i < names.length; i++) {
            items[i] = new DialogList.Item();
            items[i].itemText = names[i];
            items[i].tag = i;
        }
        new DialogList.Builder(mContext).setTitle(mContext.getString(R.string.share_helper_title)).setItems(items).setCancelable(true)
                .setOnListItemSelectedListener(new DialogList.OnListItemSelectedListener() {
                    @Override
                    public void onListItemSelected(DialogList.Item item) {
                        boolean local = mPicPath != null && !mPicPath.startsWith("http");
                        new OperaShareLogic(mContext, mPicPath, local).doShareFontPic(mIsBook, mId, CHANNELS[item.tag]);
                    }
                }).create().show();
    }
}
