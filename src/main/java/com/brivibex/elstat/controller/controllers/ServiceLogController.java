/*
 * Records service events per device in a per-user cached log and uploads them to the cloud after a
 * throttled delay. The request methods run on the controller's request executor. Each one appends
 * events through the inner sync class and then arms an alarm; when the alarm fires, the static
 * receiver starts an upload. The upload sends each device's event list and replaces the cached log
 * with an empty one. Every cache change follows the order getAndLock, setAndUnlock, save, so
 * writers hold the lock for the whole read-modify-write.
 */
package com.brivibex.elstat.controller.controllers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivibex.elstat.ble.NexoParameterReader;
import com.brivibex.elstat.cache.ServiceLogCache;
import com.brivibex.elstat.controller.BasicController;
import com.brivibex.elstat.controller.BasicDataControllerSync;
import com.brivibex.elstat.controller.Controller;
import com.brivibex.elstat.model.NexoParameter;
import com.brivibex.elstat.model.cloud.NexoController;
import com.brivibex.elstat.model.device.NexoIdentifier;
import com.brivibex.elstat.model.log.ServiceEvent;
import com.brivibex.elstat.model.log.ServiceLog;
import com.brivibex.elstat.model.service.NexoControllerAssets;
import com.brivibex.elstat.sdk.R;
import com.brivibex.elstat.utils.ListHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ServiceLogController extends BasicController {
    /**
     * Holds the blocking operations; the request methods below only wrap them in executor tasks.
     */
    private ServiceLogControllerSync mSync = new ServiceLogControllerSync();

    public ServiceLogController(Controller controller) {
        super(controller);
    }

    public ServiceLogControllerSync getSync() {
        return mSync;
    }

    /**
     * Logs before scheduling, so the upload that the alarm later starts sees the new events.
     */
    public void requestLogParametersUpdatedWithDelayedUpload(final NexoIdentifier nexoIdentifier, final List<NexoParameter> nexoParameters) {
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                getSync().logParametersUpdated(nexoIdentifier, nexoParameters);
                getSync().scheduleServiceLogUpload();
            }
        });
    }

    public void requestLogRelaySwitched(final NexoIdentifier nexoIdentifier, final String serviceCode, final boolean onOff) {
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                getSync().logRelaySwitched(nexoIdentifier, serviceCode, onOff);
                getSync().scheduleServiceLogUpload();
            }
        });
    }

    /**
     * Called by the firmware controller after a firmware apply, whether foreground or background.
     */
    public void requestLogUpdateFirmware(final NexoIdentifier nexoIdentifier, final String firmwareName) {
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                getSync().logUpdateFirmware(nexoIdentifier, firmwareName);
                getSync().scheduleServiceLogUpload();
            }
        });
    }

    /**
     * Started by ServiceLogUploadAlarmReceiver when the throttling alarm fires.
     */
    public void requestUploadServiceLogToCloud() {
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                getSync().uploadServiceLogToCloud();
            }
        });
    }

    /**
     * The cache is looked up by the authenticated user's email on every access, so each user keeps
     * a separate pending log.
     */
    public class ServiceLogControllerSync extends BasicDataControllerSync<ServiceLog, ServiceLogCache> {
        @Override
        protected ServiceLogCache getCache(String userEmail) {
            return getController().getCacheManager().getServiceLogCache(userEmail);
        }

        private String getCurrentUser() {
            return getController().getCredentialsController().getSync().getAuthenticatedUser().getEmail();
        }

        public void logParametersUpdated(NexoIdentifier nexoIdentifier, List<NexoParameter> nexoParameters) {
            List<ServiceEvent> serviceEvents = new ArrayList<>();
            for(NexoParameter nexoParameter: nexoParameters) {
                ServiceEvent serviceEvent = new ServiceEvent();
                // Parameter codes are stored upper-cased, while relay and firmware codes are
                // stored exactly as given.
                serviceEvent.setCode(nexoParameter.getCode().toUpperCase());
                // The display value is always formatted in Celsius, whatever unit the user
                // prefers; the raw value is kept separately below.
                serviceEvent.setValue(NexoParameterReader.getParameterStringValue(nexoParameter, NexoControllerAssets.TemperatureUnit.CELSIUS, false));
                serviceEvent.setPeriodTimeUTC(new Date());
                // getOffset returns milliseconds, so dividing by 60 and 1000 gives minutes; for
                // example, 7,200,000 ms becomes 120. It uses the event's own instant, so daylight
                // saving at that moment is included.
                serviceEvent.setUtcOffSet(TimeZone.getDefault().getOffset(serviceEvent.getPeriodTimeUTC().getTime()) / 60 / 1000);
                serviceEvent.setRawValue(nexoParameter.getValue());
                serviceEvent.setFirmwareCode(nexoParameter.getId());
                serviceEvents.add(serviceEvent);
            }
            // All events of one call are appended in a single locked cache update.
            logServiceEvents(nexoIdentifier, serviceEvents);
        }

        public void logRelaySwitched(NexoIdentifier nexoIdentifier, String serviceCode, boolean onOff) {
            ServiceEvent serviceEvent = new ServiceEvent();
            serviceEvent.setCode(serviceCode);
            // Stored as the text "true" or "false"; no raw value or firmware code is set.
            serviceEvent.setValue(Boolean.toString(onOff));
            serviceEvent.setPeriodTimeUTC(new Date());
            serviceEvent.setUtcOffSet(TimeZone.getDefault().getOffset(serviceEvent.getPeriodTimeUTC().getTime()) / 60 / 1000);
            logServiceEvents(nexoIdentifier, ListHelper.newArrayList(serviceEvent));
        }

        public void logUpdateFirmware(NexoIdentifier nexoIdentifier, String firmwareName) {
            ServiceEvent serviceEvent = new ServiceEvent();
            serviceEvent.setCode(FIRMWARE_UPDATE_SERVICE_CODE);
            serviceEvent.setValue(firmwareName);
            serviceEvent.setPeriodTimeUTC(new Date());
            serviceEvent.setUtcOffSet(TimeZone.getDefault().getOffset(serviceEvent.getPeriodTimeUTC().getTime()) / 60 / 1000);
            logServiceEvents(nexoIdentifier, ListHelper.newArrayList(serviceEvent));
        }

        /**
         * Groups events under the NexoController built from the identifier, creating the list the
         * first time that controller appears.
         */
        private void logServiceEvents(NexoIdentifier nexoIdentifier, List<ServiceEvent> serviceEvents) {
            ServiceLog serviceLog = getCache(getCurrentUser()).getAndLock();
            NexoController nexoController = getController().getDeviceInfoController().getSync().generateNexoControllerData(nexoIdentifier);
            List<ServiceEvent> events = serviceLog.getServiceEventsMap().get(nexoController);
            if(events == null) {
                events = new ArrayList<>();
                serviceLog.getServiceEventsMap().put(nexoController, events);
            }
            events.addAll(serviceEvents);
            getCache(getCurrentUser()).setAndUnlock(serviceLog);
            // Saved after unlocking, so the appended events are persisted as well as held in
            // memory.
            getCache(getCurrentUser()).save();
        }

        /**
         * The lock is held while every device's list is uploaded, so events logged meanwhile wait
         * and end up in the next log rather than being lost by the reset.
         */
        public void uploadServiceLogToCloud() {
            ServiceLog serviceLog = getCache(getCurrentUser()).getAndLock();
            for(Map.Entry<NexoController, List<ServiceEvent>> entry: serviceLog.getServiceEventsMap().entrySet()) {
                getController().getCloudController().uploadServiceLogToCloud(entry.getKey(), entry.getValue());
            }
            getCache(getCurrentUser()).setAndUnlock(new ServiceLog());
            getCache(getCurrentUser()).save();
        }

        /**
         * Same flow as the direct upload, but hands each list to the cloud controller's enqueue
         * method instead.
         */
        public void enqueueServeLogToCloud() {
            ServiceLog serviceLog = getCache(getCurrentUser()).getAndLock();
            for(Map.Entry<NexoController, List<ServiceEvent>> entry: serviceLog.getServiceEventsMap().entrySet()) {
                getController().getCloudController().enqueueServiceLogUploadToCloud(entry.getKey(), entry.getValue());
            }
            getCache(getCurrentUser()).setAndUnlock(new ServiceLog());
            getCache(getCurrentUser()).save();
        }

        public void scheduleServiceLogUpload() {
            Intent alarmIntent = new Intent(getController().getContext(), ServiceLogUploadAlarmReceiver.class);
            // The request code and flags are both 0, so every call yields a matching PendingIntent
            // and AlarmManager.set replaces the pending alarm. Each new log entry therefore pushes
            // the upload back by the full throttling delay.
            PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(getController().getContext(), 0, alarmIntent, 0);
            AlarmManager alarmManager = (AlarmManager) getController().getContext().getSystemService(Context.ALARM_SERVICE);
            // The resource value is in seconds; for example, 60 gives now plus 60,000 ms.
            long alarmTime = System.currentTimeMillis() + 1000 * getResources().getInteger(R.integer.CONFIG_SERVICE_LOG_UPLOAD_THROTTLING_SECONDS);
            // RTC_WAKEUP fires on wall-clock time even if the device is asleep.
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingAlarmIntent);
        }
    }

    /**
     * Does no upload work itself; it posts the upload to the request executor, so onReceive
     * returns at once.
     */
    public static class ServiceLogUploadAlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Controller controller = Controller.getInstance(context);
            controller.getServiceLogController().requestUploadServiceLogToCloud();
        }
    }

    /**
     * Relay codes are passed by callers as the serviceCode of requestLogRelaySwitched;
     * FIRMWARE_UPDATE_SERVICE_CODE is used by logUpdateFirmware.
     */
    public static final String COMP_REALY_SWITCH_SERVICE_CODE = "COMP";
    public static final String FAN_REALY_SWITCH_SERVICE_CODE = "FAN";
    public static final String HEATER_REALY_SWITCH_SERVICE_CODE = "HEAT";
    public static final String LIGHT_REALY_SWITCH_SERVICE_CODE = "LIGHT";
    public static final String FIRMWARE_UPDATE_SERVICE_CODE = "FWU";
}
