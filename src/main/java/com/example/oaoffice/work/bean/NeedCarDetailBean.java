/*
 * Holds the car request detail reply. Each data item wraps one CarApprovalDetailBean carrying the
 * request's car, route, date, mileage and status fields, plus two lists: approver entries and
 * in-use entries. A caller walks getData(), getCarApprovalDetail() and then those lists. No field
 * at any level is assigned within these classes, so anything unfilled stays null or 0.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * A car request's detail reply (api/car/apply/details, api/car/approval/details).
 */
public class NeedCarDetailBean {
    /**
     * returnCode is an int here, unlike the String returnCode of the sibling replies. It is
     * compared numerically and reads as 0 when absent.
     */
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
        /**
         * The detail sits at getData().get(index).getCarApprovalDetail(), and an empty list holds
         * none.
         */
        private CarApprovalDetailBean carApprovalDetail;

        public CarApprovalDetailBean getCarApprovalDetail() {
            return carApprovalDetail;
        }

        public static class CarApprovalDetailBean {
            /**
             * result and status are int codes that read as 0 when unset.
             */
            private int result;
            private int status;
            private String createDate;
            private String applyUserName;
            private String carName;
            private String carLicense;
            private String carType;
            private String carUse;
            private String driverName;
            /**
             * users and userDept are single strings, not lists.
             */
            private String users;
            private String userDept;
            /**
             * The spellings startPalce and endPalce are part of the field and getter names, and
             * any code that fills or reads fields by name must use them as they stand.
             */
            private String startPalce;
            private String startPalceDetail;
            private String endPalce;
            private String endPalceDetail;
            /**
             * The dates and estimatedMileage are strings, so any comparison or arithmetic on them
             * needs parsing.
             */
            private String startDate;
            private String endDate;
            private String estimatedMileage;
            private String remark;
            /**
             * Both lists are returned as the stored references, not copies.
             */
            private List<CarApprovalUsersBean> carApprovalUsers;
            private List<CarInUsesBean> carInUses;

            public int getResult() {
                return result;
            }

            public int getStatus() {
                return status;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getApplyUserName() {
                return applyUserName;
            }

            public String getCarName() {
                return carName;
            }

            public String getCarLicense() {
                return carLicense;
            }

            public String getCarType() {
                return carType;
            }

            public String getCarUse() {
                return carUse;
            }

            public String getDriverName() {
                return driverName;
            }

            public String getUsers() {
                return users;
            }

            public String getUserDept() {
                return userDept;
            }

            public String getStartPalce() {
                return startPalce;
            }

            public String getStartPalceDetail() {
                return startPalceDetail;
            }

            public String getEndPalce() {
                return endPalce;
            }

            public String getEndPalceDetail() {
                return endPalceDetail;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public String getEstimatedMileage() {
                return estimatedMileage;
            }

            public String getRemark() {
                return remark;
            }

            public List<CarApprovalUsersBean> getCarApprovalUsers() {
                return carApprovalUsers;
            }

            public List<CarInUsesBean> getCarInUses() {
                return carInUses;
            }

            /**
             * Each approver entry has both an int result and a text resultName, and nothing here
             * keeps the two consistent.
             */
            public static class CarApprovalUsersBean {
                private String userName;
                private String resultName;
                private String createDate;
                private String reason;
                private int result;

                public String getUserName() {
                    return userName;
                }

                public String getResultName() {
                    return resultName;
                }

                public String getCreateDate() {
                    return createDate;
                }

                public String getReason() {
                    return reason;
                }

                public int getResult() {
                    return result;
                }
            }

            /**
             * Each in-use entry holds one image path, a note and a mileage string, none of which
             * is parsed or checked here.
             */
            public static class CarInUsesBean {
                private String imgShowPath;
                private String note;
                private String mileage;

                public String getImgShowPath() {
                    return imgShowPath;
                }

                public String getNote() {
                    return note;
                }

                public String getMileage() {
                    return mileage;
                }
            }
        }
    }
}
