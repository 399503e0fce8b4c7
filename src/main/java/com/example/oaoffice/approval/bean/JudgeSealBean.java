package com.example.oaoffice.approval.bean;

import java.util.List;

/**
 * Approval/JudgeSealAndPwd reply: the seal image to show and the path to send back with the
 * approval.
 */
public class JudgeSealBean {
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
        private String ShowImgPath;
        private String CallbackImgPath;

        public String getShowImgPath() {
            return ShowImgPath;
        }

        public String getCallbackImgPath() {
            return CallbackImgPath;
        }
    }
}
