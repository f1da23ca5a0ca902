/*
 * Reads a one-off device position when constructed. It asks the system LocationManager which
 * providers are on, registers this object for updates and keeps the last known fix. Network is
 * tried first, and GPS only if network gave no fix. The latitude and longitude getters read that
 * stored fix and return null if none was found, and stopUsingGps unregisters the listener; the
 * listener callbacks leave the stored fix unchanged.
 */
package com.lannovel.android.selravo.instaconnect.helpers;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

public class GPSTracker extends Service implements LocationListener {
	
	private final Context context;
	
	boolean isGpsEnabled = false;
	boolean isNetworkEnabled = false;
	boolean canGetLocation = false;
	
	Location lastLocation;
	double latitude;
	double longitude;
	
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // meters
	private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1; // 1 minute
	protected LocationManager locationManager;
	
	/**
	 * Runs the lookup immediately, so the fix reflects the moment of construction; the context
	 * must offer the location system service.
	 */
	public GPSTracker(Context context) {
		this.context = context;
		getLocation();
	}

	private Location getLocation() {

		try {
			locationManager = (LocationManager) context
					.getSystemService(LOCATION_SERVICE);

			isGpsEnabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);

			isNetworkEnabled = locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			// With both providers off, canGetLocation stays false and lastLocation stays null, so
			// the getters return null.
			if (!isGpsEnabled && !isNetworkEnabled) {
				// no network provider is enabled
			} else {
				this.canGetLocation = true;
				if (isNetworkEnabled) {
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER,
							MIN_TIME_BW_UPDATES,
							MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
					if (locationManager != null) {
						lastLocation = locationManager
								.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						if (lastLocation != null) {
							latitude = lastLocation.getLatitude();
							longitude = lastLocation.getLongitude();
						}
					}
				}
				// if GPS Enabled get lat/long using GPS Services
				if (isGpsEnabled) {
					// Skipped when the network provider already produced a fix, so GPS is queried
					// only as a fallback.
					if (lastLocation == null) {
						locationManager.requestLocationUpdates(
								LocationManager.GPS_PROVIDER,
								MIN_TIME_BW_UPDATES,
								MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
						if (locationManager != null) {
							lastLocation = locationManager
									.getLastKnownLocation(LocationManager.GPS_PROVIDER);
							if (lastLocation != null) {
								latitude = lastLocation.getLatitude();
								longitude = lastLocation.getLongitude();
							}
						}
					}
				}
			}

		} catch (Exception e) {
			// Any failure, such as a SecurityException from missing location permission, is
			// logged, and the method still returns whatever fix was stored.
			e.printStackTrace();
		}
		
		return lastLocation;
	}

	/**
	 * Call when done; otherwise the registered update requests stay active for this listener.
	 */
	public final void stopUsingGps() {
		if (locationManager != null) {
			locationManager.removeUpdates(GPSTracker.this);
		}
	}

	public final Double getLatitude() {
		if (lastLocation != null) {
			latitude = lastLocation.getLatitude();
			return latitude;
		}
		return null;
	}

	public final Double getLongitude() {
		if (lastLocation != null) {
			longitude = lastLocation.getLongitude();
			return longitude;
		}
		return null;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}


	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
