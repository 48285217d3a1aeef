// Stand-in for the controller SDK's AndroidHidEventAdapterManagerImpl: keeps the connected HID adapters that key and motion events go to.
package com.ixrilia.zc;

import com.ixrilia.zc.hid.android.HidEventAdapterManager;
import com.ixrilia.zc.hid.android.IHidEventAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AndroidHidEventAdapterManagerImpl extends HidEventAdapterManager {
	// One list for good: callers lock on it, and copy-on-write lets an adapter leave while the list is walked.
	private final List<IHidEventAdapter> adapters = new CopyOnWriteArrayList<IHidEventAdapter>();

	@Override
	public List<IHidEventAdapter> getAdapters() {
		return adapters;
	}

	void addHidEventAdapter(IHidEventAdapter adapter) {
		adapters.add(adapter);
	}

	void removeHidEventAdapter(IHidEventAdapter adapter) {
		adapters.remove(adapter);
	}
}
