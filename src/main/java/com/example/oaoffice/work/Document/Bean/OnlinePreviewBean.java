/*
 * Maps a reply with a code, a message and a Data holding two address strings, strUrl and url. Both
 * are returned exactly as parsed, with no checks or rewriting.
 */
package com.example.oaoffice.work.Document.Bean;

/**
 * The address of a server page that previews a stored file.
 */
public class OnlinePreviewBean {
    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String strUrl;
        private String url;

        public String getStrUrl() {
            return strUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
