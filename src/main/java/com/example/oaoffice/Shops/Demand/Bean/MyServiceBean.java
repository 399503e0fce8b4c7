/*
 * Holds a response in three nested levels of plain get/set data. At the top are a return code, a
 * message and a list of ReturnDataBean. Each ReturnDataBean carries a count, a total count, a
 * version string and a list of DataBean items. Each DataBean holds goods fields, one nested
 * SupplierListBean and a list of CustomerList. Every method only stores or returns one field, so
 * nothing is checked or derived, and readers walk down from getReturnData to getData to
 * getSupplierList. The nested classes are inner (non-static) classes, so each instance needs an
 * instance of its enclosing class to exist.
 */
package com.example.oaoffice.Shops.Demand.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * All the nested classes implement Serializable too, so writing this object with Java
 * serialization writes the whole tree. That only works if every CustomerList element is
 * serializable as well.
 */
public class MyServiceBean implements Serializable {

    /**
     * Kept as a String rather than a number, so checks against it must compare text with equals,
     * and it reads as null until set.
     */
    private String returnCode;
    private String msg;
    /**
     * Null until set. getReturnData returns this same list object, so changes made through the
     * returned list are seen by this bean.
     */
    private List<ReturnDataBean> returnData;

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

    public List<ReturnDataBean> getReturnData() {
        return returnData;
    }

    public void setReturnData(List<ReturnDataBean> returnData) {
        this.returnData = returnData;
    }

    /**
     * As an inner class, it can only be created from an existing outer object, as in
     * myServiceBean.new ReturnDataBean(). Each instance keeps a hidden reference to that outer
     * object, which Java serialization writes along with it.
     */
    public class ReturnDataBean implements Serializable{

        /**
         * count and totalCount are stored independently. Neither is checked against the other or
         * against the size of data.
         */
        private int count;
        private int totalCount;
        private String version;
        private List<DataBean> data;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Also an inner class, so each instance is tied to a ReturnDataBean, which is in turn tied
         * to a MyServiceBean; create one with returnData.new DataBean().
         */
        public class DataBean implements Serializable{

            /**
             * Inside DataBean the simple name SupplierListBean means the inner class declared
             * below, not the top-level SupplierListBean of this package. The two have different
             * fields and are not assignable to each other.
             */
            private SupplierListBean SupplierList;
            private String GoodsDescription;
            private String GoodsName;
            /**
             * Primitive double, so an unset price reads as 0.0 and cannot be told apart from a
             * real zero price.
             */
            private double PresentPrice;
            private int ID;
            /**
             * A field named List does not clash with the type java.util.List, because Java keeps
             * type names and variable names apart. Where an expression is expected inside this
             * class, List means this field.
             */
            private List<CustomerList> List;


            public String getGoodsName() {
                return GoodsName;
            }

            public void setGoodsName(String goodsName) {
                GoodsName = goodsName;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getGoodsDescription() {
                return GoodsDescription;
            }

            public void setGoodsDescription(String goodsDescription) {
                GoodsDescription = goodsDescription;
            }

            public double getPresentPrice() {
                return PresentPrice;
            }

            public void setPresentPrice(double presentPrice) {
                PresentPrice = presentPrice;
            }

            public SupplierListBean getSupplierList() {
                return SupplierList;
            }

            public void setSupplierList(SupplierListBean supplierList) {
                SupplierList = supplierList;
            }

            public List<CustomerList> getList() {
                return List;
            }

            public void setList(List<CustomerList> list) {
                List = list;
            }

            /**
             * Repeats GoodsName, GoodsDescription and PresentPrice from DataBean as its own
             * copies. Setting one copy never changes the other.
             */
            public class SupplierListBean implements Serializable{

                private String GoodsDescription;
                private int CategorieID;
                private double PresentPrice;
                private int SaleCount;
                private double GoodRate;
                private String CategorieName;
                private String SupName;
                /**
                 * Stored as an int with no range check, so any value given is kept as is, and an
                 * unset one reads as 0.
                 */
                private int ServerStatus;
                private String SupImage;
                private String GoodsName;
                private String Contact;
                private String Address;
                private int UserID;
                /**
                 * UserID and SupID are plain ints that nothing here links to the ID field of
                 * DataBean.
                 */
                private int SupID;

                public int getUserID() {
                    return UserID;
                }

                public void setUserID(int userID) {
                    UserID = userID;
                }

                public int getSupID() {
                    return SupID;
                }

                public void setSupID(int supID) {
                    SupID = supID;
                }

                public int getServerStatus() {
                    return ServerStatus;
                }

                public void setServerStatus(int serverStatus) {
                    ServerStatus = serverStatus;
                }



                public String getGoodsDescription() {
                    return GoodsDescription;
                }

                public void setGoodsDescription(String goodsDescription) {
                    GoodsDescription = goodsDescription;
                }

                public int getCategorieID() {
                    return CategorieID;
                }

                public void setCategorieID(int categorieID) {
                    CategorieID = categorieID;
                }

                public double getPresentPrice() {
                    return PresentPrice;
                }

                public void setPresentPrice(double presentPrice) {
                    PresentPrice = presentPrice;
                }

                public int getSaleCount() {
                    return SaleCount;
                }

                public void setSaleCount(int saleCount) {
                    SaleCount = saleCount;
                }

                public double getGoodRate() {
                    return GoodRate;
                }

                public void setGoodRate(double goodRate) {
                    GoodRate = goodRate;
                }

                public String getCategorieName() {
                    return CategorieName;
                }

                public void setCategorieName(String categorieName) {
                    CategorieName = categorieName;
                }

                public String getSupName() {
                    return SupName;
                }

                public void setSupName(String supName) {
                    SupName = supName;
                }

                public String getSupImage() {
                    return SupImage;
                }

                public void setSupImage(String supImage) {
                    SupImage = supImage;
                }

                public String getGoodsName() {
                    return GoodsName;
                }

                public void setGoodsName(String goodsName) {
                    GoodsName = goodsName;
                }

                public String getContact() {
                    return Contact;
                }

                public void setContact(String contact) {
                    Contact = contact;
                }

                public String getAddress() {
                    return Address;
                }

                public void setAddress(String address) {
                    Address = address;
                }
            }
        }
    }
}
