/*
 * A BaseModel subclass that adds no state or behaviour of its own.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.frame.model.BaseModel;

public class BookModel extends BaseModel {
    public BookModel() {
    }
}
