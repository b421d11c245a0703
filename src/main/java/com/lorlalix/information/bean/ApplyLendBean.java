/*
 * Reply to applayLend: a status code and message, read-only since there are no setters.
 */
package com.lorlalix.information.bean;

import java.io.Serializable;

/**
 * Reply of applayLend.
 */
public class ApplyLendBean implements Serializable {

    private static final long serialVersionUID = -2960597538027265392L;

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
