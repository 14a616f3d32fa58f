/*
 * Dagger module listed by ServiceComponent; it declares no bindings.
 */
package com.lornebex.ixdalio.teacher.net.inject.modules;

@dagger.Module
public class ServiceModule {

}
