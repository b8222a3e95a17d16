/*
 * Carries one exam plan's ids, date range, name, pass and total points, time, an answer-visibility
 * flag, type name and key, and can cross Android component boundaries as a Parcelable. The
 * protected Parcel constructor, called from CREATOR, reads the fields in exactly the order
 * writeToParcel writes them. The public no-argument constructor plus setters lets other code fill
 * an instance directly.
 */
package com.galdarix.liip.driver.school.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SchoolExamInfo implements Parcelable {
    private int PId;
    private String PlanDateBegin;
    private String PlanDateEnd;
    private int PlanId;
    private String PlanName;
    /**
     * Points are floats here, so fractional pass and total marks survive parcelling.
     */
    private float PlanPassPoint;
    private float PlanPoint;
    private int PlanTime;
    private boolean ShowAnswer;
    private String TypeName;
    private String WKey;

    public SchoolExamInfo() {
    }

    /**
     * Reads back in the same sequence writeToParcel uses; adding, removing or reordering a field
     * on one side only shifts every later value into the wrong field without any error.
     */
    protected SchoolExamInfo(Parcel in) {
        PId = in.readInt();
        PlanDateBegin = in.readString();
        PlanDateEnd = in.readString();
        PlanId = in.readInt();
        PlanName = in.readString();
        PlanPassPoint = in.readFloat();
        PlanPoint = in.readFloat();
        PlanTime = in.readInt();
        // The flag travels as a byte, and any non-zero byte restores true, matching the 1 or 0
        // written by writeToParcel.
        ShowAnswer = in.readByte() != 0;
        TypeName = in.readString();
        WKey = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(PId);
        dest.writeString(PlanDateBegin);
        dest.writeString(PlanDateEnd);
        dest.writeInt(PlanId);
        dest.writeString(PlanName);
        dest.writeFloat(PlanPassPoint);
        dest.writeFloat(PlanPoint);
        dest.writeInt(PlanTime);
        dest.writeByte((byte) (ShowAnswer ? 1 : 0));
        dest.writeString(TypeName);
        dest.writeString(WKey);
    }

    /**
     * Zero tells Android the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances and arrays, so
     * renaming it breaks unparcelling.
     */
    public static final Creator<SchoolExamInfo> CREATOR = new Creator<SchoolExamInfo>() {
        @Override
        public SchoolExamInfo createFromParcel(Parcel in) {
            return new SchoolExamInfo(in);
        }

        @Override
        public SchoolExamInfo[] newArray(int size) {
            return new SchoolExamInfo[size];
        }
    };

    public int getPId() {
        return PId;
    }

    public void setPId(int PId) {
        this.PId = PId;
    }

    public String getPlanDateBegin() {
        return PlanDateBegin;
    }

    public void setPlanDateBegin(String planDateBegin) {
        PlanDateBegin = planDateBegin;
    }

    public String getPlanDateEnd() {
        return PlanDateEnd;
    }

    public void setPlanDateEnd(String planDateEnd) {
        PlanDateEnd = planDateEnd;
    }

    public int getPlanId() {
        return PlanId;
    }

    public void setPlanId(int planId) {
        PlanId = planId;
    }

    public String getPlanName() {
        return PlanName;
    }

    public void setPlanName(String planName) {
        PlanName = planName;
    }

    public float getPlanPassPoint() {
        return PlanPassPoint;
    }

    public void setPlanPassPoint(float planPassPoint) {
        PlanPassPoint = planPassPoint;
    }

    public float getPlanPoint() {
        return PlanPoint;
    }

    public void setPlanPoint(float planPoint) {
        PlanPoint = planPoint;
    }

    public int getPlanTime() {
        return PlanTime;
    }

    public void setPlanTime(int planTime) {
        PlanTime = planTime;
    }

    public boolean isShowAnswer() {
        return ShowAnswer;
    }

    public void setShowAnswer(boolean showAnswer) {
        ShowAnswer = showAnswer;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getWKey() {
        return WKey;
    }

    public void setWKey(String WKey) {
        this.WKey = WKey;
    }
}
