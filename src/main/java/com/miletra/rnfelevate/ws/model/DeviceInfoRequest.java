/*
 * Describes the device and its two notification switches as plain fields, each set through its
 * setter. No value is checked, formatted or derived here, so every string field, such as
 * appVersion, holds whatever text the caller supplies.
 */
package com.miletra.rnfelevate.ws.model;

/**
 * Model class of the device's information and notification settings
 */
public class DeviceInfoRequest {
    /**
     * Both boolean flags read false until a setter is called, so an object sent without setting
     * them reports both notification kinds as off.
     */
    private boolean defaultNotification;
    private boolean appNotification;
    private String deviceName;
    private String deviceId;
    private String appVersion;
    /**
     * Kept as text rather than a date type, so its format is up to the caller.
     */
    private String lastUpdated;
    private String deviceType;

    public boolean isDefaultNotification() {
        return defaultNotification;
    }

    public void setDefaultNotification(boolean defaultNotification) {
        this.defaultNotification = defaultNotification;
    }

    public boolean isAppNotification() {
        return appNotification;
    }

    public void setAppNotification(boolean appNotification) {
        this.appNotification = appNotification;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
