/*
 * Pairs a list of note database records with a usn value and paging, the same shape as the digest
 * and mark responses.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.PageBean;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBNoteData;

import java.util.List;

public class NoteDataResponse {
    public UsnResponse userUsn;
    public List<DBNoteData> list;
    public PageBean paging;
}
