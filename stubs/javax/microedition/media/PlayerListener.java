/* Stand-in for the handset's Mobile Media API: only what SoundPlayer calls. */
package javax.microedition.media;

public interface PlayerListener {
    String END_OF_MEDIA = "endOfMedia";
    String ERROR = "error";
    String STOPPED = "stopped";

    void playerUpdate(Player player, String event, Object eventData);
}
