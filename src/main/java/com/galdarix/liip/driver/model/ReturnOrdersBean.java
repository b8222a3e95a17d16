/*
 * Represents one page of return-order results: totalNum and totalPage counts plus a resultList of
 * ResultListBean rows, each carrying a batch flag, completion date, comtyp, peiche,
 * trackingBillId, shrxm, bstkd and the delivering and receiving stations. Field names follow the
 * keys in the sample layout above the fields. Nothing checks that the size of resultList agrees
 * with totalNum or with the page count.
 */
package com.galdarix.liip.driver.model;

import java.util.List;

public class ReturnOrdersBean {

    /**
     * totalNum : 0
     * totalPage : 0
     * resultList : [{"batchFlag":0,"completeDate":"str","comtyp":"str","peiche":0,"trackingBillId":0,"shrxm":"str","bstkd":"str","deliverStation":"str","receiveStation":"str"}]
     */

    private int totalNum;
    /**
     * Both counts are primitive ints, so a value that was never set reads as 0, the same as a real
     * zero.
     */
    private int totalPage;
    private List<ResultListBean> resultList;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    /**
     * Keeps the passed reference; if this is never called, getResultList returns null, so callers
     * should check before iterating.
     */
    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    /**
     * Static nested row type, one per entry of resultList.
     */
    public static class ResultListBean {
        /**
         * batchFlag : 0
         * completeDate : str
         * comtyp : str
         * peiche : 0
         * trackingBillId : 0
         * shrxm : str
         * bstkd : str
         * deliverStation : str
         * receiveStation : str
         */

        private int batchFlag;
        /**
         * Date kept as text; no parsing or format check happens here.
         */
        private String completeDate;
        private String comtyp;
        private int peiche;
        /**
         * Primitive long, while ReceiveGoodsListModel and TakeOverParam use a boxed Long; passing
         * a null id from those into setTrackingBillId throws NullPointerException on unboxing.
         */
        private long trackingBillId;
        private String shrxm;
        private String bstkd;
        private String deliverStation;
        private String receiveStation;

        public int getBatchFlag() {
            return batchFlag;
        }

        public void setBatchFlag(int batchFlag) {
            this.batchFlag = batchFlag;
        }

        public String getCompleteDate() {
            return completeDate;
        }

        public void setCompleteDate(String completeDate) {
            this.completeDate = completeDate;
        }

        public String getComtyp() {
            return comtyp;
        }

        public void setComtyp(String comtyp) {
            this.comtyp = comtyp;
        }

        public int getPeiche() {
            return peiche;
        }

        public void setPeiche(int peiche) {
            this.peiche = peiche;
        }

        public long getTrackingBillId() {
            return trackingBillId;
        }

        public void setTrackingBillId(long trackingBillId) {
            this.trackingBillId = trackingBillId;
        }

        public String getShrxm() {
            return shrxm;
        }

        public void setShrxm(String shrxm) {
            this.shrxm = shrxm;
        }

        public String getBstkd() {
            return bstkd;
        }

        public void setBstkd(String bstkd) {
            this.bstkd = bstkd;
        }

        public String getDeliverStation() {
            return deliverStation;
        }

        public void setDeliverStation(String deliverStation) {
            this.deliverStation = deliverStation;
        }

        public String getReceiveStation() {
            return receiveStation;
        }

        public void setReceiveStation(String receiveStation) {
            this.receiveStation = receiveStation;
        }
    }
}
