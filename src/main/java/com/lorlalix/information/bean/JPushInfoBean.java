package com.lorlalix.information.bean;

import java.io.Serializable;

/**
 * Reply of setJPush; only the code is read.
 */
public class JPushInfoBean implements Serializable {

    private static final long serialVersionUID = 2192638678080174468L;

    /**
     * Any msg or data in the reply is ignored by Gson.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
