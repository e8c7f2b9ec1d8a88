/*
 * Picks the ViewDataBinding subclass for an inflated root view and answers the reverse lookups
 * that the DataBinderMapper base type declares. Each of the 86 layouts gets a small internal id
 * from 1 to 86. getDataBinder turns an R.layout key into that id through
 * INTERNAL_LAYOUT_ID_LOOKUP, splits the ids into blocks of 50 and hands off to one of two switch
 * helpers. Each helper checks the root view's tag string before it constructs the matching
 * BindingImpl. getLayoutId goes the other way, from a tag string back to the R.layout key, through
 * InnerLayoutIdLookup, and convertBrIdToString reads the two-entry InnerBrLookup table. All tables
 * are static and filled once in static initializers, and no method here writes to them afterwards.
 */
package com.melretia.factory;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.databinding.ActivityAonConnectivityCheckLogsBindingImpl;
import com.melretia.factory.databinding.ActivityBleScannerBindingImpl;
import com.melretia.factory.databinding.ActivityChooseBatchBindingImpl;
import com.melretia.factory.databinding.ActivityChooseBottlerBindingImpl;
import com.melretia.factory.databinding.ActivityConnectivityCheckBindingImpl;
import com.melretia.factory.databinding.ActivityDeviceSerialNumberScanBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryAssociationBtsnQcBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryAssociationCoolerCheckQcBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryAssociationCoolersnQcBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryAssociationOnlineQc3BindingImpl;
import com.melretia.factory.databinding.ActivityFactoryAssociationOverviewLayoutBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryAssociationQcBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryAssociationQcDataBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryBleTrackerAssociationBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryBtsnBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryBrivotecAssociationBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryBrivotecSdSnBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryBrivotecSdSnQcBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryCoolerSnBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryDeviceSelection1BindingImpl;
import com.melretia.factory.databinding.ActivityFactoryDeviceSelectionBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryFaCoelaonSdsnBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryFaFdex3SdsnBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryFaGmcSdsnBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryFailAssociationInfoBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryFdeAssociationBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryFdeX2BindingImpl;
import com.melretia.factory.databinding.ActivityFactoryFdex2V2AssociationBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryFfm2bbAssociationBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryFfmbAssociationBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryFfxAssociationBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryFfxyAssociationBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryGbr1AssociationBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryGmc43AssociationBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryJeaAssociationBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryManufactureSelectionBindingImpl;
import com.melretia.factory.databinding.ActivityFactorySettingsBindingImpl;
import com.melretia.factory.databinding.ActivityFactorySmartDeviceCheckQcBindingImpl;
import com.melretia.factory.databinding.ActivityFactorySmartTrackAonAssociationBindingImpl;
import com.melretia.factory.databinding.ActivityFactorySmarttagAssociationBindingImpl;
import com.melretia.factory.databinding.ActivityFactorySuccessAssociationInfoBindingImpl;
import com.melretia.factory.databinding.ActivityFactoryUploadAssociationDataBindingImpl;
import com.melretia.factory.databinding.ActivityForgotPasswordBindingImpl;
import com.melretia.factory.databinding.ActivityLogin1BindingImpl;
import com.melretia.factory.databinding.ActivityLoginBindingImpl;
import com.melretia.factory.databinding.ActivityQcCoelaonCheckBindingImpl;
import com.melretia.factory.databinding.ActivityQcDetailLayoutBindingImpl;
import com.melretia.factory.databinding.ActivityQcGmcFiveCheckBindingImpl;
import com.melretia.factory.databinding.ActivityQcOverviewLayoutBindingImpl;
import com.melretia.factory.databinding.ActivityQcSelectionBindingImpl;
import com.melretia.factory.databinding.ActivitySmartTagAonAssociationBindingImpl;
import com.melretia.factory.databinding.ActivitySmartTrackAon4gAssociationBindingImpl;
import com.melretia.factory.databinding.AssociationOverviewChildListBindingImpl;
import com.melretia.factory.databinding.BottomSheetRetryBindingImpl;
import com.melretia.factory.databinding.BrivotecManualDialog1BindingImpl;
import com.melretia.factory.databinding.BrivotecManualDialogBindingImpl;
import com.melretia.factory.databinding.CustomProgressBindingImpl;
import com.melretia.factory.databinding.DialogBrivotecSerialNumberBindingImpl;
import com.melretia.factory.databinding.DialogCommonSnBindingImpl;
import com.melretia.factory.databinding.DialogFactoryQcDetailLayout2BindingImpl;
import com.melretia.factory.databinding.DialogFactoryQcDetailLayoutBindingImpl;
import com.melretia.factory.databinding.DialogFactorySuccessAssociationBindingImpl;
import com.melretia.factory.databinding.DialogFailAssociationDetailBindingImpl;
import com.melretia.factory.databinding.DialogInstallationLocationBindingImpl;
import com.melretia.factory.databinding.DialogMessageBindingImpl;
import com.melretia.factory.databinding.DialogQcResponseBindingImpl;
import com.melretia.factory.databinding.DialogUploadAssociationBindingImpl;
import com.melretia.factory.databinding.FactoryDialogBtsnBindingImpl;
import com.melretia.factory.databinding.FactorySuccessAssociationChildListItemBindingImpl;
import com.melretia.factory.databinding.ItemBleDeviceBindingImpl;
import com.melretia.factory.databinding.ItemFactoryQcInfoBindingImpl;
import com.melretia.factory.databinding.ItemFactorySuccessAssociationBindingImpl;
import com.melretia.factory.databinding.ItemFailAssociationBindingImpl;
import com.melretia.factory.databinding.ItemLogHeaderBindingImpl;
import com.melretia.factory.databinding.ItemLogRowBindingImpl;
import com.melretia.factory.databinding.LayoutClientBatchCountDisplayBindingImpl;
import com.melretia.factory.databinding.QcDetailChildListItemBindingImpl;
import com.melretia.factory.databinding.QcOverviewChildListItemBindingImpl;
import com.melretia.factory.databinding.QcOverviewChildListItemNewBindingImpl;
import com.melretia.factory.databinding.QcOverviewHeaderListItemBindingImpl;
import com.melretia.factory.databinding.SdfaBindingImpl;
import com.melretia.factory.databinding.TableViewCellLayoutBindingImpl;
import com.melretia.factory.databinding.TableViewColumnHeaderLayoutBindingImpl;
import com.melretia.factory.databinding.TableViewCornerLayoutBindingImpl;
import com.melretia.factory.databinding.TableViewRowHeaderLayoutBindingImpl;
import com.melretia.factory.databinding.ToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps no instance fields. Every answer comes from static tables that are filled once when the
 * class is initialized, so any number of instances behave the same and no method here changes
 * those tables later.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids form the dense range 1 to 86, one per layout. The value 0 is never assigned, and
   * getDataBinder relies on that: SparseIntArray.get returns 0 for a key it lacks, and only ids
   * above 0 are treated as known.
   */
  private static final int LAYOUT_ACTIVITYAONCONNECTIVITYCHECKLOGS = 1;

  /**
   * Id 2 gives (2 - 1) / 50 = 0 in getDataBinder, so its binding is built by
   * internalGetViewDataBinding0, as for every id from 1 to 50.
   */
  private static final int LAYOUT_ACTIVITYBLESCANNER = 2;

  private static final int LAYOUT_ACTIVITYCHOOSEBATCH = 3;

  private static final int LAYOUT_ACTIVITYCHOOSEBOTTLER = 4;

  /**
   * Each constant is used twice: as a value in INTERNAL_LAYOUT_ID_LOOKUP and as a case label in
   * one of the two helpers. Both places must use the same constant, or the layout is found in the
   * table but reaches no case and getDataBinder returns null for it.
   */
  private static final int LAYOUT_ACTIVITYCONNECTIVITYCHECK = 5;

  private static final int LAYOUT_ACTIVITYDEVICESERIALNUMBERSCAN = 6;

  private static final int LAYOUT_ACTIVITYFACTORYASSOCIATIONBTSNQC = 7;

  private static final int LAYOUT_ACTIVITYFACTORYASSOCIATIONCOOLERCHECKQC = 8;

  /**
   * Ids 8 and 9 have tags that differ inside the name, cooler_check_qc against coolersn_qc. Each
   * case accepts only its own exact string, so a root view of one layout passed with the other's
   * id throws.
   */
  private static final int LAYOUT_ACTIVITYFACTORYASSOCIATIONCOOLERSNQC = 9;

  private static final int LAYOUT_ACTIVITYFACTORYASSOCIATIONONLINEQC3 = 10;

  private static final int LAYOUT_ACTIVITYFACTORYASSOCIATIONOVERVIEWLAYOUT = 11;

  private static final int LAYOUT_ACTIVITYFACTORYASSOCIATIONQC = 12;

  private static final int LAYOUT_ACTIVITYFACTORYASSOCIATIONQCDATA = 13;

  private static final int LAYOUT_ACTIVITYFACTORYBLETRACKERASSOCIATION = 14;

  /**
   * Id 15 routes to block (15 - 1) / 50 = 0. Its tag string in internalGetViewDataBinding0 and its
   * key in InnerLayoutIdLookup must name the same layout, or getDataBinder and getLayoutId
   * disagree about it.
   */
  private static final int LAYOUT_ACTIVITYFACTORYBTSN = 15;

  /**
   * Id 16 is registered in the static block under the activity_factory_brivotec_association key,
   * and its case builds ActivityFactoryBrivotecAssociationBindingImpl. That key, this constant and
   * the case's tag string are what tie them together, so they change together.
   */
  private static final int LAYOUT_ACTIVITYFACTORYCARELASSOCIATION = 16;

  private static final int LAYOUT_ACTIVITYFACTORYCARELSDSN = 17;

  private static final int LAYOUT_ACTIVITYFACTORYCARELSDSNQC = 18;

  private static final int LAYOUT_ACTIVITYFACTORYCOOLERSN = 19;

  private static final int LAYOUT_ACTIVITYFACTORYDEVICESELECTION = 20;

  /**
   * Ids 20 and 21 belong to two separate layouts whose tags differ only by the _1 before the final
   * _0. Each case needs its exact string, and swapping the strings would make both layouts fail
   * the tag check.
   */
  private static final int LAYOUT_ACTIVITYFACTORYDEVICESELECTION1 = 21;

  private static final int LAYOUT_ACTIVITYFACTORYFACOELAONSDSN = 22;

  private static final int LAYOUT_ACTIVITYFACTORYFAFDEX3SDSN = 23;

  private static final int LAYOUT_ACTIVITYFACTORYFAGMCSDSN = 24;

  private static final int LAYOUT_ACTIVITYFACTORYFAILASSOCIATIONINFO = 25;

  private static final int LAYOUT_ACTIVITYFACTORYFDEASSOCIATION = 26;

  private static final int LAYOUT_ACTIVITYFACTORYFDEX2 = 27;

  private static final int LAYOUT_ACTIVITYFACTORYFDEX2V2ASSOCIATION = 28;

  private static final int LAYOUT_ACTIVITYFACTORYFFM2BBASSOCIATION = 29;

  private static final int LAYOUT_ACTIVITYFACTORYFFMBASSOCIATION = 30;

  private static final int LAYOUT_ACTIVITYFACTORYFFXASSOCIATION = 31;

  private static final int LAYOUT_ACTIVITYFACTORYFFXYASSOCIATION = 32;

  private static final int LAYOUT_ACTIVITYFACTORYGBR1ASSOCIATION = 33;

  private static final int LAYOUT_ACTIVITYFACTORYGMC43ASSOCIATION = 34;

  private static final int LAYOUT_ACTIVITYFACTORYJEAASSOCIATION = 35;

  private static final int LAYOUT_ACTIVITYFACTORYMANUFACTURESELECTION = 36;

  private static final int LAYOUT_ACTIVITYFACTORYSETTINGS = 37;

  private static final int LAYOUT_ACTIVITYFACTORYSMARTDEVICECHECKQC = 38;

  private static final int LAYOUT_ACTIVITYFACTORYSMARTTRACKAONASSOCIATION = 39;

  private static final int LAYOUT_ACTIVITYFACTORYSMARTTAGASSOCIATION = 40;

  private static final int LAYOUT_ACTIVITYFACTORYSUCCESSASSOCIATIONINFO = 41;

  private static final int LAYOUT_ACTIVITYFACTORYUPLOADASSOCIATIONDATA = 42;

  private static final int LAYOUT_ACTIVITYFORGOTPASSWORD = 43;

  private static final int LAYOUT_ACTIVITYLOGIN = 44;

  /**
   * Id 45 pairs with the activity_login_1 layout and id 44 with activity_login. Both fall in block
   * 0, since (45 - 1) / 50 = 0.
   */
  private static final int LAYOUT_ACTIVITYLOGIN1 = 45;

  private static final int LAYOUT_ACTIVITYQCCOELAONCHECK = 46;

  private static final int LAYOUT_ACTIVITYQCDETAILLAYOUT = 47;

  private static final int LAYOUT_ACTIVITYQCGMCFIVECHECK = 48;

  private static final int LAYOUT_ACTIVITYQCOVERVIEWLAYOUT = 49;

  /**
   * Id 50 is the last one in block 0: (50 - 1) / 50 = 49 / 50 = 0 in integer division. Its case
   * must therefore stay in internalGetViewDataBinding0, because placed in the second helper it
   * would never be reached.
   */
  private static final int LAYOUT_ACTIVITYQCSELECTION = 50;

  /**
   * Id 51 starts block 1, since (51 - 1) / 50 = 1, so this id and every later id up to 86 must
   * have its case in internalGetViewDataBinding1. Renumbering layouts across the 50 boundary means
   * moving their cases between the two helpers as well.
   */
  private static final int LAYOUT_ACTIVITYSMARTTAGAONASSOCIATION = 51;

  private static final int LAYOUT_ACTIVITYSMARTTRACKAON4GASSOCIATION = 52;

  private static final int LAYOUT_ASSOCIATIONOVERVIEWCHILDLIST = 53;

  private static final int LAYOUT_BOTTOMSHEETRETRY = 54;

  private static final int LAYOUT_CARELMANUALDIALOG = 55;

  private static final int LAYOUT_CARELMANUALDIALOG1 = 56;

  private static final int LAYOUT_CUSTOMPROGRESS = 57;

  private static final int LAYOUT_DIALOGCARELSERIALNUMBER = 58;

  private static final int LAYOUT_DIALOGCOMMONSN = 59;

  private static final int LAYOUT_DIALOGFACTORYQCDETAILLAYOUT = 60;

  private static final int LAYOUT_DIALOGFACTORYQCDETAILLAYOUT2 = 61;

  private static final int LAYOUT_DIALOGFACTORYSUCCESSASSOCIATION = 62;

  private static final int LAYOUT_DIALOGFAILASSOCIATIONDETAIL = 63;

  private static final int LAYOUT_DIALOGINSTALLATIONLOCATION = 64;

  private static final int LAYOUT_DIALOGMESSAGE = 65;

  private static final int LAYOUT_DIALOGQCRESPONSE = 66;

  private static final int LAYOUT_DIALOGUPLOADASSOCIATION = 67;

  private static final int LAYOUT_FACTORYDIALOGBTSN = 68;

  private static final int LAYOUT_FACTORYSUCCESSASSOCIATIONCHILDLISTITEM = 69;

  /**
   * Ids 70 to 75 cover the item_ layouts, and all of them sit in block 1: (70 - 1) / 50 = 1 and
   * (75 - 1) / 50 = 1.
   */
  private static final int LAYOUT_ITEMBLEDEVICE = 70;

  private static final int LAYOUT_ITEMFACTORYQCINFO = 71;

  private static final int LAYOUT_ITEMFACTORYSUCCESSASSOCIATION = 72;

  private static final int LAYOUT_ITEMFAILASSOCIATION = 73;

  private static final int LAYOUT_ITEMLOGHEADER = 74;

  private static final int LAYOUT_ITEMLOGROW = 75;

  private static final int LAYOUT_LAYOUTCLIENTBATCHCOUNTDISPLAY = 76;

  private static final int LAYOUT_QCDETAILCHILDLISTITEM = 77;

  private static final int LAYOUT_QCOVERVIEWCHILDLISTITEM = 78;

  private static final int LAYOUT_QCOVERVIEWCHILDLISTITEMNEW = 79;

  private static final int LAYOUT_QCOVERVIEWHEADERLISTITEM = 80;

  /**
   * Id 81 falls in block (81 - 1) / 50 = 1. Its tag string is the short layout/sdfa_0, and no
   * other tag passes its check.
   */
  private static final int LAYOUT_SDFA = 81;

  /**
   * Ids 82 to 85 are the four table_view layouts, all in block 1 because (82 - 1) / 50 = 1 and (85
   * - 1) / 50 = 1.
   */
  private static final int LAYOUT_TABLEVIEWCELLLAYOUT = 82;

  private static final int LAYOUT_TABLEVIEWCOLUMNHEADERLAYOUT = 83;

  private static final int LAYOUT_TABLEVIEWCORNERLAYOUT = 84;

  private static final int LAYOUT_TABLEVIEWROWHEADERLAYOUT = 85;

  /**
   * Id 86 is the highest and matches the capacity 86 given to both lookup tables. A new id 87
   * would still land in block (87 - 1) / 50 = 1. Id 101 would give block 2, which getDataBinder
   * has no case for, so it would return null.
   */
  private static final int LAYOUT_TOOLBAR = 86;

  /**
   * Maps each R.layout key to its internal id. Keys come only from the static block below. A
   * layoutId that was never put here reads back as 0, the SparseIntArray default, which
   * getDataBinder takes as unknown. The capacity of 86 equals the number of entries put.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(86);

  static {
    // Each put joins one R.layout key to one internal id. Putting the same key twice would keep
    // only the later id. Two keys sharing one id would both reach the same case, where only one
    // tag passes, and the other layout's views would throw.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_aon_connectivity_check_logs, LAYOUT_ACTIVITYAONCONNECTIVITYCHECKLOGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ble_scanner, LAYOUT_ACTIVITYBLESCANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_choose_batch, LAYOUT_ACTIVITYCHOOSEBATCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_choose_bottler, LAYOUT_ACTIVITYCHOOSEBOTTLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_connectivity_check, LAYOUT_ACTIVITYCONNECTIVITYCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_serial_number_scan, LAYOUT_ACTIVITYDEVICESERIALNUMBERSCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_association_btsn_qc, LAYOUT_ACTIVITYFACTORYASSOCIATIONBTSNQC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_association_cooler_check_qc, LAYOUT_ACTIVITYFACTORYASSOCIATIONCOOLERCHECKQC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_association_coolersn_qc, LAYOUT_ACTIVITYFACTORYASSOCIATIONCOOLERSNQC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_association_online_qc3, LAYOUT_ACTIVITYFACTORYASSOCIATIONONLINEQC3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_association_overview_layout, LAYOUT_ACTIVITYFACTORYASSOCIATIONOVERVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_association_qc, LAYOUT_ACTIVITYFACTORYASSOCIATIONQC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_association_qc_data, LAYOUT_ACTIVITYFACTORYASSOCIATIONQCDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_ble_tracker_association, LAYOUT_ACTIVITYFACTORYBLETRACKERASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_btsn, LAYOUT_ACTIVITYFACTORYBTSN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_brivotec_association, LAYOUT_ACTIVITYFACTORYCARELASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_brivotec_sd_sn, LAYOUT_ACTIVITYFACTORYCARELSDSN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_brivotec_sd_sn_qc, LAYOUT_ACTIVITYFACTORYCARELSDSNQC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_cooler_sn, LAYOUT_ACTIVITYFACTORYCOOLERSN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_device_selection, LAYOUT_ACTIVITYFACTORYDEVICESELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_device_selection_1, LAYOUT_ACTIVITYFACTORYDEVICESELECTION1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_fa_coelaon_sdsn, LAYOUT_ACTIVITYFACTORYFACOELAONSDSN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_fa_fdex3_sdsn, LAYOUT_ACTIVITYFACTORYFAFDEX3SDSN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_fa_gmc_sdsn, LAYOUT_ACTIVITYFACTORYFAGMCSDSN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_fail_association_info, LAYOUT_ACTIVITYFACTORYFAILASSOCIATIONINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_fde_association, LAYOUT_ACTIVITYFACTORYFDEASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_fde_x_2, LAYOUT_ACTIVITYFACTORYFDEX2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_fdex2_v2_association, LAYOUT_ACTIVITYFACTORYFDEX2V2ASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_ffm2bb_association, LAYOUT_ACTIVITYFACTORYFFM2BBASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_ffmb_association, LAYOUT_ACTIVITYFACTORYFFMBASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_ffx_association, LAYOUT_ACTIVITYFACTORYFFXASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_ffxy_association, LAYOUT_ACTIVITYFACTORYFFXYASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_gbr1_association, LAYOUT_ACTIVITYFACTORYGBR1ASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_gmc43_association, LAYOUT_ACTIVITYFACTORYGMC43ASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_jea_association, LAYOUT_ACTIVITYFACTORYJEAASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_manufacture_selection, LAYOUT_ACTIVITYFACTORYMANUFACTURESELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_settings, LAYOUT_ACTIVITYFACTORYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_smart_device_check_qc, LAYOUT_ACTIVITYFACTORYSMARTDEVICECHECKQC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_smart_track_aon_association, LAYOUT_ACTIVITYFACTORYSMARTTRACKAONASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_smarttag_association, LAYOUT_ACTIVITYFACTORYSMARTTAGASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_success_association_info, LAYOUT_ACTIVITYFACTORYSUCCESSASSOCIATIONINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_factory_upload_association_data, LAYOUT_ACTIVITYFACTORYUPLOADASSOCIATIONDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forgot_password, LAYOUT_ACTIVITYFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_1, LAYOUT_ACTIVITYLOGIN1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qc_coelaon_check, LAYOUT_ACTIVITYQCCOELAONCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qc_detail_layout, LAYOUT_ACTIVITYQCDETAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qc_gmc_five_check, LAYOUT_ACTIVITYQCGMCFIVECHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qc_overview_layout, LAYOUT_ACTIVITYQCOVERVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qc_selection, LAYOUT_ACTIVITYQCSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_smart_tag_aon_association, LAYOUT_ACTIVITYSMARTTAGAONASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_smart_track_aon_4g_association, LAYOUT_ACTIVITYSMARTTRACKAON4GASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.association_overview_child_list, LAYOUT_ASSOCIATIONOVERVIEWCHILDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_retry, LAYOUT_BOTTOMSHEETRETRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.brivotec_manual_dialog, LAYOUT_CARELMANUALDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.brivotec_manual_dialog_1, LAYOUT_CARELMANUALDIALOG1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_progress, LAYOUT_CUSTOMPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_brivotec_serial_number, LAYOUT_DIALOGCARELSERIALNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_common_sn, LAYOUT_DIALOGCOMMONSN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_factory_qc_detail_layout, LAYOUT_DIALOGFACTORYQCDETAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_factory_qc_detail_layout_2, LAYOUT_DIALOGFACTORYQCDETAILLAYOUT2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_factory_success_association, LAYOUT_DIALOGFACTORYSUCCESSASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fail_association_detail, LAYOUT_DIALOGFAILASSOCIATIONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_installation_location, LAYOUT_DIALOGINSTALLATIONLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_message, LAYOUT_DIALOGMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_qc_response, LAYOUT_DIALOGQCRESPONSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_upload_association, LAYOUT_DIALOGUPLOADASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.factory_dialog_btsn, LAYOUT_FACTORYDIALOGBTSN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.factory_success_association_child_list_item, LAYOUT_FACTORYSUCCESSASSOCIATIONCHILDLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ble_device, LAYOUT_ITEMBLEDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_factory_qc_info, LAYOUT_ITEMFACTORYQCINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_factory_success_association, LAYOUT_ITEMFACTORYSUCCESSASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_fail_association, LAYOUT_ITEMFAILASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_log_header, LAYOUT_ITEMLOGHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_log_row, LAYOUT_ITEMLOGROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_client_batch_count_display, LAYOUT_LAYOUTCLIENTBATCHCOUNTDISPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.qc_detail_child_list_item, LAYOUT_QCDETAILCHILDLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.qc_overview_child_list_item, LAYOUT_QCOVERVIEWCHILDLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.qc_overview_child_list_item_new, LAYOUT_QCOVERVIEWCHILDLISTITEMNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.qc_overview_header_list_item, LAYOUT_QCOVERVIEWHEADERLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sdfa, LAYOUT_SDFA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.table_view_cell_layout, LAYOUT_TABLEVIEWCELLLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.table_view_column_header_layout, LAYOUT_TABLEVIEWCOLUMNHEADERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.table_view_corner_layout, LAYOUT_TABLEVIEWCORNERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.table_view_row_header_layout, LAYOUT_TABLEVIEWROWHEADERLAYOUT);
    // Last entry. The table now holds 86 keys, and each id from 1 through 86 appears exactly once
    // as a value.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar, LAYOUT_TOOLBAR);
  }

  /**
   * Builds the binding for ids 1 to 50. getDataBinder has already turned layoutId into internalId
   * and checked that tag is not null, so each case only compares tag with its own expected string.
   * A match returns a new BindingImpl for component and view, a mismatch throws, and an id with no
   * case here gives null.
   */
  private ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Each case block ends by returning or throwing, so control never falls through into the next
    // case.
    switch(internalId) {
      case  LAYOUT_ACTIVITYAONCONNECTIVITYCHECKLOGS: {
        // The constant string calls equals, so a tag that is not a String, or a String for another
        // layout, is simply unequal. It leads to the throw below rather than a ClassCastException.
        if ("layout/activity_aon_connectivity_check_logs_0".equals(tag)) {
          // A new binding object is constructed on each call and nothing is cached, so asking
          // twice for the same view yields two separate objects.
          return new ActivityAonConnectivityCheckLogsBindingImpl(component, view);
        }
        // Reached when the view's tag names another layout, for example tag
        // "layout/activity_ble_scanner_0" arriving with the id 1 layout. The message gives the
        // layout name without the layout/ prefix and _0 suffix, followed by the received tag's
        // string form.
        throw new IllegalArgumentException("The tag for activity_aon_connectivity_check_logs is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBLESCANNER: {
        if ("layout/activity_ble_scanner_0".equals(tag)) {
          return new ActivityBleScannerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ble_scanner is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHOOSEBATCH: {
        if ("layout/activity_choose_batch_0".equals(tag)) {
          return new ActivityChooseBatchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_choose_batch is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHOOSEBOTTLER: {
        if ("layout/activity_choose_bottler_0".equals(tag)) {
          return new ActivityChooseBottlerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_choose_bottler is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCONNECTIVITYCHECK: {
        if ("layout/activity_connectivity_check_0".equals(tag)) {
          return new ActivityConnectivityCheckBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_connectivity_check is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICESERIALNUMBERSCAN: {
        if ("layout/activity_device_serial_number_scan_0".equals(tag)) {
          return new ActivityDeviceSerialNumberScanBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_serial_number_scan is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYASSOCIATIONBTSNQC: {
        if ("layout/activity_factory_association_btsn_qc_0".equals(tag)) {
          return new ActivityFactoryAssociationBtsnQcBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_association_btsn_qc is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYASSOCIATIONCOOLERCHECKQC: {
        if ("layout/activity_factory_association_cooler_check_qc_0".equals(tag)) {
          return new ActivityFactoryAssociationCoolerCheckQcBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_association_cooler_check_qc is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYASSOCIATIONCOOLERSNQC: {
        if ("layout/activity_factory_association_coolersn_qc_0".equals(tag)) {
          return new ActivityFactoryAssociationCoolersnQcBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_association_coolersn_qc is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYASSOCIATIONONLINEQC3: {
        if ("layout/activity_factory_association_online_qc3_0".equals(tag)) {
          return new ActivityFactoryAssociationOnlineQc3BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_association_online_qc3 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYASSOCIATIONOVERVIEWLAYOUT: {
        if ("layout/activity_factory_association_overview_layout_0".equals(tag)) {
          return new ActivityFactoryAssociationOverviewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_association_overview_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYASSOCIATIONQC: {
        if ("layout/activity_factory_association_qc_0".equals(tag)) {
          return new ActivityFactoryAssociationQcBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_association_qc is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYASSOCIATIONQCDATA: {
        if ("layout/activity_factory_association_qc_data_0".equals(tag)) {
          return new ActivityFactoryAssociationQcDataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_association_qc_data is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYBLETRACKERASSOCIATION: {
        if ("layout/activity_factory_ble_tracker_association_0".equals(tag)) {
          return new ActivityFactoryBleTrackerAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_ble_tracker_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYBTSN: {
        if ("layout/activity_factory_btsn_0".equals(tag)) {
          return new ActivityFactoryBtsnBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_btsn is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYCARELASSOCIATION: {
        if ("layout/activity_factory_brivotec_association_0".equals(tag)) {
          return new ActivityFactoryBrivotecAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_brivotec_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYCARELSDSN: {
        if ("layout/activity_factory_brivotec_sd_sn_0".equals(tag)) {
          return new ActivityFactoryBrivotecSdSnBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_brivotec_sd_sn is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYCARELSDSNQC: {
        if ("layout/activity_factory_brivotec_sd_sn_qc_0".equals(tag)) {
          return new ActivityFactoryBrivotecSdSnQcBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_brivotec_sd_sn_qc is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYCOOLERSN: {
        if ("layout/activity_factory_cooler_sn_0".equals(tag)) {
          return new ActivityFactoryCoolerSnBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_cooler_sn is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYDEVICESELECTION: {
        if ("layout/activity_factory_device_selection_0".equals(tag)) {
          return new ActivityFactoryDeviceSelectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_device_selection is invalid. Received: " + tag);
      }
      // The expected tag here ends in _1_0. The activity_factory_device_selection_0 tag from the
      // case above fails this check and throws, even though both names share the same stem.
      case  LAYOUT_ACTIVITYFACTORYDEVICESELECTION1: {
        if ("layout/activity_factory_device_selection_1_0".equals(tag)) {
          return new ActivityFactoryDeviceSelection1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_device_selection_1 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYFACOELAONSDSN: {
        if ("layout/activity_factory_fa_coelaon_sdsn_0".equals(tag)) {
          return new ActivityFactoryFaCoelaonSdsnBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_fa_coelaon_sdsn is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYFAFDEX3SDSN: {
        if ("layout/activity_factory_fa_fdex3_sdsn_0".equals(tag)) {
          return new ActivityFactoryFaFdex3SdsnBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_fa_fdex3_sdsn is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYFAGMCSDSN: {
        if ("layout/activity_factory_fa_gmc_sdsn_0".equals(tag)) {
          return new ActivityFactoryFaGmcSdsnBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_fa_gmc_sdsn is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYFAILASSOCIATIONINFO: {
        if ("layout/activity_factory_fail_association_info_0".equals(tag)) {
          return new ActivityFactoryFailAssociationInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_fail_association_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYFDEASSOCIATION: {
        if ("layout/activity_factory_fde_association_0".equals(tag)) {
          return new ActivityFactoryFdeAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_fde_association is invalid. Received: " + tag);
      }
      // The expected tag is layout/activity_factory_fde_x_2_0, so the _0 suffix follows the _2
      // that is part of the layout name. A tag missing either part does not match.
      case  LAYOUT_ACTIVITYFACTORYFDEX2: {
        if ("layout/activity_factory_fde_x_2_0".equals(tag)) {
          return new ActivityFactoryFdeX2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_fde_x_2 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYFDEX2V2ASSOCIATION: {
        if ("layout/activity_factory_fdex2_v2_association_0".equals(tag)) {
          return new ActivityFactoryFdex2V2AssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_fdex2_v2_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYFFM2BBASSOCIATION: {
        if ("layout/activity_factory_ffm2bb_association_0".equals(tag)) {
          return new ActivityFactoryFfm2bbAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_ffm2bb_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYFFMBASSOCIATION: {
        if ("layout/activity_factory_ffmb_association_0".equals(tag)) {
          return new ActivityFactoryFfmbAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_ffmb_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYFFXASSOCIATION: {
        if ("layout/activity_factory_ffx_association_0".equals(tag)) {
          return new ActivityFactoryFfxAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_ffx_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYFFXYASSOCIATION: {
        if ("layout/activity_factory_ffxy_association_0".equals(tag)) {
          return new ActivityFactoryFfxyAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_ffxy_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYGBR1ASSOCIATION: {
        if ("layout/activity_factory_gbr1_association_0".equals(tag)) {
          return new ActivityFactoryGbr1AssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_gbr1_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYGMC43ASSOCIATION: {
        if ("layout/activity_factory_gmc43_association_0".equals(tag)) {
          return new ActivityFactoryGmc43AssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_gmc43_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYJEAASSOCIATION: {
        if ("layout/activity_factory_jea_association_0".equals(tag)) {
          return new ActivityFactoryJeaAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_jea_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYMANUFACTURESELECTION: {
        if ("layout/activity_factory_manufacture_selection_0".equals(tag)) {
          return new ActivityFactoryManufactureSelectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_manufacture_selection is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYSETTINGS: {
        if ("layout/activity_factory_settings_0".equals(tag)) {
          return new ActivityFactorySettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYSMARTDEVICECHECKQC: {
        if ("layout/activity_factory_smart_device_check_qc_0".equals(tag)) {
          return new ActivityFactorySmartDeviceCheckQcBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_smart_device_check_qc is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYSMARTTRACKAONASSOCIATION: {
        if ("layout/activity_factory_smart_track_aon_association_0".equals(tag)) {
          return new ActivityFactorySmartTrackAonAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_smart_track_aon_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYSMARTTAGASSOCIATION: {
        if ("layout/activity_factory_smarttag_association_0".equals(tag)) {
          return new ActivityFactorySmarttagAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_smarttag_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYSUCCESSASSOCIATIONINFO: {
        if ("layout/activity_factory_success_association_info_0".equals(tag)) {
          return new ActivityFactorySuccessAssociationInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_success_association_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACTORYUPLOADASSOCIATIONDATA: {
        if ("layout/activity_factory_upload_association_data_0".equals(tag)) {
          return new ActivityFactoryUploadAssociationDataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_factory_upload_association_data is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFORGOTPASSWORD: {
        if ("layout/activity_forgot_password_0".equals(tag)) {
          return new ActivityForgotPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_forgot_password is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      // The stem is the same as in the case above, but only the tag with _1 before _0 passes. The
      // activity_login and activity_login_1 roots therefore cannot be exchanged.
      case  LAYOUT_ACTIVITYLOGIN1: {
        if ("layout/activity_login_1_0".equals(tag)) {
          return new ActivityLogin1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_1 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQCCOELAONCHECK: {
        if ("layout/activity_qc_coelaon_check_0".equals(tag)) {
          return new ActivityQcCoelaonCheckBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_qc_coelaon_check is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQCDETAILLAYOUT: {
        if ("layout/activity_qc_detail_layout_0".equals(tag)) {
          return new ActivityQcDetailLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_qc_detail_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQCGMCFIVECHECK: {
        if ("layout/activity_qc_gmc_five_check_0".equals(tag)) {
          return new ActivityQcGmcFiveCheckBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_qc_gmc_five_check is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQCOVERVIEWLAYOUT: {
        if ("layout/activity_qc_overview_layout_0".equals(tag)) {
          return new ActivityQcOverviewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_qc_overview_layout is invalid. Received: " + tag);
      }
      // Id 50, the last case in this helper. Ids 51 and up never reach this switch, because
      // getDataBinder sends them to internalGetViewDataBinding1.
      case  LAYOUT_ACTIVITYQCSELECTION: {
        if ("layout/activity_qc_selection_0".equals(tag)) {
          return new ActivityQcSelectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_qc_selection is invalid. Received: " + tag);
      }
    }
    // Reached only for an id from 1 to 50 that has no case. Every id from 1 to 50 has a case
    // above, so with the current constants this line runs only if a new id in that range is added
    // to the table without one.
    return null;
  }

  /**
   * Counterpart for ids 51 to 86, with the same contract: the tag is already non-null, then
   * compare, build or throw, and null for an id without a case. Splitting the 86 cases across two
   * methods keeps each switch at 50 cases or fewer.
   */
  private ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // First case of the second block, id 51. In getDataBinder, (51 - 1) / 50 = 1 routes it here.
      case  LAYOUT_ACTIVITYSMARTTAGAONASSOCIATION: {
        if ("layout/activity_smart_tag_aon_association_0".equals(tag)) {
          return new ActivitySmartTagAonAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_smart_tag_aon_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSMARTTRACKAON4GASSOCIATION: {
        if ("layout/activity_smart_track_aon_4g_association_0".equals(tag)) {
          return new ActivitySmartTrackAon4gAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_smart_track_aon_4g_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ASSOCIATIONOVERVIEWCHILDLIST: {
        if ("layout/association_overview_child_list_0".equals(tag)) {
          return new AssociationOverviewChildListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for association_overview_child_list is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETRETRY: {
        if ("layout/bottom_sheet_retry_0".equals(tag)) {
          return new BottomSheetRetryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_retry is invalid. Received: " + tag);
      }
      case  LAYOUT_CARELMANUALDIALOG: {
        if ("layout/brivotec_manual_dialog_0".equals(tag)) {
          return new BrivotecManualDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for brivotec_manual_dialog is invalid. Received: " + tag);
      }
      // Tag for brivotec_manual_dialog_1, different from the brivotec_manual_dialog tag in the case
      // above.
      case  LAYOUT_CARELMANUALDIALOG1: {
        if ("layout/brivotec_manual_dialog_1_0".equals(tag)) {
          return new BrivotecManualDialog1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for brivotec_manual_dialog_1 is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMPROGRESS: {
        if ("layout/custom_progress_0".equals(tag)) {
          return new CustomProgressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_progress is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCARELSERIALNUMBER: {
        if ("layout/dialog_brivotec_serial_number_0".equals(tag)) {
          return new DialogBrivotecSerialNumberBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_brivotec_serial_number is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCOMMONSN: {
        if ("layout/dialog_common_sn_0".equals(tag)) {
          return new DialogCommonSnBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_common_sn is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFACTORYQCDETAILLAYOUT: {
        if ("layout/dialog_factory_qc_detail_layout_0".equals(tag)) {
          return new DialogFactoryQcDetailLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_factory_qc_detail_layout is invalid. Received: " + tag);
      }
      // The _2 layout has its own id 61 and a tag ending in _2_0. The plain
      // dialog_factory_qc_detail_layout tag from the case above would throw here.
      case  LAYOUT_DIALOGFACTORYQCDETAILLAYOUT2: {
        if ("layout/dialog_factory_qc_detail_layout_2_0".equals(tag)) {
          return new DialogFactoryQcDetailLayout2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_factory_qc_detail_layout_2 is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFACTORYSUCCESSASSOCIATION: {
        if ("layout/dialog_factory_success_association_0".equals(tag)) {
          return new DialogFactorySuccessAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_factory_success_association is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFAILASSOCIATIONDETAIL: {
        if ("layout/dialog_fail_association_detail_0".equals(tag)) {
          return new DialogFailAssociationDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fail_association_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGINSTALLATIONLOCATION: {
        if ("layout/dialog_installation_location_0".equals(tag)) {
          return new DialogInstallationLocationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_installation_location is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMESSAGE: {
        if ("layout/dialog_message_0".equals(tag)) {
          return new DialogMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_message is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGQCRESPONSE: {
        if ("layout/dialog_qc_response_0".equals(tag)) {
          return new DialogQcResponseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_qc_response is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGUPLOADASSOCIATION: {
        if ("layout/dialog_upload_association_0".equals(tag)) {
          return new DialogUploadAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_upload_association is invalid. Received: " + tag);
      }
      case  LAYOUT_FACTORYDIALOGBTSN: {
        if ("layout/factory_dialog_btsn_0".equals(tag)) {
          return new FactoryDialogBtsnBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for factory_dialog_btsn is invalid. Received: " + tag);
      }
      case  LAYOUT_FACTORYSUCCESSASSOCIATIONCHILDLISTITEM: {
        if ("layout/factory_success_association_child_list_item_0".equals(tag)) {
          return new FactorySuccessAssociationChildListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for factory_success_association_child_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBLEDEVICE: {
        if ("layout/item_ble_device_0".equals(tag)) {
          return new ItemBleDeviceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ble_device is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFACTORYQCINFO: {
        if ("layout/item_factory_qc_info_0".equals(tag)) {
          return new ItemFactoryQcInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_factory_qc_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFACTORYSUCCESSASSOCIATION: {
        if ("layout/item_factory_success_association_0".equals(tag)) {
          return new ItemFactorySuccessAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_factory_success_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFAILASSOCIATION: {
        if ("layout/item_fail_association_0".equals(tag)) {
          return new ItemFailAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_fail_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLOGHEADER: {
        if ("layout/item_log_header_0".equals(tag)) {
          return new ItemLogHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_log_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLOGROW: {
        if ("layout/item_log_row_0".equals(tag)) {
          return new ItemLogRowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_log_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCLIENTBATCHCOUNTDISPLAY: {
        if ("layout/layout_client_batch_count_display_0".equals(tag)) {
          return new LayoutClientBatchCountDisplayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_client_batch_count_display is invalid. Received: " + tag);
      }
      case  LAYOUT_QCDETAILCHILDLISTITEM: {
        if ("layout/qc_detail_child_list_item_0".equals(tag)) {
          return new QcDetailChildListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for qc_detail_child_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_QCOVERVIEWCHILDLISTITEM: {
        if ("layout/qc_overview_child_list_item_0".equals(tag)) {
          return new QcOverviewChildListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for qc_overview_child_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_QCOVERVIEWCHILDLISTITEMNEW: {
        if ("layout/qc_overview_child_list_item_new_0".equals(tag)) {
          return new QcOverviewChildListItemNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for qc_overview_child_list_item_new is invalid. Received: " + tag);
      }
      case  LAYOUT_QCOVERVIEWHEADERLISTITEM: {
        if ("layout/qc_overview_header_list_item_0".equals(tag)) {
          return new QcOverviewHeaderListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for qc_overview_header_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SDFA: {
        if ("layout/sdfa_0".equals(tag)) {
          return new SdfaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sdfa is invalid. Received: " + tag);
      }
      // Each of the four table_view layouts has its own binding class and tag. A cell root view
      // passed with the column header id, or the reverse, fails the check and throws.
      case  LAYOUT_TABLEVIEWCELLLAYOUT: {
        if ("layout/table_view_cell_layout_0".equals(tag)) {
          return new TableViewCellLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for table_view_cell_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TABLEVIEWCOLUMNHEADERLAYOUT: {
        if ("layout/table_view_column_header_layout_0".equals(tag)) {
          return new TableViewColumnHeaderLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for table_view_column_header_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TABLEVIEWCORNERLAYOUT: {
        if ("layout/table_view_corner_layout_0".equals(tag)) {
          return new TableViewCornerLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for table_view_corner_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TABLEVIEWROWHEADERLAYOUT: {
        if ("layout/table_view_row_header_layout_0".equals(tag)) {
          return new TableViewRowHeaderLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for table_view_row_header_layout is invalid. Received: " + tag);
      }
      // Id 86, the highest, is the last case. An id above it has no case here and falls through to
      // the null return below.
      case  LAYOUT_TOOLBAR: {
        if ("layout/toolbar_0".equals(tag)) {
          return new ToolbarBindingImpl(component, view);
        }
        // As in every throw in both helpers, this is an IllegalArgumentException. getDataBinder
        // does not catch it, so it reaches whoever asked for the binding.
        throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
      }
    }
    // Returned for any internalId without a case here. Ids 87 to 100, which (id - 1) / 50 would
    // also send to this helper, would yield null.
    return null;
  }

  /**
   * Builds the binding for a single root view in two steps. It first converts layoutId through
   * INTERNAL_LAYOUT_ID_LOOKUP, then checks the view's tag and dispatches by block of 50 ids. The
   * result is a new binding, or null when the layout is not one of the 86 registered here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId reads back as 0, the SparseIntArray default. It skips the whole block,
    // and the method returns null instead of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be registered, so views of other layouts
      // never need a tag for this method.
      final Object tag = view.getTag();
      // A null tag is rejected here with a RuntimeException, before dispatch, so neither helper
      // ever receives a null tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Integer division groups ids in blocks of 50: id 1 gives 0 / 50 = 0, id 50 gives 49 / 50 =
      // 0, id 51 gives 50 / 50 = 1 and id 86 gives 85 / 50 = 1. Subtracting 1 first keeps id 50 in
      // block 0. Without it, 50 / 50 would send id 50 to the second helper, where it has no case.
      switch ((localizedLayoutId - 1) / 50) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Null means this mapper supplies no binding. Either layoutId is not in the table, or its
    // block index matched neither 0 nor 1.
    return null;
  }

  /**
   * Variant for a layout inflated into several root views. It returns null for null or empty
   * views. For a known layoutId it still requires a tag on views[0] and throws when that tag is
   * null, but no branch builds a binding, so any call that gets past those checks returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before views[0] is read, so an empty array returns null instead of raising
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // As in the single-view version, an unknown id reads as 0 and skips the tag check entirely.
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected. Tags on views[1] and later are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here with null.
    return null;
  }

  /**
   * Reverse of the tag checks: turns a tag string such as "layout/toolbar_0" into the
   * R.layout.toolbar key. A null tag, or any string not among the 86 keys, gives 0. A tag without
   * the _0 suffix, such as "layout/toolbar", is not a key and also gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered with 0 before the map lookup. HashMap would accept a null key, but 0
    // is the same answer a caller gets for any tag that is not found.
    if (tag == null) {
      return 0;
    }
    // Reading InnerLayoutIdLookup.sKeys here first initializes that nested class and fills its
    // map. The first call therefore pays for the 86 puts, and later calls only read.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The map holds Integer objects, so the null check must come before unboxing. Unboxing a null
    // Integer would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name for a small binding id: 0 gives "_all", 1 gives "smartDevice", and any other
   * id gives null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first access initializes InnerBrLookup and its two entries.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new one-element list on each call, so a caller that changes the returned list does
   * not affect later calls. The list's only entry is a mapper from the baseAdapters package.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because this class is also called DataBinderMapperImpl. A
    // plain new DataBinderMapperImpl() would create another instance of this mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for binding id names, kept in its own nested class. A class is initialized on first
   * use, so this table is built only when convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 2 matches the two ids put below, which run 0 and 1 with no gaps.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Id 0 maps to "_all" and id 1 to "smartDevice". convertBrIdToString returns these strings
      // unchanged.
      sKeys.put(0, "_all");
      sKeys.put(1, "smartDevice");
    }
  }

  /**
   * Holder for the tag-to-layout map used by getLayoutId, initialized on that method's first read.
   * Its keys are the same 86 tag strings that the two switch helpers compare against. A layout
   * renamed in one place must be renamed in both, or getLayoutId and getDataBinder disagree.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Initial capacity 86 gives java.util.HashMap a 128-slot table with a resize threshold of 96
     * at the default 0.75 load factor. The 86 puts below therefore fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(86);

    static {
      // Keys are the exact tag strings. Values come from the fully qualified
      // com.melretia.factory.R.layout, the same fields that the outer static block reaches as
      // R.layout.
      sKeys.put("layout/activity_aon_connectivity_check_logs_0", com.melretia.factory.R.layout.activity_aon_connectivity_check_logs);
      sKeys.put("layout/activity_ble_scanner_0", com.melretia.factory.R.layout.activity_ble_scanner);
      sKeys.put("layout/activity_choose_batch_0", com.melretia.factory.R.layout.activity_choose_batch);
      sKeys.put("layout/activity_choose_bottler_0", com.melretia.factory.R.layout.activity_choose_bottler);
      sKeys.put("layout/activity_connectivity_check_0", com.melretia.factory.R.layout.activity_connectivity_check);
      sKeys.put("layout/activity_device_serial_number_scan_0", com.melretia.factory.R.layout.activity_device_serial_number_scan);
      sKeys.put("layout/activity_factory_association_btsn_qc_0", com.melretia.factory.R.layout.activity_factory_association_btsn_qc);
      sKeys.put("layout/activity_factory_association_cooler_check_qc_0", com.melretia.factory.R.layout.activity_factory_association_cooler_check_qc);
      sKeys.put("layout/activity_factory_association_coolersn_qc_0", com.melretia.factory.R.layout.activity_factory_association_coolersn_qc);
      sKeys.put("layout/activity_factory_association_online_qc3_0", com.melretia.factory.R.layout.activity_factory_association_online_qc3);
      sKeys.put("layout/activity_factory_association_overview_layout_0", com.melretia.factory.R.layout.activity_factory_association_overview_layout);
      sKeys.put("layout/activity_factory_association_qc_0", com.melretia.factory.R.layout.activity_factory_association_qc);
      sKeys.put("layout/activity_factory_association_qc_data_0", com.melretia.factory.R.layout.activity_factory_association_qc_data);
      sKeys.put("layout/activity_factory_ble_tracker_association_0", com.melretia.factory.R.layout.activity_factory_ble_tracker_association);
      sKeys.put("layout/activity_factory_btsn_0", com.melretia.factory.R.layout.activity_factory_btsn);
      sKeys.put("layout/activity_factory_brivotec_association_0", com.melretia.factory.R.layout.activity_factory_brivotec_association);
      sKeys.put("layout/activity_factory_brivotec_sd_sn_0", com.melretia.factory.R.layout.activity_factory_brivotec_sd_sn);
      sKeys.put("layout/activity_factory_brivotec_sd_sn_qc_0", com.melretia.factory.R.layout.activity_factory_brivotec_sd_sn_qc);
      sKeys.put("layout/activity_factory_cooler_sn_0", com.melretia.factory.R.layout.activity_factory_cooler_sn);
      sKeys.put("layout/activity_factory_device_selection_0", com.melretia.factory.R.layout.activity_factory_device_selection);
      sKeys.put("layout/activity_factory_device_selection_1_0", com.melretia.factory.R.layout.activity_factory_device_selection_1);
      sKeys.put("layout/activity_factory_fa_coelaon_sdsn_0", com.melretia.factory.R.layout.activity_factory_fa_coelaon_sdsn);
      sKeys.put("layout/activity_factory_fa_fdex3_sdsn_0", com.melretia.factory.R.layout.activity_factory_fa_fdex3_sdsn);
      sKeys.put("layout/activity_factory_fa_gmc_sdsn_0", com.melretia.factory.R.layout.activity_factory_fa_gmc_sdsn);
      sKeys.put("layout/activity_factory_fail_association_info_0", com.melretia.factory.R.layout.activity_factory_fail_association_info);
      sKeys.put("layout/activity_factory_fde_association_0", com.melretia.factory.R.layout.activity_factory_fde_association);
      sKeys.put("layout/activity_factory_fde_x_2_0", com.melretia.factory.R.layout.activity_factory_fde_x_2);
      sKeys.put("layout/activity_factory_fdex2_v2_association_0", com.melretia.factory.R.layout.activity_factory_fdex2_v2_association);
      sKeys.put("layout/activity_factory_ffm2bb_association_0", com.melretia.factory.R.layout.activity_factory_ffm2bb_association);
      sKeys.put("layout/activity_factory_ffmb_association_0", com.melretia.factory.R.layout.activity_factory_ffmb_association);
      sKeys.put("layout/activity_factory_ffx_association_0", com.melretia.factory.R.layout.activity_factory_ffx_association);
      sKeys.put("layout/activity_factory_ffxy_association_0", com.melretia.factory.R.layout.activity_factory_ffxy_association);
      sKeys.put("layout/activity_factory_gbr1_association_0", com.melretia.factory.R.layout.activity_factory_gbr1_association);
      sKeys.put("layout/activity_factory_gmc43_association_0", com.melretia.factory.R.layout.activity_factory_gmc43_association);
      sKeys.put("layout/activity_factory_jea_association_0", com.melretia.factory.R.layout.activity_factory_jea_association);
      sKeys.put("layout/activity_factory_manufacture_selection_0", com.melretia.factory.R.layout.activity_factory_manufacture_selection);
      sKeys.put("layout/activity_factory_settings_0", com.melretia.factory.R.layout.activity_factory_settings);
      sKeys.put("layout/activity_factory_smart_device_check_qc_0", com.melretia.factory.R.layout.activity_factory_smart_device_check_qc);
      sKeys.put("layout/activity_factory_smart_track_aon_association_0", com.melretia.factory.R.layout.activity_factory_smart_track_aon_association);
      sKeys.put("layout/activity_factory_smarttag_association_0", com.melretia.factory.R.layout.activity_factory_smarttag_association);
      sKeys.put("layout/activity_factory_success_association_info_0", com.melretia.factory.R.layout.activity_factory_success_association_info);
      sKeys.put("layout/activity_factory_upload_association_data_0", com.melretia.factory.R.layout.activity_factory_upload_association_data);
      sKeys.put("layout/activity_forgot_password_0", com.melretia.factory.R.layout.activity_forgot_password);
      sKeys.put("layout/activity_login_0", com.melretia.factory.R.layout.activity_login);
      sKeys.put("layout/activity_login_1_0", com.melretia.factory.R.layout.activity_login_1);
      sKeys.put("layout/activity_qc_coelaon_check_0", com.melretia.factory.R.layout.activity_qc_coelaon_check);
      sKeys.put("layout/activity_qc_detail_layout_0", com.melretia.factory.R.layout.activity_qc_detail_layout);
      sKeys.put("layout/activity_qc_gmc_five_check_0", com.melretia.factory.R.layout.activity_qc_gmc_five_check);
      sKeys.put("layout/activity_qc_overview_layout_0", com.melretia.factory.R.layout.activity_qc_overview_layout);
      sKeys.put("layout/activity_qc_selection_0", com.melretia.factory.R.layout.activity_qc_selection);
      sKeys.put("layout/activity_smart_tag_aon_association_0", com.melretia.factory.R.layout.activity_smart_tag_aon_association);
      sKeys.put("layout/activity_smart_track_aon_4g_association_0", com.melretia.factory.R.layout.activity_smart_track_aon_4g_association);
      sKeys.put("layout/association_overview_child_list_0", com.melretia.factory.R.layout.association_overview_child_list);
      sKeys.put("layout/bottom_sheet_retry_0", com.melretia.factory.R.layout.bottom_sheet_retry);
      sKeys.put("layout/brivotec_manual_dialog_0", com.melretia.factory.R.layout.brivotec_manual_dialog);
      // Tag for brivotec_manual_dialog_1. Its "_1" is part of the layout name, and the "_0" follows
      // it.
      sKeys.put("layout/brivotec_manual_dialog_1_0", com.melretia.factory.R.layout.brivotec_manual_dialog_1);
      sKeys.put("layout/custom_progress_0", com.melretia.factory.R.layout.custom_progress);
      sKeys.put("layout/dialog_brivotec_serial_number_0", com.melretia.factory.R.layout.dialog_brivotec_serial_number);
      sKeys.put("layout/dialog_common_sn_0", com.melretia.factory.R.layout.dialog_common_sn);
      sKeys.put("layout/dialog_factory_qc_detail_layout_0", com.melretia.factory.R.layout.dialog_factory_qc_detail_layout);
      // The _2 layout gets its own key ending in _2_0. HashMap keys must match exactly, so this
      // entry and the dialog_factory_qc_detail_layout key above it stay separate.
      sKeys.put("layout/dialog_factory_qc_detail_layout_2_0", com.melretia.factory.R.layout.dialog_factory_qc_detail_layout_2);
      sKeys.put("layout/dialog_factory_success_association_0", com.melretia.factory.R.layout.dialog_factory_success_association);
      sKeys.put("layout/dialog_fail_association_detail_0", com.melretia.factory.R.layout.dialog_fail_association_detail);
      sKeys.put("layout/dialog_installation_location_0", com.melretia.factory.R.layout.dialog_installation_location);
      sKeys.put("layout/dialog_message_0", com.melretia.factory.R.layout.dialog_message);
      sKeys.put("layout/dialog_qc_response_0", com.melretia.factory.R.layout.dialog_qc_response);
      sKeys.put("layout/dialog_upload_association_0", com.melretia.factory.R.layout.dialog_upload_association);
      sKeys.put("layout/factory_dialog_btsn_0", com.melretia.factory.R.layout.factory_dialog_btsn);
      sKeys.put("layout/factory_success_association_child_list_item_0", com.melretia.factory.R.layout.factory_success_association_child_list_item);
      sKeys.put("layout/item_ble_device_0", com.melretia.factory.R.layout.item_ble_device);
      sKeys.put("layout/item_factory_qc_info_0", com.melretia.factory.R.layout.item_factory_qc_info);
      sKeys.put("layout/item_factory_success_association_0", com.melretia.factory.R.layout.item_factory_success_association);
      sKeys.put("layout/item_fail_association_0", com.melretia.factory.R.layout.item_fail_association);
      sKeys.put("layout/item_log_header_0", com.melretia.factory.R.layout.item_log_header);
      sKeys.put("layout/item_log_row_0", com.melretia.factory.R.layout.item_log_row);
      sKeys.put("layout/layout_client_batch_count_display_0", com.melretia.factory.R.layout.layout_client_batch_count_display);
      sKeys.put("layout/qc_detail_child_list_item_0", com.melretia.factory.R.layout.qc_detail_child_list_item);
      sKeys.put("layout/qc_overview_child_list_item_0", com.melretia.factory.R.layout.qc_overview_child_list_item);
      sKeys.put("layout/qc_overview_child_list_item_new_0", com.melretia.factory.R.layout.qc_overview_child_list_item_new);
      sKeys.put("layout/qc_overview_header_list_item_0", com.melretia.factory.R.layout.qc_overview_header_list_item);
      // The shortest key in the map. getLayoutId matches it only as the whole string
      // "layout/sdfa_0", never as a prefix of a longer tag.
      sKeys.put("layout/sdfa_0", com.melretia.factory.R.layout.sdfa);
      sKeys.put("layout/table_view_cell_layout_0", com.melretia.factory.R.layout.table_view_cell_layout);
      sKeys.put("layout/table_view_column_header_layout_0", com.melretia.factory.R.layout.table_view_column_header_layout);
      sKeys.put("layout/table_view_corner_layout_0", com.melretia.factory.R.layout.table_view_corner_layout);
      sKeys.put("layout/table_view_row_header_layout_0", com.melretia.factory.R.layout.table_view_row_header_layout);
      // Last of the 86 entries, so the map now has one tag for each key in
      // INTERNAL_LAYOUT_ID_LOOKUP. A layout added to that table but not here would still bind
      // through getDataBinder, yet getLayoutId would return 0 for its tag.
      sKeys.put("layout/toolbar_0", com.melretia.factory.R.layout.toolbar);
    }
  }
}
