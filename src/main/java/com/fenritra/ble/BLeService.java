/*
 * Stand-in: the Bluetooth link to the e-cigarette, a device that is not here. A plain Service, so
 * that logging out can stop it.
 */
package com.fenritra.ble;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BLeService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		// No binder is offered, so clients start and stop this service rather than bind to it.
		return null;
	}
}
