/*
 * Sends each factory request to the server synchronously and wraps the outcome in an HttpModel
 * instead of throwing. The constructor gets an ApiClient and calls create(baseUrl) once. Each call
 * method then follows one path: it records the base plus an ApiConstant.URL path on a new model,
 * builds a call through a fresh FactoryApiInterface service with a timeout header, and runs
 * execute(). It then stores the status code and the body text, or it logs and stores any
 * Exception. Because execute() blocks, these methods must run off the Android main thread, where
 * the platform rejects network I/O.
 */
package com.melretia.network;

import android.content.Context;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.networkUtils.ApiClient;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Instance state is only the ApiClient set in the constructor, so each method reads it and builds
 * its own model and call.
 */
public class FactoryApiCallbackImpl {
    /**
     * The tag passed to MyBugfender.Log.e in every catch block of this class.
     */
    private static final String TAG = "FactoryApiCallbackImpl";
    /**
     * Assigned once in the constructor. Every call method reads it to build the service and the
     * timeout header.
     */
    private final ApiClient apiClient;

    /**
     * create(baseUrl) runs here, before any method can call createService. The baseUrl arguments
     * of the call methods only shape the URL recorded on the model, because the Retrofit calls
     * take no URL argument.
     */
    public FactoryApiCallbackImpl(String baseUrl, Context context) {
        apiClient = ApiClient.getInstance(context);
        apiClient.create(baseUrl);
    }

    /**
     * Hands the JSON text to apiClient, so callers build request parts with the same client as the
     * calls.
     */
    public RequestBody createStringPart(String json) {
        return apiClient.createStringPart(json);
    }

    /**
     * Builds a file part through apiClient under the given part name and media type.
     */
    public MultipartBody.Part createFilePart(String name, MediaType mediaType, File logsFile) {
        return apiClient.createFilePart(name, mediaType, logsFile);
    }

    /**
     * Uses the shortest timeout in this class: three values of 45 * 1000 = 45000 each, where most
     * methods pass 120 * 1000 = 120000. The rest of the method is the pattern that every other
     * method repeats.
     */
    public HttpModel callLastPingData(String baseUrl, Map<String, String> mapRoot) {
        HttpModel model = new HttpModel();
        // Only the model records this URL. The path actually requested comes from the
        // FactoryApiInterface method.
        model.setUrl(baseUrl + ApiConstant.URL.LAST_PING_DATA);
        try {
            // A new service proxy is created for every request. The Long arithmetic keeps the
            // product of the three values exact.
            Call<ResponseBody> requestCall = apiClient.createService(FactoryApiInterface.class)
                    .callLastPingData(apiClient.getTimeoutHeader(45 * 1000L, 45 * 1000L, 45 * 1000L)
                            , mapRoot);

            //here we performing request
            Response<ResponseBody> response = requestCall.execute();
            // The status is stored before the body is read, so it survives a failure in string().
            // If execute() throws, no status is ever set.
            model.setStatusCode(response.code());
            // Retrofit gives a null body for a non-2xx reply, so a 500 reply leaves a model with
            // status 500, no response and no exception.
            ResponseBody resultOfCall = response.body();
            if (resultOfCall != null) {
                // string() reads the whole body into memory and consumes it, so it can be called
                // only once per response.
                model.setResponse(resultOfCall.string());
            }

        } catch (Exception e) {
            // Any Exception, such as a timeout, an I/O error or a runtime failure, ends up on the
            // model. The caller must check getException as well as the status.
            MyBugfender.Log.e(TAG, e);
            model.setException(e);
        }
        // Returned on both the success and the failure path. Nothing of type Exception escapes to
        // the caller.
        return model;
    }

    /**
     * Follows the same pattern with a 120000 timeout. Only the string map is sent; no file part is
     * attached here.
     */
    public HttpModel callUploadAonCheckLogs(String baseUrl, Map<String, String> mapRoot) {
        HttpModel model = new HttpModel();
        model.setUrl(baseUrl + ApiConstant.URL.AON_CHECK_LOGS);
        try {
            Call<ResponseBody> requestCall = apiClient.createService(FactoryApiInterface.class)
                    .callUploadAonCheckLogs(apiClient.getTimeoutHeader(120 * 1000L, 120 * 1000L, 120 * 1000L)
                            , mapRoot);

            //here we performing request
            Response<ResponseBody> response = requestCall.execute();
            model.setStatusCode(response.code());
            ResponseBody resultOfCall = response.body();
            if (resultOfCall != null) {
                model.setResponse(resultOfCall.string());
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            model.setException(e);
        }
        return model;
    }

    public HttpModel callAddAssociationV5(String baseUrl, Map<String, String> mapRoot) {
        HttpModel model = new HttpModel();
        // Records the V5 path. The request goes through callAddAssociation on the interface.
        model.setUrl(baseUrl + ApiConstant.URL.ADD_ASSOCIATION_V5);
        try {
            Call<ResponseBody> requestCall = apiClient.createService(FactoryApiInterface.class)
                    .callAddAssociation(apiClient.getTimeoutHeader(120 * 1000L, 120 * 1000L, 120 * 1000L)
                            , mapRoot);

            //here we performing request
            Response<ResponseBody> response = requestCall.execute();
            model.setStatusCode(response.code());
            ResponseBody resultOfCall = response.body();
            if (resultOfCall != null) {
                model.setResponse(resultOfCall.string());
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            model.setException(e);
        }
        return model;
    }

    public HttpModel callAddAssociationV6(String baseUrl, Map<String, String> mapRoot) {
        HttpModel model = new HttpModel();
        // Records the V6 path and calls the same interface method, callAddAssociation, with the
        // same timeout.
        model.setUrl(baseUrl + ApiConstant.URL.ADD_ASSOCIATION_V6);
        try {
            Call<ResponseBody> requestCall = apiClient.createService(FactoryApiInterface.class)
                    .callAddAssociation(apiClient.getTimeoutHeader(120 * 1000L, 120 * 1000L, 120 * 1000L)
                            , mapRoot);

            //here we performing request
            Response<ResponseBody> response = requestCall.execute();
            model.setStatusCode(response.code());
            ResponseBody resultOfCall = response.body();
            if (resultOfCall != null) {
                model.setResponse(resultOfCall.string());
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            model.setException(e);
        }
        return model;
    }

    public HttpModel callAddBrivotecAssociation(String baseUrl, Map<String, String> mapRoot) {
        HttpModel model = new HttpModel();
        // Uses the Brivotec association path. The map would normally be keyed with the RQ.Brivotec
        // strings.
        model.setUrl(baseUrl + ApiConstant.URL.BRIVOTEC_ASSOCIATION);
        try {
            Call<ResponseBody> requestCall = apiClient.createService(FactoryApiInterface.class)
                    .callAddBrivotecAssociation(apiClient.getTimeoutHeader(120 * 1000L, 120 * 1000L, 120 * 1000L)
                            , mapRoot);

            //here we performing request
            Response<ResponseBody> response = requestCall.execute();
            model.setStatusCode(response.code());
            ResponseBody resultOfCall = response.body();
            if (resultOfCall != null) {
                model.setResponse(resultOfCall.string());
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            model.setException(e);
        }
        return model;
    }

    // Add association for GMC5 device
    public HttpModel callAddAssociationGMC5(String baseUrl, Map<String, String> mapRoot) {
        HttpModel model = new HttpModel();
        // This path starts with lowercase "controllers", so the recorded URL keeps that case.
        model.setUrl(baseUrl + ApiConstant.URL.ADD_ASSOCIATION_GMC5);
        try {
            Call<ResponseBody> requestCall = apiClient.createService(FactoryApiInterface.class)
                    .callAddAssociationGMC5(apiClient.getTimeoutHeader(120 * 1000L, 120 * 1000L, 120 * 1000L)
                            , mapRoot);

            //here we performing request
            Response<ResponseBody> response = requestCall.execute();
            model.setStatusCode(response.code());
            ResponseBody resultOfCall = response.body();
            if (resultOfCall != null) {
                model.setResponse(resultOfCall.string());
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            model.setException(e);
        }
        return model;
    }

    /**
     * Same pattern as callLastPingData but with the 120000 timeout. The model records the pool
     * download path.
     */
    public HttpModel downloadPoolData(String baseUrl, Map<String, String> mapRoot) {
        HttpModel model = new HttpModel();

        model.setUrl(baseUrl + ApiConstant.URL.POOL_DOWNLOAD);
        try {

            Call<ResponseBody> requestCall = apiClient.createService(FactoryApiInterface.class)
                    .downloadPoolData(apiClient.getTimeoutHeader(120 * 1000L, 120 * 1000L, 120 * 1000L)
                            , mapRoot);

            //here we performing request

            Response<ResponseBody> response = requestCall.execute();
            model.setStatusCode(response.code());
            ResponseBody resultOfCall = response.body();
            if (resultOfCall != null) {
                model.setResponse(resultOfCall.string());
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            model.setException(e);
        }
        return model;

    }


    /**
     * Records SMART_DEVICE_CONFIG. This is not the path of callSmartDeviceType, which takes a full
     * url.
     */
    public HttpModel downloadSmartDeviceConfig(String baseUrl, Map<String, String> mapRoot) {
        HttpModel model = new HttpModel();

        model.setUrl(baseUrl + ApiConstant.URL.SMART_DEVICE_CONFIG);

        try {

            Call<ResponseBody> requestCall = apiClient.createService(FactoryApiInterface.class)
                    .downloadSmartDeviceConfig(apiClient.getTimeoutHeader(120 * 1000L, 120 * 1000L, 120 * 1000L)
                            , mapRoot);

            //here we performing request

            Response<ResponseBody> response = requestCall.execute();
            model.setStatusCode(response.code());
            ResponseBody resultOfCall = response.body();
            if (resultOfCall != null) {
                model.setResponse(resultOfCall.string());
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            model.setException(e);
        }
        return model;


    }

    /**
     * Records the QC info V4 path. The reply text goes unparsed to the caller through setResponse.
     */
    public HttpModel getQCData(String baseUrl, Map<String, String> mapRoot) {
        HttpModel model = new HttpModel();

        model.setUrl(baseUrl + ApiConstant.URL.QC_CHECK_INFO_V4);
        try {
            //here we performing request
            Call<ResponseBody> requestCall = apiClient.createService(FactoryApiInterface.class)
                    .getQCData(apiClient.getTimeoutHeader(120 * 1000L, 120 * 1000L, 120 * 1000L)
                            , mapRoot);
            Response<ResponseBody> response = requestCall.execute();
            model.setStatusCode(response.code());
            ResponseBody resultOfCall = response.body();
            if (resultOfCall != null) {
                model.setResponse(resultOfCall.string());
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            model.setException(e);
        }
        return model;
    }

    /**
     * The reply is returned as raw text. A caller would read RS.Brivotec.IS_ASSOCIATED from it.
     */
    public HttpModel isBrivotecDeviceAssociated(String baseUrl, Map<String, String> mapRoot) {
        HttpModel model = new HttpModel();

        model.setUrl(baseUrl + ApiConstant.URL.BRIVOTEC_ASSOCIATION_CHECK);
        try {
            //here we performing request
            Call<ResponseBody> requestCall = apiClient.createService(FactoryApiInterface.class)
                    .isBrivotecDeviceAssociated(apiClient.getTimeoutHeader(120 * 1000L, 120 * 1000L, 120 * 1000L)
                            , mapRoot);
            Response<ResponseBody> response = requestCall.execute();
            model.setStatusCode(response.code());
            ResponseBody resultOfCall = response.body();
            if (resultOfCall != null) {
                model.setResponse(resultOfCall.string());
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            model.setException(e);
        }
        return model;
    }

    /**
     * Unlike the earlier methods, this one keeps the body only when isSuccessful() is true,
     * meaning a 2xx code. A 401 reply gives status 401, no response and no exception.
     */
    public HttpModel callLogin(String baseUrl, Map<String, String> mapRoot) {
        HttpModel model = new HttpModel();
        model.setUrl(baseUrl + ApiConstant.URL.LOGIN_V4);
        try {
            Call<ResponseBody> requestCall = apiClient.createService(FactoryApiInterface.class)
                    .login(apiClient.getTimeoutHeader(120 * 1000L, 120 * 1000L, 120 * 1000L)
                            , mapRoot);

            //here we performing request
            Response<ResponseBody> response = requestCall.execute();

            model.setStatusCode(response.code());
            ResponseBody resultOfCall = response.body();
            // This guard also applies in callForgotPassword, callBatchStatusUpdate and
            // callUploadAssociation.
            if (response.isSuccessful()) {
                if (resultOfCall != null) {
                    model.setResponse(resultOfCall.string());
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            model.setException(e);
        }
        return model;
    }

    /**
     * Uses the same 2xx-only body handling as callLogin, against the .ashx path.
     */
    public HttpModel callForgotPassword(String baseUrl, Map<String, String> mapRoot) {
        HttpModel model = new HttpModel();
        model.setUrl(baseUrl + ApiConstant.URL.FORGOT_PASSWORD);
        try {
            Call<ResponseBody> requestCall = apiClient.createService(FactoryApiInterface.class)
                    .forgotPassword(apiClient.getTimeoutHeader(120 * 1000L, 120 * 1000L, 120 * 1000L)
                            , mapRoot);

            //here we performing request
            Response<ResponseBody> response = requestCall.execute();

            model.setStatusCode(response.code());
            ResponseBody resultOfCall = response.body();
            if (response.isSuccessful()) {
                if (resultOfCall != null) {
                    model.setResponse(resultOfCall.string());
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            model.setException(e);
        }
        return model;
    }

    /**
     * Uses the same 2xx-only handling, recording POOL_STATUS_UPDATE as the URL.
     */
    public HttpModel callBatchStatusUpdate(String baseUrl, Map<String, String> mapRoot) {
        HttpModel model = new HttpModel();
        model.setUrl(baseUrl + ApiConstant.URL.POOL_STATUS_UPDATE);
        try {
            Call<ResponseBody> requestCall = apiClient.createService(FactoryApiInterface.class)
                    .callBatchStatusUpdate(apiClient.getTimeoutHeader(120 * 1000L, 120 * 1000L, 120 * 1000L)
                            , mapRoot);

            //here we performing request
            Response<ResponseBody> response = requestCall.execute();

            model.setStatusCode(response.code());
            ResponseBody resultOfCall = response.body();
            if (response.isSuccessful()) {
                if (resultOfCall != null) {
                    model.setResponse(resultOfCall.string());
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            model.setException(e);
        }
        return model;
    }

    /**
     * Uses the same 2xx-only handling, recording the plain ADD_ASSOCIATION path.
     */
    public HttpModel callUploadAssociation(String baseUrl, Map<String, String> mapRoot) {
        HttpModel model = new HttpModel();
        model.setUrl(baseUrl + ApiConstant.URL.ADD_ASSOCIATION);
        try {
            Call<ResponseBody> requestCall = apiClient.createService(FactoryApiInterface.class)
                    .callUploadAssociation(apiClient.getTimeoutHeader(120 * 1000L, 120 * 1000L, 120 * 1000L)
                            , mapRoot);

            //here we performing request
            Response<ResponseBody> response = requestCall.execute();
            model.setStatusCode(response.code());
            ResponseBody resultOfCall = response.body();
            if (response.isSuccessful()) {
                if (resultOfCall != null) {
                    model.setResponse(resultOfCall.string());
                }
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            model.setException(e);
        }

        return model;
    }

    /**
     * Takes a complete url and records it unchanged, without appending an ApiConstant path. The
     * null check means a null response leaves the status unset.
     */
    public HttpModel callWhiteListDeviceDownload(String url, Map<String, String> mapRoot) {
        HttpModel model = new HttpModel();
        model.setUrl(url);
        try {
            Call<ResponseBody> requestCall = apiClient.createService(FactoryApiInterface.class)
                    .callWhiteListDeviceDownload(apiClient.getTimeoutHeader(120 * 1000L, 120 * 1000L, 120 * 1000L)
                            , mapRoot);

            Response<ResponseBody> response = requestCall.execute();
            if (response != null) {
                model.setStatusCode(response.code());
                ResponseBody resultOfCall = response.body();
                if (resultOfCall != null) {
                    model.setResponse(resultOfCall.string());
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            model.setException(e);
        }
        return model;
    }

    /**
     * Same shape as callWhiteListDeviceDownload, with a url recorded as given and the same 120000
     * timeout.
     */
    public HttpModel callUnassignedDeviceDownload(String url, Map<String, String> mapRoot) {
        HttpModel model = new HttpModel();
        model.setUrl(url);
        try {
            Call<ResponseBody> requestCall = apiClient.createService(FactoryApiInterface.class)
                    .callUnassignedDeviceDownload(apiClient.getTimeoutHeader(120 * 1000L, 120 * 1000L, 120 * 1000L)
                            , mapRoot);

            Response<ResponseBody> response = requestCall.execute();
            if (response != null) {

                model.setStatusCode(response.code());
                ResponseBody resultOfCall = response.body();
                if (resultOfCall != null) {
                    model.setResponse(resultOfCall.string());
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            model.setException(e);
        }
        return model;
    }

    /**
     * Sends two separate maps, mapRoot and action_params, as distinct arguments to
     * getSmartDeviceType. It uses 200 * 1000 = 200000, the longest timeout here, which only
     * isGMC5Associated shares.
     */
    public HttpModel callSmartDeviceType(String url, Map<String, String> mapRoot, Map<String, String> action_params) {
        HttpModel model = new HttpModel();
        model.setUrl(url);
        try {
            Call<ResponseBody> requestCall = apiClient.createService(FactoryApiInterface.class)
                    .getSmartDeviceType(apiClient.getTimeoutHeader(200 * 1000L, 200 * 1000L, 200 * 1000L)
                            , mapRoot, action_params);

            Response<ResponseBody> response = requestCall.execute();
            if (response != null) {
                model.setStatusCode(response.code());
                ResponseBody resultOfCall = response.body();
                if (resultOfCall != null) {
                    model.setResponse(resultOfCall.string());
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            model.setException(e);
        }
        return model;
    }

    /**
     * Uses the 200000 timeout and records the given url unchanged. The caller would read
     * RS.GMC5_COELAON.IS_ASSOCIATED from the reply text.
     */
    public HttpModel isGMC5Associated(String url, Map<String, String> mapRoot) {
        HttpModel model = new HttpModel();
        model.setUrl(url);
        try {
            Call<ResponseBody> requestCall = apiClient.createService(FactoryApiInterface.class)
                    .isGMC5Associated(apiClient.getTimeoutHeader(200 * 1000L, 200 * 1000L, 200 * 1000L)
                            , mapRoot);

            Response<ResponseBody> response = requestCall.execute();
            if (response != null) {
                model.setStatusCode(response.code());
                ResponseBody resultOfCall = response.body();
                if (resultOfCall != null) {
                    model.setResponse(resultOfCall.string());
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            model.setException(e);
        }
        return model;
    }
}
