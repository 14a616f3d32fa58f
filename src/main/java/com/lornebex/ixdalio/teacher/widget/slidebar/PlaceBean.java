/*
 * Holds one place entry: its id, name, index letter, header flag and selection flag.
 */
package com.lornebex.ixdalio.teacher.widget.slidebar;

import java.io.Serializable;

public class PlaceBean implements Serializable {
    public String id;
    public String name;
    public String first;
    public boolean charShow;
    public boolean selected;
}
