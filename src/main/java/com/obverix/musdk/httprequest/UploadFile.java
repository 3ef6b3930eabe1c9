/*
 * Pairs a name with a file to upload. The File constructor rejects only null, while the path
 * constructor also rejects paths that do not exist or are not regular files; the name itself is
 * never checked.
 */
package com.obverix.musdk.httprequest;

import java.io.File;

public class UploadFile {

    private File mFile;

    private String mName;

    public UploadFile(String name, File file) {
        if (file == null) {
            throw new IllegalArgumentException("file cannot be null");
        }
        mName = name;
        mFile = file;
    }

    public UploadFile(String name, String filePath) {
        if (filePath == null) {
            throw new IllegalArgumentException("filePath cannot be null");
        }
        mName = name;
        File f = new File(filePath);
        if (!f.exists() || !f.isFile()) {
            throw new IllegalArgumentException("file not found: " + filePath);
        }
        mFile = f;
    }

    public String getName() {
        return mName;
    }

    public File getFile() {
        return mFile;
    }

}
