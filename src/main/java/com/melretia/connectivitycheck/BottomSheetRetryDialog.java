/*
 * Shows a bottom sheet with a retry button and a submit button, each of which passes the tap to a
 * listener set by the caller and then closes the sheet. The caller sets the listener with
 * setOnRetryClick and the size mode with setIsInFullscreen before showing it. onCreateView
 * inflates the layout through data binding and onViewCreated wires the two buttons. When the
 * dialog appears, setUpFullHeight sizes the sheet container and forces it to the expanded state.
 */
package com.melretia.connectivitycheck;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.melretia.factory.R;
import com.melretia.factory.databinding.BottomSheetRetryBinding;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetRetryDialog extends BottomSheetDialogFragment {
    public static final String TAG = "BottomSheetRetryDialog";

    /**
     * Callback for the two buttons of the sheet; exactly one method runs per accepted tap.
     */
    public interface onDialogButtonClick {
        void onRetryClicked();
        void onSubmitClicked();
    }

    private onDialogButtonClick onDialogButtonClick;

    /**
     * A null listener is allowed, but then neither button reacts and the sheet stays open.
     */
    public void setOnRetryClick(onDialogButtonClick clickListener) {
        onDialogButtonClick = clickListener;
    }

    /**
     * Only read inside setUpFullHeight when the dialog is shown, so changing it afterwards has no
     * effect on a sheet already on screen.
     */
    private boolean isInFullscreen = false;

    public void setIsInFullscreen(boolean isInFullscreen) {
        this.isInFullscreen = isInFullscreen;
    }

    //binding variable refffering to BottomSheetRetryBinding class
    private BottomSheetRetryBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before onCreateDialog builds the dialog, so the SheetDialog style is
        // applied to it.
        setStyle(STYLE_NORMAL, R.style.SheetDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // Sizing is deferred to the show event so the sheet container looked up in setUpFullHeight
        // belongs to the shown dialog.
        bottomSheetDialog.setOnShowListener(dialog -> {
            setUpFullHeight((BottomSheetDialog) dialog);
        });

        //return the bottom sheet dialogue
        return bottomSheetDialog;
    }

    @Nullable
    @Override

    //on create view
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        //the binding will refer to the bottom_sheet_retry file
        binding = DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_retry, container, false);

        //return the binding
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        //btn retry is refered to the id in xml
        binding.btnRetry.setOnClickListener(v -> {
            // The listener runs before dismiss, so it can react while the sheet is still attached.
            if (onDialogButtonClick != null) {
                onDialogButtonClick.onRetryClicked();

                //the bottom sheet will be dismissed
                BottomSheetRetryDialog.this.dismiss();
            }
        });
        binding.btnSubmit.setOnClickListener(v -> {
            if (onDialogButtonClick != null) {
                onDialogButtonClick.onSubmitClicked();

                //the bottom sheet will be dismissed
                BottomSheetRetryDialog.this.dismiss();
            }
        });
    }

    /**
     * In fullscreen mode the height is the screen height minus twice the action bar height, for
     * example 1920 - 2 * 112 = 1696 pixels; otherwise the sheet wraps its content. The background
     * is made transparent and the state forced to expanded, so the sheet never opens half
     * collapsed.
     */
    public void setUpFullHeight(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        int windowHeight = getResources().getDisplayMetrics().heightPixels;

        if (isInFullscreen) {
            layoutParams.height = windowHeight - getActionBarHeight(requireContext()) * 2;
        } else {
            // Set height to wrap_content
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        bottomSheet.setLayoutParams(layoutParams);
        bottomSheet.setBackgroundColor(requireContext().getColor(android.R.color.transparent));
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private int getActionBarHeight(Context context) {
        // Fallback in pixels, kept only when the theme does not resolve actionBarSize.
        int actionBarHeight = 50;
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }
}
