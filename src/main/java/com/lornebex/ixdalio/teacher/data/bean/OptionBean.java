/*
 * Holds one vote option: its text, an order number kept as a string, its id and its status.
 */
package com.lornebex.ixdalio.teacher.data.bean;

/**
 * <pre>
 *     desc  : 投票选项单项
 * <pre/>
 */

public class OptionBean {

    public String content;
    public String orderNo;
    public String optionId;
    public int status;

}
