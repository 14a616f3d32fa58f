/*
 * Dagger module listed by ModelComponent; it declares no bindings.
 */
package com.lornebex.ixdalio.teacher.net.inject.modules;

@dagger.Module
public class ModelModule {

}
