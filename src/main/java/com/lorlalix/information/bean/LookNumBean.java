package com.lorlalix.information.bean;

import java.io.Serializable;

/**
 * Reply of lookNum: the look points left.
 */
public class LookNumBean implements Serializable {

    private static final long serialVersionUID = -2529773515501232846L;

    private int code;
    /**
     * Null if the reply lacks data; getData().getCost() would then throw.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * A double, as MineFragment casts it to int for display.
         */
        private double cost;

        /**
         * Casting to int truncates: 2.9 shows as 2.
         */
        public double getCost() {
            return cost;
        }
    }
}
