package org.apache.http.client.methods;

/**
 * Stand-in for Apache HttpClient's HttpUriRequest with the two members the app calls (thrift's
 * Executor). The served httpclient 4.5.14 clashes with the org.apache.http classes of Android's
 * runtime (android-all under Robolectric: NoSuchFieldError AllowAllHostnameVerifier.INSTANCE), so
 * net.jalvaria.util.Util's requests implement this and go over HttpURLConnection.
 */
public interface HttpUriRequest {
    void abort();

    boolean isAborted();
}
