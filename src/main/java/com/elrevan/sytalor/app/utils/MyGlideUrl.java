package com.elrevan.sytalor.app.utils;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * An image URL whose cache key leaves out the query, so a picture whose link carries a changing
 * token is fetched once.
 */
public class MyGlideUrl extends GlideUrl {

    private final String mUrl;

    public MyGlideUrl(String url) {
        super(url);
        mUrl = url;
    }

    @Override
    public String getCacheKey() {
        int query = mUrl.indexOf('?');
        return query < 0 ? mUrl : mUrl.substring(0, query);
    }
}
