package com.elrevan.sytalor.app;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obtaza.modellib.thrift.base.BaseResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;
import rx.functions.Func1;

/**
 * Builds the Retrofit that the services of com.obtaza.modellib.service run on. The base URL is the
 * last one given to setBaseUrl; the system property sytalor.url.root, when set, replaces its
 * scheme, host and port (the path stays), so every host reaches the server it names.
 * Replies come as JSON text. A reply the server refuses with an HTTP error status arrives as an
 * ApiException made from its resp.
 */
public class RetrofitFactory {

    public static final String URL_ROOT_PROPERTY = "sytalor.url.root";

    private static String sBaseUrl = "https://appserver.example/app-service/2.0.5/";
    private static Retrofit sRetrofit;
    private static OkHttpClient sClient;

    public static synchronized void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    static synchronized Retrofit getRetrofit() {
        String baseUrl = resolve(sBaseUrl);
        if (sRetrofit == null || !sRetrofit.baseUrl().toString().equals(baseUrl)) {
            if (sClient == null) {
                sClient = new OkHttpClient();
            }
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(sClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(new ApiCallAdapterFactory())
                    .build();
        }
        return sRetrofit;
    }

    static String resolve(String baseUrl) {
        String root = System.getProperty(URL_ROOT_PROPERTY);
        if (root == null || root.isEmpty()) {
            return baseUrl;
        }
        return root.replaceAll("/+$", "") + HttpUrl.get(baseUrl).encodedPath();
    }

    /**
     * The reply of an HTTP error as an ApiException: the number of its resp_code (the HTTP status
     * if the code has none) and "resp_desc(resp_code)". Other failures pass as they are.
     */
    static Throwable toApiException(Throwable error) {
        if (!(error instanceof HttpException)) {
            return error;
        }
        HttpException httpError = (HttpException) error;
        try {
            String body = httpError.response().errorBody().string();
            JsonObject reply = new Gson().fromJson(body, JsonObject.class);
            BaseResponse resp = new Gson().fromJson(reply.get("resp"), BaseResponse.class);
            if (resp == null || resp.resp_code == null) {
                return error;
            }
            String digits = resp.resp_code.replaceAll("\\D", "");
            int code = digits.isEmpty() ? httpError.code() : Integer.parseInt(digits);
            return new ApiException(code, resp.resp_desc + "(" + resp.resp_code + ")");
        } catch (IOException | RuntimeException e) {
            return error;
        }
    }

    /**
     * RxJava's call adapter with refused replies turned into ApiException.
     */
    private static class ApiCallAdapterFactory extends CallAdapter.Factory {
        private final RxJavaCallAdapterFactory mRxFactory = RxJavaCallAdapterFactory.create();

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            @SuppressWarnings("unchecked")
            final CallAdapter<Object, Object> adapter = (CallAdapter<Object, Object>) mRxFactory.get(returnType, annotations, retrofit);
            if (adapter == null) {
                return null;
            }
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return adapter.responseType();
                }

                @Override
                public Object adapt(Call<Object> call) {
                    @SuppressWarnings("unchecked")
                    Observable<Object> observable = (Observable<Object>) adapter.adapt(call);
                    return observable.onErrorResumeNext(new Func1<Throwable, Observable<Object>>() {
                        @Override
                        public Observable<Object> call(Throwable throwable) {
                            return Observable.error(toApiException(throwable));
                        }
                    });
                }
            };
        }
    }
}
