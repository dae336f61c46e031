/*
 * Loads entries from a packed resource stream, either all at once into memory or one by one,
 * moving forward through the stream. openArchive must run first: it reads the header and builds
 * entryOffsets, which readEntry uses to find each entry's byte range. closeArchive drops whichever
 * source is open but keeps entryOffsets, so a later read throws rather than indexing into nothing.
 */
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the game's packed resources: a two-byte big-endian entry count, a four-byte big-endian size
 * for each entry, then the entries' bytes in order.
 */
public final class Resources {
    public static boolean soundEnabled = true;
    public static int archiveEntryCount;
    private static DataInputStream archive;
    private static byte[] archiveData;
    // Offset of each entry from the first entry's start, and of the end after the last one.
    private static int[] entryOffsets;
    private static int streamOffset;

    /** With readAll every entry is read at once and the stream closed, else readEntry reads on. */
    public static void openArchive(String name, boolean readAll) throws IOException {
        closeArchive();
        archive = new DataInputStream(Resources.class.getResourceAsStream(name));
        archiveEntryCount = archive.readUnsignedShort();
        entryOffsets = new int[archiveEntryCount + 1];
        for (int i = 0; i < archiveEntryCount; i++) {
            // Offsets are running sums: sizes 10 and 20 give 0, 10, 30, so entry i spans
            // entryOffsets[i] up to entryOffsets[i + 1].
            entryOffsets[i + 1] = entryOffsets[i] + archive.readInt();
        }
        streamOffset = 0;
        if (readAll) {
            archiveData = new byte[entryOffsets[archiveEntryCount]];
            archive.readFully(archiveData);
            archive.close();
            archive = null;
        }
    }

    public static byte[] readEntry(int index, boolean closeAfter) throws IOException {
        int start = entryOffsets[index];
        byte[] data = new byte[entryOffsets[index + 1] - start];
        if (archiveData != null) {
            System.arraycopy(archiveData, start, data, 0, data.length);
        } else if (archive == null || start < streamOffset) {
            // The stream only moves forward, so this fails for an entry lying before the read
            // position or for any read after the stream is gone.
            throw new IOException("entry " + index + " can't be read");
        } else {
            archive.skipBytes(start - streamOffset);
            archive.readFully(data);
            // Records where the stream now stands, so the next skipBytes is measured from here.
            streamOffset = start + data.length;
        }
        if (closeAfter) {
            closeArchive();
        }
        return data;
    }

    public static void closeArchive() throws IOException {
        if (archive != null) {
            archive.close();
        }
        archive = null;
        archiveData = null;
    }
}
