/*
 * Holds one exam question's data: a number, a typeModel int, body, title, answer text, mark,
 * answer key, points as a string, an answer count and ids, plus a check flag and a user answer. It
 * is Serializable, so it can be put into a Bundle or Intent through Java serialization. Every
 * field is a mutable property with no validation.
 */
package com.galdarix.liip.driver.school.bean;

import java.io.Serializable;

public class SchoolExamJoinInfo implements Serializable {
    private int Num;
    private int typeModel;
    private String QBody;
    private int EId;
    /**
     * Point is a String, unlike the int counters, so callers must parse it before doing
     * arithmetic.
     */
    private String Point;
    private int QAnswerCount;
    private int QId;
    private String QTitle;
    private String QAnswer;
    private String QMark;
    private String QAnswerKey;
    /**
     * check and uanswer start as false and null. Nothing here links uanswer to QAnswer or
     * QAnswerKey, so any comparison between them happens in callers.
     */
    private boolean check;
    private String uanswer;

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }

    public int getTypeModel() {
        return typeModel;
    }

    public void setTypeModel(int typeModel) {
        this.typeModel = typeModel;
    }

    public int getQId() {
        return QId;
    }

    public void setQId(int QId) {
        this.QId = QId;
    }

    public String getQTitle() {
        return QTitle;
    }

    public void setQTitle(String QTitle) {
        this.QTitle = QTitle;
    }

    public int getEId() {
        return EId;
    }

    public void setEId(int EId) {
        this.EId = EId;
    }

    public String getPoint() {
        return Point;
    }

    public void setPoint(String point) {
        Point = point;
    }

    public String getQBody() {
        return QBody;
    }

    public void setQBody(String QBody) {
        this.QBody = QBody;
    }

    public int getQAnswerCount() {
        return QAnswerCount;
    }

    public void setQAnswerCount(int QAnswerCount) {
        this.QAnswerCount = QAnswerCount;
    }

    public String getQAnswer() {
        return QAnswer;
    }

    public void setQAnswer(String QAnswer) {
        this.QAnswer = QAnswer;
    }

    public String getQMark() {
        return QMark;
    }

    public void setQMark(String QMark) {
        this.QMark = QMark;
    }

    public String getQAnswerKey() {
        return QAnswerKey;
    }

    public void setQAnswerKey(String QAnswerKey) {
        this.QAnswerKey = QAnswerKey;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getUanswer() {
        return uanswer;
    }

    public void setUanswer(String uanswer) {
        this.uanswer = uanswer;
    }

}
