/*
 * Caches profile details for any user as a LitePal entity keyed by a unique userid column: name,
 * avatar, group, school, up to four medals as description and image pairs, and coin and level
 * numbers. Each constructor fills a different subset to match the data at hand: basic profile,
 * avatar only, or coins and level. Fields the chosen constructor does not set stay null or 0.
 */
package com.lornebex.ixdalio.teacher.data.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 存在这个库中的信息，可能是其它用户的信息,
 * 也可能是当前用户的信息
 */
public class DBUserInfo extends LitePalSupport {
    /**
     * Declared unique, so the table holds at most one row per userid.
     */
    @Column(unique = true)
    public String userid;
    public String avatarUrl;
    public String groupName;
    public String schoolName;
    public String username;

    /**
     * Four fixed medal slots, each made of a description and an image. Slot n is set as a pair
     * through setMedaln.
     */
    public String medalDesc1;
    public String medalImg1;
    public String medalDesc2;
    public String medalImg2;
    public String medalDesc3;
    public String medalImg3;
    public String medalDesc4;
    public String medalImg4;

    public int scion; //书币
    public int level;

    public DBUserInfo(String userid, String avatarUrl, String groupName, String schoolName, String username) {
        this.userid = userid;
        this.avatarUrl = avatarUrl;
        this.groupName = groupName;
        this.schoolName = schoolName;
        this.username = username;
    }

    /**
     * Sets only userid and avatarUrl. Group, school, username, medals, scion and level keep their
     * defaults.
     */
    public DBUserInfo(String userid, String avatarUrl) {
        this.userid = userid;
        this.avatarUrl = avatarUrl;
    }

    /**
     * Sets userid with coin and level values, and all text fields stay null.
     */
    public DBUserInfo(String userid, int scion, int level) {
        this.userid = userid;
        this.scion = scion;
        this.level = level;
    }

    public String getMedalDesc1() {
        return medalDesc1;
    }

    /**
     * Writes the description and image together, so a slot never pairs a new description with an
     * old image.
     */
    public void setMedal1(String medalDesc1, String medalImg1) {
        this.medalDesc1 = medalDesc1;
        this.medalImg1 = medalImg1;
    }

    public void setMedal2(String medalDesc2, String medalImg2) {
        this.medalDesc2 = medalDesc2;
        this.medalImg2 = medalImg2;
    }

    public void setMedal3(String medalDesc3, String medalImg3) {
        this.medalDesc3 = medalDesc3;
        this.medalImg3 = medalImg3;
    }

    public void setMedal4(String medalDesc4, String medalImg4) {
        this.medalDesc4 = medalDesc4;
        this.medalImg4 = medalImg4;
    }

    public String getMedalImg1() {
        return medalImg1;
    }

    public String getMedalDesc2() {
        return medalDesc2;
    }

    public String getMedalImg2() {
        return medalImg2;
    }

    public String getMedalDesc3() {
        return medalDesc3;
    }

    public String getMedalImg3() {
        return medalImg3;
    }

    public String getMedalDesc4() {
        return medalDesc4;
    }

    public String getMedalImg4() {
        return medalImg4;
    }

    /**
     * The only single-field medal setter. It replaces the fourth image and keeps the fourth
     * description.
     */
    public void setMedalImg4(String medalImg4) {
        this.medalImg4 = medalImg4;
    }

    public DBUserInfo() {
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getScion() {
        return scion;
    }

    public void setScion(int scion) {
        this.scion = scion;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
