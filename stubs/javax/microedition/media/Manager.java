/* Stand-in for the handset's Mobile Media API: only what SoundPlayer calls. */
package javax.microedition.media;

import java.io.InputStream;

public final class Manager {

    public static Player createPlayer(InputStream stream, String type) throws MediaException {
        // A null type throws NullPointerException here, unlike MMAPI, which tries to detect the
        // type itself.
        if (!type.equals("audio/midi") && !type.equals("audio/x-wav")) {
            throw new MediaException("unsupported type " + type);
        }
        return new Player(stream, type);
    }
}
