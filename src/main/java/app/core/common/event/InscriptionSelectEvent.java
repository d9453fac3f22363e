package app.core.common.event;

/**
 * 选中了碑帖里的一个字。
 */
public class InscriptionSelectEvent {
    public String inscriptionId;
    public int index;

    public InscriptionSelectEvent(String inscriptionId, int index) {
        this.inscriptionId = inscriptionId;
        this.index = index;
    }
}
