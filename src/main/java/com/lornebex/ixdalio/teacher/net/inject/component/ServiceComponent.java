/*
 * Declares a Singleton-scoped component over ServiceModule and NetModule that has no injection or
 * provision methods.
 */
package com.lornebex.ixdalio.teacher.net.inject.component;

import com.lornebex.ixdalio.teacher.net.inject.modules.NetModule;
import com.lornebex.ixdalio.teacher.net.inject.modules.ServiceModule;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = {ServiceModule.class, NetModule.class})
@Singleton
public interface ServiceComponent {

}
