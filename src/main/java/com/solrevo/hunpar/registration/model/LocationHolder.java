/*
 * Mutable package-private holder for one Location, null until setLocation is called.
 */
package com.solrevo.hunpar.registration.model;

/**
 * Holds a location.
 */
class LocationHolder {
	private Location location;

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

}
