package com.renlera.cgm.base.bean.file;

/**
 * An uploaded file: its id, full url and path on the server.
 */
public class FileUploadResponseBean {

    private String id;
    private String url;
    private String path;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}
