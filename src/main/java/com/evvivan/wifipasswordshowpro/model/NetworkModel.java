package com.evvivan.wifipasswordshowpro.model;

import com.google.firebase.database.Exclude;

public final class NetworkModel {
    /**
     * The strings start empty rather than null, so getters return "" until they are set.
     */
    private String cloudid = "";
    private String ssid = "";
    private String psk = "";
    @Exclude
    private String capability = "";
    @Exclude
    private int level;
    @Exclude
    private int percentage;
    @Exclude
    private boolean checked;

    @Exclude
    public final String getCapability() {
        return capability;
    }

    @Exclude
    public final boolean getChecked() {
        return checked;
    }

    @Exclude
    public final String getCloudid() {
        return cloudid;
    }

    @Exclude
    public final int getLevel() {
        return level;
    }

    @Exclude
    public final int getPercentage() {
        return percentage;
    }

    public final String getPsk() {
        return psk;
    }

    public final String getSsid() {
        return ssid;
    }

    @Exclude
    public final void setCapability(String capability) {
        this.capability = capability;
    }

    @Exclude
    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Exclude
    public final void setCloudid(String cloudid) {
        this.cloudid = cloudid;
    }

    @Exclude
    public final void setLevel(int level) {
        this.level = level;
    }

    @Exclude
    public final void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public final void setPsk(String psk) {
        this.psk = psk;
    }

    public final void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
