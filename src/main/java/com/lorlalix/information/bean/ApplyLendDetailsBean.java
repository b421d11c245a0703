/*
 * Holds a response made of a numeric code, a message and a list of lender entries. Each entry has
 * amount limits, a rate, a cycle, contact fields and a set of flags for the documents an
 * application needs. Both classes are plain getter/setter holders with no validation or derived
 * values. Both are Serializable, so an instance can be written whole through Java serialization.
 */
package com.lorlalix.information.bean;

import java.io.Serializable;
import java.util.List;

public class ApplyLendDetailsBean implements Serializable {

    /**
     * Fixes the outer class's stream identity across recompiles. DataBean declares none, so its
     * identity is computed from its structure and changes when its fields or methods change, which
     * makes earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = -7350022655156800096L;

    /**
     * Fields that are never set keep Java defaults: code is 0 and msg and data are null. Callers
     * reading getData() must handle null as well as an empty list.
     */
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list object itself, so later changes to that list show through
     * getData().
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable like the outer bean, so an instance with a non-empty data list serializes.
     */
    public static class DataBean implements Serializable {

        /**
         * Ids and type codes are doubles here, so a value such as 3 reads back as 3.0. It needs a
         * cast before use as an int, or in string building.
         */
        private double cityId;
        private String cycle;
        private String id;
        private double lendType;
        private String lenderId;
        /**
         * maxLend and minLend are independent fields; nothing in this class keeps minLend at or
         * below maxLend.
         */
        private double maxLend;
        private double minLend;
        private String name;
        private String phoneNum;
        /**
         * rates is a plain number and ratestype a separate string; nothing in this class combines
         * them.
         */
        private double rates;
        private String ratestype;
        /**
         * 以下为申请所需材料
         */
        private boolean credit;
        private boolean carded;
        private boolean familyRegister;
        private boolean workProof;
        private boolean record;
        private boolean certificates;
        private boolean drivingPermit;
        private boolean property;
        private boolean spareHouse;
        private boolean marriage;
        private boolean other;

        /**
         * Accessors follow JavaBean naming, with is-prefixed getters for the booleans, and each
         * field has one getter and one setter.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLenderId() {
            return lenderId;
        }

        public void setLenderId(String lenderId) {
            this.lenderId = lenderId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getCityId() {
            return cityId;
        }

        public void setCityId(double cityId) {
            this.cityId = cityId;
        }

        public double getMinLend() {
            return minLend;
        }

        public void setMinLend(double minLend) {
            this.minLend = minLend;
        }

        public double getMaxLend() {
            return maxLend;
        }

        public void setMaxLend(double maxLend) {
            this.maxLend = maxLend;
        }

        public String getCycle() {
            return cycle;
        }

        public void setCycle(String cycle) {
            this.cycle = cycle;
        }

        public double getRates() {
            return rates;
        }

        public void setRates(double rates) {
            this.rates = rates;
        }

        public String getRatestype() {
            return ratestype;
        }

        public void setRatestype(String ratestype) {
            this.ratestype = ratestype;
        }

        public double getLendType() {
            return lendType;
        }

        public void setLendType(double lendType) {
            this.lendType = lendType;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public boolean isCredit() {
            return credit;
        }

        public void setCredit(boolean credit) {
            this.credit = credit;
        }

        public boolean isRecord() {
            return record;
        }

        public void setRecord(boolean record) {
            this.record = record;
        }

        public boolean isCarded() {
            return carded;
        }

        public void setCarded(boolean carded) {
            this.carded = carded;
        }

        public boolean isFamilyRegister() {
            return familyRegister;
        }

        public void setFamilyRegister(boolean familyRegister) {
            this.familyRegister = familyRegister;
        }

        public boolean isCertificates() {
            return certificates;
        }

        public void setCertificates(boolean certificates) {
            this.certificates = certificates;
        }

        public boolean isDrivingPermit() {
            return drivingPermit;
        }

        public void setDrivingPermit(boolean drivingPermit) {
            this.drivingPermit = drivingPermit;
        }

        public boolean isWorkProof() {
            return workProof;
        }

        public void setWorkProof(boolean workProof) {
            this.workProof = workProof;
        }

        public boolean isProperty() {
            return property;
        }

        public void setProperty(boolean property) {
            this.property = property;
        }

        public boolean isSpareHouse() {
            return spareHouse;
        }

        public void setSpareHouse(boolean spareHouse) {
            this.spareHouse = spareHouse;
        }

        public boolean isMarriage() {
            return marriage;
        }

        public void setMarriage(boolean marriage) {
            this.marriage = marriage;
        }

        /**
         * other only marks that some further material is needed; which one is not held in this
         * bean.
         */
        public boolean isOther() {
            return other;
        }

        public void setOther(boolean other) {
            this.other = other;
        }
    }
}
