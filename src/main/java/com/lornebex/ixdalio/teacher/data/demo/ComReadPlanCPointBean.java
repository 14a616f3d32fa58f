/*
 * Serializable holder that pairs an id with a name in public mutable fields.
 */
package com.lornebex.ixdalio.teacher.data.demo;

import java.io.Serializable;

public class ComReadPlanCPointBean implements Serializable
{
    public String id;
    public String name;
}
