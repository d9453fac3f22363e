/*
 * Places numbered slots for template types 1 to 16, giving each slot an x, a y and a width read
 * from row type - 1 of coordinateTable and slotCounts. A caller gets the slot total from
 * getSlotCount, then calls getSlotX, getSlotY and getSlotWidth for each idx from 0 to count - 1.
 * Types 1–5, 9, 12 and 13 store one point and one width per slot. The other types store anchor
 * points and a single width, and step slots into columns or rows by that width.
 */
package app.brush.config;

// 字型模板的布局表
public class GlyphLayout {

    // 笔顺表
    public static final Integer strokeTable[][][] = {
            {
                    {1, 0, 0},
                    {2, 0, 0},
                    {3, 0, 0}
            },
            {
                    {4, 0, 0},
                    {5, 0, 0},
                    {12, 0, 0},
                    {13, 0, 0}
            },
            {
                    {6, 0, 0},
                    {7, 0, 0}
            },
            {
                    {8, 0, 0},
                    {9, 0, 0}
            },
            {
                    {11, 0, 0},
                    {14, 0, 0},
                    {15, 0, 0},
                    {16, 0, 0}
            },
            {

            }
    };

    // 各模板坐标点分布表（按类型 type - 1 索引）
    public static final int[][][] coordinateTable = {
            // 1
            {
                    { 162, 190 },
                    { 260, 190 },
                    { 358, 164 },
                    { 206, 288 },
                    { 330, 288 },
                    { 270, 412 },
                    { 339, 412 }
            },
            // 2
            {
                    { 260, 142 },
                    { 272, 230 },
                    { 182, 286 },
                    { 272, 298 },
                    { 322, 306 },
                    { 372, 286 },
                    { 272, 351 },
                    { 260, 428 }
            },
            // 3
            {
                    { 214, 144 },
                    { 322, 144 },
                    { 118, 288 },
                    { 220, 288 },
                    { 322, 288 },
                    { 424, 288 },
                    { 192, 408 },
                    { 278, 408 },
                    { 364, 408 }
            },
            // 4
            {
                    { 150, 150 }
            },
            // 5
            {
                    { 92, 208 },
                    { 322, 208 }
            },
            // 6
            {
                    { 524, 104 }
            },
            // 7
            {
                    { 384, 170 }
            },
            // 8
            {
                    { 106, 256 }
            },
            // 9
            {
                    { 62, 180 },
                    { 188, 180 },
                    { 314, 180 },
                    { 440, 180 },
                    { 62, 334 },
                    { 188, 334 },
                    { 314, 334 },
                    { 440, 334 }
            },
            // 10
            {
                    { 457, 161 },
                    { 128, 161 },
                    { 377, 92 }
            },
            // 11
            {
                    { 443, 106 },
                    { 149, 106 },
                    { 369, 44 }
            },
            // 12
            {
                    { 42, 228 },
                    { 226, 228 },
                    { 410, 228 }
            },
            // 13
            {
                    { 42, 252 },
                    { 179, 252 },
                    { 316, 252 },
                    { 453, 252 }
            },
            // 14
            {
                    { 424, 128 },
                    { 272, 80 },
                    { 120, 80 }
            },
            // 15
            {
                    { 370, 89 },
                    { 204, 89 }
            },
            // 16
            {
                    { 366, 20 },
                    { 214, 20 }
            }
    };

    // 各模板尺寸表（按类型 type - 1 索引）
    public static final int[][] slotCounts = {
            // 1
            { 94, 94, 120, 120, 120, 64, 64 },
            // 2
            { 86, 62, 86, 50, 42, 86, 72, 72 },
            // 3
            { 106, 106, 100, 100, 100, 100, 84, 84, 84 },
            // 4
            { 340 },
            // 5
            { 226, 226 },
            // 6
            { 40 },
            // 7
            { 40 },
            // 8
            { 50 },
            // 9
            { 126, 126, 126, 126, 126, 126, 126, 126 },
            // 10
            { 56 },
            // 11
            { 48 },
            // 12
            { 184, 184, 184 },
            // 13
            { 137, 137, 137, 137 },
            // 14
            { 96 },
            // 15
            { 66 },
            // 16
            { 60 }
    };

    /**
     * Set lazily by getInstance; the class has only static fields, so any instance gives the same
     * answers.
     */
    public static GlyphLayout instance;

    public static GlyphLayout getInstance() {
        if (instance == null) {
            instance = new GlyphLayout();
        }

        return instance;
    }

    // 笔顺表中是否存在该类型
    public boolean hasType(int type) {
        // Compares type with the first element of each triple in every group and ignores the other
        // two; the final empty group adds nothing. The first elements are 1–9 and 11–16, so
        // hasType(10) is false and hasType(12) is true.
        for (int i = 0; i < strokeTable.length; i++) {
            for (int j = 0; j < strokeTable[i].length; j++) {
                if (strokeTable[i][j][0] == type) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Computed types return a fixed count that matches their anchor layout, for example type 10
     * with 7 + 7 + 4 = 18. Direct types use the length of their slotCounts row, so type 3 gives 9.
     * A type outside 1 to 16 reaches slotCounts[type - 1] and throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getSlotCount(int type) {
        int count = 16;
        if (type == 6) {
            count = 90;
        } else if  (type == 7) {
            count = 28;
        } else if (type == 8) {
            count = 16;
        } else if (type == 10) {
            count = 18;
        } else if (type == 11) {
            count = 24;
        } else if (type == 14 || type == 15) {
            count = 14;
        } else if (type == 16) {
            count = 20;
        } else {
            count = slotCounts[type - 1].length;
        }
        return count;
    }

    /**
     * Computed types keep one width at position 0 of their row and use it for every idx, so type
     * 11 returns 48 whatever idx is. Direct types read position idx, so idx must be below the row
     * length: type 2 with idx 4 returns 42.
     */
    public int getSlotWidth(int type, int idx) {
        // 这些类型所有位置宽度相同
        if (type == 6 || type == 7 || type == 8 || type == 10 || type == 11
                || type == 14 || type == 15 || type == 16) {
            return slotCounts[type - 1][0];
        }

        return slotCounts[type - 1][idx];
    }

    public int getSlotX(int type, int idx) {
        if (type == 6) {
            // Type 6 fills columns of ten toward smaller x, stepping by width 40 plus a gap of 16:
            // idx 25 sits in column 2 at 524 - 2 * 56 = 412.
            return coordinateTable[type - 1][0][0] - (idx / 10) * (getSlotWidth(type, idx) + 16);
        } else if (type == 7) {
            // Type 7 uses columns of seven with the same 56 step, so its 28 slots form four
            // columns; idx 10 is at 384 - 56 = 328.
            return coordinateTable[type - 1][0][0] - (idx / 7) * (getSlotWidth(type, idx) + 16);
        } else if (type == 8) {
            // Type 8 places eight slots per row with no gap, so idx 9 is at 106 + 1 * 50 = 156.
            return coordinateTable[type - 1][0][0] + (idx % 8) * (getSlotWidth(type, idx));
        } else if (type == 10) {
            // Type 10 has two columns of seven at anchors 0 and 1, then four slots running toward
            // smaller x from anchor 2: idx 16 is at 377 - 2 * 56 = 265.
            if (idx <= 6) {
                return coordinateTable[type - 1][0][0];
            } else if (idx <= 13) {
                return coordinateTable[type - 1][1][0];
            } else if (idx <= 17) {
                return coordinateTable[type - 1][2][0] - ((idx % 14)) * getSlotWidth(type, idx);
            }
        } else if (type == 11) {
            // Type 11 follows the same plan with columns of ten and width 48: idx 22 is at 369 - 2
            // * 48 = 273.
            if (idx <= 9) {
                return coordinateTable[type - 1][0][0];
            } else if (idx <= 19) {
                return coordinateTable[type - 1][1][0];
            } else if (idx <= 23) {
                return coordinateTable[type - 1][2][0] - ((idx % 20)) * getSlotWidth(type, idx);
            }
        } else if (type == 14) {
            // Type 14 splits its 14 slots into columns of 4, 5 and 5 at the three anchor x values.
            if (idx <= 3) {
                return coordinateTable[type - 1][0][0];
            } else if (idx <= 8){
                return coordinateTable[type - 1][1][0];
            } else {
                return coordinateTable[type - 1][2][0];
            }
        } else if (type == 15) {
            // Types 15 and 16 each use two equal columns, 7 + 7 and 10 + 10.
            if (idx <= 6) {
                return coordinateTable[type - 1][0][0];
            } else {
                return coordinateTable[type - 1][1][0];
            }
        } else if (type == 16) {
            if (idx <= 9) {
                return coordinateTable[type - 1][0][0];
            } else {
                return coordinateTable[type - 1][1][0];
            }
        } else {
            return coordinateTable[type - 1][idx][0];
        }
        // Reached only by type 10 with idx above 17 or type 11 with idx above 23.
        return 0;
    }

    public int getSlotY(int type, int idx) {
        if (type == 6) {
            // Rows inside a type 6 column step by 40 + 4, so idx 25 lands at 104 + 5 * 44 = 324.
            return coordinateTable[type - 1][0][1] + (idx % 10) * (getSlotWidth(type, idx) + 4);
        } else if (type == 7) {
            return coordinateTable[type - 1][0][1] + (idx % 7) * (getSlotWidth(type, idx));
        } else if (type == 8) {
            // Type 8 rows are 50 + 28 apart, so idx 9 sits on row 1 at 256 + 78 = 334.
            return coordinateTable[type - 1][0][1] + (idx / 8) * (getSlotWidth(type, idx) + 28);
        } else if (type == 10) {
            // Each type 10 column runs down from its anchor y in steps of 56 using idx % 7, so idx
            // 9 is at 161 + 2 * 56 = 273; the last four slots share anchor 2's y of 92.
            if (idx <= 6) {
                return coordinateTable[type - 1][0][1] + (idx % 7) * (getSlotWidth(type, idx));
            } else if (idx <= 13) {
                return coordinateTable[type - 1][1][1] + (idx % 7) * (getSlotWidth(type, idx));
            } else if (idx <= 17) {
                return coordinateTable[type - 1][2][1];
            }
        } else if (type == 11) {
            if (idx <= 9) {
                return coordinateTable[type - 1][0][1] + (idx % 10) * (getSlotWidth(type, idx));
            } else if (idx <= 19) {
                return coordinateTable[type - 1][1][1] + (idx % 10) * (getSlotWidth(type, idx));
            } else if (idx <= 23) {
                return coordinateTable[type - 1][2][1];
            }
        } else if (type == 14) {
            if (idx <= 3) {
                return coordinateTable[type - 1][0][1] + (idx % 4) * (getSlotWidth(type, idx));
            } else if (idx <= 8){
                // Subtracting 4 restarts the row count for the second column, so idx 6 gives 80 +
                // 2 * 96 = 272.
                return coordinateTable[type - 1][1][1] + ((idx - 4) % 5) * (getSlotWidth(type, idx));
            } else {
                return coordinateTable[type - 1][2][1] + ((idx - 9) % 5) * (getSlotWidth(type, idx));
            }
        } else if (type == 15) {
            if (idx <= 6) {
                return coordinateTable[type - 1][0][1] + (idx % 7) * (getSlotWidth(type, idx));
            } else {
                return coordinateTable[type - 1][1][1] + ((idx - 7) % 7) * (getSlotWidth(type, idx));
            }
        } else if (type == 16) {
            if (idx <= 9) {
                return coordinateTable[type - 1][0][1] + (idx % 10) * (getSlotWidth(type, idx));
            } else {
                return coordinateTable[type - 1][1][1] + ((idx - 10) % 10) * (getSlotWidth(type, idx));
            }
        } else {
            return coordinateTable[type - 1][idx][1];
        }
        return 0;
    }

    // 始终返回0
    public int getReserved(int fontType, int strokeType) {
        return 0;
    }


    /**
     * The slot tables hold positions and sizes only: every slot stands upright.
     */
    public int getRotation(int type, int idx) {
        // Reads no table, so it returns 0 even for a type or idx outside the tables.
        return 0;
    }
}
