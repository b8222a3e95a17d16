/*
 * Holds one bstkd entry: receiver, address, erFlag, three goods counts, a nested list of
 * per-material lines and a checked flag. Both the outer class and MaterialListBean implement
 * Serializable, so Java serialization can write a whole entry, material list included. Each member
 * is a plain field with a getter and setter. Nothing checks that the counts agree with each other
 * or with the material lines, so callers must keep them consistent.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;
import java.util.List;

public class UnPickUpDetailBean implements Serializable {

    /**
     * The counts are primitive ints, so an unset count reads as 0 rather than null, and it cannot
     * be told apart from a real zero.
     */
    private int goodsCountInBstkd;
    private String receiver;
    private String erFlag;
    private String bstkd;
    private String addr;
    private int canPickUpGoodsCountInBstkd;
    private int havePickedUpGoodsCountInBstkd;
    /**
     * This stays null until setMaterialList is called. The setter keeps the caller's own list
     * object, so later changes to that list show up through getMaterialList.
     */
    private List<MaterialListBean> materialList;
    /**
     * This starts false. The accessor pair is isCheck/setCheck, so bean-style tools see a property
     * named check.
     */
    private boolean isCheck;

    public int getGoodsCountInBstkd() {
        return goodsCountInBstkd;
    }

    public void setGoodsCountInBstkd(int goodsCountInBstkd) {
        this.goodsCountInBstkd = goodsCountInBstkd;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getErFlag() {
        return erFlag;
    }

    public void setErFlag(String erFlag) {
        this.erFlag = erFlag;
    }

    public String getBstkd() {
        return bstkd;
    }

    public void setBstkd(String bstkd) {
        this.bstkd = bstkd;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getCanPickUpGoodsCountInBstkd() {
        return canPickUpGoodsCountInBstkd;
    }

    public void setCanPickUpGoodsCountInBstkd(int canPickUpGoodsCountInBstkd) {
        this.canPickUpGoodsCountInBstkd = canPickUpGoodsCountInBstkd;
    }

    public List<MaterialListBean> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<MaterialListBean> materialList) {
        this.materialList = materialList;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getHavePickedUpGoodsCountInBstkd() {
        return havePickedUpGoodsCountInBstkd;
    }

    public void setHavePickedUpGoodsCountInBstkd(int havePickedUpGoodsCountInBstkd) {
        this.havePickedUpGoodsCountInBstkd = havePickedUpGoodsCountInBstkd;
    }

    /**
     * This is a static nested type, so it can be built without an outer instance. It must stay
     * Serializable because the outer materialList holds these objects, and serializing the outer
     * object writes them too.
     */
    public static class MaterialListBean implements Serializable{

        private String matnr;
        private String materialDesc;
        private int canPickUpGoodsCount;
        private int rdyPickUpGoodsCount;
        private String erCode;
        private String erReason;

        public String getMatnr() {
            return matnr;
        }

        public void setMatnr(String matnr) {
            this.matnr = matnr;
        }

        public String getMaterialDesc() {
            return materialDesc;
        }

        public void setMaterialDesc(String materialDesc) {
            this.materialDesc = materialDesc;
        }

        public int getCanPickUpGoodsCount() {
            return canPickUpGoodsCount;
        }

        public void setCanPickUpGoodsCount(int canPickUpGoodsCount) {
            this.canPickUpGoodsCount = canPickUpGoodsCount;
        }

        public int getRdyPickUpGoodsCount() {
            return rdyPickUpGoodsCount;
        }

        public void setRdyPickUpGoodsCount(int rdyPickUpGoodsCount) {
            this.rdyPickUpGoodsCount = rdyPickUpGoodsCount;
        }

        public String getErReason() {
            return erReason;
        }

        public void setErReason(String erReason) {
            this.erReason = erReason;
        }

        public String getErCode() {
            return erCode;
        }

        public void setErCode(String erCode) {
            this.erCode = erCode;
        }
    }
}
