/*
 * Overloads differ in how the request is described. RequestParameter keeps name order and allows
 * repeated names, a Map gives one value per name, and byte[] or String sends a raw body. Overloads
 * taking a TType return the body parsed into that type; blocking ones without a TType return the
 * body as a String.
 */
package com.obverix.musdk.httprequest;

import java.io.InputStream;
import java.util.Map;

/**
 * HTTP client of the SDK; HttpRequestFactory.create() gives one. The methods with a callback run
 * asynchronously, the others block and throw HttpException on failure.
 */
public interface HttpRequest {

    void setSslVerification(boolean enableSslVerification);

    <T> void get(String url, RequestParameter param, HttpCallback<T> callback);

    <T> void post(String url, RequestParameter param, HttpCallback<T> callback);

    <T> T post(TType<T> type, String url, RequestParameter param);

    <T> T get(TType<T> type, String url, RequestParameter param);

    <T> T post(TType<T> type, String url, byte[] content);

    <T> void post(String url, byte[] content, HttpCallback<T> callback);

    <T> void post(String url, String content, HttpCallback<T> callback);

    <T> T get(TType<T> type, String url, Map<String, String> param);

    String get(String url, Map<String, String> param);

    <T> T post(TType<T> type, String url, Map<String, String> param);

    String post(String url, Map<String, String> param);

    <T> void get(String url, Map<String, String> param, HttpCallback<T> callback);

    <T> void post(String url, Map<String, String> param, HttpCallback<T> callback);

    <T> T upload(TType<T> type, String url, Map<String, String> param, UploadFile[] files);

    String upload(String url, Map<String, String> param, UploadFile[] files);

    <T> void upload(String url, Map<String, String> param, UploadFile[] files, HttpCallback<T> httpCallback);

    String download(String url, String fileAbsolutePath, boolean overwrite);

    /**
     * The callback is typed HttpCallback<String>, so the download result arrives as text, not a
     * parsed object.
     */
    void download(String url, String fileAbsolutePath, boolean overwrite, HttpCallback<String> httpCallback);

    /**
     * Hands back the body as an InputStream instead of reading it into a string.
     */
    InputStream getStream(String url, Map<String, String> param);

    void getStream(String url, Map<String, String> param, StreamCallback streamCallback);
}
