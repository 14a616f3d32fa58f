/*
 * A data holder whose nested event carries only a string id.
 */
package org.geometerplus.android.fbreader.bookrating;

public class CollectionModel {

    public EventBean event;

    public static class EventBean {
        public String id;
    }
}
