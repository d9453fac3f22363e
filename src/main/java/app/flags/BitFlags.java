/*
 * Tests single bits of an int mask by masking one bit and comparing it with that bit's value; for
 * example, 6 makes hasFlag2 and hasFlag4 true.
 */
package app.flags;

public class BitFlags {


    public static boolean hasFlag1(int mFlags) {
        return (mFlags & 0b1) == 1;
    }

    public static boolean hasFlag2(int mFlags) {
        return (mFlags & 0b10) == 2;
    }

    public static boolean hasFlag4(int mFlags) {
        return (mFlags & 0b100) == 4;
    }

    public static boolean lacksFlag8(int mFlags){
        return (mFlags&0b1000)!=8;
    }

}
