/*
 * Expands relative web-app paths: a non-empty url starting with "webApp" gets WebUrl.WEB_BASE_URL
 * prepended. Any other value, null included, is returned unchanged.
 */
package com.lornebex.ixdalio.teacher.presenter.web.util;

import android.text.TextUtils;

import com.app.base.tool.log.DLog;
import com.lornebex.ixdalio.teacher.presenter.web.WebUrl;

public class LocalWebUrlHelper implements Helper<String> {
    @Override
    public String doHelp(String url) {
        DLog.e("LocalWebUrlHelper before " + url);
        if (!TextUtils.isEmpty(url) && url.startsWith("webApp")) {
            url = WebUrl.WEB_BASE_URL + url;
            DLog.e("LocalWebUrlHelper after " + url);
        }
        return url;
    }
}
