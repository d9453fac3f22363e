/*
 * Mutable holder of two public strings, with no checks and no defaults.
 */
package common.pair;

public class StringPair {

    public String first;
    public String second;
}
