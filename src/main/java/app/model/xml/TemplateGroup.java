/*
 * A titled group of font templates.
 */
package app.model.xml;

import java.util.ArrayList;

public class TemplateGroup {
    public String title;
    public ArrayList<FontTemplate> templates;
}
