/*
 * Holds the id of the remark that changed, set at construction.
 */
package app.core.common.event;

/**
 * 我的页面：备注变了。
 */
public class MineEventEight {
    public String remarkId;

    public MineEventEight(String remarkId) {
        this.remarkId = remarkId;
    }
}
