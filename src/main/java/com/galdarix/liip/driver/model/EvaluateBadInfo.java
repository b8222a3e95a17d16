/*
 * Carries one evaluation entry as four strings tied to a bstkd value. The score is kept as text,
 * so callers must parse it before doing arithmetic.
 */
package com.galdarix.liip.driver.model;

public class EvaluateBadInfo {

    private String bstkd;
    /**
     * Text, not a number: "4.5" needs Double.parseDouble, and a non-numeric value fails at that
     * call, not when it is stored here.
     */
    private String score;
    private String evaTime;
    private String evaContent;

    public String getBstkd() {
        return bstkd;
    }

    public void setBstkd(String bstkd) {
        this.bstkd = bstkd;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getEvaTime() {
        return evaTime;
    }

    public void setEvaTime(String evaTime) {
        this.evaTime = evaTime;
    }

    public String getEvaContent() {
        return evaContent;
    }

    public void setEvaContent(String evaContent) {
        this.evaContent = evaContent;
    }
}
