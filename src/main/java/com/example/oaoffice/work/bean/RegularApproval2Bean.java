/*
 * Wraps one page of approvals assigned to me. An int code and a message come with DataBean
 * wrappers. Their ListBean rows carry the application and approval ids, the flow id and name, the
 * apply date and a result code.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * api/flow/approval/list1 reply: one page of process approvals assigned to me (result 0 waiting,
 * 1 agreed, -1 rejected, 4 cancelled; applyDate in epoch milliseconds).
 */
public class RegularApproval2Bean {
    private int returnCode;
    private String msg;
    private List<DataBean> data;

    public int getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int applyId;
            private int approvalId;
            private int flowId;
            private String flowName;
            /**
             * A long, since millisecond times exceed int range; for example, 1,000,000,000,000 ms
             * is about 31.7 years after the epoch.
             */
            private long applyDate;
            /**
             * An unset row reads 0, the same as the waiting value.
             */
            private int result;

            public int getApplyId() {
                return applyId;
            }

            public int getApprovalId() {
                return approvalId;
            }

            public int getFlowId() {
                return flowId;
            }

            public String getFlowName() {
                return flowName;
            }

            public long getApplyDate() {
                return applyDate;
            }

            public int getResult() {
                return result;
            }
        }
    }
}
