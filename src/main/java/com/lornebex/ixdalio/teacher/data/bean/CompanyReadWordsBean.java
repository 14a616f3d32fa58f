/*
 * Pairs a user's word count read on one day with that day's date value.
 */
package com.lornebex.ixdalio.teacher.data.bean;

public class CompanyReadWordsBean {

    public int dayReadWordsByUserNum;
    public long readBookDate;

}
