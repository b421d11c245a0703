/*
 * Holds the reply to login: a status code, a message and a DataBean whose id identifies the
 * member. data is null when the reply carries none, so it should be checked before getId is
 * called.
 */
package com.lorlalix.information.bean;

import java.io.Serializable;

/**
 * Reply of login: data holds the member id.
 */
public class LoginBean implements Serializable {

    private static final long serialVersionUID = 4109651130505445538L;

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * A string, as the memberId fields elsewhere are.
         */
        private String id;

        public String getId() {
            return id;
        }
    }
}
