/*
 * Wraps a list of checkpoint-and-question groups into one serializable object.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc  : 整合通讯的数据模型
 * <pre/>
 */

public class ComQusNewBean implements Serializable {

    /**
     * Starts empty, so groups can be appended at once.
     */
    public List<ComQuNewBean> list = new ArrayList<>();

}
