/*
 * Fills a list of user rows from a UserInfoList; each row shows a name, a portrait and a follow
 * toggle button, and each entry carries an is_friend flag. Pressing the button flips the row's
 * label and flag at once, then asks LogicPersonal to change the friendship, passing the row's
 * right-side layout and mListener. When the result arrives, mListener runs on the UI thread. On
 * failure it restores the label and flag; on success it marks PersonalMainActivity for refresh.
 * The row whose user_id matches mAccountId hides the button and gets no click handlers. Tapping
 * any other user's portrait opens that user's page for a result.
 */
package com.prinerex.function.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.Debug;
import com.prinerex.R;
import com.prinerex.bean.RequestResponse;
import com.prinerex.bean.UserInfo;
import com.prinerex.bean.UserInfoList;
import com.prinerex.util.ImageOptions;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AdapterDetailFansFavour extends BaseAdapter
{
	/** 上下文 **/
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Replaced as a whole by notifyDataSetChanged(UserInfoList); getCount and all row binding read
	 * its list, so it must not be null.
	 */
	private UserInfoList mUsers;
	
	/**
	 * The viewer's own id; it is turned into a string and compared with each row's user_id to find
	 * the viewer's own row.
	 */
	private int mAccountId;
	
	public AdapterDetailFansFavour(Context context, UserInfoList followedList, int accountId)
	{
		this.mContext = context;
		this.mUsers = followedList;
		this.mAccountId = accountId;
		this.mInflater = LayoutInflater.from(this.mContext);
	}
	
	/**@function 刷新展现数据**/
	public void notifyDataSetChanged(UserInfoList followedList)
	{
		// Swaps in the new list first, so the redraw triggered next counts and binds from it.
		this.mUsers = followedList;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
	    return this.mUsers.getList().size();
	}
	
	@Override
	public Object getItem(int position)
	{
	    return null;
	}
	
	@Override
	public long getItemId(int position)
	{
	    return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		// A recycled view with no tag is handled like no view at all, and a fresh row is inflated.
		if(convertView != null && convertView.getTag() != null)
		{
		    viewHolder = (ViewHolder) convertView.getTag();
		}
		else
		{
		    viewHolder = new ViewHolder();
		    convertView = mInflater.inflate(R.layout.item_fans_or_favour, null);

		    viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.rootView);
		    viewHolder.name = (TextView) convertView.findViewById(R.id.text_item_fans_favour_name);
		    viewHolder.img = (ImageView) convertView.findViewById(R.id.img_item_fans_favour_pic);
		    viewHolder.btnFollowOpera = (Button) convertView.findViewById(R.id.btn_item_fans_favour_opera);
		    convertView.setTag(viewHolder);
		}
		
		// Reset to visible on every bind, because a recycled row may have been the viewer's own
		// row, where the button was hidden.
		viewHolder.btnFollowOpera.setVisibility(View.VISIBLE);
		
		// The button label follows the stored is_friend flag: a cancel label in gray for friends,
		// a follow label in green otherwise.
		if(this.mUsers.getList().get(position).isIs_friend())
		{
		    viewHolder.btnFollowOpera.setText("取消");
		    viewHolder.btnFollowOpera.setTextColor(Color.GRAY);
		}
		else
		{
		    viewHolder.btnFollowOpera.setText("+关注");
		    viewHolder.btnFollowOpera.setTextColor(0xff1c8b26);
		}
		
		String name = this.mUsers.getList().get(position).getUser_name();
		String url = this.mUsers.getList().get(position).getUser_img_url();
		
		// A null name is shown as empty text, so a recycled row does not keep the previous user's
		// name.
		if(name != null)
		{
		    viewHolder.name.setText(name);
		}
		else
		{
		    viewHolder.name.setText("");
		}
		ImageLoader.getInstance().displayImage(url, viewHolder.img, 
		        ImageOptions.getInstance().getUserPortraitPicOpinions(), null);
		
		// Prefixing "" turns the int id into a string for the match; for example, account 42
		// becomes "42" and matches only a user_id of exactly "42".
		if(!("" + this.mAccountId)
		        .equals(this.mUsers.getList().get(position).user_id))
		{
		    // The row view is captured so that the click handler can find this row's button;
		    // binding the recycled view again replaces both listeners.
		    final View mView = convertView;
    		viewHolder.btnFollowOpera.setOnClickListener(new View.OnClickListener()
    		{
    		    @Override
    		    public void onClick(View v)
    		    {
    		        // The flag is read at click time rather than at bind time, so repeated taps
    		        // alternate between adding and removing.
    		        if(AdapterDetailFansFavour.this.
    		                mUsers.getList().get(position).is_friend)
    		        {
    		            // cancel
    		            ((Button)(mView.findViewById(R.id.btn_item_fans_favour_opera))).setText("+关注");
    		            ((Button)(mView.findViewById(R.id.btn_item_fans_favour_opera))).setTextColor(0xff1c8b26);
    		            
    		            AdapterDetailFansFavour.this.
    		                    mUsers.getList().get(position).setIs_friend(false);
    		            // The label and the model flag change before the request is sent;
    		            // mListener restores both if the request fails.
    		            LogicPersonal.getInstance().changeFriendShip(mAccountId, AdapterDetailFansFavour.this.
    		                    mUsers.getList().get(position).user_id,
    		                    false, mView.findViewById(R.id.layout_item_fans_favour_right), mListener);
    		        }
    		        else
    		        {
    		            // add friend
    		            ((Button)(mView.findViewById(R.id.btn_item_fans_favour_opera))).setText("取消");
    		            ((Button)(mView.findViewById(R.id.btn_item_fans_favour_opera))).setTextColor(Color.GRAY);
    		            
    		            AdapterDetailFansFavour.this.
    		                mUsers.getList().get(position).setIs_friend(true);
    		            LogicPersonal.getInstance().changeFriendShip(mAccountId, AdapterDetailFansFavour.this.
    		                    mUsers.getList().get(position).user_id, 
    		                    true, mView.findViewById(R.id.layout_item_fans_favour_right), mListener);
    		        }
    		    }
    		});
    		
    		// Opens the tapped user's page unless the id is empty or is the viewer's own. A
    		// user_id that does not parse as an int is logged and sent as -1.
    		viewHolder.img.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
					
					String clickedId = AdapterDetailFansFavour.this.mUsers.getList().get(position).getUser_id();
					if(!TextUtils.isEmpty(clickedId) && !clickedId.equals(mAccountId + "")){
						Intent intent = new Intent(mContext, PersonalMainActivity.class);
						int userid = -1;
						try {
							userid = Integer.parseInt(AdapterDetailFansFavour.this.mUsers.getList().get(position).user_id);
						} catch (Exception e) {
							e.printStackTrace();
						}
						intent.putExtra("showUserId", userid);
						
						Debug.e("", "jump to user id = " + userid);
						((Activity) mContext).startActivityForResult(intent, PersonalDetailFansFavourActivity.REQUEST_CODE_PERSONALMAIN);
					}
				}
			});
		}
		else
		{
    		// The viewer's own row gets no follow button, and clearing the portrait listener
    		// removes any handler left over from recycling.
    		viewHolder.btnFollowOpera.setVisibility(View.GONE);
    		viewHolder.img.setOnClickListener(null);
		}
		
		return convertView;
	}
	
	private class ViewHolder
	{
	    TextView name;
	    ImageView img;
	    Button btnFollowOpera;
		RelativeLayout layout;
	}
	
    /**
     * Receives the outcome of each changeFriendShip request. The work is posted to the UI thread
     * because it touches views, and this requires mContext to be an Activity.
     */
    private LogicPersonalInterface mListener = new LogicPersonalInterface()
    {
        @Override
        public void addRemoveFavourPersonFinished(final boolean connectionResult,
                final String tag_user_id, final RequestResponse result, final boolean add, 
                final View view)
        {
            super.addRemoveFavourPersonFinished(connectionResult,
                    tag_user_id, result, add, view);
            
            ((Activity)mContext).runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    boolean success = true;
                    if(connectionResult && result != null && result.isSuccess())
                    {
                        success = true;
                        
                        PersonalMainActivity.mRefresh = true;
                    } 
                    else
                    {
                        success = false;
                        
                        // On failure the optimistic change is undone: a failed add goes back to
                        // not followed and a failed removal back to followed. Both the passed row
                        // view and every list entry with that user id are updated.
                        if(add)
                        {
                            ((Button)(view.findViewById(R.id.btn_item_fans_favour_opera))).setText("+关注");
                            ((Button)(view.findViewById(R.id.btn_item_fans_favour_opera))).setTextColor(0xff1c8b26);
                            
                            updateListFriendshipValue(tag_user_id, false);
                        }
                        else
                        {
                            ((Button)(view.findViewById(R.id.btn_item_fans_favour_opera))).setText("取消");
                            ((Button)(view.findViewById(R.id.btn_item_fans_favour_opera))).setTextColor(Color.GRAY);
                            
                            updateListFriendshipValue(tag_user_id, true);
                        }
                    }
                    
                    // The toast picks one of four messages from the two flags, success and add.
                    ToastUtil.showToast(mContext, 
                            success ? (add ? "添加关注成功" : "取消关注成功") : 
                                (add ? "添加关注失败" : "取消关注失败"), ToastUtil.LENGTH_LONG);
                }
            });
        }
        
    };
    
    /**
     * Sets is_friend on every entry whose user_id equals the given id, so duplicate entries stay
     * consistent; the given id must not be null.
     */
    private void updateListFriendshipValue(String user_id, boolean is_friend)
    {
        for(UserInfo item : this.mUsers.getList())
        {
            if(user_id.equals(item.user_id))
            {
                item.is_friend = is_friend;
            }
        }
    }
}
