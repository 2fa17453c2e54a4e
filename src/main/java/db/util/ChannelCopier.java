/*
 * Copies bytes from a readable channel into a file channel, flushes the file content to storage,
 * and closes both channels even if copying fails.
 */
package db.util;

import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

public abstract class ChannelCopier {
    public static final void copyChannel(ReadableByteChannel input, FileChannel output) throws IOException {
        try {
            // Older platforms copy through streams instead of transferFrom
            if (Build.VERSION.SDK_INT <= 23) {
                InputStream inputStream = Channels.newInputStream(input);
                OutputStream outputStream = Channels.newOutputStream(output);
                // The stream path reads up to 4096 bytes at a time and writes exactly the count
                // read, so a 10000-byte input takes reads of 4096, 4096 and 1808.
                byte[] buff = new byte[4096];
                while (true) {
                    int read = inputStream.read(buff);
                    if (read <= 0) {
                        break;
                    }
                    outputStream.write(buff, 0, read);
                }
            } else {
                output.transferFrom(input, 0L, Long.MAX_VALUE);
            }
            output.force(false);
        } finally {
            input.close();
            output.close();
        }
    }
}
