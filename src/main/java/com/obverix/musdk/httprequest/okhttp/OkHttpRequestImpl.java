/*
 * Implements the HttpRequest interface on top of OkHttp, with blocking and callback-based GET,
 * POST, multipart upload, file download and stream calls. Every public method follows one path. A
 * createRequest overload checks the URL, adds the EnvParams and User-Agent headers from Config,
 * and builds the body or query string. The instance's builder then gets the timeouts for that kind
 * of call and builds a client. Finally either callSynchronize runs the call and a responseTo
 * helper converts the body, or an enqueued OkHttp Callback reports progress, success or failure to
 * the caller's callback. All clients derive from one static OkHttpClient built from the first
 * Config passed to a constructor, so its cache, logging and initial SSL settings are shared by
 * every instance.
 */
package com.obverix.musdk.httprequest.okhttp;

import android.text.TextUtils;

import com.obverix.musdk.httprequest.Config;
import com.obverix.musdk.httprequest.HttpCallback;
import com.obverix.musdk.httprequest.HttpException;
import com.obverix.musdk.httprequest.HttpMethod;
import com.obverix.musdk.httprequest.HttpRequest;
import com.obverix.musdk.httprequest.ProgressListener;
import com.obverix.musdk.httprequest.RequestParameter;
import com.obverix.musdk.httprequest.StreamCallback;
import com.obverix.musdk.httprequest.TType;
import com.obverix.musdk.httprequest.UploadFile;
import com.obverix.musdk.httprequest.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpRequestImpl implements HttpRequest{

    private static final String TAG = "OkHttpRequestImpl";

    /**
     * Trust manager whose checks never throw, so any certificate chain is accepted;
     * setSslVerification installs it only when verification is turned off.
     */
    private static final TrustManager sTrustAnythingManager = new X509TrustManager() {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    };

    /**
     * Accepts every hostname by returning true; paired with sTrustAnythingManager when
     * verification is turned off.
     */
    private static final HostnameVerifier sHostnameNotVerifier = new HostnameVerifier() {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };


    // fields

    private static OkHttpClient sHttpClientSingleton;

    /**
     * Copy of the static client's builder, so clients built from it share that client's cache and
     * interceptors. Each request method overwrites all three timeouts before calling build, so
     * values left by the previous call do not carry over.
     */
    private final OkHttpClient.Builder mHttpClientBuilder;
    /**
     * Supplies the per-request headers and the normal, upload and download timeout arrays.
     */
    private final Config mConfig;


    /**
     * A null config is rejected before the static client is touched. The first instance builds the
     * static client from its own config. Later instances reuse that client, so their cache, debug
     * and SSL flags are not applied; only their headers and timeouts are.
     */
    public OkHttpRequestImpl(Config config){
        if(config == null){
            throw new IllegalArgumentException("config cannot be null");
        }
        if(sHttpClientSingleton == null){
            initHttpClientSingleton(config);
        }
        // Each instance gets its own builder, so setSslVerification on one instance changes only
        // the clients that instance builds from then on.
        mHttpClientBuilder = sHttpClientSingleton.newBuilder();
        mConfig = config;
    }


    @Override
    public void setSslVerification(boolean enableSslVerification) {
        // Replaces the socket factory and hostname verifier on this instance's builder; calls
        // already enqueued keep the client they were built with.
        setSslVerification(mHttpClientBuilder, enableSslVerification);
    }

    @Override
    public<T> void get(String url, RequestParameter param,
            HttpCallback<T> callback) {
        final Request request = createRequest(HttpMethod.GET, url, param);
        final OkHttpClient.Builder b = mHttpClientBuilder;
        // Index 0 is the connect timeout, 1 the read timeout and 2 the write timeout, all in
        // milliseconds; the array must hold at least three values or the next lines throw
        // ArrayIndexOutOfBoundsException.
        final int[] times = mConfig.normalTimeoutMs();
        b.connectTimeout(times[0], TimeUnit.MILLISECONDS);
        b.readTimeout(times[1], TimeUnit.MILLISECONDS);
        b.writeTimeout(times[2], TimeUnit.MILLISECONDS);
        final OkHttpClient client = b.build();
        // Returns at once; the parsed result or the failure arrives later on OkHttp's callback
        // thread through callAsynchronousWithResponseProgress.
        callAsynchronousWithResponseProgress(client, request, callback);
    }

    @Override
    public <T> void post(String url, RequestParameter param,
            HttpCallback<T> callback) {
        final Request request = createRequest(HttpMethod.POST, url, param);
        final OkHttpClient.Builder b = mHttpClientBuilder;
        final int[] times = mConfig.normalTimeoutMs();
        b.connectTimeout(times[0], TimeUnit.MILLISECONDS);
        b.readTimeout(times[1], TimeUnit.MILLISECONDS);
        b.writeTimeout(times[2], TimeUnit.MILLISECONDS);
        final OkHttpClient client = b.build();
        callAsynchronousWithResponseProgress(client, request, callback);
    }

    @Override
    public<T> T post(TType<T> type, String url, RequestParameter param) {
        // Blocks the calling thread and throws HttpException on a transport error, on a status
        // outside 2xx, or on a body that cannot be parsed into type.
        final Request request = createRequest(HttpMethod.POST, url, param);
        final OkHttpClient.Builder b = mHttpClientBuilder;
        final int[] times = mConfig.normalTimeoutMs();
        b.connectTimeout(times[0], TimeUnit.MILLISECONDS);
        b.readTimeout(times[1], TimeUnit.MILLISECONDS);
        b.writeTimeout(times[2], TimeUnit.MILLISECONDS);
        final OkHttpClient client = b.build();
        final Response response = callSynchronize(client, request);
        return responseToJson(response, type);
    }

    @Override
    public<T> T get(TType<T> type, String url, RequestParameter param) {
        final Request request = createRequest(HttpMethod.GET, url, param);
        final OkHttpClient.Builder b = mHttpClientBuilder;
        final int[] times = mConfig.normalTimeoutMs();
        b.connectTimeout(times[0], TimeUnit.MILLISECONDS);
        b.readTimeout(times[1], TimeUnit.MILLISECONDS);
        b.writeTimeout(times[2], TimeUnit.MILLISECONDS);
        final OkHttpClient client = b.build();
        final Response response = callSynchronize(client, request);
        return responseToJson(response, type);
    }

    @Override
    public <T> T post(TType<T> type, String url, byte[] content) {
        // The byte array is posted unchanged as the request body; the byte overload of
        // createRequest accepts only POST.
        final Request request = createRequest(HttpMethod.POST, url, content);
        final OkHttpClient.Builder b = mHttpClientBuilder;
        final int[] times = mConfig.normalTimeoutMs();
        b.connectTimeout(times[0], TimeUnit.MILLISECONDS);
        b.readTimeout(times[1], TimeUnit.MILLISECONDS);
        b.writeTimeout(times[2], TimeUnit.MILLISECONDS);
        final OkHttpClient client = b.build();
        final Response response = callSynchronize(client, request);
        return responseToJson(response, type);
    }

    @Override
    public <T> void post(String url, byte[] content, HttpCallback<T> callback) {
        // Same request as the blocking byte overload, but the parsed result goes to callback
        // instead of being returned.
        final Request request = createRequest(HttpMethod.POST, url, content);
        final OkHttpClient.Builder b = mHttpClientBuilder;
        final int[] times = mConfig.normalTimeoutMs();
        b.connectTimeout(times[0], TimeUnit.MILLISECONDS);
        b.readTimeout(times[1], TimeUnit.MILLISECONDS);
        b.writeTimeout(times[2], TimeUnit.MILLISECONDS);
        final OkHttpClient client = b.build();
        callAsynchronousWithResponseProgress(client, request, callback);
    }

    @Override
    public <T> void post(String url, String content, HttpCallback<T> callback) {
        // The string is posted as given under the form-urlencoded media type; no encoding is
        // applied to it here.
        final Request request = createRequest(HttpMethod.POST, url, content);
        final OkHttpClient.Builder b = mHttpClientBuilder;
        final int[] times = mConfig.normalTimeoutMs();
        b.connectTimeout(times[0], TimeUnit.MILLISECONDS);
        b.readTimeout(times[1], TimeUnit.MILLISECONDS);
        b.writeTimeout(times[2], TimeUnit.MILLISECONDS);
        final OkHttpClient client = b.build();
        callAsynchronousWithResponseProgress(client, request, callback);
    }

    @Override
    public <T> T get(TType<T> type, String url, Map<String, String> param) {
        // Map entries become URL query parameters; entries with an empty key or a null value are
        // dropped.
        final Request request = createRequest(HttpMethod.GET, url, param);
        final OkHttpClient.Builder b = mHttpClientBuilder;
        final int[] times = mConfig.normalTimeoutMs();
        b.connectTimeout(times[0], TimeUnit.MILLISECONDS);
        b.readTimeout(times[1], TimeUnit.MILLISECONDS);
        b.writeTimeout(times[2], TimeUnit.MILLISECONDS);
        final OkHttpClient client = b.build();
        final Response response = callSynchronize(client, request);
        return responseToJson(response, type);
    }

    @Override
    public String get(String url, Map<String, String> param) {
        // Returns the raw body text instead of parsing JSON.
        final Request request = createRequest(HttpMethod.GET, url, param);
        final OkHttpClient.Builder b = mHttpClientBuilder;
        final int[] times = mConfig.normalTimeoutMs();
        b.connectTimeout(times[0], TimeUnit.MILLISECONDS);
        b.readTimeout(times[1], TimeUnit.MILLISECONDS);
        b.writeTimeout(times[2], TimeUnit.MILLISECONDS);
        final OkHttpClient client = b.build();
        final Response response = callSynchronize(client, request);
        return responseToString(response);
    }

    @Override
    public <T> T post(TType<T> type, String url, Map<String, String> param) {
        // For POST, the map entries are sent as a urlencoded form body instead of query
        // parameters.
        final Request request = createRequest(HttpMethod.POST, url, param);
        final OkHttpClient.Builder b = mHttpClientBuilder;
        final int[] times = mConfig.normalTimeoutMs();
        b.connectTimeout(times[0], TimeUnit.MILLISECONDS);
        b.readTimeout(times[1], TimeUnit.MILLISECONDS);
        b.writeTimeout(times[2], TimeUnit.MILLISECONDS);
        final OkHttpClient client = b.build();
        final Response response = callSynchronize(client, request);
        return responseToJson(response, type);
    }

    @Override
    public String post(String url, Map<String, String> param) {
        final Request request = createRequest(HttpMethod.POST, url, param);
        final OkHttpClient.Builder b = mHttpClientBuilder;
        final int[] times = mConfig.normalTimeoutMs();
        b.connectTimeout(times[0], TimeUnit.MILLISECONDS);
        b.readTimeout(times[1], TimeUnit.MILLISECONDS);
        b.writeTimeout(times[2], TimeUnit.MILLISECONDS);
        final OkHttpClient client = b.build();
        final Response response = callSynchronize(client, request);
        return responseToString(response);
    }

    @Override
    public <T> void get(String url, Map<String, String> param,
            HttpCallback<T> callback) {
        // Asynchronous GET with map parameters; download progress and the parsed result both reach
        // callback.
        final Request request = createRequest(HttpMethod.GET, url, param);
        final OkHttpClient.Builder b = mHttpClientBuilder;
        final int[] times = mConfig.normalTimeoutMs();
        b.connectTimeout(times[0], TimeUnit.MILLISECONDS);
        b.readTimeout(times[1], TimeUnit.MILLISECONDS);
        b.writeTimeout(times[2], TimeUnit.MILLISECONDS);
        final OkHttpClient client = b.build();
        callAsynchronousWithResponseProgress(client, request, callback);
    }

    @Override
    public <T> void post(String url, Map<String, String> param,
            HttpCallback<T> callback) {
        final Request request = createRequest(HttpMethod.POST, url, param);
        final OkHttpClient.Builder b = mHttpClientBuilder;
        final int[] times = mConfig.normalTimeoutMs();
        b.connectTimeout(times[0], TimeUnit.MILLISECONDS);
        b.readTimeout(times[1], TimeUnit.MILLISECONDS);
        b.writeTimeout(times[2], TimeUnit.MILLISECONDS);
        final OkHttpClient client = b.build();
        callAsynchronousWithResponseProgress(client, request, callback);
    }

    @Override
    public<T> T upload(TType<T> type, String url, Map<String, String> param,
            UploadFile[] files) {
        // Builds a multipart form body with no progress listener and uses the upload timeouts
        // instead of the normal ones.
        final Request request = createRequest(url, param, files);
        final OkHttpClient.Builder b = mHttpClientBuilder;
        final int[] times = mConfig.uploadTimeoutMs();
        b.connectTimeout(times[0], TimeUnit.MILLISECONDS);
        b.readTimeout(times[1], TimeUnit.MILLISECONDS);
        b.writeTimeout(times[2], TimeUnit.MILLISECONDS);
        final OkHttpClient client = b.build();
        final Response response = callSynchronize(client, request);
        return responseToJson(response, type);
    }

    @Override
    public String upload(String url, Map<String, String> param,
            UploadFile[] files) {
        // Same multipart request as the typed upload, but the reply is returned as text.
        final Request request = createRequest(url, param, files);
        final OkHttpClient.Builder b = mHttpClientBuilder;
        final int[] times = mConfig.uploadTimeoutMs();
        b.connectTimeout(times[0], TimeUnit.MILLISECONDS);
        b.readTimeout(times[1], TimeUnit.MILLISECONDS);
        b.writeTimeout(times[2], TimeUnit.MILLISECONDS);
        final OkHttpClient client = b.build();
        final Response response = callSynchronize(client, request);
        return responseToString(response);
    }

    @Override
    public <T> void upload(String url, Map<String, String> param,
            UploadFile[] files, final HttpCallback<T> httpCallback) {
        // Forwards upload progress of the request body to httpCallback.onProgress.
        final Request request = createRequestWithProgressListener(url,
                param, files,
                new ProgressListener() {
                    @Override
                    public void onProgress(long contentLength, long readBytes, boolean done) {
                        httpCallback.onProgress(contentLength, readBytes, done);
                    }
                });
        final OkHttpClient.Builder b = mHttpClientBuilder;
        final int[] times = mConfig.uploadTimeoutMs();
        b.connectTimeout(times[0], TimeUnit.MILLISECONDS);
        b.readTimeout(times[1], TimeUnit.MILLISECONDS);
        b.writeTimeout(times[2], TimeUnit.MILLISECONDS);
        final OkHttpClient client = b.build();
        // Uses callAsynchronous rather than the response-progress variant, so only upload progress
        // is reported, not progress of reading the reply.
        callAsynchronous(client, request, httpCallback);
    }

    @Override
    public String download(String url, String fileAbsolutePath, boolean overwrite) {
        final File file = new File(fileAbsolutePath);
        // When the file exists and overwrite is false, returns null without making any request.
        if (file.exists() && !overwrite) {
            return null;
        }
        // The cast picks the List overload; with null inputs this yields a plain GET with no query
        // parameters.
        final Request request = createRequest(HttpMethod.GET, url, (List<String>)null);
        final OkHttpClient.Builder b = mHttpClientBuilder;
        final int[] times = mConfig.downloadTimeoutMs();
        b.connectTimeout(times[0], TimeUnit.MILLISECONDS);
        b.readTimeout(times[1], TimeUnit.MILLISECONDS);
        b.writeTimeout(times[2], TimeUnit.MILLISECONDS);
        final OkHttpClient client = b.build();
        // Throws before any file is touched if the request fails or the status is outside 2xx.
        final Response response = callSynchronize(client, request);
        InputStream is = null;
        try{
            try{
                is = response.body().byteStream();
                copy(is, fileAbsolutePath, overwrite);
            } catch (Exception e){
                // A read or write error is rethrown carrying the response's HTTP status code.
                throw new HttpException(response.code(),
                        "http response failed: " + response, e);
            }
            return file.getAbsolutePath();
        } finally {
            // Closes the body stream whether copy finished or threw.
            Utils.CloseQuietly(is);
        }
    }

    @Override
    public void download(String url, final String fileAbsolutePath,
            final boolean overwrite, final HttpCallback<String> httpCallback) {
        final File file = new File(fileAbsolutePath);
        if (file.exists() && !overwrite) {
            // Reports code -1 through the callback and makes no request.
            httpCallback.onFailure(-1, "file alreay exists", null);
            return;
        }
        final Request request = createRequest(HttpMethod.GET, url, (List<String>)null);
        final OkHttpClient.Builder b = mHttpClientBuilder;
        final int[] times = mConfig.downloadTimeoutMs();
        b.connectTimeout(times[0], TimeUnit.MILLISECONDS);
        b.readTimeout(times[1], TimeUnit.MILLISECONDS);
        b.writeTimeout(times[2], TimeUnit.MILLISECONDS);
        final OkHttpClient client = b.build();
        // The listener is passed to ProgressHelper together with the client, and each progress
        // event is forwarded to httpCallback.onProgress.
        final Call call = ProgressHelper.addProgressResponseListener(client,
                new ProgressListener() {
                    @Override
                    public void onProgress(long contentLength, long readBytes, boolean done) {
                        httpCallback.onProgress(contentLength, readBytes, done);
                    }
                }
                ).newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -1 stands for a failure without an HTTP status, such as a connection error or a
                // cancelled call.
                httpCallback.onFailure(-1, "http request failed: " + call.request(), e);
            }

            @Override
            public void onResponse(Call call,
                    Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // For a status outside 2xx, the body is closed before the status code is
                    // reported.
                    response.body().close();
                    httpCallback.onFailure(response.code(),
                              "http response failed: " + response, null);
                    return;
                }
                InputStream inputStream = null;
                try {
                    try {
                        inputStream = response.body().byteStream();
                        copy(inputStream, fileAbsolutePath, overwrite);
                    } catch (Exception e) {
                        // toIOException lets a non-IO error, such as a security exception from
                        // opening the file, travel through the callback's IOException parameter.
                        httpCallback.onFailure(response.code(),
                                "http response failed: " + response, toIOException(e));
                        return;
                    }
                } finally {
                    Utils.CloseQuietly(inputStream);
                }
                // Runs only after the copy finished and the stream was closed; it passes the
                // absolute path of the written file.
                httpCallback.onSuccess(response.code(), file.getAbsolutePath());
            }
        });
    }

    @Override
    public InputStream getStream(String url, Map<String, String> param) {
        final Request request = createRequest(HttpMethod.GET, url, param);
        final OkHttpClient.Builder b = mHttpClientBuilder;
        final int[] times = mConfig.downloadTimeoutMs();
        b.connectTimeout(times[0], TimeUnit.MILLISECONDS);
        b.readTimeout(times[1], TimeUnit.MILLISECONDS);
        b.writeTimeout(times[2], TimeUnit.MILLISECONDS);
        final OkHttpClient client = b.build();
        final Response response = callSynchronize(client, request);
        try {
            // Returns the still-open body stream. The response is not closed here, so the caller
            // owns the stream and must close it to release the connection.
            return response.body().byteStream();
        } catch (Exception e) {
            throw new HttpException(response.code(),
                    "http response failed: " + response, e);
        }
    }

    @Override
    public void getStream(String url, Map<String, String> param,
            final StreamCallback streamCallback) {
        final Request request = createRequest(HttpMethod.GET, url, param);
        final OkHttpClient.Builder b = mHttpClientBuilder;
        final int[] times = mConfig.downloadTimeoutMs();
        b.connectTimeout(times[0], TimeUnit.MILLISECONDS);
        b.readTimeout(times[1], TimeUnit.MILLISECONDS);
        b.writeTimeout(times[2], TimeUnit.MILLISECONDS);
        final OkHttpClient client = b.build();
        final Call call = ProgressHelper.addProgressResponseListener(client,
                new ProgressListener() {
                    @Override
                    public void onProgress(long contentLength, long readBytes, boolean done) {
                        streamCallback.onProgress(contentLength, readBytes, done);
                    }
                }
                ).newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                streamCallback.onFailure(-1, "http request failed: " + call.request(), e);
            }
            @Override
            public void onResponse(Call call,
                    Response response) throws IOException {
                // Failure branch mirrors download: the body is closed and the status code is
                // passed to onFailure.
                if (!response.isSuccessful()) {
                    response.body().close();
                    streamCallback.onFailure(response.code(),
                            "http response failed: " + response, null);
                    return;
                }
                // The body stream is handed over still open; closing it is left to streamCallback.
                streamCallback.onSuccess(response.code(), response.body().byteStream());
            }
        });
    }

    // privates
    private synchronized void initHttpClientSingleton(Config config){
        // Checked again here because the constructor's check runs outside this method.
        if(sHttpClientSingleton != null){
            return;
        }
        // Starts from a default client and customises a builder derived from it.
        final OkHttpClient client = new OkHttpClient();
        final OkHttpClient.Builder b = client.newBuilder();
        final int[] times = config.normalTimeoutMs();
        b.connectTimeout(times[0], TimeUnit.MILLISECONDS);
        b.readTimeout(times[1], TimeUnit.MILLISECONDS);
        b.writeTimeout(times[2], TimeUnit.MILLISECONDS);
        // SSL settings change only when verification is disabled; otherwise OkHttp's defaults stay
        // in place.
        if(!config.enableSSLVerification()){
            setSslVerification(b, false);
        }
        // A body-level logging interceptor is added only when debug is on.
        if(config.isDebug() == true){
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            b.interceptors().add(logging);
        }
        final File iCacheDir = config.cacheDir();
        // The response cache is set only when the flag is on and a directory is given;
        // cacheMaxSize is the byte limit passed to OkHttp's Cache.
        if(config.enableCache() && (iCacheDir != null)){
            b.cache(new Cache(iCacheDir, config.cacheMaxSize()));
        }
        // Assigned only after every setting has been applied to the builder.
        sHttpClientSingleton = b.build();
    }

    private void setSslVerification(OkHttpClient.Builder b,
            boolean enableSslVerification){
        if(enableSslVerification){
            // A default client supplies the platform socket factory and hostname verifier,
            // replacing any trust-everything settings installed earlier on this builder.
            final OkHttpClient defaults = new OkHttpClient();
            try {
                // The platform trust manager is passed with the factory so OkHttp checks chains
                // against the system trust store.
                b.sslSocketFactory(defaults.sslSocketFactory(), platformTrustManager());
            } catch (CertificateException e) {
                throw new HttpException(-1, "enable ssl verification failed", e);
            }
            b.hostnameVerifier(defaults.hostnameVerifier());
        } else {
            SSLContext sslContext;
            try {
                // The TLS context is initialised with no key managers, the accept-everything trust
                // manager and the default random source.
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{sTrustAnythingManager}, null);
                b.sslSocketFactory(sslContext.getSocketFactory());
                b.hostnameVerifier(sHostnameNotVerifier);
            } catch (Exception e) {
                // Any failure from getInstance or init surfaces as an HttpException with code -1.
                throw new HttpException(-1, "disable ssl verification failed", e);
            }
        }
    }

    private static IOException toIOException(Exception e){
        // An IOException is returned as it is; any other exception is wrapped, so a JSON parse
        // error becomes an IOException whose cause is that error.
        return e instanceof IOException ? (IOException) e : new IOException(e);
    }

    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            // Initialising the default-algorithm factory with a null KeyStore loads the system
            // trust store.
            final TrustManagerFactory factory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The first X509TrustManager offered is returned; if there is none, or a
            // GeneralSecurityException occurs, a CertificateException is thrown.
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("no platform trust manager");
    }

    private boolean copy(InputStream is, String fileAbsolutePath, boolean overwrite) throws FileNotFoundException, IOException{
        // Returns false without writing when the file exists and overwrite is false, and true once
        // every byte has been copied.
        if (new File(fileAbsolutePath).exists() && !overwrite) {
            return false;
        }
        // The false append flag truncates an existing file rather than adding to it.
        FileOutputStream fos = new FileOutputStream(fileAbsolutePath, false);
        try {
            // Each read returns at most 255 bytes, so a 1000-byte body needs at least four reads
            // (255, 255, 255, 235) before read returns -1.
            byte[] buf = new byte[255];
            int count;
            while ((count = is.read(buf)) != -1) {
                fos.write(buf, 0, count);
            }

        } finally {
            // Only the output stream is closed here; the input stream stays with the caller.
            Utils.CloseQuietly(fos);
        }
        return true;
    }


    /**
     * @param queryStrings in "qp0,value0,qp1,value1,..." format
     */
    private HttpUrl concatUrlAndQueryStrings(HttpUrl url, List<String> queryStrings){
        // A null or empty list leaves the URL unchanged.
        if (queryStrings == null || queryStrings.size() == 0) {
            return url;
        }
        final HttpUrl.Builder b = url.newBuilder();
        // Integer division drops an unpaired last element: a list of five gives two pairs from
        // indices 0 to 3, and index 4 is ignored.
        final int inputCount = queryStrings.size()/2;
        for(int i = 0; i<inputCount; i++) {
            final String key = queryStrings.get(2*i);
            final String value = queryStrings.get(2*i + 1);
            // A pair with an empty name or a null value is skipped; addQueryParameter
            // percent-encodes both parts.
            if (!TextUtils.isEmpty(key) && (value != null)) {
                b.addQueryParameter(key, value);
            }
        }
        return b.build();
    }

    private Request createRequest(HttpMethod method, String urlString, byte[] content){

        if(method == null){
            throw new IllegalArgumentException("method cannot be null");
        }
        if(TextUtils.isEmpty(urlString)){
            throw new IllegalArgumentException("url cannot be null or empty");
        }
        // HttpUrl.parse returns null for strings it cannot parse, such as ones without an http or
        // https scheme.
        final HttpUrl url = HttpUrl.parse(urlString);
        if (url == null) {
            throw new IllegalArgumentException("url invalid: " + urlString);
        }

        final Request.Builder requestBuilder = new Request.Builder();

        final Config config = mConfig;
        // header replaces any earlier value under the same name; both values come from Config on
        // every request.
        requestBuilder.header("EnvParams", config.envParams());
        requestBuilder.header("User-Agent", config.userAgent());

        // Only POST is supported; any other method throws UnsupportedOperationException after the
        // URL checks pass.
        if (HttpMethod.POST.equals(method)){

            final RequestBody body = RequestBody.create(MediaType.parse("application/oct-stream"), content);
            return requestBuilder.url(url).post(body).build();

        } else {
            throw new UnsupportedOperationException();
        }
    }

    private Request createRequest(HttpMethod method, String urlString, String content){

        if(method == null){
            throw new IllegalArgumentException("method cannot be null");
        }
        if(TextUtils.isEmpty(urlString)){
            throw new IllegalArgumentException("url cannot be null or empty");
        }
        final HttpUrl url = HttpUrl.parse(urlString);
        if (url == null) {
            throw new IllegalArgumentException("url invalid: " + urlString);
        }

        final Request.Builder requestBuilder = new Request.Builder();

        final Config config = mConfig;
        requestBuilder.header("EnvParams", config.envParams());
        requestBuilder.header("User-Agent", config.userAgent());

        if (HttpMethod.POST.equals(method)){

            // The string becomes the body under the form-urlencoded media type; any other method
            // than POST throws.
            final RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), content);
            return requestBuilder.url(url).post(body).build();

        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Takes alternating names and values, as concatUrlAndQueryStrings and createFormBuilder read
     * them; download passes null for no parameters.
     */
    private Request createRequest(HttpMethod method, String urlString, List<String> inputs){

        if(method == null){
            throw new IllegalArgumentException("method cannot be null");
        }
        if(TextUtils.isEmpty(urlString)){
            throw new IllegalArgumentException("url cannot be null or empty");
        }
        final HttpUrl url = HttpUrl.parse(urlString);
        if (url == null) {
            throw new IllegalArgumentException("url invalid: " + urlString);
        }

        final Request.Builder requestBuilder = new Request.Builder();

        final Config config = mConfig;
        requestBuilder.header("EnvParams", config.envParams());
        requestBuilder.header("User-Agent", config.userAgent());

        if (HttpMethod.POST.equals(method)){

            // For POST the pairs fill a urlencoded form body; for GET they are appended to the URL
            // instead.
            return requestBuilder.url(url).post(createFormBuilder(inputs).build()).build();

        } else if(HttpMethod.GET.equals(method)){

            return requestBuilder.url(concatUrlAndQueryStrings(url, inputs)).get().build();

        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Map counterpart of the List overload: the entries go into a form body for POST and into the
     * query string for GET.
     */
    private Request createRequest(HttpMethod method, String urlString, Map<String, String> inputMap){

        if(method == null){
            throw new IllegalArgumentException("method cannot be null");
        }
        if(TextUtils.isEmpty(urlString)){
            throw new IllegalArgumentException("url cannot be null or empty");
        }
        final HttpUrl url = HttpUrl.parse(urlString);
        if (url == null) {
            throw new IllegalArgumentException("url invalid: " + urlString);
        }

        final Request.Builder requestBuilder = new Request.Builder();

        final Config config = mConfig;
        requestBuilder.header("EnvParams", config.envParams());
        requestBuilder.header("User-Agent", config.userAgent());

        if (HttpMethod.POST.equals(method)){

            return requestBuilder.url(url).post(createFormBuilder(inputMap).build()).build();

        } else if(HttpMethod.GET.equals(method)){

            return requestBuilder.url(concatUrlAndQueryStrings(url, inputMap)).get().build();

        } else {
            throw new UnsupportedOperationException();
        }
    }


    private Request createRequest(String urlString, Map<String, String> postBody,
            UploadFile[] files){
        // Same multipart request as below, without progress reporting.
        return createRequestWithProgressListener(urlString, postBody, files, null);
    }

    /**
     * Takes no method: the request is always a POST with a multipart/form-data body built from
     * text fields and files.
     */
    private Request createRequestWithProgressListener(String urlString,
            Map<String, String> postBody, UploadFile[] files,
            ProgressListener progressListener){

        if(TextUtils.isEmpty(urlString)){
            throw new IllegalArgumentException("url cannot be null or empty");
        }
        final HttpUrl url = HttpUrl.parse(urlString);
        if (url == null) {
            throw new IllegalArgumentException("url invalid: " + urlString);
        }

        // create multipart request body
        final MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        if(postBody != null && postBody.size() != 0){
            final Set<Entry<String, String>> entrySet = postBody.entrySet();
            for(Entry<String, String> entry: entrySet){
                final String dataName = entry.getKey();
                final String dataValue = entry.getValue();
                // A text field with an empty name or a null value is left out.
                if(!TextUtils.isEmpty(dataName) && (dataValue != null)){
                    bodyBuilder.addFormDataPart(dataName, dataValue);
                }
            }
        }
        // files must not be null. MultipartBody needs at least one part, so building fails when
        // neither fields nor files add one.
        for(UploadFile uploadFile: files){
            final RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), uploadFile.getFile());
            // The part name is the UploadFile's name, or the file's own name when that is null.
            // The file's own name is always sent as the filename: with a null name and file a.jpg,
            // both are "a.jpg".
            bodyBuilder.addFormDataPart(
                    uploadFile.getName() == null ? uploadFile.getFile().getName() : uploadFile.getName(),
                    uploadFile.getFile().getName(),
                    fileBody);
        }


        // create request
        final Request.Builder b = new Request.Builder();
        final Config config = mConfig;
        b.header("EnvParams", config.envParams());
        b.header("User-Agent", config.userAgent());
        if(progressListener == null){
            return b.url(url).post(bodyBuilder.build()).build();
        } else {
            // With a listener, the finished multipart body goes through ProgressHelper and the
            // body it returns is posted in its place.
            final RequestBody progressRequestBody =
                    ProgressHelper.addProgressRequestListener(bodyBuilder.build(),
                            progressListener);
            return b.url(url).post(progressRequestBody).build();
        }
    }

    private FormBody.Builder createFormBuilder(List<String> inputs){
        final FormBody.Builder builder = new FormBody.Builder();
        // A null or empty list yields an empty form builder, so POST then sends an empty form.
        if (inputs == null || inputs.size() == 0) {
            return builder;
        }
        // Same pairing rule as the List query builder: an odd last element is dropped, and so is a
        // pair with an empty name or a null value.
        final int inputCount = inputs.size()/2;
        for(int i = 0; i<inputCount; i++) {
            final String paramName = inputs.get(2*i);
            final String paramValue = inputs.get(2*i + 1);
            if (!TextUtils.isEmpty(paramName) && (paramValue != null)) {
                builder.add(paramName, paramValue);
            }
        }
        return builder;
    }

    private FormBody.Builder createFormBuilder(Map<String,String> inputMap){
        final FormBody.Builder builder = new FormBody.Builder();
        // A null or empty map yields an empty form; fields otherwise follow the map's iteration
        // order.
        if(inputMap == null || inputMap.size() == 0){
            return builder;
        }
        final Set<Entry<String, String>> entrySet = inputMap.entrySet();
        for(Entry<String, String> entry: entrySet){
            final String paramName = entry.getKey();
            final String paramValue = entry.getValue();
            if(!TextUtils.isEmpty(paramName) && (paramValue != null)){
                builder.add(paramName, paramValue);
            }
        }
        return builder;
    }

    private HttpUrl concatUrlAndQueryStrings(HttpUrl url, Map<String, String> queryStrings){
        // A null or empty map leaves the URL unchanged; parameters otherwise follow the map's
        // iteration order.
        if (queryStrings == null || queryStrings.size() == 0) {
            return url;
        }
        final HttpUrl.Builder builder = url.newBuilder();
        final Set<Entry<String, String>> entrySet = queryStrings.entrySet();
        for(Entry<String,String> entry: entrySet){
            final String key = entry.getKey();
            final String value = entry.getValue();
            if(!TextUtils.isEmpty(key) && (value != null)){
                builder.addQueryParameter(key, value);
            }
        }
        return builder.build();
    }

    private Response callSynchronize(OkHttpClient client, Request request){
        final Response response;
        try{
            // execute runs on the calling thread; any exception it throws is wrapped in an
            // HttpException without a status code.
            response = client.newCall(request).execute();
        } catch (Exception e) {
            throw new HttpException("http request failed: " + request, e);
        }
        if(!response.isSuccessful()){
            // The body of a response outside 2xx is closed before the HttpException carrying its
            // status is thrown.
            response.body().close();
            throw new HttpException(response.code(), "http response failed: " + response);
        }
        // Only 2xx responses are returned, with the body still open for the responseTo helpers or
        // the download and stream methods to consume.
        return response;
    }

    private <T> T responseToJson(Response response, Class<T> classType){
        try{
            return Utils.fromJson(response.body().string(), classType);
        } catch (Exception e) {
            throw new HttpException("http response failed: " + response, e);
        }
    }

    private <T> T responseToJson(Response response, TType<T> type){
        try{
            // body().string() reads the whole body, which also closes it; the text is then parsed
            // by Utils.fromJson into the type that TType gives.
            return Utils.fromJson(response.body().string(), type.getTType());
        } catch (Exception e) {
            throw new HttpException("http response failed: " + response, e);
        }
    }

    private String responseToString(Response response){
        try{
            // Reads the whole body as text and closes it; a read error becomes an HttpException.
            return response.body().string();
        } catch (Exception e) {
            throw new HttpException("http response failed: " + response, e);
        }
    }

    private <T> void callAsynchronous(OkHttpClient client, Request request, final HttpCallback<T> httpCallback){
        // Enqueues the call without a response progress listener; progress, if any, comes only
        // from the request body.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                httpCallback.onFailure(-1, "http request failed: " + call.request(), e);
            }
            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                if(response.isSuccessful()){
                    final T result;
                    try {
                        // Parsing uses the type reported by httpCallback.getTType(); a read or
                        // parse error goes to onFailure with the status code, and onSuccess is not
                        // called.
                        result = Utils.fromJson(response.body().string(), httpCallback.getTType());
                    } catch (Exception e) {
                        httpCallback.onFailure(response.code(), "http response failed: " + response, toIOException(e));
                        return;
                    }
                    httpCallback.onSuccess(response.code(), result);
                } else {
                    // For a status outside 2xx, the body is closed and onFailure gets the status
                    // with no exception.
                    response.body().close();
                    httpCallback.onFailure(response.code(), "http response failed: " + response, null);
                }
            }
        });
    }

    private <T> void callAsynchronousWithResponseProgress(OkHttpClient client,
            Request request, final HttpCallback<T> httpCallback) {
        // The listener is passed to ProgressHelper with the client, and every event is forwarded
        // to httpCallback.onProgress.
        final Call call = ProgressHelper.addProgressResponseListener(client,
                new ProgressListener() {
                    @Override
                    public void onProgress(long contentLength, long readBytes, boolean done) {
                        httpCallback.onProgress(contentLength, readBytes, done);
                    }
                }
                ).newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                httpCallback.onFailure(-1, "http request failed: " + call.request(), e);
            }

            @Override
            public void onResponse(Call call,
                    Response response) throws IOException {
                // For a status outside 2xx, the body is closed and onFailure gets the status code
                // with no exception.
                if (!response.isSuccessful()) {
                    response.body().close();
                    httpCallback.onFailure(response.code(),
                            "http response failed: " + response, null);
                    return;
                }
                final T result;
                try {
                    // Parsing follows callAsynchronous: a read or parse error is reported once
                    // through onFailure and onSuccess is skipped.
                    result = Utils.fromJson(response.body().string(), httpCallback.getTType());
                } catch (Exception e) {
                    httpCallback.onFailure(response.code(), "http response failed: " + response, toIOException(e));
                    return;
                }
                httpCallback.onSuccess(response.code(), result);
            }
        });
    }



}
