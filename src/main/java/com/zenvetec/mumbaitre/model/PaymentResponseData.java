/*
 * Holds one wallet or withdrawal entry as Gson reads it from JSON, as strings exposed through
 * getters.
 */
package com.zenvetec.mumbaitre.model;

/**
 * One wallet or withdrawal entry, filled by Gson from JSON.
 */
public class PaymentResponseData {

    /**
     * Names match JSON keys, and a key that is absent stays null, such as status in a wallet
     * entry.
     */
    private String remark, date, time, type, amount, status, mode;

    public String getRemark() {
        return remark;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getMode() {
        return mode;
    }
}
