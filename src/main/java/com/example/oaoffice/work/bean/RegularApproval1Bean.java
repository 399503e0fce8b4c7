/*
 * Wraps one page of my process applications. An int code and a message come with a list of
 * DataBean wrappers. Their ListBean rows hold the application id, flow id and name, the apply date
 * as text and an applyStatus code.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * api/flow/apply/list1 reply: one page of my process applications (applyStatus 1 not yet
 * approved, 2 in progress, 3 passed, -3 refused, 4 cancelled).
 */
public class RegularApproval1Bean {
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
            private int id;
            private int flowId;
            private String flowName;
            /**
             * Kept as text, unlike the long epoch value in RegularApproval2Bean.
             */
            private String applyDate;
            /**
             * A plain int with no enum; an unset row reads 0, which matches none of the documented
             * status values.
             */
            private int applyStatus;

            public int getId() {
                return id;
            }

            public int getFlowId() {
                return flowId;
            }

            public String getFlowName() {
                return flowName;
            }

            public String getApplyDate() {
                return applyDate;
            }

            public int getApplyStatus() {
                return applyStatus;
            }
        }
    }
}
