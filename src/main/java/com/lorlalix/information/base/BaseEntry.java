package com.lorlalix.information.base;

import com.google.gson.JsonElement;

/**
 * The server's whole reply: code, msg, data and, for an upload, the stored file's path. data is
 * kept as it came (an object for some calls, a list for others), so that BaseObserver's
 * re-serialisation hands each bean exactly what the server sent; T only types the call.
 */
public class BaseEntry<T> {
    /**
     * An int here, while UploadPicBean reads the upload reply's code as a String.
     */
    private int code;
    private String msg;
    private JsonElement data;
    private String filePath;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }

    public String getFilePath() {
        return filePath;
    }
}
