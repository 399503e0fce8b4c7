/*
 * Holds the work-log detail reply. Its data is a list of DataBean items, each wrapping one
 * JobLogBean, which in turn lists its ReportUsersBean entries. A caller walks getData(),
 * getJobLog() and then getReportUsers(). No field is assigned within any of these classes, so
 * unfilled levels are null.
 */
package com.example.oaoffice.work.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The work-log detail reply (api/jobLog/details); its data item is passed on to the edit screen.
 */
public class JobLogDetailBean {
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

    /**
     * DataBean, JobLogBean and ReportUsersBean all implement Serializable, so the whole nested
     * graph can be serialized. A new field of a non-serializable type would make serialization
     * throw NotSerializableException once it holds a value.
     */
    public static class DataBean implements Serializable {
        private JobLogBean jobLog;

        public JobLogBean getJobLog() {
            return jobLog;
        }

        public static class JobLogBean implements Serializable {
            private String id;
            private String timePeriod;
            private String title;
            private String content;
            /**
             * imgPath is one string while imgShowPath is a list, and nothing here keeps them in
             * step.
             */
            private String imgPath;
            private List<String> imgShowPath;
            private List<ReportUsersBean> reportUsers;

            public String getId() {
                return id;
            }

            public String getTimePeriod() {
                return timePeriod;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getImgPath() {
                return imgPath;
            }

            public List<String> getImgShowPath() {
                return imgShowPath;
            }

            /**
             * Returns the stored list reference, not a copy, so a caller's changes alter this
             * record.
             */
            public List<ReportUsersBean> getReportUsers() {
                return reportUsers;
            }

            public static class ReportUsersBean implements Serializable {
                private String userId;
                private String userName;
                private String headImgPath;

                public String getUserId() {
                    return userId;
                }

                public String getUserName() {
                    return userName;
                }

                public String getHeadImgPath() {
                    return headImgPath;
                }
            }
        }
    }
}
