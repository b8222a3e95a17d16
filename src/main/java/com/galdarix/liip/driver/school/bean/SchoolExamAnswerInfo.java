/*
 * Plain holder for one answer: the question number, the question type and the user's answer
 * string, all mutable through setters with no validation.
 */
package com.galdarix.liip.driver.school.bean;

public class SchoolExamAnswerInfo {
    private int Qnum;
    private int Qtype;
    private String Uanswer;

    public int getQnum() {
        return Qnum;
    }

    public void setQnum(int qnum) {
        Qnum = qnum;
    }

    public int getQtype() {
        return Qtype;
    }

    public void setQtype(int qtype) {
        Qtype = qtype;
    }

    public String getUanswer() {
        return Uanswer;
    }

    public void setUanswer(String uanswer) {
        Uanswer = uanswer;
    }
}
