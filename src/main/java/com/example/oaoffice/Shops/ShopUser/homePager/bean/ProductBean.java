/*
 * Holds one product record as 24 private fields, each with a plain getter and setter. There is no
 * constructor, check or derived value, so ints and doubles start at 0 and Strings at null. It has
 * GoodBean's goods fields plus SupName, but not GoodBean's ColorID, ImagePath and cType, and
 * nothing here converts one into the other.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.bean;

public class ProductBean {

    /**
     * SupName is a String kept beside the int SupID; no code links the two, so setting one leaves
     * the other as it was.
     */
    private String SupName;
    private String GoodsWeb;
    private int ID;
    private String GoodsName;
    private int CategorieID;
    private int Type;
    private int Status;
    private int SupID;
    private String GoodsDescription;
    /**
     * PresentPrice and OriginalPrice are independent doubles; no discount is computed from them
     * and no order between them is enforced.
     */
    private double PresentPrice;
    private double Weight;
    private double OriginalPrice;
    /**
     * Count and SaleCount are separate ints with no bounds, so any int, negatives included, is
     * stored as given.
     */
    private int Count;
    private int SaleCount;
    /**
     * FreeShipping and ReturnGoods are ints rather than booleans, and every int value is accepted
     * and returned unchanged.
     */
    private int FreeShipping;
    private int ReturnGoods;
    private double Expense;
    /**
     * GoodRate is stored as given and is not derived from GoodCount, BadCount and GeneralCount, so
     * the rate and the counts can disagree.
     */
    private double GoodRate;
    private int GoodCount;
    private int BadCount;
    private int GeneralCount;
    private int CommnetCount;
    /**
     * CreateDate is a raw String and is not parsed or checked here.
     */
    private String CreateDate;
    private String ReservedField;

    public String getSupName() {
        return SupName;
    }

    public void setSupName(String SupName) {
        this.SupName = SupName;
    }

    public String getGoodsWeb() {
        return GoodsWeb;
    }

    public void setGoodsWeb(String GoodsWeb) {
        this.GoodsWeb = GoodsWeb;
    }

    public int getID() {
        return ID;
    }

    /**
     * Each setter's parameter shares its field's name, so this. is what writes the field; dropping
     * it would leave the field at its default.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String GoodsName) {
        this.GoodsName = GoodsName;
    }

    public int getCategorieID() {
        return CategorieID;
    }

    public void setCategorieID(int CategorieID) {
        this.CategorieID = CategorieID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public int getSupID() {
        return SupID;
    }

    public void setSupID(int SupID) {
        this.SupID = SupID;
    }

    public String getGoodsDescription() {
        return GoodsDescription;
    }

    public void setGoodsDescription(String GoodsDescription) {
        this.GoodsDescription = GoodsDescription;
    }

    public double getPresentPrice() {
        return PresentPrice;
    }

    public void setPresentPrice(double PresentPrice) {
        this.PresentPrice = PresentPrice;
    }

    public double getWeight() {
        return Weight;
    }

    public void setWeight(double Weight) {
        this.Weight = Weight;
    }

    public double getOriginalPrice() {
        return OriginalPrice;
    }

    public void setOriginalPrice(double OriginalPrice) {
        this.OriginalPrice = OriginalPrice;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public int getSaleCount() {
        return SaleCount;
    }

    public void setSaleCount(int SaleCount) {
        this.SaleCount = SaleCount;
    }

    public int getFreeShipping() {
        return FreeShipping;
    }

    public void setFreeShipping(int FreeShipping) {
        this.FreeShipping = FreeShipping;
    }

    public int getReturnGoods() {
        return ReturnGoods;
    }

    public void setReturnGoods(int ReturnGoods) {
        this.ReturnGoods = ReturnGoods;
    }

    public double getExpense() {
        return Expense;
    }

    public void setExpense(double Expense) {
        this.Expense = Expense;
    }

    public double getGoodRate() {
        return GoodRate;
    }

    public void setGoodRate(double GoodRate) {
        this.GoodRate = GoodRate;
    }

    public int getGoodCount() {
        return GoodCount;
    }

    public void setGoodCount(int GoodCount) {
        this.GoodCount = GoodCount;
    }

    public int getBadCount() {
        return BadCount;
    }

    public void setBadCount(int BadCount) {
        this.BadCount = BadCount;
    }

    public int getGeneralCount() {
        return GeneralCount;
    }

    public void setGeneralCount(int GeneralCount) {
        this.GeneralCount = GeneralCount;
    }

    public int getCommnetCount() {
        return CommnetCount;
    }

    public void setCommnetCount(int CommnetCount) {
        this.CommnetCount = CommnetCount;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getReservedField() {
        return ReservedField;
    }

    public void setReservedField(String ReservedField) {
        this.ReservedField = ReservedField;
    }
}
