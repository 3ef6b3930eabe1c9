/*
 * Holds two parallel sets of string constants, Test and Release, each declaring the same five
 * names: two app IDs, an access key and two AES keys. Because they are compile-time constants,
 * callers read them as AppId.Release.aesKey without creating any instance.
 */
package com.elrevan.appid;

public class AppId {

    public class Test {
        public static final String AppId = "YOUR_APP_ID";
        public static final String AppId2 = "YOUR_APP_ID_2";
        public static final String accesskey = "YOUR_TEST_ACCESS_KEY";
        public static final String aesKey = "YOUR_TEST_AES_KEY";
        public static final String aesKey2 = "YOUR_TEST_AES_KEY_2";
    }

    public class Release {
        public static final String AppId = "YOUR_APP_ID";
        public static final String AppId2 = "YOUR_APP_ID_2";
        public static final String accesskey = "YOUR_RELEASE_ACCESS_KEY";
        public static final String aesKey = "YOUR_RELEASE_AES_KEY";
        public static final String aesKey2 = "YOUR_RELEASE_AES_KEY_2";
    }

}
