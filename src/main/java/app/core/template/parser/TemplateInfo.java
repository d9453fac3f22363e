/*
 * TemplateParser.parse fills items, keeping the order the items appear in the file.
 */
package app.core.template.parser;

import java.util.ArrayList;

/**
 * 字帖的 template.xml：每个字一项。
 */
public class TemplateInfo {
    public ArrayList<TemplateItem> items;
}
