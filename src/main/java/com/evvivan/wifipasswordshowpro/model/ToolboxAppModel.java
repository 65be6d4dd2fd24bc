package com.evvivan.wifipasswordshowpro.model;

import com.google.gson.annotations.SerializedName;

public final class ToolboxAppModel {
    /**
     * With this constructor both fields stay null until Gson or the setters fill them.
     */
    public ToolboxAppModel() {
    }

    public ToolboxAppModel(String appName, String packageName) {
        this.appName = appName;
        this.packageName = packageName;
    }

    /**
     * Gson reads the JSON key "appname" into this field and "package" into packageName. Renaming
     * the fields leaves these keys unchanged.
     */
    @SerializedName("appname")
    public String appName;
    @SerializedName("package")
    public String packageName;

    public final String getAppName() {
        return this.appName;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
