/*
 * Holds loaded crates in a hash set and finds them by name, ignoring case.
 */
package me.PM2.revoltCrates.cratesHandler;

import java.util.HashSet;

public class CrateHandler {
	
	private final HashSet<Crate> crates;
	
	public CrateHandler() {
		this.crates = new HashSet<Crate>();
	}
	
	public Crate findCrate(final String crateName) {
		// Returns null when no crate matches; if several names match, the first in the set's
		// iteration order wins.
		return this.crates.stream().filter(crate -> crate.getName().equalsIgnoreCase(crateName)).findFirst().orElse(null);
	}
	
	public void addCrate(final Crate crate) {
		this.crates.add(crate);
	}
	
	public void clear() {
		this.crates.clear();
	}
	
	public HashSet<Crate> getCrates() {
		// Returns the live set, so callers' changes alter the handler's crates.
		return this.crates;
	}
}
