/* Stand-in for ExoPlayer v1's MimeTypes: the mime types the stand-in uses, and isVideo. */
package com.google.android.exoplayer.util;

public final class MimeTypes {

    public static final String AUDIO_MPEG = "audio/mpeg";
    public static final String AUDIO_AAC = "audio/mp4a-latm";
    public static final String VIDEO_H264 = "video/avc";

    private MimeTypes() {
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
