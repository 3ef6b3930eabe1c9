/*
 * Adapts a BufferedReader to an Enumeration, turning each line into an element through the
 * subclass's createItem. hasMoreElements reads one line ahead and caches it, and nextElement hands
 * out that cached line first. Because of this, the two methods can be called in any order without
 * skipping lines.
 */
package net.jalvaria.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Enumeration;

public abstract class BufferedReaderEnumeration<E> implements Enumeration<E> {
    private Class<E> mClass;

    private BufferedReader mReader;
    private String mNextLine;

    public BufferedReaderEnumeration(BufferedReader reader, Class<E> clazz) {
        mReader = reader;
        mClass = clazz;
    }

    @Override
    public boolean hasMoreElements() {
        if (mNextLine == null) {
            try {
                mNextLine = mReader.readLine();
            } catch (IOException e) {
                // A failed read is passed on to the caller.
                throw new RuntimeException(e);
            }
        }
        return mNextLine != null;
    }

    @Override
    public E nextElement() {
        String line = null;
        if (mNextLine != null) {
            line = mNextLine;
            mNextLine = null;
        } else {
            try {
                line = mReader.readLine();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        // At end of input this returns null instead of throwing.
        return line != null ? createItem(line, mClass) : null;
    }

    protected abstract E createItem(String line, Class<E> clazz);
}
