package com.lorlalix.information.bean;

import java.io.Serializable;

/**
 * Reply of userInfo: avatar, nickname and look points.
 */
public class UserInfoBean implements Serializable {

    private static final long serialVersionUID = 2941960749901744878L;

    private int code;
    /**
     * Null when the reply has no data object.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String headPhoto;
        private String nickName;
        /**
         * An int, as MineFragment keeps it in an int and adds to it.
         */
        private int cost;

        public String getHeadPhoto() {
            return headPhoto;
        }

        public String getNickName() {
            return nickName;
        }

        /**
         * Unlike LookNumBean's double, a fractional value such as 2.5 makes Gson throw instead of
         * truncating.
         */
        public int getCost() {
            return cost;
        }
    }
}
