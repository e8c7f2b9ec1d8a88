/*
 * Maps a store to and from the Location table, keyed by StoreId, through the SQLiteModel hooks:
 * GetColumnValues builds the row to write and fetch fills a new instance from a cursor. getId
 * returns the StoreId, so the id the base sees matches the key column. totalAssets and
 * unassignedCount take part in neither mapping and live only in memory.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public final class SqLiteStoreModel extends SQLiteModel<SqLiteStoreModel> {

	private int StoreId;
	private String StoreName;
	private double Latitude;
	private double Longitude;
	private String Address;
	private String Country;
	private String Email;
	private String Phone;
	private String Mobile;
	private String StoreOutletCode;
	private boolean IsApproved;
	private long CreatedAt;
	private long UpdatedAt;
	/**
	 * totalAssets and unassignedCount start at 0 and are neither written nor read by the table
	 * mapping, so a fetched store has 0 in both until set.
	 */
	private int totalAssets = 0;
	private int unassignedCount = 0;

	public int getStoreId() {
		return StoreId;
	}

	public void setStoreId(int storeId) {
		StoreId = storeId;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
	}

	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String country) {
		Country = country;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getStoreOutletCode() {
		return StoreOutletCode;
	}

	public void setStoreOutletCode(String storeOutletCode) {
		StoreOutletCode = storeOutletCode;
	}

	public boolean isApproved() {
		return IsApproved;
	}

	public void setApproved(boolean approved) {
		IsApproved = approved;
	}

	public long getCreatedAt() {
		return CreatedAt;
	}

	public void setCreatedAt(long createdAt) {
		CreatedAt = createdAt;
	}

	public long getUpdatedAt() {
		return UpdatedAt;
	}

	public void setUpdatedAt(long updatedAt) {
		UpdatedAt = updatedAt;
	}

	public void setTotalAssets(int totalAssets) {
		this.totalAssets = totalAssets;
	}

	public int getTotalAssets() {
		return totalAssets;
	}

	public void setUnassignedCount(int unassignedCount) {
		this.unassignedCount = unassignedCount;
	}

	public int getUnassignedCount() {
		return unassignedCount;
	}


	@Override
	protected ContentValues GetColumnValues() {

		ContentValues values = new ContentValues();
		// StoreId is part of the written map, since it is also the key column.
		values.put("StoreId", StoreId);
		values.put("StoreName", StoreName);
		// Coordinates are written as their String.valueOf text, for example 12.5 becomes "12.5",
		// and fetch parses them back with Double.parseDouble.
		values.put("Latitude", String.valueOf(Latitude));
		values.put("Longitude", String.valueOf(Longitude));
		values.put("Address", Address);
		values.put("Country", Country);
		values.put("Email", Email);
		values.put("Phone", Phone);
		values.put("Mobile", Mobile);
		// The StoreOutletCode field maps to the OutletCode column.
		values.put("OutletCode", StoreOutletCode);
		// true is stored as 1 and false as 0.
		values.put("IsApproved", IsApproved ? 1 : 0);
		values.put("CreatedAt", CreatedAt);
		values.put("UpdatedAt", UpdatedAt);
		return values;
	}

	@Override
	protected String getTableName() {
		return "Location";
	}

	@Override
	protected String getKeyColumn() {
		return "StoreId";
	}

	@Override
	public long getId() {
		// Returns StoreId, widened to long, in place of the base id, so the id follows the key
		// column StoreId.
		return getStoreId();
	}

	@Override
	protected SqLiteStoreModel create() {
		return new SqLiteStoreModel();
	}

	@Override
	protected void fetch(SqLiteStoreModel item, Cursor c) {
		item.setStoreId(c.getInt(c.getColumnIndexOrThrow("StoreId")));
		item.setStoreName(c.getString(c.getColumnIndexOrThrow("StoreName")));
		// A NULL Latitude or Longitude column gives null from getString, and parseDouble then
		// throws NullPointerException, which ends fetch.
		item.setLatitude(Double.parseDouble(c.getString(c.getColumnIndexOrThrow("Latitude"))));
		item.setLongitude(Double.parseDouble(c.getString(c.getColumnIndexOrThrow("Longitude"))));
		item.setAddress(c.getString(c.getColumnIndexOrThrow("Address")));
		item.setCountry(c.getString(c.getColumnIndexOrThrow("Country")));
		item.setEmail(c.getString(c.getColumnIndexOrThrow("Email")));
		item.setPhone(c.getString(c.getColumnIndexOrThrow("Phone")));
		item.setMobile(c.getString(c.getColumnIndexOrThrow("Mobile")));
		item.setStoreOutletCode(c.getString(c.getColumnIndexOrThrow("OutletCode")));
		// Only 1 counts as approved; 0 or any other number gives false.
		item.setApproved(c.getInt(c.getColumnIndexOrThrow("IsApproved")) == 1);
		item.setCreatedAt(c.getLong(c.getColumnIndexOrThrow("CreatedAt")));
		item.setUpdatedAt(c.getLong(c.getColumnIndexOrThrow("UpdatedAt")));
	}
	
}
