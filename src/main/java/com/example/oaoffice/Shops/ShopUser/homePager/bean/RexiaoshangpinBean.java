/*
 * Holds one goods entry as 27 private fields, each with a plain getter and setter, alongside
 * category name, description and image path fields. With no constructor or logic, ints and doubles
 * start at 0 and Strings at null. HomeBean keeps a list of these. Compared with GoodBean it adds
 * GoodsImagePath, PictureStatus and the three category fields, and lacks ReservedField, GoodsWeb,
 * ImagePath and cType.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.bean;

public class RexiaoshangpinBean {

    private int ID;
    private String GoodsName;
    /**
     * CategorieID sits beside CategorieName, CategorieDescription and CategorieImagePath, but they
     * are set separately, so nothing keeps the name and image in step with the id.
     */
    private int CategorieID;
    private int Type;
    private int Status;
    private int SupID;
    private String GoodsDescription;
    /**
     * PresentPrice and OriginalPrice are doubles, so arithmetic on them rounds in binary, e.g. 0.1
     * + 0.2 gives 0.30000000000000004; round a computed difference before showing it.
     */
    private double PresentPrice;
    private double OriginalPrice;
    private double Weight;
    private int Count;
    private int SaleCount;
    private int FreeShipping;
    private int ReturnGoods;
    private double Expense;
    /**
     * GoodRate is stored as given and is not computed from GoodCount, BadCount and GeneralCount,
     * so the rate and the counts can disagree.
     */
    private double GoodRate;
    private int GoodCount;
    private int BadCount;
    private int GeneralCount;
    private int CommnetCount;
    /**
     * CreateDate is kept as a raw String and is never parsed here.
     */
    private String CreateDate;
    /**
     * GoodsImagePath and CategorieImagePath are two separate Strings, each returned exactly as set
     * with no base path added.
     */
    private String GoodsImagePath;
    /**
     * PictureStatus is separate from Status; each has its own setter and neither changes the
     * other.
     */
    private int PictureStatus;
    private int ColorID;
    private String CategorieName;
    private String CategorieDescription;
    private String CategorieImagePath;

    public int getID() {
        return ID;
    }

    /**
     * The parameter shares the field's name, so this. is what writes the field; without it the
     * field would stay at its default.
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

    public double getOriginalPrice() {
        return OriginalPrice;
    }

    public void setOriginalPrice(double OriginalPrice) {
        this.OriginalPrice = OriginalPrice;
    }

    public double getWeight() {
        return Weight;
    }

    public void setWeight(double Weight) {
        this.Weight = Weight;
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

    public String getGoodsImagePath() {
        return GoodsImagePath;
    }

    public void setGoodsImagePath(String GoodsImagePath) {
        this.GoodsImagePath = GoodsImagePath;
    }

    public int getPictureStatus() {
        return PictureStatus;
    }

    public void setPictureStatus(int PictureStatus) {
        this.PictureStatus = PictureStatus;
    }

    public int getColorID() {
        return ColorID;
    }

    public void setColorID(int ColorID) {
        this.ColorID = ColorID;
    }

    public String getCategorieName() {
        return CategorieName;
    }

    public void setCategorieName(String CategorieName) {
        this.CategorieName = CategorieName;
    }

    public String getCategorieDescription() {
        return CategorieDescription;
    }

    public void setCategorieDescription(String CategorieDescription) {
        this.CategorieDescription = CategorieDescription;
    }

    public String getCategorieImagePath() {
        return CategorieImagePath;
    }

    public void setCategorieImagePath(String CategorieImagePath) {
        this.CategorieImagePath = CategorieImagePath;
    }
}
