package app.base.bg.model;

import java.util.ArrayList;

/**
 * A local background folder: its name (from its name.txt) and its pictures.
 */
public class BgFolder {
    public String name;
    public ArrayList<BgPicEntry> pics;
}
