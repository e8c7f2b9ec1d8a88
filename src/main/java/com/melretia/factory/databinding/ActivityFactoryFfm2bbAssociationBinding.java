/*
 * Gives typed access to each view with an id in the activity_factory_ffm2bb_association layout,
 * together with the bindings of its included toolbar and client batch count layouts. Static
 * factories either inflate that layout or wrap a view already inflated from it. Each factory
 * without a component argument resolves DataBindingUtil's default component and delegates to its
 * deprecated twin, which hands the fixed layout id to ViewDataBinding. Being abstract, the class
 * relies on a subclass to pass every view through the protected constructor and to supply the
 * binding behaviour.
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
 * No layout variables exist here, so the screen is driven entirely through these public view
 * fields. Each field is final and set exactly once, in the constructor.
 */
public abstract class ActivityFactoryFfm2bbAssociationBinding extends ViewDataBinding {

    /**
     * Nested binding for the included client batch count layout. Its inner views are reached
     * through this object, not through fields of this class.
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
     * Nested binding for the included toolbar layout. Its views are reached only through this
     * object.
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
     * Views arrive in alphabetical field order rather than layout order. A subclass that swaps two
     * same-typed arguments still compiles but attaches the wrong view to the field.
     * _localFieldCount is the number of observable local fields the base class must track.
     */
    protected ActivityFactoryFfm2bbAssociationBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LayoutClientBatchCountDisplayBinding clientBatchStatusLayout,
        EditText edtBTSN, EditText edtCoolerSN, ImageView imgBleStatus,
        ImageView imgConfigureBatteryTaskInterval, ImageView imgConfigureEddystoneTLMBroadcast,
        ImageView imgConfigureEddystoneUID, ImageView imgConfigureEddystoneUIDBroadcast,
        ImageView imgConfigureEddystoneURL, ImageView imgConfigureEddystoneURLBroadcast,
        ImageView imgConfigureIBeaconBroadcast, ImageView imgConfigureIBeaconMajorMinor,
        ImageView imgConfigureIBeaconUUID, ImageView imgConfigureMainTaskInterval,
        ImageView imgEnableIBeaconEddystoneFrame, ImageView imgSaveAssociationStatus,
        ImageView imgSaveCoolerSN, ImageView imgSetAdvertisementOFF, ImageView imgSetRTC,
        ImageView imgUpdateAdvertisementFrequency, ImageView imgUpdateGlobalTXPower,
        ImageView imgUpdateHeartbeatInteral, ProgressBar progressBar,
        LinearLayout saveCoolerSNLayout, LinearLayout setAdvertismentOFFLayout,
        ToolbarBinding toolBarLayout, TextView txtAacaddress, TextView txtBTSNLabel,
        TextView txtCoolerSNLabel, TextView txtDeviceStatus, TextView txtFirmware,
        TextView txtMACAddressLabel, TextView txtMessage) {
        // The root view and the local field count go to the base class before any view field is
        // stored.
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
     * Inflates with the default component. If attachToRoot is true the new tree joins root; if
     * false, root is used only for layout parameters, when it is non-null.
     */
    @NonNull
    public static ActivityFactoryFfm2bbAssociationBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityFactoryFfm2bbAssociationBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // All inflation with a parent funnels through this call. The hard-wired layout id ensures
        // the returned binding matches activity_factory_ffm2bb_association.
        return ViewDataBinding.<ActivityFactoryFfm2bbAssociationBinding>inflateInternal(inflater, R.layout.activity_factory_ffm2bb_association, root, attachToRoot, component);
    }

    /**
     * Produces an unattached tree: the next overload passes no parent and false for attaching.
     */
    @NonNull
    public static ActivityFactoryFfm2bbAssociationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityFactoryFfm2bbAssociationBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent and without attaching, using the given component.
        return ViewDataBinding.<ActivityFactoryFfm2bbAssociationBinding>inflateInternal(inflater, R.layout.activity_factory_ffm2bb_association, null, false, component);
    }

    /**
     * Attaches to a view previously inflated from this layout rather than inflating a new one.
     */
    public static ActivityFactoryFfm2bbAssociationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityFactoryFfm2bbAssociationBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The binding is found by layout id and cast to this type. That cast presumes the view was
        // inflated from activity_factory_ffm2bb_association.
        return (ActivityFactoryFfm2bbAssociationBinding)bind(component, view, R.layout.activity_factory_ffm2bb_association);
    }
}
