/*
 * Network gate: returns true, after a toast, when NetworkTool reports no network, so true means
 * the action should stop.
 */
package com.lornebex.ixdalio.teacher.util.filter;

import com.app.base.tool.NetworkTool;
import com.app.base.widget.UICToast;

/**
 * description: 检查是否有网络
 */
public class NetFilter extends Filter {

    @Override
    public boolean filter() {
        boolean hasNet =  NetworkTool.isNetworkAvaliable();
        if (!hasNet){
            UICToast.instance().showNormalToast("网络异常，请检查网络");
        }
        return !hasNet;
    }
}
