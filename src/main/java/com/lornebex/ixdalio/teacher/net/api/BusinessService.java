package com.lornebex.ixdalio.teacher.net.api;

import com.lornebex.ixdalio.teacher.net.response.CityResponse;
import com.lornebex.ixdalio.teacher.net.response.UploadFileResponse;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 主要的服务接口
 */
public interface BusinessService {

    /**
     * 根据id获取城市
     */
    @GET("rest/admin/getCities")
    Observable<CityResponse> getCityById(@Query("cityId") String cityId);

    /**
     * 上传文件
     */
    @Multipart
    @POST("/rest/upload/values/{userId}")
    Observable<List<UploadFileResponse.DATA>> uploadFile(@Path("userId") String userId,
                                                   @PartMap Map<String, RequestBody> file);

    /**
     * 上传文件
     */
    @Multipart
    @POST("/rest/upload/values/{userId}/{tableName}")
    Observable<List<UploadFileResponse.DATA>> uploadImgS(@Path("userId") String userId,
                                                   @Path("tableName") String tableName,
                                                   @PartMap Map<String, RequestBody> file);
}
