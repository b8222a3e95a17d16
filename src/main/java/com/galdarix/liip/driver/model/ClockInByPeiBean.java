/*
 * Wraps a list of nested PeicheListBean entries and an int totalCount, each set on its own.
 * totalCount defaults to 0 and is not derived from the list, so it can differ from
 * peicheList.size(), for example a 20-entry list with a totalCount of 135.
 */
package com.galdarix.liip.driver.model;

import java.util.List;

public class ClockInByPeiBean {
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

    /**
     * A static nested class, so it needs no outer instance. ClockInByTrackBean declares its own
     * class with the same simple name, so code that uses both must qualify them by the outer
     * class.
     */
    public static class PeicheListBean {
        private String peiche;
        /**
         * ydCount and dkCount are held as text, so comparing or adding them needs parsing first.
         */
        private String ydCount;
        private String peicheDates;
        private String dkCount;
        private String clockInFlag;
        /**
         * A primitive boolean that defaults to false and is read through isCheck. It is
         * independent of clockInFlag, which is a separate String.
         */
        private boolean check;

        public String getPeiche() {
            return peiche;
        }

        public void setPeiche(String peiche) {
            this.peiche = peiche;
        }

        public String getYdCount() {
            return ydCount;
        }

        public void setYdCount(String ydCount) {
            this.ydCount = ydCount;
        }

        public String getPeicheDates() {
            return peicheDates;
        }

        public void setPeicheDates(String peicheDates) {
            this.peicheDates = peicheDates;
        }

        public String getDkCount() {
            return dkCount;
        }

        public void setDkCount(String dkCount) {
            this.dkCount = dkCount;
        }

        public String getClockInFlag() {
            return clockInFlag;
        }

        public void setClockInFlag(String clockInFlag) {
            this.clockInFlag = clockInFlag;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
