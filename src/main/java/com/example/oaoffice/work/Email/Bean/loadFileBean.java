package com.example.oaoffice.work.Email.Bean;

/**
 * The stored name of an uploaded mail attachment.
 */
public class loadFileBean extends com.example.oaoffice.work.Document.Bean.loadFileBean {
}
