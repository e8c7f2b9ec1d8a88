/*
 * Holds the login reply decoded by Gson. Each field is bound to one JSON key through
 * @SerializedName, and @Expose marks it for inclusion when the Gson instance is built to skip
 * unannotated fields. The object is filled by reflection when the reply is parsed and is then read
 * through plain getters. The setters overwrite a field with no checks, so a caller can also build
 * or patch an instance by hand. A key absent from the reply leaves its field null, which matters
 * most for the two boolean accessors that unbox.
 */
package com.melretia.factory.login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one is used and the field initializers
 * run before Gson writes any values.
 */
public class LoginResponseModel {

    /**
     * Boxed, so a reply without the key leaves this null; isSuccess later unboxes it.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("primaryEmail")
    @Expose
    private String primaryEmail;
    @SerializedName("roleName")
    @Expose
    private String roleName;
    /**
     * Both this and isFactoryRole are stored as Boolean, yet only this one has a getter that
     * unboxes to a primitive.
     */
    @SerializedName("isLimitLocation")
    @Expose
    private Boolean isLimitLocation;
    @SerializedName("isFactoryRole")
    @Expose
    private Boolean isFactoryRole;
    @SerializedName("bdToken")
    @Expose
    private String bdToken;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    /**
     * Declared as List<Object>, so Gson has no element type and fills it with its generic forms:
     * JSON objects become maps, arrays become lists and numbers become doubles. The explicit null
     * equals the default and is also what a missing key leaves.
     */
    @SerializedName("smartDeviceTypeConfig")
    @Expose
    private List<Object> smartDeviceTypeConfig = null;
    /**
     * These module flags are held as String rather than Boolean, so callers compare text. Gson's
     * string handling also accepts a JSON true or false and stores its text form.
     */
    @SerializedName("HasInstallationModuleSmartDeviceAdd")
    @Expose
    private String hasInstallationModuleSmartDeviceAdd;
    @SerializedName("HasInstallationModuleSmartDeviceView")
    @Expose
    private String hasInstallationModuleSmartDeviceView;
    @SerializedName("HasInstallationModuleSmartDeviceDelete")
    @Expose
    private String hasInstallationModuleSmartDeviceDelete;
    @SerializedName("HasInstallationModuleSmartHubAdd")
    @Expose
    private String hasInstallationModuleSmartHubAdd;
    @SerializedName("HasInstallationModuleSmartHubDelete")
    @Expose
    private String hasInstallationModuleSmartHubDelete;
    @SerializedName("HasConfigurationModule")
    @Expose
    private String hasConfigurationModule;
    /**
     * Version data comes in groups per app and platform: a version string, a MustUpdate value and,
     * for some groups, an update link. All are plain strings and nothing here parses or compares
     * them, so ordering versions is left to callers.
     */
    @SerializedName("InstallationAppVersion")
    @Expose
    private String installationAppVersion;
    @SerializedName("InstallationAppVersionMustUpdate")
    @Expose
    private String installationAppVersionMustUpdate;
    @SerializedName("InstallationAndroidAppVersion")
    @Expose
    private String installationAndroidAppVersion;
    @SerializedName("InstallationAndroidAppVersionMustUpdate")
    @Expose
    private String installationAndroidAppVersionMustUpdate;
    @SerializedName("ImberaAndroidAppVersion")
    @Expose
    private String imberaAndroidAppVersion;
    @SerializedName("ImberaAndroidAppVersionMustUpdate")
    @Expose
    private String imberaAndroidAppVersionMustUpdate;
    /**
     * The link keys are not spelled alike: some end in Updatelink and others in UpdateLink, and
     * each annotation copies the reply's exact form.
     */
    @SerializedName("ImberaAndroidAppUpdatelink")
    @Expose
    private String imberaAndroidAppUpdatelink;
    @SerializedName("ImberaiOSAppVersion")
    @Expose
    private String imberaiOSAppVersion;
    @SerializedName("ImberaiOSAppVersionMustUpdate")
    @Expose
    private String imberaiOSAppVersionMustUpdate;
    @SerializedName("ImberaiOSAppUpdatelink")
    @Expose
    private String imberaiOSAppUpdatelink;
    @SerializedName("SollatekAndroidAppVersion")
    @Expose
    private String sollatekAndroidAppVersion;
    @SerializedName("SollatekAndroidAppVersionMustUpdate")
    @Expose
    private String sollatekAndroidAppVersionMustUpdate;
    @SerializedName("SollatekAndroidAppUpdateLink")
    @Expose
    private String sollatekAndroidAppUpdateLink;
    @SerializedName("SollatekiOSAppVersion")
    @Expose
    private String sollatekiOSAppVersion;
    @SerializedName("SollatekiOSAppVersionMustUpdate")
    @Expose
    private String sollatekiOSAppVersionMustUpdate;
    @SerializedName("SollatekiOSAppUpdateLink")
    @Expose
    private String sollatekiOSAppUpdateLink;
    /**
     * Nested arrays bound to typed lists, with Gson building one ClientConfig, DeviceManufacturer
     * or SmartDeviceType per array element. An absent key or a JSON null leaves the list null
     * rather than empty, so callers must check before iterating.
     */
    @SerializedName("ClientConfig")
    @Expose
    private List<ClientConfig> clientConfig = null;
    @SerializedName("DeviceManufacturer")
    @Expose
    private List<DeviceManufacturer> deviceManufacturer = null;
    @SerializedName("SmartDeviceType")
    @Expose
    private List<SmartDeviceType> smartDeviceType = null;
    /**
     * Integer rather than int, so an absent id reads as null instead of zero.
     */
    @SerializedName("FactoryId")
    @Expose
    private Integer factoryId;
    @SerializedName("FactoryName")
    @Expose
    private String factoryName;
    @SerializedName("ManufacturerId")
    @Expose
    private Integer manufacturerId;
    @SerializedName("ManufacturerName")
    @Expose
    private String manufacturerName;
    @SerializedName("UserType")
    @Expose
    private String userType;

    /**
     * Returns a primitive boolean from the boxed field, so unboxing throws NullPointerException
     * when the reply lacked success or sent null. Example: parsing {} succeeds, but a later
     * isSuccess() call throws. Call it only on an object whose reply carried the key.
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * Takes a Boolean, so null can be stored here and only surfaces later when isSuccess unboxes
     * it.
     */
    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPrimaryEmail() {
        return primaryEmail;
    }

    public void setPrimaryEmail(String primaryEmail) {
        this.primaryEmail = primaryEmail;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Same unboxing as isSuccess: a null isLimitLocation makes this throw. The getter drops the
     * "get" prefix while the setter keeps "setIs", so the two names do not pair up as a bean
     * property.
     */
    public boolean isLimitLocation() {
        return isLimitLocation;
    }

    public void setIsLimitLocation(Boolean isLimitLocation) {
        this.isLimitLocation = isLimitLocation;
    }

    /**
     * Unlike the two unboxing accessors, this returns the Boolean itself, so a missing value comes
     * back as null and the caller decides how to treat it.
     */
    public Boolean getIsFactoryRole() {
        return isFactoryRole;
    }

    public void setIsFactoryRole(Boolean isFactoryRole) {
        this.isFactoryRole = isFactoryRole;
    }

    /**
     * Returned exactly as received; nothing in this class reads or alters the token beyond these
     * accessors.
     */
    public String getBdToken() {
        return bdToken;
    }

    public void setBdToken(String bdToken) {
        this.bdToken = bdToken;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * Hands back the stored list itself, so changes the caller makes through it show up in this
     * object.
     */
    public List<Object> getSmartDeviceTypeConfig() {
        return smartDeviceTypeConfig;
    }

    /**
     * Stores the caller's reference as is, so later changes to that list stay visible here; null
     * is accepted.
     */
    public void setSmartDeviceTypeConfig(List<Object> smartDeviceTypeConfig) {
        this.smartDeviceTypeConfig = smartDeviceTypeConfig;
    }

    public String getHasInstallationModuleSmartDeviceAdd() {
        return hasInstallationModuleSmartDeviceAdd;
    }

    public void setHasInstallationModuleSmartDeviceAdd(String hasInstallationModuleSmartDeviceAdd) {
        this.hasInstallationModuleSmartDeviceAdd = hasInstallationModuleSmartDeviceAdd;
    }

    public String getHasInstallationModuleSmartDeviceView() {
        return hasInstallationModuleSmartDeviceView;
    }

    public void setHasInstallationModuleSmartDeviceView(String hasInstallationModuleSmartDeviceView) {
        this.hasInstallationModuleSmartDeviceView = hasInstallationModuleSmartDeviceView;
    }

    public String getHasInstallationModuleSmartDeviceDelete() {
        return hasInstallationModuleSmartDeviceDelete;
    }

    public void setHasInstallationModuleSmartDeviceDelete(String hasInstallationModuleSmartDeviceDelete) {
        this.hasInstallationModuleSmartDeviceDelete = hasInstallationModuleSmartDeviceDelete;
    }

    public String getHasInstallationModuleSmartHubAdd() {
        return hasInstallationModuleSmartHubAdd;
    }

    public void setHasInstallationModuleSmartHubAdd(String hasInstallationModuleSmartHubAdd) {
        this.hasInstallationModuleSmartHubAdd = hasInstallationModuleSmartHubAdd;
    }

    public String getHasInstallationModuleSmartHubDelete() {
        return hasInstallationModuleSmartHubDelete;
    }

    public void setHasInstallationModuleSmartHubDelete(String hasInstallationModuleSmartHubDelete) {
        this.hasInstallationModuleSmartHubDelete = hasInstallationModuleSmartHubDelete;
    }

    public String getHasConfigurationModule() {
        return hasConfigurationModule;
    }

    public void setHasConfigurationModule(String hasConfigurationModule) {
        this.hasConfigurationModule = hasConfigurationModule;
    }

    public String getInstallationAppVersion() {
        return installationAppVersion;
    }

    public void setInstallationAppVersion(String installationAppVersion) {
        this.installationAppVersion = installationAppVersion;
    }

    public String getInstallationAppVersionMustUpdate() {
        return installationAppVersionMustUpdate;
    }

    public void setInstallationAppVersionMustUpdate(String installationAppVersionMustUpdate) {
        this.installationAppVersionMustUpdate = installationAppVersionMustUpdate;
    }

    public String getInstallationAndroidAppVersion() {
        return installationAndroidAppVersion;
    }

    public void setInstallationAndroidAppVersion(String installationAndroidAppVersion) {
        this.installationAndroidAppVersion = installationAndroidAppVersion;
    }

    public String getInstallationAndroidAppVersionMustUpdate() {
        return installationAndroidAppVersionMustUpdate;
    }

    public void setInstallationAndroidAppVersionMustUpdate(String installationAndroidAppVersionMustUpdate) {
        this.installationAndroidAppVersionMustUpdate = installationAndroidAppVersionMustUpdate;
    }

    public String getImberaAndroidAppVersion() {
        return imberaAndroidAppVersion;
    }

    public void setImberaAndroidAppVersion(String imberaAndroidAppVersion) {
        this.imberaAndroidAppVersion = imberaAndroidAppVersion;
    }

    public String getImberaAndroidAppVersionMustUpdate() {
        return imberaAndroidAppVersionMustUpdate;
    }

    public void setImberaAndroidAppVersionMustUpdate(String imberaAndroidAppVersionMustUpdate) {
        this.imberaAndroidAppVersionMustUpdate = imberaAndroidAppVersionMustUpdate;
    }

    public String getImberaAndroidAppUpdatelink() {
        return imberaAndroidAppUpdatelink;
    }

    public void setImberaAndroidAppUpdatelink(String imberaAndroidAppUpdatelink) {
        this.imberaAndroidAppUpdatelink = imberaAndroidAppUpdatelink;
    }

    public String getImberaiOSAppVersion() {
        return imberaiOSAppVersion;
    }

    public void setImberaiOSAppVersion(String imberaiOSAppVersion) {
        this.imberaiOSAppVersion = imberaiOSAppVersion;
    }

    public String getImberaiOSAppVersionMustUpdate() {
        return imberaiOSAppVersionMustUpdate;
    }

    public void setImberaiOSAppVersionMustUpdate(String imberaiOSAppVersionMustUpdate) {
        this.imberaiOSAppVersionMustUpdate = imberaiOSAppVersionMustUpdate;
    }

    public String getImberaiOSAppUpdatelink() {
        return imberaiOSAppUpdatelink;
    }

    public void setImberaiOSAppUpdatelink(String imberaiOSAppUpdatelink) {
        this.imberaiOSAppUpdatelink = imberaiOSAppUpdatelink;
    }

    public String getSollatekAndroidAppVersion() {
        return sollatekAndroidAppVersion;
    }

    public void setSollatekAndroidAppVersion(String sollatekAndroidAppVersion) {
        this.sollatekAndroidAppVersion = sollatekAndroidAppVersion;
    }

    public String getSollatekAndroidAppVersionMustUpdate() {
        return sollatekAndroidAppVersionMustUpdate;
    }

    public void setSollatekAndroidAppVersionMustUpdate(String sollatekAndroidAppVersionMustUpdate) {
        this.sollatekAndroidAppVersionMustUpdate = sollatekAndroidAppVersionMustUpdate;
    }

    public String getSollatekAndroidAppUpdateLink() {
        return sollatekAndroidAppUpdateLink;
    }

    public void setSollatekAndroidAppUpdateLink(String sollatekAndroidAppUpdateLink) {
        this.sollatekAndroidAppUpdateLink = sollatekAndroidAppUpdateLink;
    }

    public String getSollatekiOSAppVersion() {
        return sollatekiOSAppVersion;
    }

    public void setSollatekiOSAppVersion(String sollatekiOSAppVersion) {
        this.sollatekiOSAppVersion = sollatekiOSAppVersion;
    }

    public String getSollatekiOSAppVersionMustUpdate() {
        return sollatekiOSAppVersionMustUpdate;
    }

    public void setSollatekiOSAppVersionMustUpdate(String sollatekiOSAppVersionMustUpdate) {
        this.sollatekiOSAppVersionMustUpdate = sollatekiOSAppVersionMustUpdate;
    }

    public String getSollatekiOSAppUpdateLink() {
        return sollatekiOSAppUpdateLink;
    }

    public void setSollatekiOSAppUpdateLink(String sollatekiOSAppUpdateLink) {
        this.sollatekiOSAppUpdateLink = sollatekiOSAppUpdateLink;
    }

    /**
     * Returns the list held by this object, or null when the reply had no ClientConfig array.
     */
    public List<ClientConfig> getClientConfig() {
        return clientConfig;
    }

    /**
     * Replaces the whole list reference; there is no merging with elements already held.
     */
    public void setClientConfig(List<ClientConfig> clientConfig) {
        this.clientConfig = clientConfig;
    }

    public List<DeviceManufacturer> getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setDeviceManufacturer(List<DeviceManufacturer> deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public List<SmartDeviceType> getSmartDeviceType() {
        return smartDeviceType;
    }

    public void setSmartDeviceType(List<SmartDeviceType> smartDeviceType) {
        this.smartDeviceType = smartDeviceType;
    }

    /**
     * Null when the reply had no FactoryId; unboxing the result into an int without a check would
     * throw.
     */
    public Integer getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(Integer factoryId) {
        this.factoryId = factoryId;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    /**
     * Same null rule as getFactoryId: the value is whatever Gson found under ManufacturerId, or
     * null.
     */
    public Integer getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(Integer manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    /**
     * Kept as raw text, with no set of allowed values enforced here, so any comparison against
     * expected user types happens in the caller.
     */
    public String getUserType() {
        return userType;
    }

    /**
     * Like every setter here, it overwrites the field without validation, so a value set by hand
     * can differ from anything the reply would carry.
     */
    public void setUserType(String userType) {
        this.userType = userType;
    }
}
