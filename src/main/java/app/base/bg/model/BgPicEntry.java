package app.base.bg.model;

/**
 * One picture of a local background folder.
 */
public class BgPicEntry {
    public String path;
}
