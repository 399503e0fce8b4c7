/*
 * Holds the meeting detail reply. Each data item wraps one MeetingBean, which carries the
 * meeting's text and date fields, its image paths, the creating user, the moderator and the
 * attendee list. A caller walks getData(), then getMeeting(), then the nested getters. No field at
 * any level is assigned within these classes, so anything unfilled is null.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * The meeting detail reply (api/meeting/details).
 */
public class MeetDetailBean {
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
        /**
         * One MeetingBean per data item, so an empty data list yields no meeting at all.
         */
        private MeetingBean meeting;

        public MeetingBean getMeeting() {
            return meeting;
        }

        public static class MeetingBean {
            private String title;
            private String content;
            private String address;
            /**
             * beginDate and endDate are unparsed strings, and no order between them is checked.
             */
            private String beginDate;
            private String endDate;
            private String meetingMinutes;
            /**
             * status is a string here, so callers compare text rather than numbers.
             */
            private String status;
            /**
             * meetinImg is a single string and imgShowPaths is a list, and nothing links the two.
             */
            private String meetinImg;
            private List<String> imgShowPaths;
            /**
             * user, moderator and each attendee use separate types with the same userName and
             * headImgPath fields. Only ModeratorBean and AttendeesBean carry a userId, so code
             * that handles all three alike cannot rely on an id from UserBean.
             */
            private UserBean user;
            private ModeratorBean moderator;
            /**
             * attendees is returned as the stored list reference, so changes a caller makes to it
             * change the bean.
             */
            private List<AttendeesBean> attendees;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getAddress() {
                return address;
            }

            public String getBeginDate() {
                return beginDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public String getMeetingMinutes() {
                return meetingMinutes;
            }

            public String getStatus() {
                return status;
            }

            public String getMeetinImg() {
                return meetinImg;
            }

            public List<String> getImgShowPaths() {
                return imgShowPaths;
            }

            public UserBean getUser() {
                return user;
            }

            public ModeratorBean getModerator() {
                return moderator;
            }

            public List<AttendeesBean> getAttendees() {
                return attendees;
            }

            public static class UserBean {
                private String userName;
                private String headImgPath;

                public String getUserName() {
                    return userName;
                }

                public String getHeadImgPath() {
                    return headImgPath;
                }
            }

            public static class ModeratorBean {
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

            public static class AttendeesBean {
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
