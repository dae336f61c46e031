/*
 * Checks OutlineRenderer.drawOutline and PixelShader.applyRowPattern against hand-built pixel
 * arrays. The outline helper places a few opaque cells in a 3 x 3 sprite and compares the whole
 * outlineBuffer. The shade helper builds a one-pixel-wide column, and greys builds the expected
 * column row by row. flag4096MovesTheTurningRowEachCall first sets the static PixelShader.phase to
 * 0, because its expected rows depend on that shared value.
 */
import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class GraphicsTest {
    private static final int SHAPE = 0xFF112233;
    private static final int MARK = OutlineRenderer.outlineColor;

    // A 3 x 3 sprite in a 5 x 5 buffer: sprite cell (x, y) stands at buffer index (y + 1) * 5 + x + 1.
    private static int[] outline(int mode, int... opaqueCells) {
        int[] pixels = new int[9];
        for (int cell : opaqueCells) {
            pixels[cell] = SHAPE;
        }
        OutlineRenderer.drawOutline(pixels, 3, mode);
        return OutlineRenderer.outlineBuffer;
    }

    private static int[] buffer(int... indexValuePairs) {
        int[] expected = new int[25];
        for (int i = 0; i < indexValuePairs.length; i += 2) {
            expected[indexValuePairs[i]] = indexValuePairs[i + 1];
        }
        return expected;
    }

    @Test
    public void ringsAShapeOnFourSides() {
        // Cell 4 is the centre, at buffer index 12, and its four neighbours 7, 11, 13 and 17 are
        // expected to take the mark.
        assertArrayEquals(buffer(12, SHAPE, 7, MARK, 11, MARK, 13, MARK, 17, MARK), outline(4, 4));
    }

    @Test
    public void diagonalModeMarksOnlyItsDiagonal() {
        // Mode 0 expects only index 18, one row down and one column right of the centre.
        assertArrayEquals(buffer(12, SHAPE, 18, MARK), outline(0, 4));
    }

    @Test
    public void markNeverReplacesAShapePixel() {
        // Cells 0 and 1 land on 6 and 7, and 7 is also the right neighbour of 6, yet it must stay
        // SHAPE.
        assertArrayEquals(buffer(6, SHAPE, 7, SHAPE, 1, MARK, 2, MARK, 5, MARK, 8, MARK, 11, MARK, 12, MARK),
                outline(4, 0, 1));
    }

    // Shades a one-pixel-wide sprite, opaque but for a zero-alpha last row.
    private static int[] shade(int seed, int mode, int height) {
        int[] pixels = new int[height];
        for (int i = 0; i < height - 1; i++) {
            pixels[i] = 0xFF000000;
        }
        pixels[height - 1] = 0x00ABCDEF;
        PixelShader.applyRowPattern(pixels, 1, height, seed, mode);
        return pixels;
    }

    private static int[] greys(int... channels) {
        int[] rows = new int[channels.length + 1];
        for (int i = 0; i < channels.length; i++) {
            // Multiplying by 0x010101 copies one byte into red, green and blue, so 0x88 gives
            // 0x888888 under opaque alpha; the extra last row stays 0.
            rows[i] = 0xFF000000 | channels[i] * 0x010101;
        }
        return rows;
    }

    @Test
    public void paintsRowsSteppingBy8AndClearsZeroAlpha() {
        assertArrayEquals(greys(0x80, 0x88, 0x90), shade(0xFF808080, 0, 4));
    }

    @Test
    public void flagsTurnTheGradient() {
        assertArrayEquals(greys(0x80, 0x78, 0x70), shade(0xFF808080, 1, 4));
        assertArrayEquals(greys(0x80, 0x88, 0x90, 0x98, 0x90, 0x88), shade(0xFF808080, 8, 7));
        assertArrayEquals(greys(0x80, 0x78, 0x70, 0x68, 0x70, 0x78), shade(0xFF808080, 4, 7));
    }

    @Test
    public void flag4096MovesTheTurningRowEachCall() {
        PixelShader.phase = 0;
        assertArrayEquals(greys(0x80, 0x88, 0x80), shade(0xFF808080, 4096, 4));
        assertArrayEquals(greys(0x80, 0x88, 0x90), shade(0xFF808080, 4096, 4));
    }

    @Test
    public void channelAtItsLimitSkipsTheStep() {
        // Red at 0xF8 is expected to stay, while green goes from 0x08 to 0x10 and blue from 0x05
        // to 0x0D.
        assertArrayEquals(new int[] {0xFFF80805, 0xFFF8100D, 0}, shade(0xFFF80805, 0, 3));
    }
}
