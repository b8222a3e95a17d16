/*
 * Has the same shape as ClockInByPeiBean: a list of nested PeicheListBean entries plus an int
 * totalCount that defaults to 0 and is set apart from the list, so nothing keeps it equal to the
 * list size. The nested entries here carry per-entry fields such as trackingBillId, bstkd, shrxm
 * and shrAddress, and type peiche as an int rather than a String.
 */
package com.galdarix.liip.driver.model;

import java.util.List;

public class ClockInByTrackBean {
    private List<PeicheListBean> peicheList;
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<PeicheListBean> getPeicheList() {
        return peicheList;
    }

    public void setPeicheList(List<PeicheListBean> peicheList) {
        this.peicheList = peicheList;
    }

    public static class PeicheListBean {

        /**
         * A primitive long, so an unset id reads as 0 rather than null and cannot be told apart
         * from a real zero. BandingModel holds trackingBillId as a boxed Long and CAMaterial holds
         * it as a String.
         */
        private long trackingBillId;
        private String bstkd;
        private String peicheDates;
        private String ydDates;
        private String clockInFlag;
        private String shrxm;
        private String shrAddress;
        /**
         * Defaults to false and is read through isCheck, the JavaBeans accessor form for a
         * primitive boolean.
         */
        private boolean check;
        /**
         * An int here but a String in ClockInByPeiBean.PeicheListBean, so sharing a peiche value
         * between the two needs a conversion. An unset value reads as 0.
         */
        private int peiche;


        public long getTrackingBillId() {
            return trackingBillId;
        }

        public void setTrackingBillId(long trackingBillId) {
            this.trackingBillId = trackingBillId;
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

        public String getPeicheDates() {
            return peicheDates;
        }

        public void setPeicheDates(String peicheDates) {
            this.peicheDates = peicheDates;
        }

        public String getYdDates() {
            return ydDates;
        }

        public void setYdDates(String ydDates) {
            this.ydDates = ydDates;
        }

        public String getClockInFlag() {
            return clockInFlag;
        }

        public void setClockInFlag(String clockInFlag) {
            this.clockInFlag = clockInFlag;
        }

        public String getShrxm() {
            return shrxm;
        }

        public void setShrxm(String shrxm) {
            this.shrxm = shrxm;
        }

        public String getShrAddress() {
            return shrAddress;
        }

        public void setShrAddress(String shrAddress) {
            this.shrAddress = shrAddress;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
