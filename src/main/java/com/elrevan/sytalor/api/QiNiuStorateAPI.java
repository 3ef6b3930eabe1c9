package com.elrevan.sytalor.api;

import com.obtaza.modellib.thrift.resource.UploadFileAccess;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

/**
 * Uploads a file to Qiniu storage with an upload grant (key and token) from
 * MeService.getQiNiuAccess. The setting qiniu.upload.host points the upload at another host (a
 * store on this machine).
 */
public class QiNiuStorateAPI {

    public static class QiNiuUploadException extends Exception {
        public QiNiuUploadException(String error) {
            super(error);
        }
    }

    /**
     * Blocks until the upload is done; returns the grant's access URL.
     */
    public static String uploadFile(UploadFileAccess access, String path) throws QiNiuUploadException {
        Configuration.Builder builder = new Configuration.Builder();
        String upHost = System.getProperty("qiniu.upload.host");
        if (upHost != null) {
            builder.zone(new FixedZone(new String[]{upHost}));
        }
        ResponseInfo info = new UploadManager(builder.build()).syncPut(path, access.key, access.uptoken, null);
        if (!info.isOK()) {
            throw new QiNiuUploadException(info.error);
        }
        return access.access_url;
    }
}
