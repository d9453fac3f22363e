/*
 * Plain holder for the list of RandomItem entries built by RandomConfigHandler.
 */
package app.model.xml;

import java.util.ArrayList;

public class RandomConfig {
    public ArrayList<RandomItem> items;
}
