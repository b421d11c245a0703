/*
 * Reply to applyAD: a status code and a message, with a setter that lets a caller replace the
 * message.
 */
package com.lorlalix.information.bean;

import java.io.Serializable;

/**
 * Reply of applyAD.
 */
public class ApplyADBean implements Serializable {

    private static final long serialVersionUID = -262417382750477826L;

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
