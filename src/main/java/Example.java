/** The library's start: plays two tracks, then shades and outlines a small sprite. */
public final class Example {

    public static void main(String[] args) throws InterruptedException {
        SoundPlayer sound = new SoundPlayer();
        // The worker runs as a daemon, so it never keeps the JVM alive once main returns.
        sound.setDaemon(true);
        sound.start();
        sound.requestLoad();
        int[] tracks = {0, 13};
        for (int i = 0; i < tracks.length; i++) {
            sound.requestTrack(tracks[i]);
            // Waits in 10 ms steps, with no timeout, until the worker reports the requested track
            // as current.
            while (SoundPlayer.currentTrack != tracks[i]) {
                Thread.sleep(10);
            }
            System.out.println("track " + SoundPlayer.currentTrack + " state " + SoundPlayer.player.getState());
        }
        sound.requestClose();
        sound.requestRelease();
        // Release is taken as done once the worker has dropped the loaded tracks.
        while (SoundPlayer.tracks != null) {
            Thread.sleep(10);
        }

        int size = 4;
        int[] sprite = new int[size * size];
        for (int i = 5; i < 11; i++) {
            // Indices 5 to 10 of the 4 x 4 grid are row 1, columns 1 to 3, then row 2, columns 0
            // to 2.
            sprite[i] = 0xFF000000;
        }
        PixelShader.applyRowPattern(sprite, size, size, 0xFF404040, 0);
        OutlineRenderer.drawOutline(sprite, size, 4);
        for (int y = 0; y < OutlineRenderer.bufferWidth; y++) {
            StringBuilder row = new StringBuilder();
            for (int x = 0; x < OutlineRenderer.bufferWidth; x++) {
                row.append(String.format(" %08X", OutlineRenderer.outlineBuffer[y * OutlineRenderer.bufferWidth + x]));
            }
            System.out.println(row);
        }
    }
}
