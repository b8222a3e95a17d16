/*
 * Records one exam attempt: record id, state, begin and end time strings, pass state, score, mode,
 * the question total with answered, blank, correct, semi and wrong counts, and a record URL. It is
 * Parcelable so an attempt can be handed between Android components, and CREATOR is what Android
 * calls to rebuild it. The counters are stored independently, so nothing here checks that they add
 * up to qNum.
 */
package com.galdarix.liip.driver.school.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SchoolExamResultChildInfo implements Parcelable {
    private int recordId;
    private String examState;
    private String examBeginTime;
    private String examEndTime;
    private int passState;
    private float examPoint;
    private String examMode;
    /**
     * With the no-argument constructor the counts start at 0. E.g. 10 questions with 8 answered
     * and 2 blank are stored as 10, 8 and 2 in three separate fields, none derived from another.
     */
    private int qNum;
    private int qAnswerNum;
    private int qAnswerNull;
    private int qAnswerCorrect;
    private int qAnswerSemi;
    private int qAnswerError;
    private String recordUrl;

    public SchoolExamResultChildInfo() {
    }

    /**
     * The order mirrors writeToParcel field for field, because values are read by position: a
     * mismatch assigns values to the wrong fields instead of failing. Null strings written with
     * writeString come back as null.
     */
    protected SchoolExamResultChildInfo(Parcel in) {
        recordId = in.readInt();
        examState = in.readString();
        examBeginTime = in.readString();
        examEndTime = in.readString();
        passState = in.readInt();
        // examPoint is the only float, so it is read with readFloat to match the writeFloat in
        // writeToParcel.
        examPoint = in.readFloat();
        examMode = in.readString();
        qNum = in.readInt();
        qAnswerNum = in.readInt();
        qAnswerNull = in.readInt();
        qAnswerCorrect = in.readInt();
        qAnswerSemi = in.readInt();
        qAnswerError = in.readInt();
        recordUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(recordId);
        dest.writeString(examState);
        dest.writeString(examBeginTime);
        dest.writeString(examEndTime);
        dest.writeInt(passState);
        dest.writeFloat(examPoint);
        dest.writeString(examMode);
        dest.writeInt(qNum);
        dest.writeInt(qAnswerNum);
        dest.writeInt(qAnswerNull);
        dest.writeInt(qAnswerCorrect);
        dest.writeInt(qAnswerSemi);
        dest.writeInt(qAnswerError);
        dest.writeString(recordUrl);
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must be public, static and named CREATOR for Android to unparcel this type; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<SchoolExamResultChildInfo> CREATOR = new Creator<SchoolExamResultChildInfo>() {
        @Override
        public SchoolExamResultChildInfo createFromParcel(Parcel in) {
            return new SchoolExamResultChildInfo(in);
        }

        @Override
        public SchoolExamResultChildInfo[] newArray(int size) {
            return new SchoolExamResultChildInfo[size];
        }
    };

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getExamState() {
        return examState;
    }

    public void setExamState(String examState) {
        this.examState = examState;
    }

    public String getExamBeginTime() {
        return examBeginTime;
    }

    public void setExamBeginTime(String examBeginTime) {
        this.examBeginTime = examBeginTime;
    }

    public String getExamEndTime() {
        return examEndTime;
    }

    public void setExamEndTime(String examEndTime) {
        this.examEndTime = examEndTime;
    }

    public int getPassState() {
        return passState;
    }

    public void setPassState(int passState) {
        this.passState = passState;
    }

    public float getExamPoint() {
        return examPoint;
    }

    public void setExamPoint(float examPoint) {
        this.examPoint = examPoint;
    }

    public String getExamMode() {
        return examMode;
    }

    public void setExamMode(String examMode) {
        this.examMode = examMode;
    }

    /**
     * The accessors spell these properties with a capital Q, such as getQNum, while the fields
     * start with a lower-case q.
     */
    public int getQNum() {
        return qNum;
    }

    public void setQNum(int qNum) {
        this.qNum = qNum;
    }

    public int getQAnswerNum() {
        return qAnswerNum;
    }

    public void setQAnswerNum(int qAnswerNum) {
        this.qAnswerNum = qAnswerNum;
    }

    public int getQAnswerNull() {
        return qAnswerNull;
    }

    public void setQAnswerNull(int qAnswerNull) {
        this.qAnswerNull = qAnswerNull;
    }

    public int getQAnswerCorrect() {
        return qAnswerCorrect;
    }

    public void setQAnswerCorrect(int qAnswerCorrect) {
        this.qAnswerCorrect = qAnswerCorrect;
    }

    public int getQAnswerSemi() {
        return qAnswerSemi;
    }

    public void setQAnswerSemi(int qAnswerSemi) {
        this.qAnswerSemi = qAnswerSemi;
    }

    public int getQAnswerError() {
        return qAnswerError;
    }

    public void setQAnswerError(int qAnswerError) {
        this.qAnswerError = qAnswerError;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }
}
