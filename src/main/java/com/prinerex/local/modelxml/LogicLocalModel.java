/*
 * Finds template groups on disk, turns them into TemplateGroup lists and hands each list to a
 * LogicLocalModelListener. It also unpacks a bundled archive into the template folders and writes
 * the mytemplatesinfo index. Each group is a directory holding name.txt plus numbered child
 * directories, and each child holds preview images, template.xml and an optional random.xml.
 * copyTemplatesToSdcard fills the app-root default folder read by loadLocalModels and the user
 * templates folder read by loadTemplateModels, and its JSON index sets the order
 * loadTemplateModels returns groups in. needsTemplateCopy checks those folders and files to tell
 * whether the copy has to run. No state is kept in fields: the files on disk are what the methods
 * share.
 */
package com.prinerex.local.modelxml;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.TemplateInfo;
import com.prinerex.bean.TemplateLibList;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.google.gson.Gson;

import app.common.AppLog;
import app.common.FontConfig;
import app.common.WorkThreadRunner;
import app.legacy.flow.DraftManager;
import app.model.xml.RandomConfig;
import app.model.xml.RandomConfigParser;
import app.model.xml.FontTemplate;
import app.model.xml.RandomItem;
import app.model.xml.TemplateGroup;
import app.model.xml.TemplateParser;
import app.util.FileUtil;
import app.util2.AppInitUtils;
import app.util2.FileTextUtils;
import app.util2.ZipFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static helpers, so callers never create an instance; each call reads the current disk
 * contents again.
 */
public class LogicLocalModel
{
    /**
     * Runs entirely on the calling thread and calls the listener exactly once when it is non-null,
     * with an empty list if the folder is absent or holds no usable group.
     */
    public static void loadLocalModels(final LogicLocalModelListener listener) {
        final ArrayList<TemplateGroup> list = new ArrayList<TemplateGroup>();

        // This folder is rebuilt from the bundled archive by copyTemplatesToSdcard, so it is empty
        // or absent until that has run.
        final File modelsDir = new File(AppConfig.getAppRootPath() + "/img_temp/templates_default/");
        if (modelsDir.exists()) {
            AppLog.debug("", "fileModels=" + modelsDir);
            // listFiles returns null when the path cannot be listed, and gives no guaranteed
            // order, so the groups themselves come out in whatever order the file system lists
            // them.
            final File[] groupDirs = modelsDir.listFiles();
            if (groupDirs != null) {
                for (File groupDir : groupDirs) {
                    if (groupDir.isDirectory()) {
                        AppLog.debug("", "modelGroup=" + groupDir);
                        final File[] children = groupDir.listFiles();
                        if (children != null) {
                            // Directories first, ordered by their numeric names; files by name
                            Arrays.sort(children, new Comparator<File>() {
                                @Override
                                public int compare(final File o1, final File o2) {
                                    // Sorting example: children "10", "2" and "a.txt" end up as
                                    // "2", "10", "a.txt", because both directories come before the
                                    // file and are ordered by value, not as text.
                                    if (o1.isDirectory() && o2.isFile()) {
                                        return -1;
                                    }
                                    else if (o1.isFile() && o2.isDirectory()) {
                                        return 1;
                                    }
                                    else {
                                        if (o1.isDirectory() && o2.isDirectory()) {
                                            int first;
                                            int second;
                                            try {
                                                first = Integer.parseInt(o1.getName());
                                                second = Integer.parseInt(o2.getName());
                                            }
                                            catch (Exception ex) {
                                                ex.printStackTrace();
                                                return compareDirNames(o1.getName(), o2.getName());
                                            }
                                            if (first == second) {
                                                return 0;
                                            }
                                            // Comparing instead of subtracting keeps the sign
                                            // right for any pair, for example Integer.MIN_VALUE
                                            // against 1, where first - second would overflow.
                                            return (first > second) ? 1 : -1;
                                        }
                                        // Reached for two plain files (or entries that are
                                        // neither), which are ordered by String.compareTo on their
                                        // names.
                                        return o1.getName().compareTo(o2.getName());
                                    }
                                }
                            });
                            // A new group is built for every group directory, and its template
                            // list is created up front so the size check at the end works even
                            // when no child qualifies.
                            final TemplateGroup group = new TemplateGroup();
                            group.templates = new ArrayList<>();
                            final File nameFile = new File(groupDir.getAbsolutePath() + "/name.txt");
                            // A group directory without name.txt is skipped completely, whatever
                            // templates it contains.
                            if (nameFile.exists()) {
                                try {
                                    // If reading the title fails, the error is printed and the
                                    // children are still processed, so the templates receive
                                    // whatever title the group already holds.
                                    group.title = FileTextUtils.readFile(nameFile);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Children are walked in the sorted order, so templates inside a
                                // group follow the numeric order of their directories; plain files
                                // are passed over by the isDirectory check.
                                for (File child : children) {
                                    AppLog.debug("", "child=" + modelsDir);
                                    if (child.isDirectory()) {
                                        final File bigPic = new File(child.getAbsolutePath() + "/big_pic@2x.png");
                                        final File smallPic = new File(child.getAbsolutePath() + "/small_pic@2x.png");
                                        final File templateXml = new File(child.getAbsolutePath() + "/template.xml");
                                        final File randomXml = new File(child.getAbsolutePath() + "/random.xml");
                                        // Both preview images and template.xml are required, and a
                                        // child lacking any of them is skipped; random.xml is
                                        // optional.
                                        if (!bigPic.exists() || !smallPic.exists() || !templateXml.exists()) {
                                            continue;
                                        }
                                        // A null result from the parser is handled at the template
                                        // != null check, where the child is then dropped without
                                        // error.
                                        FontTemplate template = TemplateParser.parseFromFile(templateXml.getAbsolutePath());
                                        RandomConfig randomConfig = null;
                                        if (randomXml.exists()) {
                                            randomConfig = RandomConfigParser.parse(randomXml.getAbsolutePath());
                                        }
                                        if (template != null) {
                                            // Every template in a group takes the group title as
                                            // its name; label holds the large preview path and
                                            // extra the small preview path.
                                            template.name = group.title;
                                            template.label = bigPic.getAbsolutePath();
                                            template.extra = smallPic.getAbsolutePath();
                                            // The random config is attached only when it has at
                                            // least one item, and every item's weight is
                                            // overwritten with the template's layoutType: with
                                            // layoutType 2 and three items, all three weights
                                            // become 2.
                                            if (randomConfig != null && randomConfig.items != null && randomConfig.items.size() > 0) {
                                                final Iterator<RandomItem> iterator = randomConfig.items.iterator();
                                                while (iterator.hasNext()) {
                                                    iterator.next().weight = template.layoutType;
                                                }
                                                template.randomConfig = randomConfig;
                                            }
                                            group.templates.add(template);
                                        }
                                    }
                                }
                                // Groups in which no child produced a template are left out, so
                                // every delivered group has at least one template.
                                if (group.templates.size() > 0) {
                                    list.add(group);
                                }
                            }
                        }
                    }
                }
            }
        }
        // With a null listener the scan still runs but its result is discarded.
        if (listener != null) {
            listener.onLocalModelGetFinished(list);
        }
    }

    /**
     * Scans the user templates folder the same way loadLocalModels scans the default one, then
     * reorders the groups using mytemplatesinfo. With inBackground true it returns at once and the
     * listener is called later on the work thread; with false everything, including the callback,
     * happens on the calling thread.
     */
    public static void loadTemplateModels(final boolean inBackground, final LogicLocalModelListener listener) {
        if (inBackground) {
            // The body of this Runnable repeats the synchronous branch below line for line, so a
            // change to scanning or sorting has to be made in both branches to keep them in step.
            WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<TemplateGroup> list = new ArrayList<TemplateGroup>();
                    // Unlike loadLocalModels, this reads from the user root path, which
                    // copyTemplatesToSdcard fills from the archive.
                    final File modelsDir = new File(UserConfig.getInstance().getRootPath() + "/templates/");
                    if (modelsDir.exists()) {
                        AppLog.debug("", "fileModels=" + modelsDir);
                        final File[] groupDirs = modelsDir.listFiles();
                        if (groupDirs != null) {
                            for (File groupDir : groupDirs) {
                                if (groupDir.isDirectory()) {
                                    AppLog.debug("", "modelGroup=" + groupDir);
                                    final File[] children = groupDir.listFiles();
                                    if (children != null) {
                                        // Directories first, ordered by their numeric names; files by name
                                        Arrays.sort(children, new Comparator<File>() {
                                            // Same ordering rules as the default-folder scan:
                                            // directories before files, numeric directory names by
                                            // value, other names through compareDirNames.
                                            @Override
                                            public int compare(final File o1, final File o2) {
                                                if (o1.isDirectory() && o2.isFile()) {
                                                    return -1;
                                                }
                                                else if (o1.isFile() && o2.isDirectory()) {
                                                    return 1;
                                                }
                                                else {
                                                    if (o1.isDirectory() && o2.isDirectory()) {
                                                        int first;
                                                        int second;
                                                        try {
                                                            first = Integer.parseInt(o1.getName());
                                                            second = Integer.parseInt(o2.getName());
                                                        }
                                                        catch (Exception ex) {
                                                            ex.printStackTrace();
                                                            return compareDirNames(o1.getName(), o2.getName());
                                                        }
                                                        if (first == second) {
                                                            return 0;
                                                        }
                                                        return (first > second) ? 1 : -1;
                                                    }
                                                    return o1.getName().compareTo(o2.getName());
                                                }
                                            }
                                        });
                                        final TemplateGroup group = new TemplateGroup();
                                        group.templates = new ArrayList<>();
                                        final File nameFile = new File(groupDir.getAbsolutePath() + "/name.txt");
                                        // As in loadLocalModels, a group directory without
                                        // name.txt contributes nothing.
                                        if (nameFile.exists()) {
                                            try {
                                                group.title = FileTextUtils.readFile(nameFile);
                                            }
                                            catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            for (File child : children) {
                                                AppLog.debug("", "child=" + modelsDir);
                                                if (child.isDirectory()) {
                                                    final File bigPic = new File(child.getAbsolutePath() + "/big_pic@2x.png");
                                                    final File smallPic = new File(child.getAbsolutePath() + "/small_pic@2x.png");
                                                    final File templateXml = new File(child.getAbsolutePath() + "/template.xml");
                                                    final File randomXml = new File(child.getAbsolutePath() + "/random.xml");
                                                    // A child missing either preview image or
                                                    // template.xml is skipped here just as in the
                                                    // default-folder scan.
                                                    if (!bigPic.exists() || !smallPic.exists() || !templateXml.exists()) {
                                                        continue;
                                                    }
                                                    FontTemplate template = TemplateParser.parseFromFile(templateXml.getAbsolutePath());
                                                    RandomConfig randomConfig = null;
                                                    if (randomXml.exists()) {
                                                        randomConfig = RandomConfigParser.parse(randomXml.getAbsolutePath());
                                                    }
                                                    if (template != null) {
                                                        template.name = group.title;
                                                        template.label = bigPic.getAbsolutePath();
                                                        template.extra = smallPic.getAbsolutePath();
                                                        // Random items again take the template's layoutType
                                                        // as their weight before the config is attached.
                                                        if (randomConfig != null && randomConfig.items != null && randomConfig.items.size() > 0) {
                                                            final Iterator<RandomItem> iterator = randomConfig.items.iterator();
                                                            while (iterator.hasNext()) {
                                                                iterator.next().weight = template.layoutType;
                                                            }
                                                            template.randomConfig = randomConfig;
                                                        }
                                                        group.templates.add(template);
                                                    }
                                                }
                                            }
                                            if (group.templates.size() > 0) {
                                                list.add(group);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reorder the groups by the order stored in mytemplatesinfo
                    if (list.size() > 1) {
                        TemplateLibList libList = null;
                        try {
                            // The whole index file is read into a buffer sized by available(); a
                            // missing file or bad JSON ends in the catch, leaves libList null and
                            // so delivers the unsorted list.
                            final FileInputStream fileInputStream = new FileInputStream(UserConfig.getInstance().getRootPath() + "/templates/mytemplatesinfo");
                            final byte[] bytes = new byte[fileInputStream.available()];
                            fileInputStream.read(bytes);
                            final String json = new String(bytes, "UTF-8");
                            fileInputStream.close();
                            // Gson fills TemplateLibList from the JSON written by
                            // copyTemplatesToSdcard, and its template list drives the order below.
                            libList = new Gson().fromJson(json, TemplateLibList.class);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Without a parsed index or with a null template list, control falls
                        // through to deliver the unsorted list.
                        if (libList != null && libList.template != null) {
                            final ArrayList<TemplateGroup> sorted = new ArrayList<TemplateGroup>();
                            // The outer loop over index entries sets the order, and the inner loop
                            // takes the first group whose trimmed title equals the entry's trimmed
                            // Chinese name. The "" + prefix turns a null on either side into the
                            // text "null". Example: a group titled "Poems\n" matches an entry
                            // named "Poems". Groups named by no entry are left out, an entry
                            // matching no group adds nothing, and two entries with the same name
                            // add the same group twice.
                            for (final TemplateInfo templateInfo : libList.template) {
                                for (final TemplateGroup templateGroup : list) {
                                    if (("" + templateGroup.title).trim().toString().equals(("" + templateInfo.getTemplate_ch_name()).trim().toString())) {
                                        AppLog.debug("", "sort name=" + ("" + templateInfo.getTemplate_ch_name()).length() + "m name=" + ("" + templateGroup.title).length() + "equal");
                                        AppLog.debug("", "sort name=" + templateInfo.getTemplate_ch_name() + "m name=" + templateGroup.title + "equal");
                                        // The break stops at the first matching group, so two
                                        // groups with the same title give only the earlier one to
                                        // each matching entry.
                                        sorted.add(templateGroup);
                                        break;
                                    }
                                    // Logged for every group compared before a match, so a long
                                    // list produces many log lines per entry.
                                    AppLog.debug("", "sort name=" + ("" + templateInfo.getTemplate_ch_name()).length() + "m name=" + ("" + templateGroup.title).length() + "equal");
                                    AppLog.verbose("", "sort name=" + templateInfo.getTemplate_ch_name() + "m name=" + templateGroup.title + "not equal");
                                }
                            }
                            // The return after delivering the sorted list keeps the unsorted list
                            // from being delivered as well, so the listener is called at most
                            // once.
                            if (listener != null) {
                                listener.onLocalModelGetFinished(sorted);
                                return;
                            }
                            return;
                        }
                    }
                    // Reached when there are fewer than two groups or when no usable index was
                    // read.
                    if (listener != null) {
                        listener.onLocalModelGetFinished(list);
                    }
                }
            });
        }
        else {
            // Synchronous copy of the background branch: same folder, same per-child rules and
            // same reordering, with the callback on the calling thread.
            final ArrayList<TemplateGroup> list = new ArrayList<TemplateGroup>();
            final File modelsDir = new File(UserConfig.getInstance().getRootPath() + "/templates/");
            if (modelsDir.exists()) {
                AppLog.debug("", "fileModels=" + modelsDir);
                final File[] groupDirs = modelsDir.listFiles();
                if (groupDirs != null) {
                    for (File groupDir : groupDirs) {
                        if (groupDir.isDirectory()) {
                            AppLog.debug("", "modelGroup=" + groupDir);
                            final File[] children = groupDir.listFiles();
                            if (children != null) {
                                // Directories first, ordered by their numeric names; files by name
                                Arrays.sort(children, new Comparator<File>() {
                                    @Override
                                    public int compare(final File o1, final File o2) {
                                        if (o1.isDirectory() && o2.isFile()) {
                                            return -1;
                                        }
                                        else if (o1.isFile() && o2.isDirectory()) {
                                            return 1;
                                        }
                                        else {
                                            if (o1.isDirectory() && o2.isDirectory()) {
                                                int first;
                                                int second;
                                                try {
                                                    first = Integer.parseInt(o1.getName());
                                                    second = Integer.parseInt(o2.getName());
                                                }
                                                catch (Exception ex) {
                                                    ex.printStackTrace();
                                                    return compareDirNames(o1.getName(), o2.getName());
                                                }
                                                if (first == second) {
                                                    return 0;
                                                }
                                                return (first > second) ? 1 : -1;
                                            }
                                            return o1.getName().compareTo(o2.getName());
                                        }
                                    }
                                });
                                // Group building here follows the same rules as in the background
                                // branch: title from name.txt, children in sorted order, empty
                                // groups dropped.
                                final TemplateGroup group = new TemplateGroup();
                                group.templates = new ArrayList<>();
                                final File nameFile = new File(groupDir.getAbsolutePath() + "/name.txt");
                                if (nameFile.exists()) {
                                    try {
                                        group.title = FileTextUtils.readFile(nameFile);
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    for (File child : children) {
                                        AppLog.debug("", "child=" + modelsDir);
                                        if (child.isDirectory()) {
                                            final File bigPic = new File(child.getAbsolutePath() + "/big_pic@2x.png");
                                            final File smallPic = new File(child.getAbsolutePath() + "/small_pic@2x.png");
                                            final File templateXml = new File(child.getAbsolutePath() + "/template.xml");
                                            final File randomXml = new File(child.getAbsolutePath() + "/random.xml");
                                            // Required files per child are the two preview images
                                            // and template.xml; random.xml stays optional.
                                            if (!bigPic.exists() || !smallPic.exists() || !templateXml.exists()) {
                                                continue;
                                            }
                                            FontTemplate template = TemplateParser.parseFromFile(templateXml.getAbsolutePath());
                                            RandomConfig randomConfig = null;
                                            if (randomXml.exists()) {
                                                randomConfig = RandomConfigParser.parse(randomXml.getAbsolutePath());
                                            }
                                            if (template != null) {
                                                template.name = group.title;
                                                template.label = bigPic.getAbsolutePath();
                                                template.extra = smallPic.getAbsolutePath();
                                                if (randomConfig != null && randomConfig.items != null && randomConfig.items.size() > 0) {
                                                    final Iterator<RandomItem> iterator = randomConfig.items.iterator();
                                                    while (iterator.hasNext()) {
                                                        iterator.next().weight = template.layoutType;
                                                    }
                                                    template.randomConfig = randomConfig;
                                                }
                                                group.templates.add(template);
                                            }
                                        }
                                    }
                                    if (group.templates.size() > 0) {
                                        list.add(group);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reorder the groups by the order stored in mytemplatesinfo
            if (list.size() > 1) {
                TemplateLibList libList = null;
                try {
                    // Any failure while opening, reading or parsing the index is printed and
                    // leaves libList null.
                    final FileInputStream fileInputStream = new FileInputStream(UserConfig.getInstance().getRootPath() + "/templates/mytemplatesinfo");
                    final byte[] bytes = new byte[fileInputStream.available()];
                    fileInputStream.read(bytes);
                    final String json = new String(bytes, "UTF-8");
                    fileInputStream.close();
                    libList = new Gson().fromJson(json, TemplateLibList.class);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (libList != null && libList.template != null) {
                    final ArrayList<TemplateGroup> sorted = new ArrayList<TemplateGroup>();
                    for (final TemplateInfo templateInfo : libList.template) {
                        for (final TemplateGroup templateGroup : list) {
                            // Matching uses trimmed titles and the first equal group wins; groups
                            // not named in the index are dropped from what the listener receives.
                            if (("" + templateGroup.title).trim().toString().equals(("" + templateInfo.getTemplate_ch_name()).trim().toString())) {
                                AppLog.debug("", "sort name=" + ("" + templateInfo.getTemplate_ch_name()).length() + "m name=" + ("" + templateGroup.title).length() + "equal");
                                AppLog.debug("", "sort name=" + templateInfo.getTemplate_ch_name() + "m name=" + templateGroup.title + "equal");
                                sorted.add(templateGroup);
                                break;
                            }
                            AppLog.debug("", "sort name=" + ("" + templateInfo.getTemplate_ch_name()).length() + "m name=" + ("" + templateGroup.title).length() + "equal");
                            AppLog.verbose("", "sort name=" + templateInfo.getTemplate_ch_name() + "m name=" + templateGroup.title + "not equal");
                        }
                    }
                    // Delivers the reordered list and returns so the listener is not called a
                    // second time with the unsorted list.
                    if (listener != null) {
                        listener.onLocalModelGetFinished(sorted);
                        return;
                    }
                    return;
                }
            }
            // Fallback delivery of the list in scan order.
            if (listener != null) {
                listener.onLocalModelGetFinished(list);
            }
        }
    }

    /**
     * Steps run in this order: make sure the nomedia file exists, copy the bundled archive to the
     * app root, create the draft templates folder, unzip into the user templates folder, and on
     * success record the copy and write mytemplatesinfo. The default folder is then rebuilt from
     * the same archive. Any exception stops the remaining steps and is only printed.
     */
    public static void copyTemplatesToSdcard() {
        AppInitUtils.ensureNomediaFile();
        AppLog.debug("", "initCopyToSdcard!");
        try {
            // templates.mp3 is an archive shipped in the assets
            FileUtil.clearAndCopyAssetFile("templates.mp3", AppConfig.getAppRootPath());
            // The folder is created with mkdirs when absent, and the result of mkdirs is not
            // checked.
            final File draftTemplatesDir = new File(DraftManager.getInstance().getDraftDirName() + "/templates/");
            if (!draftTemplatesDir.exists()) {
                draftTemplatesDir.mkdirs();
            }
            final String templatesPath = UserConfig.getInstance().getRootPath() + "/templates/";
            // Everything inside this branch, including marking the copy and writing the index,
            // runs only when unzipAndUpdate reports true.
            if (ZipFileUtil.unzipAndUpdate(AppConfig.getAppRootPath() + "/templates.mp3", templatesPath, false)) {
                // Records the copy against the current draft folder name.
                FontConfig.getInstance().markTemplateCopied(DraftManager.getInstance().getDraftDirName());
                // The four resource arrays are parallel, read with the same index; the loop runs
                // over englishNames, so each other array must be at least as long or the index
                // goes out of bounds and the outer catch ends the method before the index is
                // written.
                final String[] chineseNames = FontApplication.getInstance().getResources().getStringArray(R.array.template_chn_name);
                final String[] englishNames = FontApplication.getInstance().getResources().getStringArray(R.array.template_eng_name);
                final String[] counts = FontApplication.getInstance().getResources().getStringArray(R.array.template_count);
                final String[] sizes = FontApplication.getInstance().getResources().getStringArray(R.array.template_size);
                final String templatesRoot = UserConfig.getInstance().getRootPath() + "/templates/";
                final String infoPath = UserConfig.getInstance().getRootPath() + "/templates/" + "mytemplatesinfo";
                final TemplateLibList templateLibList = new TemplateLibList();
                final List<TemplateInfo> templates = new ArrayList<TemplateInfo>();
                for (int i = 0; i < englishNames.length; ++i) {
                    // Each entry's folder is the English name directly under the user templates
                    // root, which is where the archive was unzipped.
                    final String templateDir = templatesRoot + englishNames[i];
                    final TemplateInfo templateInfo = new TemplateInfo();
                    templateInfo.setTemplate_ch_name(chineseNames[i]);
                    templateInfo.setTemplate_name(englishNames[i]);
                    // The description text comes from description.txt inside that entry's folder.
                    templateInfo.setTemplate_text(FileUtil.readFileToString(templateDir + "/" + "description.txt"));
                    templateInfo.setTemplate_url("file://" + templateDir + "/" + "cover.jpg");
                    // Ids are the index plus 10000, so the first entry gets "10000" and the fourth
                    // "10003".
                    templateInfo.setTemplate_id(String.valueOf(i + 10000));
                    // Integer.valueOf throws on a count that is not a plain integer, which also
                    // aborts the method before the index file is written.
                    templateInfo.setTemplate_count(Integer.valueOf(counts[i]));
                    templateInfo.setTemplate_size(sizes[i]);
                    templates.add(templateInfo);
                }
                templateLibList.setTemplates(templates);
                // The full list is serialized once and written over any old file, since append is
                // false, so the index always reflects the current resource arrays.
                final String json = new Gson().toJson(templateLibList);
                final FileOutputStream fileOutputStream = new FileOutputStream(infoPath, false);
                // The finally block closes the stream even when the write fails; the write error
                // still reaches the outer catch.
                try {
                    fileOutputStream.write(json.getBytes("utf-8"));
                }
                finally {
                    fileOutputStream.close();
                }
            }
            // This rebuild runs whether or not the first unzip succeeded, so the default folder is
            // recreated on every call.
            final File defaultDir = new File(AppConfig.getAppRootPath() + "/img_temp/templates_default/");
            if (defaultDir.exists()) {
                FileUtil.deleteRecursively(defaultDir, true);
            }
            // mkdir creates only the last path level and its result is not checked; the following
            // unzip writes into this folder.
            defaultDir.mkdir();
            // This second unzip fills the folder that loadLocalModels scans, and its boolean
            // result is not used.
            ZipFileUtil.unzipAndUpdate(AppConfig.getAppRootPath() + "/templates.mp3", AppConfig.getAppRootPath() + "/img_temp/templates_default/", false);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true when the default folder or mytemplatesinfo is missing, or when any of the five
     * named folders exists without cover.jpg, or is absent while liblocaltemplatesinfo is also
     * absent. Example: with both top-level paths present, dazi absent and liblocaltemplatesinfo
     * present, the dazi check passes and the next folder is checked.
     */
    public static boolean needsTemplateCopy() {
        if (!new File(AppConfig.getAppRootPath() + "/img_temp/templates_default/").exists()) {
            return true;
        }
        if (!new File(UserConfig.getInstance().getRootPath() + "/templates/" + "mytemplatesinfo").exists()) {
            return true;
        }
        // A missing built-in template directory is accepted only when liblocaltemplatesinfo exists
        final File libInfoFile = new File(UserConfig.getInstance().getRootPath() + "/templates/" + "liblocaltemplatesinfo");
        // Every named folder uses the same two-way test: if it exists its cover.jpg must exist,
        // and if it does not exist liblocaltemplatesinfo must.
        final File daziDir = new File(UserConfig.getInstance().getRootPath() + "/templates/" + "dazi");
        if (daziDir.exists()) {
            if (!new File(daziDir.getAbsolutePath() + "/" + "cover.jpg").exists()) {
                return true;
            }
        }
        else if (!libInfoFile.exists()) {
            return true;
        }
        final File gushiciDir = new File(UserConfig.getInstance().getRootPath() + "/templates/" + "gushici");
        if (gushiciDir.exists()) {
            if (!new File(gushiciDir.getAbsolutePath() + "/" + "cover.jpg").exists()) {
                return true;
            }
        }
        else if (!libInfoFile.exists()) {
            return true;
        }
        final File shouzhaDir = new File(UserConfig.getInstance().getRootPath() + "/templates/" + "shouzha");
        if (shouzhaDir.exists()) {
            if (!new File(shouzhaDir.getAbsolutePath() + "/" + "cover.jpg").exists()) {
                return true;
            }
        }
        else if (!libInfoFile.exists()) {
            return true;
        }
        final File xinrenbaodaoDir = new File(UserConfig.getInstance().getRootPath() + "/templates/" + "xinrenbaodao");
        if (xinrenbaodaoDir.exists()) {
            if (!new File(xinrenbaodaoDir.getAbsolutePath() + "/" + "cover.jpg").exists()) {
                return true;
            }
        }
        else if (!libInfoFile.exists()) {
            return true;
        }
        final File yinglianDir = new File(UserConfig.getInstance().getRootPath() + "/templates/" + "yinglian");
        if (yinglianDir.exists()) {
            // The last folder decides the result directly: present with cover.jpg gives false,
            // present without it gives true.
            return !new File(yinglianDir.getAbsolutePath() + "/" + "cover.jpg").exists();
        }
        // Reached only when yinglian is absent, so the result then depends solely on
        // liblocaltemplatesinfo.
        return !libInfoFile.exists();
    }

    /**
     * Puts names that parse as int before names that do not, compares two ints by value and
     * compares other names with String.compareTo. Examples: "5" against "abc" gives -1, "abc"
     * against "5" gives 1, and "abc" against "abd" gives a negative result.
     */
    private static int compareDirNames(final String a, final String b) {
        Integer x = null;
        Integer y = null;
        try {
            x = Integer.parseInt(a);
        }
        catch (NumberFormatException ignored) {
        }
        try {
            y = Integer.parseInt(b);
        }
        catch (NumberFormatException ignored) {
        }
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        if (x != null) {
            return -1;
        }
        if (y != null) {
            return 1;
        }
        return a.compareTo(b);
    }

    /**
     * Receives the result of one load: each call to loadLocalModels or loadTemplateModels calls it
     * at most once, and only when it is non-null.
     */
    public interface LogicLocalModelListener
    {
        /**
         * In background mode this runs on the work thread, so code touching UI state must hop
         * threads itself; the list may be empty but is never null.
         */
        void onLocalModelGetFinished(final ArrayList<TemplateGroup> groups);
    }
}
