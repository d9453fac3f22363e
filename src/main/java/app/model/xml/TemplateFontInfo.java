package app.model.xml;

/**
 * One font entry, filled from a pipe-separated <font> value by TemplateHandler.
 */
public class TemplateFontInfo {
    public int fontId;
    public int color;
    public int alpha;
    public int style;
    public float size;
    // Where the character sits in an exercise template (ExerciseWritingActivity copies them onto its
    // CharacterInfo).
    public int x;
    public int y;
    public int width;
    public int height;
    public float angle;
}
