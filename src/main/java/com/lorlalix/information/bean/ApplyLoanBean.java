/*
 * Reply to applyLoan: a status code and message, set only by deserialisation.
 */
package com.lorlalix.information.bean;

import java.io.Serializable;

/**
 * Reply of applyLoan.
 */
public class ApplyLoanBean implements Serializable {

    private static final long serialVersionUID = -4755051525050877522L;

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
