package com.zallenex.record;

/**
 * 应用身份："tea" 教师端，"stu" 学生端，其它按测试包处理；决定上传日志文件名中的身份段。
 */
public class AppType {
    /**
     * It starts empty, which counts as the test build until the app sets "tea" or "stu".
     */
    public static String app_type = "";
}
