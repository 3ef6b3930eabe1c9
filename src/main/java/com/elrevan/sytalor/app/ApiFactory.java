package com.elrevan.sytalor.app;

/**
 * Makes the service interfaces of com.obtaza.modellib.service against the current base URL
 * (RetrofitFactory.setBaseUrl).
 */
public class ApiFactory {

    private static final ApiFactory sFactory = new ApiFactory();

    public static ApiFactory getFactory() {
        return sFactory;
    }

    public <T> T create(Class<T> service) {
        return RetrofitFactory.getRetrofit().create(service);
    }
}
