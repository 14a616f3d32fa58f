package com.lornebex.ixdalio.teacher.net.api;

import com.lornebex.ixdalio.teacher.net.request.RequestSuperviseStu;
import com.lornebex.ixdalio.teacher.net.response.ResponseBoolean;
import com.lornebex.ixdalio.teacher.net.response.ResponseEvalStudentList;
import com.lornebex.ixdalio.teacher.net.response.ResponseEvaluateList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 主要的服务接口
 */
public interface EvaluateService {

    /**
     * 获取评测列表
     */
    @GET("/evaluation/api/teacherEvaluation/listOfTeacher")
    Observable<ResponseEvaluateList> getEvaluateReportList(@Query("teacherId") String teacherId,
                                                              @Query("indexPage") int indexPage,
                                                              @Query("pageSize") int pageSize);

    /**
     * 获取评测学生列表
     */
    @GET("/evaluation/api/teacherEvaluation/listUserOfEvaluation")
    Observable<ResponseEvalStudentList> getEvalStudentList(@Query("evaluationId") String evaluationId,
                                                         @Query("classId") String classId);

    /**
     * 监督学生完成评测
     */
    @POST("/evaluation/api/teacherEvaluation/studentSupervise")
    Observable<ResponseBoolean> studentSupervise(@Body RequestSuperviseStu requestSuperviseStu);
}
