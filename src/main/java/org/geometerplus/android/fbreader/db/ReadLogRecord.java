/*
 * A LitePal-persisted record that pairs a code string with a user id.
 */
package org.geometerplus.android.fbreader.db;

import org.litepal.crud.LitePalSupport;

public class ReadLogRecord extends LitePalSupport {
    public String code;
    public String userId;
}
