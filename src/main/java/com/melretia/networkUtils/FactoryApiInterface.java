/*
 * Declares the form-encoded POST calls that a Retrofit client makes to the server, one method per
 * call. Each method takes a map of request headers and a map of form fields, which Retrofit sends
 * as the url-encoded body. Each returns an unexecuted Call whose raw ResponseBody the caller must
 * read and parse itself. Paths are relative, so they resolve against the base URL the Retrofit
 * instance was built with.
 */
package com.melretia.networkUtils;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Package-private, so only code in this package can refer to this interface to create a Retrofit
 * implementation of it.
 */
interface FactoryApiInterface {

    @FormUrlEncoded
    @POST("Controllers/mobilev2/bd/login2")
    Call<ResponseBody> login(@HeaderMap Map<String,String> headerMap,@FieldMap Map<String, String> body);


    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/pool")
    Call<ResponseBody> downloadPoolData(@HeaderMap Map<String,String> headerMap,@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/poolBatchComplete")
    Call<ResponseBody> callBatchStatusUpdate(@HeaderMap Map<String,String> headerMap,@FieldMap Map<String, String> body);

    /**
     * Posts to the same path as callUnassignedDeviceDownload below; the two differ only by name,
     * so identical maps produce identical requests.
     */
    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/unassignedDevice2")
    Call<ResponseBody> getUnassignedDevicesResponse(@HeaderMap Map<String,String> headerMap, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/unassignedDevice2")
    Call<ResponseBody> callUnassignedDeviceDownload(@HeaderMap Map<String,String> headerMap,@FieldMap Map<String,String> body);

    /**
     * Shares its path with getWhiteListDevicesResponse below, so either method sends the same
     * request for the same maps.
     */
    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/whiteListDevice")
    Call<ResponseBody> callWhiteListDeviceDownload(@HeaderMap Map<String,String> headerMap,@FieldMap Map<String,String> body);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/whiteListDevice")
    Call<ResponseBody> getWhiteListDevicesResponse(@HeaderMap Map<String,String> headerMap,@FieldMap Map<String,String> body);

    /**
     * Unlike the other methods, this also takes a query map, whose entries Retrofit appends to the
     * URL while the field map still forms the body; downloadSmartDeviceConfig posts to the same
     * path without query parameters.
     */
    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/smartDeviceConfig")
    Call<ResponseBody> getSmartDeviceType(@HeaderMap Map<String,String> headerMap,@QueryMap Map<String,String> queryMap, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/smartDeviceConfig")
    Call<ResponseBody> downloadSmartDeviceConfig(@HeaderMap Map<String,String> headerMap,@FieldMap Map<String,String> body);

    /**
     * Uses a path outside the mobilev2 tree but keeps the same header-map and field-map
     * convention.
     */
    @FormUrlEncoded
    @POST("Controllers/LoginController.ashx")
    Call<ResponseBody> forgotPassword(@HeaderMap Map<String,String> headerMap,@FieldMap Map<String, String> body);

    /**
     * Shares its path with callUploadAssociation below, so both send the same request for the same
     * maps.
     */
    @FormUrlEncoded
    @POST("Controllers/mobilev2/association/add")
    Call<ResponseBody> callAddAssociation(@HeaderMap Map<String,String> headerMap,@FieldMap Map<String,String> body);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/association/add")
    Call<ResponseBody> callUploadAssociation(@HeaderMap Map<String,String> headerMap,@FieldMap Map<String,String> body);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/association/infoV3")
    Call<ResponseBody> getQCData(@HeaderMap Map<String,String> headerMap,@FieldMap Map<String,String> body);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/association/CarelAssociationCheck")
    Call<ResponseBody> isBrivotecDeviceAssociated(@HeaderMap Map<String,String> headerMap,@FieldMap Map<String,String> body);

    @FormUrlEncoded
    @POST("controllers/mobilev2/v1_association/add")
    Call<ResponseBody> callAddAssociationGMC5(@HeaderMap Map<String,String> headerMap,@FieldMap Map<String,String> body);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/v1_association/check")
    Call<ResponseBody> isGMC5Associated(@HeaderMap Map<String,String> headerMap,@FieldMap Map<String,String> body);


}
