/*
 * Holds the server's read-log config reply: a status code, a message and a list of code/value
 * options; isSuccess treats status 200 as success.
 */
package org.geometerplus.android.fbreader.readlog;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读器阅读记录接口bean
 */
public class ResponseReadLogConfig {
    public List<ReadLogConfigBean> data = new ArrayList<>();
    public int code;

    public String message;


    public boolean isSuccess() {
        return 200 == code;
    }
}
