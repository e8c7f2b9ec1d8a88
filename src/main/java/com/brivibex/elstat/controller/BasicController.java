/*
 * Gives controllers shared access to the Controller and its resources, plus helpers that move a
 * BasicRequest into the loading, error or success state. Each helper asks the request for a
 * modified request through the RequestManager, fills in the given values or error on what comes
 * back, and then commits that result through the same manager. When the request returns null,
 * nothing is set or committed and the passed values are dropped.
 */
package com.brivibex.elstat.controller;

import android.content.res.Resources;

import com.brivibex.elstat.request.BasicRequest;
import com.brivibex.elstat.request.RequestError;

public abstract class BasicController {

    private Controller mController;

    public BasicController(final Controller controller) {
        mController = controller;
    }

    public Controller getController() {
        return mController;
    }

    /**
     * Reads resources from the controller's Context on each call, so the Controller must already
     * have a Context.
     */
    public Resources getResources() {
        return mController.getContext().getResources();
    }

    public <V1, V2, V3> void commitRequestLoading(final BasicRequest<V1, V2, V3> request) {
        final BasicRequest<V1, V2, V3> modifiedRequest = request.modifyAsLoading(getController().getRequestManager());
        if (modifiedRequest != null) {
            getController().getRequestManager().commitChange(modifiedRequest);
        }
    }

    /**
     * Values are set before commitChange so that the committed request carries them; V2 and V3
     * keep whatever the returned request already holds.
     */
    public <V1, V2, V3> void commitRequestLoading(final BasicRequest<V1, V2, V3> request, V1 v1) {
        final BasicRequest<V1, V2, V3> modifiedRequest = request.modifyAsLoading(getController().getRequestManager());
        if (modifiedRequest != null) {
            modifiedRequest.setValue1(v1);
            getController().getRequestManager().commitChange(modifiedRequest);
        }
    }

    public <V1, V2, V3> void commitRequestLoading(final BasicRequest<V1, V2, V3> request, V1 v1, V2 v2) {
        final BasicRequest<V1, V2, V3> modifiedRequest = request.modifyAsLoading(getController().getRequestManager());
        if (modifiedRequest != null) {
            modifiedRequest.setValue1(v1);
            modifiedRequest.setValue2(v2);
            getController().getRequestManager().commitChange(modifiedRequest);
        }
    }

    public <V1, V2, V3> void commitRequestLoading(final BasicRequest<V1, V2, V3> request, V1 v1, V2 v2, V3 v3) {
        final BasicRequest<V1, V2, V3> modifiedRequest = request.modifyAsLoading(getController().getRequestManager());
        if (modifiedRequest != null) {
            modifiedRequest.setValue1(v1);
            modifiedRequest.setValue2(v2);
            modifiedRequest.setValue3(v3);
            getController().getRequestManager().commitChange(modifiedRequest);
        }
    }

    public <V1, V2, V3> void commitRequestError(final BasicRequest<V1, V2, V3> request, final RequestError error) {
        // The error is attached only to the returned request, after the state change, so a null
        // result also discards the error.
        final BasicRequest<V1, V2, V3> modifiedRequest = request.modifyAsError(mController.getRequestManager());
        if (modifiedRequest != null) {
            modifiedRequest.setRequestError(error);
            mController.getRequestManager().commitChange(modifiedRequest);
        }
    }

    /**
     * Every success helper sets at least V1, overwriting whatever the returned request held there;
     * the other values keep what the returned request holds unless a longer overload is used.
     */
    public <V1, V2, V3> void commitRequestSuccess(final BasicRequest<V1, V2, V3> request, V1 v1) {
        final BasicRequest<V1, V2, V3> modifiedRequest = request.modifyAsSuccess(getController().getRequestManager());
        if (modifiedRequest != null) {
            modifiedRequest.setValue1(v1);
            getController().getRequestManager().commitChange(modifiedRequest);
        }
    }

    public <V1, V2, V3> void commitRequestSuccess(final BasicRequest<V1, V2, V3> request, V1 v1, V2 v2) {
        final BasicRequest<V1, V2, V3> modifiedRequest = request.modifyAsSuccess(getController().getRequestManager());
        if (modifiedRequest != null) {
            modifiedRequest.setValue1(v1);
            modifiedRequest.setValue2(v2);
            getController().getRequestManager().commitChange(modifiedRequest);
        }
    }

    public <V1, V2, V3> void commitRequestSuccess(final BasicRequest<V1, V2, V3> request, V1 v1, V2 v2, V3 v3) {
        final BasicRequest<V1, V2, V3> modifiedRequest = request.modifyAsSuccess(getController().getRequestManager());
        if (modifiedRequest != null) {
            modifiedRequest.setValue1(v1);
            modifiedRequest.setValue2(v2);
            modifiedRequest.setValue3(v3);
            getController().getRequestManager().commitChange(modifiedRequest);
        }
    }
}
