package com.melretia.factory.QC.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melretia.factory.QC.model.ResponseModel;

import java.util.List;

/**
 * Wrapper of the QC reply of association/infoV4: {"data":[ResponseModel..]}.
 */
public class BaseModel {

    @SerializedName("data")
    @Expose
    private List<ResponseModel> responseModelList;

    public List<ResponseModel> getResponseModelList() {
        return responseModelList;
    }
}
