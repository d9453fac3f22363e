package app.font.description;

import com.prinerex.local.draft.FontDescription;

/**
 * Gets the description read from a draft's small/description.xml (null when it can't be read).
 */
public interface ParseCallback {
    void onParsed(FontDescription description);
}
