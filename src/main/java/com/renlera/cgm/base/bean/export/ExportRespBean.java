package com.renlera.cgm.base.bean.export;

/**
 * Where the PDF report can be downloaded.
 */
public class ExportRespBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
