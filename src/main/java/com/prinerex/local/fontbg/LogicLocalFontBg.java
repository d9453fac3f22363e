/*
 * Scans the user root's bgs folder for background sets and reports them as BgFolder entries, each
 * built from one subfolder's .jpg/.png images and its name.txt display name. When a mybgpicsinfo
 * JSON list can be read, the sets are reordered to follow it. The result goes to a listener,
 * either from a work thread or inline on the caller's thread. initDefaultBgs copies the bundled
 * bgs.mp3 asset and unpacks it into the user bgs folder and a temp folder, then writes
 * mybgpicsinfo from resource string arrays, so it must run before a load can use that ordering.
 * needsDefaultBgsCopy checks for files that step leaves behind to decide whether it is needed
 * again.
 */
package com.prinerex.local.fontbg;

import app.common.FontConfig;
import app.common.WorkThreadRunner;
import app.base.bg.model.BgFolder;
import app.base.bg.model.BgPicEntry;
import app.legacy.flow.DraftManager;
import app.util.FileUtil;
import app.util2.AppInitUtils;
import app.util2.FileTextUtils;
import app.util2.ZipFileUtil;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.BgpicInfo;
import com.prinerex.bean.WelveNexList;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class LogicLocalFontBg {

    /**
     * Receives the finished list. A load calls it once when the listener is non-null: from the
     * work thread when runOnWorkThread is true, otherwise before loadLocalBgs returns.
     */
    public interface LogicLocalFontBgListener {
        void onBgGetFinished(ArrayList<BgFolder> dirs);
    }

    /**
     * 获取本地字体背景
     */
    public static void loadLocalBgs(boolean runOnWorkThread, final LogicLocalFontBgListener bgLibListener) {
        // Both branches run the same scan, filter and reorder steps; a change to one must be
        // copied to the other. The only difference is that the inline branch logs a failed
        // name.txt read.
        if (runOnWorkThread) {
            WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<BgFolder> bgs = new ArrayList<BgFolder>();
                    // Each direct child of this folder is treated as one background set.
                    File root = new File(UserConfig.getInstance().getRootPath() + "/bgs/");
                    if (root.exists()) {
                        File[] dires = root.listFiles();
                        if (dires != null) {
                            for (File dire : dires) {
                                if (dire.exists()) {
                                    File[] files = dire.listFiles();
                                    // listFiles returns null for a plain file, so stray files at
                                    // the top of bgs are skipped here.
                                    if (files != null) {
                                        // Directories first, then files by the number in their name
                                        Arrays.sort(files, new Comparator<File>() {
                                            @Override
                                            public int compare(File lhs, File rhs) {
                                                if (lhs.isDirectory() && rhs.isFile()) {
                                                    return -1;
                                                }
                                                if (lhs.isFile() && rhs.isDirectory()) {
                                                    return 1;
                                                }
                                                if (lhs.isFile() && rhs.isFile()) {
                                                    try {
                                                        // Spaces and ".jpg" are removed before parsing, so
                                                        // "3 .jpg" gives 3 and "12.jpg" gives 12, and 3
                                                        // sorts before 12, unlike plain name order. A ".png"
                                                        // name keeps its suffix, fails to parse and falls
                                                        // into the catch.
                                                        int lIndex = Integer.parseInt(lhs.getName().replaceAll(" ", "").replace(".jpg", ""));
                                                        int rIndex = Integer.parseInt(rhs.getName().replaceAll(" ", "").replace(".jpg", ""));
                                                        if (lIndex == rIndex) {
                                                            return 0;
                                                        }
                                                        else if (lIndex > rIndex) {
                                                            return 1;
                                                        }
                                                        else {
                                                            return -1;
                                                        }
                                                    } catch (Exception e) {
                                                        // Only one of the two names can parse here, and that
                                                        // file is put first. When neither parses, the files
                                                        // fall back to name order.
                                                        if (parseIndex(lhs) != null) {
                                                            return -1;
                                                        }
                                                        if (parseIndex(rhs) != null) {
                                                            return 1;
                                                        }
                                                        return lhs.getName().compareTo(rhs.getName());
                                                    }
                                                }
                                                // Two directories, or entries that are neither files
                                                // nor directories, are ordered by name.
                                                return lhs.getName().compareTo(rhs.getName());
                                            }
                                        });
                                        BgFolder bg = new BgFolder();
                                        bg.pics = new ArrayList<BgPicEntry>();
                                        for (File file : files) {
                                            // Pictures keep the sorted order. The set's cover.jpg
                                            // is excluded so that it does not appear as a
                                            // background.
                                            if ((file.getName().endsWith(".jpg") || file.getName().endsWith(".png")) && (!file.getName().equals("cover.jpg"))) {
                                                BgPicEntry pic = new BgPicEntry();
                                                pic.path = file.getAbsolutePath();
                                                bg.pics.add(pic);
                                            }
                                            else if (file.getName().equals("name.txt")) {
                                                try {
                                                    bg.name = FileTextUtils.readFile(file);
                                                } catch (Exception e) {
                                                }
                                            }
                                        }
                                        // A set is kept only if it has a name and at least one
                                        // picture. A folder without name.txt, for example, is left
                                        // out.
                                        if ((bg.name != null) && (bg.pics.size() > 0)) {
                                            bgs.add(bg);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reordering is tried only with two or more sets; zero or one set is reported
                    // as scanned.
                    if (bgs.size() > 1) {
                        String localJsonFilePath = UserConfig.getInstance().getRootPath() + "/bgs/mybgpicsinfo";
                        WelveNexList localJsonBgs = null;
                        try {
                            FileInputStream is = new FileInputStream(localJsonFilePath);
                            // The file is read in a single call into a buffer of the size
                            // available() reports, then decoded as UTF-8.
                            int lenght = is.available();
                            byte[] buffer = new byte[lenght];
                            is.read(buffer);
                            String result = new String(buffer, "utf-8");
                            is.close();
                            // A missing file or malformed JSON throws, is logged, and leaves
                            // localJsonBgs null, so the scan order is reported instead.
                            localJsonBgs = new Gson().fromJson(result, WelveNexList.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (localJsonBgs != null && localJsonBgs.getStandard() != null) {
                            // Order the folders as listed in mybgpicsinfo
                            ArrayList<BgFolder> sortedBgs = new ArrayList<BgFolder>();
                            // The JSON order drives the output. Each entry takes the first set
                            // whose name matches, so a set absent from the JSON is dropped, and an
                            // entry repeated in the JSON adds its set twice. Appending "" turns a
                            // null on either side into "null", so the equals call never sees a
                            // null receiver.
                            for (BgpicInfo info : localJsonBgs.getStandard()) {
                                for (BgFolder bg : bgs) {
                                    if ((info.getStand_ch_name() + "").equals(bg.name + "")) {
                                        sortedBgs.add(bg);
                                        break;
                                    }
                                }
                            }
                            if (bgLibListener != null) {
                                bgLibListener.onBgGetFinished(sortedBgs);
                            }
                            // Returning here stops the unordered list from also being reported.
                            return;
                        }
                    }
                    if (bgLibListener != null) {
                        bgLibListener.onBgGetFinished(bgs);
                    }
                }
            });
        }
        else {
            // Same steps as the work-thread branch, run on the calling thread.
            ArrayList<BgFolder> bgs = new ArrayList<BgFolder>();
            File root = new File(UserConfig.getInstance().getRootPath() + "/bgs/");
            if (root.exists()) {
                File[] dires = root.listFiles();
                if (dires != null) {
                    for (File dire : dires) {
                        if (dire.exists()) {
                            File[] files = dire.listFiles();
                            if (files != null) {
                                // Directories first, then files by the number in their name
                                Arrays.sort(files, new Comparator<File>() {
                                    @Override
                                    public int compare(File lhs, File rhs) {
                                        if (lhs.isDirectory() && rhs.isFile()) {
                                            return -1;
                                        }
                                        if (lhs.isFile() && rhs.isDirectory()) {
                                            return 1;
                                        }
                                        if (lhs.isFile() && rhs.isFile()) {
                                            try {
                                                int lIndex = Integer.parseInt(lhs.getName().replaceAll(" ", "").replace(".jpg", ""));
                                                int rIndex = Integer.parseInt(rhs.getName().replaceAll(" ", "").replace(".jpg", ""));
                                                if (lIndex == rIndex) {
                                                    return 0;
                                                }
                                                else if (lIndex > rIndex) {
                                                    return 1;
                                                }
                                                else {
                                                    return -1;
                                                }
                                            } catch (Exception e) {
                                                if (parseIndex(lhs) != null) {
                                                    return -1;
                                                }
                                                if (parseIndex(rhs) != null) {
                                                    return 1;
                                                }
                                                return lhs.getName().compareTo(rhs.getName());
                                            }
                                        }
                                        return lhs.getName().compareTo(rhs.getName());
                                    }
                                });
                                BgFolder bg = new BgFolder();
                                bg.pics = new ArrayList<BgPicEntry>();
                                for (File file : files) {
                                    if ((file.getName().endsWith(".jpg") || file.getName().endsWith(".png")) && (!file.getName().equals("cover.jpg"))) {
                                        BgPicEntry pic = new BgPicEntry();
                                        pic.path = file.getAbsolutePath();
                                        bg.pics.add(pic);
                                    }
                                    else if (file.getName().equals("name.txt")) {
                                        try {
                                            bg.name = FileTextUtils.readFile(file);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if ((bg.name != null) && (bg.pics.size() > 0)) {
                                    bgs.add(bg);
                                }
                            }
                        }
                    }
                }
            }
            if (bgs.size() > 1) {
                String localJsonFilePath = UserConfig.getInstance().getRootPath() + "/bgs/mybgpicsinfo";
                WelveNexList localJsonBgs = null;
                try {
                    FileInputStream is = new FileInputStream(localJsonFilePath);
                    int lenght = is.available();
                    byte[] buffer = new byte[lenght];
                    is.read(buffer);
                    String result = new String(buffer, "utf-8");
                    is.close();
                    localJsonBgs = new Gson().fromJson(result, WelveNexList.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (localJsonBgs != null && localJsonBgs.getStandard() != null) {
                    // Order the folders as listed in mybgpicsinfo
                    ArrayList<BgFolder> sortedBgs = new ArrayList<BgFolder>();
                    for (BgpicInfo info : localJsonBgs.getStandard()) {
                        for (BgFolder bg : bgs) {
                            if ((info.getStand_ch_name() + "").equals(bg.name + "")) {
                                sortedBgs.add(bg);
                                break;
                            }
                        }
                    }
                    if (bgLibListener != null) {
                        bgLibListener.onBgGetFinished(sortedBgs);
                    }
                    return;
                }
            }
            if (bgLibListener != null) {
                bgLibListener.onBgGetFinished(bgs);
            }
        }
    }

    /**
     * Applies the same space and ".jpg" stripping as the comparator. The result is used only as a
     * flag: null means the name is not numeric.
     */
    private static Integer parseIndex(File file) {
        try {
            return Integer.parseInt(file.getName().replaceAll(" ", "").replace(".jpg", ""));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 复制到本地目录上
     * /bgs/
     */
    public static void initDefaultBgs() {
        AppInitUtils.ensureNomediaFile();

        try {
            // The asset is copied into the app root first; both unzip calls below read from this
            // copy.
            File bgsFile = new File(AppConfig.getAppRootPath(), "bgs.mp3");
            FileUtil.copyAssetFile("bgs.mp3", bgsFile);
            // This draft bgs folder is created up front, and the same draft directory name is
            // passed to markBgCopied later.
            File draft = new File(DraftManager.getInstance().getDraftDirName() + "/bgs/");
            if (!draft.exists()) {
                draft.mkdirs();
            }
            // The metadata file and the copied mark are written only when this unzip into the user
            // bgs folder returns true.
            if (ZipFileUtil.unzipAndUpdate(bgsFile.getAbsolutePath(), UserConfig.getInstance().getRootPath() + "/bgs/",
                    false)) {
                // These four arrays are parallel and read by the same index. The loop is bounded
                // by stand_name, so a shorter array throws inside the try at 285, and no JSON is
                // written.
                String[] stand_ch_name = FontApplication.getInstance().getResources()
                        .getStringArray(R.array.bg_chn_name);
                String[] stand_name = FontApplication.getInstance().getResources().getStringArray(R.array.bg_eng_name);
                String[] stand_img_count = FontApplication.getInstance().getResources().getStringArray(R.array.bg_count);
                String[] stand_size = FontApplication.getInstance().getResources().getStringArray(R.array.bg_size);
                WelveNexList welveNexList = new WelveNexList();
                try {
                    String libPath = UserConfig.getInstance().getRootPath() + "/bgs/";
                    String localJsonFilePath = UserConfig.getInstance().getRootPath() + "/bgs/mybgpicsinfo";
                    List<BgpicInfo> bgpicList = new ArrayList<BgpicInfo>();
                    for (int i = 0; i < stand_name.length; i++) {
                        BgpicInfo bgpicInfo = new BgpicInfo();
                        // Each set's folder under bgs is named by its English name, and its
                        // description and cover are read from there.
                        String libFilePath = libPath + stand_name[i];
                        // stand_ch_name is the key loadLocalBgs compares with each set's name.txt
                        // text, so the two must hold the same string.
                        bgpicInfo.setStand_ch_name(stand_ch_name[i]);
                        bgpicInfo.setStand_name(stand_name[i]);
                        bgpicInfo.setStand_text(FileUtil.readFileToString(libFilePath + "/description.txt"));
                        bgpicInfo.setStand_url("file://" + libFilePath + "/cover.jpg");
                        // Ids start at 10000, so the entry at index 2 gets "10002".
                        bgpicInfo.setStand_id((i + 10000) + "");
                        // A count string that is not a plain integer throws NumberFormatException,
                        // which abandons the whole JSON write.
                        bgpicInfo.setImg_count(Integer.valueOf(stand_img_count[i]));
                        bgpicInfo.setStand_size(stand_size[i]);
                        bgpicList.add(bgpicInfo);
                    }
                    welveNexList.setStandard(bgpicList);
                    String outJson = new Gson().toJson(welveNexList);
                    // Passing false truncates any earlier mybgpicsinfo instead of appending.
                    FileOutputStream o = new FileOutputStream(localJsonFilePath, false);
                    o.write(outJson.getBytes());
                    o.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs even when the JSON write above failed, because that exception is caught
                // inside the inner try.
                FontConfig.getInstance().markBgCopied(DraftManager.getInstance().getDraftDirName());
            }

            // The temp copy is wiped and extracted again on every call, whatever the result of the
            // first unzip.
            File tempDir = new File(AppConfig.getAppRootPath(), "img_temp/bgpics_default/");
            if (tempDir.exists()) {
                FileUtil.deleteRecursively(tempDir, true);
            }
            // mkdir creates only the last folder level, unlike mkdirs used for the draft folder.
            tempDir.mkdir();
            ZipFileUtil.unzipAndUpdate(bgsFile.getAbsolutePath(), tempDir.getAbsolutePath(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as any expected file or folder is missing. needsDefaultBgsCopy and
     * initDefaultBgs share paths, so a renamed path must change in both.
     */
    public static boolean needsDefaultBgsCopy() {
        // This is the temp folder initDefaultBgs extracts into at its end.
        if (!new File(AppConfig.getAppRootPath(), "img_temp/bgpics_default/").exists()) {
            return true;
        }

        // This is the JSON file initDefaultBgs writes after a successful unzip.
        if (!new File(UserConfig.getInstance().getRootPath(), "bgs/mybgpicsinfo").exists()) {
            return true;
        }

        // Used as the fallback check for each of the four named sets below when that set's folder
        // is absent.
        File liblocalbgpicsinfo = new File(UserConfig.getInstance().getRootPath(), "bgs/liblocalbgpicsinfo");
        File chunseDir = new File(UserConfig.getInstance().getRootPath(), "bgs/chunse");
        // The same rule repeats for chunse, huaduo, katong and zhongguofeng. A present folder must
        // contain cover.jpg, and an absent one requires liblocalbgpicsinfo to exist.
        if (chunseDir.exists()) {
            if (!new File(chunseDir.getAbsolutePath(), "cover.jpg").exists()) {
                return true;
            }
        }
        else {
            if (!liblocalbgpicsinfo.exists()) {
                return true;
            }
        }
        File huaduoDir = new File(UserConfig.getInstance().getRootPath(), "bgs/huaduo");
        if (huaduoDir.exists()) {
            if (!new File(huaduoDir.getAbsolutePath(), "cover.jpg").exists()) {
                return true;
            }
        }
        else {
            if (!liblocalbgpicsinfo.exists()) {
                return true;
            }
        }

        File katongDir = new File(UserConfig.getInstance().getRootPath(), "bgs/katong");
        if (katongDir.exists()) {
            if (!new File(katongDir.getAbsolutePath(), "cover.jpg").exists()) {
                return true;
            }
        }
        else {
            if (!liblocalbgpicsinfo.exists()) {
                return true;
            }
        }

        File zhongguofengDir = new File(UserConfig.getInstance().getRootPath(), "bgs/zhongguofeng");
        if (zhongguofengDir.exists()) {
            if (!new File(zhongguofengDir.getAbsolutePath(), "cover.jpg").exists()) {
                return true;
            }
        }
        else {
            if (!liblocalbgpicsinfo.exists()) {
                return true;
            }
        }
        // Reached only when every check above has passed.
        return false;
    }
}
