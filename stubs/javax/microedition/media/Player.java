/*
 * Stand-in for the handset's Mobile Media API: only what SoundPlayer calls. audio/midi plays through
 * a Java Sound Sequencer on the default synthesizer, audio/x-wav through a Java Sound Clip.
 */
package javax.microedition.media;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequencer;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

public class Player implements MetaEventListener, LineListener {
    public static final int UNREALIZED = 100;
    public static final int REALIZED = 200;
    public static final int PREFETCHED = 300;
    public static final int STARTED = 400;
    public static final int CLOSED = 0;
    private static final int END_OF_TRACK = 47;

    private final InputStream stream;
    private final String type;
    private final Vector<PlayerListener> listeners = new Vector<PlayerListener>();
    private Sequencer sequencer;
    private Clip clip;
    private volatile int state = UNREALIZED;

    Player(InputStream stream, String type) {
        this.stream = stream;
        this.type = type;
    }

    /** Reads the stream and opens the line: REALIZED. */
    public synchronized void realize() throws MediaException {
        try {
            if (type.equals("audio/midi")) {
                sequencer = MidiSystem.getSequencer();
                sequencer.open();
                sequencer.setSequence(stream);
                sequencer.addMetaEventListener(this);
            } else {
                clip = AudioSystem.getClip();
                clip.open(AudioSystem.getAudioInputStream(new BufferedInputStream(stream)));
                clip.addLineListener(this);
            }
            state = REALIZED;
        } catch (Exception e) {
            close();
            throw new MediaException(e.toString());
        }
    }

    /** Plays: STARTED. */
    public synchronized void start() throws MediaException {
        // On an unrealized player this reaches clip.start() with a null clip and throws
        // NullPointerException, unlike MMAPI, which realizes and prefetches first. No STARTED
        // event is sent to listeners either, unlike MMAPI.
        if (sequencer != null) {
            sequencer.start();
        } else {
            clip.start();
        }
        state = STARTED;
    }

    /** Stops and frees the line: CLOSED, with no END_OF_MEDIA. */
    public synchronized void close() {
        // No CLOSED event reaches listeners here, unlike MMAPI, which delivers one on close.
        state = CLOSED;
        if (sequencer != null) {
            sequencer.close();
        }
        if (clip != null) {
            clip.close();
        }
    }

    public int getState() {
        return state;
    }

    public void addPlayerListener(PlayerListener listener) {
        listeners.addElement(listener);
    }

    public void meta(MetaMessage message) {
        if (message.getType() == END_OF_TRACK) {
            endOfMedia();
        }
    }

    public void update(LineEvent event) {
        if (event.getType() == LineEvent.Type.STOP) {
            endOfMedia();
        }
    }

    /** The end of the media leaves a started player PREFETCHED and tells each listener. */
    private void endOfMedia() {
        synchronized (this) {
            if (state != STARTED) {
                return;
            }
            state = PREFETCHED;
        }
        for (int i = 0; i < listeners.size(); i++) {
            // eventData is null here, unlike MMAPI, which passes the media time as a Long.
            listeners.elementAt(i).playerUpdate(this, PlayerListener.END_OF_MEDIA, null);
        }
    }
}
