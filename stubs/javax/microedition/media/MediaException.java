/* Stand-in for the handset's Mobile Media API: only what SoundPlayer calls. */
package javax.microedition.media;

public class MediaException extends Exception {

    public MediaException(String reason) {
        super(reason);
    }
}
