/*
 * Row model for a list adapter from the com.chad.library adapter library: implementing
 * MultiItemEntity lets the adapter ask each row for its item type through getItemType and pick a
 * layout per type. Besides the jjzCode, kqCode and peiche codes, it stores per-peiche order and
 * goods counts for several states, two totals and a check flag for selection. Every count is a
 * primitive int with no checks, so nothing enforces that the state counts fit within the overall
 * ones.
 */
package com.galdarix.liip.driver.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class UnPickUpBean  implements MultiItemEntity {

    /**
     * jjzCode : JJZ17110043814DD
     * kqCode : KQ1711003814
     * peiche : DS20170911390DR
     * orderCountInPeiche : 4
     * goodsCountInPeiche : 200
     * notHandoverOrderCountInPeiche : 5
     * notHandoverGoodsCountInPeiche : 200
     * canPickUpOrderCountInPeiche : 3
     * canPickUpGoodsCountInPeiche : 200
     * havePickedUpOrderCountInPeiche : 2
     * havePickedUpGoodsCountInPeiche : 200
     * erOrderCountInPeiche : 4
     * erGoodsCountInPeiche : 200
     * totalBill : 8000
     * totalCount : 50
     */

    int type;

    /**
     * Returns the type field set by setType; a row that never had setType called reports 0.
     */
    @Override
    public int getItemType() {
        return type;
    }

    /**
     * The field is package-private, so code in the same package can also write type directly
     * without this setter.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Defaults to false, unlike ReceiveGoodsListModel's isChecked, which starts true, so new rows
     * here begin unselected.
     */
    private boolean check;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }


    private String jjzCode;
    private String kqCode;
    /**
     * String here, unlike the int peiche in ReturnOrdersBean rows, so values copied across need
     * converting.
     */
    private String peiche;

    /**
     * Overall order count; the notHandover, canPickUp, havePickedUp and er counts below are stored
     * separately and never checked against it.
     */
    private int orderCountInPeiche;

    /**
     * Goods counterpart of orderCountInPeiche; each state below likewise has an order count and a
     * goods count.
     */
    private int goodsCountInPeiche;
    private int notHandoverOrderCountInPeiche;
    private int notHandoverGoodsCountInPeiche;
    private int canPickUpOrderCountInPeiche;
    private int canPickUpGoodsCountInPeiche;
    private int havePickedUpOrderCountInPeiche;
    private int havePickedUpGoodsCountInPeiche;
    private int erOrderCountInPeiche;
    private int erGoodsCountInPeiche;
    /**
     * Held as an int, so it stores whole numbers up to 2147483647; adding 1 to that maximum wraps
     * to -2147483648.
     */
    private int totalBill;
    /**
     * Set independently of the per-peiche counts; nothing here derives it from them.
     */
    private int totalCount;

    public String getJjzCode() {
        return jjzCode;
    }

    public void setJjzCode(String jjzCode) {
        this.jjzCode = jjzCode;
    }

    public String getKqCode() {
        return kqCode;
    }

    public void setKqCode(String kqCode) {
        this.kqCode = kqCode;
    }

    public String getPeiche() {
        return peiche;
    }

    public void setPeiche(String peiche) {
        this.peiche = peiche;
    }

    public int getOrderCountInPeiche() {
        return orderCountInPeiche;
    }

    public void setOrderCountInPeiche(int orderCountInPeiche) {
        this.orderCountInPeiche = orderCountInPeiche;
    }

    public int getGoodsCountInPeiche() {
        return goodsCountInPeiche;
    }

    public void setGoodsCountInPeiche(int goodsCountInPeiche) {
        this.goodsCountInPeiche = goodsCountInPeiche;
    }

    public int getNotHandoverOrderCountInPeiche() {
        return notHandoverOrderCountInPeiche;
    }

    public void setNotHandoverOrderCountInPeiche(int notHandoverOrderCountInPeiche) {
        this.notHandoverOrderCountInPeiche = notHandoverOrderCountInPeiche;
    }

    public int getNotHandoverGoodsCountInPeiche() {
        return notHandoverGoodsCountInPeiche;
    }

    public void setNotHandoverGoodsCountInPeiche(int notHandoverGoodsCountInPeiche) {
        this.notHandoverGoodsCountInPeiche = notHandoverGoodsCountInPeiche;
    }

    public int getCanPickUpOrderCountInPeiche() {
        return canPickUpOrderCountInPeiche;
    }

    public void setCanPickUpOrderCountInPeiche(int canPickUpOrderCountInPeiche) {
        this.canPickUpOrderCountInPeiche = canPickUpOrderCountInPeiche;
    }

    public int getCanPickUpGoodsCountInPeiche() {
        return canPickUpGoodsCountInPeiche;
    }

    public void setCanPickUpGoodsCountInPeiche(int canPickUpGoodsCountInPeiche) {
        this.canPickUpGoodsCountInPeiche = canPickUpGoodsCountInPeiche;
    }

    public int getHavePickedUpOrderCountInPeiche() {
        return havePickedUpOrderCountInPeiche;
    }

    public void setHavePickedUpOrderCountInPeiche(int havePickedUpOrderCountInPeiche) {
        this.havePickedUpOrderCountInPeiche = havePickedUpOrderCountInPeiche;
    }

    public int getHavePickedUpGoodsCountInPeiche() {
        return havePickedUpGoodsCountInPeiche;
    }

    public void setHavePickedUpGoodsCountInPeiche(int havePickedUpGoodsCountInPeiche) {
        this.havePickedUpGoodsCountInPeiche = havePickedUpGoodsCountInPeiche;
    }

    public int getErOrderCountInPeiche() {
        return erOrderCountInPeiche;
    }

    public void setErOrderCountInPeiche(int erOrderCountInPeiche) {
        this.erOrderCountInPeiche = erOrderCountInPeiche;
    }

    public int getErGoodsCountInPeiche() {
        return erGoodsCountInPeiche;
    }

    public void setErGoodsCountInPeiche(int erGoodsCountInPeiche) {
        this.erGoodsCountInPeiche = erGoodsCountInPeiche;
    }

    public int getTotalBill() {
        return totalBill;
    }

    public void setTotalBill(int totalBill) {
        this.totalBill = totalBill;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
