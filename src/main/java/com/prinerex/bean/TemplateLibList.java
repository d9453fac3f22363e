/*
 * Holds two separate template lists, public template and private templates; getTemplates and
 * setTemplates touch only the latter.
 */
package com.prinerex.bean;

import java.util.List;

public class TemplateLibList {
    public List<TemplateInfo> template;

    private List<TemplateInfo> templates;

    public List<TemplateInfo> getTemplates() {
        return templates;
    }

    public void setTemplates(List<TemplateInfo> templates) {
        this.templates = templates;
    }
}
