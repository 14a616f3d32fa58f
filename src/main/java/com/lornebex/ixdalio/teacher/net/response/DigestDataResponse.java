/*
 * Pairs a list of digest database records with a usn value and paging; it has no code or message
 * fields.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.PageBean;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBDigestData;

import java.util.List;

public class DigestDataResponse {
    public UsnResponse userUsn;
    public List<DBDigestData> list;
    public PageBean paging;
}
