/*
 * Drives one shared SoundPlayer worker thread through its request methods and checks the static
 * fields it publishes, then checks that Resources reads the /d4 archive the same way in both
 * modes. Requests are handled by the worker, so each check first polls with await before it
 * asserts. Before each test the worker is asked to close and reload. tracks is nulled first, so
 * the wait only passes on a fresh load. All tests share that one worker and its static state.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SoundPlayerTest {
    private static final SoundPlayer sound = new SoundPlayer();

    @BeforeClass
    public static void startWorker() {
        sound.setDaemon(true);
        sound.start();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // This allows at most 1000 tries 10 ms apart, and the final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void play(int track) throws InterruptedException {
        sound.requestTrack(track);
        // A request counts as handled once trackPending is back to -1.
        await(() -> SoundPlayer.trackPending == -1);
    }

    @Before
    public void closeAndLoad() throws InterruptedException {
        sound.requestClose();
        SoundPlayer.tracks = null;
        sound.requestLoad();
        await(() -> SoundPlayer.tracks != null && !SoundPlayer.closePending);
    }

    @Test
    public void loadsAllEntriesButTheLast() {
        assertEquals(14, SoundPlayer.tracks.length);
        // Track 13 is expected to be the same 8044-byte entry that
        // resourcesReadTheSameEntriesEitherWay reads.
        assertEquals(8044, SoundPlayer.tracks[13].available());
    }

    @Test
    public void playsATrackUntilItsEnd() throws InterruptedException {
        play(0);
        assertEquals(0, SoundPlayer.currentTrack);
        assertEquals(Player.STARTED, SoundPlayer.player.getState());
        // Expects currentTrack to fall back to -1 when the track ends by itself.
        await(() -> SoundPlayer.currentTrack == -1);
    }

    @Test
    public void higherTrackRestartsAsWav() throws InterruptedException {
        play(0);
        Player midi = SoundPlayer.player;
        play(13);
        assertNotEquals(midi, SoundPlayer.player);
        assertEquals(13, SoundPlayer.currentTrack);
        assertEquals(Player.STARTED, SoundPlayer.player.getState());
    }

    @Test
    public void lowerOrSameTrackDoesNotRestart() throws InterruptedException {
        play(13);
        Player playing = SoundPlayer.player;
        play(0);
        play(13);
        assertSame(playing, SoundPlayer.player);
        assertEquals(13, SoundPlayer.currentTrack);
    }

    @Test
    public void nothingPlaysWhileSoundIsOffNorForANegativeIndex() throws InterruptedException {
        Resources.soundEnabled = false;
        try {
            play(0);
        } finally {
            Resources.soundEnabled = true;
        }
        assertEquals(-1, SoundPlayer.currentTrack);
        play(0);
        play(-2);
        // The negative index is expected to leave track 0 current.
        assertEquals(0, SoundPlayer.currentTrack);
    }

    @Test
    public void closeStopsThePlayer() throws InterruptedException {
        play(0);
        sound.requestClose();
        await(() -> !SoundPlayer.closePending);
        assertEquals(-1, SoundPlayer.currentTrack);
        assertNotEquals(Player.STARTED, SoundPlayer.player.getState());
    }

    @Test
    public void releaseDropsThePlayerAndTracks() throws InterruptedException {
        play(0);
        sound.requestRelease();
        await(() -> SoundPlayer.player == null && SoundPlayer.tracks == null);
        assertEquals(-1, SoundPlayer.currentTrack);
    }

    @Test
    public void resourcesReadTheSameEntriesEitherWay() throws IOException {
        Resources.openArchive("/d4", true);
        byte[] midi = Resources.readEntry(0, false);
        byte[] wav = Resources.readEntry(13, false);
        Resources.openArchive("/d4", false);
        // In streaming mode entry 0 must be read before 13, because reading them in reverse order
        // would throw.
        assertArrayEquals(midi, Resources.readEntry(0, false));
        assertArrayEquals(wav, Resources.readEntry(13, false));
        assertEquals(8044, wav.length);
    }

    @Test(expected = IOException.class)
    public void closeAfterClosesTheArchive() throws IOException {
        Resources.openArchive("/d4", true);
        Resources.readEntry(0, true);
        // closeAfter dropped the in-memory copy and no stream is open, so this read throws.
        Resources.readEntry(1, false);
    }
}
