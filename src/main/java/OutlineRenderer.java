/**
 * Copies a square image into a buffer with one pixel of padding on every side, then paints
 * outlineColor into neighbour cells whose top byte is zero. Mode 4 marks all four edge neighbours,
 * giving an outline. Modes 0 to 3 mark one diagonal neighbour each, giving an offset shadow. The
 * buffer is allocated once, sized from the first call's size, and cleared on every call.
 */
public final class OutlineRenderer {

    public static int outlineColor = 0xFFFFFF;
    public static int[] outlineBuffer;
    public static int bufferWidth;

    private static void allocateBuffer(int size) {
        // The padding keeps every neighbour index in range: for size 16 the buffer is 18 by 18,
        // 324 ints.
        bufferWidth = size + 2;
        outlineBuffer = new int[bufferWidth * bufferWidth];
    }

    public static void drawOutline(int[] pixels, int size, int mode) {
        if (outlineBuffer == null) {
            allocateBuffer(size);
        }
        for (int i = 0; i < outlineBuffer.length; i++) {
            outlineBuffer[i] = 0;
        }
        int srcRow = 0;
        // Starts at row 1, column 1 of the buffer, past the padding: index 19 when bufferWidth is
        // 18.
        int dstRow = bufferWidth + 1;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (pixels[srcRow + x] == 0) {
                    continue;
                }
                int idx = dstRow + x;
                outlineBuffer[idx] = pixels[srcRow + x];
                if (mode == 4) {
                    markOutlinePixel(idx - 1);
                    markOutlinePixel(idx + 1);
                    markOutlinePixel(idx - bufferWidth);
                    markOutlinePixel(idx + bufferWidth);
                } else if (mode == 0) {
                    markOutlinePixel(idx + bufferWidth + 1);
                } else if (mode == 1) {
                    markOutlinePixel(idx + bufferWidth - 1);
                } else if (mode == 2) {
                    markOutlinePixel(idx - bufferWidth - 1);
                } else if (mode == 3) {
                    markOutlinePixel(idx - bufferWidth + 1);
                }
            }
            srcRow += size;
            dstRow += bufferWidth;
        }
    }

    private static void markOutlinePixel(int index) {
        // Cells whose top byte is set, such as copied pixels, are left unchanged.
        if ((outlineBuffer[index] & 0xFF000000) == 0) {
            outlineBuffer[index] = outlineColor;
        }
    }
}
