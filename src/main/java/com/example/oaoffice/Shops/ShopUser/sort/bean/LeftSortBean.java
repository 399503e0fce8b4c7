/*
 * Holds returnCode, msg and a list of Data entries, plus a public rightLists list. Each Data entry
 * carries Topid, Toppid, Toplv, a name, an image path and its own list of Subcategorylist entries.
 * The outer class and both inner classes implement Serializable, so a whole tree can go through
 * Java serialization. toString on the outer class prints data, which calls Data.toString and then
 * Subcategorylist.toString for every nested entry, but it leaves rightLists out.
 */
package com.example.oaoffice.Shops.ShopUser.sort.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LeftSortBean implements Serializable {
    private String returnCode;
    private String msg;
    private List<Data> data;
    /**
     * Public and created as an empty ArrayList, so it is non-null unless someone assigns null; it
     * has no accessor and is skipped by toString. Java serialization writes it with the bean, so
     * each element must be Serializable or writing fails with NotSerializableException.
     */
    public ArrayList<RightSortBean> rightLists = new ArrayList<>();


    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // With returnCode "1", msg "ok" and no data set, this returns LeftSortBean{returnCode='1',
        // msg='ok', data=null}.
        return "LeftSortBean{" +
                "returnCode='" + returnCode + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }


    /**
     * As a non-static inner class, a Data keeps a hidden reference to its LeftSortBean, so
     * serializing a Data on its own also writes that enclosing bean.
     */
    public class Data implements Serializable {
        private int Topid;
        private int Toppid;
        private int Toplv;
        private String Topcategoryname;

        private String Topimgpath;
        private List<Subcategorylist> Subcategorylist;

        public int getTopid() {
            return Topid;
        }

        public void setTopid(int Topid) {
            this.Topid = Topid;
        }

        public int getToppid() {
            return Toppid;
        }

        public void setToppid(int Toppid) {
            this.Toppid = Toppid;
        }

        public int getToplv() {
            return Toplv;
        }

        public void setToplv(int Toplv) {
            this.Toplv = Toplv;
        }

        public String getTopcategoryname() {
            return Topcategoryname;
        }

        public void setTopcategoryname(String Topcategoryname) {
            this.Topcategoryname = Topcategoryname;
        }

        public String getTopimgpath() {
            return Topimgpath;
        }

        public void setTopimgpath(String Topimgpath) {
            this.Topimgpath = Topimgpath;
        }

        public List<Subcategorylist> getSubcategorylist() {
            return Subcategorylist;
        }

        public void setSubcategorylist(List<Subcategorylist> Subcategorylist) {
            this.Subcategorylist = Subcategorylist;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "Topid=" + Topid +
                    ", Toppid=" + Toppid +
                    ", Toplv=" + Toplv +
                    ", Topcategoryname='" + Topcategoryname + '\'' +
                    ", Topimgpath='" + Topimgpath + '\'' +
                    ", Subcategorylist=" + Subcategorylist +
                    '}';
        }

    }


    /**
     * Declared directly in LeftSortBean rather than inside Data, so a new entry is made as
     * leftSortBean.new Subcategorylist() even though it is stored in a Data's list.
     */
    public class Subcategorylist implements Serializable {

        private int id;
        private String CategoryName;
        private int Pid;
        private String ImgPath;
        private int LV;
        private int BZ;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public void setCategoryName(String CategoryName) {
            this.CategoryName = CategoryName;
        }

        public int getPid() {
            return Pid;
        }

        public void setPid(int Pid) {
            this.Pid = Pid;
        }

        public String getImgPath() {
            return ImgPath;
        }

        public void setImgPath(String ImgPath) {
            this.ImgPath = ImgPath;
        }

        public int getLV() {
            return LV;
        }

        public void setLV(int LV) {
            this.LV = LV;
        }

        public int getBZ() {
            return BZ;
        }

        public void setBZ(int BZ) {
            this.BZ = BZ;
        }

        @Override
        public String toString() {
            // BZ is an int but is printed inside quotes, so BZ 2 prints as BZ='2'; CategoryName
            // and ImgPath print as 'null' when unset.
            return "Subcategorylist{" +
                    "id=" + id +
                    ", CategoryName='" + CategoryName + '\'' +
                    ", Pid=" + Pid +
                    ", ImgPath='" + ImgPath + '\'' +
                    ", LV=" + LV +
                    ", BZ='" + BZ + '\'' +
                    '}';
        }
    }
}
