/*
 * Reply to bindTel: a status code and message, filled in only by deserialisation.
 */
package com.lorlalix.information.bean;

import java.io.Serializable;

/**
 * Reply of bindTel.
 */
public class BindTelBean implements Serializable {

    private static final long serialVersionUID = -7504811744718549127L;

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
