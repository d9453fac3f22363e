package com.prinerex.local.draft;

/**
 * The description of a draft font, kept beside its pictures in small/description.xml: its name
 * and its text.
 */
public class FontDescription {
    public String name;
    public String description;
}
