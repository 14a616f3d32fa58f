/*
 * Stand-in for LitePal's org.litepal.annotation.Column (LitePal ORM); no package registry serves
 * LitePal, so this replacement is written from the app's use of it.
 */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Column options for a field of a LitePalSupport model.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** The field is kept in memory only and gets no column. */
    boolean ignore() default false;

    /** The column takes each value at most once; a save that repeats one fails. */
    boolean unique() default false;

    /** Value the column takes when a row is inserted without it; empty means none. */
    String defaultValue() default "";
}
