package practice.data;

/**
 * Each region is a labelled rectangle given by its left, top, right and bottom edges.
 */
public class CharacterData {
    public Region[] regions;
    public int regionCount;

    public static class Region {
        public String label;
        public int left;
        public int top;
        public int right;
        public int bottom;
        /** A practised character: its score out of totalScore, its index on its page, the
         * 0-based page and its record state. */
        public int score;
        public int totalScore = 100;
        public int charPosition;
        public int pagePosition;
        public int state;
    }
}
