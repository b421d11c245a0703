package com.lorlalix.information.bean;

import java.io.Serializable;

/**
 * Reply of uploadImage: the stored file's path sits beside code, not in data.
 */
public class UploadPicBean implements Serializable {

    private static final long serialVersionUID = -3101175834011577556L;

    /**
     * A string: UploadPicPresenter compares it with "200".
     */
    private String code;
    private String msg;
    private String filePath;

    /**
     * A String, so compare with equals rather than ==: the "200" Gson builds is a new instance.
     */
    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getFilePath() {
        return filePath;
    }
}
