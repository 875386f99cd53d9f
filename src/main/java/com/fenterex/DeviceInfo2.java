/*
 * Plain holder for two device strings, dev and dev_imei, each with a getter and setter and no
 * checks.
 */
package com.fenterex;

public final class DeviceInfo2 {
    private String dev;
    private String dev_imei;

    public String getDev() {
        return this.dev;
    }

    public String getDevImei() {
        return this.dev_imei;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public void setDevImei(String devImei) {
        this.dev_imei = devImei;
    }
}
