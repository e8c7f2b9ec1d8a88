/*
 * Holds direct references to every view with an id in the activity_factory_fdex2_v2_association
 * layout, plus the nested bindings of its two included layouts, the toolbar and the client batch
 * count display. It also supplies the static entry points that either inflate that layout or
 * attach to a view already inflated from it. The overloads without a component argument fetch the
 * default component from DataBindingUtil and forward to the overloads that take one. Those
 * overloads pass the fixed layout id to ViewDataBinding. The class is abstract: a subclass hands
 * every view to the protected constructor and does the binding work.
 */
package com.melretia.factory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

/**
 * The layout declares no variables, so callers reach the screen only through these public fields.
 * Each field is final and is set exactly once, in the constructor.
 */
public abstract class ActivityFactoryFdex2V2AssociationBinding extends ViewDataBinding {

    /**
     * Binding of the included client batch count layout. The included layout's own views are
     * reached through this object and are not copied into fields here.
     */
    @NonNull
    public final LayoutClientBatchCountDisplayBinding clientBatchStatusLayout;

    @NonNull
    public final EditText edtBTSN;

    @NonNull
    public final EditText edtCoolerSN;

    @NonNull
    public final ImageView imgBleStatus;

    @NonNull
    public final ImageView imgConfigureBatteryTaskInterval;

    @NonNull
    public final ImageView imgConfigureEddystoneTLMBroadcast;

    @NonNull
    public final ImageView imgConfigureEddystoneUID;

    @NonNull
    public final ImageView imgConfigureEddystoneUIDBroadcast;

    @NonNull
    public final ImageView imgConfigureEddystoneURL;

    @NonNull
    public final ImageView imgConfigureEddystoneURLBroadcast;

    @NonNull
    public final ImageView imgConfigureIBeaconBroadcast;

    @NonNull
    public final ImageView imgConfigureIBeaconMajorMinor;

    @NonNull
    public final ImageView imgConfigureIBeaconUUID;

    @NonNull
    public final ImageView imgConfigureMainTaskInterval;

    @NonNull
    public final ImageView imgEnableIBeaconEddystoneFrame;

    @NonNull
    public final ImageView imgSaveAssociationStatus;

    @NonNull
    public final ImageView imgSaveCoolerSN;

    @NonNull
    public final ImageView imgSetAdvertisementOFF;

    @NonNull
    public final ImageView imgSetRTC;

    @NonNull
    public final ImageView imgUpdateAdvertisementFrequency;

    @NonNull
    public final ImageView imgUpdateGlobalTXPower;

    @NonNull
    public final ImageView imgUpdateHeartbeatInteral;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout saveCoolerSNLayout;

    @NonNull
    public final LinearLayout setAdvertismentOFFLayout;

    /**
     * Binding of the included toolbar layout. The toolbar's views are reached through it in the
     * same way as clientBatchStatusLayout.
     */
    @NonNull
    public final ToolbarBinding toolBarLayout;

    @NonNull
    public final TextView txtAacaddress;

    @NonNull
    public final TextView txtBTSNLabel;

    @NonNull
    public final TextView txtCoolerSNLabel;

    @NonNull
    public final TextView txtDeviceStatus;

    @NonNull
    public final TextView txtFirmware;

    @NonNull
    public final TextView txtMACAddressLabel;

    @NonNull
    public final TextView txtMessage;

    /**
     * Parameters follow the alphabetical field order, not the order of views in the layout, so a
     * subclass must cast each view to the matching position. Swapping two ImageView arguments
     * still compiles but wires the wrong view to the field. _localFieldCount tells the base class
     * how many observable local fields to track.
     */
    protected ActivityFactoryFdex2V2AssociationBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LayoutClientBatchCountDisplayBinding clientBatchStatusLayout, EditText edtBTSN,
        EditText edtCoolerSN, ImageView imgBleStatus, ImageView imgConfigureBatteryTaskInterval,
        ImageView imgConfigureEddystoneTLMBroadcast, ImageView imgConfigureEddystoneUID,
        ImageView imgConfigureEddystoneUIDBroadcast, ImageView imgConfigureEddystoneURL,
        ImageView imgConfigureEddystoneURLBroadcast, ImageView imgConfigureIBeaconBroadcast,
        ImageView imgConfigureIBeaconMajorMinor, ImageView imgConfigureIBeaconUUID,
        ImageView imgConfigureMainTaskInterval, ImageView imgEnableIBeaconEddystoneFrame,
        ImageView imgSaveAssociationStatus, ImageView imgSaveCoolerSN, ImageView imgSetAdvertisementOFF,
        ImageView imgSetRTC, ImageView imgUpdateAdvertisementFrequency,
        ImageView imgUpdateGlobalTXPower, ImageView imgUpdateHeartbeatInteral,
        ProgressBar progressBar, LinearLayout saveCoolerSNLayout,
        LinearLayout setAdvertismentOFFLayout, ToolbarBinding toolBarLayout,
        TextView txtAacaddress, TextView txtBTSNLabel, TextView txtCoolerSNLabel,
        TextView txtDeviceStatus, TextView txtFirmware, TextView txtMACAddressLabel,
        TextView txtMessage) {
        // The base class must receive the root view and the local field count before any view
        // field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.clientBatchStatusLayout = clientBatchStatusLayout;
        this.edtBTSN = edtBTSN;
        this.edtCoolerSN = edtCoolerSN;
        this.imgBleStatus = imgBleStatus;
        this.imgConfigureBatteryTaskInterval = imgConfigureBatteryTaskInterval;
        this.imgConfigureEddystoneTLMBroadcast = imgConfigureEddystoneTLMBroadcast;
        this.imgConfigureEddystoneUID = imgConfigureEddystoneUID;
        this.imgConfigureEddystoneUIDBroadcast = imgConfigureEddystoneUIDBroadcast;
        this.imgConfigureEddystoneURL = imgConfigureEddystoneURL;
        this.imgConfigureEddystoneURLBroadcast = imgConfigureEddystoneURLBroadcast;
        this.imgConfigureIBeaconBroadcast = imgConfigureIBeaconBroadcast;
        this.imgConfigureIBeaconMajorMinor = imgConfigureIBeaconMajorMinor;
        this.imgConfigureIBeaconUUID = imgConfigureIBeaconUUID;
        this.imgConfigureMainTaskInterval = imgConfigureMainTaskInterval;
        this.imgEnableIBeaconEddystoneFrame = imgEnableIBeaconEddystoneFrame;
        this.imgSaveAssociationStatus = imgSaveAssociationStatus;
        this.imgSaveCoolerSN = imgSaveCoolerSN;
        this.imgSetAdvertisementOFF = imgSetAdvertisementOFF;
        this.imgSetRTC = imgSetRTC;
        this.imgUpdateAdvertisementFrequency = imgUpdateAdvertisementFrequency;
        this.imgUpdateGlobalTXPower = imgUpdateGlobalTXPower;
        this.imgUpdateHeartbeatInteral = imgUpdateHeartbeatInteral;
        this.progressBar = progressBar;
        this.saveCoolerSNLayout = saveCoolerSNLayout;
        this.setAdvertismentOFFLayout = setAdvertismentOFFLayout;
        this.toolBarLayout = toolBarLayout;
        this.txtAacaddress = txtAacaddress;
        this.txtBTSNLabel = txtBTSNLabel;
        this.txtCoolerSNLabel = txtCoolerSNLabel;
        this.txtDeviceStatus = txtDeviceStatus;
        this.txtFirmware = txtFirmware;
        this.txtMACAddressLabel = txtMACAddressLabel;
        this.txtMessage = txtMessage;
    }

    /**
     * Uses the default component. With attachToRoot true the inflated tree is added to root; with
     * false, root only supplies layout parameters, if it is non-null.
     */
    @NonNull
    public static ActivityFactoryFdex2V2AssociationBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityFactoryFdex2V2AssociationBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate path with a parent ends here. Passing the fixed layout id guarantees the
        // returned binding belongs to activity_factory_fdex2_v2_association.
        return ViewDataBinding.<ActivityFactoryFdex2V2AssociationBinding>inflateInternal(inflater, R.layout.activity_factory_fdex2_v2_association, root, attachToRoot, component);
    }

    /**
     * Inflates a detached tree: the overload below passes a null parent and false for attaching.
     */
    @NonNull
    public static ActivityFactoryFdex2V2AssociationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityFactoryFdex2V2AssociationBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<ActivityFactoryFdex2V2AssociationBinding>inflateInternal(inflater, R.layout.activity_factory_fdex2_v2_association, null, false, component);
    }

    /**
     * Wraps a view already inflated from this layout instead of building a new tree.
     */
    public static ActivityFactoryFdex2V2AssociationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityFactoryFdex2V2AssociationBinding bind(@NonNull View view,
        @Nullable Object component) {
        // ViewDataBinding resolves the binding from the layout id. The cast assumes the view
        // really came from this layout.
        return (ActivityFactoryFdex2V2AssociationBinding)bind(component, view, R.layout.activity_factory_fdex2_v2_association);
    }
}
