package com.evvivan.wifipasswordshowpro.model;

/**
 * Holds table, column and cloud reference names plus two display strings; the private constructor
 * leaves INSTANCE as the only instance.
 */
public final class Config {
    public final static Config INSTANCE = new Config();

    private Config() {
    }

    /**
     * The fields are static, so a setter called through INSTANCE changes the value for every
     * caller in the process. These literals are only the starting values.
     */
    private static String DBNAME = "wifidb";
    private static String TABLENETWORK = "network";
    private static String CLOUDID = "cloudid";
    private static String DATE = "date";
    private static String ID = "_id";
    private static String SSID = "ssid";
    private static String PSK = "psk";
    private static String MGMT = "mgmt";
    private static String PRIORITY = "priority";
    private static String MAC = "mac";
    /**
     * These two hold text shown in place of a password, not table or column names.
     */
    public static String NONEEDPASSWORD = "No need password";
    private static String UNKNOWPASSWORD = "n/a";
    public static String CLOUDPRIVATEWIFIREF = "wifiprivate";
    private static String CLOUDWIFIREF = "wifi";

    public final String getCLOUDID() {
        return CLOUDID;
    }

    public final String getCLOUDPRIVATEWIFIREF() {
        return CLOUDPRIVATEWIFIREF;
    }

    public final String getCLOUDWIFIREF() {
        return CLOUDWIFIREF;
    }

    public final String getDATE() {
        return DATE;
    }

    public final String getDBNAME() {
        return DBNAME;
    }

    public final String getID() {
        return ID;
    }

    public final String getMAC() {
        return MAC;
    }

    public final String getMGMT() {
        return MGMT;
    }

    public final String getNONEEDPASSWORD() {
        return NONEEDPASSWORD;
    }

    public final String getPRIORITY() {
        return PRIORITY;
    }

    public final String getPSK() {
        return PSK;
    }

    public final String getSSID() {
        return SSID;
    }

    public final String getTABLENETWORK() {
        return TABLENETWORK;
    }

    public final String getUNKNOWPASSWORD() {
        return UNKNOWPASSWORD;
    }

    /**
     * The setters take any value, including null, without checks. Changing a name affects every
     * later call to its getter.
     */
    public final void setCLOUDID(String value) {
        CLOUDID = value;
    }

    public final void setCLOUDPRIVATEWIFIREF(String value) {
        CLOUDPRIVATEWIFIREF = value;
    }

    public final void setCLOUDWIFIREF(String value) {
        CLOUDWIFIREF = value;
    }

    public final void setDATE(String value) {
        DATE = value;
    }

    public final void setDBNAME(String value) {
        DBNAME = value;
    }

    public final void setID(String value) {
        ID = value;
    }

    public final void setMAC(String value) {
        MAC = value;
    }

    public final void setMGMT(String value) {
        MGMT = value;
    }

    public final void setNONEEDPASSWORD(String value) {
        NONEEDPASSWORD = value;
    }

    public final void setPRIORITY(String value) {
        PRIORITY = value;
    }

    public final void setPSK(String value) {
        PSK = value;
    }

    public final void setSSID(String value) {
        SSID = value;
    }

    public final void setTABLENETWORK(String value) {
        TABLENETWORK = value;
    }

    public final void setUNKNOWPASSWORD(String value) {
        UNKNOWPASSWORD = value;
    }
}
