/*
 * Holds the title and body text of one reading-speed rule.
 */
package com.lornebex.ixdalio.teacher.data.bean;

public class CompanyReadSpeedRuleBean {

    public String readSpeadTitle;
    public String readSpeadContent;

}
