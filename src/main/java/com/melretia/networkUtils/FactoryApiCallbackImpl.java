/*
 * Blocking wrappers around the FactoryApiInterface Retrofit service, one method per server call.
 * Each method records a URL in a fresh HttpModel, builds timeout headers through ApiClient, runs
 * the call synchronously with execute(), and stores the status code and body text. Any exception
 * is caught and stored in the model rather than thrown, so callers must check the exception as
 * well as the status code. Because execute() blocks the calling thread, these methods belong off
 * the Android main thread. The constructor hands its baseUrl to ApiClient.create before any method
 * builds a service.
 */
package com.melretia.networkUtils;

import android.content.Context;

import com.melretia.networkUtils.ApiConstant.URL;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.networkUtils.ApiClient;

import java.io.File;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class FactoryApiCallbackImpl {

    /**
     * Assigned once in the constructor. Every method uses it to build headers, multipart parts and
     * service proxies.
     */
    private ApiClient apiClient;

    /****
     * Factory Api Call
     * @param baseUrl - BaseUrl
     */
    public FactoryApiCallbackImpl(String baseUrl, Context context) {
        apiClient = ApiClient.getInstance(context);
        // Only this baseUrl configures the client. The baseUrl parameters of the call methods are
        // never passed to the service; they only build the URL stored in HttpModel.
        apiClient.create(baseUrl);
    }

    public RequestBody createStringPart(String data) {
        return apiClient.createStringPart(data);
    }

    public MultipartBody.Part createFilePart(String key, MediaType type, File file) {
        return apiClient.createFilePart(key, type, file);
    }

    /**
     * For a non-2xx reply, Retrofit leaves body() null, so only the status code is recorded and
     * the response text stays unset.
     */
    public HttpModel callAddAssociation(String baseUrl, Map<String, String> data) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(String.format("%s%s", baseUrl, URL.ADD_ASSOCIATION));
        try {
            // The three values of 120000 go to ApiClient.getTimeoutHeader, which turns them into
            // Headers sent with this call; their meaning is defined there.
            Headers header = apiClient.getTimeoutHeader(120000, 120000, 120000);
            Call<ResponseBody> call = apiClient.createService(FactoryApiInterface.class)
                    .callAddAssociation(header, data);
            // Blocks until the reply arrives, and can throw on network failure; the catch below
            // handles that case.
            Response<ResponseBody> response = call.execute();
            httpModel.setStatusCode(response.code());
            if (response.body() != null) {
                // string() reads the whole body into memory and can be read only once per
                // response.
                httpModel.setResponse(response.body().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // When execute() throws, no status code is set by this method; the model is still
            // returned normally with the exception attached.
            httpModel.setException(e);
        }
        return httpModel;
    }

    public HttpModel callAddAssociationGMC5(String baseUrl, Map<String, String> data) {
        HttpModel httpModel = new HttpModel();
        // Same flow as callAddAssociation, but with the lowercase GMC5 association path and its
        // interface method.
        httpModel.setUrl(String.format("%s%s", baseUrl, URL.ADD_ASSOCIATION_GMC5));
        try {
            Headers header = apiClient.getTimeoutHeader(120000, 120000, 120000);
            Call<ResponseBody> call = apiClient.createService(FactoryApiInterface.class)
                    .callAddAssociationGMC5(header, data);
            Response<ResponseBody> response = call.execute();
            httpModel.setStatusCode(response.code());
            if (response.body() != null) {
                httpModel.setResponse(response.body().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Same flow as callAddAssociation, with the pool download path and interface method.
     */
    public HttpModel downloadPoolData(String baseUrl, Map<String, String> data) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(String.format("%s%s", baseUrl, URL.POOL_DOWNLOAD));
        try {
            Headers header = apiClient.getTimeoutHeader(120000, 120000, 120000);
            Call<ResponseBody> call = apiClient.createService(FactoryApiInterface.class)
                    .downloadPoolData(header, data);
            Response<ResponseBody> response = call.execute();
            httpModel.setStatusCode(response.code());
            if (response.body() != null) {
                httpModel.setResponse(response.body().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Same flow, with the smart-device-config path and interface method.
     */
    public HttpModel downloadSmartDeviceConfig(String baseUrl, Map<String, String> data) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(String.format("%s%s", baseUrl, URL.SMART_DEVICE_CONFIG));
        try {
            Headers header = apiClient.getTimeoutHeader(120000, 120000, 120000);
            Call<ResponseBody> call = apiClient.createService(FactoryApiInterface.class)
                    .downloadSmartDeviceConfig(header, data);
            Response<ResponseBody> response = call.execute();
            httpModel.setStatusCode(response.code());
            if (response.body() != null) {
                httpModel.setResponse(response.body().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Same flow, with the QC_CHECK path and getQCData.
     */
    public HttpModel getQCData(String baseUrl, Map<String, String> data) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(String.format("%s%s", baseUrl, URL.QC_CHECK));
        try {
            Headers header = apiClient.getTimeoutHeader(120000, 120000, 120000);
            Call<ResponseBody> call = apiClient.createService(FactoryApiInterface.class)
                    .getQCData(header, data);
            Response<ResponseBody> response = call.execute();
            httpModel.setStatusCode(response.code());
            if (response.body() != null) {
                httpModel.setResponse(response.body().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Same flow, with the Brivotec association-check path.
     */
    public HttpModel isBrivotecDeviceAssociated(String baseUrl, Map<String, String> data) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(String.format("%s%s", baseUrl, URL.BRIVOTEC_ASSOCIATION_CHECK));
        try {
            Headers header = apiClient.getTimeoutHeader(120000, 120000, 120000);
            Call<ResponseBody> call = apiClient.createService(FactoryApiInterface.class)
                    .isBrivotecDeviceAssociated(header, data);
            Response<ResponseBody> response = call.execute();
            httpModel.setStatusCode(response.code());
            if (response.body() != null) {
                httpModel.setResponse(response.body().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    public HttpModel callLogin(String baseUrl, Map<String, String> data) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(String.format("%s%s", baseUrl, URL.LOGIN));
        try {
            Headers header = apiClient.getTimeoutHeader(120000, 120000, 120000);
            Call<ResponseBody> call = apiClient.createService(FactoryApiInterface.class)
                    .login(header, data);
            Response<ResponseBody> response = call.execute();
            httpModel.setStatusCode(response.code());
            // Checks isSuccessful before reading the body. Because Retrofit already leaves body()
            // null on non-2xx replies, this gives the same result as the plain null check in the
            // add and download methods.
            if (response.isSuccessful() && response.body() != null)
                httpModel.setResponse(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Records the LoginController path, the only URL outside Controllers/mobilev2, with the same
     * login-style success check.
     */
    public HttpModel callForgotPassword(String baseUrl, Map<String, String> data) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(String.format("%s%s", baseUrl,
                URL.FORGOT_PASSWORD));
        try {
            Headers header = apiClient.getTimeoutHeader(120000, 120000, 120000);
            Call<ResponseBody> call = apiClient.createService(FactoryApiInterface.class)
                    .forgotPassword(header, data);
            Response<ResponseBody> response = call.execute();
            httpModel.setStatusCode(response.code());
            if (response.isSuccessful() && response.body() != null)
                httpModel.setResponse(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Posts the batch completion through POOL_STATUS_UPDATE, keeping the body only on a successful
     * reply.
     */
    public HttpModel callBatchStatusUpdate(String baseUrl, Map<String, String> data) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(String.format("%s%s", baseUrl, URL.POOL_STATUS_UPDATE));
        try {
            Headers header = apiClient.getTimeoutHeader(120000, 120000, 120000);
            Call<ResponseBody> call = apiClient.createService(FactoryApiInterface.class)
                    .callBatchStatusUpdate(header, data);
            Response<ResponseBody> response = call.execute();
            httpModel.setStatusCode(response.code());
            if (response.isSuccessful() && response.body() != null) {
                httpModel.setResponse(response.body().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    public HttpModel callUploadAssociation(String baseUrl, Map<String, String> data) {
        HttpModel httpModel = new HttpModel();
        // Records the same ADD_ASSOCIATION URL as callAddAssociation, but invokes the interface's
        // callUploadAssociation.
        httpModel.setUrl(String.format("%s%s", baseUrl, URL.ADD_ASSOCIATION));
        try {
            Headers header = apiClient.getTimeoutHeader(120000, 120000, 120000);
            Call<ResponseBody> call;
            call = apiClient.createService(FactoryApiInterface.class).callUploadAssociation(header, data);
            Response<ResponseBody> response = call.execute();
            httpModel.setStatusCode(response.code());
            if (response.isSuccessful() && response.body() != null) {
                httpModel.setResponse(response.body().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Takes a complete url instead of a base plus a URL constant, and records it exactly as given.
     */
    public HttpModel callWhiteListDeviceDownload(String url, Map<String, String> data) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(url);
        try {
            Headers header = apiClient.getTimeoutHeader(120000, 120000, 120000);
            Call<ResponseBody> call = apiClient.createService(FactoryApiInterface.class)
                    .callWhiteListDeviceDownload(header, data);
            Response<ResponseBody> response = call.execute();
            if (response != null) {
                httpModel.setStatusCode(response.code());
                if (response.body() != null) {
                    httpModel.setResponse(response.body().string());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Same shape as callWhiteListDeviceDownload: the full url is recorded as passed, and the
     * status is read inside a null check on the response.
     */
    public HttpModel callUnassignedDeviceDownload(String url, Map<String, String> data) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(url);
        try {
            Headers header = apiClient.getTimeoutHeader(120000, 120000, 120000);
            Call<ResponseBody> call = apiClient.createService(FactoryApiInterface.class)
                    .callUnassignedDeviceDownload(header, data);
            Response<ResponseBody> response = call.execute();
            if (response != null) {
                httpModel.setStatusCode(response.code());
                if (response.body() != null) {
                    httpModel.setResponse(response.body().string());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * headerRS is passed to the interface next to the timeout headers; how it is sent is decided
     * by FactoryApiInterface.
     */
    public HttpModel callSmartDeviceType(String baseUrl, Map<String, String> data,Map<String,String>headerRS) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(baseUrl);
        try {
            // Uses 200000 for all three values, higher than the 120000 used by most other calls.
            Headers header = apiClient.getTimeoutHeader(200000, 200000, 200000);
            Call<ResponseBody> call = apiClient.createService(FactoryApiInterface.class)
                    .getSmartDeviceType(header, data,headerRS);
            Response<ResponseBody> response = call.execute();
            if (response != null) {
                httpModel.setStatusCode(response.code());
                if (response.body() != null) {
                    httpModel.setResponse(response.body().string());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    public HttpModel isGMC5Associated(String url, Map<String, String> data) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(url);
        try {
            // Also uses the 200000 values, and records the full url as passed.
            Headers header = apiClient.getTimeoutHeader(200000, 200000, 200000);
            Call<ResponseBody> call = apiClient.createService(FactoryApiInterface.class)
                    .isGMC5Associated(header, data);
            Response<ResponseBody> response = call.execute();
            if (response != null) {
                httpModel.setStatusCode(response.code());
                if (response.body() != null) {
                    httpModel.setResponse(response.body().string());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }
}
