package com.prinerex.function.writing.model;

import java.io.Serializable;

/**
 * What a local copybook draft keeps about the fonts chosen for it, saved beside the draft by
 * FontCharacterInfo.saveFontSelectedInfo and read back by getFontSelectedInfo.
 */
public class FontBookLocalDraftsInfo implements Serializable {
}
