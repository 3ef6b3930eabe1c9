/*
 * Tests that OfflineModuleManager serves a cached module only when its file list is signed by the
 * key the manager holds. module() writes a one-page module under the manager's cache directory. It
 * contains the page, a _cache.json listing the page with its MD5, and a Base64 SHA1withRSA
 * signature over the MD5 hex text of that list. The test swaps the manager's public key for its
 * own so it can sign a valid module. It then signs a second module with an unrelated key and
 * expects it to be rejected and deleted.
 */
package com.obverix.musdk.offlinemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.webkit.WebResourceResponse;

import com.obverix.musdk.base.utils.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OfflineModuleManagerTest {

    /** Lays out a module of one page under the cache dir, its list signed with the key. */
    private static File module(String moduleId, String page, KeyPair key) throws Exception {
        // The module directory is named by the host and path of the URLs the test later loads,
        // without the scheme.
        File dir = new File(OfflineModuleManager.getSingleton().getCacheDir(), moduleId);
        Files.createDirectories(dir.toPath());
        Files.write(new File(dir, "index.html").toPath(), page.getBytes(StandardCharsets.UTF_8));
        File list = new File(dir, "_cache.json");
        Files.write(list.toPath(), ("{\"moduleId\":\"" + moduleId + "\",\"files\":[{\"url\":\"/index.html\",\"md5\":\""
                + Md5Util.getFileMd5(new File(dir, "index.html").getPath()) + "\"}]}").getBytes(StandardCharsets.UTF_8));
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key.getPrivate());
        // Signs the hex MD5 text of the list file, not the file bytes, so the list must not change
        // after this line.
        signature.update(Md5Util.getFileMd5(list.getPath()).getBytes());
        Files.write(new File(dir, "_cache.signature").toPath(), Base64.encode(signature.sign(), Base64.DEFAULT));
        return dir;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        // Closes the stream it was given, so each stream can be read this way only once.
        in.close();
        return out.toString("UTF-8");
    }

    @Test
    public void signedModuleIsServedFromTheCacheAndAForgedOneIsDropped() throws Exception {
        OfflineModuleManager manager = OfflineModuleManager.getSingleton();
        // The key is replaced after init, so it overwrites whatever key init may have set.
        manager.init(RuntimeEnvironment.getApplication());
        // the publisher's key pair is not at hand: the test signs with its own and installs its public half
        KeyPair key = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // The public key in its standard X.509 encoding, Base64 without line breaks, written
        // straight into the private field.
        ReflectionHelpers.setField(manager, "publicKey", Base64.encodeToString(key.getPublic().getEncoded(), Base64.NO_WRAP));

        module("m.h5portal.example/modules/shop", "<h1>shop</h1>", key);
        // The query string is not part of the cached path, yet the page is still found.
        WebResourceResponse response = manager.loadResource("https://m.h5portal.example/modules/shop/index.html?from=home");
        assertEquals("text/html", response.getMimeType());
        assertEquals("<h1>shop</h1>", read(response.getData()));

        File forged = module("m.h5portal.example/modules/bank", "<h1>bank</h1>", KeyPairGenerator.getInstance("RSA").generateKeyPair());
        // The signature was made with a different key, so nothing is returned and the module
        // directory is removed.
        assertNull(manager.loadOfflineCacheInputStream("https://m.h5portal.example/modules/bank/index.html"));
        assertFalse(forged.exists());

        // a file that is not there never passes the MD5 check
        assertFalse(OfflineUtils.verifyFileMD5(new File(forged, "index.html").getPath(), ""));
        assertTrue(OfflineUtils.verifyFileMD5(new File(manager.getCacheDir(), "m.h5portal.example/modules/shop/index.html").getPath(), ""));
    }
}
