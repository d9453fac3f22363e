/*
 * Holds one typeface's download record and display settings, exposing them to the
 * BaseDownloadModel downloader. The downloader's total size maps onto fontZipSize through
 * getTotalZipSize and setTotalZipSize, and progress is derived from the two sizes. A finished
 * state is reported only while the typeface file is still on disk. Identity in equals and hashCode
 * rests on id alone, so collections treat two records with the same id as one font.
 */
package app.download.db;

import android.text.TextUtils;

import com.prinerex.common.download.base.BaseDownloadModel;
import com.prinerex.common.download.model.DownloadState;

import java.io.File;

public class ModelTypeface implements BaseDownloadModel {

    public String id;
    public String name;
    public long tempZipSize;
    /**
     * Also serves as the downloader's total size; both size accessor pairs read and write this one
     * field.
     */
    public long fontZipSize;
    public String imageUrl;
    public String unzipDir;
    public String zipPath;
    public String typefacePath;
    public String imagePath;
    public String downloadUrl;
    public long downloadTime;
    /**
     * A stored flag with no logic in this class; toString shows it as isSystemUsing.
     */
    public boolean systemUsing;
    /**
     * This field, brushType and brushWidth are plain ints, stored and returned with no range
     * enforced in this class.
     */
    public int pressMode;
    public int brushType;
    public int brushWidth;
    /**
     * The raw stored state; getDownloadState may report DOWNLOAD_INIT in its place.
     */
    public DownloadState downloadState;

    public int getBrushType() {
        return brushType;
    }

    public int getBrushWidth() {
        return brushWidth;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public String getFontId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getFontZipSize() {
        return fontZipSize;
    }

    public boolean isSystemUsing() {
        return systemUsing;
    }

    public int getPressMode() {
        return pressMode;
    }

    public String getTypefacePath() {
        return typefacePath;
    }

    public String getUnzipDir() {
        return unzipDir;
    }

    public void setBrushType(int brushType) {
        this.brushType = brushType;
    }

    public void setBrushWidth(int brushWidth) {
        this.brushWidth = brushWidth;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setFontZipSize(long fontZipSize) {
        this.fontZipSize = fontZipSize;
    }

    public void setSystemUsing(boolean systemUsing) {
        this.systemUsing = systemUsing;
    }

    public void setPressMode(int pressMode) {
        this.pressMode = pressMode;
    }

    public void setTypefacePath(String typefacePath) {
        this.typefacePath = typefacePath;
    }

    public void setUnzipDir(String unzipDir) {
        this.unzipDir = unzipDir;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    @Override
    public int getDownloadProgress() {
        // Percent from long math: 300 of 1200 bytes gives 25, and an unset or zero fontZipSize
        // gives 0.
        return fontZipSize > 0 ? (int) (tempZipSize * 100 / fontZipSize) : 0;
    }

    @Override
    public DownloadState getDownloadState() {
        if (downloadState == null) {
            return DownloadState.DOWNLOAD_INIT;
        }
        //判定结果文件是否存在
        if (downloadState == DownloadState.DOWNLOAD_COMPLETE) {
            // Only typefacePath is checked, unlike ModelMusic, which also checks the unpacked
            // directory. A COMPLETE record whose file was deleted reads as DOWNLOAD_INIT while the
            // stored field stays COMPLETE.
            if (TextUtils.isEmpty(typefacePath) || !new File(typefacePath).exists()) {
                return DownloadState.DOWNLOAD_INIT;
            }
        }
        return downloadState;
    }

    @Override
    public String getId() {
        // Goes through getFontId, so id is the single key for both the downloader and equals.
        return getFontId();
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public long getTempZipSize() {
        return tempZipSize;
    }

    @Override
    public long getTotalZipSize() {
        // The total size and fontZipSize are one value, so a size set by the downloader shows up
        // in getFontZipSize.
        return getFontZipSize();
    }

    @Override
    public String getZipPath() {
        return zipPath;
    }

    @Override
    public void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }

    @Override
    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    @Override
    public void setTempZipSize(long size) {
        this.tempZipSize = size;
    }

    @Override
    public void setTotalZipSize(long size) {
        // Delegates to setFontZipSize so both names keep the same value.
        setFontZipSize(size);
    }

    @Override
    public boolean equals(Object obj) {
        // Two records are equal when their ids match and are non-empty; state, sizes and paths are
        // ignored. An instance with a null or empty id equals no object, itself included.
        return obj != null && obj instanceof ModelTypeface && !TextUtils.isEmpty(id) && id.equals(((ModelTypeface) obj).getFontId());
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0. Objects that are equal share the id's hash, which keeps hashing
        // collections consistent with equals.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        // Labels several fields with names that differ from the field names, such as
        // fontNameImageUrl for imageUrl and unZipParentDir for unzipDir.
        return "ModelTypeface{" +
                "fontId='" + id + '\'' +
                ", fontName='" + name + '\'' +
                ", tempZipSize=" + tempZipSize +
                ", fontZipSize=" + fontZipSize +
                ", fontNameImageUrl='" + imageUrl + '\'' +
                ", unZipParentDir='" + unzipDir + '\'' +
                ", zipPath='" + zipPath + '\'' +
                ", typefacePath='" + typefacePath + '\'' +
                ", fontNameImagePath='" + imagePath + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", downloadTime=" + downloadTime +
                ", isSystemUsing=" + systemUsing +
                ", pressMode=" + pressMode +
                ", brushType=" + brushType +
                ", brushWidth=" + brushWidth +
                ", downloadState=" + downloadState +
                '}';
    }

    public ModelTypeface() {
    }

    /**
     * Arguments are stored without checks; pass the zip total as fontZipSize, since
     * getTotalZipSize reads that field.
     */
    public ModelTypeface(String id, String name, long tempZipSize, long fontZipSize, String imageUrl, String unzipDir, String zipPath, String typefacePath, String imagePath, String downloadUrl, long downloadTime, boolean systemUsing, int pressMode, int brushType, int brushWidth, DownloadState downloadState) {
        this.id = id;
        this.name = name;
        this.tempZipSize = tempZipSize;
        this.fontZipSize = fontZipSize;
        this.imageUrl = imageUrl;
        this.unzipDir = unzipDir;
        this.zipPath = zipPath;
        this.typefacePath = typefacePath;
        this.imagePath = imagePath;
        this.downloadUrl = downloadUrl;
        this.downloadTime = downloadTime;
        this.systemUsing = systemUsing;
        this.pressMode = pressMode;
        this.brushType = brushType;
        this.brushWidth = brushWidth;
        this.downloadState = downloadState;
    }
}
