/*
 * A city id and name plus a first field. Both constructors set any value not passed in to an empty
 * string rather than null.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import java.io.Serializable;

public class CityBean implements Serializable {
    public String id, name;
    public String first;

    public CityBean() {
        this.id = "";
        this.name = "";
        this.first = "";
    }
    public CityBean(String id, String name) {
        this.id = id;
        this.name = name;
        this.first = "";
    }
}
