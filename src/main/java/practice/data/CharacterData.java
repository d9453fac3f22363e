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
    }
}
