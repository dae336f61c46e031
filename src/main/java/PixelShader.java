/**
 * Recolours an image in place as a vertical gradient. Every pixel in a row with a nonzero top byte
 * gets that row's colour, and every other pixel becomes 0. The colour's three low channels step by
 * 8 per row, and the seed's top byte is kept. Flags in mode choose the starting direction and the
 * row where it reverses. With flag 4096 that row moves each call through the shared phase counter.
 */
public final class PixelShader {
    public static int phase = 0;

    private static int adjustChannel(int pixel, int shift, boolean increase) {
        int channel = (pixel >> shift) & 0xFF;
        if (increase) {
            // Channels stop rather than wrap: 250 stays 250 since 258 exceeds 255, and 5 stays 5
            // when decreasing.
            if (channel + 8 <= 255) {
                channel += 8;
            }
        } else {
            if (channel >= 8) {
                channel -= 8;
            }
        }
        return channel << shift;
    }

    private static int adjustPixel(int pixel, boolean increase) {
        return pixel & 0xFF000000
                | adjustChannel(pixel, 16, increase)
                | adjustChannel(pixel, 8, increase)
                | adjustChannel(pixel, 0, increase);
    }

    private static boolean hasFlag(int value, int flag) {
        return (value & flag) != 0;
    }

    public static void applyRowPattern(int[] pixels, int width, int height,
            int seed, int mode) {
        int seedColor = seed;
        // With 4096 the turn moves down one row per call and wraps at height. Otherwise it is just
        // above the middle, row 7 for height 16.
        int turningRow = hasFlag(mode, 4096)
                ? phase++ % height : (height >> 1) - 1;
        // Flags 1 or 4 start the gradient darkening; otherwise it brightens.
        boolean increasing = !hasFlag(mode, 1) && !hasFlag(mode, 4);
        int offset = 0;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                if ((pixels[offset + col] & 0xFF000000) == 0) {
                    pixels[offset + col] = 0;
                } else {
                    pixels[offset + col] = seedColor;
                }
            }
            // The step comes after the row is filled, so row 0 gets the seed exactly.
            seedColor = adjustPixel(seedColor, increasing);
            if ((hasFlag(mode, 4096) || hasFlag(mode, 4) || hasFlag(mode, 8))
                    && row == turningRow) {
                increasing = !increasing;
            }
            offset += width;
        }
    }
}
