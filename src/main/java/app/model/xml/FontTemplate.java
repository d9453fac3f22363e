package app.model.xml;

import java.util.ArrayList;

public class FontTemplate {
    public String name;
    public String label;
    public int type;
    public String extra;

    public int fontCount;
    public int layoutType;
    public RandomConfig randomConfig;

    public ArrayList<TemplateFontInfo> fonts;
    public int[] innerBox;

    /**
     * fonts is cloned shallowly, so both templates share the same TemplateFontInfo objects. randomConfig
     * and innerBox stay null in the copy. fonts must be non-null.
     */
    public FontTemplate clone() {
        FontTemplate n = new FontTemplate();
        n.type = type;
        n.name = name;
        n.layoutType = layoutType;
        n.label = label;
        n.extra = extra;
        n.fontCount = fontCount;
        n.fonts = (ArrayList<TemplateFontInfo>) fonts.clone();
        return n;
    }

    /**
     * Equal when layoutType and label match. Concatenation turns a null label into "null", so two
     * null labels count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        try {
            equal = ((FontTemplate) obj).layoutType == layoutType && ("" + ((FontTemplate) obj).label).equals("" + label);
        } catch (Exception e) {
        }
        return equal;
    }
}
