/*
 * Handles a click on one template row: it opens an installed template in the copybook editor,
 * copies a bundled template (ids 10000–10004) out of a packaged archive, or downloads and unpacks
 * a remote template zip on a pool thread. The worker reports progress and completion as messages
 * to a main-looper Handler, which finds the row in TemplateLibActivity.dlvh by template id and
 * updates its bars and buttons. The public static fields downloading, downloadingId and
 * downloadProgress are shared by every instance, and while downloading is true each click is
 * ignored. When a template finishes, its status is rewritten in the matching library JSON file and
 * it is put first in the "my templates" JSON file.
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
import com.prinerex.bean.TemplateInfo;
import com.prinerex.bean.TemplateLibList;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.templetebglib.MyTemplatesActivity;
import com.prinerex.function.templetebglib.TemplateLibActivity;
import com.prinerex.function.templetebglib.TemplateLibListAdapter;
import com.prinerex.function.writing.CreateCopybookEditActivityOldFont;
import com.prinerex.util.DownLoad;
import com.google.gson.Gson;

import app.common.AppLog;
import app.common.FontConfig;
import app.common.WorkThreadRunner;
import com.prinerex.view.ToastUtil;
import app.legacy.flow.DraftManager;
import app.util.FileUtil;
import app.util2.ActivityStackUtil;
import app.util2.BitmapUtils;
import com.prinerex.util.NetworkUtil;
import app.util2.ZipFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TemplateDownloader {

    /**
     * Set true when a copy or download starts and cleared on success, on failure, or when the
     * activity has left the stack; onClick returns at once while it is true, for every instance
     * because the field is static.
     */
    public static boolean downloading;
    /**
     * Id of the template being copied or downloaded, set at the start of a non-"use" click and
     * reset to an empty string when the work ends.
     */
    public static String downloadingId = "";
    /**
     * Percentage from 0 to 100 mirrored from the task's own progress; it is raised only by a
     * progress message larger than the current value, and reset to 0 on failure.
     */
    public static int downloadProgress;
    private Context context;
    /**
     * Built once in the constructor from the row's view holder; it is the click listener and also
     * the Runnable handed to the executor.
     */
    private DownloadTask downloadTask;
    /**
     * Worker threads for this downloader end on their own once idle. DownloadTask is run here as
     * a Runnable and never started as its own Thread.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Ends with "/", so archive and folder names are appended directly, e.g. root "/r" and folder
     * "ink" give "/r/templates/ink".
     */
    private String templatesDir = UserConfig.getInstance().getRootPath() + "/templates/";
    /**
     * JSON list of remote library entries; updateTemplateStatus rewrites it for any id outside
     * 10000–10004.
     */
    String templateLibInfoPath = templatesDir + "templatelibinfo";
    String appRootDir = AppConfig.getAppRootPath() + "/";

    /**
     * Relative pieces appended to a root path; templatesMp3Path names the packaged archive that
     * holds the bundled templates.
     */
    String templatesSubDir = "/templates/";
    String templatesMp3Path = "/templates.mp3";

    /**
     * In-memory library list from the caller; entry status is updated here too, and onClick reads
     * its first entry's date on "use".
     */
    private TemplateLibList templateLibList;
    /**
     * JSON list shown as "my templates", kept newest first by writeMyTemplateInfo.
     */
    private String myTemplatesInfoPath = UserConfig.getInstance().getRootPath() + "/templates/mytemplatesinfo";

    /**
     * JSON list for the bundled templates, rewritten by updateTemplateStatus for ids 10000–10004.
     */
    private String localLibInfoPath = UserConfig.getInstance().getRootPath() + "/templates/liblocaltemplatesinfo";

    /**
     * Copies the row's values once into a DownloadTask; later reassignment of the view holder's
     * fields is not seen by the task.
     */
    public TemplateDownloader(Context context, TemplateLibList templateLibList, TemplateLibListAdapter.ViewHolder viewHolder,boolean reserve) {
        this.context = context;
        this.templateLibList = templateLibList;
        downloadTask = new DownloadTask(viewHolder,reserve);
    }

    //写入我的模板表述
    private void writeMyTemplateInfo(String templateId, String engName, String chName, String temDesp, int count, String size) {
        // Rewrites the whole "my templates" JSON with this template at the front. If the file
        // exists it is parsed, the first entry with the same id is removed, and a new entry is
        // inserted at index 0; e.g. [A, B, C] with B's id gives [new B, A, C]. If the file is
        // missing, a one-entry list is written instead. Exceptions are only printed, so the caller
        // never learns of a failure.
        File myTemplateInfoFile = new File(myTemplatesInfoPath);
        context.getResources().getStringArray(R.array.template_eng_name);
        String imgURL = "file://" + UserConfig.getInstance().getRootPath() + templatesSubDir + engName;
        AppLog.error("imgURL", imgURL);
        if (myTemplateInfoFile.exists() && myTemplateInfoFile.isFile()) {
            try {
                FileInputStream fis = new FileInputStream(myTemplatesInfoPath);
                // The whole file is read into one buffer sized by available() and decoded as UTF-8
                // before Gson parses it.
                int lenght = fis.available();
                byte[] btbuffer = new byte[lenght];
                fis.read(btbuffer);
                String info = new String(btbuffer, "UTF-8");
                fis.close();
                Gson gson = new Gson();
                TemplateLibList templateLibList = gson.fromJson(info, TemplateLibList.class);
                // Stops after the first match: removing shifts later indices, and the loop must
                // not go on over the shortened list.
                for (int i = 0; i < templateLibList.getTemplates().size(); i++) {
                    if (templateId.equals(templateLibList.getTemplates().get(i).getTemplate_id())) {
                        templateLibList.getTemplates().remove(i);
                        break;
                    }
                }

                TemplateInfo myTemInfo = new TemplateInfo();
                myTemInfo.setTemplate_ch_name(chName);
                myTemInfo.setTemplate_name(engName);
                myTemInfo.setTemplate_text(temDesp);
                myTemInfo.setTemplate_url(imgURL + "/cover.jpg");
                myTemInfo.setTemplate_id(templateId);
                myTemInfo.setTemplate_count(count);
                myTemInfo.setTemplate_size(size);
                // Index 0 keeps the most recently finished template first.
                templateLibList.getTemplates().add(0, myTemInfo);
                Gson gson1 = new Gson();
                String value = gson1.toJson(templateLibList);
                // false truncates instead of appending, so the serialized list replaces the old
                // content; getBytes() uses the platform default charset, UTF-8 on Android,
                // matching the UTF-8 decode on read.
                FileOutputStream outputStream = new FileOutputStream(myTemplatesInfoPath, false);
                AppLog.error("wrongfile", myTemplatesInfoPath);
                outputStream.write(value.getBytes());
                outputStream.close();


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // No file yet (or the path is not a regular file), so a new list holding only this
            // entry is written.
            try {
                TemplateInfo myTemInfo = new TemplateInfo();
                TemplateLibList templateLibList = new TemplateLibList();
                List<TemplateInfo> list = new ArrayList<TemplateInfo>();
                myTemInfo.setTemplate_ch_name(chName);
                myTemInfo.setTemplate_name(engName);
                myTemInfo.setTemplate_text(temDesp);
                myTemInfo.setTemplate_url(imgURL + "/cover.jpg");
                myTemInfo.setTemplate_id(templateId);
                myTemInfo.setTemplate_count(count);
                myTemInfo.setTemplate_size(size);
                list.add(myTemInfo);
                templateLibList.setTemplates(list);
                Gson gson = new Gson();
                String value = gson.toJson(templateLibList);
                FileOutputStream outputStream = new FileOutputStream(myTemplatesInfoPath, false);
                AppLog.error("wrongfile", myTemplatesInfoPath);
                outputStream.write(value.getBytes());
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //更新使用/下载/更新字段
    private void updateTemplateStatus(String templateId, String status,String date) {
        // Sets the status of the entry with this id, first in the in-memory list and then in one
        // JSON file chosen by id: "10003" goes to the local-library file, where date is ignored,
        // and "10005" goes to the library file, where a non-null date is also stored.
        // Integer.valueOf throws NumberFormatException for a non-numeric id; the outer catch
        // prints it after the in-memory update has already happened.
        try {
            if (templateLibList != null) {
                for (TemplateInfo templateInfo : templateLibList.getTemplates()
                        ) {
                    // Stops at the first match; ids are matched as strings.
                    if (templateInfo.getTemplate_id().equals(templateId)) {
                        templateInfo.setStatus(status);
                        break;
                    }
                }

            }
            // Ids 10000 to 10004 inclusive are the bundled templates whose names live on the
            // device.
            if (Integer.valueOf(templateId)>= 10000 && Integer.valueOf(templateId)<10005) { //模板名称在本地
                try {
                    FileInputStream fis = new FileInputStream(localLibInfoPath);
                    int lenght = fis.available();
                    byte[] btbuffer = new byte[lenght];
                    fis.read(btbuffer);
                    String info = new String(btbuffer, "UTF-8");
                    fis.close();
                    Gson gson = new Gson();
                    // Parsed into a local list that shadows the field, so only the file content
                    // changes in this branch.
                    TemplateLibList templateLibList = gson.fromJson(info, TemplateLibList.class);
                    for (TemplateInfo templateInfo : templateLibList.getTemplates()
                            ) {
                        if (templateInfo.getTemplate_id().equals(templateId)) {
                            templateInfo.setStatus(status);
                            break;
                        }
                    }
                    Gson gson1  = new Gson();
                    String value = gson1.toJson(templateLibList);
                    FileOutputStream outputStream = new FileOutputStream(
                            localLibInfoPath, false);
                    outputStream.write(value.getBytes());
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            } else {
                try {
                    FileInputStream fis = new FileInputStream(templateLibInfoPath);
                    int lenght = fis.available();
                    byte[] btbuffer = new byte[lenght];
                    fis.read(btbuffer);
                    String info = new String(btbuffer, "UTF-8");
                    fis.close();
                    Gson gson = new Gson();
                    TemplateLibList templateLibList = gson.fromJson(info, TemplateLibList.class);
                    for (TemplateInfo templateInfo : templateLibList.getTemplates()
                            ) {
                        if (templateInfo.getTemplate_id().equals(templateId)) {
                            templateInfo.setStatus(status);
                            // A null date, as passed by the bundled-copy path, keeps whatever date
                            // the entry already had.
                            if (date != null) {
                                templateInfo.setDate(date);
                            }
                            break;
                        }
                    }
                    Gson gson1  = new Gson();
                    String value = gson1.toJson(templateLibList);
                    FileOutputStream outputStream = new FileOutputStream(
                            templateLibInfoPath, false);
                    outputStream.write(value.getBytes());
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * this class is used for downloading
     */
    class DownloadTask extends Thread implements View.OnClickListener {

        /**
         * Its text selects what a click does: the "use", "download" and "reverse" strings each
         * lead to a different branch of onClick.
         */
        private Button actionButton;
        private String folderName;
        private String templateName;
        private String downloadUrl;
        private String imageUrl;
        /**
         * File name of the zip saved under templatesDir; a sibling with "_temp" appended is also
         * removed on finish or failure.
         */
        private String archiveName;
        private String templateId;
        private String date;
        /**
         * templateCount and sizeText are passed through to the "my templates" entry only.
         */
        private int templateCount;
        private String sizeText;
        private String text;
        /**
         * Highest percentage the handler has applied for this task; a message whose arg1 is not
         * larger is ignored for the bars.
         */
        private int progress = 0;
        /**
         * Row index last found by findIndex, or -1; callers read the row with dlvh.get(listIndex)
         * right after a successful findIndex.
         */
        private int listIndex;
        /**
         * True when the button showed the "reverse" string; on finish, if the old folder exists,
         * addSmallPic runs before the folder is deleted and the flag is cleared.
         */
        private boolean reverse = false;

        /**
         * Copies the row's values into fields; a missing description view gives an empty text, so
         * later text.getBytes() calls do not hit a null.
         */
        public DownloadTask(TemplateLibListAdapter.ViewHolder viewHolder,boolean reserve) {
            ProgressBar progressBar = viewHolder.progressBar;
            actionButton = viewHolder.actionButton;
            folderName = viewHolder.folderName;
            templateName = viewHolder.templateName;
            downloadUrl = viewHolder.downloadUrl;
            imageUrl = viewHolder.imageUrl;
            archiveName = viewHolder.archiveName;
            templateId = viewHolder.templateId;
            templateCount = viewHolder.templateCount;
            sizeText = viewHolder.sizeText;
            date = viewHolder.date;
            if(viewHolder.descriptionView != null) {
                text = viewHolder.descriptionView.getText().toString();
            } else {
                text = "";
            }

        }

        /**
         * Linear search of the static TemplateLibActivity.dlvh list by template id. It is called
         * before every row update, so the row is located by id at that moment instead of by a
         * stored position; e.g. if the matching row sits at index 3, listIndex becomes 3, and with
         * no match both listIndex and the result are -1.
         */
        public int findIndex() {
            for (int i = 0; i < TemplateLibActivity.dlvh.size(); i++) {
                if (templateId.equals(TemplateLibActivity.dlvh.get(i).templateId)) {
                    listIndex = i;
                    return i;
                }
            }
            listIndex = -1;
            return -1;
        }

        /**
         * Four cases in order: a running download makes the click a no-op; a "use" button opens
         * the template and closes the library screens; a "download" button on a bundled id copies
         * the template synchronously on the calling thread; anything else needs a network
         * connection and a "download" or "reverse" label, and then runs run() on the executor.
         */
        @Override
        public void onClick(View v) {

            if (downloading) {
                AppLog.error("", "downloading。。。");
                return;
            }
            AppLog.error("", "start downloading。。。");

            // The "use" branch does no file work; it only passes state to the editor through
            // static fields and closes screens.
            if (actionButton.getText().equals(context.getResources().getString(R.string.str_templetebglib_use))) { // 使用
                if (templateLibList != null && templateLibList.getTemplates() != null && templateLibList.getTemplates().size() > 0) {
                    // Only the first list entry's date is read; when present it is stored against
                    // the current draft count and the editor's refresh flags are set.
                    String date = templateLibList.getTemplates().get(0).getDate();
                    if (date != null) {
                        //有刷新的模板
                        FontConfig.getInstance().setTemplateUpdateTimeValue(DraftManager.getInstance().getDraftCount(), date);
                        CreateCopybookEditActivityOldFont.mHasNewModel = false;
                        CreateCopybookEditActivityOldFont.mNeedRefresh = true;

                    }
                }

                // The template name goes to the editor through a static field before this screen
                // is finished.
                CreateCopybookEditActivityOldFont.mJumpModelGroupName = templateName;
                ((Activity) context).finish();
                // Also closes any library and my-templates screens left on the stack so the user
                // lands back in the editor.
                ActivityStackUtil.finishActivities(TemplateLibActivity.class);
                ActivityStackUtil.finishActivities(MyTemplatesActivity.class);

                return;
            }

            // Set before the branch split, so it names this template for both the bundled copy and
            // the network download.
            downloadingId = templateId;
            //如果点击下载时发现是本地模板，直接赋值过去
            if (actionButton.getText().equals(context.getString(R.string.str_templetebglib_download))
                    && Integer.valueOf(templateId) >= 10000 && Integer.valueOf(templateId)<10005) {
                // Bundled copy: the row shows an empty progress bar, the packaged archive is
                // unzipped if needed, the template folder is copied to the user's templates
                // directory, and the row is set to "use" or restored on failure, all in this one
                // call.
                try {
                    downloading = true;
                    // Row lookup can fail when the row is not in dlvh; the copy still proceeds,
                    // only the views are skipped.
                    int index = findIndex();
                    if (index >= 0) {
                        TemplateLibActivity.DownloadViewHolder myTag = TemplateLibActivity.dlvh.get(listIndex);
                        if(myTag.progressBar!=null) {
                            myTag.progressBar.setProgress(0);
                            myTag.progressBar.setVisibility(View.VISIBLE);
                        }
                        if(myTag.actionButton!=null) {
                            myTag.actionButton.setVisibility(View.GONE);
                        }
                        if(myTag.secondProgressBar!=null) {
                            myTag.secondProgressBar.setProgress(0);
                            myTag.secondProgressBar.setVisibility(View.VISIBLE);
                        }
                        if(myTag.secondActionButton!=null) {
                            myTag.secondActionButton.setVisibility(View.GONE);
                        }
                    }
                    downloadProgress = 0;

                    // Extraction happens only when this folder does not yet exist: it is created
                    // and the archive is unzipped into it if the archive file is present.
                    File dirFile = new File(appRootDir + "img_temp/templates_default/");
                    if (!dirFile.exists()) {
                        dirFile.mkdir();
                        File templateFile = new File(AppConfig.getAppRootPath() +
                                templatesMp3Path);

                        if (templateFile.exists()) {
                            ZipFileUtil.unzipAndUpdate(AppConfig.getAppRootPath() +
                                    templatesMp3Path, appRootDir + "img_temp/templates_default/", false);
                        }
                    }
                    // The string array gives the folder name for each bundled id, index = id −
                    // 10000; e.g. "10002" reads entry 2, so ids 10000–10004 use entries 0–4.
                    String[] templates_ch_name = context.getResources().getStringArray(R.array.template_eng_name);
                    File sourceFile = new File(appRootDir + "img_temp/templates_default/" + templates_ch_name[Integer.valueOf(templateId)-10000]);
                    File dest = new File(UserConfig.getInstance().getRootPath() + templatesSubDir + templates_ch_name[Integer.valueOf(templateId)-10000]);
                    // The destination folder is created first so copyDirectory has a target.
                    if (!dest.exists()) {
                        dest.mkdir();
                    }
                    // The copy's boolean result alone decides between the success and failure
                    // paths.
                    if (FileUtil.copyDirectory(sourceFile, dest)) {
                        if (findIndex() >= 0) {
                            TemplateLibActivity.DownloadViewHolder myTag = TemplateLibActivity.dlvh.get(listIndex);
                            if(myTag.progressBar!=null) {
                                myTag.progressBar.setProgress(100);
                                myTag.progressBar.setVisibility(View.GONE);
                            }
                            if(myTag.actionButton!=null) {
                                myTag.actionButton.setVisibility(View.VISIBLE);
                                myTag.actionButton.setText(R.string.str_templetebglib_use);
                            }
                            if(myTag.secondProgressBar!=null) {
                                myTag.secondProgressBar.setProgress(100);
                                myTag.secondProgressBar.setVisibility(View.GONE);
                            }
                            if(myTag.secondActionButton!=null) {
                                myTag.secondActionButton.setVisibility(View.VISIBLE);
                                myTag.secondActionButton.setText(R.string.str_templetebglib_use);
                            }
                        }
                        downloadProgress = 100;

                        // The status becomes the "use" string with a null date, so the stored date
                        // stays unchanged, and the entry is then written into "my templates".
                        updateTemplateStatus(templateId, context.getString(R.string.str_templetebglib_use),null); //现在就是下载完成状态
                        writeMyTemplateInfo(templateId, folderName, templateName, text, templateCount, sizeText);
                        CreateCopybookEditActivityOldFont.mNeedRefresh = true;
                        downloading = false;
                        downloadingId = "";
                    } else {
                        // Failure restores the row's button with its old text so the user can
                        // click again; progress and the shared flags are reset.
                        ToastUtil.showToast(R.string.str_templetebglib_download_fail);
                        if (findIndex() >= 0) {
                            TemplateLibActivity.DownloadViewHolder myTag = TemplateLibActivity.dlvh.get(listIndex);
                            if(myTag.progressBar!=null) {
                                myTag.progressBar.setVisibility(View.GONE);
                            }
                            if(myTag.actionButton!=null) {
                                myTag.actionButton.setVisibility(View.VISIBLE);
                            }
                            if(myTag.secondProgressBar!=null) {
                                myTag.secondProgressBar.setVisibility(View.GONE);
                            }
                            if(myTag.secondActionButton!=null) {
                                myTag.secondActionButton.setVisibility(View.VISIBLE);
                            }
                        }
                        downloadProgress = 0;
                        downloading = false;
                        downloadingId = "";

                    }

                } catch (Exception e) {
                    // Any exception in the bundled path, including a non-numeric id or a missing
                    // array entry, leads to the same reset as a failed copy.
                    e.printStackTrace();
                    ToastUtil.showToast(R.string.str_templetebglib_download_fail);
                    if (findIndex() >= 0) {
                        TemplateLibActivity.DownloadViewHolder myTag = TemplateLibActivity.dlvh.get(listIndex);
                        if(myTag.progressBar!=null) {
                            myTag.progressBar.setVisibility(View.GONE);
                        }
                        if(myTag.actionButton!=null) {
                            myTag.actionButton.setVisibility(View.VISIBLE);
                        }
                        if(myTag.secondProgressBar!=null) {
                            myTag.secondProgressBar.setVisibility(View.GONE);
                        }
                        if(myTag.secondActionButton!=null) {
                            myTag.secondActionButton.setVisibility(View.VISIBLE);
                        }
                    }
                    downloadProgress = 0;
                    downloading = false;
                    downloadingId = "";
                }
                return;
            } else {
                // Checked before any state change, so a missing network leaves the row and flags
                // as they were.
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.showToast(R.string.network_bad_null_refresh);
                    return;
                }

                // Only "download" or "reverse" labels continue; any other label returns without
                // starting work.
                if (!(actionButton.getText().equals(
                        context.getResources().getString(R.string.str_templetebglib_download)) || actionButton
                        .getText().equals(
                                context.getResources().getString(R.string.str_templetebglib_reverse)))) {
                    return;
                }
               if (actionButton.getText().equals(
                        context.getResources().getString(R.string.str_templetebglib_reverse))) {
                    reverse = true;
                }

                // Row switched to a 0–100 progress bar before the worker starts, so the first
                // progress message has a bar to update.
                int index = findIndex();
                if (index >= 0) {
                    TemplateLibActivity.DownloadViewHolder myTag = TemplateLibActivity.dlvh.get(listIndex);
                    if(myTag.progressBar!=null ) {
                        myTag.progressBar.setProgress(0);
                        myTag.progressBar.setMax(100);
                        myTag.progressBar.setVisibility(View.VISIBLE);
                    }
                    if(myTag.actionButton!=null) {
                        myTag.actionButton.setVisibility(View.GONE);
                    }
                    if(myTag.secondProgressBar!=null) {
                        myTag.secondProgressBar.setProgress(0);
                        myTag.secondProgressBar.setMax(100);
                        myTag.secondProgressBar.setVisibility(View.VISIBLE);
                    }
                    if(myTag.secondActionButton!=null) {
                        myTag.secondActionButton.setVisibility(View.GONE);
                    }
                }
                // Flags and progress are reset before submission; the pool thread runs run() and
                // reports back only through the handler.
                downloading = true;
                downloadProgress = 0;
                progress = 0;
                executor.execute(this);
            }
        }

        /**
         * Bound to the main looper so every view change happens on the UI thread. what 1 means
         * failure; what 2 carries a percentage in arg1, and 100 also triggers the completion
         * steps.
         */
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    //下载失败
                    case 1:
                        ToastUtil.showToast("2131756525"
                                + folderName + "2131756528");
                        // Only the row is restored here; downloadFailed has already cleared the
                        // shared flags and progress on the worker side.
                        int index = findIndex();
                        if (index >= 0) {
                            TemplateLibActivity.DownloadViewHolder myTag = TemplateLibActivity.dlvh.get(listIndex);
                            if(myTag.progressBar!=null) {
                                myTag.progressBar.setVisibility(View.GONE);
                            }
                            if(myTag.actionButton!=null) {
                                myTag.actionButton.setVisibility(View.VISIBLE);
                            }
                            if(myTag.secondProgressBar!=null) {
                                myTag.secondProgressBar.setVisibility(View.GONE);
                            }
                            if(myTag.secondActionButton!=null) {
                                myTag.secondActionButton.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case 2:
                        // Progress only moves forward: with progress at 40, a message of 35 is
                        // ignored and one of 55 sets both bars and the shared value to 55.
                        if (msg.arg1 > progress) {
                            if (findIndex() >= 0) {
                                TemplateLibActivity.DownloadViewHolder myTag = TemplateLibActivity.dlvh.get(listIndex);
                                if(myTag.progressBar!=null){
                                    myTag.progressBar.setProgress(msg.arg1);
                                }
                                if(myTag.secondProgressBar!=null){
                                    myTag.secondProgressBar.setProgress(msg.arg1);
                                }
                            }
                            progress = msg.arg1;
                            downloadProgress = progress;
                        }
                        // Completion is checked apart from the forward-only test, so arg1 100 runs
                        // these steps even when progress already equals 100.
                        if (msg.arg1 == 100) { // 下载完成
                            int index1 = findIndex();
                            if (index1 >= 0) {
                                TemplateLibActivity.DownloadViewHolder myTag = TemplateLibActivity.dlvh.get(listIndex);
                                if(myTag.progressBar!=null ) {
                                    myTag.progressBar.setProgress(100);
                                    myTag.progressBar.setVisibility(View.GONE);
                                }
                                if(myTag.actionButton!=null) {
                                    myTag.actionButton.setVisibility(View.VISIBLE);
                                    myTag.actionButton.setText(R.string.str_templetebglib_use);
                                }

                                if(myTag.secondProgressBar!=null ) {
                                    myTag.secondProgressBar.setProgress(100);
                                    myTag.secondProgressBar.setVisibility(View.GONE);
                                }
                                if(myTag.secondActionButton!=null) {
                                    myTag.secondActionButton.setVisibility(View.VISIBLE);
                                    myTag.secondActionButton.setText(R.string.str_templetebglib_use);
                                }
                            }
                            downloadProgress = 100;
                            downloading = false;
                            downloadingId = "";
                            // Status is set to the "use" string with the row's date, then the
                            // template is written into "my templates".
                            updateTemplateStatus(templateId, context.getString(R.string.str_templetebglib_use),date);
                            writeMyTemplateInfo(templateId, folderName, templateName, text, templateCount, sizeText);
                            // If the unpacked template has no cover.jpg, one is written from the
                            // bitmap decoded from imageUrl on a work thread; errors there are only
                            // printed.
                            String imgPath = UserConfig.getInstance().getRootPath() + templatesSubDir + folderName + "/cover.jpg";
                            File pathFile = new File(imgPath);
                            if (!pathFile.exists())
                                WorkThreadRunner.getInstance().runOnWorkThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    BitmapUtils.saveBitmap(BitmapUtils.decodeBitmapFromPath(imageUrl), imgPath, 100);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        });
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        @Override
        public void run() {
            // Runs on a pool thread; mkdir creates only the last directory level, so the user root
            // path is expected to exist.
            File targetFile = new File(templatesDir);
            if (!targetFile.exists() && !targetFile.isDirectory()) {
                targetFile.mkdir();
            }
            // The archive is saved as templatesDir + archiveName; the listener callbacks never
            // touch views and post handler messages instead.
            DownLoad download = new DownLoad();
            download.setSaveDir(templatesDir);
            download.setFileName(archiveName);
            download.download(downloadUrl, new DownLoad.FontDownloadListener() {

                @Override
                public void updateProgress(int progress) {
                    // Progress is dropped once the activity is no longer on the stack, so no
                    // message is queued for a closed screen.
                    if (!ActivityStackUtil.containsActivity((Activity) context))
                        return;
                    Message msg = new Message();
                    msg.what = 2;
                    msg.arg1 = progress;
                    handler.sendMessage(msg);
                }

                @Override
                public void downloadFailed() { // 下载失败
                    AppLog.error("", "downloadFailed");
                    // With the activity gone, only the shared state is reset; the partial files
                    // are left and no failure message is sent.
                    if (!ActivityStackUtil.containsActivity((Activity) context)) {
                        downloading = false;
                        downloadingId = "";
                        downloadProgress = 0;
                        return;
                    }
                    //下载失败把压缩包删除
                    File zipFile = new File(templatesDir + archiveName);
                    if (zipFile.exists()) {
                        zipFile.delete();
                    }
                    File tempZipFile = new File(templatesDir + archiveName + "_temp");
                    if (tempZipFile.exists()) {
                        tempZipFile.delete();
                    }
                    downloading = false;
                    downloadingId = "";
                    // Resets the task's own progress so the next run's first message is not
                    // discarded by the forward-only check.
                    progress = 0;
                    downloadProgress=0;
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);

                }

                @Override
                public void downLoadFinished() { // 下载完成
                    // A non-empty archive replaces the old template folder: on "reverse"
                    // addSmallPic runs first, the folder is deleted, the zip is unpacked into
                    // templatesDir, and the temp file and archive are deleted. An exception cleans
                    // up and goes through downloadFailed, then returns. An empty archive is just
                    // deleted.
                    File zipFile = new File(templatesDir + archiveName);
                    if (zipFile.exists()) {
                        if (zipFile.length() > 0) {
                            try {
                                File oldFile = new File(templatesDir + folderName);
                                if (oldFile.exists()) {
                                    if (reverse) {
                                        addSmallPic(templatesDir + folderName);
                                        reverse = false;
                                    }
                                    FileUtil.deleteRecursively(oldFile, true);
                                }
                                // The unpacked content is expected to contain the folder
                                // folderName, since name.txt and description.txt are written
                                // inside it next.
                                ZipFileUtil.unzipAndUpdate(templatesDir + archiveName, templatesDir, false);
                                File tempFile = new File(templatesDir + archiveName + "_temp");
                                if (tempFile.exists()) {
                                    tempFile.delete();
                                }
                                zipFile.delete();
                            } catch (Exception e) {
                                File tempFile = new File(templatesDir + archiveName + "_temp");
                                if (tempFile.exists()) {
                                    tempFile.delete();
                                }
                                zipFile.delete();
                                e.printStackTrace();
                                downloadFailed();
                                return;
                            }
                        }
                        zipFile.delete();
                    }

                    try {
                        // If folderName does not exist after unpacking, the FileNotFoundException
                        // is only printed and completion is still reported.
                        FileOutputStream name_outputStream = new FileOutputStream(templatesDir + folderName + "/name.txt");
                        name_outputStream.write(templateName.getBytes());
                        name_outputStream.close();
                        FileOutputStream des_outputStream = new FileOutputStream(templatesDir + folderName + "/description.txt");
                        des_outputStream.write(text.getBytes());
                        des_outputStream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Completion uses the progress message with arg1 100, so the handler performs
                    // the finish steps on the main thread.
                    Message msg = new Message();
                    msg.what = 2;
                    msg.arg1 = 100;
                    handler.sendMessage(msg);
                    // Set on the worker thread after the completion message is queued.
                    CreateCopybookEditActivityOldFont.mNeedRefresh = true;
                }

            });
        }

        /**
         * Called only for a "reverse" download before the old template folder is deleted; the
         * matching .png files are collected into a local list by FileUtil.listFilesBySuffix.
         */
        private void addSmallPic(String folderPath) {
            List<File> fileList = new ArrayList<File>();
            FileUtil.listFilesBySuffix(fileList, folderPath, ".png", "small_pic@2x.png", null);
        }

    }
}
