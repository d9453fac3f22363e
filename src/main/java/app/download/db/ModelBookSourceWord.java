/*
 * Holds one word of a book source: text, pinyin, meaning, audio and image paths, and an extra
 * field. Plain getters and setters sit alongside a second set of accessors that read the same
 * fields under the DAO's column names. ModelBookSource loads a list of these by its source id.
 */
package app.download.db;

public class ModelBookSourceWord {

    public String id;
    public String text;
    public String pinyin;
    public String meaning;//解释
    public String audioPath;
    public String imagePath;
    public String extra;//扩展字段

    public String getExtra() {
        return extra;
    }

    public String getId() {
        return id;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getText() {
        return text;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ModelBookSourceWord() {
    }

    /**
     * No field is checked, so nulls are stored as given.
     */
    public ModelBookSourceWord(String id, String text, String pinyin, String meaning, String audioPath, String imagePath, String extra) {
        this.id = id;
        this.text = text;
        this.pinyin = pinyin;
        this.meaning = meaning;
        this.audioPath = audioPath;
        this.imagePath = imagePath;
        this.extra = extra;
    }

    // The DAO's column names for the fields the constructor sets at the same places.

    public String getWordId() {
        // For new ModelBookSourceWord("1", "w", "s", ...), getWordId returns w and getSourceId
        // returns s, not 1; getCompositeImgDirPath returns the last argument, extra.
        return text;
    }

    public String getSourceId() {
        return pinyin;
    }

    public String getPointPath() {
        return meaning;
    }

    public String getPicPath() {
        return audioPath;
    }

    public String getStrokeImgDirPath() {
        return imagePath;
    }

    public String getCompositeImgDirPath() {
        return extra;
    }
}
