/*
 * Connects the activity_factory_fa_gmc_sdsn layout to its binding. A static table maps the
 * layout's view ids and its two included layouts to slots of a twelve-entry array, which
 * mapBindings fills from the inflated tree; the constructor then passes those slots to the parent
 * class in its parameter order. A long of dirty flags records what needs rebinding. invalidateAll
 * and the onChange helpers set bits, hasPendingBindings reads them along with the included
 * bindings' state, and executeBindings clears them and forwards the work to the toolbar and client
 * batch bindings. Every read and write of the flags after construction happens under a lock on the
 * instance.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public class ActivityFactoryFaGmcSdsnBindingImpl extends ActivityFactoryFaGmcSdsnBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The array has twelve slots: 0 is the root LinearLayout, 1 and 2 are the included
        // layouts, and 3 through 11 are the views with ids listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // The included layouts are children of slot 0; the tag names, slot numbers and layout ids
        // line up by position, so "toolbar" lands in slot 1 and the client batch layout in slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar", "layout_client_batch_count_display"},
            new int[] {1, 2},
            new int[] {R.layout.toolbar, R.layout.layout_client_batch_count_display});
        sViewsWithIds = new android.util.SparseIntArray();
        // The view with id txtLabelCoolerSN goes into slot 3, which the constructor reads as
        // bindings[3] and casts to TextView.
        sViewsWithIds.put(R.id.txtLabelCoolerSN, 3);
        sViewsWithIds.put(R.id.edtCoolerSN, 4);
        sViewsWithIds.put(R.id.txtLabelScanBarcodeSmartDeviceSN, 5);
        sViewsWithIds.put(R.id.imgScanBarcode, 6);
        sViewsWithIds.put(R.id.txtLabelScanBarcode, 7);
        sViewsWithIds.put(R.id.enable_auto_zoom, 8);
        sViewsWithIds.put(R.id.txtLabelSmartDeviceSN, 9);
        sViewsWithIds.put(R.id.edtSmartDeviceSN, 10);
        sViewsWithIds.put(R.id.btnEnterManuallyBarcode, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityFactoryFaGmcSdsnBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated view tree once and fills the array that the private
        // constructor below unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityFactoryFaGmcSdsnBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count. Each cast must match the view class at that slot in the
        // layout; if the XML changes a view's type, construction fails here with a
        // ClassCastException.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[11]
            , (com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) bindings[2]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[10]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.ImageButton) bindings[6]
            , (com.melretia.factory.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            );
        // Registering each included binding as contained makes its rebind requests go through this
        // binding, so one executeBindings pass covers both included bindings.
        setContainedBinding(this.clientBatchStatusLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // This clears the root LinearLayout's plain tag once mapBindings has read it.
        this.mboundView0.setTag(null);
        setContainedBinding(this.toolBarLayout);
        // This tags the root view with this binding, which lets a later bind call on the same view
        // find the existing instance.
        setRootTag(root);
        // invalidateAll runs last because it uses toolBarLayout and clientBatchStatusLayout, which
        // are only set once super returns.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment replaces every bit with flag 2 alone, so earlier flag 0 or 1
                // bits are dropped, but the value is still non-zero and therefore reads as
                // pending.
                mDirtyFlags = 0x4L;
        }
        // The included bindings are invalidated as well, because their own views would not
        // otherwise be refreshed on the next pass.
        toolBarLayout.invalidateAll();
        clientBatchStatusLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The check order is this binding's flags, then the toolbar, then the client batch
            // layout. For example, with flags at 0 and only the toolbar dirty, the method returns
            // true at the second check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolBarLayout.hasPendingBindings()) {
            return true;
        }
        if (clientBatchStatusLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner is passed down so that LiveData observed inside the included layouts follows
        // the same lifecycle.
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        clientBatchStatusLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field ids match the flag mapping: 0 is the toolbar and 1 is the client batch
        // layout. Any other id is reported as no change.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.factory.databinding.ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeClientBatchStatusLayout((com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melretia.factory.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // field id 0 means the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // The bit is ORed in, so earlier bits stay set; for example, 0x4 after
                    // invalidateAll becomes 0x5.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClientBatchStatusLayout(com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding ClientBatchStatusLayout, int fieldId) {
        // field id 0 means the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // This sets flag 1. With 0x4 already set, the flags become 0x6, or 0x7 if the
                    // toolbar bit is also set.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the included bindings run, so a change raised while
            // they execute sets fresh bits for a later pass instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolBarLayout);
        executeBindingsOn(clientBatchStatusLayout);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is accepted and nothing is stored, so setting a variable has no effect
        // on the views.
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): clientBatchStatusLayout
        flag 2 (0x4L): null
    flag mapping end*/
}
