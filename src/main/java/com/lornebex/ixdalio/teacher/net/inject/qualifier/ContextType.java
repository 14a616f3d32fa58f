package com.lornebex.ixdalio.teacher.net.inject.qualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * The qualifier value is part of the binding key. Two bindings of the same type differ only if
 * their strings differ. RUNTIME retention keeps it visible to reflection.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ContextType {
    /**
     * Name of the context type; defaults to the application context.
     */
    String value() default "application";
}
