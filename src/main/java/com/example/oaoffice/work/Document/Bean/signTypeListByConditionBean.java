package com.example.oaoffice.work.Document.Bean;

/**
 * The receive filing folders; each row also keeps whether its edit controls show.
 */
public class signTypeListByConditionBean extends circularizeTypeListByConditionBean {
}
