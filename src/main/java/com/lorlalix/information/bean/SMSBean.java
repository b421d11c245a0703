/*
 * Reply to getSMS: a status code and message, with no setters.
 */
package com.lorlalix.information.bean;

import java.io.Serializable;

/**
 * Reply of getSMS.
 */
public class SMSBean implements Serializable {

    private static final long serialVersionUID = 1310388468278032136L;

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
