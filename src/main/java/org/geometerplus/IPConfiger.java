/*
 * Holds three host strings in static fields, set together by setHost and shared process-wide.
 */
package org.geometerplus;

public class IPConfiger {

	public static  String HOST_Eink  ;
    public static  String HOST_Web   ;
    public static  String HOST_App  ;

    public static  void setHost(String web,String eink,String app){
        HOST_Eink = eink;
        HOST_Web = web;
        HOST_App = app;
    }

}
