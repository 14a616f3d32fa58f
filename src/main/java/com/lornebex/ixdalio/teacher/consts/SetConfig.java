/*
 * Holds one global switch, off by default, for showing the reading quality report.
 */
package com.lornebex.ixdalio.teacher.consts;

/**
 * 设置
 *
 */
public class SetConfig {
    public static boolean Evaluate_Report_Enable_Controller=false;//是否显示阅读质量报告
}
