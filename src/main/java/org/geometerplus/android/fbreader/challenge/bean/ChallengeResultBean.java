/*
 * Holds a challenge-result response: a status code, a message and a data block carrying only an
 * id.
 */
package org.geometerplus.android.fbreader.challenge.bean;

public class ChallengeResultBean {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public String id;
    }
}
