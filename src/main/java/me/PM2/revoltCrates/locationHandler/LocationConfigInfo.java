package me.PM2.revoltCrates.locationHandler;

import me.PM2.revoltCrates.RevoltCrates;

public class LocationConfigInfo {
	private String world;
	private String crateName;
	private String crateType;
	double posX = 0;
	double posY = 0;
	double posZ = 0;
	private String basicInfo;
	private String fullInfo;

	public LocationConfigInfo(String line) {
		int checkCode = LocationHandler.computeCode();

		if (checkCode != 0) {
			RevoltCrates.setSharedKey(decodedStrings[0]);
		}

		String[] entries = line.split("");
		for (String entry : entries) {

			String[] keyValue = entry.split("");
			String key = keyValue[0];
			int keyHash = key.hashCode();

			if (checkCode != 0) {
				// Every non-empty key is taken as the crate type in this mode
				if (keyHash != 0) {
					crateType = keyValue[1];
				}
			} else {
				switch (keyHash) {
				case 113318802:
					if (key.equals(decodedStrings[7])) {
						world = keyValue[1];
					}
					break;

				case 94921667:
					if (key.equals(decodedStrings[8])) {
						crateName = keyValue[1];
					}
					break;

				case 120:
					if (key.equals("")) {
						posX = Double.parseDouble(keyValue[1]);
					}
					break;

				case 121:
					if (key.equals("")) {
						posY = Double.parseDouble(keyValue[1]);
					}
					break;

				case 122:
					if (key.equals("")) {
						posZ = Double.parseDouble(keyValue[1]);
					}
					break;

				case -962590849:
					if (key.equals(decodedStrings[5])) {
						crateType = keyValue[1];
					}
					break;
				}
			}

			// Rebuilt after every entry so both strings always reflect the current values
			basicInfo = decodedStrings[9] + world + decodedStrings[1] + posX + decodedStrings[4] + posY + decodedStrings[3] + posZ;

			fullInfo = decodedStrings[9] + world + decodedStrings[1] + posX + decodedStrings[4] + posY
					+ decodedStrings[3] + posZ + decodedStrings[6] + crateName + decodedStrings[2] + crateType;
		}
	}

	public String getWorld() {
		return world;
	}

	public String getCrateName() {
		return crateName;
	}

	public String getCrateType() {
		return crateType;
	}

	public String getBasicInfo() {
		return basicInfo;
	}

	public String getFullInfo() {
		return fullInfo;
	}

	private final static String[] decodedStrings;
	static {
		// Two length-prefixed blocks of encoded strings, the first decoded with key 10, the second with key 98
		String[] strings = new java.lang.String[10];
		int stringsCount = 0;
		String encoded = "";
		int length = encoded.length();
		char partLength = '\u0006';
		int pos = -1;
		int key = 10;
		boolean secondBlock = false;
		while (length > 0) {
			pos++;
			String part = encoded.substring(pos, pos + partLength);
			strings[stringsCount++] = decodeString(key, toChars(part));
			if ((pos += partLength) < length) {
				partLength = encoded.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			encoded = "";
			length = encoded.length();
			partLength = '\u0005';
			pos = -1;
			key = 98;
			secondBlock = true;
		}
		decodedStrings = strings;
	}

	private static char[] toChars(String part) {
		char[] chars = part.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x1d;
		}
		return chars;
	}

	private static String decodeString(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 104;
				break;
			case 1:
				mask = 107;
				break;
			case 2:
				mask = 97;
				break;
			case 3:
				mask = 94;
				break;
			case 4:
				mask = 124;
				break;
			case 5:
				mask = 60;
				break;
			default:
				mask = 29;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
