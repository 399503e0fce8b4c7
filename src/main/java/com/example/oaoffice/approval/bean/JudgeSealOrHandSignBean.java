package com.example.oaoffice.approval.bean;

import java.util.List;

/**
 * Approval/JudgeSealOrHandSign reply: whether this approval may take a seal and a hand signature
 * ("1" yes).
 */
public class JudgeSealOrHandSignBean {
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
        private String IsSeal;
        private String IsSign;

        public String getIsSeal() {
            return IsSeal;
        }

        public String getIsSign() {
            return IsSign;
        }
    }
}
