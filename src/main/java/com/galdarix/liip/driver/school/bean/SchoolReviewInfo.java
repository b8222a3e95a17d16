/*
 * Data holder for one course review: reviewer picture and name, rating, creation date and review
 * text.
 */
package com.galdarix.liip.driver.school.bean;

/**
 * 课程评价
 */
public class SchoolReviewInfo {

    /**
     * The names are lower-case userpic and username, unlike userPic and userName in the Q&A
     * classes, so a name-based mapper needs these exact keys.
     */
    private String userpic;
    private String username;
    /**
     * A float, so half steps such as 3.5 are kept.
     */
    private float evaluateLevel;
    private String createDate;
    private String evaluateContent;

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public float getEvaluateLevel() {
        return evaluateLevel;
    }

    public void setEvaluateLevel(float evaluateLevel) {
        this.evaluateLevel = evaluateLevel;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public void setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
    }
}
