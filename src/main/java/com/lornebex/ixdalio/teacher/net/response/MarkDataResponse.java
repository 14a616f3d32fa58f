/*
 * Pairs a list of mark database records with a usn value and paging, without code or message.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.PageBean;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBMarkData;

import java.util.List;

public class MarkDataResponse{
    public UsnResponse userUsn;
    public List<DBMarkData> list;
    public PageBean paging;
}
