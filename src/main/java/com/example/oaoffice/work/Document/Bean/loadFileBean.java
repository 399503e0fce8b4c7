/*
 * Maps an upload reply: a code, a message and a Data carrying the name the file was stored under.
 * The Email package's loadFileBean extends it without changes, so both uploads share this shape.
 */
package com.example.oaoffice.work.Document.Bean;

/**
 * The stored name of an uploaded attachment.
 */
public class loadFileBean {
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
        private String fileName;

        public String getFileName() {
            return fileName;
        }
    }
}
