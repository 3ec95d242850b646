/*
 * Looks up a raw resource by name and opens it through an android.resource uri with
 * MediaMetadataRetriever. It turns the duration metadata from milliseconds into whole seconds and
 * releases the retriever on every path.
 */
package com.ZallaLix.messironaldoneymarcalling.Utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;

/**
 * Reads the length of a video in res/raw.
 */
public class GetVideoDuration {

    /**
     * The length in whole seconds of the res/raw video named videoName.
     */
    public static int Duration(Context context, String videoName) throws IOException {
        int resourceId = context.getResources().getIdentifier(videoName, "raw", context.getPackageName());
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Integer division drops the fraction, so 5999 ms gives 5; a file with no duration
            // gives null here, and parseLong then throws.
            return (int) (Long.parseLong(millis) / 1000);
        } finally {
            retriever.release();
        }
    }
}
