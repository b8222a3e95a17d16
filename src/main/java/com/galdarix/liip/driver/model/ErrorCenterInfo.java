/*
 * Holds one record made of ids, text codes, a status, many loosely typed extra values and a list
 * of attached file entries, each a nested TbfListBean. Every accessor only reads or assigns its
 * field, with no checks or conversion, so readers get back exactly what was stored. Fields typed
 * Object accept any value and need a type check or cast before use. The long and int fields read 0
 * until set. The file list starts empty and is shared by reference with whoever gets or sets it.
 */
package com.galdarix.liip.driver.model;

import java.util.ArrayList;
import java.util.List;

/**
 * No constructor is declared, so the implicit public no-argument one applies: instances start
 * empty and are filled field by field through the setters.
 */
public class ErrorCenterInfo {

    /**
     * Kept as text, unlike the two numeric ids below, so it holds whatever string it is given,
     * including null.
     */
    private String abnormalManagementId;
    private String abnormalNo;
    /**
     * Primitive long, so it reads 0 when never set and a stored 0 cannot be told apart from a
     * missing value. TbfListBean also has a trackingBillId, and nothing here checks that the two
     * match.
     */
    private long trackingBillId;
    /**
     * Same rule as trackingBillId: 0 until set, and no range check on what is stored.
     */
    private long deliveryOrderId;
    private String kunnr;
    /**
     * Primitive int that defaults to 0. LanshouScanInfo has a field with the same name typed
     * String, so copying between the two needs parsing, for example Integer.parseInt("3") to get
     * 3.
     */
    private int peiche;
    private String bstkd;
    /**
     * Free text with no allowed set enforced here, so any comparison against expected values is
     * left to callers.
     */
    private String status;
    /**
     * ab1 to ab3 are three separate strings rather than a list. ab2 has a companion ab2Name field
     * further down.
     */
    private String ab1;
    private String ab2;
    private String ab3;
    private String snNo;
    /**
     * Nine Object slots, add1 to add9. Any type can be stored, so a reader must test the runtime
     * type, such as String versus Number, before casting, or risk a ClassCastException.
     */
    private Object add1;
    private Object add2;
    private Object add3;
    private Object add4;
    private Object add5;
    private Object add6;
    private Object add7;
    private Object add8;
    private Object add9;
    /**
     * Typed Object here, while EvaluateListInfo uses long and IncomeItemModel uses String for a
     * field of the same name, so moving values between them needs explicit conversion.
     */
    private Object vehicleId;
    private Object actualVehicleId;
    /**
     * These Object fields carry no type guarantee, and a null and an absent value look the same to
     * readers.
     */
    private Object synchronizeFlag;
    private Object synchronizeSrmDts;
    private Object accountId;
    private Object deletedFlag;
    private Object lastUpdBy;
    private Object lastUpdDts;
    private Object createdBy;
    /**
     * Typed String, while the related lastUpdDts and synchronizeSrmDts are Object, so comparing
     * them requires converting one side first.
     */
    private String createdDts;
    private Object areaName;
    private Object kunnrName;
    private Object source;
    private Object shrxm;
    private Object carrierName;
    private Object carno;
    private Object kunwe;
    private Object zyFlag;
    private Object sdabw;
    /**
     * Set independently of ab2, and nothing in this class keeps the two in step.
     */
    private String ab2Name;
    /**
     * Starts as an empty ArrayList, so a freshly built object returns a non-null list. Through
     * these accessors it becomes null only if setTbfList(null) is called.
     */
    private List<TbfListBean> tbfList = new ArrayList<>();

    public String getAbnormalManagementId() {
        return abnormalManagementId;
    }

    public void setAbnormalManagementId(String abnormalManagementId) {
        this.abnormalManagementId = abnormalManagementId;
    }

    public String getAbnormalNo() {
        return abnormalNo;
    }

    public void setAbnormalNo(String abnormalNo) {
        this.abnormalNo = abnormalNo;
    }

    public long getTrackingBillId() {
        return trackingBillId;
    }

    public void setTrackingBillId(long trackingBillId) {
        this.trackingBillId = trackingBillId;
    }

    public long getDeliveryOrderId() {
        return deliveryOrderId;
    }

    public void setDeliveryOrderId(long deliveryOrderId) {
        this.deliveryOrderId = deliveryOrderId;
    }

    public String getKunnr() {
        return kunnr;
    }

    public void setKunnr(String kunnr) {
        this.kunnr = kunnr;
    }

    public int getPeiche() {
        return peiche;
    }

    public void setPeiche(int peiche) {
        this.peiche = peiche;
    }

    public String getBstkd() {
        return bstkd;
    }

    public void setBstkd(String bstkd) {
        this.bstkd = bstkd;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAb1() {
        return ab1;
    }

    public void setAb1(String ab1) {
        this.ab1 = ab1;
    }

    public String getAb2() {
        return ab2;
    }

    public void setAb2(String ab2) {
        this.ab2 = ab2;
    }

    public String getAb3() {
        return ab3;
    }

    public void setAb3(String ab3) {
        this.ab3 = ab3;
    }

    public String getSnNo() {
        return snNo;
    }

    public void setSnNo(String snNo) {
        this.snNo = snNo;
    }

    public Object getAdd1() {
        return add1;
    }

    public void setAdd1(Object add1) {
        this.add1 = add1;
    }

    public Object getAdd2() {
        return add2;
    }

    public void setAdd2(Object add2) {
        this.add2 = add2;
    }

    public Object getAdd3() {
        return add3;
    }

    public void setAdd3(Object add3) {
        this.add3 = add3;
    }

    public Object getAdd4() {
        return add4;
    }

    public void setAdd4(Object add4) {
        this.add4 = add4;
    }

    public Object getAdd5() {
        return add5;
    }

    public void setAdd5(Object add5) {
        this.add5 = add5;
    }

    public Object getAdd6() {
        return add6;
    }

    public void setAdd6(Object add6) {
        this.add6 = add6;
    }

    public Object getAdd7() {
        return add7;
    }

    public void setAdd7(Object add7) {
        this.add7 = add7;
    }

    public Object getAdd8() {
        return add8;
    }

    public void setAdd8(Object add8) {
        this.add8 = add8;
    }

    public Object getAdd9() {
        return add9;
    }

    public void setAdd9(Object add9) {
        this.add9 = add9;
    }

    public Object getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Object vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Object getActualVehicleId() {
        return actualVehicleId;
    }

    public void setActualVehicleId(Object actualVehicleId) {
        this.actualVehicleId = actualVehicleId;
    }

    public Object getSynchronizeFlag() {
        return synchronizeFlag;
    }

    public void setSynchronizeFlag(Object synchronizeFlag) {
        this.synchronizeFlag = synchronizeFlag;
    }

    public Object getSynchronizeSrmDts() {
        return synchronizeSrmDts;
    }

    public void setSynchronizeSrmDts(Object synchronizeSrmDts) {
        this.synchronizeSrmDts = synchronizeSrmDts;
    }

    public Object getAccountId() {
        return accountId;
    }

    public void setAccountId(Object accountId) {
        this.accountId = accountId;
    }

    public Object getDeletedFlag() {
        return deletedFlag;
    }

    public void setDeletedFlag(Object deletedFlag) {
        this.deletedFlag = deletedFlag;
    }

    public Object getLastUpdBy() {
        return lastUpdBy;
    }

    public void setLastUpdBy(Object lastUpdBy) {
        this.lastUpdBy = lastUpdBy;
    }

    public Object getLastUpdDts() {
        return lastUpdDts;
    }

    public void setLastUpdDts(Object lastUpdDts) {
        this.lastUpdDts = lastUpdDts;
    }

    public Object getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Object createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDts() {
        return createdDts;
    }

    public void setCreatedDts(String createdDts) {
        this.createdDts = createdDts;
    }

    public Object getAreaName() {
        return areaName;
    }

    public void setAreaName(Object areaName) {
        this.areaName = areaName;
    }

    public Object getKunnrName() {
        return kunnrName;
    }

    public void setKunnrName(Object kunnrName) {
        this.kunnrName = kunnrName;
    }

    public Object getSource() {
        return source;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    public Object getShrxm() {
        return shrxm;
    }

    public void setShrxm(Object shrxm) {
        this.shrxm = shrxm;
    }

    public Object getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(Object carrierName) {
        this.carrierName = carrierName;
    }

    public Object getCarno() {
        return carno;
    }

    public void setCarno(Object carno) {
        this.carno = carno;
    }

    public Object getKunwe() {
        return kunwe;
    }

    public void setKunwe(Object kunwe) {
        this.kunwe = kunwe;
    }

    public Object getZyFlag() {
        return zyFlag;
    }

    public void setZyFlag(Object zyFlag) {
        this.zyFlag = zyFlag;
    }

    public Object getSdabw() {
        return sdabw;
    }

    public void setSdabw(Object sdabw) {
        this.sdabw = sdabw;
    }

    public String getAb2Name() {
        return ab2Name;
    }

    public void setAb2Name(String ab2Name) {
        this.ab2Name = ab2Name;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object directly.
     */
    public List<TbfListBean> getTbfList() {
        return tbfList;
    }

    /**
     * Stores the given reference as is. Later changes the caller makes to that list show up here,
     * and passing null replaces the empty default, so readers then need a null check.
     */
    public void setTbfList(List<TbfListBean> tbfList) {
        this.tbfList = tbfList;
    }

    /**
     * Static nested bean for one file entry. It can be created without an outer ErrorCenterInfo
     * and is linked to one only by being placed in that object's tbfList.
     */
    public static class TbfListBean {

        /**
         * Five Object-typed fields, so any value type can be stored and readers must check the
         * type before casting.
         */
        private Object id;
        private Object gmtCreate;
        private Object gmtModified;
        private Object createBy;
        private Object lastModifiedBy;
        /**
         * An int, while trackingBillId below is a long, so ids above 2147483647 cannot be held
         * here without overflow.
         */
        private int trackingBillFileId;
        private long trackingBillId;
        private String bstkd;
        /**
         * fileName, saveFileName and filePath are independent strings. No code here joins the path
         * with either name, so callers decide how a full location is formed.
         */
        private String fileName;
        private String saveFileName;
        private String filePath;
        private String orderFlag;
        /**
         * Typed String here but Object in the outer class, so values copied across need a toString
         * or a cast.
         */
        private String createdBy;
        /**
         * Primitive longs that read 0 until set, so 0 and "never set" look the same.
         */
        private long createdDt;
        private long lastUpdBt;
        private String lastUpdBy;
        /**
         * A String here but Object in the outer class, with no allowed values enforced.
         */
        private String deletedFlag;

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public Object getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(Object gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public Object getGmtModified() {
            return gmtModified;
        }

        public void setGmtModified(Object gmtModified) {
            this.gmtModified = gmtModified;
        }

        public Object getCreateBy() {
            return createBy;
        }

        public void setCreateBy(Object createBy) {
            this.createBy = createBy;
        }

        public Object getLastModifiedBy() {
            return lastModifiedBy;
        }

        public void setLastModifiedBy(Object lastModifiedBy) {
            this.lastModifiedBy = lastModifiedBy;
        }

        public int getTrackingBillFileId() {
            return trackingBillFileId;
        }

        public void setTrackingBillFileId(int trackingBillFileId) {
            this.trackingBillFileId = trackingBillFileId;
        }

        public long getTrackingBillId() {
            return trackingBillId;
        }

        public void setTrackingBillId(long trackingBillId) {
            this.trackingBillId = trackingBillId;
        }

        public String getBstkd() {
            return bstkd;
        }

        public void setBstkd(String bstkd) {
            this.bstkd = bstkd;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getSaveFileName() {
            return saveFileName;
        }

        public void setSaveFileName(String saveFileName) {
            this.saveFileName = saveFileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getOrderFlag() {
            return orderFlag;
        }

        public void setOrderFlag(String orderFlag) {
            this.orderFlag = orderFlag;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        public long getCreatedDt() {
            return createdDt;
        }

        public void setCreatedDt(long createdDt) {
            this.createdDt = createdDt;
        }

        public long getLastUpdBt() {
            return lastUpdBt;
        }

        public void setLastUpdBt(long lastUpdBt) {
            this.lastUpdBt = lastUpdBt;
        }

        public String getLastUpdBy() {
            return lastUpdBy;
        }

        public void setLastUpdBy(String lastUpdBy) {
            this.lastUpdBy = lastUpdBy;
        }

        public String getDeletedFlag() {
            return deletedFlag;
        }

        public void setDeletedFlag(String deletedFlag) {
            this.deletedFlag = deletedFlag;
        }
    }
}
