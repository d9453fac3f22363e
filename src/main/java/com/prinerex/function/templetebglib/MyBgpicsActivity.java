/*
 * Lists the user's background picture groups, read as JSON from the my-pics file under the root
 * path's /bgs/ folder. When that file is missing, the list is built from string-array resources
 * and written to the file. Each row is a map with the string keys title, title_eng, img, id, count
 * and size. The adapter, the delete listener and removeCurrentItem all read the shared mData list
 * by position. A delete updates the library info files, removes the group from the my-pics JSON,
 * deletes its folder and then drops the row, and onResume reloads the whole list from disk.
 */
package com.prinerex.function.templetebglib;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.BgpicInfo;
import com.prinerex.bean.WelveNexList;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.writing.CreateCopybookEditActivityOldFont;
import com.google.gson.Gson;
import com.garletix.qsbase.common.utils.QsHelper;

import app.common.AppLog;
import com.prinerex.view.ToastUtil;
import app.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBgpicsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private MyAdapter adapter;
    /**
     * Ends with a slash, so group names and file names are appended to it directly.
     */
    private String DEFAULT_BGPIC_INFO_PATH = UserConfig.getInstance().getRootPath() + "/bgs/";
    /**
     * JSON list of the user's groups: read by getData, rewritten by removeCurrentItem and copied
     * for the sort screen.
     */
    private String BIGPICINFO_FILEPATH = UserConfig.getInstance().getRootPath() + "/bgs/mybgpicsinfo";
    /**
     * Library info whose entries removeCurrentItem resets for groups with ids outside 10000 to
     * 10003.
     */
    private String BGPICLIBINFO_FILEPATH = UserConfig.getInstance().getRootPath() + "/bgs/bgpiclibinfo";
    /**
     * Local library info whose entries removeCurrentItem resets or creates for groups with ids
     * 10000 to 10003.
     */
    private String LIB_LOCAL_BGPICS_INFO = UserConfig.getInstance().getRootPath() + "/bgs/liblocalbgpicsinfo";
    /**
     * Rows shown by the adapter; getData replaces the whole list, and removeCurrentItem removes
     * single rows.
     */
    private List<Map<String, Object>> mData;

    /**
     * Maps an id of the form 10000 + i to entry i of bg_eng_name, so "10002" gives the third name;
     * returns "" when no index matches, and Integer.valueOf throws on a non-numeric id.
     */
    private String GetEnglishNameByID(String ID) {

        String[] sArrName = getResources().getStringArray(R.array.bg_eng_name);
        for (int i = 0; i < sArrName.length; i++) {
            if (Integer.valueOf(ID) == (10000 + i)) {
                return sArrName[i];
            }
        }

        return "";
    }

    /**
     * Reads rows from the my-pics file if it exists, otherwise seeds rows and that file from
     * resources; any exception is only printed, so the returned list holds whatever rows were
     * added before it, possibly none.
     */
    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        // 优先取文件里面的
        File srcFile = new File(BIGPICINFO_FILEPATH);
        if (srcFile.exists() && srcFile.isFile()) {

            try {
                FileInputStream fin = new FileInputStream(BIGPICINFO_FILEPATH);
                int length = fin.available();

                byte[] buffer = new byte[length];
                fin.read(buffer);

                String res = new String(buffer, "UTF-8");
                fin.close();

                Gson gson = new Gson();
                WelveNexList libList = gson.fromJson(res, WelveNexList.class);

                // Count is stored as a String because getView and removeCurrentItem cast it to
                // String and parse it back.
                for (BgpicInfo bi : libList.getStandard()) {
                    Map<String, Object> temp = new HashMap<>();
                    temp.put("title", bi.getStand_ch_name());
                    temp.put("title_eng", bi.getStand_name());
                    temp.put("img", bi.getStand_url());
                    temp.put("id", bi.getStand_id());
                    temp.put("count", "" + bi.getImg_count());
                    temp.put("size", bi.getStand_size());
                    list.add(temp);
                    AppLog.error("imgURL", bi.getStand_url());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                // Creates the /bgs/ folder so the file output stream below has a parent directory;
                // mkdir makes only this last level.
                File desFile = new File(DEFAULT_BGPIC_INFO_PATH);
                if (!desFile.exists()) {
                    desFile.mkdir();
                }

                // The four arrays are indexed in parallel up to the length of bg_eng_name; a
                // shorter array throws, which is caught and leaves the file unwritten.
                String[] sArrChnName = getResources().getStringArray(R.array.bg_chn_name);
                String[] sArrName = getResources().getStringArray(R.array.bg_eng_name);
                String[] sArrCount = getResources().getStringArray(R.array.bg_count);
                String[] sArrSize = getResources().getStringArray(R.array.bg_size);

                // 转换成GSON
                Gson gson = new Gson();
                WelveNexList libList = new WelveNexList();
                ArrayList<BgpicInfo> bgpicInfos = new ArrayList<BgpicInfo>();

                for (int i = 0; i < sArrName.length; i++) {

                    String tfilepath = DEFAULT_BGPIC_INFO_PATH + sArrName[i];

                    Map<String, Object> temp = new HashMap<>();
                    temp.put("title", sArrChnName[i]);
                    temp.put("title_eng", sArrName[i]);
                    temp.put("img", "file://" + tfilepath + "/cover.jpg");
                    AppLog.error("imgpath", "file://" + tfilepath + "/cover.jpg");
                    // Index i gets id 10000 + i, so the fourth entry is "10003";
                    // GetEnglishNameByID and the built-in range check in removeCurrentItem rely on
                    // this numbering.
                    temp.put("id", (10000 + i) + "");
                    temp.put("count", sArrCount[i] + "");
                    temp.put("size", sArrSize[i]);
                    list.add(temp);

                    // 保存到json
                    BgpicInfo bgpicInfo = new BgpicInfo();
                    bgpicInfo.setStand_ch_name(sArrChnName[i]);
                    bgpicInfo.setStand_name(sArrName[i]);
                    bgpicInfo.setStand_url("file://" + tfilepath + "/cover.jpg");
                    bgpicInfo.setStand_id((10000 + i) + "");
                    // Count must be numeric text; otherwise Integer.valueOf throws and the JSON is
                    // not saved.
                    bgpicInfo.setImg_count(Integer.valueOf(sArrCount[i]));
                    bgpicInfo.setStand_size(sArrSize[i]);
                    bgpicInfos.add(bgpicInfo);
                }

                // 转换成Json
                libList.setStandard(bgpicInfos);
                String strJson = gson.toJson(libList);

                //将数据保存到文件
                FileOutputStream fout = new FileOutputStream(BIGPICINFO_FILEPATH, false);
                fout.write(strJson.getBytes());
                fout.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    private void initViews() {
        TextView tv_title = findViewById(R.id.tv_actionbar_title);
        tv_title.setText(R.string.str_templetebglib_mybg);

        findViewById(R.id.head_bg_right_sort).setOnClickListener(this);
        findViewById(R.id.head_bg_left_layout).setOnClickListener(this);
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.my_bg_head;
    }

    @Override
    public int layoutId() {
        return R.layout.qs_listview;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        final ListView listView = findViewById(android.R.id.list);
        listView.setDividerHeight(0);
        // mData must be set before the adapter is attached, because getCount dereferences it.
        mData = getData();

        MyAdapter adapter = new MyAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // onResume and removeCurrentItem call notifyDataSetChanged through this field.
        this.adapter = adapter;

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.my_bg_head);
        Drawable background = getResources().getDrawable(R.color.bg_gray);
        getWindow().setBackgroundDrawable(background);

        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_left:
            case R.id.head_bg_left_layout:
                finish();
                break;
            // Opens the sort screen only when copying the my-pics file to mybgpicsortinfo
            // (overwriting it) reports success.
            case R.id.head_bg_right_sort:

                // 复制一份到背景分类
                if (FileUtil.copyFileByPath(BIGPICINFO_FILEPATH
                        , DEFAULT_BGPIC_INFO_PATH + "mybgpicsortinfo"
                        , true)) {
                    startActivity(new Intent(this, MyBgpicSortActivity.class));
                }
                break;
        }
    }

    /**
     * Rows are read straight from mData by position; getItem and getItemId return fixed values.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Holder pattern: a new row view stores its child views in its tag, so recycled views
            // skip the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.item_view_mybgpic, null);
                holder.cover = convertView.findViewById(R.id.coverimg);
                holder.title = convertView.findViewById(R.id.title);
                holder.opButton = convertView.findViewById(R.id.btn_opra);
                // A focusable button inside a list row keeps the row from receiving item clicks,
                // so it is made non-focusable to keep onItemClick working.
                holder.opButton.setFocusableInTouchMode(false);
                holder.opButton.setFocusable(false);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            AppLog.error("imgURL", (String) mData.get(position).get("img"));
            String tfilepath = (String) mData.get(position).get("img");
            QsHelper.getImageHelper().load(tfilepath).into(holder.cover);

            // Resource text is appended to the title and the result is used as the format pattern,
            // with count as its only argument.
            holder.title.setText(String.format(mData.get(position).get("title") + getString(R.string.str_templetebglib_bgpics_count), (String) mData.get(position).get("count")));
            // A fresh listener is set on every bind so the button carries the row's current
            // position, even in a recycled view.
            holder.opButton.setOnClickListener(new DeleteClickListener(position));

            return convertView;
        }
    }

    /**
     * Deletes the row at the position captured when the view was bound, unless it is the group
     * currently used by the editor.
     */
    public class DeleteClickListener implements View.OnClickListener {

        public int position;

        public DeleteClickListener(int Position) {
            position = Position;
        }

        @Override
        public void onClick(View v) {
            // Concatenating with "" turns a null static name into "null", so equals never runs on
            // null.
            String currentBgGroupName = "" + CreateCopybookEditActivityOldFont.mCurrentBgGroupName;
            if (currentBgGroupName.equals(mData.get(position).get("title"))) {
                ToastUtil.show(R.string.str_templetebglib_bg_using);
                return;
            }

            removeCurrentItem(position);
            // Static flag on the editor activity, set after the delete so it refreshes its
            // background.
            CreateCopybookEditActivityOldFont.mNeedRefreshBg = true;
        }
    }

    /**
     * Steps run in order: reset the group's status in a library info file, remove it from the
     * my-pics JSON, delete its folder, then drop the row; each file step catches its own
     * exceptions, so later steps still run.
     */
    private void removeCurrentItem(int Position) {

        // 修改背景页面和下载页面的数据
        String currentBgGroupID = (String) mData.get(Position).get("id");

        // Ids 10000 to 10003, numbered as getData seeds them, are handled as built-in groups in
        // the local library file.
        if (Integer.valueOf((String) mData.get(Position).get("id")) >= 10000
                && Integer.valueOf((String) mData.get(Position).get("id")) < 10004) { // 系统

            boolean found = false;
            String strJson;
            try {
                File localFile = new File(LIB_LOCAL_BGPICS_INFO);
                // If the local file exists, the matching entry is updated or a new entry appended;
                // otherwise a new file is written with this one entry.
                if (localFile.exists() && localFile.isFile()) {
                    FileInputStream fin = new FileInputStream(LIB_LOCAL_BGPICS_INFO);
                    int length = fin.available();

                    byte[] buffer = new byte[length];
                    fin.read(buffer);
                    String res = new String(buffer, "UTF-8");
                    fin.close();

                    Gson gson = new Gson();
                    WelveNexList libList = gson.fromJson(res, WelveNexList.class);
                    for (BgpicInfo temp : libList.getStandard()) {
                        if (temp.getStand_id().equals(mData.get(Position).get("id"))) {
                            // Status becomes the download string, and the file is rewritten at
                            // once before leaving the loop.
                            temp.setStatus(getString(R.string.str_templetebglib_download));
                            strJson = gson.toJson(libList);

                            //将数据保存到文件
                            FileOutputStream fout = new FileOutputStream(LIB_LOCAL_BGPICS_INFO, false);
                            fout.write(strJson.getBytes());
                            fout.close();
                            found = true;
                            break;
                        }
                    }
                    // No entry matched, so one is rebuilt from the row's fields and appended.
                    if (!found) {
                        BgpicInfo bgpicInfo = new BgpicInfo();
                        bgpicInfo.setStand_ch_name((String) mData.get(Position).get("title"));
                        bgpicInfo.setStand_name((String) mData.get(Position).get("title_eng"));
                        bgpicInfo.setStand_url((String) mData.get(Position).get("img"));
                        bgpicInfo.setStand_id((String) mData.get(Position).get("id"));
                        bgpicInfo.setImg_count(Integer.valueOf((String) mData.get(Position).get("count")));
                        bgpicInfo.setStand_size((String) mData.get(Position).get("size"));

                        // Description is read from the group's folder here, before
                        // deleteRecursively removes that folder later in this method.
                        bgpicInfo.setStand_text(FileUtil.readFileToString(DEFAULT_BGPIC_INFO_PATH
                                + GetEnglishNameByID((String) mData.get(Position).get("id")) + "/description.txt"));

                        bgpicInfo.setStatus(getString(R.string.str_templetebglib_download));
                        bgpicInfo.setStand_file("");

                        libList.getStandard().add(bgpicInfo);
                        strJson = gson.toJson(libList);
                        //将数据保存到文件
                        FileOutputStream fout = new FileOutputStream(LIB_LOCAL_BGPICS_INFO, false);
                        fout.write(strJson.getBytes());
                        fout.close();
                    }
                } else {
                    BgpicInfo bgpicInfo = new BgpicInfo();
                    bgpicInfo.setStand_ch_name((String) mData.get(Position).get("title"));
                    bgpicInfo.setStand_name((String) mData.get(Position).get("title_eng"));
                    bgpicInfo.setStand_text(FileUtil.readFileToString(DEFAULT_BGPIC_INFO_PATH
                            + GetEnglishNameByID((String) mData.get(Position).get("id")) + "/description.txt"));
                    bgpicInfo.setStand_url((String) mData.get(Position).get("img"));
                    bgpicInfo.setStand_id((String) mData.get(Position).get("id"));
                    bgpicInfo.setImg_count(Integer.valueOf((String) mData.get(Position).get("count")));
                    bgpicInfo.setStand_size((String) mData.get(Position).get("size"));
                    bgpicInfo.setStatus(getString(R.string.str_templetebglib_download));
                    bgpicInfo.setStand_file("");

                    // 转换成GSON
                    Gson gson = new Gson();
                    WelveNexList libList = new WelveNexList();

                    // 转换成Json
                    libList.setStandard(new ArrayList<BgpicInfo>());
                    libList.getStandard().add(bgpicInfo);

                    strJson = gson.toJson(libList);
                    try {
                        //将数据保存到文件
                        FileOutputStream fout = new FileOutputStream(LIB_LOCAL_BGPICS_INFO);
                        fout.write(strJson.getBytes());
                        fout.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // failures while reading or building the local info are ignored
            }

        } else { // 用户

            try {
                // If the library file is missing, the open throws, the exception is printed, and
                // the delete carries on.
                FileInputStream fin = new FileInputStream(BGPICLIBINFO_FILEPATH);
                int length = fin.available();

                byte[] buffer = new byte[length];
                fin.read(buffer);

                String res = new String(buffer, "UTF-8");
                fin.close();

                String strJson;
                Gson gson = new Gson();
                WelveNexList libList = gson.fromJson(res, WelveNexList.class);
                // Only the first matching id is changed; with no match the file is rewritten
                // unchanged.
                for (BgpicInfo temp : libList.getStandard()) {
                    if (temp.getStand_id().equals(currentBgGroupID)) {
                        temp.setStatus(getString(R.string.str_templetebglib_download));
                        break;
                    }
                }

                strJson = gson.toJson(libList);

                //将数据保存到文件
                FileOutputStream fout = new FileOutputStream(BGPICLIBINFO_FILEPATH, false);
                fout.write(strJson.getBytes());
                fout.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 删除当前记录
        try {
            FileInputStream fin = new FileInputStream(BIGPICINFO_FILEPATH);
            int length = fin.available();

            byte[] buffer = new byte[length];
            fin.read(buffer);

            String res = new String(buffer, "UTF-8");
            fin.close();

            Gson gson = new Gson();
            WelveNexList libList = gson.fromJson(res, WelveNexList.class);
            // Stops after the first removal, so the shifted indexes after remove are never
            // visited.
            for (int i = 0; i < libList.getStandard().size(); i++) {
                if (libList.getStandard().get(i).getStand_id().equals(currentBgGroupID)) {
                    libList.getStandard().remove(i);
                    break;
                }
            }

            String strJson = gson.toJson(libList);

            //将数据保存到文件
            FileOutputStream fout = new FileOutputStream(BIGPICINFO_FILEPATH, false);
            fout.write(strJson.getBytes());
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 删除整个文件夹
        File file = new File(DEFAULT_BGPIC_INFO_PATH + mData.get(Position).get("title_eng"));
        FileUtil.deleteRecursively(file, true);

        // Row is removed last because every earlier step looks it up by Position.
        mData.remove(Position);
        adapter.notifyDataSetChanged();
    }

    public final class ViewHolder {
        public TextView title;
        public ImageView cover;
        public Button opButton;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        final Intent intent = new Intent(this, BgpicDetailActivity.class);
        // Group id is passed to the detail screen as the BgpicID extra.
        intent.putExtra("BgpicID", (String) mData.get(position).get("id"));
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from disk so changes made while other screens were open are shown; the adapter
        // reads the field, so it sees the new list.
        mData = getData();
        adapter.notifyDataSetChanged();
    }

    private static final int LOCAL_NUM = 4;
    private static final String TAG = "MyBgpicsActivity";
}
