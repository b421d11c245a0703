/*
 * Reply to publishAD: a status code and message. PublishADPresenter builds it with Gson from the
 * result string.
 */
package com.lorlalix.information.bean;

import java.io.Serializable;

/**
 * Reply of publishAD.
 */
public class PublishADBean implements Serializable {

    private static final long serialVersionUID = 248806042928006766L;

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
