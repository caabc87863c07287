// Stand-in for the okhttputils library's form POST builder: a form body, or a multipart body when a file is added.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder {
    private String url;
    private Map<String, String> params;
    private String fileKey;
    private String fileName;
    private File file;

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /**
     * Each call replaces the file kept before it, so at most one file is sent; the library keeps a
     * list and sends every added file.
     */
    public PostFormBuilder addFile(String name, String filename, File file) {
        this.fileKey = name;
        this.fileName = filename;
        this.file = file;
        return this;
    }

    public RequestCall build() {
        RequestBody body;
        if (file == null) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    multipart.addFormDataPart(e.getKey(), e.getValue());
                }
            }
            // The part is always typed application/octet-stream here; the library guesses the type
            // from the file name.
            multipart.addFormDataPart(fileKey, fileName,
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
            body = multipart.build();
        }
        return new RequestCall(new Request.Builder().url(url).post(body).build());
    }
}
