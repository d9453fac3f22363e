/*
 * Holds the id of the inscription whose collect state changed.
 */
package app.core.common.event;

/**
 * 首页推荐要刷新：一个碑帖的收藏变了。
 */
public class MainEventOne {
    public String inscriptionId;

    public MainEventOne(String inscriptionId) {
        this.inscriptionId = inscriptionId;
    }
}
