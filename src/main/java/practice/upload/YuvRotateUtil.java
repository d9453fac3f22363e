/*
 * Rotates a YUV frame by 90 degrees clockwise; the frame has a full-size luma plane followed by
 * interleaved two-byte chroma pairs, and the result has its width and height swapped.
 */
package practice.upload;

public class YuvRotateUtil {

    public static byte[] rotateYuv90(byte[] src, int width, int height) {
        // For example, 640x480 gives 460800 bytes: 307200 luma bytes, then 153600 chroma bytes.
        int I420size = (int) (width * height * 1.5);
        int frameSize = width * height;
        byte[] data_rotated = new byte[I420size];

        int uvHeight = height / 2; // uv高度
        // 旋转Y
        int k = 0;
        for (int i = 0; i < width; i++) {
            // Reads each column from bottom to top, so it becomes an output row.
            for (int j = height - 1; j >= 0; j--) {
                data_rotated[k++] = src[j * width + i];
            }
        }
        // 旋转UV
        for (int i = 0; i < width; i += 2) {
            for (int j = uvHeight - 1; j >= 0; j--) {
                data_rotated[k++] = src[frameSize + width * j + i];
                // The chroma pair stays together, with bytes i and i+1 kept in order.
                data_rotated[k++] = src[frameSize + width * j + i + 1];
            }
        }
        return data_rotated;
    }
}
