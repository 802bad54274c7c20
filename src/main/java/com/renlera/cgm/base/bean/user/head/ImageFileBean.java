package com.renlera.cgm.base.bean.user.head;

/**
 * A picture folder: its name, the path of its newest picture, its own path and its picture count.
 */
public class ImageFileBean {

    private String fileName;
    private String path;
    private String fullPath;
    private String size;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
