/*
 * Describes a learning directory: a study-permission flag and an allowed time window, order and
 * time control flags, a current sort, a hook interval and state, overall progress, status, a valid
 * study length, and two nested lists of courseware entries and exam entries. The nested static
 * classes CoursewareListBean and ExamListBean are plain property holders. Only CoursewareListBean
 * is Serializable, so a single courseware entry can go into a Bundle on its own, but the outer
 * object and its exam entries cannot be serialized that way.
 */
package com.galdarix.liip.driver.school.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SchoolLearnDirectoryInfo {

    private boolean allowStudy;
    /**
     * The allowed window is stored as two plain ints. This class only holds them, and any check
     * against controlTime or the clock happens in callers.
     */
    private int allowTimeBegin;
    private int allowTimeEnd;
    private boolean controlOrder;
    private boolean controlTime;
    /**
     * currentSort is a String, as are the coursewareSort values in both nested types, so any
     * ordering by them is string-based unless they are parsed first.
     */
    private String currentSort;
    private int hookInterval;
    private boolean hookState;
    /**
     * progress is a double both here and on each courseware entry. The two are stored
     * independently, and nothing here recomputes the overall value from the entries.
     */
    private double progress;
    private String status;
    private int studyValidLength;
    /**
     * Both lists start as empty ArrayLists, so the getters return a usable list on a freshly built
     * object; a setter can still replace either list with null.
     */
    private List<CoursewareListBean> coursewareList = new ArrayList<>();
    private List<ExamListBean> examList = new ArrayList<>();

    public boolean isAllowStudy() {
        return allowStudy;
    }

    public void setAllowStudy(boolean allowStudy) {
        this.allowStudy = allowStudy;
    }

    public int getAllowTimeBegin() {
        return allowTimeBegin;
    }

    public void setAllowTimeBegin(int allowTimeBegin) {
        this.allowTimeBegin = allowTimeBegin;
    }

    public int getAllowTimeEnd() {
        return allowTimeEnd;
    }

    public void setAllowTimeEnd(int allowTimeEnd) {
        this.allowTimeEnd = allowTimeEnd;
    }

    public boolean isControlOrder() {
        return controlOrder;
    }

    public void setControlOrder(boolean controlOrder) {
        this.controlOrder = controlOrder;
    }

    public boolean isControlTime() {
        return controlTime;
    }

    public void setControlTime(boolean controlTime) {
        this.controlTime = controlTime;
    }

    public String getCurrentSort() {
        return currentSort;
    }

    public void setCurrentSort(String currentSort) {
        this.currentSort = currentSort;
    }

    public int getHookInterval() {
        return hookInterval;
    }

    public void setHookInterval(int hookInterval) {
        this.hookInterval = hookInterval;
    }

    public boolean isHookState() {
        return hookState;
    }

    public void setHookState(boolean hookState) {
        this.hookState = hookState;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStudyValidLength() {
        return studyValidLength;
    }

    public void setStudyValidLength(int studyValidLength) {
        this.studyValidLength = studyValidLength;
    }

    /**
     * Returns the live list, not a copy: adding or removing entries through it changes this
     * object.
     */
    public List<CoursewareListBean> getCoursewareList() {
        return coursewareList;
    }

    /**
     * Stores the given reference as it is, so later changes to the caller's list show up here.
     */
    public void setCoursewareList(List<CoursewareListBean> coursewareList) {
        this.coursewareList = coursewareList;
    }

    public List<ExamListBean> getExamList() {
        return examList;
    }

    public void setExamList(List<ExamListBean> examList) {
        this.examList = examList;
    }

    /**
     * One courseware item with a code, id, key, name, sort string, teacher, type, URL, an int
     * length and a progress value. It also has two fields that start with fixed defaults and
     * change only through their setters.
     */
    public static class CoursewareListBean implements Serializable {
        private String coursewareCode;
        private int coursewareId;
        private String coursewareKey;
        private String coursewareName;
        private String coursewareSort;
        private String coursewareTeacher;
        private String coursewareType;
        private String coursewareUrl;
        private int linkLength;
        private double progress;
        /**
         * isPlay starts as false and download as -1 rather than Java's default of zero, so code
         * that compares download with 0 must allow for the starting value of -1.
         */
        private boolean isPlay = false;
        private int download = -1;

        public String getCoursewareCode() {
            return coursewareCode;
        }

        public void setCoursewareCode(String coursewareCode) {
            this.coursewareCode = coursewareCode;
        }

        public int getCoursewareId() {
            return coursewareId;
        }

        public void setCoursewareId(int coursewareId) {
            this.coursewareId = coursewareId;
        }

        public String getCoursewareKey() {
            return coursewareKey;
        }

        public void setCoursewareKey(String coursewareKey) {
            this.coursewareKey = coursewareKey;
        }

        public String getCoursewareName() {
            return coursewareName;
        }

        public void setCoursewareName(String coursewareName) {
            this.coursewareName = coursewareName;
        }

        public String getCoursewareSort() {
            return coursewareSort;
        }

        public void setCoursewareSort(String coursewareSort) {
            this.coursewareSort = coursewareSort;
        }

        public String getCoursewareTeacher() {
            return coursewareTeacher;
        }

        public void setCoursewareTeacher(String coursewareTeacher) {
            this.coursewareTeacher = coursewareTeacher;
        }

        public String getCoursewareType() {
            return coursewareType;
        }

        public void setCoursewareType(String coursewareType) {
            this.coursewareType = coursewareType;
        }

        public String getCoursewareUrl() {
            return coursewareUrl;
        }

        public void setCoursewareUrl(String coursewareUrl) {
            this.coursewareUrl = coursewareUrl;
        }

        public int getLinkLength() {
            return linkLength;
        }

        public void setLinkLength(int linkLength) {
            this.linkLength = linkLength;
        }

        public double getProgress() {
            return progress;
        }

        public void setProgress(double progress) {
            this.progress = progress;
        }

        public boolean isPlay() {
            return isPlay;
        }

        /**
         * The getter isPlay and the setter setPlay expose the field isPlay as a bean property
         * named play.
         */
        public void setPlay(boolean play) {
            isPlay = play;
        }

        public int getDownload() {
            return download;
        }

        public void setDownload(int download) {
            this.download = download;
        }
    }

    /**
     * One exam entry with a join flag, a courseware sort string, a description, ids, plan dates
     * and name, points and time as ints, a type name and a key. Unlike CoursewareListBean, it is
     * not Serializable.
     */
    public static class ExamListBean {
        private boolean allowJoin;
        private String coursewareSort;
        private String descript;
        private int pId;
        private String planDateBegin;
        private String planDateEnd;
        private int planId;
        private String planName;
        /**
         * Pass and total points are ints here, while SchoolExamInfo keeps the same-named values as
         * floats, so copying from SchoolExamInfo into this type needs an explicit cast that drops
         * any fraction.
         */
        private int planPassPoint;
        private int planPoint;
        private int planTime;
        private String typeName;
        private String wkey;

        public boolean isAllowJoin() {
            return allowJoin;
        }

        public void setAllowJoin(boolean allowJoin) {
            this.allowJoin = allowJoin;
        }

        public String getCoursewareSort() {
            return coursewareSort;
        }

        public void setCoursewareSort(String coursewareSort) {
            this.coursewareSort = coursewareSort;
        }

        public String getDescript() {
            return descript;
        }

        public void setDescript(String descript) {
            this.descript = descript;
        }

        public int getPId() {
            return pId;
        }

        public void setPId(int pId) {
            this.pId = pId;
        }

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

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        /**
         * The key accessors are spelled getWkey and setWkey here but getWKey on SchoolExamInfo, so
         * code mapping between the two must call each by its own spelling.
         */
        public String getWkey() {
            return wkey;
        }

        public void setWkey(String wkey) {
            this.wkey = wkey;
        }
    }
}
