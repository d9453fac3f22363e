package app.core.common.event;

import com.prinerex.creation.model.CreationSourceData;

/**
 * A word of a book source was picked (delete false) or taken out of the selection (delete true).
 */
public class WordSelectEvent {
    public CreationSourceData.WordInfo wordInfo;
    public boolean                     delete;

    public WordSelectEvent(CreationSourceData.WordInfo wordInfo, boolean delete) {
        this.wordInfo = wordInfo;
        this.delete = delete;
    }
}
