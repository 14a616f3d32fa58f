package com.app.base.net;

/**
 * <br> <b>说明</b><p>
 * 网络基础
 */

public class N {

}
