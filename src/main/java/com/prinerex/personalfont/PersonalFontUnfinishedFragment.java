/*
 * Shows a user's unfinished characters for one font as an always-expanded list with pinned
 * headers, grouped by letter, plus a side bar for jumping between groups. Each onResume rebuilds
 * the group skeleton. A background task then reads in-progress and draft characters from
 * CharacterCache, fills the static childList in step with groupList, and removes groups that stay
 * empty. The task hands the records to mListener, which moves to the UI thread to build the
 * adapter and feed the group names to the side bar, or hides the list when nothing was found.
 * Scroll positions go to mScrollTabHolder, when set, together with this page's position.
 */
package com.prinerex.personalfont;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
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

public class PersonalFontUnfinishedFragment extends ScrollTabHolderFragment implements AbsListView.OnScrollListener,
        PinnedHeaderExpandableListView.OnHeaderUpdateListener {
    private static final String ARG_POSITION = "position";
    private static final String ARG_FONT_ID = "font_id";
    private static final String ARG_BRUSH_TYPE = "brush_type";
    private static final String ARG_BRUSH_WIDTH = "brush_width";
    private int mPosition;
    private String font_id, brush_type, brush_width;
    private View rootView;
    private SideBar sideBar;
    private TextView dialog;
    private PinnedHeaderExpandableListView contactsListView;
    private ExerciseCharAdapter adapter;
    private TextView title;
    private RelativeLayout sectionToastLayout;
    private TextView sectionToastText;
    private LinearLayout titleLayout;
    /**
     * Each letter becomes one candidate group in onResume, after the leading "762" group; groups
     * that receive no characters are removed during loading.
     */
    private String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private int lastFirstVisibleItem = -1;
    private int lastSection = -1;
    private MyAlphabetIndexer indexer;
    private ArrayList<ContactGroup> groupList;
    /**
     * Static and visible to other code in the package; after loading it holds the in-progress
     * records followed by the drafts.
     */
    public static ArrayList<CharRecord> records = null;
    private FrameLayout topView;
    /**
     * Static; entry i holds the characters shown under groupList entry i, so the two lists must
     * keep the same length and order.
     */
    public static ArrayList<List<CharItem>> childList;
    private ArrayList<Integer> datapos = null;
    private ArrayList<Integer> count = null;
    private ArrayList<Integer> section = null;
    private ArrayList<Integer> pos = null;
    ArrayList<Integer> mSectionsCharNum = new ArrayList<Integer>();

    /**
     * The values go into the arguments bundle rather than fields so they survive the fragment
     * being recreated; onCreate reads them back.
     */
    public static Fragment newInstance(int position, String font_id, String brush_type,
                                       String brush_width) {
        PersonalFontUnfinishedFragment f = new PersonalFontUnfinishedFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putString(ARG_FONT_ID, font_id);
        b.putString(ARG_BRUSH_WIDTH, brush_width);
        b.putString(ARG_BRUSH_TYPE, brush_type);
        f.setArguments(b);
        return f;
    }

    /*
     * 重写方法
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null unless arguments were set, as newInstance does, so the
        // fragment must be created through it.
        mPosition = getArguments().getInt(ARG_POSITION);
        font_id = getArguments().getString(ARG_FONT_ID);
        brush_type = getArguments().getString(ARG_BRUSH_TYPE);
        brush_width = getArguments().getString(ARG_BRUSH_WIDTH);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_personalfont_create_detail, container, false);

        sectionToastLayout = (RelativeLayout) rootView.findViewById(R.id.section_toast_layout);
        title = (TextView) rootView.findViewById(R.id.title);
        sectionToastText = (TextView) rootView.findViewById(R.id.section_toast_text);
        sideBar = (SideBar) rootView.findViewById(R.id.sidebar);
        dialog = (TextView) rootView.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 跳到以该字母开头的分组
                int position = findGroupPosition(s.charAt(0));
                if (position != -1) {
                    contactsListView.setSelectedGroup(position);
                }
            }

            // Linear search over the current groupList: returns the first group whose name starts
            // with the letter, ignoring case, or -1, which leaves the list where it is.
            private int findGroupPosition(char letter) {

                for (int i = 0; i < groupList.size(); i++) {
                    if (groupList.get(i).getName().substring(0, 1).equalsIgnoreCase(("" + letter))) {
                        return i;
                    }
                }
                return -1;
            }

        });

        contactsListView = (PinnedHeaderExpandableListView) rootView.findViewById(R.id.contacts_list_view);
        // Added as a list header, so it takes adapter position 0 and real content starts at
        // position 1, which adjustScroll relies on.
        View headerView = inflater.inflate(R.layout.create_personalfont_detail_view_header_placeholder,
                contactsListView, false);
        contactsListView.addHeaderView(headerView);
        // 分组不可点击收起
        contactsListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so groups keep the expanded state set in
                // setupContactsListView.
                return true;
            }
        });
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        contactsListView.setOnScrollListener(this);
    }

    /**
     * Must run on the UI thread after loading has filled groupList and childList, because the
     * adapter is built from both lists as they stand.
     */
    private void setupContactsListView() {
        adapter = new ExerciseCharAdapter(getActivity(), groupList, childList, contactsListView, brush_type,
                brush_width, font_id, mPosition);
        contactsListView.setAdapter(adapter);
        // 设置默认是展开
        int groupCount = groupList.size();
        // Every group is expanded up front because clicks on group headers are consumed and cannot
        // expand them.
        for (int i = 0; i < groupCount; i++) {
            contactsListView.expandGroup(i);
        }
        contactsListView.setOnHeaderUpdateListener(this);
        contactsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The side bar appears only once the first visible row is past position 0, which
                // is the header placeholder.
                if (firstVisibleItem > 0 && sideBar != null)
                    sideBar.setVisibility(View.VISIBLE);
                else sideBar.setVisibility(View.GONE);
                // Passes mPosition so the holder can tell which page scrolled.
                if (mScrollTabHolder != null) {
                    mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, mPosition);
                }
            }
        });
    }

    /* 更新头部 */
    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // -1 means no group is visible, so the header keeps its current text.
        if (firstVisibleGroupPos > -1) {
            ContactGroup firstVisibleGroup = (ContactGroup) adapter.getGroup(firstVisibleGroupPos);
            TextView textView = (TextView) headerView.findViewById(R.id.group);
            // Only the "762" group gets the extra label from the string resource; letter groups
            // show their name alone.
            if (firstVisibleGroup.getName().equalsIgnoreCase("762"))
                textView.setText(firstVisibleGroup.getName() + " " + getResources().getString(R.string.str_639_char));
            else
                textView.setText(firstVisibleGroup.getName());
        }
    }

    @Override
    public View getPinnedHeader() {
        // Inflated without a parent, so explicit layout params give it full width and content
        // height.
        ViewGroup headerView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.group, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    /**
     * Maps a sort key to its group: "apple" gives "A", "zebra" gives "Z", "3d" gives "#". An empty
     * key throws from substring.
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
        // The groups are rebuilt on every resume because the previous load removed the ones that
        // had no characters.
        groupList = new ArrayList<ContactGroup>();
        ContactGroup group = new ContactGroup();
        group.setName("762");
        groupList.add(group);

        for (int i = 0; i < alphabet.length(); i++) {
            group = new ContactGroup();
            group.setName(String.valueOf(alphabet.charAt(i)));
            groupList.add(group);
        }

        // The load runs on a background thread; the list is filled only later, when mListener
        // receives the records.
        getUnfinishedCharFromDb(mListener);
    }

    /** 在后台加载所有未完成字符本地数据，并通过回调返回
     *  当前正在制作的 + 草稿箱内的
     * @param listener
     */
    private void getUnfinishedCharFromDb(final RecordsCallback listener) {
        // Runs off the UI thread but reads and changes groupList, which the UI thread reads once
        // the callback posts back.
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                int iStartAlphabetPosition = 0;
                // In-progress characters all go into one child list, which pairs with the first
                // group, "762".
                records = CharacterCache.getInstance().getMakingChars(UserSession.getInstance().getUserId(), font_id); //正在制作的
                childList = new ArrayList<List<CharItem>>();
                // iStartAlphabetPosition is the index of the group currently being filled. It
                // advances here only when there are in-progress characters; otherwise drafts start
                // matching at "762".
                if (records != null && records.size() > 0) {
                    List<CharItem> child = new ArrayList<CharItem>();
                    for (int i = 0; i < records.size(); i++) {
                        String path = records.get(i).path;
                        String charValue = records.get(i).charValue;

                        if (iStartAlphabetPosition >= groupList.size())
                            break;
                        CharItem item = new CharItem();
                        item.setPath(path);// 字的完整路径
                        item.setCharValue(charValue); // 字
                        item.setExerciseItems(new ArrayList<ExerciseCharItem>());
                        child.add(item);
                    }
                    childList.add(child);
                    iStartAlphabetPosition++;
                }

                // Drafts are appended to records so the callback receives both sets.
                ArrayList<CharRecord> draft_records = CharacterCache.getInstance().getDraftChars(UserSession.getInstance().getUserId(), font_id); //草稿箱
                List<CharItem> otherChild = new ArrayList<CharItem>();

                if (draft_records != null && draft_records.size() > 0) {
                    if (records != null)
                        records.addAll(draft_records);
                    else records = draft_records;

                    // Walks the drafts against the groups in order, so drafts are expected sorted
                    // by sort key; keys outside A–Z skip this matching and collect in otherChild.
                    List<CharItem> child = new ArrayList<CharItem>();
                    for (int i = 0; i < draft_records.size(); i++) {
                        String charKey = draft_records.get(i).sortKey;//排序key
                        charKey = getSortKey(charKey);
                        String path = draft_records.get(i).path;
                        String charValue = draft_records.get(i).charValue;
                        if (charKey.equals("#")) {
                            CharItem item = new CharItem();
                            item.setPath(path);
                            item.setCharValue(charValue);
                            item.setExerciseItems(new ArrayList<ExerciseCharItem>());
                            otherChild.add(item);
                            continue;
                        }

                        if (iStartAlphabetPosition >= groupList.size())
                            break;
                        // Example with in-progress characters present (position 1, "A") and draft
                        // keys A, A, C. Both A's join the child. C misses "A", so the filled child
                        // is stored and the position moves to "B". The retry misses "B" with an
                        // empty child, so "B" is removed, and the next retry matches "C".
                        if (String.valueOf(charKey.charAt(0)).equalsIgnoreCase(groupList.get(iStartAlphabetPosition).getName())) {
                            CharItem item = new CharItem();
                            item.setPath(path);
                            item.setCharValue(charValue);
                            item.setExerciseItems(new ArrayList<ExerciseCharItem>());
                            child.add(item);
                        } else {
                            if(child.size() >0) {
                                childList.add(child);
                                child = new ArrayList<CharItem>();
                                //再次循环但此时索引已经改变，故重复此循环一次
                                i--;
                                iStartAlphabetPosition++;
                            }
                            else
                            {   //去除空分组
                                // Removing the group shifts the next one into the current index,
                                // so the same draft is retried without advancing. A draft whose
                                // key matches no remaining group keeps removing groups until the
                                // size check ends the loop.
                                groupList.remove(iStartAlphabetPosition);
                                i--;
                            }
                        }
                    }
                    // Stores the last child list, which no mismatch closed.
                    if(child.size() >0)
                        childList.add(child);
                }

                // Drops trailing groups that never received a child list, for example D through Z
                // when the last draft was a C, keeping groupList and childList aligned.
                while(groupList.size()>childList.size()){
                    groupList.remove(groupList.size()-1);
                }
                // The "#" group is added last, so it follows every letter group in both the list
                // and the side bar.
                if (otherChild.size() > 0) {
                    ContactGroup otherGroup = new ContactGroup();
                    otherGroup.setName("#");
                    groupList.add(otherGroup);
                    childList.add(otherChild);
                }
                // 回调给界面
                listener.onRecordsLoaded(records);
            }
        });
    }

    /**
     * Counts rows of four per section using ceiling division: 9 characters give (9 + 3) / 4 = 3
     * rows, and 4 characters give 1.
     */
    private int GetListCount() {
        int iCount = 0;
        for (int i = 0; i < mSectionsCharNum.size(); i++) {
            iCount += (mSectionsCharNum.get(i) + 3) / 4;
        }
        return iCount;
    }

    @Override
    public void adjustScroll(int diff) {
        // Row 1 is the first row after the header placeholder. It is placed diff pixels from the
        // top when the offset changed or when the placeholder is the first visible row.
        if (diff != 0 || contactsListView.getFirstVisiblePosition() < 1) {
            contactsListView.setSelectionFromTop(1, diff);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private RecordsCallback mListener = new RecordsCallback() {

        @Override
        public void onRecordsLoaded(final ArrayList<CharRecord> list) {
            // Skips all UI work once the activity is gone, since the load can finish after the
            // user has left.
            if (ActivityHelper.isActivityValid(getActivity())) {
                records = list;
                if (records != null && records.size() > 0) {
                    // View changes have to happen on the UI thread, while this callback runs on
                    // the loader thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                contactsListView.setVisibility(View.VISIBLE);
                                setupContactsListView();
                                List<String> groupOutPutList = new ArrayList<String>();
                                for (int i = 0; i < groupList.size(); i++) {
                                    groupOutPutList.add(groupList.get(i).getName());
                                }
                                if (groupOutPutList.size() > 0) {
                                    sideBar.setVisibility(View.VISIBLE);
                                    // The side bar lists the groups that survived loading, in the
                                    // same order, so touched entries map back through
                                    // findGroupPosition.
                                    String[] str = groupOutPutList.toArray(new String[groupOutPutList.size()]);
                                    sideBar.setB(str);
                                    sideBar.invalidate();
                                } else {
                                    sideBar.setVisibility(View.INVISIBLE);
                                }

                            } catch (Exception e) {
                                // A failure while building the list is printed rather than
                                // rethrown, so the callback never crashes the UI thread.
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With no records at all, the list is hidden rather than showing empty
                            // groups.
                            contactsListView.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        }
    };

}
