package lib.font.common.model;

/**
 * One row of a list: the item, the kind of row it is shown as, and the row's own state.
 */
public class BannerData<T> {
    public T       data;
    /** the kind of row, for lists with several row layouts */
    public int     type;
    /** the row shows its details */
    public boolean expanded;
    /** the row is chosen */
    public boolean checked;
    /** the row's selection state, for rows with more than two */
    public int     selectedState;

    public BannerData() {
    }

    public BannerData(T data) {
        this.data = data;
    }
}
