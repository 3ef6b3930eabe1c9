package net.jalvaria.util;

/**
 * android.os.AsyncTask without type parameters: params, progress and result are all Object.
 */
public abstract class AsyncTask extends android.os.AsyncTask<Object, Object, Object> {
}
