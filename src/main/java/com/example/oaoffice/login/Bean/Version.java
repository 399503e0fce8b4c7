package com.example.oaoffice.login.Bean;

/**
 * The newest app version offered by Public/GetVersion.
 */
public class Version {
    private String AndroidVersion;
    private String AndroidAddress;

    public String getAndroidVersion() {
        return AndroidVersion;
    }

    public String getAndroidAddress() {
        return AndroidAddress;
    }
}
