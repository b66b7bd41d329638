/*
 * Collects a stream into memory in 1024-byte chunks and decodes the whole buffer once, so a
 * multi-byte UTF-8 character split across two chunks still decodes correctly.
 */
package com.common.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils {
    /**
     * Reads the stream to its end as UTF-8 text, then closes it.
     */
    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            // The loop ends as soon as read returns no bytes, either 0 or -1.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
