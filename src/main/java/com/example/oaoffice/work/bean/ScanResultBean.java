package com.example.oaoffice.work.bean;

/**
 * A scanned Wi-Fi network and whether it is ticked as a company network.
 */
public class ScanResultBean {
    private String SSID;
    private String BSSID;
    private boolean state;

    public ScanResultBean(String SSID, String BSSID, boolean state) {
        this.SSID = SSID;
        this.BSSID = BSSID;
        this.state = state;
    }

    public String getSSID() {
        return SSID;
    }

    public String getBSSID() {
        return BSSID;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
