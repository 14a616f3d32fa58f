/*
 * Empty subclass of the AndroidX FileProvider; every behavior is inherited unchanged.
 */
package com.lornebex.ixdalio.teacher.presenter.provider;

import androidx.core.content.FileProvider;

public class ZjmyTeaFileProvider extends FileProvider {
}
