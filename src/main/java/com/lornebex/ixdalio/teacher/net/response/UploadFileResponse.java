/*
 * Declares only a nested DATA type of three strings, with no fields of its own. Here templated is
 * a String.
 */
package com.lornebex.ixdalio.teacher.net.response;

public class UploadFileResponse {

    public  static class  DATA{
        public String rel;
        public String href;
        public String templated;
    }

}
