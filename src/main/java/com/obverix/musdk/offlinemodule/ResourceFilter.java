/*
 * Answers a resource URL from the offline cache when the module's manifest lists it. A cached file
 * is used only if it exists and matches the manifest MD5. Otherwise the resource is fetched from
 * the network and saved to disk as it is read, for later requests. A null result means the URL is
 * not in a manifest or could not be loaded, and filterResource wraps a found stream as a WebView
 * response.
 */
package com.obverix.musdk.offlinemodule;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.obverix.musdk.httprequest.HttpRequestFactory;
import com.obverix.musdk.logger.MuLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

public class ResourceFilter {

    private static final String TAG = "ResourceFilter";

    private CacheControlLoader cacheControlLoader;

    private String cacheDir;

    public ResourceFilter(String dir) {
        cacheDir = dir;
        cacheControlLoader = CacheControlLoader.getSingleton(cacheDir);
    }

    public WebResourceResponse filterResource(String url) {
        InputStream inputStream = loadResourceInputStream(url);
        if (inputStream != null) {
            String cachedFileExtension = MimeTypeMap.getFileExtensionFromUrl(url);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(cachedFileExtension);
            // The MIME type comes from the URL's extension, so an unknown extension gives a null
            // type; the encoding is always UTF-8.
            return new WebResourceResponse(mimeType, "UTF-8",
                    inputStream);
        }
        return null;
    }

    public InputStream loadResourceInputStream(String url) {
        if (url.endsWith("/")) {
            url = url + "index.html";
        }
        String moduleId = OfflineUtils.getModuleId(url);
        String shortUrl = OfflineUtils.truncateSchemaAndQueryString(url);
        HashMap<String, String> cacheMap = cacheControlLoader.getCacheControl(moduleId);
        if (cacheMap == null) {
            return null;
        }
        String md5 = cacheMap.get(shortUrl);
        if (md5 == null || "".equals(md5)) {
            return null;
        }
        // The cached file sits under the same relative path as the manifest key, for example
        // <cacheDir>/host/a/b/c.js, next to that module's _cache.json.
        String filePath = cacheDir + "/" + shortUrl;
        if (isNativeResourceAvailable(filePath, md5)) {
            try {
                File file = new File(filePath);
                return new FileInputStream(file);
            } catch (Exception e) {
                MuLog.error(TAG, "load native file " + filePath + " failed!");
                return null;
            }
        } else {
            // A missing or mismatched file goes to the network, and the response is written to
            // filePath while the WebView reads it.
            InputStream inputStream = getNetInputStream(url);
            if (inputStream != null) {
                return new FileCacheInputStream(inputStream, filePath);
            }
            return null;
        }
    }

    public InputStream getNetInputStream(String url) {
        // Any failure while opening the request gives null instead of an exception.
        InputStream inputStream;
        try {
            inputStream = HttpRequestFactory.create().getStream(url, null);
        } catch (Exception e) {
            inputStream = null;
        }
        return inputStream;
    }

    private boolean isNativeResourceAvailable(String filePath, String md5) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        if (OfflineUtils.verifyFileMD5(filePath, md5)) {
            return true;
        } else {
            // A mismatched file is deleted so that the next network load writes a fresh copy.
            file.delete();
            return false;
        }
    }
}
