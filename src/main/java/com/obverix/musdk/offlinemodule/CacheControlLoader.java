/*
 * Loads and caches, per module, a manifest that maps each file path in the module to its expected
 * MD5. Before the manifest _cache.json is parsed, it must sit under the cache directory and pass a
 * signature check against _cache.signature. A module whose signature check fails has its whole
 * folder deleted. Parsed maps stay in a static map for as long as the process runs, and callers
 * reach them through getCacheControl.
 */
package com.obverix.musdk.offlinemodule;

import com.obverix.musdk.base.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheControlLoader {

    private static final String TAG = "CacheControlLoader";
    private static HashMap<String, HashMap<String, String>> cacheControlMap;
    private static volatile CacheControlLoader instance;
    private String cacheDir;

    private CacheControlLoader(String dir) {
        cacheDir = dir;
        cacheControlMap = new HashMap<>();
    }

    /**
     * Double-checked singleton: the directory from the first call is kept, and the cacheDir passed
     * on later calls is ignored.
     */
    public static CacheControlLoader getSingleton(String cacheDir) {
        if (instance == null) {
            synchronized (CacheControlLoader.class) {
                if (instance == null) {
                    instance = new CacheControlLoader(cacheDir);
                }
            }
        }
        return instance;
    }

    private HashMap<String, String> loadCacheControlFromFile(String moduleId) {
        // Canonical paths are compared, so a moduleId that resolves outside the cache directory,
        // such as one containing "..", gets no manifest.
        if (!isInsideCacheDir(new File(cacheDir + "/" + moduleId))) {
            return null;
        }
        String filePath = cacheDir + "/" + moduleId + "/" + "_cache.json";
        String signPath = cacheDir + "/" + moduleId + "/" + "_cache.signature";
        File file = new File(filePath);
        File signFile = new File(signPath);
        if (!file.exists() || !signFile.exists()) {
            return null;
        }
        // A bad signature removes the module's cached files as well, so they are fetched again
        // later.
        if (!OfflineUtils.verifySignature(filePath, signPath)) {
            FileUtil.deleteFolder(cacheDir + "/" + moduleId);
            return null;
        }
        try {
            JSONObject object = jsonFileToObject(filePath);
            String pModuleId = object.getString("moduleId");
            String md5;
            JSONArray array = object.getJSONArray("files");
            int len = array.length();
            HashMap<String, String> stringHashMap = new HashMap<>(len);
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                md5 = jsonObject.getString("md5");
                String url = jsonObject.getString("url");
                // Keys join the moduleId with each entry's url. For example, moduleId "host/a/b"
                // plus url "/c.js" gives "host/a/b/c.js", which is the form ResourceFilter looks
                // up (the URL without scheme and query).
                stringHashMap.put(pModuleId + url, md5);
            }
            return stringHashMap;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Only non-null results are stored, so a module without a valid manifest is read from disk
     * again on every request; the method is synchronized so loads do not interleave.
     */
    public synchronized HashMap<String, String> getCacheControl(String moduleId) {
        HashMap<String, String> cache = cacheControlMap.get(moduleId);
        if (cache != null) {
            return cache;
        }
        cache = loadCacheControlFromFile(moduleId);
        if (cache != null) {
            cacheControlMap.remove(moduleId);
            cacheControlMap.put(moduleId, cache);
        }
        return cache;
    }

    private boolean isInsideCacheDir(File dir) {
        try {
            String base = new File(cacheDir).getCanonicalPath();
            String target = dir.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private static JSONObject jsonFileToObject(String filePath) throws JSONException {
        String jsonString = FileUtil.readFileToString(filePath);
        // An unreadable file becomes an empty object, and the later getString("moduleId") then
        // fails and is caught.
        if (jsonString == null) {
            return new JSONObject();
        }
        return new JSONObject(jsonString);
    }
}
