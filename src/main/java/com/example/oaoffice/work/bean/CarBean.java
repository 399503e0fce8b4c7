/*
 * Models the car detail reply: a return code, a message and a list of DataBean entries, each
 * wrapping one Car. Only the inner Car implements Serializable. The reply and DataBean do not, so
 * only a Car on its own can be passed on as a Serializable extra. Even the detail for one car
 * arrives inside a list.
 */
package com.example.oaoffice.work.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The car detail reply (api/car/message/details).
 */
public class CarBean {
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
        private Car car;

        public Car getCar() {
            return car;
        }

        /**
         * Serializable so the car alone can travel in an Intent; its fields are an int and
         * Strings, which serialize without extra work.
         */
        public static class Car implements Serializable {
            /**
             * An int id, the same type as the id in CarSBean's list rows.
             */
            private int id;
            private String carName;
            private String carLicense;
            private String carColor;
            private String carType;
            private String carNote;
            /**
             * Status is kept as a string; no status codes are defined here.
             */
            private String carStatus;
            private String imgShowPath;

            public int getId() {
                return id;
            }

            public String getCarName() {
                return carName;
            }

            public String getCarLicense() {
                return carLicense;
            }

            public String getCarColor() {
                return carColor;
            }

            public String getCarType() {
                return carType;
            }

            public String getCarNote() {
                return carNote;
            }

            public String getCarStatus() {
                return carStatus;
            }

            public String getImgShowPath() {
                return imgShowPath;
            }
        }
    }
}
