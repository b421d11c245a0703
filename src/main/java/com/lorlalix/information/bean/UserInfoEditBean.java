/*
 * Reply to userInfoEdit: a status code and message, set only by deserialisation.
 */
package com.lorlalix.information.bean;

import java.io.Serializable;

/**
 * Reply of userInfoEdit.
 */
public class UserInfoEditBean implements Serializable {

    private static final long serialVersionUID = 1117967004909616184L;

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
