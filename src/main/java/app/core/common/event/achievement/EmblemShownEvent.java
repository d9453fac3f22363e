package app.core.common.event.achievement;

/**
 * The emblem dialog showed a newly earned emblem of this type.
 */
public class EmblemShownEvent {
    public String emblemType;

    public EmblemShownEvent(String emblemType) {
        this.emblemType = emblemType;
    }
}
