/*
 * Request codes for storage (201) and camera (202) permission prompts.
 */
package com.lornebex.ixdalio.teacher.util;

public interface IEasyPermission {
    int BASE = 200;
    //SD卡储存权限的请求码
    int RP_STORAGE = BASE + 1;
    //拍照权限的请求码
    int RP_CAMERA = BASE + 2;
}
