package app.core.template.parser;

/**
 * 字帖模板里的一个字：mode 是写它时的压感方式（0 没有压感）。
 */
public class TemplateItem {
    public int mode;
}
