/*
 * Wraps a network input stream and writes every byte the caller reads into a file at the same
 * time, so that one read both serves the WebView and fills the offline cache. Reading always goes
 * through to the source stream. Copying to the file stops quietly after the first write error, and
 * the caller still gets the data. Nothing is checked here; ResourceFilter later compares the
 * stored file against its MD5 and deletes it if it does not match.
 */
package com.obverix.musdk.offlinemodule;

import android.support.annotation.NonNull;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileCacheInputStream extends java.io.InputStream {

    /**
     * Set when the file cannot be opened or a write fails; after that, reads just pass data
     * through.
     */
    private boolean failure = false;
    private BufferedOutputStream fileOutputStream = null;
    private InputStream httpInputStream;

    /**
     * Missing parent directories are created first. If the file then cannot be opened,
     * fileOutputStream stays null and no copy is made.
     */
    public FileCacheInputStream(@NonNull InputStream httpInputStream, @NonNull String filePath) {
        File file = new File(filePath);
        if (!file.getParentFile().exists()) {
            if (file.getParentFile().mkdirs()) {
                failure = false;
            }
        }
        this.httpInputStream = httpInputStream;
        if (failure) {
            return;
        }

        try {
            fileOutputStream = new BufferedOutputStream(new FileOutputStream(file));
        } catch (Exception e) {
            failure = true;
        }
    }

    @Override
    public int available() throws IOException {
        return httpInputStream.available();
    }

    @Override
    public void close() throws IOException {
        // Closing the buffered file stream flushes its remaining bytes, so the file on disk is
        // complete only after close.
        httpInputStream.close();
        try {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            // ignore
        }
    }

    @Override
    public void mark(int readlimit) {
        httpInputStream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return httpInputStream.markSupported();
    }

    @Override
    public int read() throws IOException {
        int result = httpInputStream.read();
        // -1 means end of stream and is not written; any other value is one byte in 0 to 255.
        if (result != -1) {
            try {
                if (!failure && fileOutputStream != null) {
                    fileOutputStream.write(result);
                }
            } catch (IOException e) {
                failure = true;
            }
        }
        return result;
    }

    @Override
    public int read(@NonNull byte[] buffer) throws IOException {
        int length = httpInputStream.read(buffer);
        // Copies only the bytes actually returned; 0 or -1 writes nothing.
        if (length > 0) {
            try {
                if (!failure && fileOutputStream != null) {
                    fileOutputStream.write(buffer, 0, length);
                }
            } catch (IOException e) {
                failure = true;
            }
        }
        return length;
    }

    @Override
    public int read(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int length = httpInputStream.read(buffer, byteOffset, byteCount);
        if (length > 0) {
            try {
                if (!failure && fileOutputStream != null) {
                    // Writes from byteOffset so that the file gets exactly the bytes just placed
                    // in the caller's buffer.
                    fileOutputStream.write(buffer, byteOffset, length);
                }
            } catch (IOException e) {
                failure = true;
            }
        }
        return length;
    }

    @Override
    public synchronized void reset() throws IOException {
        httpInputStream.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return httpInputStream.skip(byteCount);
    }
}
