/*
 * Backs a comment list, drawing each CommentItem of a shared CommentItemList into a recycled row
 * and letting the signed-in user delete their own comments. getView fills the avatar, the author
 * (plus a reply target), emoji-parsed text, the time and a like marker, and makes the avatar open
 * the author's personal page. A delete asks for confirmation and calls LogicPersonal.deleteComment
 * with the adapter's fontId. On success, on the UI thread, it removes the item, lowers mAllCount
 * and rewrites the title TextView. mAllCount is seeded from getComment_count in the constructor
 * and again in setList.
 */
package com.prinerex.old.comment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.Debug;
import com.prinerex.R;
import com.prinerex.bean.RequestResponse;
import com.prinerex.function.personal.LogicPersonal;
import com.prinerex.function.personal.LogicPersonalInterface;
import com.prinerex.function.personal.PersonalMainActivity;
import com.prinerex.old.CommentItem;
import com.prinerex.old.CommentItemList;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.old.comment.emoji.EmojiParser;
import com.prinerex.old.comment.emoji.ParseMsgUtil;
import com.prinerex.util.ImageOptions;
import app.util2.TimeUtil;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommentAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private CommentItemList list;
    private Activity activity;
    private String fontId;
    /**
     * Total shown in the title. It comes from the list's reported comment count, not from the size
     * of the loaded list, and drops by one for each delete that removes an item.
     */
    private int mAllCount;
    /**
     * Title view owned by the caller; only its text is rewritten here, after each successful
     * delete.
     */
    private TextView mTextTitleCount;
    /**
     * Replacing the list also resets mAllCount from the new list, so deletions counted against the
     * old list are discarded.
     */
    public void setList(CommentItemList list){
        this.list = list;
        mAllCount = list.getComment_count();
    }
    public CommentAdapter(Activity activity, CommentItemList list, String fontId, TextView textTitle){
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        this.list = list;
        this.fontId = fontId;
        mTextTitleCount = textTitle;
        mAllCount = list.getComment_count();
    }
    @Override
    public int getCount(){
        // The row count is the number of loaded items, which can differ from mAllCount.
        return list.getList().size();
    }

    @Override
    public Object getItem(int position) {
        Debug.e("", "position=" + position);
        return list.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id shifts when an earlier item is removed.
        return position;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;
        // A view without a ViewHolder tag can't be reused, so it is inflated fresh like a null
        // one.
        if(view == null || view.getTag() == null){
            view = inflater.inflate(R.layout.item_comment, null);
            viewHolder = new ViewHolder();
            viewHolder.photo = (ImageView)view.findViewById(R.id.photo);
            viewHolder.name = (TextView)view.findViewById(R.id.name);
            viewHolder.comment = (TextView)view.findViewById(R.id.comment);
            viewHolder.time = (TextView)view.findViewById(R.id.time);
            viewHolder.delete = (TextView)view.findViewById(R.id.text_comment_delete);
            viewHolder.like = (ImageView)view.findViewById(R.id.like);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }
        String url = list.getList().get(position).getUser_img_url();
        String name = list.getList().get(position).getUser_name();
        String comment = list.getList().get(position).getText();
        String toName = list.getList().get(position).getTo_user_name();
        list.getList().get(position).getDate();
        boolean like =list.getList().get(position).isIs_collected();
        ImageLoader.getInstance().displayImage(url, viewHolder.photo, ImageOptions.getInstance().getUserPortraitPicOpinions(), null);
        // An empty or null toName shows only the name. Otherwise a second line names the reply
        // target, e.g. "Ann" and "Bob" give "Ann\r\n回复 Bob".
        viewHolder.name.setText(name + ((toName==null||toName.length()<=0)?"":("\r\n回复 " + toName)));
        // The "" + prefix turns a null text into the string "null" before emoji parsing. The
        // parsed result is then converted to HTML for display.
        viewHolder.comment.setText(ParseMsgUtil.convetToHtml(EmojiParser.getInstance(activity).parseEmoji("" + comment), activity));
        viewHolder.time.setText(TimeUtil.longToDateTimeString(list.getList().get(position).getDate()));
        // Both branches are needed because a recycled row may still show the previous item's like
        // marker.
        if(like){
            viewHolder.like.setVisibility(View.VISIBLE);
        }else{
            viewHolder.like.setVisibility(View.GONE);
        }
        // The listener is set again on each bind so a recycled row opens the page of its current
        // item, not the one it showed before.
        viewHolder.photo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent2Personal = new Intent(activity, PersonalMainActivity.class);
                intent2Personal.putExtra("showUserId",
                        Integer.parseInt(list.getList().get(position).getUser_id()));
                activity.startActivity(intent2Personal);
            }
        });

        // Compares as strings, so a current id of 5 matches "5" but not "05". Only the author's
        // own rows get a visible delete button.
        if(new StringBuilder().append(CurrentUserInfoContainer.getInstance().getUser_id()).toString().equals(list.getList().get(position).getUser_id())){
            viewHolder.delete.setVisibility(View.VISIBLE);
            // The listener is set only in this branch. In the other branch the button is hidden,
            // so a stale listener from a recycled row can't be clicked.
            viewHolder.delete.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View arg0) {
                    // The dialog is not cancelable, so it closes only through one of its two
                    // buttons.
                    new AlertDialog.Builder(activity)
                            .setTitle("提示")//设置对话框标题
                            .setMessage("您确定要删除此条评论吗？")//设置显示的内容
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {//添加确定按钮
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The progress dialog is shown before the request and
                                    // dismissed in the callback, whatever the outcome.
                                    LoadingDialog.getInstance(activity).showProgressDialog("正在删除...", true, true, null, null);
                                    // The item is taken when deletion is confirmed and later
                                    // removed by object rather than by index, so removal doesn't
                                    // depend on where it sits when the reply arrives.
                                    final CommentItem item = list.getList().get(position);
                                    LogicPersonal.getInstance().deleteComment(item.getComment_id(), item.getUser_id(), fontId, new LogicPersonalInterface() {
                                        @Override
                                        public void onCommentDeletedFinished(final boolean connectionResult, final RequestResponse response) {
                                            super.onCommentDeletedFinished(connectionResult, response);
                                            // Moves to the UI thread before touching the dialog,
                                            // list and views, since the callback's thread is up to
                                            // LogicPersonal.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    LoadingDialog.getInstance(activity).dismiss();
                                                    // A failed connection and a reply that is null or
                                                    // unsuccessful show different toasts. Only a
                                                    // successful reply changes the list.
                                                    if (!connectionResult) {
                                                        ToastUtil.showToast(activity, "连接失败，无法删除评论，请稍后再试", ToastUtil.LENGTH_LONG);
                                                    } else {
                                                        if (response != null && response.isSuccess()) {
                                                            ToastUtil.showToast(activity, "删除成功", ToastUtil.LENGTH_LONG);
                                                            // The count drops only if the item was still in the
                                                            // list, so it can't drop twice for the same item.
                                                            if (list.getList().remove(item)) {
                                                                --mAllCount;
                                                            }
                                                            // The R.string.comment format gets the new total,
                                                            // then the list redraws without the removed row.
                                                            mTextTitleCount.setText(activity.getString(R.string.comment, mAllCount));
                                                            notifyDataSetChanged();
                                                        } else {
                                                            ToastUtil.showToast(activity, "无法删除评论，请稍后再试", ToastUtil.LENGTH_LONG);
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }


                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加取消
                                // Does nothing itself; pressing an AlertDialog button closes the
                                // dialog.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setCancelable(false)//点击外部不影响
                            .create()
                            .show();

                }

            });
        }else{
            // Other users' comments show no delete control.
            viewHolder.delete.setVisibility(View.GONE);
        }

        return view;
    }
    /**
     * Caches a row's child views, stored as the row's tag, so getView can skip findViewById on
     * reuse.
     */
    public class ViewHolder{
        private TextView time;
        private TextView delete;
        private TextView comment;
        private TextView name;
        private ImageView photo;
        private ImageView like;
    }
}
