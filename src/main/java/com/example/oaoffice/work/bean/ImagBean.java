package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * The image upload reply (api/file/uploadImg2): the stored file name and the URL it is shown from.
 */
public class ImagBean {
    private String returnCode;
    private String msg;
    private List<DataBean> data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String fileName;
        private String imgUrl;

        public String getFileName() {
            return fileName;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
