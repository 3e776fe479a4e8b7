/*
 * Holds the workbench payload: today's and tomorrow's schedules, notices, and two key-value lists.
 * Gson maps the JSON keys to these fields by @SerializedName. Only nextpage and notices pass
 * through a Parcel, so the schedules and both key-value lists are null on any copy rebuilt from
 * one.
 */
package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 工作台
 */
public class WorkStationListData implements Parcelable{
    /**
     * The server value "0" is reported as "" by getNextpage.
     */
    private String nextpage;

    @SerializedName("schedule_today")
    private List<Schedule> schedules1;//今天日程列表
    @SerializedName("schedule_tomorrow")
    private List<Schedule> schedules2;//明天日程列表

    @SerializedName("noticelist")
    private List<Notice> notices; //公告列表

    @SerializedName("myachievement")
    private List<KeyV> myachievement;//个人考核

    @SerializedName("myasset")
    private List<KeyV> myasset;//我的资产

    public static final Creator<WorkStationListData> CREATOR = new Creator<WorkStationListData>() {
        @Override
        public WorkStationListData createFromParcel(Parcel source) {
            return new WorkStationListData(source);
        }

        @Override
        public WorkStationListData[] newArray(int size) {
            return new WorkStationListData[size];
        }
    };

    public WorkStationListData() {
    }

    /**
     * Reads in the same order writeToParcel writes; the other lists are not in the stream and stay
     * null.
     */
    public WorkStationListData(Parcel source) {
        nextpage = source.readString();
        notices = source.readArrayList(WorkStationListData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel source, int flags) {
        source.writeString(nextpage);
        source.writeList(notices);
    }

    public String getNextpage() {
        // Example: "0" gives "", "2" gives "2", and null stays null.
        return "0".equals(nextpage) ? "" : nextpage;
    }
    public List<Schedule> getSchedules1() {
        return schedules1;
    }

    public List<Schedule> getSchedules2() {
        return schedules2;
    }

    public List<Notice> getNotices() {
        return notices;
    }
    public List<KeyV> getMyachievement() {
        return myachievement;
    }
    public List<KeyV> getMyasset() {
        return myasset;
    }

    public void setNextpage(String nextpage) {
        this.nextpage = nextpage;
    }

    public void setNotices(List<Notice> notices) {
        this.notices = notices;
    }
}
