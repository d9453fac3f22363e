/*
 * Shows a FavorFriendsInfoList as rows with portrait, name, source label and check box, and
 * collects the ids of checked users in mUserIdChecked, which callers read through
 * getCheckedUserIdList. Check state lives in that id list rather than in the row views, so each
 * bind restores the box from the list when rows are recycled. Tapping a portrait opens
 * PersonalMainActivity for that user unless it is the current user. mFriendsList is set only by
 * the two-argument constructor and must be present before getCount runs.
 */
package com.prinerex.function.index.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.FavorFriendsInfo;
import com.prinerex.bean.FavorFriendsInfoList;
import com.prinerex.function.personal.PersonalMainActivity;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FavorFriendsAdaper extends BaseAdapter {

    private Context mContext;
    private FavorFriendsInfoList mFriendsList;
    /**
     * Every constructor creates this list, so it is never null; the click handler keeps each id in
     * it at most once.
     */
    private ArrayList<String> mUserIdChecked;

    public FavorFriendsAdaper() {
        mUserIdChecked = new ArrayList<String>();
    }

    /**
     * @param mContext
     *            ActivityContext
     */
    public FavorFriendsAdaper( Context mContext ) {
        this.mContext = mContext;
        mUserIdChecked = new ArrayList<String>();
    }

    /**
     * @param mContext
     *            ActivityContext
     * @param mBooksList
     *            数据列表
     */
    public FavorFriendsAdaper( Context mContext, FavorFriendsInfoList mBooksList ) {
        this.mContext = mContext;
        this.mFriendsList = mBooksList;
        mUserIdChecked = new ArrayList<String>();
    }

    /**
     * Returns the live list, not a copy, so check changes made later show through the returned
     * reference.
     */
    public ArrayList<String> getCheckedUserIdList() {
        return mUserIdChecked;
    }

    @Override
    public int getCount() {
        return mFriendsList.getUsers().size();
    }

    @Override
    public Object getItem( int position ) {
        return position;
    }

    @Override
    public long getItemId( int position ) {
        return position;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent ) {
        ViewHolder viewHolder = null;
        if( convertView == null ) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from( mContext ).inflate( R.layout.activity_fravor_friends_item, null );
            viewHolder.head = (ImageView)convertView.findViewById( R.id.favor_friends_image );
            viewHolder.name = (TextView)convertView.findViewById( R.id.favor_friends_name );
            viewHolder.fromWhere = (TextView)convertView.findViewById( R.id.favor_friends_from );
            viewHolder.check = (CheckBox)convertView.findViewById( R.id.checkbox_favour_friend );
            convertView.setTag( viewHolder );
        }
        else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        
        /*
         * 异步加载图片
         */
        ImageLoader.getInstance().displayImage( mFriendsList.getUsers().get( position ).getUser_img_url(),
                viewHolder.head, ImageOptions.getInstance().getUserPortraitPicOpinions(), null );
        // The user id is stored on the portrait so the one shared mClickListener can tell which
        // user was tapped.
        viewHolder.head.setTag( mFriendsList.getUsers().get( position ).getUser_id() );
        viewHolder.head.setOnClickListener( mClickListener );
        
        // tj_type values "0", "1" and "9" each pick a fixed source label; any other value,
        // including null, leaves tj_where null for setText.
        String tj_where = null;
        String tj = mFriendsList.getUsers().get( position ).getTj_type();
        if( "0".equals( tj ) ) {
            tj_where = "来自新浪微博";
        } else if( "1".equals( tj ) ) {
            tj_where = "来自QQ好友";
        }else if( "9".equals( tj ) ) {
            tj_where = "来自写字先生";
        }
        viewHolder.fromWhere.setText( tj_where );
        viewHolder.name.setText( mFriendsList.getUsers().get( position ).getUser_name() );
        // The box is reset from the id list on every bind, because a recycled row would otherwise
        // keep the previous user's check state.
        viewHolder.check.setChecked( mUserIdChecked.contains( mFriendsList.getUsers().get( position ).getUser_id() ) );
        // A click listener rather than a checked-change listener, so the setChecked call above
        // does not fire it; by the time onClick runs the box already shows its toggled state.
        viewHolder.check.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick( View arg0 ) {

                if( ( (CheckBox)arg0 ).isChecked() ) {
                    // The contains test keeps each id at most once, so checking, unchecking and
                    // checking one user again still leaves a single entry.
                    if(!mUserIdChecked.contains( mFriendsList.getUsers().get( position ).getUser_id() )){
                        mUserIdChecked.add( mFriendsList.getUsers().get( position ).getUser_id() );
                    }
                } else {
                    if( mUserIdChecked.contains( mFriendsList.getUsers().get( position ).getUser_id() ) ) {
                        // Removal is by value using equals, which takes out the id added above.
                        mUserIdChecked.remove( mFriendsList.getUsers().get( position ).getUser_id() );
                    }

                }

            }
            
        });

        return convertView;
    }

    private static class ViewHolder {
        ImageView head;
        TextView name;
        TextView fromWhere;
        CheckBox check;
    }

    /**
     * 监听头像被点击，会打开个人主页界面
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick( View v ) {
            // Tapping the current user's own portrait does nothing; the ids are compared as
            // strings, and only another user's id is parsed to an int for the "showUserId" extra.
            if( !String.valueOf( CurrentUserInfoContainer.getInstance().getUser_id() )
                    .equals( v.getTag().toString() ) ) {
                Intent intent2Personal = new Intent( mContext, PersonalMainActivity.class );
                intent2Personal.putExtra( "showUserId", Integer.parseInt( v.getTag().toString() ) );
                intent2Personal.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                mContext.startActivity( intent2Personal );
            }
        }
    };
}
