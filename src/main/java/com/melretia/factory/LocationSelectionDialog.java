/*
 * Shows a choice between two locations, "Outlet" and "Warehouse", with "Outlet" preselected, and
 * reports the confirmed choice to a listener. The listener comes from the hosting context in
 * onAttach when that context implements LocationSelectionListener, or from
 * setLocationSelectionListener. onViewCreated sets the texts, paints the two buttons and wires all
 * four clicks. Each location tap changes selectedLocation and repaints the buttons, while Cancel
 * and Confirm notify the listener and then dismiss. onStart sizes the window.
 */
package com.melretia.factory;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.melretia.factory.databinding.DialogInstallationLocationBinding;
import com.zendeto.androidlelibrary.localization.Language;

public class LocationSelectionDialog extends DialogFragment {

    public interface LocationSelectionListener {
        void onLocationSelected(String location);
        void onCancelled();
    }

    private DialogInstallationLocationBinding binding;
    private LocationSelectionListener listener;
    /**
     * Holds one of the two literal strings "Outlet" or "Warehouse". Confirm passes these exact
     * strings to the listener, not the localized button labels.
     */
    private String selectedLocation = "Outlet"; // Default selection
    private Language language = null;

    public static LocationSelectionDialog newInstance() {
        return new LocationSelectionDialog();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A listener set through the setter before attaching is replaced here only when the host
        // implements the interface. Otherwise the setter's value stays.
        if (context instanceof LocationSelectionListener) {
            listener = (LocationSelectionListener) context;
        }
    }

   @Override
   public View onCreateView(@NonNull LayoutInflater inflater,
   @Nullable ViewGroup container,
   @Nullable Bundle savedInstanceState) {
       // The binding stays null until this runs. setLocalization and updateButtonState dereference
       // it, so they are called only from onViewCreated and from later clicks.
       binding = DialogInstallationLocationBinding.inflate(inflater, container, false);
       return binding.getRoot();
   }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        language = Language.getInstance();
        setLocalization();
        // Paints the default selection so "Outlet" already looks selected before any tap.
        updateButtonState();

        // Location button listeners
        binding.btnOutlet.setOnClickListener(v -> {
            selectedLocation = "Outlet";
            updateButtonState();
        });

        binding.btnWarehouse.setOnClickListener(v -> {
            selectedLocation = "Warehouse";
            updateButtonState();
        });

        // Cancel button
        binding.btnCancel.setOnClickListener(v -> {
            // With no listener from either the host or the setter, Cancel and Confirm still
            // dismiss but report nothing.
            if (listener != null) {
                listener.onCancelled();
            }
            dismiss();
        });

        // Confirm button
        binding.btnConfirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLocationSelected(selectedLocation);
            }
            dismiss();
        });
    }

    private void setLocalization(){
        binding.title.setText(language.get("LocationSelection", "Location Selection"));
        binding.subTitle.setText(language.get("WhereAreYouLocated","Are you at the Outlet OR Warehouse?"));

        binding.btnOutlet.setText(language.get("Outlet", "OUTLET"));
        binding.btnWarehouse.setText(language.get("Warehouse", "Warehouse"));

        binding.btnCancel.setText(language.get("CANCEL","Cancel"));
        binding.btnConfirm.setText(language.get("ConfirmSelection", "Confirm Selection"));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Transparent window background
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // Set dialog width to 90% of screen
            int displayWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            dialog.getWindow().setLayout(displayWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Gives the selected button colorPrimary text and icon tint with its _selected background, and
     * gives the other button gray with its _unselected background. Any value other than "Outlet"
     * counts as Warehouse. requireContext throws when the fragment is not attached; the calls from
     * onViewCreated and from the click handlers all happen while it is attached.
     */
    private void updateButtonState() {
        // Outlet selected
        if (selectedLocation.equals("Outlet")) {
            binding.btnOutlet.setBackgroundResource(R.drawable.button_outlet_selected);
            binding.btnOutlet.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
            binding.btnOutlet.setCompoundDrawableTintList(ContextCompat.getColorStateList(requireContext(), R.color.colorPrimary));

            binding.btnWarehouse.setBackgroundResource(R.drawable.button_warehouse_unselected);
            binding.btnWarehouse.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray));
            binding.btnWarehouse.setCompoundDrawableTintList(ContextCompat.getColorStateList(requireContext(), R.color.gray));
        } else {
            // Warehouse selected
            binding.btnWarehouse.setBackgroundResource(R.drawable.button_warehouse_selected);
            binding.btnWarehouse.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
            binding.btnWarehouse.setCompoundDrawableTintList(ContextCompat.getColorStateList(requireContext(), R.color.colorPrimary));

            binding.btnOutlet.setBackgroundResource(R.drawable.button_outlet_unselected);
            binding.btnOutlet.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray));
            binding.btnOutlet.setCompoundDrawableTintList(ContextCompat.getColorStateList(requireContext(), R.color.gray));
        }
    }

    /**
     * Can be used instead of having the host implement the interface. See onAttach for which one
     * wins.
     */
    public void setLocationSelectionListener(LocationSelectionListener listener) {
        this.listener = listener;
    }
}
