package com.prinerex.personalfont;

import java.util.ArrayList;

/**
 * One cell of the preview grid: the glyph records shown and the section (header) it sits under.
 */
public class GridItem {
    private ArrayList<ExerciseCharItem> records;
    private String title;
    private int groupId;

    public GridItem(ArrayList<ExerciseCharItem> records, String title, int groupId) {
        this.records = records;
        this.title = title;
        this.groupId = groupId;
    }

    public ArrayList<ExerciseCharItem> getRecords() {
        return records;
    }

    public String getTitle() {
        return title;
    }

    public int getGroupId() {
        return groupId;
    }
}
