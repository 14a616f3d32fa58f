package com.lornebex.ixdalio.teacher.net.request;

/**
 * Body of the older publish endpoint (publishAppTeacherTask); it carries the same task fields as
 * RequestTaskCreate.
 */
public class RequestPublishTask extends RequestTaskCreate {
}
