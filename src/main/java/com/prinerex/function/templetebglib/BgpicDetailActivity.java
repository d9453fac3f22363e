/*
 * Shows one background group, chosen by the "BgpicID" extra. Its record is looked up in three JSON
 * index files under the user's bgs folder. Its pictures are the .jpg and .png files in the bgs
 * subfolder named after the group's stand_name. Pressing use writes that name into
 * CreateCopybookEditActivity's static fields and closes, so the editor refreshes its backgrounds
 * on its next onResume.
 */
package com.prinerex.function.templetebglib;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.bean.BgpicInfo;
import com.prinerex.bean.WelveNexList;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.google.gson.Gson;

import java.io.File;
import java.util.Arrays;

import app.util.FileUtil;

/**
 * One group of copybook backgrounds ("BgpicID"): its name, text and pictures as they lie in the
 * user's bgs folder; "use" makes it the group the copybook editor shows next.
 */
public class BgpicDetailActivity extends BaseActivity {
    private BgpicInfo mInfo;

    @Override
    public int layoutId() {
        return R.layout.activity_bgpic_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String id = getIntent().getStringExtra("BgpicID");
        String bgsDir = UserConfig.getInstance().getRootPath() + "/bgs/";
        // Checks mybgpicsinfo first, then liblocalbgpicsinfo, then bgpiclibinfo. The first match
        // wins, so the same id in a later file is never reached.
        mInfo = find(bgsDir + "mybgpicsinfo", id);
        if (mInfo == null) mInfo = find(bgsDir + "liblocalbgpicsinfo", id);
        if (mInfo == null) mInfo = find(bgsDir + "bgpiclibinfo", id);
        TextView title = findViewById(R.id.tv_bgpic_title);
        TextView use = findViewById(R.id.tv_bgpic_use);
        LinearLayout pics = findViewById(R.id.vg_bgpic_pics);
        // With no match, or no id, only the failure title stays and the use button is hidden.
        if (mInfo == null) {
            title.setText(R.string.str_templetebglib_get_fail);
            use.setVisibility(View.GONE);
            return;
        }
        title.setText(mInfo.getStand_ch_name());
        // Only names ending in .jpg or .png are kept. listFiles returns null when the folder is
        // missing, which is treated below as not downloaded.
        File[] files = new File(bgsDir + mInfo.getStand_name()).listFiles((dir, name) -> name.endsWith(".jpg") || name.endsWith(".png"));
        if (files != null) {
            // Sorting by path gives a fixed order, e.g. 1.jpg before 2.jpg, but also 10.jpg before
            // 2.jpg.
            Arrays.sort(files);
            for (File f : files) {
                ImageView iv = new ImageView(this);
                iv.setAdjustViewBounds(true);
                iv.setImageBitmap(BitmapFactory.decodeFile(f.getPath()));
                pics.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        // An empty or missing folder disables use and shows the download-failed text instead.
        boolean downloaded = files != null && files.length > 0;
        use.setText(downloaded ? R.string.str_templetebglib_use : R.string.str_templetebglib_download_bg_fail);
        use.setEnabled(downloaded);
        use.setOnClickListener(this::onViewClick);
    }

    @Override
    public void onViewClick(@NonNull View v) {
        if (v.getId() == R.id.tv_bgpic_use && mInfo != null) {
            // The editor's onResume sees the flag, clears it and queues a background refresh that
            // applies this group name.
            CreateCopybookEditActivity.mCurrentBgGroupName = mInfo.getStand_name();
            CreateCopybookEditActivity.mNeedRefreshBg = true;
            finish();
            return;
        }
        super.onViewClick(v);
    }

    private static BgpicInfo find(String path, String id) {
        // A null id or an absent index file gives null without reading anything.
        if (id == null || !new File(path).isFile()) return null;
        try {
            WelveNexList list = new Gson().fromJson(FileUtil.readFileToString(path), WelveNexList.class);
            // A missing list, a read error or a JSON error is handled like no match.
            if (list == null || list.getStandard() == null) return null;
            for (BgpicInfo info : list.getStandard()) {
                if (id.equals(info.getStand_id())) return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
