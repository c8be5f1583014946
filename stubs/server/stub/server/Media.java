/*
 * Stand-in for the app's backend server: the media bytes it serves. Audio is a run of silent
 * MPEG-1 Layer III frames (128 kbit/s, 16,000 bytes a second), video segments are MPEG-TS null
 * packets, covers are solid-colour PNG images encoded here; all sized from the item's data.
 */
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {

    static final int BYTES_PER_SECOND = 16000;
    static final int SEGMENT_SECONDS = 10;

    private Media() {
    }

    /** Bytes of {@code ms} milliseconds of 128 kbit/s audio. */
    static long audioBytes(long ms) {
        return ms * BYTES_PER_SECOND / 1000;
    }

    /** Writes {@code length} bytes of MP3 frames (header FF FB 90 00, 417 bytes a frame). */
    static void writeAudio(OutputStream out, long length) throws IOException {
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        for (long left = length; left > 0; left -= frame.length) {
            out.write(frame, 0, (int) Math.min(frame.length, left));
        }
    }

    /** Writes {@code length} bytes of 188-byte MPEG-TS null packets (PID 0x1FFF). */
    static void writeSegment(OutputStream out, long length) throws IOException {
        byte[] packet = new byte[188];
        java.util.Arrays.fill(packet, (byte) 0xFF);
        packet[0] = 0x47;
        packet[1] = 0x1F;
        packet[3] = 0x10;
        for (long left = length; left > 0; left -= packet.length) {
            out.write(packet, 0, (int) Math.min(packet.length, left));
        }
    }

    /** An HLS media playlist of {@code seconds} seconds in segments at {@code base}/N.ts. */
    static String playlist(String base, int seconds) {
        StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
                .append(SEGMENT_SECONDS).append("\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int n = 0; n * SEGMENT_SECONDS < seconds; n++) {
            b.append("#EXTINF:").append(Math.min(SEGMENT_SECONDS, seconds - n * SEGMENT_SECONDS))
                    .append(".0,\n").append(base).append('/').append(n).append(".ts\n");
        }
        return b.append("#EXT-X-ENDLIST\n").toString();
    }

    /** A {@code size} x {@code size} PNG filled with the colour {@code rgb}. */
    static byte[] png(int rgb, int size) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        int32(ihdr, size);
        int32(ihdr, size);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", ihdr.toByteArray());
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int32(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, (int) crc.getValue());
    }

    private static void int32(OutputStream out, int v) throws IOException {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
