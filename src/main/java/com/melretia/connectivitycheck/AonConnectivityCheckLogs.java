package com.melretia.connectivitycheck;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.UserFeedback;
import com.melretia.base.BaseActivity;
import com.melretia.factory.R;
import com.melretia.factory.databinding.ActivityAonConnectivityCheckLogsBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqliteAonCheckLogs;
import com.levitnudi.legacytableview.LegacyTableView;

import java.util.List;

/**
 * Screen that lists every stored AON connectivity check log in a table, or a "no logs" message
 * when there are none. Back always leads to the AON connectivity check.
 */
public class AonConnectivityCheckLogs extends BaseActivity {

    //TAG is added so that we can understand the log of this file
    private final static String TAG = "AonConnectivityCheckLog";

    //ActivityAonConnectivityCheckLogsBinding --> DataBinding of activity_aon_connectivity_check_logs.xml
    private ActivityAonConnectivityCheckLogsBinding binding;

    /**
     * Filled in onCreate; the menu titles depend on it, so it must be set before the options menu
     * is built.
     */
    private Language language = null;


    @Override
    //onCreate method --> set the view of the activity contents of this and other layout we have added
    protected void onCreate(Bundle savedInstanceState) {
        //this for calling super class method from the base activity
        super.onCreate(savedInstanceState);

        //bind the activity with layout
        binding = DataBindingUtil.setContentView(this, R.layout.activity_aon_connectivity_check_logs);

        // Toolbar setup runs before the table is built, so the header shows even when there are no
        // logs.
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "Log Information"));

        //instance of language class --> contains list of string according to the language selected
        language = Language.getInstance();

        //instance used to read the stored AON connectivity check logs
        SqliteAonCheckLogs aonConnectivityCheckLogs = new SqliteAonCheckLogs();

        //load the stored AON connectivity check logs
        List<SqliteAonCheckLogs> aonConnectivityCheckLog = aonConnectivityCheckLogs.list(this);

        //if aonConnectivityCheckLog size is 0 then set visibilty of legacyTableView and of txtNoLogsFound accordingly
        if(aonConnectivityCheckLog.size() == 0) {
            // With no stored logs the table is never built and only the empty-state text is shown.
            binding.legacyTableView.setVisibility(View.GONE);
            binding.txtNoLogsFound.setVisibility(View.VISIBLE);
        }
        else {
            // Every non-empty list shows the table and hides the empty-state text, which keeps the
            // two views from showing at the same time.
            binding.legacyTableView.setVisibility(View.VISIBLE);
            binding.txtNoLogsFound.setVisibility(View.GONE);

            //insert the value of column header
            LegacyTableView.insertLegacyTitle("Sr. No", "GPRS Status", "Ping Status", "Ping Date & Time        ", "Door Status", "Temp Status", "Battery Status", "Power Status", "ComPort Status");

            //for int i and we are reffering the value with aonConnectivityCheckLog.size() and increase value by 1
            for (int i = 0; i < aonConnectivityCheckLog.size(); i++) {

                //variable aonConnectivityCheckLogModel is instance of the SqliteAonCheckLogs class
                SqliteAonCheckLogs aonConnectivityCheckLogModel = aonConnectivityCheckLog.get(i);

                //variable which will contains the value of Aon Gprs Status
                String aonGprsStatus;

                //green when the GPRS status is success, red otherwise
                aonGprsStatus = "Success".equalsIgnoreCase(aonConnectivityCheckLogModel.getAonGprsStatus()) ? "<b><font color=green>" + aonConnectivityCheckLogModel.getAonGprsStatus() + "</font></b>" : "<b><font color=red>" + aonConnectivityCheckLogModel.getAonGprsStatus() + "</font></b>";

                // An empty ping date is shown as "N/A" so the column never has a blank cell.
                String aonPingDateAndTime = TextUtils.isEmpty(aonConnectivityCheckLogModel.getAonPingDateTime()) ? "N/A" : aonConnectivityCheckLogModel.getAonPingDateTime();

                //var which will contain the Aon Device Type
                String aonDeviceType = TextUtils.isEmpty(aonConnectivityCheckLogModel.getAonDeviceType()) ? "N/A" : aonConnectivityCheckLogModel.getAonDeviceType();

                //first column shows the serial number, followed by the device type when it is known
                if (!aonDeviceType.equalsIgnoreCase("N/A")) {
                    // If the serial is "1234567" and the type is "AB", the cell reads "1234567 "
                    // and " AB" on two lines. A stored type of "N/A" in any case counts as unknown
                    // and is not appended.
                    aonDeviceType = String.format("%s \n %s", aonConnectivityCheckLogModel.getAonDeviceSN(), aonDeviceType);
                } else {
                    // With no device type the cell holds the serial number alone.
                    aonDeviceType = aonConnectivityCheckLogModel.getAonDeviceSN();
                }

                //insert the value of content into the Legacu table view
                LegacyTableView.insertLegacyContent(
                        aonDeviceType,
                        aonGprsStatus,
                        aonConnectivityCheckLogModel.getAonPingStatus(),
                        aonPingDateAndTime,
                        aonConnectivityCheckLogModel.getAonDoorStatus(),
                        aonConnectivityCheckLogModel.getAonTempStatus(),
                        aonConnectivityCheckLogModel.getAonBatteryStatus(),
                        aonConnectivityCheckLogModel.getAonPowerStatus(),
                        aonConnectivityCheckLogModel.getAonCommunicationStatus()
                );
            }

            //use the custom theme of the legacy table view
            binding.legacyTableView.setTheme(LegacyTableView.CUSTOM);

            //set the content and the header fields
            binding.legacyTableView.setContent(LegacyTableView.readLegacyContent());
            // The title and content read here are the rows added through insertLegacyTitle and
            // insertLegacyContent above, so every row has to be inserted before these reads.
            binding.legacyTableView.setTitle(LegacyTableView.readLegacyTitle());

            //set the font size of the header field
            binding.legacyTableView.setTitleTextSize(25);

            //setBottomShadowVisible is attribute of Legacy table view
            binding.legacyTableView.setBottomShadowVisible(false);
            // Content text is kept smaller than the title text, 20 against 25.
            binding.legacyTableView.setContentTextSize(20);
            // Odd-row highlighting uses the odd-row background colour set further down.
            binding.legacyTableView.setHighlight(LegacyTableView.ODD);

            //alignment of the table
            binding.legacyTableView.setBottomShadowVisible(false);
            binding.legacyTableView.setFooterTextAlignment(LegacyTableView.CENTER);
            // Title, footer and content are all centred, so columns line up under their headers.
            binding.legacyTableView.setTitleTextAlignment(LegacyTableView.CENTER);

            //set the title color
            binding.legacyTableView.setTitleTextColor("#280051");

            //set the alignment of content
            binding.legacyTableView.setContentTextAlignment(LegacyTableView.CENTER);

            //set the padding of of the content
            binding.legacyTableView.setTablePadding(22);

            //set the background color for Odd number
            binding.legacyTableView.setBackgroundOddColor("#BEC1C5");

            //top and bottom of header and same color to header
            binding.legacyTableView.setHeaderBackgroundLinearGradientBOTTOM("#BBBCBF");
            // Top and bottom use the same colour, so the header gradient shows as a flat fill.
            binding.legacyTableView.setHeaderBackgroundLinearGradientTOP("#BBBCBF");

            //set the border color
            binding.legacyTableView.setBorderSolidColor("#280051");

            //set the title font
            binding.legacyTableView.setTitleFont(LegacyTableView.BOLD);

            //set the content text color
            binding.legacyTableView.setContentTextColor("#000000");

            //set scroll bar fading
            binding.legacyTableView.setScrollbarFadingEnabled(true);

            //the above values are added to the table to make it in the form of table
            binding.legacyTableView.build();
        }
    }

        //onCreateOptionsMenu used for creating the menu
        @Override
        public boolean onCreateOptionsMenu (Menu menu){

            //used for inflating the menu.
            getMenuInflater().inflate(R.menu.frigoglass_qc_menu, menu);
            MenuItem homeQC = menu.findItem(R.id.action_home_qc);
            MenuItem qcDetails = menu.findItem(R.id.action_qc_details);
            MenuItem qcOverview = menu.findItem(R.id.action_qc_overview);
            MenuItem qcSmartDeviceCheck = menu.findItem(R.id.action_qc_smart_device_check);
            MenuItem qcCoolerCheck = menu.findItem(R.id.action_qc_cooler_check);
            MenuItem qcCAWCheck = menu.findItem(R.id.action_user_feedback);
            MenuItem logout = menu.findItem(R.id.action_logout);
            MenuItem brivotecChecking = menu.findItem(R.id.action_qc_brivotec_check);
            MenuItem gmc5Checking = menu.findItem(R.id.action_qc_gmc5_check);
            MenuItem coelaonChecking = menu.findItem(R.id.action_qc_coelaon_check);
            MenuItem aonConnectivityChecking = menu.findItem(R.id.action_aon_connectivity_check);
            MenuItem aonConnectivityCheckLogging = menu.findItem(R.id.action_aon_connectivity_check_log);

            //using language translate the string value of the menu
            aonConnectivityChecking.setTitle(language.get("AonConnectivityCheck", "Aon Connectivity Check"));
            // The log entry is hidden because this screen already is the log.
            aonConnectivityCheckLogging.setVisible(false);
            homeQC.setTitle(language.get("MenuHome", "Home"));
            qcDetails.setTitle(language.get("MenuQCDetails", "QC Details"));
            qcOverview.setTitle(language.get("MenuQCOverview", "QC Overview"));
            qcSmartDeviceCheck.setTitle(language.get("QCSmartDeviceCheck", "Smart Device Check"));
            qcCoolerCheck.setTitle(language.get("QCCoolerCheck", "Cooler Check"));
            qcCAWCheck.setTitle(language.get("MenuUserFeedback", "User Feedback"));
            logout.setTitle(language.get("MenuLogout", "Logout"));
            gmc5Checking.setTitle(language.get("GMC5Check", "GMC 5 Check"));
            coelaonChecking.setTitle(language.get("COELAONCheck", "COEL AON Check"));
            brivotecChecking.setTitle(language.get("BrivotecCheck", "Brivotec Check"));
            aonConnectivityChecking.setTitle(language.get("AonConnectivityCheck", "Aon Connectivity Check"));
            return true;
        }

        /**
         * Each branch opens another screen. The result of super is always returned, even when an
         * item was handled here.
         */
        @Override
        public boolean onOptionsItemSelected (MenuItem item){

            int id = item.getItemId();

            if (id == R.id.action_home_qc) {
                FactoryUtils.goToQCHome(this);
            } else if (id == R.id.action_qc_cooler_check) {
                FactoryUtils.startCoolerCheck(this);
            }else if (id == R.id.action_qc_coelaon_check) {
                FactoryUtils.startCOELAONCheck(this);
            }else if (id == R.id.action_qc_brivotec_check) {
                FactoryUtils.startBrivotecCheck(this);
            }else if (id == R.id.action_qc_gmc5_check) {
                FactoryUtils.startGMC5Check(this);
            }else if (id == R.id.action_qc_smart_device_check) {
                FactoryUtils.startSmartDeviceCheck(this);
            }else if(id == R.id.action_qc_overview) {
                FactoryUtils.startQCOverview(this, 1);
            }
            else if(id == R.id.action_qc_details) {
                FactoryUtils.startQCDetails(this, 2);
            }
            else if (id == R.id.action_user_feedback) {
                UserFeedback.sendFeedback(this);
            } else if (id == R.id.action_logout) {
                FactoryUtils.logout(this, false);
            } else if (id == R.id.action_aon_connectivity_check) {
                FactoryUtils.startAonCheck(this);
            }

            return super.onOptionsItemSelected(item);
        }


    /**
     * super is not called, so the default back behaviour is replaced by starting the AON
     * connectivity check.
     */
    @Override
    public void onBackPressed() {
        //when aon connectivity check logs class is running and back btn is pressed the aon connectivity check will start
        FactoryUtils.startAonCheck(this);

    }
}
