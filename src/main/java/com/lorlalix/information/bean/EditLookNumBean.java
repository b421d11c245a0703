package com.lorlalix.information.bean;

import java.io.Serializable;

/**
 * Reply of editLookNum; code 1501 means no look points left.
 */
public class EditLookNumBean implements Serializable {

    private static final long serialVersionUID = -1437281591914802511L;

    /**
     * An int, so a missing code reads as 0 and is never mistaken for 1501.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
