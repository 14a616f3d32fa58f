/*
 * Serializable option record whose isCorrect is an int flag rather than a boolean.
 */
package com.lornebex.ixdalio.teacher.data.demo;

import java.io.Serializable;

public class ComReadQuOptionBean implements Serializable
{
    public int isCorrect;
    public String orderNo;
    public String content;
}
