/*
 * Holds a single mutable checked flag, which is false until set.
 */
package app.shop.flags;

public class ShopFlag {
    public boolean checked;//是否选中
}
