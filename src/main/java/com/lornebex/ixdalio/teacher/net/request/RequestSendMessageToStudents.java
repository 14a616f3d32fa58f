/*
 * Request body naming a checkpoint, its reading task and the class whose students get the message.
 */
package com.lornebex.ixdalio.teacher.net.request;

public class RequestSendMessageToStudents {
    public String companyCheckpointsId;
    public String companyCheckpointsName;
    public String companyReadTaskId;
    public String classId;
}
