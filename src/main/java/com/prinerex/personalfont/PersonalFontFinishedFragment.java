/*
 * Shows a font's collected characters in an expandable list grouped under pinned headers, with a
 * side letter bar for jumping between groups. Each onResume rebuilds the default group names, then
 * a TaskExecutor worker reads finished and unfinished records from CharacterCache, buckets them
 * into groups and hands the result back on the UI thread. The callback publishes the records,
 * builds the adapter and feeds the group names to the side bar, or hides the list when nothing was
 * found. Scroll positions go to the inherited tab holder, and adjustScroll lines the list up with
 * a header offset it is given.
 */
package com.prinerex.personalfont;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import com.prinerex.personalfont.CharacterCache;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.record.CharRecord;
import com.prinerex.view.SideBar;

import java.util.ArrayList;
import java.util.List;

public class PersonalFontFinishedFragment extends ScrollTabHolderFragment
		implements AbsListView.OnScrollListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener {

	private static final String ARG_POSITION = "position";
	private static final String ARG_FONT_ID = "font_id";
	private static final String ARG_BRUSH_WIDTH = "brush_width";
	private static final String ARG_BRUSH_TYPE  = "brush_type";

	private RelativeLayout sectionToastLayout;
	private PinnedHeaderExpandableListView contactsListView;
	private TextView sectionToastText;

	private int mPosition;
	private String font_id;
	private String brush_type;
	private String brush_width;
	/**
	 * Letter groups follow this order after the "762" group; the loader walks the groups forward
	 * only.
	 */
	private String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private ExerciseCharAdapter adapter;
	/**
	 * Static and shared across instances; records is reassigned on a worker thread and again by the
	 * load callback, childList on the UI thread once loading finishes.
	 */
	public static ArrayList<CharRecord> records = null;
	/**
	 * Once loading finishes, entry i holds the characters shown under groupList entry i, so the
	 * two lists always have the same length.
	 */
	public static ArrayList<List<CharItem>> childList;
	private ArrayList<ContactGroup> groupList;
	private int lastFirstVisibleItem = -1;
	private int lastSection = -1;
	private SideBar sideBar;
	private TextView dialog;
	private MyAlphabetIndexer indexer;
	private LinearLayout titleLayout;
	private TextView title;
	private FrameLayout topView;
	private View rootView;

	private ArrayList<Integer> datapos=null;
	private ArrayList<Integer> count=null;
	private ArrayList<Integer> section=null;
	private ArrayList<Integer> pos=null;
	ArrayList<Integer> mSectionsCharNum = new ArrayList<>();

	/**
	 * The arguments are read back in onCreate; btype and bwidth are stored under their own keys
	 * whatever order they are passed in.
	 */
	public static Fragment newInstance(int position, String fid, String btype, String bwidth) {
		PersonalFontFinishedFragment f = new PersonalFontFinishedFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		b.putString(ARG_FONT_ID, fid);
		b.putString(ARG_BRUSH_WIDTH, bwidth);
		b.putString(ARG_BRUSH_TYPE, btype);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requires creation through newInstance, since getArguments() returns null when no
		// arguments were set.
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

		sectionToastLayout = (RelativeLayout)rootView.findViewById(R.id.section_toast_layout);
		title=(TextView) rootView.findViewById(R.id.title);
		sectionToastText=(TextView) rootView.findViewById(R.id.section_toast_text);
		sideBar = (SideBar) rootView.findViewById(R.id.sidebar);
		dialog = (TextView) rootView.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {

				// Picks the first group whose name starts with the touched character, ignoring
				// case; "#" reaches the "#" group, and no letter reaches "762" because its first
				// character is '7'. A letter whose group was dropped as empty gives -1 and leaves
				// the selection unchanged.
				int position = getGroupIndexForLetter(s.charAt(0));
				if (position != -1) {
					contactsListView.setSelectedGroup(position);
				}
			}

			private int getGroupIndexForLetter(char groupName){
				for (int i = 0; i < groupList.size(); i++) {
					String group =groupList.get(i).getName().substring(0, 1);
					if(group.equalsIgnoreCase(groupName+"")){
						return i;
					}
				}
				return -1;
			}
		});

		contactsListView = (PinnedHeaderExpandableListView) rootView.findViewById(R.id.contacts_list_view);
        
        // The placeholder header takes list position 0, so character rows start at position 1; the
        // scroll listener and adjustScroll depend on that offset.
        View headerView = inflater.inflate(R.layout.create_personalfont_detail_view_header_placeholder, contactsListView, false);
        contactsListView.addHeaderView(headerView);
		contactsListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1,
										int arg2, long arg3) {
				// Returning true consumes group clicks, so the groups stay expanded as
				// setupContactsListView leaves them.
				return true;
			}
		});
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fragment's own scroll callbacks are empty; setupContactsListView sets a working
		// listener once data has loaded.
		contactsListView.setOnScrollListener(this);
	}

	/**
	 * Must run on the UI thread after the loader has assigned groupList and childList, which the
	 * adapter pairs by index.
	 */
	private void setupContactsListView() {

		adapter = new ExerciseCharAdapter(getActivity(), groupList,
				childList, contactsListView, brush_type, brush_width, font_id, mPosition);

		contactsListView.setAdapter(adapter);
		int size = groupList.size();
		// Every group is expanded, since clicks can't toggle them.
		for (int i = 0; i < size; i++) {
			contactsListView.expandGroup(i);
		}
		contactsListView.setOnHeaderUpdateListener(this);

		contactsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// The side bar shows only once the placeholder header at position 0 has scrolled
				// out of view.
				if(firstVisibleItem > 0 && sideBar != null ){
					sideBar.setVisibility(View.VISIBLE);
				}else{
					sideBar.setVisibility(View.GONE);
				}
				// mPosition tells the holder which tab's list scrolled.
				if (mScrollTabHolder != null)
                    mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, mPosition);

			}
		});

	}

	@Override
	public View getPinnedHeader() {
		// Inflates a new header on every call, with list layout params so it measures like a row.
		ViewGroup headerView = (ViewGroup) getActivity().getLayoutInflater()
				.inflate(R.layout.group, null);
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		return headerView;
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		if (firstVisibleGroupPos > -1) {
			ContactGroup firstVisibleGroup = (ContactGroup) adapter
					.getGroup(firstVisibleGroupPos);
			TextView textView = (TextView) headerView.findViewById(R.id.group);
			// The "762" group holds the finished characters when any exist, and its header adds a
			// label from the string resources.
			if(firstVisibleGroup.getName().equalsIgnoreCase("762")){
				textView.setText(firstVisibleGroup.getName()+" "+getResources().getString(R.string.str_639_char));
			}else{
				textView.setText(firstVisibleGroup.getName());
			}
		}
	}

	/**
	 * Exact, case-sensitive name match; returns -1 when no group has that name.
	 */
	private int getGroupPos(String Pos) {
		for (int i = 0; i < groupList.size(); i++) {
			if (Pos.equals(groupList.get(i).getName())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Maps the first character to an upper-case letter group or to "#": "apple" gives "A", "3d"
	 * gives "#". An empty string throws, since substring(0, 1) needs one character.
	 */
	private String getSortKey(String sortKeyString) {
		String key = sortKeyString.substring(0, 1).toUpperCase();
		if (key.matches("[A-Z]")) {
			return key;
		}
		return "#";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt on every resume; the loader removes empty groups from a copy of this list.
		groupList = new ArrayList<>();
		// "762" goes first so it pairs with children index 0, where the loader puts the finished
		// records.
		ContactGroup group = new ContactGroup();
		group.setName("762");
		groupList.add(group);
		for (int i = 0; i < alphabet.length(); i++) {
			group = new ContactGroup();
			group.setName(String.valueOf(alphabet.charAt(i)));
			groupList.add(group);
		}
		getFinishedCharFromDb(mListener);
	}

	/**
	 * 数据库获取数据
	 **/
	private void getFinishedCharFromDb(final RecordsCallback callback) {
		// The worker trims and extends this copy; groupList itself is only replaced on the UI
		// thread.
		final ArrayList<ContactGroup> groups = new ArrayList<>(groupList);
		TaskExecutor.getInstance().execute(new Runnable(){
			@Override
			public void run() {
				String path="";
				String name="";
				final ArrayList<List<CharItem>> children = new ArrayList<List<CharItem>>();
				boolean isFinished = false;// 是否已经采集完成
				List<CharItem> otherModel = new ArrayList<CharItem>();
				// The shared static is reassigned here on the worker thread.
				records = CharacterCache.getInstance().getFinishedRecords(UserSession.getInstance().getUserId(), font_id);
				if (records != null && records.size() > 0) {
					List<CharItem> childModel = new ArrayList<CharItem>();
					for (int i = 0; i < records.size(); i++) {
						name = records.get(i).name;
						path = records.get(i).path;
						// With index fixed at 0 the break fires only if groups is empty, which the
						// entries built in onResume rule out, so every finished record lands in
						// one list for group 0.
						int index=0;
						if(index>=groups.size())
							break;
						CharItem item = new CharItem();
						item.setName(name);
						item.setPath(path);
						childModel.add(item);
					}
					children.add(childModel);
					isFinished = true;
				}


				ArrayList<CharRecord> unfinishedRecords = CharacterCache.getInstance().getUnfinishedRecords(UserSession.getInstance().getUserId(), font_id);
				if (unfinishedRecords != null && unfinishedRecords.size() > 0) {
					if(records != null){
						// records ends up as the finished records followed by the unfinished ones.
						records.addAll(unfinishedRecords);
					}else{
						records = unfinishedRecords;
					}

					List<CharItem> childModel = new ArrayList<CharItem>();
					// 当前分组位置；已完成的字占第0组
					int index = isFinished ? 1 : 0;
					// Groups are visited in order and never revisited, so the records are expected
					// in ascending key order. Example with finished records and keys A, A, C: both
					// A's join group A; C mismatches with two items collected, so that list is
					// closed, index moves to B and C is retried; B has nothing collected and is
					// removed, C then matches.
					for (int i = 0; i < unfinishedRecords.size(); i++) {
						String item = unfinishedRecords.get(i).sortName;
						String sortKeyString = getSortKey(item);
						name = unfinishedRecords.get(i).name;
						path = unfinishedRecords.get(i).path;
						// A key outside A-Z goes to the "#" group added at the end.
						if (sortKeyString.equals("#")) {
							CharItem charItem = new CharItem();
							charItem.setName(name);
							charItem.setPath(path);
							otherModel.add(charItem);
							continue;
						}
						if(index>=groups.size())
							break;
						if (String.valueOf(sortKeyString.charAt(0)).equalsIgnoreCase(groups.get(index).getName())) {
							CharItem charItem = new CharItem();
							charItem.setName(name);
							charItem.setPath(path);
							childModel.add(charItem);
						}else {
							if (childModel.size() > 0) {
								children.add(childModel);
								childModel = new ArrayList<CharItem>();
								// Stepping i back retries the same record against the next group.
								i--;
								index++;
							}else {
								// Removing the empty group shifts the next letter into index, and
								// the record is retried against it.
								groups.remove(index);
								i--;
							}
						}
					}
					if (childModel.size()>0) {

						children.add(childModel);
					}
				}
				// Drops the letter groups after the last filled one, keeping groups and children
				// the same length.
				while (groups.size()>children.size()) {
					groups.remove(groups.size()-1);
				}
				// Characters outside A-Z always form the last group.
				if (otherModel.size() > 0) {
					ContactGroup otherGroup = new ContactGroup();
					otherGroup.setName("#");
					groups.add(otherGroup);
					children.add(otherModel);
				}

				final ArrayList<CharRecord> loadedRecords = records;
				// After the fragment is detached getActivity() returns null and the result is
				// dropped, leaving groupList as it was.
				final FragmentActivity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Both lists are assigned before the callback so setupContactsListView
						// sees the new data.
						groupList = groups;
						childList = children;
						callback.onRecordsLoaded(loadedRecords);
					}
				});
			}
		});
	}

	private RecordsCallback mListener = new RecordsCallback() {
		@Override
		public void onRecordsLoaded(ArrayList<CharRecord> records) {
			// Runs on the UI thread; the fragment may already be detached, so the activity is
			// checked before any UI call.
			if(ActivityHelper.isActivityAlive(getActivity())) {
				PersonalFontFinishedFragment.records = records;

				if (PersonalFontFinishedFragment.records != null && PersonalFontFinishedFragment.records.size() > 0) {
					// This already runs on the UI thread, where runOnUiThread executes the action
					// at once.
					getActivity().runOnUiThread(new Runnable() {
						@SuppressLint("NewApi")
						@Override
						public void run() {
							try {
								contactsListView.setVisibility(View.VISIBLE);
								setupContactsListView();
								ArrayList<String> names = new ArrayList<String>();
								// Side bar entries follow the group order, including "762" and
								// "#".
								for (int i = 0; i < groupList.size(); i++) {
									names.add(groupList.get(i).getName());
								}
								if (names.size() > 0) {
									sideBar.setVisibility(View.VISIBLE);
									String[] sortedChars = names.toArray(new String[names.size()]);
									sideBar.setB(sortedChars);
									sideBar.invalidate();
								}else {
									sideBar.setVisibility(View.INVISIBLE);
								}
							} catch (Exception e) {
								// A failure during setup is only printed; the list keeps whatever
								// state it had reached.
								e.printStackTrace();
							}
						}
					});
				} else {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							contactsListView.setVisibility(View.INVISIBLE);
						}
					});
				}
			}
		}
	};

	private int GetListCount() {
		int itemCount=0;
		for (int i=0;i<mSectionsCharNum.size();i++) {
			// Each section takes one row per four characters, rounded up: 5 characters give 2
			// rows, 4 give 1.
			itemCount += (mSectionsCharNum.get(i)+3)/4;
		}
		return itemCount;
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void adjustScroll(int scrollHeight) {
		// When the header is already scrolled away and the offset is 0, the current position is
		// kept.
		if (scrollHeight == 0 && contactsListView.getFirstVisiblePosition() >= 1) {
			return;
		}

		// Places the first character row, just below the placeholder header, scrollHeight pixels
		// from the top.
		contactsListView.setSelectionFromTop(1, scrollHeight);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
