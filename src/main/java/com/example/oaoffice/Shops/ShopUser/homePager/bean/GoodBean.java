/*
 * Holds one goods record as 26 private fields, each with a plain getter and setter. There is no
 * constructor, check or derived value, so every int and double starts at 0 and every String at
 * null. ImagePath and cType are declared mid-class after their accessors, which Java allows.
 * ProductBean holds the same goods fields except ColorID, ImagePath and cType, and adds SupName;
 * nothing here converts between the two.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.bean;

public class GoodBean {

    private int ID;
    private String GoodsName;
    private int CategorieID;
    private int Type;
    private int Status;
    private int SupID;
    private String GoodsDescription;
    /**
     * Prices are doubles, so sums round in binary, e.g. 0.1 + 0.2 gives 0.30000000000000004; round
     * any computed total before showing it.
     */
    private double PresentPrice;
    private double Weight;
    private double OriginalPrice;
    private int Count;
    private int SaleCount;
    /**
     * FreeShipping and ReturnGoods are ints rather than booleans, and every int the setters
     * receive is stored unchanged.
     */
    private int FreeShipping;
    private int ReturnGoods;
    private double Expense;
    /**
     * GoodRate is stored as given and is not derived from GoodCount, BadCount and GeneralCount, so
     * the rate and the counts can disagree when set separately.
     */
    private double GoodRate;
    private int GoodCount;
    private int BadCount;
    private int GeneralCount;
    private int CommnetCount;
    /**
     * CreateDate is kept as a raw String and is never parsed or checked here.
     */
    private String CreateDate;
    private String ReservedField;
    private String GoodsWeb;
    private int ColorID;

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    private String ImagePath;

    /**
     * getCType and setCType read and write the lowercase field cType, which is independent of Type
     * and its getType and setType.
     */
    public int getCType() {
        return cType;
    }

    public void setCType(int cType) {
        this.cType = cType;
    }

    private int cType;


    public int getColorID() {
        return ColorID;
    }

    public void setColorID(int colorID) {
        ColorID = colorID;
    }

    public String getGoodsWeb() {
        return GoodsWeb;
    }

    public void setGoodsWeb(String goodsWeb) {
        GoodsWeb = goodsWeb;
    }

    public int getID() {
        return ID;
    }

    /**
     * The parameter shares the field's exact name, so this. is what writes the field; without it
     * the parameter would be reassigned and the field would stay at its default.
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
