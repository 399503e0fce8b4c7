package com.example.oaoffice.work.activity.carManager.NeedCar;

import java.util.List;

/**
 * One province of the assets' province_data.json, with its cities.
 */
public class JsonBean {
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    public static class CityBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
