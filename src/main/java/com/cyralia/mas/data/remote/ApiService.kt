/*
 * Declares the Retrofit endpoints of the backend. Retrofit builds the implementation, and no
 * request goes out until a returned Call is executed or enqueued. Most methods POST a caller-built
 * RequestBody with a Content-Type header given on each call, and parse the reply into ApiResponse.
 * The version and company calls send neither a header nor a body, and pdfDownload fetches any full
 * URL as raw bytes.
 */
package com.cyralia.mas.data.remote

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

import unnamed.ApiResponse

interface ApiService {
    /**
     * Relative paths like this one resolve against the base URL the Retrofit instance was built
     * with, and Retrofit requires that base URL to end in a slash.
     */
    @POST("AuthenticateUser")
    fun login(@Header("Content-Type") contentType: String, @Body params: RequestBody): Call<ApiResponse>

    @POST("AuthenticateUOTMUser")
    fun loginUOTM(@Header("Content-Type") contentType: String, @Body params: RequestBody): Call<ApiResponse>

    @POST("FillGroupCompany")
    fun getCompanyName(): Call<ApiResponse>

    @POST("AppWiseCount")
    fun fetchAppCount(@Header("Content-Type") contentType: String, @Body params: RequestBody): Call<ApiResponse>

    /**
     * Each returned Call runs only once; to repeat a request, clone it first.
     */
    @POST("AppWiseList")
    fun fetchAppDataList(@Header("Content-Type") contentType: String, @Body params: RequestBody): Call<ApiResponse>

    @POST("AppWiseListSearch")
    fun searchData(@Header("Content-Type") contentType: String, @Body params: RequestBody): Call<ApiResponse>

    @POST("AppWiseReqDetails")
    fun fetchDataListDetails(@Header("Content-Type") contentType: String, @Body params: RequestBody): Call<ApiResponse>

    @POST("AppWiseReqHistoryDetails")
    fun fetchHistoryDetails(@Header("Content-Type") contentType: String, @Body params: RequestBody): Call<ApiResponse>

    @POST("AppWiseReqMoreDetails")
    fun fetchMoreDetails(@Header("Content-Type") contentType: String, @Body params: RequestBody): Call<ApiResponse>

    @POST("AppWiseReqUpdateDetails")
    fun updateDetails(@Header("Content-Type") contentType: String, @Body params: RequestBody): Call<ApiResponse>

    @POST("AuthenticateBlockUser")
    fun checkBlockUser(@Header("Content-Type") contentType: String, @Body params: RequestBody): Call<ApiResponse>

    @POST("ApplicationList")
    fun fetchAppList(@Header("Content-Type") contentType: String, @Body params: RequestBody): Call<ApiResponse>

    @GET
    fun pdfDownload(@Url url: String): Call<ResponseBody>

    /**
     * Sends a POST with no body, as getCompanyName does.
     */
    @POST("VersionControl")
    fun getAppVersion(): Call<ApiResponse>

    @POST("UserFeedbackInsert")
    fun submitFeedback(@Header("Content-Type") contentType: String, @Body params: RequestBody): Call<ApiResponse>

    @POST("AuthenticateMpinUser")
    fun verifyMpin(@Header("Content-Type") contentType: String, @Body params: RequestBody): Call<ApiResponse>

    @POST("UserAuthInsert")
    fun setMpin(@Header("Content-Type") contentType: String, @Body params: RequestBody): Call<ApiResponse>
}
