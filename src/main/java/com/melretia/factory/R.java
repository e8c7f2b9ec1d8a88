package com.melretia.factory;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int backgroundChange = 0x7f030041;

    public static int dividerVisibility = 0x7f03015a;

    public static int dropdown = 0x7f03016c;

    public static int imageButtonVisibility = 0x7f030204;

    public static int imageSrc = 0x7f030208;

    public static int label = 0x7f030238;

    public static int labelTextColor = 0x7f03023b;

    public static int switchVisibility = 0x7f0303d0;

    public static int textSizeLabel = 0x7f03042d;

    public static int textSizeValue = 0x7f03042e;

    public static int textStyle = 0x7f030430;

    public static int value = 0x7f030480;

    public static int valueTextColor = 0x7f030481;
  }

  public static final class color {
    private color() {}

    public static int a = 0x7f050000;

    public static int actionBarColor = 0x7f05001c;

    public static int alert_title_color = 0x7f05001d;

    public static int backgroundColor = 0x7f050020;

    public static int black = 0x7f050025;

    public static int blue = 0x7f050026;

    public static int bluelight = 0x7f050027;

    public static int btn_hover = 0x7f05002e;

    public static int buttonNormalBgColor = 0x7f05002f;

    public static int buttonSelectedBgColor = 0x7f050030;

    public static int cell_background_color = 0x7f050039;

    public static int coke_black = 0x7f05003a;

    public static int coke_cool7_gray = 0x7f05003b;

    public static int coke_dark_gray = 0x7f05003c;

    public static int coke_light_gray = 0x7f05003d;

    public static int coke_platinum_gray = 0x7f05003e;

    public static int coke_red = 0x7f05003f;

    public static int coke_white = 0x7f050040;

    public static int colorAccent = 0x7f050041;

    public static int colorHover = 0x7f050042;

    public static int colorPrimary = 0x7f050043;

    public static int colorPrimaryDark = 0x7f050044;

    public static int colorValueText = 0x7f050045;

    public static int darkGray = 0x7f050051;

    public static int dark_gray = 0x7f050052;

    public static int dimgray = 0x7f05007d;

    public static int dimwhite = 0x7f05007e;

    public static int dividerColor = 0x7f05007f;

    public static int featureTitleColor = 0x7f050082;

    public static int gray = 0x7f05008e;

    public static int gray_bg = 0x7f05008f;

    public static int gray_t = 0x7f050090;

    public static int green = 0x7f050091;

    public static int headerBackgroundColor = 0x7f050092;

    public static int headerTextColor = 0x7f050093;

    public static int header_line_color = 0x7f050094;

    public static int ic_launcher_background = 0x7f050097;

    public static int light_white_background = 0x7f050098;

    public static int light_white_background_demo = 0x7f050099;

    public static int list_row_end_color = 0x7f05009a;

    public static int list_row_hover_end_color = 0x7f05009b;

    public static int list_row_hover_start_color = 0x7f05009c;

    public static int list_row_start_color = 0x7f05009d;

    public static int orange = 0x7f050287;

    public static int pink = 0x7f050288;

    public static int qc_error_color = 0x7f050294;

    public static int qc_error_red = 0x7f050295;

    public static int qc_success_color = 0x7f050296;

    public static int red = 0x7f050297;

    public static int rssi_green = 0x7f05029a;

    public static int rssi_green_dim = 0x7f05029b;

    public static int rssi_orange = 0x7f05029c;

    public static int rssi_orange_dim = 0x7f05029d;

    public static int rssi_red = 0x7f05029e;

    public static int rssi_red_dim = 0x7f05029f;

    public static int status_bar_color = 0x7f0502a4;

    public static int table_view_default_text_color = 0x7f0502ab;

    public static int textColor = 0x7f0502ae;

    public static int textcolor = 0x7f0502af;

    public static int textvaluecolor = 0x7f0502b0;

    public static int white = 0x7f0502b3;
  }

  public static final class dimen {
    private dimen() {}

    public static int activity_guide_line_horizontal_margin = 0x7f060051;

    public static int activity_horizontal_margin = 0x7f060052;

    public static int activity_vertical_margin = 0x7f060053;

    public static int activity_vertical_margin_bottom = 0x7f060054;

    public static int activity_vertical_margin_top = 0x7f060055;

    public static int cell_height = 0x7f06005a;

    public static int default_column_header_height = 0x7f060064;

    public static int default_row_header_width = 0x7f060065;

    public static int dim_16 = 0x7f060096;

    public static int dim_4 = 0x7f060097;

    public static int dim_8 = 0x7f060098;

    public static int feature_horizontal_margin = 0x7f06009e;

    public static int feature_section_padding = 0x7f06009f;

    public static int feature_vertical_margin_top = 0x7f0600a0;

    public static int item_sub_title = 0x7f0600a8;

    public static int margin_bottom_16 = 0x7f06017b;

    public static int margin_start = 0x7f06017c;

    public static int margin_top_16 = 0x7f06017d;

    public static int margin_top_8 = 0x7f06017e;

    public static int row_header_width = 0x7f060276;

    public static int size_0 = 0x7f060277;

    public static int size_1 = 0x7f060278;

    public static int size_10 = 0x7f060279;

    public static int size_12 = 0x7f06027a;

    public static int size_14 = 0x7f06027b;

    public static int size_15 = 0x7f06027c;

    public static int size_16 = 0x7f06027d;

    public static int size_18 = 0x7f06027e;

    public static int size_2 = 0x7f06027f;

    public static int size_20 = 0x7f060280;

    public static int size_200 = 0x7f060281;

    public static int size_25 = 0x7f060282;

    public static int size_3 = 0x7f060283;

    public static int size_30 = 0x7f060284;

    public static int size_32 = 0x7f060285;

    public static int size_35 = 0x7f060286;

    public static int size_36 = 0x7f060287;

    public static int size_4 = 0x7f060288;

    public static int size_41 = 0x7f060289;

    public static int size_5 = 0x7f06028a;

    public static int size_50 = 0x7f06028b;

    public static int text_size = 0x7f060290;

    public static int txt_12 = 0x7f060299;

    public static int txt_15 = 0x7f06029a;

    public static int txt_18 = 0x7f06029b;
  }

  public static final class drawable {
    private drawable() {}

    public static int bg_button_selector = 0x7f070076;

    public static int bg_lastseen_gray = 0x7f070077;

    public static int bg_signal = 0x7f070078;

    public static int button_outlet_background = 0x7f070081;

    public static int button_outlet_selected = 0x7f070082;

    public static int button_outlet_unselected = 0x7f070083;

    public static int button_warehouse_background = 0x7f070084;

    public static int button_warehouse_selected = 0x7f070085;

    public static int button_warehouse_unselected = 0x7f070086;

    public static int card_border_grey = 0x7f070087;

    public static int cornor_background = 0x7f07009b;

    public static int dialog_background = 0x7f0700a1;

    public static int email_address = 0x7f0700a2;

    public static int ic_announcement_black_24dp = 0x7f0700a6;

    public static int ic_arrow_down = 0x7f0700a7;

    public static int ic_arrow_drop_down_black_24dp = 0x7f0700a8;

    public static int ic_barcode = 0x7f0700a9;

    public static int ic_baseline_keyboard_arrow_down_24 = 0x7f0700aa;

    public static int ic_ble_diagnostics = 0x7f0700ab;

    public static int ic_bluetooth_connected_black_24dp = 0x7f0700ac;

    public static int ic_bluetooth_disabled_black_24dp = 0x7f0700ad;

    public static int ic_cancel_black_24dp = 0x7f0700b4;

    public static int ic_collepse_arrow = 0x7f0700b6;

    public static int ic_collepse_arrow_wrapper = 0x7f0700b7;

    public static int ic_dot_24 = 0x7f0700b8;

    public static int ic_down = 0x7f0700b9;

    public static int ic_expanded_arrow = 0x7f0700ba;

    public static int ic_expanded_arrow_wrapper = 0x7f0700bb;

    public static int ic_filter_list = 0x7f0700bc;

    public static int ic_frigoglass_data_upload = 0x7f0700be;

    public static int ic_frigoglass_logout = 0x7f0700bf;

    public static int ic_inner_logo = 0x7f0700c0;

    public static int ic_launcher1 = 0x7f0700c2;

    public static int ic_launcher_1 = 0x7f0700c3;

    public static int ic_launcher_background_new = 0x7f0700c5;

    public static int ic_launcher_foreground = 0x7f0700c6;

    public static int ic_launcher_foreground_new = 0x7f0700c7;

    public static int ic_lock_red_24dp = 0x7f0700c8;

    public static int ic_logo = 0x7f0700c9;

    public static int ic_menu_barcode = 0x7f0700cd;

    public static int ic_ok_black_24dp = 0x7f0700d2;

    public static int ic_outlet = 0x7f0700d3;

    public static int ic_outlet_gray = 0x7f0700d4;

    public static int ic_pending_black_24dp = 0x7f0700d5;

    public static int ic_person_black_24dp = 0x7f0700d6;

    public static int ic_purple_logo = 0x7f0700d7;

    public static int ic_retry = 0x7f0700d8;

    public static int ic_round_bg_white = 0x7f0700d9;

    public static int ic_server_lock_red_24dp = 0x7f0700da;

    public static int ic_single_level = 0x7f0700db;

    public static int ic_up = 0x7f0700dd;

    public static int ic_warehouse = 0x7f0700de;

    public static int ic_warehouse_gray = 0x7f0700df;

    public static int inner_logo = 0x7f0700e0;

    public static int insigma_logo = 0x7f0700e1;

    public static int login_background = 0x7f0700e2;

    public static int login_username = 0x7f0700e3;

    public static int rectangle_border_red_bg = 0x7f070129;

    public static int rectangle_border_red_bg_gray = 0x7f07012a;

    public static int rectangle_border_red_bg_white = 0x7f07012b;

    public static int rectangle_round_border_theme_bg = 0x7f07012c;

    public static int seekbar_progress = 0x7f07012d;

    public static int seekbar_thumb = 0x7f07012e;

    public static int smartcoolerlogo = 0x7f07012f;

    public static int splash_background = 0x7f070130;

    public static int titlebar_bg = 0x7f070132;
  }

  public static final class id {
    private id() {}

    public static int action_aon_connectivity_check = 0x7f080034;

    public static int action_aon_connectivity_check_log = 0x7f080035;

    public static int action_association_overview = 0x7f080036;

    public static int action_db_backup = 0x7f080040;

    public static int action_failure_association_info = 0x7f080042;

    public static int action_go_to_home = 0x7f080043;

    public static int action_home = 0x7f080044;

    public static int action_home_qc = 0x7f080045;

    public static int action_logout = 0x7f080047;

    public static int action_qc_brivotec_check = 0x7f08004d;

    public static int action_qc_coelaon_check = 0x7f08004e;

    public static int action_qc_cooler_check = 0x7f08004f;

    public static int action_qc_details = 0x7f080050;

    public static int action_qc_gmc5_check = 0x7f080051;

    public static int action_qc_overview = 0x7f080052;

    public static int action_qc_smart_device_check = 0x7f080053;

    public static int action_success_association_info = 0x7f080054;

    public static int action_upload_association_data = 0x7f080056;

    public static int action_user_feedback = 0x7f080057;

    public static int appCompatTextView = 0x7f080066;

    public static int btnBackup = 0x7f08007b;

    public static int btnCancel = 0x7f08007c;

    public static int btnChooseBatch = 0x7f08007d;

    public static int btnChooseBottler = 0x7f08007e;

    public static int btnClose = 0x7f08007f;

    public static int btnDialogContinue = 0x7f080080;

    public static int btnDialogNo = 0x7f080081;

    public static int btnDialogYes = 0x7f080082;

    public static int btnEnterManuallyBarcode = 0x7f080083;

    public static int btnFailAssociationView = 0x7f080084;

    public static int btnHome = 0x7f080085;

    public static int btnImgLogo = 0x7f080086;

    public static int btnImgSmartTrackBLEDiagnostics = 0x7f080087;

    public static int btnLogin = 0x7f080088;

    public static int btnNext = 0x7f080089;

    public static int btnOfflineQC = 0x7f08008a;

    public static int btnOnlineQC = 0x7f08008b;

    public static int btnQCDetailClose = 0x7f08008c;

    public static int btnRetry = 0x7f08008d;

    public static int btnSave = 0x7f08008e;

    public static int btnStart = 0x7f08008f;

    public static int btnStartScan = 0x7f080090;

    public static int btnSubmit = 0x7f080091;

    public static int btnViewDetails = 0x7f080092;

    public static int btn_backup = 0x7f080093;

    public static int btn_cancel = 0x7f080094;

    public static int btn_close = 0x7f080095;

    public static int btn_confirm = 0x7f080096;

    public static int btn_enter_manually_barcode = 0x7f080097;

    public static int btn_outlet = 0x7f080098;

    public static int btn_save = 0x7f080099;

    public static int btn_viewdetails = 0x7f08009a;

    public static int btn_warehouse = 0x7f08009b;

    public static int cardBarcode = 0x7f0800a2;

    public static int cardManual = 0x7f0800a3;

    public static int ccvLayout = 0x7f0800a5;

    public static int cell_container = 0x7f0800a6;

    public static int cell_data = 0x7f0800a7;

    public static int centerGuideline = 0x7f0800aa;

    public static int changeLanguageGroup = 0x7f0800b1;

    public static int changeLanguageLayout = 0x7f0800b2;

    public static int clientBatchStatusLayout = 0x7f0800b8;

    public static int column_header_container = 0x7f0800bf;

    public static int column_header_sortButton = 0x7f0800c0;

    public static int column_header_textView = 0x7f0800c1;

    public static int correctClientGroup = 0x7f0800cb;

    public static int correctClientLayout = 0x7f0800cc;

    public static int edtBTSN = 0x7f0800f9;

    public static int edtCCV = 0x7f0800fa;

    public static int edtCoolerSN = 0x7f0800fb;

    public static int edtEnterManualBarcode = 0x7f0800fc;

    public static int edtMacAddress = 0x7f0800fd;

    public static int edtPartNumber = 0x7f0800fe;

    public static int edtPassword = 0x7f0800ff;

    public static int edtProductionDate = 0x7f080100;

    public static int edtRevision = 0x7f080101;

    public static int edtSerialNumber = 0x7f080102;

    public static int edtSmartDeviceSN = 0x7f080103;

    public static int edtUserName = 0x7f080104;

    public static int edt_BTSN = 0x7f080105;

    public static int edt_CoolerSN = 0x7f080106;

    public static int enable_auto_zoom = 0x7f080109;

    public static int endGuideline = 0x7f08010b;

    public static int enterMacAddressLayout = 0x7f080110;

    public static int etMacAddress = 0x7f080111;

    public static int etPartNumber = 0x7f080112;

    public static int etSerialNumber = 0x7f080113;

    public static int factoryAssociationOverViewList = 0x7f080117;

    public static int firmwareUpdateLayout = 0x7f08011f;

    public static int forgot_password_layout = 0x7f080129;

    public static int guidelineEnd = 0x7f080136;

    public static int guidelineHorizontal = 0x7f080137;

    public static int guidelineStart = 0x7f080138;

    public static int guidelineTop = 0x7f080139;

    public static int imgAccessToken = 0x7f080148;

    public static int imgApplyPassword = 0x7f080149;

    public static int imgBatteryModeTimeout = 0x7f08014a;

    public static int imgBleStatus = 0x7f08014b;

    public static int imgConfigureBatteryTaskInterval = 0x7f08014c;

    public static int imgConfigureEddystoneTLMBroadcast = 0x7f08014d;

    public static int imgConfigureEddystoneUID = 0x7f08014e;

    public static int imgConfigureEddystoneUIDBroadcast = 0x7f08014f;

    public static int imgConfigureEddystoneURL = 0x7f080150;

    public static int imgConfigureEddystoneURLBroadcast = 0x7f080151;

    public static int imgConfigureIBeaconBroadcast = 0x7f080152;

    public static int imgConfigureIBeaconMajorMinor = 0x7f080153;

    public static int imgConfigureIBeaconUUID = 0x7f080154;

    public static int imgConfigureMainTaskInterval = 0x7f080155;

    public static int imgConfigureNewPassword = 0x7f080156;

    public static int imgDFU = 0x7f080157;

    public static int imgEddystoneInstance = 0x7f080158;

    public static int imgEddystoneNamespace = 0x7f080159;

    public static int imgEnableIBeaconEddystoneFrame = 0x7f08015a;

    public static int imgEnergySavingTime = 0x7f08015b;

    public static int imgIBeaconMajorMinor = 0x7f08015c;

    public static int imgIBeaconUUID = 0x7f08015d;

    public static int imgSaveAssociationStatus = 0x7f08015e;

    public static int imgSaveCoolerSN = 0x7f08015f;

    public static int imgScanBarcode = 0x7f080160;

    public static int imgSetAdvertisementOFF = 0x7f080161;

    public static int imgSetAdvertismentON = 0x7f080162;

    public static int imgSetDateTime = 0x7f080163;

    public static int imgSetRTC = 0x7f080164;

    public static int imgSmartDeviceBarcodeScan = 0x7f080165;

    public static int imgUpdateAdvertisementFrequency = 0x7f080166;

    public static int imgUpdateGlobalTXPower = 0x7f080167;

    public static int imgUpdateHeartbeatInteral = 0x7f080168;

    public static int imgVerifyConfig = 0x7f080169;

    public static int img_setRTC = 0x7f08016a;

    public static int img_updateHeartbeatInteral = 0x7f08016b;

    public static int ivFilterArrow = 0x7f080174;

    public static int ivFilterIcon = 0x7f080175;

    public static int layoutFilters = 0x7f08017a;

    public static int legacy_table_view = 0x7f08017e;

    public static int lineView = 0x7f080182;

    public static int listChildDataLayout = 0x7f080184;

    public static int listview_Data = 0x7f080187;

    public static int llayFilterBox = 0x7f080188;

    public static int llay_childview = 0x7f080189;

    public static int loginBtn = 0x7f08018a;

    public static int login_layout = 0x7f08018b;

    public static int macAddressLayout = 0x7f08018c;

    public static int partNumberLayout = 0x7f0801e8;

    public static int passwordLayout = 0x7f0801e9;

    public static int pingProgress = 0x7f0801f0;

    public static int productionDateLayout = 0x7f0801f5;

    public static int progress = 0x7f0801f6;

    public static int progressBar = 0x7f0801f7;

    public static int progressText = 0x7f0801f8;

    public static int qcDataList = 0x7f0801fb;

    public static int qcDetailsExpandableList = 0x7f0801fc;

    public static int qcOverViewExpandableList = 0x7f0801fd;

    public static int radioButtonFactoryWarehouse = 0x7f0801ff;

    public static int radioButtonOutlet = 0x7f080200;

    public static int radioWellington = 0x7f080201;

    public static int rb200 = 0x7f080203;

    public static int rb400 = 0x7f080204;

    public static int rbFrigoglass = 0x7f080205;

    public static int rbKalimsan = 0x7f080206;

    public static int rbUBC = 0x7f080207;

    public static int rbWestern = 0x7f080208;

    public static int retryCard = 0x7f08020b;

    public static int revisionDateLayout = 0x7f08020d;

    public static int rgChooseBottler = 0x7f08020e;

    public static int rgDevices = 0x7f08020f;

    public static int rgManufacturer = 0x7f080210;

    public static int root = 0x7f080215;

    public static int rootDialogLayout = 0x7f080216;

    public static int row_header_container = 0x7f080219;

    public static int row_header_textview = 0x7f08021a;

    public static int rvBleDevices = 0x7f08021c;

    public static int saveCoolerSNLayout = 0x7f08021d;

    public static int seekRssiThreshold = 0x7f080232;

    public static int serialNumberLayout = 0x7f080236;

    public static int setAdvertisementOFFLayout = 0x7f080237;

    public static int setAdvertismentOFFLayout = 0x7f080238;

    public static int splashLogo = 0x7f08024a;

    public static int startGuideline = 0x7f080256;

    public static int subTitle = 0x7f08025f;

    public static int submitBtn = 0x7f080261;

    public static int text_label = 0x7f08027d;

    public static int text_value = 0x7f08027e;

    public static int title = 0x7f080286;

    public static int toolBarLayout = 0x7f08028b;

    public static int toolbar = 0x7f08028c;

    public static int toolbarLayout = 0x7f08028d;

    public static int tvDeviceMac = 0x7f08029a;

    public static int tvDevicesCount = 0x7f08029b;

    public static int tvFar = 0x7f08029c;

    public static int tvFilters = 0x7f08029d;

    public static int tvLastSeenLabel = 0x7f08029e;

    public static int tvLastSeenValue = 0x7f08029f;

    public static int tvNear = 0x7f0802a0;

    public static int tvRssiLabel = 0x7f0802a1;

    public static int tvRssiValue = 0x7f0802a2;

    public static int tvSignalLabel = 0x7f0802a3;

    public static int tvSignalValue = 0x7f0802a4;

    public static int tvTitle = 0x7f0802a5;

    public static int txtAacaddress = 0x7f0802a6;

    public static int txtAppVersion = 0x7f0802a7;

    public static int txtAssociationStatus = 0x7f0802a8;

    public static int txtAssociationUploadFailedCount = 0x7f0802a9;

    public static int txtAssociationUploadSuccessCount = 0x7f0802aa;

    public static int txtBTSN = 0x7f0802ab;

    public static int txtBackupDB = 0x7f0802ac;

    public static int txtBatteryDetails = 0x7f0802ad;

    public static int txtChangeLanguageLabel = 0x7f0802ae;

    public static int txtCheckDateHeader = 0x7f0802af;

    public static int txtCheckTimeHeader = 0x7f0802b0;

    public static int txtChooseBatchSize = 0x7f0802b1;

    public static int txtChooseBottler = 0x7f0802b2;

    public static int txtCommunicationDetails = 0x7f0802b3;

    public static int txtCoolerCheckScanBarcode = 0x7f0802b4;

    public static int txtCoolerCheckText = 0x7f0802b5;

    public static int txtCoolerSN = 0x7f0802b6;

    public static int txtCurrentFailToUploadAssociationDeviceCount = 0x7f0802b7;

    public static int txtCurrentLanguage = 0x7f0802b8;

    public static int txtCurrentUploadedAssociatedDeviceCount = 0x7f0802b9;

    public static int txtDetails = 0x7f0802ba;

    public static int txtDeviceMacAddress = 0x7f0802bb;

    public static int txtDeviceName = 0x7f0802bc;

    public static int txtDeviceSerialNumber = 0x7f0802bd;

    public static int txtDeviceSerialNumberHeader = 0x7f0802be;

    public static int txtDeviceStatus = 0x7f0802bf;

    public static int txtDeviceType = 0x7f0802c0;

    public static int txtDialogContent = 0x7f0802c1;

    public static int txtDialogMessage = 0x7f0802c2;

    public static int txtDialogTitle = 0x7f0802c3;

    public static int txtDoor1Status = 0x7f0802c4;

    public static int txtDoor2Status = 0x7f0802c5;

    public static int txtDoor3Status = 0x7f0802c6;

    public static int txtDoorDetails = 0x7f0802c7;

    public static int txtEmptyView = 0x7f0802c8;

    public static int txtError10 = 0x7f0802c9;

    public static int txtError11 = 0x7f0802ca;

    public static int txtError3 = 0x7f0802cb;

    public static int txtError4 = 0x7f0802cc;

    public static int txtError5 = 0x7f0802cd;

    public static int txtError6 = 0x7f0802ce;

    public static int txtError7 = 0x7f0802cf;

    public static int txtError8 = 0x7f0802d0;

    public static int txtError9 = 0x7f0802d1;

    public static int txtErrorEight = 0x7f0802d2;

    public static int txtErrorEleven = 0x7f0802d3;

    public static int txtErrorFifteen = 0x7f0802d4;

    public static int txtErrorFourteen = 0x7f0802d5;

    public static int txtErrorSeven = 0x7f0802d6;

    public static int txtErrorTen = 0x7f0802d7;

    public static int txtErrorThirteen = 0x7f0802d8;

    public static int txtErrorThirty = 0x7f0802d9;

    public static int txtErrorTwelve = 0x7f0802da;

    public static int txtErrorTwenty = 0x7f0802db;

    public static int txtErrorTwentyEight = 0x7f0802dc;

    public static int txtErrorTwentyFive = 0x7f0802dd;

    public static int txtErrorTwentyFour = 0x7f0802de;

    public static int txtErrorTwentyNine = 0x7f0802df;

    public static int txtErrorTwentyOne = 0x7f0802e0;

    public static int txtErrorTwentySeven = 0x7f0802e1;

    public static int txtErrorTwentySix = 0x7f0802e2;

    public static int txtErrorTwentyThree = 0x7f0802e3;

    public static int txtErrorTwentyTwo = 0x7f0802e4;

    public static int txtErrorValue = 0x7f0802e5;

    public static int txtFailToUploadAssociationDeviceCount = 0x7f0802e6;

    public static int txtFirmware = 0x7f0802e7;

    public static int txtForgotPassword = 0x7f0802e8;

    public static int txtFrigoQCBTSN = 0x7f0802e9;

    public static int txtFrigoQCOnlineBTSN = 0x7f0802ea;

    public static int txtFrigoQCOnlineCoolerSN = 0x7f0802eb;

    public static int txtFrigoQCOnlineMacAddress = 0x7f0802ec;

    public static int txtGPRSStatus = 0x7f0802ed;

    public static int txtGPRSStatusHeader = 0x7f0802ee;

    public static int txtGatewayHubMacAddress = 0x7f0802ef;

    public static int txtHubMacAddress = 0x7f0802f0;

    public static int txtInputPassword = 0x7f0802f1;

    public static int txtInputUserName = 0x7f0802f2;

    public static int txtLabelAssociationUpload = 0x7f0802f3;

    public static int txtLabelBTSN = 0x7f0802f4;

    public static int txtLabelClientName = 0x7f0802f5;

    public static int txtLabelCoolerCheck = 0x7f0802f6;

    public static int txtLabelCoolerSN = 0x7f0802f7;

    public static int txtLabelCurrentOfflineAssociatedDeviceCount = 0x7f0802f8;

    public static int txtLabelDoNotClose = 0x7f0802f9;

    public static int txtLabelError = 0x7f0802fa;

    public static int txtLabelErrorEight = 0x7f0802fb;

    public static int txtLabelErrorEleven = 0x7f0802fc;

    public static int txtLabelErrorFifteen = 0x7f0802fd;

    public static int txtLabelErrorFive = 0x7f0802fe;

    public static int txtLabelErrorFour = 0x7f0802ff;

    public static int txtLabelErrorFourteen = 0x7f080300;

    public static int txtLabelErrorNine = 0x7f080301;

    public static int txtLabelErrorSeven = 0x7f080302;

    public static int txtLabelErrorSix = 0x7f080303;

    public static int txtLabelErrorTen = 0x7f080304;

    public static int txtLabelErrorThirteen = 0x7f080305;

    public static int txtLabelErrorThirty = 0x7f080306;

    public static int txtLabelErrorThree = 0x7f080307;

    public static int txtLabelErrorTwelve = 0x7f080308;

    public static int txtLabelErrorTwenty = 0x7f080309;

    public static int txtLabelErrorTwentyEight = 0x7f08030a;

    public static int txtLabelErrorTwentyFive = 0x7f08030b;

    public static int txtLabelErrorTwentyFour = 0x7f08030c;

    public static int txtLabelErrorTwentyNine = 0x7f08030d;

    public static int txtLabelErrorTwentyOne = 0x7f08030e;

    public static int txtLabelErrorTwentySeven = 0x7f08030f;

    public static int txtLabelErrorTwentySix = 0x7f080310;

    public static int txtLabelErrorTwentyThree = 0x7f080311;

    public static int txtLabelErrorTwentyTwo = 0x7f080312;

    public static int txtLabelOK = 0x7f080313;

    public static int txtLabelQCCorrectClient = 0x7f080314;

    public static int txtLabelQCDetailDialogBTSN = 0x7f080315;

    public static int txtLabelQCDetailDialogCheckDateTime = 0x7f080316;

    public static int txtLabelQCDetailDialogCoolerSN = 0x7f080317;

    public static int txtLabelQCDetailDialogDetails = 0x7f080318;

    public static int txtLabelQCDetailDialogMacAddress = 0x7f080319;

    public static int txtLabelQCDetailDialogStatus = 0x7f08031a;

    public static int txtLabelRemainingPairCount = 0x7f08031b;

    public static int txtLabelScanBarcode = 0x7f08031c;

    public static int txtLabelScanBarcodeBTSN = 0x7f08031d;

    public static int txtLabelScanBarcodeCoolerSN = 0x7f08031e;

    public static int txtLabelScanBarcodeSmartDeviceSN = 0x7f08031f;

    public static int txtLabelSmartDeviceSN = 0x7f080320;

    public static int txtLabelTotalCount = 0x7f080321;

    public static int txtLabelTotalErrorCount = 0x7f080322;

    public static int txtLabelWhereDoingAssociation = 0x7f080323;

    public static int txtLevel1 = 0x7f080324;

    public static int txtLevel2 = 0x7f080325;

    public static int txtLevel3 = 0x7f080326;

    public static int txtLevel4 = 0x7f080327;

    public static int txtLoginLabel = 0x7f080328;

    public static int txtLoginSubLabel = 0x7f080329;

    public static int txtMacAddress = 0x7f08032a;

    public static int txtMacaddress = 0x7f08032b;

    public static int txtMessage = 0x7f08032c;

    public static int txtNoLogsFound = 0x7f08032d;

    public static int txtOK = 0x7f08032e;

    public static int txtOKValue = 0x7f08032f;

    public static int txtOfflineAssociatedDeviceCount = 0x7f080330;

    public static int txtOr = 0x7f080331;

    public static int txtPingDateAndTimeDetails = 0x7f080332;

    public static int txtPingDateTimeHeader = 0x7f080333;

    public static int txtPingReceivedDetails = 0x7f080334;

    public static int txtPingReceivedHeader = 0x7f080335;

    public static int txtPleaseEnterBarcode = 0x7f080336;

    public static int txtPleaseScanBarcode = 0x7f080337;

    public static int txtPowerDetails = 0x7f080338;

    public static int txtQCBTCoolerSN = 0x7f080339;

    public static int txtQCBTSN = 0x7f08033a;

    public static int txtQCBTScanBarcode = 0x7f08033b;

    public static int txtQCCorrectClientValue = 0x7f08033c;

    public static int txtQCDetailDialogBTSN = 0x7f08033d;

    public static int txtQCDetailDialogCheckDateTime = 0x7f08033e;

    public static int txtQCDetailDialogCoolerSN = 0x7f08033f;

    public static int txtQCDetailDialogDetails = 0x7f080340;

    public static int txtQCDetailDialogMacAddress = 0x7f080341;

    public static int txtQCDetailDialogStatus = 0x7f080342;

    public static int txtQCOfflineBTSN = 0x7f080343;

    public static int txtQCOfflineCoolerSN = 0x7f080344;

    public static int txtQCOfflineMacAddress = 0x7f080345;

    public static int txtQcOverviewHeader = 0x7f080346;

    public static int txtResetPassword = 0x7f080347;

    public static int txtScanBTSN = 0x7f080348;

    public static int txtScanBTSNBarcode = 0x7f080349;

    public static int txtSelectServer = 0x7f08034a;

    public static int txtSelectedClient = 0x7f08034b;

    public static int txtServerSelect = 0x7f08034c;

    public static int txtStatus = 0x7f08034d;

    public static int txtStatusInfo = 0x7f08034e;

    public static int txtStatusItem = 0x7f08034f;

    public static int txtTempDetails = 0x7f080350;

    public static int txtTempSensor = 0x7f080351;

    public static int txtTitle = 0x7f080352;

    public static int txtTotalCount = 0x7f080353;

    public static int txtTotalCountValue = 0x7f080354;

    public static int txtTotalErrorCount = 0x7f080355;

    public static int txtUploadAssociationCurrentMessage = 0x7f080356;

    public static int txtUploadAssociationStatus = 0x7f080357;

    public static int txtUploadedAssociatedDeviceCount = 0x7f080358;

    public static int txtUserName = 0x7f080359;

    public static int txtVersion = 0x7f08035a;

    public static int txt_BTMacAddress = 0x7f08035b;

    public static int txt_BTSN = 0x7f08035c;

    public static int txt_BTSNLabel = 0x7f08035d;

    public static int txt_CoolerSN = 0x7f08035e;

    public static int txt_CoolerSNLabel = 0x7f08035f;

    public static int txt_FailureDateTime = 0x7f080360;

    public static int txt_MACAddressLabel = 0x7f080361;

    public static int txt_OfflineAssociatedOnDateTime = 0x7f080362;

    public static int txt_Reason = 0x7f080363;

    public static int txt_SelectDeviceForAssociation = 0x7f080364;

    public static int txt_Status = 0x7f080365;

    public static int txt_SuccessDateTime = 0x7f080366;

    public static int txt_forgot_password = 0x7f080367;

    public static int txt_macaddress = 0x7f080368;

    public static int usrBtn = 0x7f08036e;

    public static int vEndBorder = 0x7f08036f;

    public static int vTitleBorder = 0x7f080370;

    public static int verifyLayout = 0x7f080371;

    public static int viewOne = 0x7f080373;

    public static int view_divider = 0x7f080374;
  }

  public static final class layout {
    private layout() {}

    public static int activity_aon_connectivity_check_logs = 0x7f0b001c;

    public static int activity_ble_scanner = 0x7f0b001d;

    public static int activity_choose_batch = 0x7f0b001e;

    public static int activity_choose_bottler = 0x7f0b001f;

    public static int activity_connectivity_check = 0x7f0b0020;

    public static int activity_device_serial_number_scan = 0x7f0b0021;

    public static int activity_factory_association_btsn_qc = 0x7f0b0022;

    public static int activity_factory_association_cooler_check_qc = 0x7f0b0023;

    public static int activity_factory_association_coolersn_qc = 0x7f0b0024;

    public static int activity_factory_association_online_qc3 = 0x7f0b0025;

    public static int activity_factory_association_overview_layout = 0x7f0b0026;

    public static int activity_factory_association_qc = 0x7f0b0027;

    public static int activity_factory_association_qc_data = 0x7f0b0028;

    public static int activity_factory_ble_tracker_association = 0x7f0b0029;

    public static int activity_factory_btsn = 0x7f0b002a;

    public static int activity_factory_brivotec_association = 0x7f0b002b;

    public static int activity_factory_brivotec_sd_sn = 0x7f0b002c;

    public static int activity_factory_brivotec_sd_sn_qc = 0x7f0b002d;

    public static int activity_factory_cooler_sn = 0x7f0b002e;

    public static int activity_factory_device_selection = 0x7f0b002f;

    public static int activity_factory_device_selection_1 = 0x7f0b0030;

    public static int activity_factory_fa_coelaon_sdsn = 0x7f0b0031;

    public static int activity_factory_fa_fdex3_sdsn = 0x7f0b0032;

    public static int activity_factory_fa_gmc_sdsn = 0x7f0b0033;

    public static int activity_factory_fail_association_info = 0x7f0b0034;

    public static int activity_factory_fde_association = 0x7f0b0035;

    public static int activity_factory_fde_x_2 = 0x7f0b0036;

    public static int activity_factory_fdex2_v2_association = 0x7f0b0037;

    public static int activity_factory_ffm2bb_association = 0x7f0b0038;

    public static int activity_factory_ffmb_association = 0x7f0b0039;

    public static int activity_factory_ffx_association = 0x7f0b003a;

    public static int activity_factory_ffxy_association = 0x7f0b003b;

    public static int activity_factory_gbr1_association = 0x7f0b003c;

    public static int activity_factory_gmc43_association = 0x7f0b003d;

    public static int activity_factory_jea_association = 0x7f0b003e;

    public static int activity_factory_manufacture_selection = 0x7f0b003f;

    public static int activity_factory_settings = 0x7f0b0040;

    public static int activity_factory_smart_device_check_qc = 0x7f0b0041;

    public static int activity_factory_smart_track_aon_association = 0x7f0b0042;

    public static int activity_factory_smarttag_association = 0x7f0b0043;

    public static int activity_factory_success_association_info = 0x7f0b0044;

    public static int activity_factory_upload_association_data = 0x7f0b0045;

    public static int activity_forgot_password = 0x7f0b0046;

    public static int activity_login = 0x7f0b0047;

    public static int activity_login_1 = 0x7f0b0048;

    public static int activity_manufacturer_selection = 0x7f0b0049;

    public static int activity_qc_coelaon_check = 0x7f0b004a;

    public static int activity_qc_detail_layout = 0x7f0b004b;

    public static int activity_qc_gmc_five_check = 0x7f0b004c;

    public static int activity_qc_overview_layout = 0x7f0b004d;

    public static int activity_qc_selection = 0x7f0b004e;

    public static int activity_smart_tag_aon_association = 0x7f0b004f;

    public static int activity_smart_track_aon_4g_association = 0x7f0b0050;

    public static int activity_splash = 0x7f0b0051;

    public static int association_overview_child_list = 0x7f0b0052;

    public static int bottom_sheet_retry = 0x7f0b0054;

    public static int brivotec_manual_dialog = 0x7f0b0055;

    public static int brivotec_manual_dialog_1 = 0x7f0b0056;

    public static int custom_item_view = 0x7f0b0058;

    public static int custom_progress = 0x7f0b0059;

    public static int device_detail_item_view = 0x7f0b0069;

    public static int dialog_brivotec_serial_number = 0x7f0b006a;

    public static int dialog_common_sn = 0x7f0b006b;

    public static int dialog_factory_qc_detail_layout = 0x7f0b006c;

    public static int dialog_factory_qc_detail_layout_2 = 0x7f0b006d;

    public static int dialog_factory_success_association = 0x7f0b006e;

    public static int dialog_fail_association_detail = 0x7f0b006f;

    public static int dialog_installation_location = 0x7f0b0070;

    public static int dialog_message = 0x7f0b0071;

    public static int dialog_qc_online_response = 0x7f0b0072;

    public static int dialog_qc_response = 0x7f0b0073;

    public static int dialog_upload_association = 0x7f0b0074;

    public static int factory_dialog_btsn = 0x7f0b0075;

    public static int factory_success_association_child_list_item = 0x7f0b0076;

    public static int item_ble_device = 0x7f0b0079;

    public static int item_factory_qc_info = 0x7f0b007a;

    public static int item_factory_success_association = 0x7f0b007b;

    public static int item_fail_association = 0x7f0b007c;

    public static int item_log_header = 0x7f0b007d;

    public static int item_log_row = 0x7f0b007e;

    public static int layout_client_batch_count_display = 0x7f0b007f;

    public static int qc_detail_child_list_item = 0x7f0b00bf;

    public static int qc_overview_child_list_item = 0x7f0b00c0;

    public static int qc_overview_child_list_item_new = 0x7f0b00c1;

    public static int qc_overview_header_list_item = 0x7f0b00c2;

    public static int sdfa = 0x7f0b00c3;

    public static int table_view_cell_layout = 0x7f0b00c8;

    public static int table_view_column_header_layout = 0x7f0b00c9;

    public static int table_view_corner_layout = 0x7f0b00ca;

    public static int table_view_row_header_layout = 0x7f0b00cb;

    public static int toolbar = 0x7f0b00cc;
  }

  public static final class menu {
    private menu() {}

    public static int frigoglass_general = 0x7f0d0000;

    public static int frigoglass_qc_3_menu = 0x7f0d0001;

    public static int frigoglass_qc_menu = 0x7f0d0002;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_my_launcher = 0x7f0e0002;

    public static int ic_my_launcher_round = 0x7f0e0003;
  }

  public static final class raw {
    private raw() {}

    public static int release_history_frigoglass_inigma = 0x7f100004;

    public static int release_history_frigoglass_zxing = 0x7f100005;

    public static int release_history_qc2_zxing = 0x7f100006;
  }

  public static final class string {
    private string() {}

    public static int Acquire = 0x7f110000;

    public static int AutoFocus = 0x7f110001;

    public static int License_not_valid = 0x7f110002;

    public static int Revoke = 0x7f110003;

    public static int Scan = 0x7f110004;

    public static int Stop = 0x7f110005;

    public static int about_title = 0x7f110021;

    public static int about_version = 0x7f110022;

    public static int ac_name_image_grid = 0x7f110023;

    public static int ac_name_image_list = 0x7f110024;

    public static int ac_name_image_pager = 0x7f110025;

    public static int accelerometer_data = 0x7f110026;

    public static int action_about = 0x7f110027;

    public static int action_config = 0x7f110028;

    public static int action_connect = 0x7f110029;

    public static int action_db_backup = 0x7f11002a;

    public static int action_disconnect = 0x7f11002b;

    public static int action_failure_association_info = 0x7f11002c;

    public static int action_home = 0x7f11002d;

    public static int action_logout = 0x7f11002e;

    public static int action_raw_log = 0x7f11002f;

    public static int action_select = 0x7f110030;

    public static int action_settings = 0x7f110031;

    public static int action_success_association_info = 0x7f110032;

    public static int action_upload_association_data = 0x7f110033;

    public static int action_virtual_hub_config = 0x7f110034;

    public static int action_virtual_hub_monitor = 0x7f110035;

    public static int address_lbl = 0x7f110036;

    public static int ads_frequency_lbl = 0x7f110037;

    public static int ads_frequency_power_saving_mode_lbl = 0x7f110038;

    public static int alert = 0x7f110039;

    public static int alert_bluetooth = 0x7f11003d;

    public static int angle1_image_trigger = 0x7f11003f;

    public static int angle1_image_trigger_mode0 = 0x7f110040;

    public static int angle1_image_trigger_mode_1_2 = 0x7f110041;

    public static int angle2_image_trigger = 0x7f110042;

    public static int angle2_image_trigger_mode_0_2 = 0x7f110043;

    public static int angle2_image_trigger_mode_1 = 0x7f110044;

    public static int angle_lbl = 0x7f110045;

    public static int app_name_title = 0x7f110047;

    public static int app_update_confirm = 0x7f110048;

    public static int application_name = 0x7f11004b;

    public static int apply = 0x7f11004c;

    public static int assest_serial_lbl = 0x7f11004d;

    public static int assetserial = 0x7f11004e;

    public static int barcode_not_recognized = 0x7f11004f;

    public static int battery = 0x7f110050;

    public static int battery_count = 0x7f110051;

    public static int battery_level = 0x7f110052;

    public static int battery_power_task_interval = 0x7f110053;

    public static int battery_voltage = 0x7f110054;

    public static int beacon_device_lbl = 0x7f110055;

    public static int beacon_energy_saving_start_time_lbl = 0x7f110056;

    public static int beacon_major_lbl = 0x7f110057;

    public static int beacon_minor_l = 0x7f110058;

    public static int beacon_minor_lbl = 0x7f110059;

    public static int beacon_no_lbl = 0x7f11005a;

    public static int beacon_rssi_l = 0x7f11005b;

    public static int ble_tag = 0x7f11005c;

    public static int bright = 0x7f110063;

    public static int brightness = 0x7f110064;

    public static int bt_sn = 0x7f110065;

    public static int byPassDozeMode = 0x7f110066;

    public static int cam_sequence = 0x7f11006e;

    public static int cameraClock = 0x7f11006f;

    public static int cameraQuality = 0x7f110070;

    public static int camera_lbl = 0x7f110071;

    public static int camera_lbl_val = 0x7f110072;

    public static int camera_lbl_val_2 = 0x7f110073;

    public static int camera_setting_factory_default = 0x7f110074;

    public static int cancel = 0x7f110075;

    public static int cdly = 0x7f110076;

    public static int celsius = 0x7f110077;

    public static int changePassword = 0x7f110078;

    public static int change_password_lbl = 0x7f110079;

    public static int city_lbl = 0x7f11007d;

    public static int clockIN = 0x7f11007f;

    public static int clockOUT = 0x7f110080;

    public static int close = 0x7f110081;

    public static int command_data = 0x7f110083;

    public static int commands = 0x7f110084;

    public static int confirm_password_lbl = 0x7f110097;

    public static int contrast = 0x7f110098;

    public static int cooler_id = 0x7f110099;

    public static int cooler_lbl = 0x7f11009a;

    public static int cooler_sn = 0x7f11009b;

    public static int coordinates_lbl = 0x7f11009c;

    public static int country_lbl = 0x7f11009d;

    public static int csc_settings_title = 0x7f11009e;

    public static int current_door_open_count = 0x7f11009f;

    public static int current_event_lbl = 0x7f1100a0;

    public static int current_room_temp = 0x7f1100a1;

    public static int current_sensor_data = 0x7f1100a2;

    public static int current_time = 0x7f1100a3;

    public static int current_time_lbl = 0x7f1100a4;

    public static int dark = 0x7f1100a5;

    public static int date = 0x7f1100a6;

    public static int debug = 0x7f1100a7;

    public static int deep_sleep_lbl = 0x7f1100a8;

    public static int default_web_client_id = 0x7f1100a9;

    public static int delete = 0x7f1100ab;

    public static int delete_all_images = 0x7f1100ac;

    public static int delete_image = 0x7f1100ad;

    public static int descr_image = 0x7f1100ae;

    public static int device_configuration_not_available = 0x7f1100af;

    public static int device_connected = 0x7f1100b0;

    public static int device_energy_meter = 0x7f1100b1;

    public static int device_mac_lbl = 0x7f1100b2;

    public static int device_name = 0x7f1100b3;

    public static int device_name_lbl = 0x7f1100b4;

    public static int device_not_connected = 0x7f1100b5;

    public static int device_rssi_lbl = 0x7f1100b6;

    public static int device_setup = 0x7f1100b7;

    public static int device_smart_hub = 0x7f1100b8;

    public static int device_type = 0x7f1100b9;

    public static int dfu_about_text = 0x7f1100ba;

    public static int dfu_file_init_message = 0x7f1100be;

    public static int dfu_file_init_title = 0x7f1100bf;

    public static int dfu_file_status_ok_with_init = 0x7f1100c0;

    public static int dfu_lbl = 0x7f1100c1;

    public static int diagnostic_parameter = 0x7f1100db;

    public static int disable_energy_saving = 0x7f1100dc;

    public static int disable_take_picture = 0x7f1100dd;

    public static int disconnect = 0x7f1100de;

    public static int door_close = 0x7f1100df;

    public static int door_close_angle2 = 0x7f1100e0;

    public static int door_coler_note = 0x7f1100e1;

    public static int door_data = 0x7f1100e2;

    public static int door_open = 0x7f1100e3;

    public static int door_open_angle1 = 0x7f1100e4;

    public static int door_open_duration = 0x7f1100e5;

    public static int download = 0x7f1100e6;

    public static int download_asset_data = 0x7f1100e7;

    public static int download_data = 0x7f1100e8;

    public static int download_image = 0x7f1100e9;

    public static int download_image_lbl = 0x7f1100ea;

    public static int drive = 0x7f1100eb;

    public static int eddystone_instance = 0x7f1100ec;

    public static int eddystone_namespace = 0x7f1100ed;

    public static int eddystone_rssi_value_distance = 0x7f1100ee;

    public static int eddystoneadvertisinginterval = 0x7f1100ef;

    public static int eddystonebeaconenable = 0x7f1100f0;

    public static int eddystonebeacontlm = 0x7f1100f1;

    public static int eddystonebeaconuid = 0x7f1100f2;

    public static int eddystonebeaconurl = 0x7f1100f3;

    public static int eddystonebroadcast = 0x7f1100f4;

    public static int eddystoneenergysavingadvertising = 0x7f1100f5;

    public static int eddystoneenergysavingtx = 0x7f1100f6;

    public static int eddystonemajor = 0x7f1100f7;

    public static int eddystoneminor = 0x7f1100f8;

    public static int eddystonetlmconfiguration = 0x7f1100f9;

    public static int eddystoneuidconfigration = 0x7f1100fa;

    public static int eddystoneuidinstance = 0x7f1100fb;

    public static int eddystoneuidnamespace = 0x7f1100fc;

    public static int eddystoneurl = 0x7f1100fd;

    public static int eddystoneurlconfiguration = 0x7f1100fe;

    public static int effect = 0x7f1100ff;

    public static int email_address_hint_lbl = 0x7f110100;

    public static int enable_notification = 0x7f110101;

    public static int enable_take_picture = 0x7f110102;

    public static int energy_lbl = 0x7f110104;

    public static int eneryMeterCalibrationStatus = 0x7f110105;

    public static int eneryMeterGetAllParameter = 0x7f110106;

    public static int enter_device_mac_lbl = 0x7f110107;

    public static int enter_manually_barcode = 0x7f110108;

    public static int enter_password_lbl = 0x7f110109;

    public static int enter_serial_number = 0x7f11010a;

    public static int environment_lbl = 0x7f11010b;

    public static int erase_all_event_data = 0x7f11010c;

    public static int erase_all_lbl = 0x7f11010d;

    public static int event_count = 0x7f110110;

    public static int event_data_from_idx_idy = 0x7f110111;

    public static int factory_setup_smarttrack = 0x7f110115;

    public static int failed = 0x7f110116;

    public static int fernhit = 0x7f110117;

    public static int fetch_data = 0x7f110118;

    public static int fetch_data_record_count = 0x7f110119;

    public static int file_size = 0x7f11011a;

    public static int firebase_database_url = 0x7f11011b;

    public static int firmware_detail = 0x7f11011c;

    public static int firmware_lbl = 0x7f11011d;

    public static int font_path = 0x7f11011e;

    public static int foreign_product = 0x7f11011f;

    public static int forgot_password = 0x7f110120;

    public static int formatter_db = 0x7f110121;

    public static int formatter_meters = 0x7f110122;

    public static int frigo_Association_data_not_available_upload = 0x7f110124;

    public static int frigo_are_you_sure = 0x7f110125;

    public static int frigo_association_data = 0x7f110126;

    public static int frigo_association_data_uploaded = 0x7f110127;

    public static int frigo_association_data_uploaded_some_data_failed = 0x7f110128;

    public static int frigo_back_key_disabled = 0x7f110129;

    public static int frigo_bt_sn_brcode = 0x7f11012a;

    public static int frigo_bt_sn_not_scan = 0x7f11012b;

    public static int frigo_bt_sn_not_valid = 0x7f11012c;

    public static int frigo_connect_to_device = 0x7f11012d;

    public static int frigo_cooler_sn_already_associated = 0x7f11012e;

    public static int frigo_cooler_sn_br_code = 0x7f11012f;

    public static int frigo_cooler_sn_not_scan = 0x7f110130;

    public static int frigo_cooler_sn_not_valid = 0x7f110131;

    public static int frigo_csv_generated = 0x7f110132;

    public static int frigo_device_already_associated = 0x7f110133;

    public static int frigo_device_configuration_failed = 0x7f110134;

    public static int frigo_device_configuration_file_missing = 0x7f110135;

    public static int frigo_device_not_available_for_association = 0x7f110136;

    public static int frigo_device_not_connected = 0x7f110137;

    public static int frigo_device_not_found = 0x7f110138;

    public static int frigo_enter_bt_sn = 0x7f110139;

    public static int frigo_enter_cooler_sn = 0x7f11013a;

    public static int frigo_failure_association_data_not_available = 0x7f11013b;

    public static int frigo_failure_association_info = 0x7f11013c;

    public static int frigo_firmware = 0x7f11013d;

    public static int frigo_must_upload_association_data = 0x7f11013e;

    public static int frigo_please_enter_bt_sn = 0x7f11013f;

    public static int frigo_please_enter_cooler_sn = 0x7f110140;

    public static int frigo_please_select_device = 0x7f110141;

    public static int frigo_scan_bt_sn = 0x7f110142;

    public static int frigo_scan_cooler_sn = 0x7f110143;

    public static int frigo_scan_smart_tag_sn = 0x7f110144;

    public static int frigo_scan_sollatek_ffmb_sn = 0x7f110145;

    public static int frigo_scan_sollatek_gbr1_sn = 0x7f110146;

    public static int frigo_scan_timeout = 0x7f110147;

    public static int frigo_scanner_is_not_available = 0x7f110148;

    public static int frigo_session_expired = 0x7f110149;

    public static int frigo_sollatek_ffmb_association = 0x7f11014a;

    public static int frigo_sollatek_gbr1_association = 0x7f11014b;

    public static int frigo_sollatek_tag_association = 0x7f11014c;

    public static int frigo_successful_association_data_not_available = 0x7f11014d;

    public static int frigo_successful_association_info = 0x7f11014e;

    public static int frigo_turn_on_internet = 0x7f11014f;

    public static int frigo_upload_association = 0x7f110150;

    public static int frigo_upload_association_data = 0x7f110151;

    public static int from = 0x7f110152;

    public static int gateway_lbl = 0x7f110153;

    public static int gatewayserial = 0x7f110154;

    public static int gcm_defaultSenderId = 0x7f110155;

    public static int get_commands = 0x7f110156;

    public static int globalTxPower_lbl = 0x7f110157;

    public static int globalTxPower_power_saving_lbl = 0x7f110158;

    public static int google_api_key = 0x7f110159;

    public static int google_app_id = 0x7f11015a;

    public static int google_crash_reporting_api_key = 0x7f11015b;

    public static int google_storage_bucket = 0x7f11015c;

    public static int gprs_activity_Time = 0x7f11015d;

    public static int gprs_interval = 0x7f11015e;

    public static int gprs_status_lbl = 0x7f11015f;

    public static int gpsBaseLocation = 0x7f110160;

    public static int health_data = 0x7f110161;

    public static int heart_beat_lbl = 0x7f110162;

    public static int hello_world = 0x7f110163;

    public static int hide_logs = 0x7f110165;

    public static int high = 0x7f110166;

    public static int hint_smart_hub_serial = 0x7f110167;

    public static int home = 0x7f110168;

    public static int ibeaconconfiguration = 0x7f110169;

    public static int imageCaptureEnableOption_lbl = 0x7f11016b;

    public static int image_capture_enable_option = 0x7f11016c;

    public static int image_capture_enable_time1 = 0x7f11016d;

    public static int image_capture_enable_time2 = 0x7f11016e;

    public static int image_capture_enable_time3 = 0x7f11016f;

    public static int image_capture_mode = 0x7f110170;

    public static int image_capture_per_slot = 0x7f110171;

    public static int image_count_lbl = 0x7f110172;

    public static int image_file_table = 0x7f110173;

    public static int image_preview = 0x7f110174;

    public static int image_settings = 0x7f110175;

    public static int images_folder = 0x7f110176;

    public static int images_folder_choose = 0x7f110177;

    public static int impure = 0x7f110178;

    public static int in_range = 0x7f110179;

    public static int install_device = 0x7f11017a;

    public static int label_decriptor = 0x7f11017c;

    public static int label_devicetype = 0x7f11017d;

    public static int label_distance = 0x7f11017e;

    public static int label_distance_in_mm = 0x7f11017f;

    public static int label_eddystone = 0x7f110180;

    public static int label_ibeacon = 0x7f110181;

    public static int label_mac = 0x7f110182;

    public static int label_no_of_bottle = 0x7f110183;

    public static int label_rssi = 0x7f110184;

    public static int label_running_average_rssi = 0x7f110185;

    public static int label_serialnumber = 0x7f110186;

    public static int label_state = 0x7f110187;

    public static int label_tx_power = 0x7f110188;

    public static int label_tx_power_lbl = 0x7f110189;

    public static int label_updated = 0x7f11018a;

    public static int label_uuid = 0x7f11018b;

    public static int language = 0x7f11018c;

    public static int last_read_event_lbl = 0x7f11018d;

    public static int latest_image = 0x7f11018e;

    public static int latest_n_events = 0x7f11018f;

    public static int latest_processed_image = 0x7f110190;

    public static int lbl_assocation_type = 0x7f110191;

    public static int lbl_create_association = 0x7f110192;

    public static int lbl_device_data = 0x7f110193;

    public static int lbl_get_watermeter_config = 0x7f110194;

    public static int lbl_management = 0x7f110195;

    public static int lbl_power_mode = 0x7f110196;

    public static int lbl_set_watermeter_config = 0x7f110197;

    public static int lbl_setup = 0x7f110198;

    public static int lbl_smart_device_association = 0x7f110199;

    public static int lbl_smart_hub = 0x7f11019a;

    public static int lbl_smart_hub_association = 0x7f11019b;

    public static int lbl_submit = 0x7f11019c;

    public static int lightMode = 0x7f1101a6;

    public static int light_intensity = 0x7f1101a7;

    public static int list = 0x7f1101a8;

    public static int load_defaults_lbl = 0x7f1101a9;

    public static int loading = 0x7f1101aa;

    public static int location = 0x7f1101ab;

    public static int location_lbl = 0x7f1101ac;

    public static int login_error = 0x7f1101b0;

    public static int logout = 0x7f1101b1;

    public static int low = 0x7f1101b2;

    public static int mac_address = 0x7f1101be;

    public static int mac_address_valid_mag = 0x7f1101bf;

    public static int main_library = 0x7f1101c0;

    public static int main_power_task_interval = 0x7f1101c1;

    public static int major = 0x7f1101c2;

    public static int manual_read_current_sensor_data = 0x7f1101c3;

    public static int matrix_title = 0x7f1101d8;

    public static int more = 0x7f1101d9;

    public static int movement_data = 0x7f1101da;

    public static int movement_lbl = 0x7f1101db;

    public static int movement_lbl_1 = 0x7f1101dc;

    public static int movement_time_lbl = 0x7f1101dd;

    public static int movement_time_lbl_1 = 0x7f1101de;

    public static int networkBaseLocation = 0x7f110217;

    public static int no = 0x7f110218;

    public static int no_application = 0x7f110219;

    public static int no_application_play = 0x7f11021a;

    public static int no_apps = 0x7f11021b;

    public static int no_ble = 0x7f11021c;

    public static int no_front_facing_camera = 0x7f11021d;

    public static int normal_font_path = 0x7f11021e;

    public static int not_available = 0x7f11021f;

    public static int not_available_value = 0x7f110220;

    public static int not_supported = 0x7f110221;

    public static int notification_status = 0x7f110222;

    public static int ok = 0x7f110223;

    public static int oldest_n_event = 0x7f110224;

    public static int operation_change_log = 0x7f110225;

    public static int or_another = 0x7f110226;

    public static int password_error = 0x7f110229;

    public static int password_hint_lbl = 0x7f11022a;

    public static int permission_sd_text = 0x7f110230;

    public static int please_wait = 0x7f110233;

    public static int preferences_lbl = 0x7f110235;

    public static int preview_image = 0x7f110236;

    public static int processed = 0x7f110237;

    public static int product_distribution = 0x7f110238;

    public static int progress = 0x7f110239;

    public static int project_id = 0x7f11023a;

    public static int pure = 0x7f11023b;

    public static int purity = 0x7f11023c;

    public static int purity_issue = 0x7f11023d;

    public static int qaMode = 0x7f11023e;

    public static int qc_backup = 0x7f11023f;

    public static int qc_bt_sn = 0x7f110240;

    public static int qc_cooler_check = 0x7f110241;

    public static int qc_cooler_sn = 0x7f110242;

    public static int qc_details = 0x7f110243;

    public static int qc_home = 0x7f110244;

    public static int qc_no_data_available = 0x7f110245;

    public static int qc_offline = 0x7f110246;

    public static int qc_offline_data = 0x7f110247;

    public static int qc_online = 0x7f110248;

    public static int qc_online_data = 0x7f110249;

    public static int qc_overview = 0x7f11024a;

    public static int qc_smart_device_check = 0x7f11024b;

    public static int qc_status = 0x7f11024c;

    public static int qc_total_count = 0x7f11024d;

    public static int raw_log_grid_header_category = 0x7f11024e;

    public static int raw_log_grid_header_time = 0x7f11024f;

    public static int read_all_data_lbl = 0x7f110250;

    public static int read_available_data_lbl = 0x7f110251;

    public static int read_calibrate_gyro = 0x7f110252;

    public static int read_camera_setting = 0x7f110253;

    public static int read_configuration_parameter = 0x7f110254;

    public static int read_currnet_data_lbl = 0x7f110255;

    public static int read_gyroscope = 0x7f110256;

    public static int read_image_file_table = 0x7f110257;

    public static int read_image_specific_sequence = 0x7f110258;

    public static int read_index_max_change_lbl = 0x7f110259;

    public static int read_index_min_change_lbl = 0x7f11025a;

    public static int read_latitude_longitude = 0x7f11025b;

    public static int record_type = 0x7f11025d;

    public static int relay_change_log = 0x7f11025e;

    public static int remember_password = 0x7f11025f;

    public static int request_all_sensor_data = 0x7f110261;

    public static int reset_camera_settings = 0x7f110265;

    public static int reset_device = 0x7f110266;

    public static int reset_device_lbl = 0x7f110267;

    public static int reset_factory_setup = 0x7f110268;

    public static int reset_mac_address = 0x7f110269;

    public static int reset_url = 0x7f11026a;

    public static int restart_device = 0x7f11026b;

    public static int restart_device_lbl = 0x7f11026c;

    public static int retry = 0x7f11026d;

    public static int rssi_range_lbl = 0x7f11026e;

    public static int rssi_value_distance = 0x7f11026f;

    public static int runAsService = 0x7f110270;

    public static int runContinuously = 0x7f110271;

    public static int runForegroundMode = 0x7f110272;

    public static int runOnlyInWorkingHours = 0x7f110273;

    public static int sales = 0x7f110274;

    public static int saturation = 0x7f110275;

    public static int save = 0x7f110276;

    public static int scan = 0x7f110277;

    public static int scan_bt_serial_number = 0x7f110278;

    public static int scan_cooler_serial_number = 0x7f110279;

    public static int scanner_action_cancel = 0x7f11027b;

    public static int scanner_action_scan = 0x7f11027c;

    public static int scanner_empty = 0x7f11027d;

    public static int scanner_subtitle__not_bonded = 0x7f11027e;

    public static int scanner_subtitle_bonded = 0x7f11027f;

    public static int scanner_title = 0x7f110280;

    public static int scanning_ble_tags = 0x7f110281;

    public static int scanning_new_devices = 0x7f110282;

    public static int search = 0x7f1102ea;

    public static int search_camera = 0x7f1102eb;

    public static int search_tags = 0x7f1102ed;

    public static int send_logs = 0x7f1102ee;

    public static int sensor_off = 0x7f1102ef;

    public static int sensor_on = 0x7f1102f0;

    public static int sequence_number = 0x7f1102f1;

    public static int serialnumber = 0x7f1102f2;

    public static int server = 0x7f1102f3;

    public static int server_down_message = 0x7f1102f4;

    public static int service_frequency = 0x7f1102f5;

    public static int setWorkingHours = 0x7f1102f6;

    public static int set_advertising_period = 0x7f1102f7;

    public static int set_calibrate_parameter = 0x7f1102f8;

    public static int set_calibrate_pf = 0x7f1102f9;

    public static int set_camera_setting = 0x7f1102fa;

    public static int set_change_password = 0x7f1102fb;

    public static int set_commands = 0x7f1102fc;

    public static int set_device_in_dfu = 0x7f1102fd;

    public static int set_door_open_angle = 0x7f1102fe;

    public static int set_gps_location = 0x7f1102ff;

    public static int set_ibeacon_uuid = 0x7f110300;

    public static int set_interval = 0x7f110301;

    public static int set_lbl = 0x7f110302;

    public static int set_mac_address = 0x7f110303;

    public static int set_major_minor_version = 0x7f110304;

    public static int set_real_time_clock = 0x7f110305;

    public static int set_relay_status_off = 0x7f110306;

    public static int set_relay_status_on = 0x7f110307;

    public static int set_rssi_for_ibeacon_frame = 0x7f110308;

    public static int set_sensor_threshold = 0x7f110309;

    public static int set_serial_number = 0x7f11030a;

    public static int set_standby_mode_off = 0x7f11030b;

    public static int set_standby_mode_on = 0x7f11030c;

    public static int set_validate_password = 0x7f11030d;

    public static int setting = 0x7f11030e;

    public static int settings_beacon_details = 0x7f11030f;

    public static int setup_device_st = 0x7f110310;

    public static int setup_device_sv = 0x7f110311;

    public static int sh_apn = 0x7f110312;

    public static int sh_url = 0x7f110313;

    public static int show_logs = 0x7f110314;

    public static int shutterSpeed = 0x7f110315;

    public static int sign_in_error = 0x7f110316;

    public static int sm_device_lbl = 0x7f110317;

    public static int smart_device_first_seen = 0x7f110318;

    public static int smart_device_last_seen = 0x7f110319;

    public static int smart_device_lbl = 0x7f11031a;

    public static int smart_device_prefix = 0x7f11031b;

    public static int smart_device_type_not_available = 0x7f11031c;

    public static int smart_hub_get_battery_task_interval = 0x7f11031d;

    public static int smart_hub_get_different_event_index = 0x7f11031e;

    public static int smart_hub_get_image_index = 0x7f11031f;

    public static int smart_hub_get_mains_task_interval = 0x7f110320;

    public static int smart_hub_get_ping_data = 0x7f110321;

    public static int smart_hub_get_power_status_of_sh = 0x7f110322;

    public static int smart_hub_get_sd_ver_info_data = 0x7f110323;

    public static int smart_hub_set_battery_task_interval = 0x7f110324;

    public static int smart_hub_set_mains_task_interval = 0x7f110325;

    public static int smart_track_ble_scanner = 0x7f110326;

    public static int smartdeviceConnectionRetryEnable = 0x7f110327;

    public static int smartdeviceserial = 0x7f110328;

    public static int sound_buzzer = 0x7f110329;

    public static int sound_level = 0x7f11032a;

    public static int split_char = 0x7f11032b;

    public static int standby_lbl = 0x7f11032c;

    public static int starting_serial = 0x7f11032d;

    public static int state_lbl = 0x7f11032e;

    public static int status = 0x7f11032f;

    public static int status_lbl = 0x7f110331;

    public static int stm_firmware_lbl = 0x7f110332;

    public static int stock = 0x7f110333;

    public static int stop = 0x7f110334;

    public static int strActiveEnergy = 0x7f110335;

    public static int strActivePower = 0x7f110336;

    public static int strApparentEnergy = 0x7f110337;

    public static int strApparentPower = 0x7f110338;

    public static int strEventChange = 0x7f110339;

    public static int strFrequency = 0x7f11033a;

    public static int strInstantCurrent = 0x7f11033b;

    public static int strNewFactorySetup = 0x7f11033c;

    public static int strPowerFactor = 0x7f11033d;

    public static int strReactivEnergy = 0x7f11033e;

    public static int strReactivePower = 0x7f11033f;

    public static int strVoltage = 0x7f110340;

    public static int str_association_qc_firmware = 0x7f110341;

    public static int stralarmbatteryacti = 0x7f110342;

    public static int stralarmchange = 0x7f110343;

    public static int stralarmcondesor = 0x7f110344;

    public static int stralarmdeficiency = 0x7f110345;

    public static int stralarmdoor = 0x7f110346;

    public static int stralarmenvi = 0x7f110347;

    public static int stralarmevaporator = 0x7f110348;

    public static int stralarmfreezing = 0x7f110349;

    public static int stralarmrech = 0x7f11034a;

    public static int stralarmtemdeci = 0x7f11034b;

    public static int stralarmtempcompre = 0x7f11034c;

    public static int stralrcompre = 0x7f11034d;

    public static int stralrmref = 0x7f11034e;

    public static int strambientlight = 0x7f11034f;

    public static int strambientlight_lbl = 0x7f110350;

    public static int strbuzzer = 0x7f110351;

    public static int strcdfan = 0x7f110352;

    public static int strcirculationconde = 0x7f110353;

    public static int strcompressorcurrent = 0x7f110354;

    public static int strcompressorlower = 0x7f110355;

    public static int strdeicing = 0x7f110356;

    public static int strdoor = 0x7f110357;

    public static int streverytime = 0x7f110358;

    public static int strfan = 0x7f110359;

    public static int strfancurrent = 0x7f11035a;

    public static int strhighvoltage = 0x7f11035b;

    public static int strhumidity = 0x7f11035c;

    public static int strhumidity_lbl = 0x7f11035d;

    public static int strhwrevision = 0x7f11035e;

    public static int strhwversion = 0x7f11035f;

    public static int strid = 0x7f110360;

    public static int strlighting = 0x7f110361;

    public static int strlowtbtemp = 0x7f110362;

    public static int strlowvoltage = 0x7f110363;

    public static int strnordicmajor = 0x7f110364;

    public static int strnordicminor = 0x7f110365;

    public static int stroff = 0x7f110366;

    public static int stron = 0x7f110367;

    public static int strstatebattery = 0x7f110368;

    public static int strstatelock = 0x7f110369;

    public static int strstateofoperation = 0x7f11036a;

    public static int strstmmajor = 0x7f11036b;

    public static int strstmminor = 0x7f11036c;

    public static int strtchotemp = 0x7f11036d;

    public static int strtemperature = 0x7f11036e;

    public static int strtemperature_lbl = 0x7f11036f;

    public static int strtempoutextrem = 0x7f110370;

    public static int strthightemp = 0x7f110371;

    public static int switch_language = 0x7f110372;

    public static int switch_prod_server = 0x7f110373;

    public static int switch_test_server = 0x7f110374;

    public static int sync = 0x7f110375;

    public static int sync_data = 0x7f110376;

    public static int sync_db = 0x7f110377;

    public static int tag_number_lbl = 0x7f110378;

    public static int take_picture = 0x7f110379;

    public static int take_picture_lbl = 0x7f11037a;

    public static int threshold_lbl = 0x7f11037b;

    public static int title_activity_CoolerSummary = 0x7f11037c;

    public static int title_activity_config_device = 0x7f11037d;

    public static int title_activity_cooler_info = 0x7f11037e;

    public static int title_activity_dfu = 0x7f11037f;

    public static int title_activity_found_device_list = 0x7f110380;

    public static int title_activity_full_screen_image = 0x7f110381;

    public static int title_activity_image_filter = 0x7f110382;

    public static int title_activity_image_grid = 0x7f110383;

    public static int title_activity_item_detail = 0x7f110384;

    public static int title_activity_main_image = 0x7f110385;

    public static int title_activity_notification_status = 0x7f110386;

    public static int title_activity_settings = 0x7f110387;

    public static int title_bottle_diameter = 0x7f110388;

    public static int title_calibration_distance = 0x7f110389;

    public static int title_calibration_row = 0x7f11038a;

    public static int title_compressor_delay_time = 0x7f11038b;

    public static int title_control_differential = 0x7f11038c;

    public static int title_deep_sleep = 0x7f11038d;

    public static int title_deep_sleep_off = 0x7f11038e;

    public static int title_defrost_lasting_time = 0x7f11038f;

    public static int title_defrost_mode = 0x7f110390;

    public static int title_defrosting_cycle_time = 0x7f110391;

    public static int title_dfu = 0x7f110392;

    public static int title_distance = 0x7f110393;

    public static int title_door_opne_count = 0x7f110394;

    public static int title_dripping_time = 0x7f110395;

    public static int title_fan_mode = 0x7f110396;

    public static int title_fan_stop_temp = 0x7f110397;

    public static int title_forcible_refrigeration_temp = 0x7f110398;

    public static int title_get_instant_temprature_value = 0x7f110399;

    public static int title_get_sh_apn = 0x7f11039a;

    public static int title_get_sh_url = 0x7f11039b;

    public static int title_high_temp_alarm = 0x7f11039c;

    public static int title_hub_dfu = 0x7f11039d;

    public static int title_image_calibration = 0x7f11039e;

    public static int title_low_temp_alarm = 0x7f11039f;

    public static int title_modify_last_read_index = 0x7f1103a0;

    public static int title_raw_logs = 0x7f1103a1;

    public static int title_read_all_programming_parameters = 0x7f1103a2;

    public static int title_read_available_event = 0x7f1103a3;

    public static int title_search_asset = 0x7f1103a4;

    public static int title_select_calibration_row = 0x7f1103a5;

    public static int title_select_sh_apn = 0x7f1103a6;

    public static int title_select_sh_url = 0x7f1103a7;

    public static int title_set_forcible_defrosting = 0x7f1103a8;

    public static int title_set_programming_parameters = 0x7f1103a9;

    public static int title_set_sh_apn = 0x7f1103aa;

    public static int title_set_sh_url = 0x7f1103ab;

    public static int title_shut_down_temp = 0x7f1103ac;

    public static int title_start_up_temp = 0x7f1103ad;

    public static int title_stm_dfu = 0x7f1103ae;

    public static int title_temp_of_evaporator = 0x7f1103af;

    public static int title_temp_on_display = 0x7f1103b0;

    public static int to = 0x7f1103b1;

    public static int total_event_lbl = 0x7f1103b2;

    public static int trigger_delta = 0x7f1103b3;

    public static int unknown_device = 0x7f1103b4;

    public static int update_lbl = 0x7f1103b5;

    public static int uploadUserLocation = 0x7f1103b6;

    public static int uploading_log = 0x7f1103b7;

    public static int useNotificationSound = 0x7f1103b8;

    public static int useNotificationVibration = 0x7f1103b9;

    public static int username_hint_lbl = 0x7f1103ba;

    public static int version = 0x7f1103bb;

    public static int viewDoorData = 0x7f1103bc;

    public static int viewHealthData = 0x7f1103bd;

    public static int viewMovementData = 0x7f1103be;

    public static int view_data = 0x7f1103bf;

    public static int view_last_image = 0x7f1103c0;

    public static int view_last_img_lbl = 0x7f1103c1;

    public static int view_pictures = 0x7f1103c2;

    public static int view_picuters = 0x7f1103c3;

    public static int vision_config_lbl = 0x7f1103c4;

    public static int wait = 0x7f1103c5;

    public static int wellingtonConnectionRetryEnable = 0x7f1103c6;

    public static int welocomeMsg = 0x7f1103c7;

    public static int wifi_interval = 0x7f1103c8;

    public static int wifi_with_motion_in_minutes = 0x7f1103c9;

    public static int wifi_without_motion_in_minutes = 0x7f1103ca;

    public static int x = 0x7f1103cb;

    public static int y = 0x7f1103cc;

    public static int yes = 0x7f1103cd;

    public static int z = 0x7f1103ce;
  }

  public static final class style {
    private style() {}

    public static int AlertDialogTheme = 0x7f120003;

    public static int Alert_Button_Positive = 0x7f120000;

    public static int CustomActionBarTheme = 0x7f120113;

    public static int CustomActionBarTheme_OverFlow = 0x7f120114;

    public static int MyActionBar = 0x7f120128;

    public static int SheetDialog = 0x7f120176;

    public static int ToolBarStyle = 0x7f1202c1;

    public static int WideDialog = 0x7f1202c2;

    public static int btnPrimaryStyle = 0x7f12042a;

    public static int myActionButtonStyle = 0x7f12042b;

    public static int textViewPrimaryStyle = 0x7f12042c;
  }

  public static final class styleable {
    private styleable() {}

    public static int DeviceDetailViewField_backgroundChange = 0;

    public static int DeviceDetailViewField_dividerVisibility = 1;

    public static int DeviceDetailViewField_dropdown = 2;

    public static int DeviceDetailViewField_imageButtonVisibility = 3;

    public static int[] DeviceDetailViewField = {
      0x7f030041, 0x7f03015a, 0x7f03016c, 0x7f030204,
      0x7f030208, 0x7f030238, 0x7f03023b, 0x7f0303d0,
      0x7f03042d, 0x7f03042e, 0x7f030430, 0x7f030481
    };

    public static int DeviceDetailViewField_imageSrc = 4;

    public static int DeviceDetailViewField_label = 5;

    public static int DeviceDetailViewField_labelTextColor = 6;

    public static int DeviceDetailViewField_switchVisibility = 7;

    public static int DeviceDetailViewField_textSizeLabel = 8;

    public static int DeviceDetailViewField_textSizeValue = 9;

    public static int DeviceDetailViewField_textStyle = 10;

    public static int DeviceDetailViewField_valueTextColor = 11;

    public static int EventView_dividerVisibility = 0;

    public static int[] EventView = {
      0x7f03015a, 0x7f030204, 0x7f030208, 0x7f030238,
      0x7f03023b, 0x7f0303d0, 0x7f03042d, 0x7f03042e,
      0x7f030430, 0x7f030481
    };

    public static int EventView_imageButtonVisibility = 1;

    public static int EventView_imageSrc = 2;

    public static int EventView_label = 3;

    public static int EventView_labelTextColor = 4;

    public static int EventView_switchVisibility = 5;

    public static int EventView_textSizeLabel = 6;

    public static int EventView_textSizeValue = 7;

    public static int EventView_textStyle = 8;

    public static int EventView_valueTextColor = 9;

    public static int HeaderView_label = 0;

    public static int[] HeaderView = { 0x7f030238, 0x7f030480 };

    public static int HeaderView_value = 1;

    public static int ItemViewField_backgroundChange = 0;

    public static int ItemViewField_dividerVisibility = 1;

    public static int ItemViewField_dropdown = 2;

    public static int ItemViewField_imageButtonVisibility = 3;

    public static int[] ItemViewField = {
      0x7f030041, 0x7f03015a, 0x7f03016c, 0x7f030204,
      0x7f030208, 0x7f030238, 0x7f03023b, 0x7f0303d0,
      0x7f03042d, 0x7f03042e, 0x7f030430, 0x7f030481
    };

    public static int ItemViewField_imageSrc = 4;

    public static int ItemViewField_label = 5;

    public static int ItemViewField_labelTextColor = 6;

    public static int ItemViewField_switchVisibility = 7;

    public static int ItemViewField_textSizeLabel = 8;

    public static int ItemViewField_textSizeValue = 9;

    public static int ItemViewField_textStyle = 10;

    public static int ItemViewField_valueTextColor = 11;
  }
}
