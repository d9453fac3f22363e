/*
 * XORs each input byte with a repeating key into a new array of the same length.
 */
package app.util;

public class XorCipher {
    public static byte[] xorWithDefaultKey(byte[] input) {
        String key = "YOUR_XOR_KEY";
        return xor(input, key.getBytes());
    }

    /**
     * 基本加密
     */
    public static byte[] xor(byte[] input, byte[] key) {
        int keyLen = key.length;
        int byteLen = input.length;
        byte[] out = new byte[byteLen];

        // x cycles through the key: a 3-byte key applies key bytes 0, 1, 2, 0, 1 to five input
        // bytes, and XORing twice with the same key restores the input.
        for (int i = 0, x = 0; i < byteLen; i++) {
            out[i] = (byte) (input[i] ^ key[x]);
            if (x >= keyLen - 1) {
                x = 0;
            } else {
                x++;
            }
        }
        return out;
    }
}
