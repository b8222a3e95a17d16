/*
 * Carries a jjzCode and a kqCode with a list of per-peiche summaries. Each summary holds paired
 * order and goods counts for the whole peiche and for the not-handed-over, can-pick-up, picked-up
 * and er subsets. Unlike UnPickUpDetailBean, neither class here implements Serializable, so
 * writing them with ObjectOutputStream throws NotSerializableException. The classes only store
 * values: no count is derived from another, and nothing checks that the subsets add up to the
 * totals.
 */
package com.galdarix.liip.driver.model;

import java.util.ArrayList;
import java.util.List;

public class UnPickUpInfo {

    private String jjzCode;
    private String kqCode;
    /**
     * This starts as an empty ArrayList, so getPeicheList returns a usable list on a new object.
     * It becomes null only if setPeicheList(null) is called, and the setter keeps the given list
     * rather than copying it.
     */
    private List<PeicheListBean> peicheList = new ArrayList<>();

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

    public List<PeicheListBean> getPeicheList() {
        return peicheList;
    }

    public void setPeicheList(List<PeicheListBean> peicheList) {
        this.peicheList = peicheList;
    }

    /**
     * Each int pair below counts orders and goods separately for one peiche. All of them start at
     * 0, so a summary on which only some setters were called reports 0 for the rest.
     */
    public static class PeicheListBean {

        private int orderCountInPeiche;
        private int goodsCountInPeiche;
        private int notHandoverOrderCountInPeiche;
        private int notHandoverGoodsCountInPeiche;
        private int canPickUpOrderCountInPeiche;
        private int canPickUpGoodsCountInPeiche;
        private int havePickedUpOrderCountInPeiche;
        private int havePickedUpGoodsCountInPeiche;
        /**
         * The er counts are stored like the others, and nothing ties them to the totals. For
         * example, orderCountInPeiche 10 with erOrderCountInPeiche 12 is accepted exactly as set.
         */
        private int erOrderCountInPeiche;
        private int erGoodsCountInPeiche;
        /**
         * This is the peiche value the counts above belong to. It is null until setPeiche runs.
         */
        private String peiche;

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

        public int getHavePickedUpGoodsCountInPeiche() {
            return havePickedUpGoodsCountInPeiche;
        }

        public void setHavePickedUpOrderCountInPeiche(int havePickedUpOrderCountInPeiche) {
            this.havePickedUpOrderCountInPeiche = havePickedUpOrderCountInPeiche;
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
    }
}
