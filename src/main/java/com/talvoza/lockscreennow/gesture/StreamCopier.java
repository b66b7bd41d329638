/*
 * Copies one stream into another in 1024-byte chunks, closes both afterwards, and lets any failure
 * escape unchecked so callers need not declare IOException.
 */
package com.talvoza.lockscreennow.gesture;

import java.io.InputStream;
import java.io.OutputStream;

public final class StreamCopier {
    static void copy(InputStream in, OutputStream out) {
        try {
            byte[] buffer = new byte[1024];
            try {
                while(true) {
                    int read = in.read(buffer);
                    // Stops at the end of the stream, and also on a zero-byte read.
                    if(read <= 0) {
                        break;
                    }

                    out.write(buffer, 0, read);
                }
            }
            finally {
                in.close();
                out.close();
            }
        }
        catch(Throwable thrown) {
            // The original throwable is thrown unchanged; the return type only lets this line be
            // written as a throw.
            throw StreamCopier.rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
