/*
 * Request body pairing an evaluation id with a class id.
 */
package com.lornebex.ixdalio.teacher.net.request;

public class RequestSuperviseStu {
    public String evaluationId;
    public String classId;

    public RequestSuperviseStu(String evaluationId, String classId) {
        this.evaluationId = evaluationId;
        this.classId = classId;
    }

}
