/*
 * Registers the app's Glide module, overriding nothing, so Glide's defaults apply.
 */
package com.lornebex.ixdalio.teacher.net.inject.modules;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class GlideModules extends AppGlideModule{}
