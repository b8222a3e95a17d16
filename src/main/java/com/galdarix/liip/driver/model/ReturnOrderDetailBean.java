/*
 * Holds the detail of one return order: receiver, carrier and station strings, a tip message,
 * contact fields, a list of bstkd strings and a list of MaterialListBean rows, each row holding
 * ntgew, matnr, meins and matkx. Each field name matches a key in the sample layout above the
 * fields, so renaming a field breaks that correspondence. Accessors only read and write fields;
 * nothing is checked or copied.
 */
package com.galdarix.liip.driver.model;

import java.util.List;

public class ReturnOrderDetailBean {
    /**
     * receiverKunwe : str
     * trackingBillIdList : str
     * peiche : 0
     * tipMessage : str
     * shrmob : str
     * shrxm : str
     * receiveName : str
     * carrierName : str
     * receiveStation : str
     * bstkdList : ["str"]
     * materialList : [{"ntgew":0,"matnr":"str","meins":"str","matkx":"str"}]
     */

    private String receiverKunwe;
    /**
     * A single String despite the List in its name, unlike bstkdList, which is a real
     * List<String>; any splitting into separate ids is left to callers.
     */
    private String trackingBillIdList;
    /**
     * Primitive int, so it reads 0 when never set and cannot be null; ReceiveGoodsListModel keeps
     * peiche as a Long.
     */
    private int peiche;
    private String tipMessage;
    private String shrmob;
    private String shrxm;
    private String receiveName;
    private String carrierName;
    private String receiveStation;
    private List<String> bstkdList;
    private List<MaterialListBean> materialList;

    public String getReceiverKunwe() {
        return receiverKunwe;
    }

    public void setReceiverKunwe(String receiverKunwe) {
        this.receiverKunwe = receiverKunwe;
    }

    public String getTrackingBillIdList() {
        return trackingBillIdList;
    }

    public void setTrackingBillIdList(String trackingBillIdList) {
        this.trackingBillIdList = trackingBillIdList;
    }

    public int getPeiche() {
        return peiche;
    }

    public void setPeiche(int peiche) {
        this.peiche = peiche;
    }

    public String getTipMessage() {
        return tipMessage;
    }

    public void setTipMessage(String tipMessage) {
        this.tipMessage = tipMessage;
    }

    public String getShrmob() {
        return shrmob;
    }

    public void setShrmob(String shrmob) {
        this.shrmob = shrmob;
    }

    public String getShrxm() {
        return shrxm;
    }

    public void setShrxm(String shrxm) {
        this.shrxm = shrxm;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getReceiveStation() {
        return receiveStation;
    }

    public void setReceiveStation(String receiveStation) {
        this.receiveStation = receiveStation;
    }

    public List<String> getBstkdList() {
        return bstkdList;
    }

    public void setBstkdList(List<String> bstkdList) {
        this.bstkdList = bstkdList;
    }

    public List<MaterialListBean> getMaterialList() {
        return materialList;
    }

    /**
     * Stores the given list reference as is, null included; later edits to that list show through
     * getMaterialList.
     */
    public void setMaterialList(List<MaterialListBean> materialList) {
        this.materialList = materialList;
    }

    /**
     * One material row; as a static nested class it can be created on its own without a
     * ReturnOrderDetailBean instance.
     */
    public static class MaterialListBean {
        /**
         * ntgew : 0
         * matnr : str
         * meins : str
         * matkx : str
         */

        private int ntgew;
        private String matnr;
        private String meins;
        private String matkx;

        /**
         * ntgew is a primitive int, so it holds whole numbers only and reads 0 when never set.
         */
        public int getNtgew() {
            return ntgew;
        }

        public void setNtgew(int ntgew) {
            this.ntgew = ntgew;
        }

        public String getMatnr() {
            return matnr;
        }

        public void setMatnr(String matnr) {
            this.matnr = matnr;
        }

        public String getMeins() {
            return meins;
        }

        public void setMeins(String meins) {
            this.meins = meins;
        }

        public String getMatkx() {
            return matkx;
        }

        public void setMatkx(String matkx) {
            this.matkx = matkx;
        }
    }
}
