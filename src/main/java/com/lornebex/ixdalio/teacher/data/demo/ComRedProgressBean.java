/*
 * Progress record with int status and position, a long time and a name; it is not Serializable.
 */
package com.lornebex.ixdalio.teacher.data.demo;

public class ComRedProgressBean
{
    public int status;

    public long time;
    public String name;
    public int position;
}
