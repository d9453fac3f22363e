package app.core.common.event;

/**
 * 选中了碑帖里的一个字。
 */
public class InscriptionSelectEvent {
    public String inscriptionId;
    /** The page of the selected character. */
    public int position;

    public InscriptionSelectEvent(String inscriptionId, int position) {
        this.inscriptionId = inscriptionId;
        this.position = position;
    }
}
