// Stand-in for the controller SDK's ControllerAndroidUi: lists the controllers found and connects the one the user picks.
package com.ixrilia.zc.ui.android;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixrilia.zc.AndroidDeviceFactory;
import com.ixrilia.zc.Controller;
import com.ixrilia.zc.IDeviceSearch;
import com.ixrilia.zc.IStreamConnector;
import com.ixrilia.zc.hid.android.IHidEventAdapter;

import java.io.IOException;
import java.util.Vector;

public class ControllerAndroidUi {
	private final Context context;
	private final Controller controller;

	public ControllerAndroidUi(Context context, Controller controller) {
		this.context = context;
		this.controller = controller;
	}

	public void showControllerMenu() {
		Vector<IStreamConnector> found = null;
		try {
			IDeviceSearch search = new AndroidDeviceFactory().getDeviceSearch();
			search.findDevices(null);
			found = search.getStreamConnectorList();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (found == null || found.isEmpty()) {
			toast("No controller found");
			return;
		}
		final Vector<IStreamConnector> connectors = found;
		String[] names = new String[connectors.size()];
		for (int i = 0; i < names.length; i++) names[i] = connectors.get(i).getName();
		new AlertDialog.Builder(context).setTitle("Choose a controller").setItems(names, (dialog, which) -> {
			IStreamConnector connector = connectors.get(which);
			// a HID pad connects at once; a serial link waits for the device's answer, so off the UI thread
			if (connector instanceof IHidEventAdapter) connect(connector);
			else new Thread(() -> connect(connector)).start();
		}).show();
	}

	private void connect(IStreamConnector connector) {
		try {
			controller.connect(connector);
		} catch (IOException | SecurityException e) {
			e.printStackTrace();
			new Handler(Looper.getMainLooper()).post(() -> toast("Could not connect the controller"));
		}
	}

	private void toast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
