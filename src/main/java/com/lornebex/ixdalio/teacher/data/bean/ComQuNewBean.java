/*
 * Pairs a checkpoint id with the ids of the questions grouped under it, and is serializable.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc  : 知识掌握 适用于新的界面对接和通讯数据模型对象
 * <pre/>
 */

public class ComQuNewBean implements Serializable{

    public String checkpointsId;
    /**
     * Starts as an empty list rather than null, so ids can be added without a check.
     */
    public List<String> questionIds = new ArrayList<>();


}
