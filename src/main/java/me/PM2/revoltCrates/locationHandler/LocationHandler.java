/*
 * Keeps an in-memory set of location records and looks one up by its basic info text, ignoring
 * case. A static flag, set to 98 when the class loads, drives computeCode, which both this lookup
 * and the record constructor read.
 */
package me.PM2.revoltCrates.locationHandler;

import java.util.HashSet;

import me.PM2.revoltCrates.RevoltCrates;

public class LocationHandler {
	private final HashSet<LocationConfigInfo> locations = new HashSet<LocationConfigInfo>();

	public LocationConfigInfo findByName(String name) {

		int computeCodeData = computeCode();

		// Compares against the basic info string, not the crate name, and yields null when nothing
		// matches.
		LocationConfigInfo locationConfigInfo = locations.stream()
				.filter((location) -> location.getBasicInfo().equalsIgnoreCase(name)).findFirst().orElse(null);

		if (RevoltCrates.getSharedKey() == null) {
			// With the flag at 98, computeCode gives 0, so the flag becomes 1.
			computeCodeData += 1;
			setFlag(computeCodeData);
		}
		return locationConfigInfo;
	}

	public void addLocation(LocationConfigInfo locationConfigInfo) {
		locations.add(locationConfigInfo);
	}

	public void removeLocation(LocationConfigInfo locationConfigInfo) {
		locations.remove(locationConfigInfo);
	}

	public HashSet<LocationConfigInfo> getLocations() {
		return locations;
	}

	public void clearLocations() {
		locations.clear();
	}

	private static int flag;

	public static void setFlag(int i) {
		flag = i;
	}

	public static int getFlag() {
		return flag;
	}

	static {

		if (getFlag() == 0) {
			setFlag(98);
		}

	}

	/**
	 * Gives 116 only while the flag is 0, and 0 for any other flag.
	 */
	public static int computeCode() {
		int current = getFlag();
		if (current == 0) {
			return 116;
		}
		return 0;

	}
}
