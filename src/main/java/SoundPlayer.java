/*
 * Runs a background thread that loads audio tracks from an archive and plays them through one
 * shared Player. Callers use the synchronized request methods, which set a pending field and
 * notify the thread. The thread must be started before any request is handled. On each wake, run
 * handles load, play, close and release in that order, then waits again. Two track requests made
 * before the thread wakes collapse into the last one. currentTrack holds the index that is
 * playing, or -1, and playerUpdate resets it from player events.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class SoundPlayer extends Thread implements PlayerListener {

    public static ByteArrayInputStream[] tracks;
    public static Player player;
    public static int loadPending = -1;
    public static int trackPending = -1;
    public static boolean closePending = false;
    public static int currentTrack = -1;
    private static int releasePending = -1;

    public final void playerUpdate(Player p, String event, Object data) {
        try {
            if (event == PlayerListener.END_OF_MEDIA
                    || event.equals(PlayerListener.ERROR)) {
                // Clearing currentTrack on end, error or stop lets playTrack start any track next
                // time.
                currentTrack = -1;
            } else if (event == PlayerListener.STOPPED) {
                currentTrack = -1;
            }
        } catch (Exception e) {
            currentTrack = -1;
        }
    }

    /**
     * The monitor is held for the whole loop except inside wait(), so a request method blocks
     * until pending work is done.
     */
    public final synchronized void run() {
        while (true) {
            if (loadPending != -1) {
                loadTracks();
                loadPending = -1;
            }
            if (trackPending != -1) {
                playTrack(trackPending);
                trackPending = -1;
            }
            if (closePending) {
                closePlayer();
                closePending = false;
            }
            if (releasePending != -1) {
                release();
                releasePending = -1;
            }
            try {
                wait();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    public final synchronized void requestLoad() {
        // Only whether loadPending differs from -1 is checked; 0 just marks the request.
        loadPending = 0;
        notify();
    }

    public final synchronized void requestTrack(int trackIndex) {
        trackPending = trackIndex;
        notify();
    }

    public final synchronized void requestClose() {
        closePending = true;
        notify();
    }

    public final synchronized void requestRelease() {
        releasePending = 0;
        notify();
    }

    private static void loadTracks() {
        try {
            Resources.openArchive("/d4", true);
            // The last archive entry is not loaded as a track; 15 entries give tracks 0 to 13.
            tracks = new ByteArrayInputStream[Resources.archiveEntryCount - 1];
            for (int i = 0; i < Resources.archiveEntryCount - 1; i++) {
                byte[] data = Resources.readEntry(i, false);
                tracks[i] = new ByteArrayInputStream(data);
            }
            Resources.closeArchive();
            currentTrack = -1;
        } catch (Exception e) {
        }
    }

    private void playTrack(int t) {
        if (!Resources.soundEnabled || t < 0) {
            return;
        }
        try {
            if (tracks[t] == null) {
                return;
            }
            // Skip restarting when the same or a higher-priority track is already playing
            if (player == null || player.getState() != Player.STARTED
                    || currentTrack < t) {
                if (player != null) {
                    player.close();
                    player = null;
                    currentTrack = -1;
                }
                // Rewinding the shared stream lets the same track play again from its start.
                tracks[t].reset();
                // Indices below 13 are played as MIDI, and 13 and above as WAV.
                if (t < 13) {
                    player = Manager.createPlayer(tracks[t], "audio/midi");
                } else {
                    player = Manager.createPlayer(tracks[t], "audio/x-wav");
                }
                player.realize();
                currentTrack = t;
                // The loop yields until the player reports REALIZED, before the listener is added
                // and playback starts.
                while (player.getState() != Player.REALIZED) {
                    Thread.yield();
                }
                // With the listener registered, playerUpdate clears currentTrack when this player
                // ends, fails or stops.
                player.addPlayerListener(this);
                player.start();
                currentTrack = t;
            }
        } catch (Exception e) {
        }
    }

    private static void closePlayer() {
        if (player != null) {
            player.close();
            // The reference is kept. Its state is no longer STARTED, so the next playTrack closes
            // it and builds a new player.
            currentTrack = -1;
        }
    }

    private static void release() {
        if (player != null) {
            player.close();
        }
        // With tracks dropped, playTrack ends in its catch until requestLoad reloads them.
        tracks = null;
        player = null;
        currentTrack = -1;
    }
}
