/*
 * Plain holder pairing an int usn with a long lastSyncBefore value.
 */
package com.lornebex.ixdalio.teacher.data.bean;

public class UsnBean {
    public int usn;
    public long lastSyncBefore;
}
