/*
 * Data holder for one reply to a question. It repeats the question's id, title and send date next
 * to the reply body, reply date, and the replier's name and picture. Unlike LearnQuestionInfo it
 * is not Serializable, so it cannot be put in an Intent as a Serializable extra.
 */
package com.galdarix.liip.driver.school.bean;

/**
 * 问答回复
 */
public class QuestionReplyInfo {

    private int qaId;
    private String qaName;
    private String qaSendDate;
    /**
     * Reply text as received; nothing here trims or checks it.
     */
    private String replyBody;
    private String replyDate;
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

    public String getReplyBody() {
        return replyBody;
    }

    public void setReplyBody(String replyBody) {
        this.replyBody = replyBody;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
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
