/*
 * Declares the HTTP endpoints that a Retrofit client turns into calls for device association,
 * downloads of pool and device info, batch status, login, ping data and log upload. Each method
 * posts a form-encoded body built from its field map and adds the given headers. It returns an
 * unexecuted Call, and the caller must parse and close its raw ResponseBody. Paths are relative,
 * so Retrofit resolves them against the client's base URL.
 */
package com.melretia.network;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Package-private, so only code in this package can pass it to Retrofit.create. No method keeps
 * state, and each returned Call can be executed or enqueued once.
 */
interface FactoryApiInterface {

    //**************FOLLOWING REQUESTS FOR ASSOCIATION*********************//

    @FormUrlEncoded
    @POST("Controllers/mobilev2/association/add")
    Call<ResponseBody> callUploadAssociation(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> driveData);

    /**
     * Takes the same header and field map shape as callUploadAssociation; only the path differs.
     */
    @FormUrlEncoded
    @POST("Controllers/mobilev2/association/add_brivotec")
    Call<ResponseBody> callAddBrivotecAssociation(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> driveData);

    /**
     * The path starts with lower-case controllers and targets the v1_association route; Retrofit
     * sends the path exactly as written.
     */
    @FormUrlEncoded
    @POST("controllers/mobilev2/v1_association/add")
    Call<ResponseBody> callAddAssociationGMC5(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> driveData);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/association/infoV4")
    Call<ResponseBody> getQCData(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/pool")
    Call<ResponseBody> downloadPoolData(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/smartDeviceConfig")
    Call<ResponseBody> downloadSmartDeviceConfig(@HeaderMap Map<String, String> map, @FieldMap Map<String, String> data);

    //**************FOLLOWING REQUEST FOR DOWNLOADING WHITE LISTED DEVICES AND UNASSIGNED DEVICES*********************//

    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/unassignedDevice2")
    Call<ResponseBody> getUnassignedDevicesResponse(@HeaderMap Map<String, String> map, @FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/whiteListDevice")
    Call<ResponseBody> getWhiteListDevicesResponse(@HeaderMap Map<String, String> map, @FieldMap Map<String, String> data);

    /**
     * Posts to the same path as downloadSmartDeviceConfig, but also appends the query map to the
     * URL, so those entries travel in the query string rather than in the form body.
     */
    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/smartDeviceConfig")
    Call<ResponseBody> getSmartDeviceType(@HeaderMap Map<String, String> map, @QueryMap Map<String, String> headerParams, @FieldMap Map<String, String> data);

    //**************FOLLOWING REQUEST FOR DOWNLOADING WHITE LISTED DEVICES AND UNASSIGNED DEVICES*********************//

    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/unassignedDevice2")
    Call<ResponseBody> callUnassignedDeviceDownload(@HeaderMap Map<String, String> map, @FieldMap Map<String, String> data);

    /**
     * Uses the same paths as getUnassignedDevicesResponse and getWhiteListDevicesResponse, so both
     * pairs build identical requests from identical maps.
     */
    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/whiteListDevice")
    Call<ResponseBody> callWhiteListDeviceDownload(@HeaderMap Map<String, String> map, @FieldMap Map<String, String> data);

    //**************FOLLOWING REQUEST FOR BATCH UPDATE STATUS*********************//
    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/poolBatchComplete")
    Call<ResponseBody> callBatchStatusUpdate(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("Controllers/LoginController.ashx")
    Call<ResponseBody> forgotPassword(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);


    /**
     * The header and field maps are sent as given; Retrofit throws IllegalArgumentException when
     * building the request if either map is null or holds a null key.
     */
    @FormUrlEncoded
    @POST("Controllers/mobilev2/bd/loginV4")
    Call<ResponseBody> login(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("controllers/mobileV2/get/lastpingdata")
    Call<ResponseBody> callLastPingData(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/association/CarelAssociationCheck")
    Call<ResponseBody> isBrivotecDeviceAssociated(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/v1_association/check")
    Call<ResponseBody> isGMC5Associated(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/association/addv6")
    Call<ResponseBody> callAddAssociation(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> data);

    /**
     * Logs travel as form fields, so every value is percent-encoded into the request body.
     */
    @FormUrlEncoded
    @POST("controllers/mobileV2/receive/logs")
    Call<ResponseBody> callUploadAonCheckLogs(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> data);
}
