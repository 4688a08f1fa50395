/*
 * Maps class, method and field names through a table of hashed keys, and returns the input
 * unchanged when no entry matches or no digest is set. fillMappings fills hashToName, keyed by the
 * BigInteger value of a hash and holding an encoded name. Each remap call builds a key from an
 * internal class name, separator and member parts. resolveMapping hashes that key, looks it up,
 * and decodes a hit by XOR with a digest of the key plus salt. Method and field lookups fall back
 * to each supertype in getHierarchy order, and all lookups share one MessageDigest plus static
 * caches.
 */
package me.PM2.revoltCrates.nbt.backend;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class NameMapper {

	private static int lookupCounter;
	/**
	 * Appended to a resolved key before hashing in xorWithDigest, so the XOR pad differs from the
	 * lookup hash of the same key.
	 */
	private static String salt;
	/**
	 * Encoding used to turn keys into bytes for both digests; an unsupported name is swallowed,
	 * which leaves the lookup hash as the digest of no input.
	 */
	private static String charsetName;

	/**
	 * Shared by resolveMapping and xorWithDigest, each of which resets it before use; while it is
	 * null, every public remap method returns its input unchanged.
	 */
	private static MessageDigest digest;
	/**
	 * BigInteger hash value to encoded name, filled by fillMappings; a value is only readable
	 * after xorWithDigest with the matching key.
	 */
	private static HashMap hashToName;
	/**
	 * Class to name used for parameter types in method keys; classes absent here fall back to
	 * their internal slash-separated name.
	 */
	private static HashMap classNames;

	private static final boolean enabled = false;
	/**
	 * Joins the class name, member name and each parameter name in a lookup key, and also ends a
	 * descriptor key.
	 */
	private static String separator;

	/**
	 * Key to resolved name, so each key is hashed at most once; a miss is cached as well and
	 * turned back into null on return.
	 */
	private static HashMap resolvedCache;
	/**
	 * Binary class name to its ordered supertype list built by collectSupertypes.
	 */
	private static HashMap hierarchyCache;

	private static final String[] encoded = {};
	private static final String[] decoded = {};

	/**
	 * Feeds seven entries of the string table into the given map, each entry holding any number of
	 * name and hash pairs.
	 */
	private static void registerDefaults(HashMap mappings) {
		fillMappings(mappings, decryptString(-19693, -29217));
		fillMappings(mappings, decryptString(-19686, -30122));
		fillMappings(mappings, decryptString(-19681, -10636));
		fillMappings(mappings, decryptString(-19694,9392));
		fillMappings(mappings, decryptString(-19684,-1233));
		fillMappings(mappings, decryptString(-19688,14916));
		fillMappings(mappings, decryptString(-19683,-21166));
	}

	private static void registerSectionB(HashMap mappings) {
	}

	private static void registerSectionC(HashMap mappings) {
	}

	private static void registerSectionD(HashMap mappings) {
	}

	private static void registerSectionE(HashMap mappings) {
	}

	private static void registerSectionF(HashMap mappings) {
	}

	private static void registerSectionG(HashMap mappings) {
	}

	private static void registerSectionH(HashMap mappings) {
	}

	private static void registerSectionI(HashMap mappings) {
	}

	private static void registerSectionJ(HashMap mappings) {
	}

	private static void registerSectionK(HashMap mappings) {
	}

	// Each entry is a length-prefixed name followed by a length-prefixed base-36 hash.
	private static void fillMappings(HashMap mappings, String raw) {
		int total = raw.length();
		int pos = 0;
		while (true) {
			char namelen = raw.charAt(pos++);
			String name = raw.substring(pos, pos + namelen);
			pos += name.length();
			char hashlen = raw.charAt(pos++);
			String hash = raw.substring(pos, pos + hashlen);
			pos += hash.length();
			// Base 36 accepts a leading minus, which lets these keys match the signed values that
			// resolveMapping builds from raw digest bytes.
			BigInteger val = new BigInteger(hash, 36);
			mappings.put(val, name);
			if(pos >= total) return;
		}
	}

	/**
	 * Handles dotted or slashed names, optionally wrapped as L...; with leading '[' marks. For
	 * "[[Ljava.lang.String;", start is 2, trunc becomes "java/lang/String", and a hit is rebuilt
	 * with two '[' marks, the L, the dotted mapped name and ';'. Any exception returns the input.
	 */
	public static String remapDescriptor(String desc) {
		if (digest == null) return desc;
		try {
			int start = desc.lastIndexOf("[") + 1;
			String trunc = desc.substring(start);
			// A single char after '[' is a primitive element such as "[I", so nothing is looked
			// up.
			if ((start > 0) && (trunc.length() == 1)) {
				return desc;
			}
			boolean isArray = false;
			if ((trunc.charAt(0) == 'L') && (trunc.charAt(trunc.length() - 1) == ';')) {
				isArray = true;
				trunc = trunc.substring(1, trunc.length() - 1);
			}
			// Dotted input is looked up in slash form and the result converted back, so the caller
			// gets the notation it passed in.
			boolean isDotNot = trunc.indexOf('.') > -1; 
			if (isDotNot) {
				trunc = trunc.replace('.', '/');
			}
			String mapped = resolveMapping(trunc + separator);
			if (mapped == null) {
				return desc;
			}
			if (isDotNot) {
				mapped = mapped.replace('/', '.');
			}
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < start; i++) {
				sb.append('[');
			}
			if (isArray) {
				sb.append('L');
			}
			sb.append(mapped);
			if (isArray) {
				sb.append(';');
			}
			return sb.toString();
		} catch (Throwable t) {
			return desc;
		}
	}

	/**
	 * The key is class/name + separator + method name + separator, then each mapped parameter name
	 * followed by a separator. For a method m(String) on a.B it reads "a/B" + sep + "m" + sep +
	 * "java/lang/String" + sep. The declared class is tried first, then each supertype.
	 */
	public static String remapMethodName(String mn, Class clazz, Class[] params) {
		if (digest == null) return mn;
		if (clazz == null) return mn;
		try {
			String cn = clazz.getName().replace('.', '/');

			StringBuilder sb = new StringBuilder();
			sb.append(separator).append(mn).append(separator);
			if ((params != null) && (params.length > 0)) {
				for (int i = 0; i < params.length; i++) {
					// Parameter names come from mappedClassName, so a key only matches when the
					// parameter types resolve to the same names the table was hashed with.
					sb.append(mappedClassName(params[i])).append(separator);
				}
			}
			String suffix = sb.toString();
			String mapped = resolveMapping(cn + suffix);
			if (mapped != null) {
				return mapped;
			}
			mapped = resolveInherited(clazz, suffix);
			if (mapped == null) {
				return mn;
			}
			return mapped;
		} catch (Throwable t) {
			return mn;
		}
	}

	/**
	 * Same lookup as remapMethodName, but the key is only class name, separator and field name,
	 * with no trailing separator.
	 */
	public static String remapFieldName(Class clazz, String fn) {
		if (digest == null) return fn;
		if (clazz == null) return fn;
		try {
			String cn = clazz.getName().replace('.', '/');
			StringBuilder sb = new StringBuilder();
			sb.append(separator).append(fn);
			String suffix = sb.toString();
			String mapped = resolveMapping(cn + suffix);
			if (mapped != null) {
				return mapped;
			}
			mapped = resolveInherited(clazz, suffix);
			if (mapped == null) {
				return fn;
			}
			return mapped;
		} catch (Throwable t) {
			return fn;
		}
	}

	/**
	 * Hashes only on a cache miss; the raw digest bytes become a signed BigInteger, which must
	 * equal a key parsed by fillMappings.
	 */
	private static String resolveMapping(String key) {
		String mapped = (String) resolvedCache.get(key);
		if ((mapped == null) && (mapped != "")) {
			digest.reset();
			try {
				digest.update(key.getBytes(charsetName));
			} catch (UnsupportedEncodingException e1) {
				//unexpected, ignore
			}
            BigInteger val = new BigInteger(digest.digest());
			String n = (String) hashToName.get(val);
			if (n != null) {
				// The stored string is encoded per key, so the same hashToName entry cannot be
				// read without the exact key that hashed to it.
				mapped = xorWithDigest(key, n);
				resolvedCache.put(key, mapped);
			} else {
				resolvedCache.put(key, "");
			}
		}
		if (mapped == "") {
			mapped = null;
		}
		return mapped;
	}

	/**
	 * Each char of xorStr is XORed with one byte of the digest of base + salt. A byte is
	 * sign-extended before the XOR, so byte 0xFF on 'a' (0x61) gives char 0xFF9E, not 0x9E.
	 */
	private static String xorWithDigest(String base, String xorStr) {
		digest.reset();
		byte[] bytes = null;
		try {
			bytes = (base + salt).getBytes(charsetName);
		} catch (UnsupportedEncodingException e1) {
			//unexpected, ignore
		} 
		digest.update(bytes);
		byte[] hash = digest.digest();

		char[] chars = xorStr.toCharArray();
		StringBuilder sb = new StringBuilder(chars.length);
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];

			// Index i is reduced modulo the digest length, so for a 16-byte digest char 17 uses
			// hash[1] and longer names reuse the pad.
			byte nxt = i < (hash.length - 1) ? hash[i] : hash[i % hash.length];
			c = (char) (c ^ nxt);
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Walks supertypes in the cached order and returns the first hit, so a superclass entry wins
	 * over an interface entry that comes later in the list.
	 */
	private static String resolveInherited(Class clazz, String suffix) {
		ArrayList hierarchy = getHierarchy(clazz);
		int total = hierarchy.size();
		for (int i = 0; i < total; i++) {
			String cn = (String) hierarchy.get(i);
			String mapped = resolveMapping(cn + suffix);
			if (mapped != null) return mapped;
		}
		return null;
	}

	private static String mappedClassName(Class clazz) {
		if (classNames.containsKey(clazz)) {
			return (String) classNames.get(clazz);
		}
		return clazz.getName().replace('.', '/');
	}

	/**
	 * Cached by binary name, so the walk runs once per name and the same list object is returned
	 * on every later call.
	 */
	private static ArrayList getHierarchy(Class clazz) {
		String cn = clazz.getName();
		ArrayList list = (ArrayList) hierarchyCache.get(cn);
		if (list != null) return list;
		list = new ArrayList();
		collectSupertypes(clazz, list, new HashMap());
		hierarchyCache.put(cn, list);
		return list;
	}

	/**
	 * Depth first: the whole superclass chain comes before this class's own interfaces, and the
	 * map of visited classes keeps a type from appearing twice. For C extends B implements I,
	 * where B also implements I, the list is B, java/lang/Object, I.
	 */
	private static void collectSupertypes(Class clazz, ArrayList list, HashMap hashMap) {
		Class supClass = clazz.getSuperclass();
		// Interfaces and Object have no superclass, so for them only the interface loop adds
		// entries.
		if ((supClass != null) && !hashMap.containsKey(supClass)) {
			list.add(internalName(supClass));
			hashMap.put(supClass, supClass);
			collectSupertypes(supClass, list, hashMap);
		}
		Class[] ifcClasses = clazz.getInterfaces();
		for (int i = 0; i < ifcClasses.length; i++) {
			Class ifc = ifcClasses[i];
			if (!hashMap.containsKey(ifc)) {
				list.add(internalName(ifc));
				hashMap.put(ifc, ifc);
				collectSupertypes(ifc, list, hashMap);
			}
		}
	}

	private static String internalName(Class clazz) {
		return clazz.getName().replace('.', '/');
	}

	// Decodes an entry of the encoded string table once and caches it.
	private static String decryptString(int part, int key) {
		// The part value is XORed with a constant and masked to 16 bits to form the table index.
		int index = (part ^ 0xffffb31a) & 0xffff;
		String ret = decoded[index];
		if (ret == null) {
			char[] chars = encoded[index].toCharArray();
			int cipher;
			// The low byte of the entry's first char selects one value from this 256-way table,
			// with every byte from 0 to 254 listed and 255 falling to default.
			switch(chars[0] & 0xff) {
			case 0: cipher = 157; break;
			case 1: cipher = 62; break;
			case 2: cipher = 65; break;
			case 3: cipher = 41; break;
			case 4: cipher = 184; break;
			case 5: cipher = 9; break;
			case 6: cipher = 11; break;
			case 7: cipher = 229; break;
			case 8: cipher = 51; break;
			case 9: cipher = 24; break;
			case 10: cipher = 19; break;
			case 11: cipher = 168; break;
			case 12: cipher = 23; break;
			case 13: cipher = 22; break;
			case 14: cipher = 254; break;
			case 15: cipher = 242; break;
			case 16: cipher = 155; break;
			case 17: cipher = 176; break;
			case 18: cipher = 52; break;
			case 19: cipher = 153; break;
			case 20: cipher = 194; break;
			case 21: cipher = 177; break;
			case 22: cipher = 32; break;
			case 23: cipher = 136; break;
			case 24: cipher = 215; break;
			case 25: cipher = 205; break;
			case 26: cipher = 18; break;
			case 27: cipher = 126; break;
			case 28: cipher = 137; break;
			case 29: cipher = 149; break;
			case 30: cipher = 192; break;
			case 31: cipher = 20; break;
			case 32: cipher = 116; break;
			case 33: cipher = 239; break;
			case 34: cipher = 77; break;
			case 35: cipher = 146; break;
			case 36: cipher = 186; break;
			case 37: cipher = 243; break;
			case 38: cipher = 70; break;
			case 39: cipher = 54; break;
			case 40: cipher = 238; break;
			case 41: cipher = 21; break;
			case 42: cipher = 217; break;
			case 43: cipher = 80; break;
			case 44: cipher = 237; break;
			case 45: cipher = 53; break;
			case 46: cipher = 165; break;
			case 47: cipher = 27; break;
			case 48: cipher = 97; break;
			case 49: cipher = 195; break;
			case 50: cipher = 17; break;
			case 51: cipher = 183; break;
			case 52: cipher = 171; break;
			case 53: cipher = 161; break;
			case 54: cipher = 43; break;
			case 55: cipher = 71; break;
			case 56: cipher = 34; break;
			case 57: cipher = 190; break;
			case 58: cipher = 47; break;
			case 59: cipher = 223; break;
			case 60: cipher = 94; break;
			case 61: cipher = 46; break;
			case 62: cipher = 240; break;
			case 63: cipher = 210; break;
			case 64: cipher = 251; break;
			case 65: cipher = 85; break;
			case 66: cipher = 105; break;
			case 67: cipher = 118; break;
			case 68: cipher = 248; break;
			case 69: cipher = 113; break;
			case 70: cipher = 36; break;
			case 71: cipher = 212; break;
			case 72: cipher = 55; break;
			case 73: cipher = 28; break;
			case 74: cipher = 93; break;
			case 75: cipher = 45; break;
			case 76: cipher = 127; break;
			case 77: cipher = 56; break;
			case 78: cipher = 61; break;
			case 79: cipher = 95; break;
			case 80: cipher = 148; break;
			case 81: cipher = 57; break;
			case 82: cipher = 2; break;
			case 83: cipher = 174; break;
			case 84: cipher = 79; break;
			case 85: cipher = 249; break;
			case 86: cipher = 69; break;
			case 87: cipher = 58; break;
			case 88: cipher = 250; break;
			case 89: cipher = 144; break;
			case 90: cipher = 214; break;
			case 91: cipher = 189; break;
			case 92: cipher = 68; break;
			case 93: cipher = 75; break;
			case 94: cipher = 164; break;
			case 95: cipher = 255; break;
			case 96: cipher = 253; break;
			case 97: cipher = 180; break;
			case 98: cipher = 132; break;
			case 99: cipher = 112; break;
			case 100: cipher = 102; break;
			case 101: cipher = 140; break;
			case 102: cipher = 241; break;
			case 103: cipher = 244; break;
			case 104: cipher = 104; break;
			case 105: cipher = 87; break;
			case 106: cipher = 115; break;
			case 107: cipher = 172; break;
			case 108: cipher = 67; break;
			case 109: cipher = 236; break;
			case 110: cipher = 124; break;
			case 111: cipher = 201; break;
			case 112: cipher = 73; break;
			case 113: cipher = 196; break;
			case 114: cipher = 202; break;
			case 115: cipher = 228; break;
			case 116: cipher = 99; break;
			case 117: cipher = 166; break;
			case 118: cipher = 245; break;
			case 119: cipher = 122; break;
			case 120: cipher = 42; break;
			case 121: cipher = 252; break;
			case 122: cipher = 216; break;
			case 123: cipher = 191; break;
			case 124: cipher = 44; break;
			case 125: cipher = 222; break;
			case 126: cipher = 209; break;
			case 127: cipher = 142; break;
			case 128: cipher = 86; break;
			case 129: cipher = 64; break;
			case 130: cipher = 231; break;
			case 131: cipher = 162; break;
			case 132: cipher = 5; break;
			case 133: cipher = 31; break;
			case 134: cipher = 221; break;
			case 135: cipher = 81; break;
			case 136: cipher = 76; break;
			case 137: cipher = 158; break;
			case 138: cipher = 1; break;
			case 139: cipher = 60; break;
			case 140: cipher = 207; break;
			case 141: cipher = 83; break;
			case 142: cipher = 197; break;
			case 143: cipher = 107; break;
			case 144: cipher = 10; break;
			case 145: cipher = 134; break;
			case 146: cipher = 13; break;
			case 147: cipher = 147; break;
			case 148: cipher = 110; break;
			case 149: cipher = 188; break;
			case 150: cipher = 121; break;
			case 151: cipher = 187; break;
			case 152: cipher = 138; break;
			case 153: cipher = 8; break;
			case 154: cipher = 203; break;
			case 155: cipher = 199; break;
			case 156: cipher = 159; break;
			case 157: cipher = 84; break;
			case 158: cipher = 204; break;
			case 159: cipher = 129; break;
			case 160: cipher = 225; break;
			case 161: cipher = 103; break;
			case 162: cipher = 218; break;
			case 163: cipher = 226; break;
			case 164: cipher = 74; break;
			case 165: cipher = 173; break;
			case 166: cipher = 170; break;
			case 167: cipher = 220; break;
			case 168: cipher = 15; break;
			case 169: cipher = 219; break;
			case 170: cipher = 154; break;
			case 171: cipher = 114; break;
			case 172: cipher = 39; break;
			case 173: cipher = 100; break;
			case 174: cipher = 233; break;
			case 175: cipher = 7; break;
			case 176: cipher = 120; break;
			case 177: cipher = 130; break;
			case 178: cipher = 224; break;
			case 179: cipher = 4; break;
			case 180: cipher = 211; break;
			case 181: cipher = 119; break;
			case 182: cipher = 125; break;
			case 183: cipher = 25; break;
			case 184: cipher = 35; break;
			case 185: cipher = 178; break;
			case 186: cipher = 246; break;
			case 187: cipher = 169; break;
			case 188: cipher = 37; break;
			case 189: cipher = 108; break;
			case 190: cipher = 29; break;
			case 191: cipher = 133; break;
			case 192: cipher = 235; break;
			case 193: cipher = 179; break;
			case 194: cipher = 145; break;
			case 195: cipher = 135; break;
			case 196: cipher = 30; break;
			case 197: cipher = 26; break;
			case 198: cipher = 40; break;
			case 199: cipher = 156; break;
			case 200: cipher = 141; break;
			case 201: cipher = 3; break;
			case 202: cipher = 78; break;
			case 203: cipher = 163; break;
			case 204: cipher = 151; break;
			case 205: cipher = 128; break;
			case 206: cipher = 143; break;
			case 207: cipher = 82; break;
			case 208: cipher = 193; break;
			case 209: cipher = 0; break;
			case 210: cipher = 181; break;
			case 211: cipher = 12; break;
			case 212: cipher = 234; break;
			case 213: cipher = 72; break;
			case 214: cipher = 167; break;
			case 215: cipher = 117; break;
			case 216: cipher = 111; break;
			case 217: cipher = 230; break;
			case 218: cipher = 98; break;
			case 219: cipher = 59; break;
			case 220: cipher = 6; break;
			case 221: cipher = 123; break;
			case 222: cipher = 50; break;
			case 223: cipher = 198; break;
			case 224: cipher = 16; break;
			case 225: cipher = 90; break;
			case 226: cipher = 208; break;
			case 227: cipher = 206; break;
			case 228: cipher = 49; break;
			case 229: cipher = 160; break;
			case 230: cipher = 232; break;
			case 231: cipher = 101; break;
			case 232: cipher = 182; break;
			case 233: cipher = 66; break;
			case 234: cipher = 175; break;
			case 235: cipher = 247; break;
			case 236: cipher = 48; break;
			case 237: cipher = 89; break;
			case 238: cipher = 91; break;
			case 239: cipher = 88; break;
			case 240: cipher = 131; break;
			case 241: cipher = 106; break;
			case 242: cipher = 109; break;
			case 243: cipher = 14; break;
			case 244: cipher = 96; break;
			case 245: cipher = 185; break;
			case 246: cipher = 139; break;
			case 247: cipher = 92; break;
			case 248: cipher = 213; break;
			case 249: cipher = 152; break;
			case 250: cipher = 150; break;
			case 251: cipher = 227; break;
			case 252: cipher = 63; break;
			case 253: cipher = 38; break;
			case 254: cipher = 200; break;
			default: cipher = 33; break;
			}
			// The key's low and high bytes, each minus the selected value and wrapped into 0..255,
			// seed two running states; with a low byte of 10 and a value of 20, t starts at 246.
			int t = (key & 0xff) - cipher;
			if (t < 0) t += 256;
			int l = ((key & 0xffff) >>> 8) - cipher;
			if (l < 0) l += 256;
			// Even positions use t and odd positions use l. After each char is XORed, its state is
			// rotated right by 3 within 8 bits and XORed with the decoded char, so 1 becomes 32
			// before that XOR. Each char therefore depends on every earlier char at the same
			// parity.
			for(int i = 0; i < chars.length; i++) if ((i) % 2 == 0) {
				chars[i] ^= t;
				t = (((t >>> 3) | (t << 5)) ^ chars[i]) & 0xff;
			} else {
				chars[i] ^= l;
				l = (((l >>> 3) | (l << 5)) ^ chars[i]) & 0xff;
			}
			ret = new String(chars).intern();
			decoded[index] = ret;
		}
		return ret;
	}

}
