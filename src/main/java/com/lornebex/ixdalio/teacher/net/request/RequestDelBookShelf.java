/*
 * Request body naming the shelf entries to delete, with all ids in one string.
 */
package com.lornebex.ixdalio.teacher.net.request;

public class RequestDelBookShelf {

    public String ids;

    public RequestDelBookShelf(String ids) {
        this.ids = ids;
    }
}
