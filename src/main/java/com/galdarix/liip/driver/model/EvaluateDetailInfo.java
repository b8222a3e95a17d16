/*
 * Rating statistics for one period: the total and bad-review order counts, the bad-review rate,
 * and the number of orders at each score from 5 down to 1. Every value is held as a string as
 * received, so sums or percentages require parsing first.
 */
package com.galdarix.liip.driver.model;

/**
 * 来源评价详情
 */
public class EvaluateDetailInfo {

    // 统计时间段
    private String comTime;
    // 总评单数
    private String evaCount;
    // 差评单数
    private String badCount;
    // 差评率
    private String badRate;
    // 5分单数
    private String score5;
    // 4分单数
    private String score4;
    // 3分单数
    private String score3;
    // 2分单数
    private String score2;
    // 1分单数
    private String score1;

    public String getComTime() {
        return comTime;
    }

    public void setComTime(String comTime) {
        this.comTime = comTime;
    }

    public String getEvaCount() {
        return evaCount;
    }

    public void setEvaCount(String evaCount) {
        this.evaCount = evaCount;
    }

    public String getBadCount() {
        return badCount;
    }

    public void setBadCount(String badCount) {
        this.badCount = badCount;
    }

    /**
     * badRate is stored as text and is not derived here from badCount and evaCount; nothing in
     * this class keeps the three consistent.
     */
    public String getBadRate() {
        return badRate;
    }

    public void setBadRate(String badRate) {
        this.badRate = badRate;
    }

    /**
     * score5 through score1 are separate counts; nothing here checks that they add up to evaCount.
     */
    public String getScore5() {
        return score5;
    }

    public void setScore5(String score5) {
        this.score5 = score5;
    }

    public String getScore4() {
        return score4;
    }

    public void setScore4(String score4) {
        this.score4 = score4;
    }

    public String getScore3() {
        return score3;
    }

    public void setScore3(String score3) {
        this.score3 = score3;
    }

    public String getScore2() {
        return score2;
    }

    public void setScore2(String score2) {
        this.score2 = score2;
    }

    public String getScore1() {
        return score1;
    }

    public void setScore1(String score1) {
        this.score1 = score1;
    }
}
