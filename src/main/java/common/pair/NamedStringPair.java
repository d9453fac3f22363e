/*
 * String pair built from a name (first) and a value (second).
 */
package common.pair;

public class NamedStringPair extends StringPair {


    public NamedStringPair(String name, String value) {
        this.first = name;
        this.second = value;
    }
}
