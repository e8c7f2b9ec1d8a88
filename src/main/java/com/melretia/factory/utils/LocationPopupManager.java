package com.melretia.factory.utils;

import android.content.Context;

import com.zendeto.androidlelibrary.config.SPreferences;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Manager class for handling location selection popup logic
 * Implements the following rules:
 * 1. Factory: Shows pop-up only once (first time), no more pop-ups after
 * 2. Outlet: Shows pop-up every time association page is hit
 * 3. Warehouse: Shows pop-up, then reappears after 24 hours
 */
public class LocationPopupManager {

    private static final String TAG = "LocationPopupManager";

    // Constants for location types
    public static final String LOCATION_FACTORY = "Factory";
    public static final String LOCATION_OUTLET = "Outlet";
    public static final String LOCATION_WAREHOUSE = "Warehouse";

    // Time intervals
    private static final long WAREHOUSE_INTERVAL = TimeUnit.HOURS.toMillis(24); // 24 hours

    private final Context context;

    public LocationPopupManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Check if pop-up should be shown based on last selected location
     *
     * @return true if pop-up should be shown, false otherwise
     */
    public boolean shouldShowPopup() {
        String lastSelectedLocation = getLastSelectedLocation();

        // Factory: Show only if never selected before (first time)
        if (LOCATION_FACTORY.equals(lastSelectedLocation)) {
            return false; // Never show again after Factory is selected once
        }

        // Outlet: Always show when association page is hit
        if (LOCATION_OUTLET.equals(lastSelectedLocation)) {
            return true; // Always show for Outlet
        }

        // Warehouse: Show if 24 hours have passed since last pop-up
        if (LOCATION_WAREHOUSE.equals(lastSelectedLocation)) {
            return isWarehouse24HoursPassed();
        }

        // If no location selected yet, or any other case, show the popup
        return true;
    }

    /**
     * Check if 24 hours have passed since Warehouse was last selected
     *
     * @return true if 24 hours have passed, false otherwise
     */
    private boolean isWarehouse24HoursPassed() {
        long lastWarehouseShown = SPreferences.getWarehouseLastShown(context);

        // Never shown before
        if (lastWarehouseShown == 0) {
            return true;
        }

        long currentTime = System.currentTimeMillis();
        long timeDifference = currentTime - lastWarehouseShown;

        return timeDifference >= WAREHOUSE_INTERVAL;
    }

    /**
     * Save location selection and update timestamp
     *
     * @param locationType The type of location selected (Factory, Outlet, Warehouse)
     */
    public void saveLocationSelection(String locationType) {
        SPreferences.setLastSelectedLocation(context, locationType);

        // Update the last pop-up shown time
        SPreferences.setLastPopUpTime(context, System.currentTimeMillis());

        // Save warehouse-specific timestamp only for Warehouse
        if (LOCATION_WAREHOUSE.equals(locationType)) {
            SPreferences.setWarehouseLastShown(context, System.currentTimeMillis());
        }
    }

    /**
     * Mark association as completed
     * This method doesn't update warehouse timestamp
     *
     * @param currentLocationType The current location type after association
     */
    public void markAssociationComplete(String currentLocationType) {
        SPreferences.setLastSelectedLocation(context, currentLocationType);
        SPreferences.setLastPopUpTime(context, System.currentTimeMillis());

        // Note: Association completion does NOT update warehouse timestamp
    }

    /**
     * Get the current last selected location
     *
     * @return The last selected location type
     */
    public String getLastSelectedLocation() {
        return SPreferences.getLastSelectedLocation(context);
    }

    /**
     * Get the last time pop-up was shown
     *
     * @return Timestamp of last pop-up display
     */
    public long getLastPopupTime() {
        return SPreferences.getLastPopUpTime(context);
    }

    /**
     * Get the remaining time for warehouse pop-up reappearance
     *
     * @return Remaining time in milliseconds, or 0 if ready to show
     */
    public long getWarehouseTimeRemaining() {
        long lastWarehouseShown = SPreferences.getWarehouseLastShown(context);

        if (lastWarehouseShown == 0) {
            return 0; // Never shown, ready to show
        }

        long currentTime = System.currentTimeMillis();
        long timeDifference = currentTime - lastWarehouseShown;
        long remaining = WAREHOUSE_INTERVAL - timeDifference;

        return Math.max(0, remaining);
    }

    /**
     * Get formatted time remaining for warehouse (in hours and minutes)
     *
     * @return Formatted string like "23 hours 45 minutes"
     */
    public String getWarehouseTimeRemainingFormatted() {
        long remainingMs = getWarehouseTimeRemaining();

        if (remainingMs <= 0) {
            return "Ready to show";
        }

        long hours = TimeUnit.MILLISECONDS.toHours(remainingMs);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(remainingMs) % 60;

        return String.format(Locale.ENGLISH, "%d hours %d minutes", hours, minutes);
    }

    /**
     * Get current pop-up behavior description based on last selected location
     *
     * @return Description of popup behavior
     */
    public String getPopupBehavior() {
        String lastSelectedLocation = getLastSelectedLocation();

        switch (lastSelectedLocation) {
            case LOCATION_FACTORY:
                return "Factory: No pop-up required";
            case LOCATION_OUTLET:
                return "Outlet: Pop-up reappears after every association";
            case LOCATION_WAREHOUSE:
                if (getWarehouseTimeRemaining() <= 0) {
                    return "Warehouse: Pop-up ready to show (24 hours passed)";
                } else {
                    return "Warehouse: " + getWarehouseTimeRemainingFormatted();
                }
            default:
                return "No location selected yet";
        }
    }

    /**
     * Check if pop-up will show for a specific location type
     *
     * @param locationType The location type to check
     * @return PopupBehavior object with details
     */
    public PopupBehavior getPopupBehaviorFor(String locationType) {
        switch (locationType) {
            case LOCATION_FACTORY:
                return new PopupBehavior(false, "Factory", "No pop-up required");
            case LOCATION_OUTLET:
                return new PopupBehavior(true, "Outlet", "Reappears after every association");
            case LOCATION_WAREHOUSE:
                return new PopupBehavior(true, "Warehouse", "Reappears every 24 hours");
            default:
                return new PopupBehavior(false, "Unknown", "Unknown behavior");
        }
    }

    /**
     * Class to hold popup behavior information
     */
    public static class PopupBehavior {
        public boolean showsPopup;
        public String locationType;
        public String description;

        public PopupBehavior(boolean showsPopup, String locationType, String description) {
            this.showsPopup = showsPopup;
            this.locationType = locationType;
            this.description = description;
        }
    }
}
