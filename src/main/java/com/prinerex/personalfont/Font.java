/*
 * Carries one font's catalog, download-progress and personal-font data in public fields.
 * getCacheFile and getBlockFile derive fixed file names from id under AppConfig.FONT_ZIP_DIR. Only
 * a subset of the fields crosses a Parcel, in an order that writeToParcel and parseFont must keep
 * identical; fields left out arrive with default values.
 */
package com.prinerex.personalfont;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinerex.AppConfig;

import java.io.File;

public class Font implements Parcelable {
    /**
     * Names the .tmp and .blk files, and is one of the two fields equals compares.
     */
    public int id;
    public String title;
    public String name;
    public String description;
    public String cover;
    public String author;
    public long size;
    public String url;
    public int width;
    public int height;
    public int type;
    public int version;
    public int state;
    public String extra;
    public String path;
    public String remark;
    /**
     * The second field equals compares; two null values count as a match.
     */
    public String fontId;
    // The library and download state of the font (FontDownloadManager, PersonalFontDbManager).
    public String fileName;
    public String picFileName;
    public String picUrl;
    public String styleName;
    public String brushType;
    public String brushWidth;
    public String mode;
    public String downloadUrl;
    public String fileUrl;
    public String updateUrl;
    public int updateVersion;
    public String userName;
    public String completeCount;
    public String isWant;
    public int userId;
    public int progress;
    public int progressMax;
    public int totalSize;
    public int completedSize;
    public int flag;
    public long date;
    public long updateDate;
    public long completeTime;

    /** The partly downloaded package of this font (FontDownloadManager writes it, then renames it). */
    public File getCacheFile() {
        // For example, id 12 gives font_12.tmp.
        return new File(AppConfig.FONT_ZIP_DIR, "font_" + id + ".tmp");
    }

    /** The record of how far the download got, so a paused download goes on from there. */
    public File getBlockFile() {
        // For example, id 12 gives font_12.blk, next to the .tmp file.
        return new File(AppConfig.FONT_ZIP_DIR, "font_" + id + ".blk");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // The write order here is the read order in parseFont; changing one side alone shifts
        // every later field.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.cover);
        dest.writeString(this.author);
        dest.writeLong(this.size);
        dest.writeString(this.url);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.type);
        dest.writeInt(this.version);
        dest.writeInt(this.state);
        // remark is the last field written; extra, path, fontId and every field declared after
        // remark are not parceled.
        dest.writeString(this.remark);
    }

    @Override
    public boolean equals(Object o) {
        Font font = (Font)o;
        // True when the ids match and the fontIds are both null or equal strings; title, state and
        // every other field are ignored.
        return font.id== this.id&&((font.fontId==null&&this.fontId==null)||(font.fontId!=null&&this.fontId!=null&&font.fontId.equals(this.fontId)));
    }

    public static final Creator<Font> CREATOR = new Creator<Font>() {
        @Override
        public Font createFromParcel(Parcel src) {
            return parseFont(src);
        }

        @Override
        public Font[] newArray(int count) {
            return newFontArray(count);
        }

        // Reads the fields back in exactly the order writeToParcel wrote them.
        public Font parseFont(Parcel src) {
            Font result = new Font();
            result.id = src.readInt();
            result.title = src.readString();
            result.name = src.readString();
            result.description = src.readString();
            result.cover = src.readString();
            result.author = src.readString();
            result.size = src.readLong();
            result.url = src.readString();
            result.width = src.readInt();
            result.height = src.readInt();
            result.type = src.readInt();
            result.version = src.readInt();
            result.state = src.readInt();
            result.remark = src.readString();
            return result;
        }

        public Font[] newFontArray(int count) {
            return new Font[count];
        }

    };
}
