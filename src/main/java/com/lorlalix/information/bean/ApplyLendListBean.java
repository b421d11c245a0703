/*
 * Holds a response made of a numeric code and a list of lender entries. Each entry carries amount,
 * rate, cycle and contact fields, plus flags for the documents an application needs. Compared with
 * ApplyLendDetailsBean, it has no message field and its entries have no minimum amount; the other
 * entry fields match by name and type. Both classes are plain getter/setter holders with no
 * checks, and are Serializable for Java serialization.
 */
package com.lorlalix.information.bean;

import java.io.Serializable;
import java.util.List;

public class ApplyLendListBean implements Serializable {

    /**
     * Keeps the outer class's stream identity fixed. The nested DataBean declares none, so adding,
     * removing or retyping its fields changes its computed id and breaks reading earlier
     * serialized copies.
     */
    private static final long serialVersionUID = 5125938738132403004L;

    /**
     * code stays 0 and data stays null when never set, so callers must treat a missing list apart
     * from an empty one.
     */
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list object itself, so later edits to that list appear through getData().
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable too, so the outer bean serializes with a non-empty data list.
     */
    public static class DataBean implements Serializable {

        /**
         * Fields are declared alphabetically, unlike the accessors below. Java serialization
         * matches fields by name, so this order does not matter there.
         */
        private boolean carded;
        private boolean certificates;
        /**
         * cityId, lendType, maxLend and rates are doubles, so whole numbers come back with a
         * fractional part: 5 prints as 5.0 when concatenated into a string.
         */
        private double cityId;
        private boolean credit;
        /**
         * cycle and ratestype are free strings; this class places no limit on their values.
         */
        private String cycle;
        private boolean drivingPermit;
        private boolean familyRegister;
        private String id;
        private double lendType;
        private String lenderId;
        private boolean marriage;
        private double maxLend;
        private String name;
        private boolean other;
        private String phoneNum;
        private boolean property;
        private double rates;
        private String ratestype;
        private boolean record;
        private boolean spareHouse;
        private boolean workProof;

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
         * Like each flag here, other reads false unless it has been set.
         */
        public boolean isOther() {
            return other;
        }

        public void setOther(boolean other) {
            this.other = other;
        }
    }
}
