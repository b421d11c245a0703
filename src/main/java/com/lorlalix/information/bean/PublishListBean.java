package com.lorlalix.information.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of publishList: the latest submissions for the publish feed.
 */
public class PublishListBean implements Serializable {

    private static final long serialVersionUID = -1547268079205525394L;

    private int code;
    private String msg;
    /**
     * Null when the reply has no data key; an empty feed can also arrive as an empty list.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String nickName;
        /**
         * 1 house, 2 car, 3 credit; an int for the adapter's switch.
         */
        private int type;

        public String getNickName() {
            return nickName;
        }

        public int getType() {
            return type;
        }
    }
}
