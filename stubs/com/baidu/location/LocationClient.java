// Stand-in for the Baidu location SDK's LocationClient, handing on to the platform: while started,
// requestLocation() gives the registered listeners, at once and on the calling thread, the
// LocationManager's last known fix of the first enabled provider that has one (GPS, then
// network); it gives nothing when there is no such fix or the client is not started.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private final Context context;
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private volatile boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (!started) {
			return;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : PROVIDERS) {
			if (!manager.isProviderEnabled(provider)) {
				continue;
			}
			Location fix = manager.getLastKnownLocation(provider);
			if (fix != null) {
				BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude());
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
				return;
			}
		}
	}
}
