/*
 * Holds one school in a selectable list, with string fields that start empty rather than null and
 * selection off.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import java.io.Serializable;

/**
 * description  学校列表
 */

public class SchoolBean implements Serializable {
    public boolean selected = false;
    public String id = "";

    public String name = "";
    public String simpleName = "";
    public boolean existUser;//选中学校是否存在已注册账号
}
