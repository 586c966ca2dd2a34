/*
 * One traffic violation record as five strings with setters and getters. toString prints all five
 * quoted, which makes records easy to read in logs.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

/**
 * 单条违章记录；penalty（罚款，元）和points（扣分）是整数文本，结果界面会累加它们
 */
public class FindIllegalListObj implements Serializable {

    private String time;//违章时间

    private String location;//违章地点

    private String reason;//违章原因

    /**
     * The results screen adds these across records. Two records with "200" and "100" give a total
     * fine of 300.
     */
    private String penalty;//罚款金额

    /**
     * Summed the same way across records: points "3" and "6" give 9 points deducted in total.
     */
    private String points;//扣分

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getPenalty() {
        return penalty;
    }

    public void setPenalty(String penalty) {
        this.penalty = penalty;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    @Override
    public String toString() {
        return "FindIllegalListObj{" +
                "time='" + time + '\'' +
                ", location='" + location + '\'' +
                ", reason='" + reason + '\'' +
                ", penalty='" + penalty + '\'' +
                ", points='" + points + '\'' +
                '}';
    }
}
