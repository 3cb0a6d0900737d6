/*
 * Stand-in for xUtils 3's RequestParams (a library no registry serves). Called members only.
 */
package org.xutils.http;

import org.xutils.common.util.KeyValue;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final String uri;
    private final List<KeyValue> bodyParams = new ArrayList<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private boolean multipart;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Adds a text parameter of the body.
     */
    public void addBodyParameter(String name, String value) {
        bodyParams.add(new KeyValue(name, value));
    }

    /**
     * Adds a file to the body, which makes it a multipart form.
     */
    public void addBodyParameter(String name, File file) {
        files.put(name, file);
    }

    /**
     * The text parameters of the body, in the order they were added.
     */
    public List<KeyValue> getBodyParams() {
        return bodyParams;
    }

    /**
     * Sends the body as a multipart form even without files.
     */
    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public boolean isMultipart() {
        return multipart;
    }

    public Map<String, File> getFiles() {
        return files;
    }
}
