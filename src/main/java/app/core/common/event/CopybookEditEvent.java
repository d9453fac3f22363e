/*
 * Holds the chosen words in a raw ArrayList, so elements come out as Object.
 */
package app.core.common.event;

import java.util.ArrayList;

/**
 * 制作字帖时选好了字源的字。
 */
public class CopybookEditEvent {
    public ArrayList wordsList;

    public CopybookEditEvent(ArrayList wordsList) {
        this.wordsList = wordsList;
    }
}
