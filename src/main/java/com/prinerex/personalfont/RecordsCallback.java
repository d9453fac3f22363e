package com.prinerex.personalfont;

import com.prinerex.util.record.CharRecord;

import java.util.ArrayList;

/**
 * Answer of a character-records query of the personal font database (CharacterCache).
 */
public interface RecordsCallback {
    void onRecordsLoaded(ArrayList<CharRecord> records);
}
