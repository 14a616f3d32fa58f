/*
 * Declares a runtime-retained javax.inject scope annotation, so an injector can give bindings
 * marked with it one shared lifetime.
 */
package com.lornebex.ixdalio.teacher.net.inject.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ModelLife {
}
