/*
 * Builds the search dialog in code and wires three steps together: each edit of the field starts a
 * Geocoder lookup on a new thread, show() moves the matches onto the UI thread and keeps those in
 * the city, and a tap posts the chosen entry. results and adapter are shared by all three and are
 * filled in the same order, so one list position indexes both.
 */
package com.ixdarel.android.frame.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.location.Address;
import android.location.Geocoder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.simple.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Address search in a city: a dialog where the user types a place, sees the platform Geocoder's
 * matches in that city and picks one, which is posted as an AddressInfo under the caller's tag.
 */
public class AddressSuggestionUtils
{
	/**
	 * Upper bound handed to each Geocoder lookup; the city filter in show() can leave fewer.
	 */
	private static final int MAX_RESULTS = 10;

	public static void search(final Activity activity, final String tag, final String city)
	{
		final List<AddressInfo> results = new ArrayList<AddressInfo>();
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1);
		final Geocoder geocoder = new Geocoder(activity);

		EditText input = new EditText(activity);
		input.setSingleLine(true);
		input.setHint("请输入地点");
		ListView list = new ListView(activity);
		list.setAdapter(adapter);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(input);
		layout.addView(list);

		// The city doubles as the title; the cancel button has no listener, so it only closes the
		// dialog.
		final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(city).setView(layout)
				.setNegativeButton("取消", null).create();

		input.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				String text = s.toString().trim();
				// Clearing the field empties the list at once without a lookup.
				if (text.isEmpty())
				{
					show(activity, Collections.<Address>emptyList(), city, results, adapter);
					return;
				}
				// The city is prefixed to the query, so city "Lanzhou" and input " station " give
				// "Lanzhou station".
				final String name = city + " " + text;
				new Thread()
				{
					@Override
					public void run()
					{
						List<Address> addresses;
						try
						{
							// Blocking lookup, which is why it runs on a worker thread.
							addresses = geocoder.getFromLocationName(name, MAX_RESULTS);
						}
						catch (IOException e)
						{
							// A failed lookup is shown as no matches rather than leaving the
							// previous list.
							addresses = null;
						}
						show(activity, addresses == null ? Collections.<Address>emptyList() : addresses, city,
								results, adapter);
					}
				}.start();
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// position comes from the adapter, which show() fills in step with results, so it
				// picks the matching AddressInfo.
				EventBus.getDefault().post(results.get(position), tag);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Replaces the listed results, on the UI thread, with the addresses that lie in the city.
	 */
	private static void show(Activity activity, final List<Address> addresses, final String city,
			final List<AddressInfo> results, final ArrayAdapter<String> adapter)
	{
		// Lookups finish on worker threads, but the adapter and results are only changed here on
		// the UI thread.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				results.clear();
				adapter.clear();
				for (Address address : addresses)
				{
					// getMaxAddressLineIndex is -1 when the address has no lines, so the feature
					// name is used instead.
					String text = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0)
							: address.getFeatureName();
					// An entry is kept when its locality, its admin area or its text contains the
					// city string; matching none drops it.
					if (contains(address.getLocality(), city) || contains(address.getAdminArea(), city)
							|| contains(text, city))
					{
						AddressInfo info = new AddressInfo();
						info.setAddress(text);
						info.setCity(city);
						info.setLat(address.getLatitude());
						info.setLon(address.getLongitude());
						results.add(info);
						adapter.add(text);
					}
				}
			}
		});
	}

	private static boolean contains(String text, String city)
	{
		// A null field never matches, so a missing locality does not throw.
		return text != null && text.contains(city);
	}
}
