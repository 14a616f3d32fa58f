/*
 * Declares a model that adds nothing to BaseModel.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.frame.model.BaseModel;

public class SplashModel extends BaseModel {

}
