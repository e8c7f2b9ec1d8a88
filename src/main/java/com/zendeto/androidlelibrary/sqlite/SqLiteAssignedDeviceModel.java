/*
 * Maps rows of the AssignedDevice table to objects and back, and carries the same fields through
 * Gson under the names given in @SerializedName. The SQLiteModel overrides give the table name,
 * the Id key column, a factory and a cursor-to-object mapping, while GetColumnValues builds the
 * column map for a row. The two getAssociationData overloads query the table directly, newest
 * association first: one returns every row, the other the latest row for one MAC address, and both
 * are synchronized on the instance. updatePoolPairStatus writes to the separate PoolData table.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zendeto.androidlelibrary.init.SDKInsigma;

import java.util.ArrayList;
import java.util.List;

public final class SqLiteAssignedDeviceModel extends SQLiteModel<SqLiteAssignedDeviceModel> {
	/**
	 * Log tag passed to every MyBugfender call in this class.
	 */
	private static final String TAG = "SqLiteAssignedDevice";

	@Expose
	@SerializedName("SmartDeviceId")
	private int SmartDeviceId;

	@Expose
	@SerializedName("CoolerId")
	private String CoolerId;

	@Expose
	@SerializedName("MacAddress")
	private String MacAddress;

	@Expose
	@SerializedName("StoreId")
	private int StoreId;

	@Expose
	@SerializedName("AssociatedOn")
	private String AssociatedOn;

	/**
	 * Starts at -1 and keeps it while nothing sets it, so GetColumnValues writes -1 for a model
	 * whose client was never set.
	 */
	@Expose
	@SerializedName("ClientId")
	private int ClientId = -1;

	/**
	 * Same -1 starting value as ClientId, written as -1 until set.
	 */
	@Expose
	@SerializedName("PoolId")
	private int PoolId = -1;

	@Expose
	@SerializedName("TechnicalId")
	private String TechnicalId;

	/**
	 * Held under the JSON name and column IsPluginConncted, so the Java name differs from both;
	 * GetColumnValues and every reader use that column name.
	 */
	@Expose
	@SerializedName("IsPluginConncted")
	private String pluginInfo;

	/**
	 * The beacon fields start as empty strings, so a new model writes empty strings, not NULL,
	 * into these columns until set; a NULL read back from the database replaces the empty string
	 * with null.
	 */
	@Expose
	@SerializedName("IBeaconMajor")
	private String IBeaconMajor = "";

	@Expose
	@SerializedName("IBeaconMinor")
	private String IBeaconMinor = "";

	@Expose
	@SerializedName("IBeaconUUID")
	private String IBeaconUUID = "";

	@Expose
	@SerializedName("EddystoneUID")
	private String EddystoneUID = "";

	@Expose
	@SerializedName("EddystoneNameSpace")
	private String EddystoneNameSpace = "";

	public String getPluginInfo() {
		return pluginInfo;
	}

	public void setPluginInfo(String pluginInfo) {
		this.pluginInfo = pluginInfo;
	}

	public String getTechnicalId() {
		return TechnicalId;
	}

	public void setTechnicalId(String technicalId) {
		TechnicalId = technicalId;
	}

	public int getSmartDeviceId() {
		return SmartDeviceId;
	}

	public void setSmartDeviceId(int smartDeviceId) {
		SmartDeviceId = smartDeviceId;
	}

	public String getCoolerId() {
		return CoolerId;
	}

	public void setCoolerId(String coolerId) {
		CoolerId = coolerId;
	}

	public String getMacAddress() {
		return MacAddress;
	}

	public void setMacAddress(String macAddress) {
		MacAddress = macAddress;
	}

	public int getStoreId() {
		return StoreId;
	}

	public void setStoreId(int storeId) {
		StoreId = storeId;
	}

	public String getAssociatedOn() {
		return AssociatedOn;
	}

	public void setAssociatedOn(String associatedOn) {
		AssociatedOn = associatedOn;
	}

	public int getClientId() {
		return ClientId;
	}

	public void setClientId(int clientId) {
		ClientId = clientId;
	}

	public int getPoolId() {
		return PoolId;
	}

	public void setPoolId(int poolId) {
		PoolId = poolId;
	}

	public String getIBeaconMajor() {
		return IBeaconMajor;
	}

	public void setIBeaconMajor(String iBeaconMajor) {
		IBeaconMajor = iBeaconMajor;
	}

	public String getIBeaconMinor() {
		return IBeaconMinor;
	}

	public void setIBeaconMinor(String iBeaconMinor) {
		IBeaconMinor = iBeaconMinor;
	}

	public String getIBeaconUUID() {
		return IBeaconUUID;
	}

	public void setIBeaconUUID(String iBeaconUUID) {
		IBeaconUUID = iBeaconUUID;
	}

	public String getEddystoneUID() {
		return EddystoneUID;
	}

	public void setEddystoneUID(String eddystoneUID) {
		EddystoneUID = eddystoneUID;
	}

	public String getEddystoneNameSpace() {
		return EddystoneNameSpace;
	}

	public void setEddystoneNameSpace(String eddystoneNameSpace) {
		EddystoneNameSpace = eddystoneNameSpace;
	}

	@Override
	protected ContentValues GetColumnValues() {

		// Id is left out of the map, so the row key is not written from here; every other field
		// goes to the column of the same name, with pluginInfo going to IsPluginConncted.
		ContentValues values = new ContentValues();
		values.put("SmartDeviceId", SmartDeviceId);
		values.put("CoolerId", CoolerId);
		values.put("TechnicalId", TechnicalId);
		values.put("MacAddress", MacAddress);
		values.put("StoreId", StoreId);
		values.put("AssociatedOn", AssociatedOn);
		values.put("ClientId", ClientId);
		values.put("PoolId", PoolId);
		values.put("IBeaconMajor", IBeaconMajor);
		values.put("IBeaconMinor", IBeaconMinor);
		values.put("IBeaconUUID", IBeaconUUID);
		values.put("EddystoneUID", EddystoneUID);
		values.put("EddystoneNameSpace", EddystoneNameSpace);
		values.put("IsPluginConncted", pluginInfo);

		return values;
	}

	@Override
	protected String getTableName() {
		return "AssignedDevice";
	}

	@Override
	protected String getKeyColumn() {
		// Id is the key column, and fetch copies it into the base id through setId.
		return "Id";
	}

	@Override
	protected SqLiteAssignedDeviceModel create() {
		return new SqLiteAssignedDeviceModel();
	}

	@Override
	protected void fetch(SqLiteAssignedDeviceModel item, Cursor c) {
		// Each column is found with getColumnIndexOrThrow, so a missing column throws
		// IllegalArgumentException rather than reading a wrong index.
		item.setId(c.getLong(c.getColumnIndexOrThrow("Id")));
		item.setSmartDeviceId(c.getInt(c.getColumnIndexOrThrow("SmartDeviceId")));
		item.setCoolerId(c.getString(c.getColumnIndexOrThrow("CoolerId")));
		item.setTechnicalId(c.getString(c.getColumnIndexOrThrow("TechnicalId")));
		item.setMacAddress(c.getString(c.getColumnIndexOrThrow("MacAddress")));
		item.setStoreId(c.getInt(c.getColumnIndexOrThrow("StoreId")));
		item.setAssociatedOn(c.getString(c.getColumnIndexOrThrow("AssociatedOn")));
		item.setClientId(c.getInt(c.getColumnIndexOrThrow("ClientId")));
		item.setPoolId(c.getInt(c.getColumnIndexOrThrow("PoolId")));
		item.setIBeaconMajor(c.getString(c.getColumnIndexOrThrow("IBeaconMajor")));
		item.setIBeaconMinor(c.getString(c.getColumnIndexOrThrow("IBeaconMinor")));
		item.setIBeaconUUID(c.getString(c.getColumnIndexOrThrow("IBeaconUUID")));
		item.setEddystoneUID(c.getString(c.getColumnIndexOrThrow("EddystoneUID")));
		item.setEddystoneNameSpace(c.getString(c.getColumnIndexOrThrow("EddystoneNameSpace")));
		item.setPluginInfo(c.getString(c.getColumnIndexOrThrow("IsPluginConncted")));
	}

	public synchronized List<SqLiteAssignedDeviceModel> getAssociationData(Context context) {

		List<SqLiteAssignedDeviceModel> listDevice = new ArrayList<>();

		if (context != null) {

			try {
				SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
				// Ordering by strftime of AssociatedOn puts the newest association first; a value
				// SQLite cannot parse as a date gives NULL, and NULLs sort last in descending
				// order. The try-with-resources closes the cursor even when a read fails.
				try (Cursor c = db.query("AssignedDevice", null, null, null, null, null, "strftime('%Y-%m-%d %H:%M:%S',AssociatedOn) DESC")) {
					// On an empty result isAfterLast is already true, so the loop body never runs
					// and the list stays empty.
					c.moveToFirst();

					while (!c.isAfterLast()) {

						SqLiteAssignedDeviceModel item = new SqLiteAssignedDeviceModel();

						// Id is read with getInt here, while fetch reads it with getLong.
						item.setId(c.getInt(c.getColumnIndex("Id")));
						item.setSmartDeviceId(c.getInt(c.getColumnIndex("SmartDeviceId")));
						item.setStoreId(c.getInt(c.getColumnIndex("StoreId")));
						item.setMacAddress(c.getString(c.getColumnIndex("MacAddress")));
						item.setCoolerId(c.getString(c.getColumnIndex("CoolerId")));
						item.setTechnicalId(c.getString(c.getColumnIndex("TechnicalId")));
						item.setAssociatedOn(c.getString(c.getColumnIndex("AssociatedOn")));
						item.setClientId(c.getInt(c.getColumnIndexOrThrow("ClientId")));
						item.setPoolId(c.getInt(c.getColumnIndexOrThrow("PoolId")));
						item.setIBeaconMajor(c.getString(c.getColumnIndexOrThrow("IBeaconMajor")));
						item.setIBeaconMinor(c.getString(c.getColumnIndexOrThrow("IBeaconMinor")));
						item.setIBeaconUUID(c.getString(c.getColumnIndexOrThrow("IBeaconUUID")));
						item.setEddystoneUID(c.getString(c.getColumnIndexOrThrow("EddystoneUID")));
						item.setEddystoneNameSpace(c.getString(c.getColumnIndexOrThrow("EddystoneNameSpace")));
						item.setPluginInfo(c.getString(c.getColumnIndexOrThrow("IsPluginConncted")));

						listDevice.add(item);
						c.moveToNext();
					}

				} catch (Exception e) {
					// A failure while reading rows is logged, and the rows already added are still
					// returned.
					MyBugfender.Log.e(TAG, e);

				}

			} catch (Exception e) {
				// Reached when opening the database fails; the empty list is returned.
				MyBugfender.Log.e(TAG, e);
			}
		}
		// Empty when context is null.
		return listDevice;
	}

	public synchronized SqLiteAssignedDeviceModel getAssociationData(Context context, String macAddress) {
		// A null context or a null or empty MAC returns null before the database is touched.
		if (context == null || TextUtils.isEmpty(macAddress)) {
			return null;
		}

		Cursor cursor = null;
		try {
			SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
			// LIMIT 1 rides on the orderBy string, which query appends after ORDER BY, so at most
			// one row comes back: the match with the latest AssociatedOn. For example, two rows
			// for the same MAC yield only the one associated later.
			cursor = db.query(
					"AssignedDevice",
					null,
					"MacAddress = ?",
					new String[]{macAddress},
					null,
					null,
					"strftime('%Y-%m-%d %H:%M:%S',AssociatedOn) DESC LIMIT 1"
			);

			// moveToFirst is false when no row matches, so execution falls through to return null.
			if (cursor != null && cursor.moveToFirst()) {
				SqLiteAssignedDeviceModel item = new SqLiteAssignedDeviceModel();
				item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("Id")));
				item.setSmartDeviceId(cursor.getInt(cursor.getColumnIndexOrThrow("SmartDeviceId")));
				item.setStoreId(cursor.getInt(cursor.getColumnIndexOrThrow("StoreId")));
				item.setMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("MacAddress")));
				item.setCoolerId(cursor.getString(cursor.getColumnIndexOrThrow("CoolerId")));
				item.setTechnicalId(cursor.getString(cursor.getColumnIndexOrThrow("TechnicalId")));
				item.setAssociatedOn(cursor.getString(cursor.getColumnIndexOrThrow("AssociatedOn")));
				item.setClientId(cursor.getInt(cursor.getColumnIndexOrThrow("ClientId")));
				item.setPoolId(cursor.getInt(cursor.getColumnIndexOrThrow("PoolId")));
				item.setIBeaconMajor(cursor.getString(cursor.getColumnIndexOrThrow("IBeaconMajor")));
				item.setIBeaconMinor(cursor.getString(cursor.getColumnIndexOrThrow("IBeaconMinor")));
				item.setIBeaconUUID(cursor.getString(cursor.getColumnIndexOrThrow("IBeaconUUID")));
				item.setEddystoneUID(cursor.getString(cursor.getColumnIndexOrThrow("EddystoneUID")));
				item.setEddystoneNameSpace(cursor.getString(cursor.getColumnIndexOrThrow("EddystoneNameSpace")));
				item.setPluginInfo(cursor.getString(cursor.getColumnIndexOrThrow("IsPluginConncted")));
				return item;
			}
		} catch (Exception e) {
			MyBugfender.Log.e(TAG, e);
		} finally {
			// Runs on every path, including the early return of a found item, so the cursor is
			// always closed.
			if (cursor != null) {
				cursor.close();
			}
		}
		// null means bad input, no matching row, or a logged query failure; callers cannot tell
		// these apart.
		return null;
	}

	public boolean updatePoolPairStatus(Context context, int clientBeaconId, int isUsed) {

		// A null context returns false without any update.
		if (context != null) {
			try {
				SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(context);

				// The values are joined into the SQL text; for clientBeaconId 7 and isUsed 1 the
				// query reads update PoolData SET IsUsed = '1' where ClientBeaconId = 7.
				String query = "update PoolData SET IsUsed = '" + isUsed + "' where ClientBeaconId = " + clientBeaconId;

				// The query text is logged only when SDKInsigma.isDebug() is true.
				if (SDKInsigma.isDebug()) {
					MyBugfender.Log.e(TAG, "updatePoolPairStatus: query => " + query, 4);
				}

				SQLiteStatement myUpdtStmt = db.compileStatement(query); //Use complete query string here
				// The count of changed rows is discarded, so true is returned even when no
				// PoolData row has that ClientBeaconId.
				myUpdtStmt.executeUpdateDelete();
				myUpdtStmt.close();
				return true;
			} catch (Exception e) {
				// Any failure in opening, compiling or running the statement is logged and turns
				// into false.
				MyBugfender.Log.e(TAG, e);
			}
		}
		return false;
	}
}
