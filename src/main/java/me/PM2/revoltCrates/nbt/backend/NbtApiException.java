/*
 * Unchecked error for failed NBT access, carrying its cause when there is one.
 */
package me.PM2.revoltCrates.nbt.backend;

public class NbtApiException extends RuntimeException {

	public NbtApiException(String message) {
		super(message);
	}

	public NbtApiException(String message, Throwable cause) {
		super(message, cause);
	}
}
