/*
 * Data holder for one question in a Q&A list: id, title, send date, reply count, and the asker's
 * name and picture. It is Serializable so it can travel in an Intent or Bundle. Without a declared
 * serialVersionUID, the default one is computed from the class shape.
 */
package com.galdarix.liip.driver.school.bean;

import java.io.Serializable;

/**
 * 问答
 */
public class LearnQuestionInfo implements Serializable {

    private int qaId;
    private String qaName;
    private String qaSendDate;
    /**
     * Zero when the reply leaves it out.
     */
    private int replyCount;
    private String userName;
    private String userPic;

    public int getQaId() {
        return qaId;
    }

    public void setQaId(int qaId) {
        this.qaId = qaId;
    }

    public String getQaName() {
        return qaName;
    }

    public void setQaName(String qaName) {
        this.qaName = qaName;
    }

    public String getQaSendDate() {
        return qaSendDate;
    }

    public void setQaSendDate(String qaSendDate) {
        this.qaSendDate = qaSendDate;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
}
