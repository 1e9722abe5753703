/*
 * Holds one row of the festival_list table in memory, and is serializable so a row can be passed
 * around whole. DBhelper.getfestivalList fills every field except year by column position, while
 * getAllfav fills only id, fest_name, month and week_name, so the other fields keep 0 or null
 * there. The fields are public and also have getters and setters; both reach the same storage.
 */
package com.tallazo.calendar2021.yp.models;

import java.io.Serializable;

public class Fav_model implements Serializable {
    public int id;
    /**
     * month is read as text from column 2, the same column getfestivalList filters with its mm
     * argument; month_name comes from column 6.
     */
    public String fest_name,month,week_name,year,indi_msg,indi_time,month_name;
    /**
     * These ints map to columns 4, 5, 7, 8 and 11. DBhelper writes check_enable, indi_check and
     * ind_sche_pos back one row at a time by id, through updateData, update_festivalData and
     * update_Indi_Sche_pos.
     */
    public int fes_day,check_enable,check_noti,indi_check,ind_sche_pos;
    public String indi_festitle;

    public int getInd_sche_pos() {
        return ind_sche_pos;
    }

    public void setInd_sche_pos(int ind_sche_pos) {
        this.ind_sche_pos = ind_sche_pos;
    }


    public String getIndi_msg() {
        return indi_msg;
    }

    public void setIndi_msg(String indi_msg) {
        this.indi_msg = indi_msg;
    }

    public String getIndi_time() {
        return indi_time;
    }

    public void setIndi_time(String indi_time) {
        this.indi_time = indi_time;
    }

    public int getIndi_check() {
        return indi_check;
    }

    public void setIndi_check(int indi_check) {
        this.indi_check = indi_check;
    }

    public int getCheck_noti() {
        return check_noti;
    }

    public void setCheck_noti(int check_noti) {
        this.check_noti = check_noti;
    }

    public String getMonth_name() {
        return month_name;
    }

    public void setMonth_name(String month_name) {
        this.month_name = month_name;
    }

    public int getCheck_enable() {
        return check_enable;
    }

    public void setCheck_enable(int check_enable) {
        this.check_enable = check_enable;
    }

    public int getId() {
        return id;
    }
    public int getFes_day() {
        return fes_day;
    }

    public void setFes_day(int fes_day) {
        this.fes_day = fes_day;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFest_name() {
        return fest_name;
    }

    public void setFest_name(String fest_name) {
        this.fest_name = fest_name;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getWeek_name() {
        return week_name;
    }

    public void setWeek_name(String week_name) {
        this.week_name = week_name;
    }

    public String getIndi_festitle() {
        return indi_festitle;
    }

    public void setIndi_festitle(String indi_festitle) {
        this.indi_festitle = indi_festitle;
    }

    /**
     * year is never set by the DBhelper reads, even though getfestivalList filters on the year
     * column, so it stays null unless a caller sets it.
     */
    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
