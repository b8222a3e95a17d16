/*
 * Holds one course record as mutable fields, each reached only through its own getter and setter,
 * with a nested CourseExamBean holding a second group of plan fields. No method computes, converts
 * or validates anything. A getter returns exactly what the last setter stored, or the Java default
 * (0, false or null) if no setter has run. The exam part is a separate object linked by reference,
 * not copied into this class. Nothing is synchronized, so concurrent writers to one instance need
 * outside locking.
 */
package com.galdarix.liip.driver.school.bean;

public class SchoolLearnFaceInfo {

    /**
     * Int fields such as this one start at 0, so a record whose count was never set cannot be told
     * apart from one set to 0.
     */
    private int applyCount;
    private String courseBenefit;
    private String courseDescript;
    /**
     * Stays null until setCourseExam runs, so code reading the nested plan fields must check for
     * null first.
     */
    private CourseExamBean courseExam;
    private int courseId;
    private int courseLength;
    private String courseSponsor;
    private String coursePlace;
    private int coursePoint;
    private String courseProgram;
    /**
     * Defaults to false. The getter uses the is-prefix allowed for booleans, so bean introspection
     * still reports the property as courseRequired.
     */
    private boolean courseRequired;
    private String courseTarget;
    private String courseTeacher;
    private String courseTime;
    private int goodsId;
    private String goodsName;
    /**
     * Begin and end are plain strings that are never parsed or compared. Any text, including an
     * end that falls before the begin, is stored as given.
     */
    private String goodsOpenBegin;
    private String goodsOpenEnd;
    private String goodsPic;
    private String standardMode;
    /**
     * Free text with no fixed set of values checked here.
     */
    private String status;
    private String typeName;

    public int getApplyCount() {
        return applyCount;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public String getCourseBenefit() {
        return courseBenefit;
    }

    public void setCourseBenefit(String courseBenefit) {
        this.courseBenefit = courseBenefit;
    }

    public String getCourseDescript() {
        return courseDescript;
    }

    public void setCourseDescript(String courseDescript) {
        this.courseDescript = courseDescript;
    }

    /**
     * Returns the stored instance itself, so changes made through it also show up when this record
     * is read again.
     */
    public CourseExamBean getCourseExam() {
        return courseExam;
    }

    /**
     * Keeps the reference passed in without copying it. Passing null clears the nested exam data.
     */
    public void setCourseExam(CourseExamBean courseExam) {
        this.courseExam = courseExam;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getCourseLength() {
        return courseLength;
    }

    public void setCourseLength(int courseLength) {
        this.courseLength = courseLength;
    }

    public String getCoursePlace() {
        return coursePlace;
    }

    public void setCoursePlace(String coursePlace) {
        this.coursePlace = coursePlace;
    }

    public int getCoursePoint() {
        return coursePoint;
    }

    public void setCoursePoint(int coursePoint) {
        this.coursePoint = coursePoint;
    }

    public String getCourseProgram() {
        return courseProgram;
    }

    public void setCourseProgram(String courseProgram) {
        this.courseProgram = courseProgram;
    }

    public boolean isCourseRequired() {
        return courseRequired;
    }

    public void setCourseRequired(boolean courseRequired) {
        this.courseRequired = courseRequired;
    }

    public String getCourseTarget() {
        return courseTarget;
    }

    public void setCourseTarget(String courseTarget) {
        this.courseTarget = courseTarget;
    }

    public String getCourseTeacher() {
        return courseTeacher;
    }

    public void setCourseTeacher(String courseTeacher) {
        this.courseTeacher = courseTeacher;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsOpenBegin() {
        return goodsOpenBegin;
    }

    public void setGoodsOpenBegin(String goodsOpenBegin) {
        this.goodsOpenBegin = goodsOpenBegin;
    }

    public String getGoodsOpenEnd() {
        return goodsOpenEnd;
    }

    public void setGoodsOpenEnd(String goodsOpenEnd) {
        this.goodsOpenEnd = goodsOpenEnd;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public String getStandardMode() {
        return standardMode;
    }

    public void setStandardMode(String standardMode) {
        this.standardMode = standardMode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCourseSponsor() {
        return courseSponsor;
    }

    public void setCourseSponsor(String courseSponsor) {
        this.courseSponsor = courseSponsor;
    }

    /**
     * Being a static nested class, it can be created without an outer instance and holds no link
     * back to the record that refers to it.
     */
    public static class CourseExamBean {

        /**
         * Plan dates, like the outer open dates, are kept as unparsed strings with no order
         * enforced.
         */
        private String planDateBegin;
        private String planDateEnd;
        private int planId;
        private String planName;
        /**
         * planPassPoint and planPoint are independent ints. Nothing ties one to the other or keeps
         * either non-negative.
         */
        private int planPassPoint;
        private int planPoint;
        private int planTime;
        private int pId;
        /**
         * Separate from the outer class's typeName. Setting one leaves the other unchanged.
         */
        private String typeName;
        private String wkey;

        public String getPlanDateBegin() {
            return planDateBegin;
        }

        public void setPlanDateBegin(String planDateBegin) {
            this.planDateBegin = planDateBegin;
        }

        public String getPlanDateEnd() {
            return planDateEnd;
        }

        public void setPlanDateEnd(String planDateEnd) {
            this.planDateEnd = planDateEnd;
        }

        public int getPlanId() {
            return planId;
        }

        public void setPlanId(int planId) {
            this.planId = planId;
        }

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public int getPlanPassPoint() {
            return planPassPoint;
        }

        public void setPlanPassPoint(int planPassPoint) {
            this.planPassPoint = planPassPoint;
        }

        public int getPlanPoint() {
            return planPoint;
        }

        public void setPlanPoint(int planPoint) {
            this.planPoint = planPoint;
        }

        public int getPlanTime() {
            return planTime;
        }

        public void setPlanTime(int planTime) {
            this.planTime = planTime;
        }

        /**
         * Under the JavaBeans naming rule, a name whose first two letters are capitals keeps its
         * case. Introspection therefore reports this getter and setter pair as property PId, while
         * the field is pId.
         */
        public int getPId() {
            return pId;
        }

        public void setPId(int pId) {
            this.pId = pId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getWkey() {
            return wkey;
        }

        public void setWkey(String wkey) {
            this.wkey = wkey;
        }
    }
}
