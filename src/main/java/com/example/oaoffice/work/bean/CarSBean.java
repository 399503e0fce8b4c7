/*
 * Models the car list reply: an int return code, a message, and data entries that each hold a list
 * of cars. Each car has an int id, name, licence, type and image. It differs from CarBean's Car in
 * carrying carImg rather than imgShowPath, and in its int returnCode.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * The car list reply (api/car/message/app/list).
 */
public class CarSBean {
    /**
     * An int, unlike the String returnCode of the other beans, so it is compared with == rather
     * than equals.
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * An int, the same type as the id of CarBean's Car.
             */
            private int id;
            private String carName;
            private String carLicense;
            private String carType;
            private String carImg;

            public int getId() {
                return id;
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

            public String getCarImg() {
                return carImg;
            }
        }
    }
}
