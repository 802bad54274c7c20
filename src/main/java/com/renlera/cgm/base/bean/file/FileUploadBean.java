package com.renlera.cgm.base.bean.file;

import com.renlera.cgm.base.bean.login.BioCooperativeReq;

import java.io.File;

/**
 * A file to upload, with its group ("images", "files") and source code ("demo:file",
 * "apk:crash", "apk:log"). drive, mime, source_key and md5 are optional and not set here.
 */
public class FileUploadBean extends BioCooperativeReq {

    private File file;
    private String group;
    private String source_code;
    private String drive;
    private String mime;
    private String source_key;
    private String md5;

    public FileUploadBean(String group, String source_code) {
        this.group = group;
        this.source_code = source_code;
    }

    public FileUploadBean(File file, String group, String source_code) {
        this(group, source_code);
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getGroup() {
        return group;
    }

    public String getSource_code() {
        return source_code;
    }

    public String getDrive() {
        return drive;
    }

    public String getMime() {
        return mime;
    }

    public String getSource_key() {
        return source_key;
    }

    public String getMd5() {
        return md5;
    }
}
