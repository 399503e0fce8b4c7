/*
 * Builds an alphabetical city list for an indexed picker. setCitys reads the bundled
 * province_data.json on a background thread, and parseData turns each array element into a
 * province bean with Gson. Every city name from those beans then goes through sortIndex, which
 * fills the static state read by the getters: the index letters, the flat list with one header row
 * per letter, and the letter-to-row map. Until that thread finishes, getindexStr and getSelector
 * return null and getCityslists returns an empty list.
 */
package com.example.oaoffice.Shops.ShopUser.homePager;

import android.content.Context;

import com.example.oaoffice.Shops.ShopUser.homePager.bean.CitysBean;
import com.example.oaoffice.utils.firstLetterUtil.StringHelper;
import com.example.oaoffice.work.activity.carManager.NeedCar.JsonBean;
import com.example.oaoffice.work.activity.carManager.NeedCar.JsonFileReader;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;

/**
 * 城市数据
 */

public class Citys {

    /**
     * Appended to, never replaced, so each setCitys call adds another full sorted copy of the
     * cities.
     */
    private static List<CitysBean> Cityslists = new ArrayList<>();
    /**
     * Index bar labels: "#" first, then the distinct head letters in TreeSet order.
     */
    private static String[] indexStr;
    /**
     * Maps each head letter to the row of its header in the sorted list; "#" gets no entry because
     * no header row carries it.
     */
    private static HashMap<String, Integer> selector;

    public static HashMap<String, Integer> getSelector() {
        return selector;
    }

    public static List<CitysBean> getCityslists() {
        return Cityslists;
    }

    public static String[] getindexStr() {
        return indexStr;
    }

    /**
     * Returns at once; the read, parse and sort run on the new thread, and the result shows up in
     * Cityslists only when that thread ends.
     */
    public static void setCitys(final Context context){
        Thread thread=new Thread(){
            @Override
            public void run() {
                List<CitysBean> citysBeen=new ArrayList<>();
                String  JsonData = JsonFileReader.getJson(context, "province_data.json");
                ArrayList<JsonBean> options1Items  = parseData(JsonData);
                for (JsonBean jsonBean:options1Items){
                    for (JsonBean.CityBean cityBean:jsonBean.getCityList()){
                        citysBeen.add(new CitysBean(cityBean.getName(),"",false));
                    }
                }
                Cityslists.addAll(sortIndex(citysBeen));
            }
        };
        thread.start();
    }

    /**
     * 汉字转换成拼音,排序,匹配
     */
    private static List<CitysBean> sortIndex(List<CitysBean> citysBeen) {
        List<CitysBean> datas = new ArrayList<>();
        // The TreeSet drops repeated letters and keeps them sorted, which gives the index order.
        TreeSet<String> treeSet = new TreeSet<String>();
        for (CitysBean citysBean : citysBeen) {
            String pinyin_head = StringHelper.getPinYinHeadChar(citysBean.getName()).substring(0, 1);
            treeSet.add(pinyin_head);
        }
        indexStr = new String[treeSet.size() + 1];
        indexStr[0] = "#";
        int indexss = 0;
        Iterator<String> it = treeSet.iterator();
        while (it.hasNext()) {
            indexss++;
            indexStr[indexss] = it.next();
        }

        //对城市名按拼音进行排序
        String[] pinyinTxt = new String[citysBeen.size() + treeSet.size()];

        int index = 0;
        for (String tree : treeSet) {
            pinyinTxt[index] = tree;
            CitysBean txt = new CitysBean(tree, tree, true);
            datas.add(txt);
            index++;
        }

        String[] tempTxt = new String[citysBeen.size()];
        for (int i = 0; i < citysBeen.size(); i++) {
            citysBeen.get(i).setPinYinName(StringHelper.getPingYin(citysBeen.get(i).getName().toString()));
            tempTxt[i] = StringHelper.getPingYin(citysBeen.get(i).getName().toString());

            CitysBean txt = new CitysBean(citysBeen.get(i).getName(), citysBeen.get(i).getPinYinName(), false);
            datas.add(txt);
        }
        // Letters and full pinyin share one array so the case-insensitive sort puts each single
        // letter straight before the pinyin it prefixes: letters B, S with beijing, shanghai give
        // [B, S, beijing, shanghai], which sorts to [B, beijing, S, shanghai].
        System.arraycopy(tempTxt, 0, pinyinTxt, treeSet.size(), tempTxt.length);
        Arrays.sort(pinyinTxt, String.CASE_INSENSITIVE_ORDER);


        // Rebuilds the list in sorted order by matching each sorted string to the pinyin names.
        // Two cities with the same pinyin are both added at its first occurrence, and the contains
        // check skips them at the second.
        List<CitysBean> txts = new ArrayList<>();
        for (int i = 0; i < pinyinTxt.length; i++) {
            for (int j = 0; j < datas.size(); j++) {
                if (pinyinTxt[i].equals(datas.get(j).getPinYinName())) {
                    if (!txts.contains(datas.get(j))) {
                        txts.add(datas.get(j));
                    }
                }
            }
        }
        datas.clear();
        datas.addAll(txts);
        selector = new HashMap<String, Integer>();
        // Only header rows have isPinYin true, so the map points at headers and never at a city
        // row.
        for (int i = 0; i < indexStr.length; i++) {
            for (int j = 0; j < datas.size(); j++) {
                if (datas.get(j).getName().equals(indexStr[i]) && datas.get(j).isPinYin()) {
                    selector.put(indexStr[i], j);
                }
            }
        }
        return datas;
    }

    /**
     * A parse failure is caught and the provinces parsed up to that point are returned, so bad
     * JSON yields a shorter or empty list and no exception.
     */
    private static ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }
}
