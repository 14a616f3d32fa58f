/*
 * Carries the signed-in user's profile, token, school details, group list and authority list as a
 * plain object. It does not extend LitePalSupport, so it is not mapped to a LitePal table itself.
 * Fields are public and also have getters and setters, so callers may use either. Beyond the
 * accessors it derives two values: whether the profile must be completed, decided by the school
 * name, and a class name taken from the first group.
 */
package com.lornebex.ixdalio.teacher.data.db;

import com.lornebex.ixdalio.teacher.net.response.ResponseUser;

import java.util.ArrayList;

public class DBUser {

    /**
     * avatarUrl and token default to empty strings, so an object from the no-arg constructor
     * returns "" rather than null for these two until they are set.
     */
    public String avatarUrl = "";
    /**
     * currentDate is a long while enterTime is a String, and the class performs no conversion
     * between them.
     */
    public long currentDate;
    public String enterTime;
    public boolean firstLanding;
    public String fullname;
    public int gender;
    public String groupId;
    /**
     * Group entries come from ResponseUser.GROUP, and getClassName reads only the first one.
     */
    public ArrayList<ResponseUser.GROUP> groups;
    public int isValid;
    public String schoolId;
    public String schoolLogoUrl;
    public String schoolName;
    public String subject;
    public String token = "";
    public String userId;
    public int userManagement;
    public String username;
    public ArrayList<String> webAuthorities;
    public int xd;

    /**
     * Leaves every field except avatarUrl and token at Java defaults: null references, 0 for
     * numbers and false for firstLanding.
     */
    public DBUser() {
    }

    /**
     * Assigns each argument as given, including null. The two lists are stored by reference, so
     * later changes to the caller's lists show through this object.
     */
    public DBUser(String avatarUrl, long currentDate, String enterTime, boolean firstLanding, String fullname, int gender, String groupId, ArrayList<ResponseUser.GROUP> groups, int isValid, String schoolId, String schoolLogoUrl, String schoolName, String subject, String token, String userId, int userManagement, String username, ArrayList<String> webAuthorities, int xd) {
        this.avatarUrl = avatarUrl;
        this.currentDate = currentDate;
        this.enterTime = enterTime;
        this.firstLanding = firstLanding;
        this.fullname = fullname;
        this.gender = gender;
        this.groupId = groupId;
        this.groups = groups;
        this.isValid = isValid;
        this.schoolId = schoolId;
        this.schoolLogoUrl = schoolLogoUrl;
        this.schoolName = schoolName;
        this.subject = subject;
        this.token = token;
        this.userId = userId;
        this.userManagement = userManagement;
        this.username = username;
        this.webAuthorities = webAuthorities;
        this.xd = xd;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public long getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public boolean isFirstLanding() {
        return firstLanding;
    }

    public void setFirstLanding(boolean firstLanding) {
        this.firstLanding = firstLanding;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public ArrayList<ResponseUser.GROUP> getGroups() {
        return groups;
    }

    /**
     * Replaces the list reference, so getClassName reflects the new list on its next call.
     */
    public void setGroups(ArrayList<ResponseUser.GROUP> groups) {
        this.groups = groups;
    }

    public int getIsValid() {
        return isValid;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolLogoUrl() {
        return schoolLogoUrl;
    }

    public void setSchoolLogoUrl(String schoolLogoUrl) {
        this.schoolLogoUrl = schoolLogoUrl;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserManagement() {
        return userManagement;
    }

    public void setUserManagement(int userManagement) {
        this.userManagement = userManagement;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public ArrayList<String> getWebAuthorities() {
        return webAuthorities;
    }

    public void setWebAuthorities(ArrayList<String> webAuthorities) {
        this.webAuthorities = webAuthorities;
    }

    public int getXd() {
        return xd;
    }

    public void setXd(int xd) {
        this.xd = xd;
    }

    /**
     * Compares the fixed literal with schoolName using the literal as receiver, so a null
     * schoolName yields false instead of throwing. Any other school name also yields false.
     */
    public boolean needCompleteInfo() {
        return "书香阅读".equals(schoolName);
    }

    /**
     * Returns "" when groups is null or empty. Otherwise it returns the first group's groupName;
     * for example, a list of groups A and B gives A's name. Only the first group is used, and a
     * null groupName on that entry is returned as null.
     */
    public String getClassName() {
        if (groups == null || groups.size() == 0) {
            return "";
        }
        return groups.get(0).groupName;
    }

    @Override
    public String toString() {
        // Prints every field, with strings quoted and the two lists rendered through their own
        // toString.
        return "DBUser{" +
                "avatarUrl='" + avatarUrl + '\'' +
                ", currentDate=" + currentDate +
                ", enterTime='" + enterTime + '\'' +
                ", firstLanding=" + firstLanding +
                ", fullname='" + fullname + '\'' +
                ", gender=" + gender +
                ", groupId='" + groupId + '\'' +
                ", groups=" + groups +
                ", isValid=" + isValid +
                ", schoolId='" + schoolId + '\'' +
                ", schoolLogoUrl='" + schoolLogoUrl + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", subject='" + subject + '\'' +
                ", token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", userManagement=" + userManagement +
                ", username='" + username + '\'' +
                ", webAuthorities=" + webAuthorities +
                ", xd=" + xd +
                '}';
    }
}
