package com.lornebex.ixdalio.teacher.net.inject.modules;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Extending AppGlideModule with no overrides leaves Glide's default configuration unchanged.
 */
public final class GlideModules extends AppGlideModule{}
