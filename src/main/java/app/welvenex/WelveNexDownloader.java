/*
 * Downloads or installs one background-picture set for a list row and records it as installed. A
 * BgpicDownloadTask is built from a row's view holder and acts as the row's click listener. The
 * click reads the button label and does one of three things: it applies an installed set, it
 * fetches a zip on a single-thread executor, or, for the bundled ids 10000–10003, it copies the
 * set from a local archive. Download callbacks unzip the set and post messages to a main-looper
 * handler, which updates the row and rewrites the JSON info files through updateStatusInFiles and
 * saveBgpicInfo. The static downloading, downloadingId and downloadProgress values are shared by
 * every instance, and clicks are ignored while downloading is true.
 */
package app.welvenex;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.BgpicInfo;
import com.prinerex.bean.WelveNexList;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.templetebglib.WelveNexActivity;
import com.prinerex.function.templetebglib.WelveNexListAdapter;
import com.prinerex.function.templetebglib.MyBgpicsActivity;
import com.prinerex.function.writing.CreateCopybookEditActivityOldFont;
import com.prinerex.util.DownLoad;
import com.google.gson.Gson;

import app.common.AppLog;
import app.common.FontConfig;
import app.common.WorkThreadRunner;
import app.legacy.flow.DraftManager;
import app.util.FileUtil;
import app.util2.ActivityStackUtil;
import app.util2.BitmapUtils;
import com.prinerex.util.NetworkUtil;
import app.util2.ZipFileUtil;
import com.prinerex.view.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WelveNexDownloader {
    /**
     * JSON list of library entries under bgsDir; updateStatusInFiles rewrites it for every id
     * outside 10000–10003.
     */
    public String libInfoPath;
    /**
     * JSON list for the bundled ids 10000–10003; updateStatusInFiles writes their status here
     * instead of to libInfoPath.
     */
    public String localBgpicsInfoPath;
    /**
     * JSON list of installed sets, newest first, kept by saveBgpicInfo.
     */
    public String myBgpicsInfoPath;
    public Context context;
    /**
     * User root plus "/bgs/"; the trailing slash lets zip and folder names be appended directly.
     */
    public String bgsDir;
    /**
     * App root with a trailing slash; the bundled archive is extracted below it into
     * img_temp/bgpics_default/.
     */
    public String appRootDir;
    public String bgsRelPath;
    /**
     * Name of the local archive at the app root that holds the bundled sets, appended to
     * AppConfig.getAppRootPath().
     */
    public String bgsMp3Name;
    /**
     * Single-thread executor that is shut down right after each submit, so onClick replaces it
     * when isShutdown() is true.
     */
    public ExecutorService executor;
    /**
     * In-memory list shown by the screen; updateStatusInFiles sets entry status here, and the
     * apply path reads the date of its first entry.
     */
    public WelveNexList libList;
    /**
     * Static id of the job in progress, "" when idle; it is reset on completion, on failure and
     * when there is no network.
     */
    public static String downloadingId = "";
    public BgpicDownloadTask task;
    /**
     * Static flag set when a job starts and cleared by the 100% message, by failure or by an
     * exception; onClick does nothing while it is true.
     */
    public static boolean downloading;
    /**
     * Static last percent reported, reset to 0 on start and on failure, and set to 100 on success.
     */
    public static int downloadProgress;

    /**
     * Builds every path from the UserConfig and AppConfig roots, then creates the single task for
     * the given row; the task copies the holder's values at this moment.
     */
    public WelveNexDownloader(Context context, WelveNexList clib, WelveNexListAdapter.BgpicItemViewHolder vh, boolean z) {
        this.executor = Executors.newFixedThreadPool(1);
        this.bgsDir = UserConfig.getInstance().getRootPath() + "/bgs/";
        this.libInfoPath = this.bgsDir + "bgpiclibinfo";
        this.appRootDir = AppConfig.getAppRootPath() + "/";
        this.bgsRelPath = "/bgs/";
        this.bgsMp3Name = "/bgs.mp3";
        this.myBgpicsInfoPath = UserConfig.getInstance().getRootPath() + "/bgs/mybgpicsinfo";
        this.localBgpicsInfoPath = UserConfig.getInstance().getRootPath() + "/bgs/liblocalbgpicsinfo";
        this.context = context;
        this.libList = clib;
        this.task = new BgpicDownloadTask(vh, z);
    }

    public final void saveBgpicInfo(String bgpicId, String stand_name, String standChName, String stand_text, int img_count, String stand_size) {
        FileOutputStream fos;
        File infoFile = new File(this.myBgpicsInfoPath);
        String imgURL = "file://" + UserConfig.getInstance().getRootPath() + this.bgsRelPath + stand_name;
        AppLog.error("imgURL", imgURL);
        // Only an existing regular file is merged; otherwise the branch below writes a new
        // one-entry list.
        if (infoFile.exists() && infoFile.isFile()) {
            try {
                FileInputStream fis = new FileInputStream(this.myBgpicsInfoPath);
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                String result = new String(buffer, "UTF-8");
                fis.close();
                Gson gson = new Gson();
                WelveNexList bgps = gson.fromJson(result, WelveNexList.class);
                // The loop stops at the first match, so only one earlier entry with this id is
                // removed.
                for (int i = 0; i < bgps.getStandard().size(); i++) {
                    if (bgpicId.equals(bgps.getStandard().get(i).getStand_id())) {
                        bgps.getStandard().remove(i);
                        break;
                    }
                }
                BgpicInfo bgpic = new BgpicInfo();
                bgpic.setStand_ch_name(standChName);
                bgpic.setStand_name(stand_name);
                bgpic.setStand_text(stand_text);
                bgpic.setStand_url(imgURL + "/cover.jpg");
                bgpic.setStand_id(bgpicId);
                bgpic.setImg_count(img_count);
                bgpic.setStand_size(stand_size);
                // Index 0 keeps the most recently installed set at the top of the list.
                bgps.getStandard().add(0, bgpic);
                String ss = gson.toJson(bgps);
                // false opens the file for overwrite, so the JSON replaces the old content rather
                // than being appended to it.
                fos = new FileOutputStream(this.myBgpicsInfoPath, false);
                fos.write(ss.getBytes());
                fos.close();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Runs when no info file exists yet; the single entry becomes the whole list.
        try {
            BgpicInfo bgpic2 = new BgpicInfo();
            WelveNexList bgs = new WelveNexList();
            ArrayList<BgpicInfo> bgpics = new ArrayList<>();
            bgpic2.setStand_ch_name(standChName);
            bgpic2.setStand_name(stand_name);
            bgpic2.setStand_text(stand_text);
            bgpic2.setStand_url(imgURL + "/cover.jpg");
            bgpic2.setStand_id(bgpicId);
            bgpic2.setImg_count(img_count);
            bgpic2.setStand_size(stand_size);
            bgpics.add(bgpic2);
            bgs.setStandard(bgpics);
            String ss2 = new Gson().toJson(bgs);
            fos = new FileOutputStream(this.myBgpicsInfoPath, false);
            fos.write(ss2.getBytes());
            fos.close();
        } catch (Exception e22) {
            e22.printStackTrace();
        }
    }

    /**
     * Sets the status on the matching in-memory entry, then on the matching entry in one JSON file
     * chosen by the numeric id. For example, "10002" goes to localBgpicsInfoPath and "10004" goes
     * to libInfoPath. A non-numeric id makes Integer.valueOf throw, and the outer catch prints the
     * error after the in-memory update has already happened. If no entry matches, the file is
     * still rewritten unchanged.
     */
    public final void updateStatusInFiles(String bgpicId, String status, String date) {
        try {
            FileInputStream fis;
            String result;
            Gson gson;
            WelveNexList libs;
            FileOutputStream fos;
            String ss;
            // The in-memory list is updated first, so the screen shows the new status even if the
            // file write then fails.
            if (this.libList != null) {
                for (BgpicInfo bgpic : this.libList.getStandard()) {
                    if (bgpic.getStand_id().equals(bgpicId)) {
                        bgpic.setStatus(status);
                        break;
                    }
                }
            }
            // ids 10000..10003 are the bundled default backgrounds kept in a separate info file
            if (Integer.valueOf(bgpicId).intValue() < 10000 || Integer.valueOf(bgpicId).intValue() >= 10004) {
                try {
                    fis = new FileInputStream(this.libInfoPath);
                    byte[] buffer = new byte[fis.available()];
                    fis.read(buffer);
                    result = new String(buffer, "UTF-8");
                    fis.close();
                    gson = new Gson();
                    libs = gson.fromJson(result, WelveNexList.class);
                    for (BgpicInfo bgpic2 : libs.getStandard()) {
                        if (bgpic2.getStand_id().equals(bgpicId)) {
                            bgpic2.setStatus(status);
                            // The bundled copy path passes null, which keeps the stored date; only
                            // the library file ever receives a date.
                            if (date != null) {
                                bgpic2.setDate(date);
                            }
                            break;
                        }
                    }
                    ss = gson.toJson(libs);
                    fos = new FileOutputStream(this.libInfoPath, false);
                    fos.write(ss.getBytes());
                    fos.close();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            // The bundled-id file stores status only; the date argument is not written here.
            try {
                fis = new FileInputStream(this.localBgpicsInfoPath);
                byte[] buffer1 = new byte[fis.available()];
                fis.read(buffer1);
                result = new String(buffer1, "UTF-8");
                fis.close();
                gson = new Gson();
                libs = gson.fromJson(result, WelveNexList.class);
                for (BgpicInfo bgpic3 : libs.getStandard()) {
                    if (bgpic3.getStand_id().equals(bgpicId)) {
                        bgpic3.setStatus(status);
                        break;
                    }
                }
                ss = gson.toJson(libs);
                fos = new FileOutputStream(this.localBgpicsInfoPath, false);
                fos.write(ss.getBytes());
                fos.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e22) {
            e22.printStackTrace();
        }
    }

    /**
     * Is a Thread but is started through executor.execute(this), so run() executes on the
     * executor's thread. Its field values come from the view holder when the task is constructed.
     */
    public class BgpicDownloadTask extends Thread implements View.OnClickListener {
        /**
         * True when the click label was the reverse string; downLoadFinished then passes the old
         * folder to listImgDir before deleting it, and clears the flag.
         */
        public boolean reverse;
        /**
         * Row position set by findDlvhIndex, -1 when no row carries this id. It is looked up again
         * before each UI update instead of being kept.
         */
        public int holderIndex;
        /**
         * Highest percent applied so far; the handler ignores reports at or below it.
         */
        public int progress;
        /**
         * Its label text decides what a click does: apply, download, reverse or copy bundled.
         */
        public Button actionButton;
        public String chName;
        public String groupName;
        public String folderName;
        public String downloadUrl;
        public String picDir;
        public String zipName;
        public String standId;
        public String standText;
        public int imgCount;
        public String standSize;

        /**
         * Bound to the main looper so that UI work requested from download callbacks runs on the
         * main thread. what 1 means failure: a toast is shown and the buttons are restored. what 2
         * carries a percent in arg1, and the value 100 finishes the install.
         */
        private class DownloadHandler extends Handler {
            private DownloadHandler() {
                super(Looper.getMainLooper());
            }

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        ToastUtil.show("2131756525" + BgpicDownloadTask.this.folderName + "2131756528");
                        // The row's widgets are touched only when a holder with this id is still
                        // in the list; each widget may be null.
                        if (BgpicDownloadTask.this.findDlvhIndex() >= 0) {
                            WelveNexActivity.BgpicViewHolder vh = WelveNexActivity.dlvh.get(BgpicDownloadTask.this.holderIndex);
                            if (vh.downloadProgress != null) {
                                vh.downloadProgress.setVisibility(View.GONE);
                            }
                            if (vh.operaButton != null) {
                                vh.operaButton.setVisibility(View.VISIBLE);
                            }
                            if (vh.loadingProgress != null) {
                                vh.loadingProgress.setVisibility(View.GONE);
                            }
                            if (vh.secondButton != null) {
                                vh.secondButton.setVisibility(View.VISIBLE);
                            }
                        }
                        return;
                    case 2:
                        // Only rising values are applied. For example, 40 arriving after 55 is
                        // dropped, so the bars never move backwards.
                        if (msg.arg1 > BgpicDownloadTask.this.progress) {
                            if (BgpicDownloadTask.this.findDlvhIndex() >= 0) {
                                WelveNexActivity.BgpicViewHolder dlvh = WelveNexActivity.dlvh.get(BgpicDownloadTask.this.holderIndex);
                                if (dlvh.downloadProgress != null) {
                                    dlvh.downloadProgress.setProgress(msg.arg1);
                                }
                                if (dlvh.loadingProgress != null) {
                                    dlvh.loadingProgress.setProgress(msg.arg1);
                                }
                            }
                            BgpicDownloadTask.this.progress = msg.arg1;
                            WelveNexDownloader.downloadProgress = BgpicDownloadTask.this.progress;
                        }
                        // This is checked apart from the rise test, so a second 100 still runs the
                        // finish steps even when progress already equals 100.
                        if (msg.arg1 == 100) {
                            if (BgpicDownloadTask.this.findDlvhIndex() >= 0) {
                                WelveNexActivity.BgpicViewHolder dlvh2 = WelveNexActivity.dlvh.get(BgpicDownloadTask.this.holderIndex);
                                if (dlvh2.downloadProgress != null) {
                                    dlvh2.downloadProgress.setProgress(100);
                                    dlvh2.downloadProgress.setVisibility(View.GONE);
                                }
                                if (dlvh2.operaButton != null) {
                                    dlvh2.operaButton.setVisibility(View.VISIBLE);
                                    dlvh2.operaButton.setText(R.string.str_templetebglib_use);
                                }
                                if (dlvh2.loadingProgress != null) {
                                    dlvh2.loadingProgress.setProgress(100);
                                    dlvh2.loadingProgress.setVisibility(View.GONE);
                                }
                                if (dlvh2.secondButton != null) {
                                    dlvh2.secondButton.setVisibility(View.VISIBLE);
                                    dlvh2.secondButton.setText(R.string.str_templetebglib_use);
                                }
                            }
                            // The shared flags are cleared before the file writes, so a new click
                            // is accepted from this point on.
                            WelveNexDownloader.downloadProgress = 100;
                            WelveNexDownloader.downloading = false;
                            WelveNexDownloader.downloadingId = "";
                            // The task's chName, copied from the holder's date, is passed as the
                            // date that the library file records.
                            WelveNexDownloader.this.updateStatusInFiles(BgpicDownloadTask.this.standId, WelveNexDownloader.this.context.getString(R.string.str_templetebglib_use), BgpicDownloadTask.this.chName);
                            WelveNexDownloader.this.saveBgpicInfo(BgpicDownloadTask.this.standId, BgpicDownloadTask.this.folderName, BgpicDownloadTask.this.groupName, BgpicDownloadTask.this.standText, BgpicDownloadTask.this.imgCount, BgpicDownloadTask.this.standSize);
                            // When cover.jpg is missing from the installed folder, the image at
                            // picDir is loaded and saved there at quality 100. This runs on a work
                            // thread so that bitmap decoding stays off the main thread.
                            String coverPath = UserConfig.getInstance().getRootPath() + WelveNexDownloader.this.bgsRelPath + BgpicDownloadTask.this.folderName + "/cover.jpg";
                            AppLog.error("", "download cover.jpg" + BgpicDownloadTask.this.picDir);
                            if (!new File(coverPath).exists()) {
                                Runnable _operation = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            BitmapUtils.saveBitmap(BitmapUtils.loadBitmap(BgpicDownloadTask.this.picDir), coverPath, 100);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                WorkThreadRunner.getInstance().runOnWorkThread(_operation);
                                return;
                            }
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }

        /**
         * Scans WelveNexActivity.dlvh linearly for a holder whose bgpicId equals standId, storing
         * the index in holderIndex. Callers test for >= 0 and then read holderIndex. When the row
         * is gone, UI updates are skipped but the file updates still happen.
         */
        public final int findDlvhIndex() {
            for (int i = 0; i < WelveNexActivity.dlvh.size(); i++) {
                if (this.standId.equals(WelveNexActivity.dlvh.get(i).bgpicId)) {
                    this.holderIndex = i;
                    return i;
                }
            }
            this.holderIndex = -1;
            return -1;
        }

        /**
         * Copies the holder's values once, so later changes to the holder are not seen by this
         * task. standText falls back to "" when there is no info view, which gives description.txt
         * a non-null string to write.
         */
        public BgpicDownloadTask(WelveNexListAdapter.BgpicItemViewHolder vh, boolean z) {
            ProgressBar pb = vh.downloadProgress;
            this.actionButton = vh.operaButton;
            this.groupName = vh.chineseName;
            this.folderName = vh.standName;
            this.downloadUrl = vh.standFile;
            this.picDir = vh.standUrl;
            this.zipName = vh.standFileName;
            this.standId = vh.bgpicId;
            this.imgCount = vh.imageCount;
            this.standSize = vh.standSize;
            this.chName = vh.date;
            if (vh.infoText != null) {
                this.standText = vh.infoText.getText().toString();
            } else {
                this.standText = "";
            }
            this.progress = 0;
            this.reverse = false;
        }

        /**
         * Created per task by a field initializer, which runs before the constructor body.
         */
        public Handler handler = new DownloadHandler();

        /**
         * Makes sure the bgs directory exists, then has DownLoad save downloadUrl as bgsDir +
         * zipName. All UI work from the callbacks goes through handler messages.
         */
        @Override
        public void run() {
            File file = new File(WelveNexDownloader.this.bgsDir);
            // mkdir creates only the last path level, so the user root must already exist.
            if (!file.exists() && !file.isDirectory()) {
                file.mkdir();
            }
            DownLoad download = new DownLoad();
            download.setSaveDir(WelveNexDownloader.this.bgsDir);
            download.setFileName(this.zipName);
            download.download(this.downloadUrl, new DownLoad.FontDownloadListener() {
                @Override
                public void updateProgress(int progress) {
                    // The context is cast to Activity here and in the callbacks below, so it must
                    // be an Activity. Progress is posted only while that activity is on the stack.
                    if (ActivityStackUtil.containsActivity((Activity) WelveNexDownloader.this.context)) {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.arg1 = progress;
                        BgpicDownloadTask.this.handler.sendMessage(msg);
                    }
                }

                // Passes the folder to FileUtil.listFilesBySuffix with the ".jpg" suffix and
                // "cover.jpg"; the result list is created here and not kept.
                public final void listImgDir(String fileName) {
                    FileUtil.listFilesBySuffix(new ArrayList<>(), fileName, ".jpg", null, "cover.jpg");
                }

                @Override
                public void downloadFailed() {
                    // The shared flags are always reset; cleanup and the UI message run only while
                    // the activity is still on the stack.
                    WelveNexDownloader.downloading = false;
                    WelveNexDownloader.downloadingId = "";
                    if (ActivityStackUtil.containsActivity((Activity) WelveNexDownloader.this.context)) {
                        // Removes both the partial zip and its "_temp" companion, so a retry
                        // starts with no leftover files.
                        File zipfile = new File(WelveNexDownloader.this.bgsDir + BgpicDownloadTask.this.zipName);
                        if (zipfile.exists()) {
                            zipfile.delete();
                        }
                        File zipfiletmp = new File(WelveNexDownloader.this.bgsDir + BgpicDownloadTask.this.zipName + "_temp");
                        if (zipfiletmp.exists()) {
                            zipfiletmp.delete();
                        }
                        WelveNexDownloader.downloading = false;
                        WelveNexDownloader.downloadingId = "";
                        BgpicDownloadTask.this.progress = 0;
                        WelveNexDownloader.downloadProgress = 0;
                        // what 1 makes the handler show the failure toast and bring the row's
                        // buttons back.
                        Message message = new Message();
                        message.what = 1;
                        BgpicDownloadTask.this.handler.sendMessage(message);
                    }
                }

                @Override
                public void downLoadFinished() {
                    File zipfile = new File(WelveNexDownloader.this.bgsDir + BgpicDownloadTask.this.zipName);
                    if (zipfile.exists()) {
                        if (zipfile.length() > 0) {
                            try {
                                File file = new File(WelveNexDownloader.this.bgsDir + BgpicDownloadTask.this.folderName);
                                // The reverse listing has to happen before deleteRecursively
                                // removes the old folder.
                                if (file.exists()) {
                                    if (BgpicDownloadTask.this.reverse) {
                                        listImgDir(WelveNexDownloader.this.bgsDir + BgpicDownloadTask.this.folderName);
                                        BgpicDownloadTask.this.reverse = false;
                                    }
                                    FileUtil.deleteRecursively(file, true);
                                }
                                ZipFileUtil.unzipAndUpdate(WelveNexDownloader.this.bgsDir + BgpicDownloadTask.this.zipName, WelveNexDownloader.this.bgsDir, false);
                                File zipfiletmp = new File(WelveNexDownloader.this.bgsDir + BgpicDownloadTask.this.zipName + "_temp");
                                if (zipfiletmp.exists()) {
                                    zipfiletmp.delete();
                                }
                                zipfile.delete();
                            } catch (Exception e) {
                                File zipfiletmp2 = new File(WelveNexDownloader.this.bgsDir + BgpicDownloadTask.this.zipName + "_temp");
                                if (zipfiletmp2.exists()) {
                                    zipfiletmp2.delete();
                                }
                                zipfile.delete();
                                downloadFailed();
                                return;
                            }
                        }
                        zipfile.delete();
                    }
                    try {
                        // These writes need the unzipped folder; if it is absent, the
                        // FileNotFoundException is printed and the 100% message is still sent.
                        // name.txt holds groupName and description.txt holds standText, encoded
                        // with getBytes().
                        FileOutputStream fos = new FileOutputStream(WelveNexDownloader.this.bgsDir + BgpicDownloadTask.this.folderName + "/name.txt");
                        fos.write(BgpicDownloadTask.this.groupName.getBytes());
                        fos.close();
                        fos = new FileOutputStream(WelveNexDownloader.this.bgsDir + BgpicDownloadTask.this.folderName + "/description.txt");
                        fos.write(BgpicDownloadTask.this.standText.getBytes());
                        fos.close();
                    } catch (FileNotFoundException e2) {
                        e2.printStackTrace();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                    // arg1 100 sends the handler down its finish path: status files, installed
                    // list and cover image.
                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = 100;
                    BgpicDownloadTask.this.handler.sendMessage(message);
                    CreateCopybookEditActivityOldFont.mNeedRefreshBg = true;
                }
            });
        }

        /**
         * Does nothing while any job runs. If the label is "use", the set is applied. Otherwise
         * downloadingId is set and the id and label choose a path. An id from 10000 to 10003 with
         * the download label is copied from the bundled archive. Any other id with the download or
         * reverse label is fetched from the network. For example, "10001" with the download label
         * is copied, "10001" with the reverse label is fetched, and "20000" with the download
         * label is fetched.
         */
        @Override
        public void onClick(View v) {
            if (!WelveNexDownloader.downloading) {
                if (this.actionButton.getText().equals(WelveNexDownloader.this.context.getResources().getString(R.string.str_templetebglib_use))) {
                    // The first list entry's date is stored through FontConfig.setBgUpdateTime
                    // with the current draft count only when the list is non-empty and the date is
                    // non-null; the editor flags change only in that case.
                    if (!(WelveNexDownloader.this.libList == null || WelveNexDownloader.this.libList.getStandard() == null || WelveNexDownloader.this.libList.getStandard().size() <= 0)) {
                        BgpicInfo bgpic = WelveNexDownloader.this.libList.getStandard().get(0);
                        String chName = bgpic.getDate();
                        if (chName != null) {
                            FontConfig.getInstance().setBgUpdateTime(DraftManager.getInstance().getDraftCount(), chName);
                            CreateCopybookEditActivityOldFont.mHasNewBg = false;
                            CreateCopybookEditActivityOldFont.mNeedRefreshBg = true;
                        }
                    }
                    // The editor reads this group name to jump to the set. The current activity
                    // and both library screens are then closed.
                    CreateCopybookEditActivityOldFont.mJumpBgGroupName = this.groupName;
                    ((Activity) WelveNexDownloader.this.context).finish();
                    ActivityStackUtil.finishActivities(WelveNexActivity.class);
                    ActivityStackUtil.finishActivities(MyBgpicsActivity.class);
                    return;
                }
                // Set before the network check and cleared again when the network is unavailable.
                WelveNexDownloader.downloadingId = this.standId;
                if (!this.actionButton.getText().equals(WelveNexDownloader.this.context.getResources().getString(R.string.str_templetebglib_download)) || Integer.valueOf(this.standId).intValue() < 10000 || Integer.valueOf(this.standId).intValue() >= 10004) {
                    if (!NetworkUtil.isNetworkConnected(FontApplication.getInstance())) {
                        ToastUtil.show(R.string.network_bad_null_refresh);
                        WelveNexDownloader.downloadingId = "";
                    } else if (this.actionButton.getText().equals(WelveNexDownloader.this.context.getResources().getString(R.string.str_templetebglib_download)) || this.actionButton.getText().equals(WelveNexDownloader.this.context.getResources().getString(R.string.str_templetebglib_reverse))) {
                        if (this.actionButton.getText().equals(WelveNexDownloader.this.context.getResources().getString(R.string.str_templetebglib_reverse))) {
                            this.reverse = true;
                        }
                        // The row switches to progress bars on the main thread at once, before the
                        // job is queued.
                        if (findDlvhIndex() >= 0) {
                            WelveNexActivity.BgpicViewHolder dlvh = WelveNexActivity.dlvh.get(this.holderIndex);
                            if (dlvh.downloadProgress != null) {
                                dlvh.downloadProgress.setProgress(0);
                                dlvh.downloadProgress.setMax(100);
                                dlvh.downloadProgress.setVisibility(View.VISIBLE);
                            }
                            if (dlvh.operaButton != null) {
                                dlvh.operaButton.setVisibility(View.GONE);
                            }
                            if (dlvh.loadingProgress != null) {
                                dlvh.loadingProgress.setProgress(0);
                                dlvh.loadingProgress.setMax(100);
                                dlvh.loadingProgress.setVisibility(View.VISIBLE);
                            }
                            if (dlvh.secondButton != null) {
                                dlvh.secondButton.setVisibility(View.GONE);
                            }
                        }
                        // downloading is set before execute, so a second click made while the job
                        // is starting is ignored.
                        WelveNexDownloader.downloading = true;
                        WelveNexDownloader.downloadProgress = 0;
                        this.progress = 0;
                        if (WelveNexDownloader.this.executor.isShutdown()) {
                            WelveNexDownloader.this.executor = Executors.newFixedThreadPool(1);
                        }
                        // shutdown() after execute lets the queued task run to the end but accepts
                        // no more, which is why the executor is rebuilt when isShutdown() is true.
                        WelveNexDownloader.this.executor.execute(this);
                        WelveNexDownloader.this.executor.shutdown();
                    }
                } else {
                    // bundled default backgrounds are copied from the local archive instead of downloaded
                    try {
                        // This copy runs synchronously in onClick on the calling thread; no
                        // handler messages report its progress.
                        WelveNexDownloader.downloading = true;
                        if (findDlvhIndex() >= 0) {
                            WelveNexActivity.BgpicViewHolder vh = WelveNexActivity.dlvh.get(this.holderIndex);
                            if (vh.downloadProgress != null) {
                                vh.downloadProgress.setProgress(0);
                                vh.downloadProgress.setVisibility(View.VISIBLE);
                            }
                            if (vh.operaButton != null) {
                                vh.operaButton.setVisibility(View.GONE);
                            }
                            if (vh.loadingProgress != null) {
                                vh.loadingProgress.setProgress(0);
                                vh.loadingProgress.setVisibility(View.VISIBLE);
                            }
                            if (vh.secondButton != null) {
                                vh.secondButton.setVisibility(View.GONE);
                            }
                        }
                        WelveNexDownloader.downloadProgress = 0;
                        // The bundled archive is extracted only when the directory does not exist
                        // yet, and only if the archive file is present. Later clicks reuse the
                        // extracted files.
                        File template = new File(WelveNexDownloader.this.appRootDir + "img_temp/bgpics_default/");
                        if (!template.exists()) {
                            template.mkdir();
                            if (new File(AppConfig.getAppRootPath() + WelveNexDownloader.this.bgsMp3Name).exists()) {
                                ZipFileUtil.unzipAndUpdate(AppConfig.getAppRootPath() + WelveNexDownloader.this.bgsMp3Name, WelveNexDownloader.this.appRootDir + "img_temp/bgpics_default/", false);
                            }
                        }
                        // The folder name is names[id − 10000]; for example, id "10002" uses
                        // names[2]. An index outside the array throws and is handled by the catch
                        // below.
                        String[] names = WelveNexDownloader.this.context.getResources().getStringArray(R.array.bg_eng_name);
                        File src = new File(WelveNexDownloader.this.appRootDir + "img_temp/bgpics_default/" + names[Integer.valueOf(this.standId).intValue() - 10000]);
                        File dstDir = new File(UserConfig.getInstance().getRootPath() + WelveNexDownloader.this.bgsRelPath + names[Integer.valueOf(this.standId).intValue() - 10000]);
                        if (!dstDir.exists()) {
                            dstDir.mkdir();
                        }
                        // On success the row shows the "use" label and the status and installed
                        // list are written. The null date keeps the stored date unchanged.
                        if (FileUtil.copyDirectory(src, dstDir)) {
                            if (findDlvhIndex() >= 0) {
                                WelveNexActivity.BgpicViewHolder vh = WelveNexActivity.dlvh.get(this.holderIndex);
                                if (vh.downloadProgress != null) {
                                    vh.downloadProgress.setProgress(100);
                                    vh.downloadProgress.setVisibility(View.GONE);
                                }
                                if (vh.operaButton != null) {
                                    vh.operaButton.setVisibility(View.VISIBLE);
                                    vh.operaButton.setText(R.string.str_templetebglib_use);
                                }
                                if (vh.loadingProgress != null) {
                                    vh.loadingProgress.setProgress(100);
                                    vh.loadingProgress.setVisibility(View.GONE);
                                }
                                if (vh.secondButton != null) {
                                    vh.secondButton.setVisibility(View.VISIBLE);
                                    vh.secondButton.setText(R.string.str_templetebglib_use);
                                }
                            }
                            WelveNexDownloader.downloadProgress = 100;
                            WelveNexDownloader.this.updateStatusInFiles(this.standId, WelveNexDownloader.this.context.getString(R.string.str_templetebglib_use), null);
                            WelveNexDownloader.this.saveBgpicInfo(this.standId, this.folderName, this.groupName, this.standText, this.imgCount, this.standSize);
                            CreateCopybookEditActivityOldFont.mNeedRefreshBg = true;
                            WelveNexDownloader.downloading = false;
                            WelveNexDownloader.downloadingId = "";
                        } else {
                            // The copy reported failure, so the toast is shown, the row is
                            // restored and the shared flags are reset.
                            ToastUtil.show(R.string.str_templetebglib_download_bg_fail);
                            if (findDlvhIndex() >= 0) {
                                WelveNexActivity.BgpicViewHolder vh = WelveNexActivity.dlvh.get(this.holderIndex);
                                if (vh.downloadProgress != null) {
                                    vh.downloadProgress.setVisibility(View.GONE);
                                }
                                if (vh.operaButton != null) {
                                    vh.operaButton.setVisibility(View.VISIBLE);
                                }
                                if (vh.loadingProgress != null) {
                                    vh.loadingProgress.setVisibility(View.GONE);
                                }
                                if (vh.secondButton != null) {
                                    vh.secondButton.setVisibility(View.VISIBLE);
                                }
                            }
                            WelveNexDownloader.downloadProgress = 0;
                            WelveNexDownloader.downloading = false;
                            WelveNexDownloader.downloadingId = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        WelveNexDownloader.downloadProgress = 0;
                        WelveNexDownloader.downloading = false;
                        WelveNexDownloader.downloadingId = "";
                        this.handler.sendEmptyMessage(1);
                    }
                }
            }
        }
    }
}
