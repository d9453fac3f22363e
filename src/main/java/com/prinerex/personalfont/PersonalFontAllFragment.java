/*
 * Shows every character of one font in a pinned-header expandable list with a letter side bar.
 * onResume resets the group titles and starts a background load from CharacterCache. The worker
 * splits the records into a leading fixed-size group, one group per initial letter and a trailing
 * "#" group, then posts the result to the main thread. There mListener builds the adapter, expands
 * every group and fills the side bar. Arguments from newInstance are read in onCreate and passed
 * on to ExerciseCharAdapter. A separate private parser reads one glyph's contour records from a
 * grzk file on external storage.
 */
package com.prinerex.personalfont;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.TaskExecutor;
import com.prinerex.old.UserSession;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.record.CharRecord;
import com.prinerex.view.SideBar;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists all characters of a font. Group "762" holds the first 762 records, then come A–Z groups by
 * sort key and a "#" group for other keys.
 */
public class PersonalFontAllFragment extends ScrollTabHolderFragment implements
		AbsListView.OnScrollListener,PinnedHeaderExpandableListView.OnHeaderUpdateListener {

	private static final String ARG_POSITION = "position";
	private static final String ARG_FONT_ID="font_id";
	private static final String ARG_BRUSH_TYPE="brush_type";
	private static final String ARG_BRUSH_WIDTH="brush_width";
	
	/**
	 * These are also the candidate letter groups built in onResume, in this order; the grouping
	 * walk relies on this order matching the sort-key order of the records.
	 */
	private String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private int lastFirstVisibleItem = -1;
	private int lastSection=-1;
	private int mPosition;
	private String font_id;
	private String brush_type;
	private String brush_width;
	private PinnedHeaderExpandableListView contactsListView;
	private ExerciseCharAdapter adapter;
	private TextView sectionToastText;
	private ArrayList<Integer> datapos=null;
	private ArrayList<Integer> count=null;
	private ArrayList<Integer> section=null;
	private ArrayList<Integer> pos=null;
	private View rootView;
	private TextView title;
	private RelativeLayout sectionToastLayout;
	private FrameLayout topView;
	private LinearLayout titleLayout;
	private TextView dialog;
	private SideBar sideBar;
	private ArrayList<ContactGroup> groupList;
	/**
	 * Static and assigned on the UI thread once loading finishes, so these fields are shared by every instance.
	 */
	public static ArrayList<List<CharItem>> childList;
	ArrayList<Integer> mSectionsCharNum=new ArrayList<Integer>();
	public static ArrayList<CharRecord> records=null;
	private MyAlphabetIndexer indexer;
	/**
	 * Called on the UI thread once getAllCharFromDb finishes. The attach check comes before
	 * getActivity(), and UI changes are posted to the UI thread.
	 */
	private RecordsCallback mListener=new RecordsCallback() {
		
		@Override
		public void onRecordsLoaded(ArrayList<CharRecord> records) {
			// getActivity() is read once and checked first; a detached fragment ignores the result
			// and builds no UI.
			final FragmentActivity activity = getActivity();
			if(ActivityHelper.isFragmentAttached(activity)){
				PersonalFontAllFragment.records = records;
				if(PersonalFontAllFragment.records!=null&&PersonalFontAllFragment.records.size()>0){
					// This callback already runs on the main looper, so runOnUiThread executes the
					// Runnable immediately.
					activity.runOnUiThread(new Runnable() {
						@SuppressLint("NewApi")
						@Override
						public void run() {
							try {
								contactsListView.setVisibility(View.VISIBLE);
								setupContactsListView();
								ArrayList<String> list=new ArrayList<String>();
		                        // The side bar entries are the current group names in list order,
		                        // including the leading numeric group and any "#" group.
		                        for (int i = 0; i < groupList.size(); i++) {
		                            list.add(groupList.get(i).getName());
		                        }
		                        if(list.size()>0){
		                            sideBar.setVisibility(View.VISIBLE);
		                            String[] array = list.toArray(new String[list.size()]);
		                            sideBar.setB(array);
		                            sideBar.invalidate();
		                        }else {
		                            sideBar.setVisibility(View.INVISIBLE);
		                        }
							} catch (Exception e) {
								Log.e("PersonalFontAllFragment", "Failed to build character list", e);
							}
                        
						}
					});
				}else{
					// A null or empty load hides the list instead of showing empty groups.
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							contactsListView.setVisibility(View.INVISIBLE);
						}
					});
				}
			}
		}
	};
	
	/**
	 * The position is the tab index that is passed to mScrollTabHolder with each scroll; the other
	 * values go to ExerciseCharAdapter.
	 */
	public static Fragment newInstance(int position,String fontid,String brush_type,String brush_width) {
		PersonalFontAllFragment f = new PersonalFontAllFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		b.putString(ARG_FONT_ID, fontid);
		b.putString(ARG_BRUSH_WIDTH, brush_width);
		b.putString(ARG_BRUSH_TYPE, brush_type);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPosition = getArguments().getInt(ARG_POSITION);
		font_id = getArguments().getString(ARG_FONT_ID);
		brush_type = getArguments().getString(ARG_BRUSH_TYPE);
		brush_width = getArguments().getString(ARG_BRUSH_WIDTH);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_personalfont_create_detail, container, false);
		
		sectionToastLayout=(RelativeLayout) rootView.findViewById(R.id.section_toast_layout);
		title=(TextView) rootView.findViewById(R.id.title);
		sectionToastText=(TextView) rootView.findViewById(R.id.section_toast_text);
		sideBar=(SideBar) rootView.findViewById(R.id.sidebar);
		dialog=(TextView) rootView.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		//设置右侧[A-Z]快速导航栏触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = findGroupPosition(s.charAt(0));
                if (position != -1) {
                	contactsListView.setSelectedGroup(position);
                }
            }

            // Compares the first character of each group name with the touched entry's first
            // character, ignoring case; a result of -1 leaves the selection unchanged.
            private int findGroupPosition(char i) {
                for (int j = 0; j < groupList.size(); j++) {
                    if (groupList.get(j).getName().substring(0,1).equalsIgnoreCase(i+"")) {
                        return j;
                    }
                }
                return -1;
            }
        });
        
		contactsListView = (PinnedHeaderExpandableListView) rootView
				.findViewById(R.id.contacts_list_view);
		
		// List view 的顶部位置始终预留 .顶部标题栏的高度
		View headerView = inflater.inflate(
				R.layout.create_personalfont_detail_view_header_placeholder,
				contactsListView, false);
		// The placeholder is list position 0; adjustScroll and the side bar visibility check count
		// rows from after it.
		contactsListView.addHeaderView(headerView);
		
		//设置条目的点击事件
		contactsListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Consuming every group click keeps all groups expanded, because the default
				// handling would collapse them.
				return true;
			}
		});
		
		return rootView;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This is replaced later by the listener that setupContactsListView installs, because a
		// list view keeps only one scroll listener.
		contactsListView.setOnScrollListener(this);
	}

	private void setupContactsListView() {
		// Reads groupList and childList as published by the load; they must already have matching
		// sizes, with one child list per group.
		adapter = new ExerciseCharAdapter(getActivity(), groupList, childList,
				              contactsListView,brush_type,brush_width,font_id,mPosition);
		contactsListView.setAdapter(adapter);
		//展开所有组
		int groupCount = groupList.size();
		for (int i = 0; i < groupCount; i++) {
			contactsListView.expandGroup(i);
		}
		//设置自定义头部控件
		contactsListView.setOnHeaderUpdateListener(this);
		
		contactsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Position 0 is the header placeholder, so the side bar appears only after the
				// list has scrolled past it.
				if (firstVisibleItem > 0 && sideBar != null) {
					sideBar.setVisibility(View.VISIBLE);
				} else {
					sideBar.setVisibility(View.GONE);
				}
				// mScrollTabHolder comes from the base class; when it is set, each scroll is
				// forwarded with this tab's position.
				if (mScrollTabHolder != null) {
					mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount,
							mPosition);
				}
			}
		});
	}
	@Override
	public void updatePinnedHeader(View headerView, int groupPos) {
		if (groupPos > -1) {
			ContactGroup firstVisibleGroup = (ContactGroup) adapter.getGroup(groupPos);
			TextView textView = (TextView) headerView.findViewById(R.id.group);
			// Only the leading group gets the extra resource text after its name; letter groups
			// and the "#" group show just the name.
			if (firstVisibleGroup.getName().equalsIgnoreCase("762")) {
				textView.setText(firstVisibleGroup.getName() +" "+ getResources().getString(R.string.str_639_char));
			} else {
				textView.setText(firstVisibleGroup.getName());
			}
		}
	}

	@Override
	public View getPinnedHeader() {
		// A new header view is inflated on every call and sized to the width of the list.
		ViewGroup headerView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.group, null);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		return headerView;

	}
	
	/**
	 * Linear search by exact name; returns -1 when no group has that name.
	 */
	private int getGroupPos(String name) {
        for (int i = 0; i < groupList.size(); i ++) {
            if(name.equals(groupList.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Upper-cases the first character. Anything but A–Z maps to "#", the last group. An empty
     * key throws.
     */
    private String getSortKey(String sortKeyString) {
        String key= sortKeyString.substring(0,1).toUpperCase();
        if (key.matches("[A-Z]")) {
            return  key;
        } else {
            return "#";
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume, so each return to the fragment reloads the data and starts
        // again from the full set of 762 plus A–Z candidates.
        groupList = new ArrayList<ContactGroup>();
        ContactGroup newGroup = new ContactGroup();
    	 newGroup.setName("762");
         groupList.add(newGroup);
        //添加分组的大标题
        for (int i = 0; i < alphabet.length(); i++) {
            ContactGroup group = new ContactGroup();
            group.setName(String.valueOf(alphabet.charAt(i)));
            groupList.add(group);
        }
		getAllCharFromDb(mListener);
    }
    
    
    private void getAllCharFromDb(final RecordsCallback callback){
		// The worker fills a copy, which is published to groupList on the UI thread.
		final ArrayList<ContactGroup> groups = new ArrayList<ContactGroup>(groupList);
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// The worker assigns the static records field itself, before the UI callback runs.
				records=CharacterCache.getInstance().getRecords(
						UserSession.getInstance().getUserName(), font_id);
				final ArrayList<List<CharItem>> children = new ArrayList<List<CharItem>>();
				if(records!=null&&records.size()>0){
					List<CharItem> tempList = new ArrayList<CharItem>();
		    		   // The first CharacterCache.FIRST_GROUP records go into the leading group in
		    		   // their stored order; this expects at least that many records.
		    		   for(int i=0;i<CharacterCache.FIRST_GROUP;i++){
		    			   String character = records.get(i).character;
		    			   String code = records.get(i).code;
		    			   CharItem temp = new CharItem();
		    			   temp.setCharacter(character);
		    			   temp.setCode(code);
		    			   tempList.add(temp);
		    		   }
		    		   children.add(tempList);
					
					// j indexes groups, starts at 1 to skip the leading group, and only moves
					// forward.
					int j = 1;
					tempList = new ArrayList<CharItem>();
					List<CharItem> otherList = new ArrayList<CharItem>();
					for (int i = CharacterCache.FIRST_GROUP; i < records.size(); i++) {
						String tempSortKey = getSortKey(records.get(i).sortKey);
						String character = records.get(i).character;
						String code = records.get(i).code;
						// A key outside A–Z goes to the "#" group added at the end.
						if (tempSortKey.equals("#")) {
							CharItem temp = new CharItem();
							temp.setCharacter(character);
							temp.setCode(code);
							otherList.add(temp);
							continue;
						}
						// Once j passes the last group, the remaining records are not grouped.
						if (j >= groups.size())
							break;
						// Expects the remaining records ordered by letter. For keys A, A, C: both
						// A records join group A; C then closes A's list and moves j to B; B has
						// no records so it is removed, and C is tested again against C. In both
						// branches i-- makes the same record be tested again.
						if (String.valueOf(tempSortKey
								.charAt(0))
								.equalsIgnoreCase(groups.get(j).getName())) {

							CharItem temp = new CharItem();
							temp.setCharacter(character);
							temp.setCode(code);
							tempList.add(temp);
		                   
						} else {
							if(tempList.size()>0){
								children.add(tempList);
								tempList=new ArrayList<CharItem>();
								i--;
								j++;
							}
							else{
								groups.remove(j);
								i--;

							}
							
						}
					}
					if(tempList.size()>0){
						children.add(tempList);
					}
					// Letter groups after the last one that received records have no child list
					// and are dropped, so groups and children stay the same length.
					while(groups.size()>children.size()){
						groups.remove(groups.size()-1);
					}
					// "#" is added after the letters, and only when some key fell outside A–Z.
					if(otherList.size()>0){
						ContactGroup otherGroup = new ContactGroup();
						otherGroup.setName("#");
						groups.add(otherGroup);
						children.add(otherList);
					}
				}
				final ArrayList<CharRecord> loaded = records;
				// groupList and childList are replaced only on the main thread and only for a
				// non-empty load; otherwise the groups built in onResume stay as they are.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (loaded != null && loaded.size() > 0) {
							groupList = groups;
							childList = children;
						}
						callback.onRecordsLoaded(loaded);
					}
				});
			}
		});
	}
    
	/**
	 * Gives the same row count as MyAlphabetIndexer.getListItemCount: each section's character
	 * count rounded up to rows of four.
	 */
	private int GetListCount(){
		int m = 0;
		for (int i = 0; i < mSectionsCharNum.size(); i++) {
			m += (mSectionsCharNum.get(i)+3)/4;
		}
		return m;
	}

	@Override
	public void adjustScroll(int scrollHeight) {
		// Position 0 is the header placeholder. With a zero height and the list already past it,
		// the scroll is left as it is; otherwise row 1 is placed scrollHeight pixels from the top.
		if (scrollHeight == 0
				&& contactsListView.getFirstVisiblePosition() >= 1) {
			return;
		}

		contactsListView.setSelectionFromTop(1,
				scrollHeight);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	
		
	}

	private void GetFontCharRecordList(ArrayList<ExerciseCharItem> tempList) {
		// Any exception inside ends parsing without a report, and tempList keeps the records
		// appended before it.
		try{
		// Parse grzk file
		String fontFilename = Environment.getExternalStorageDirectory().getPath() + "/" + "contourData.grzk";
		File fzk = new File(fontFilename);
		FileChannel channel = new RandomAccessFile(fontFilename, "r").getChannel();

		MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, fzk.length());

		GlyphReader dis = new GlyphReader(buffer);
		ArrayList<CharRecord> recordList = new ArrayList<CharRecord>();
		
		byte[] dwFileTag = new byte[4];
		// Header fields are read in file order: the 4-byte tag, then version, current count,
		// stored count, width and height as shorts.
		dis.readBytes(dwFileTag, 0, 4);
		short wVersion = dis.readShort();
		short wCurrentCharNum = dis.readShort();
		short wCharNum = dis.readShort(); 	// 文件中存储字符的个数
		short wWidth = dis.readShort();
		short wHeight = dis.readShort();

		// 如果GRZK文件存在字符, 则读取接下来的段
		GRZK_Header grzkHeader = new GRZK_Header(dwFileTag, wVersion, wCurrentCharNum, wCharNum, wWidth, wHeight);
		if(grzkHeader.getwCharNum() > 0){
			// 根据定位表的信息
			GlyphTableInfo tableInfo = new GlyphTableInfo(dis.readInt(), dis.readByte(), dis.readInt(), dis.readShort(), dis.readShort());
			if (tableInfo.getCharCount() > 0) {
				// The per-character table is skipped, and only the first point stream after it is
				// read.
				dis.skip(tableInfo.getCharCount());
			
				byte[] b = new byte[1];
				// Each record is 13 bytes: one type byte and three points of two shorts each, x
				// before y. Records are appended until the type 4 end-of-glyph record, which is
				// kept in the list.
				while(true){
					GlyphPoint points[]=new GlyphPoint[3];
					dis.readBytes(b);
					byte type = b[0];
					GlyphPoint a=new GlyphPoint(dis.readShort(), dis.readShort());
					points[0] = a;
					a=new GlyphPoint(dis.readShort(), dis.readShort());
					points[1] = a;
					a=new GlyphPoint(dis.readShort(), dis.readShort());
					points[2] = a;
					tempList.add(new ExerciseCharItem(type, points));
					// 类型 4 为字形结束
					if (4 == type)
						break;
				}
			}
		}
		channel.close();
	} catch (Exception e) {
	}
	}
}
