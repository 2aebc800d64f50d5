/*
 * Shows the device call log as a swipeable list with an All/Missed switch, and lets the user call
 * back, delete single entries or clear the list. A single shared list, calls, is cleared, refilled
 * by CallLoadTask with all (type 0) or missed (type 1) calls, and wrapped in a fresh RecentAdapter
 * whose mode is 0 while editing and 1 otherwise. The edit button's text, "Edit" or "Done", is the
 * only record of edit mode, and the tab switch, refresh, delete and load-finish paths all read it.
 * Tapping an entry either places the call directly or, on a dual-SIM phone, blurs the window and
 * shows a SIM chooser; dismissing the chooser removes the blur and releases the tap guard.
 */
package com.welravia.galleryvault.dialer;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.flyco.dialog.widget.ActionSheetDialog;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.welravia.galleryvault.activity.DilerHolderMain;
import com.welravia.galleryvault.adapter.RecentAdapter;
import com.welravia.galleryvault.helper.BitmapUtils;
import com.welravia.galleryvault.helper.CallLogEntry;
import com.welravia.galleryvault.helper.CallLogHelper;
import com.welravia.galleryvault.helper.ThemeColors;
import com.welravia.galleryvault.utils.NetworkHelper;
import com.welravia.galleryvaultnew.R;
import com.wang.avi.AVLoadingIndicatorView;

import info.hoang8f.android.segmented.SegmentedGroup;

import jp.wasabeef.blurry.Blurry;

import java.util.ArrayList;
import java.util.List;

public class RecentCallsFragment extends Fragment implements
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	private SwipeMenuListView listView;

	private RecentAdapter adapter;

	SwipeMenuCreator menuCreator;

	/**
	 * Labels for the SIM chooser, one per slot; the chosen position becomes the slot index passed
	 * to callFromSim.
	 */
	final String[] simNames = new String[2];


	RelativeLayout rootLayout, toolbarLayout, helperLayout;
	View settingView;
	TextView editButton, allClearText;
	Typeface typeface;
	SegmentedGroup segmentedGroup;
	RadioButton allRadio, missedRadio;
	TextView noMissedText;
	ImageView refreshImage;

	/**
	 * The one list every RecentAdapter here is built over; CallLoadTask appends to it, and each
	 * reload clears it first.
	 */
	ArrayList<CallLogEntry> calls;

	/**
	 * refreshRequested makes the next finished load show a one-time toast. itemClickBusy blocks a
	 * second tap while a call or SIM chooser is pending.
	 */
	Boolean refreshRequested=false ,itemClickBusy=false;

	private void showSimChooser(String number) {
		// Fills plain labels if no subscription names were ever read, so the sheet never shows
		// null entries.
		if (simNames[0] == null) {
			simNames[0] = "SIM 1";
			simNames[1] = "SIM 2";

		}
		// Blurs the whole window behind the sheet; DialogDismissListener removes the blur again.
		Blurry.Composer blurComposer = Blurry.with(getActivity());
		blurComposer.radius(25);
		blurComposer.sampling(2);
		blurComposer.onto((ViewGroup) getActivity().getWindow().getDecorView().getRootView());
		ActionSheetDialog actionListDialog = new ActionSheetDialog(getActivity(),simNames,rootLayout);
		actionListDialog.isTitleShow(false);
		actionListDialog.show();
		actionListDialog.setOnOperItemClickL((parent1, view, position, id) -> onSimSelected(number, actionListDialog, parent1, view, position, id));
		actionListDialog.setOnDismissListener(new DialogDismissListener());

	}
	class DialogDismissListener implements DialogInterface.OnDismissListener {

		@Override
		public void onDismiss(DialogInterface dialog) {

			try {
				// Removal is wrapped because the fragment may no longer have an activity by the
				// time the dialog closes; the failure is only logged.
				Blurry.delete( (ViewGroup) getActivity().getWindow().getDecorView().getRootView());
			} catch (Exception e) {
				Log.i("eee",""+e);
			}

			// Releases the tap guard set in ItemClickListener, so the next tap can start another
			// call.
			itemClickBusy=false;


		}
	}
	private void onSimSelected(String number, ActionSheetDialog actionListDialog, AdapterView<?> parent1, View view, int position, long id) {
		// Places the call before dismissing, so the dismiss listener clears the blur and guard
		// only after the call intent is sent.
		callFromSim(position, number);
		actionListDialog.dismiss();
	}

	private void placeCall(String number) {
		try {
			// Refuses the call with a toast when NetworkHelper reports no network. Any exception
			// from starting ACTION_CALL, such as a SecurityException without CALL_PHONE, becomes a
			// second toast instead of a crash.
			if (NetworkHelper.getInstance(getActivity()).isNetworkAvailable()) {
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + Uri.encode(number)));
				startActivityForResult(intent, 1);
				return;
			}
			Toast.makeText(getActivity(), "Mobile network not available", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(getActivity(), "Unable to call try again later", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Converts 90dp to pixels for the swipe button; at a density of 2.0 this gives 180 px.
	 */
	private int getMenuWidth() {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				90, getResources().getDisplayMetrics());
	}

	/**
	 * @param filter adapter mode: 0 while editing, 1 otherwise
	 */
	private void loadCalls(int filter) {
		// The list is emptied and hidden until CallLoadTask's onPostExecute fills the adapter and
		// shows it again.
		calls.clear();
		adapter = new RecentAdapter(getActivity(), calls,filter,listView);
		listView.setAdapter(adapter);
		listView.setVisibility(View.GONE);

		new CallLoadTask(0,filter).execute();
	}

	private void loadMissedCalls(int filter) {
	try {

		// Same as loadCalls but loads missed calls (type 1); a failure while starting is logged
		// and shown as a toast.
		calls.clear();
		adapter = new RecentAdapter(getActivity(), calls,filter,listView);
		listView.setAdapter(adapter);
		listView.setVisibility(View.GONE);

		new CallLoadTask(1,filter).execute();

	} catch (Exception e) {
		Log.i("err",""+e);
		Toast.makeText(getActivity(), "Something went wrong try again later", Toast.LENGTH_SHORT).show();
	}

	}

	private void applyTheme() {
		// Each color comes from index 0 of the ThemeColors arrays; Color.parseColor throws if any
		// of those strings is not a valid color.
		rootLayout.setBackgroundColor(Color.parseColor(ThemeColors.backgroundColors[0]));
		toolbarLayout.setBackgroundColor(Color.parseColor(ThemeColors.backgroundColors[0]));
		// Also recolors the divider held in the static field of DilerHolderMain, so that view must
		// already exist when this runs.
		DilerHolderMain.settingView.setBackgroundColor(Color.parseColor(ThemeColors.dividerColors[0]));
		settingView.setBackgroundColor(Color.parseColor(ThemeColors.dividerColors[0]));

		helperLayout.setBackgroundColor(Color.TRANSPARENT);
		editButton.setTextColor(Color.parseColor(ThemeColors.accentTextColors[0]));
		allClearText.setTextColor(Color.parseColor(ThemeColors.accentTextColors[0]));

		segmentedGroup.setTintColor(Color.parseColor(ThemeColors.accentTextColors[0]));

		refreshImage.setImageBitmap(BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_refresh_white_48dp)), Color.parseColor(ThemeColors.accentTextColors[0])));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.activity_recent, container, false);
		typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"HelveticaNeueLTStd-Lt-large-less-greater.otf");

		segmentedGroup = (SegmentedGroup)view.findViewById(R.id.segmented);

		allRadio = (RadioButton) view.findViewById(R.id.all);
		missedRadio = (RadioButton) view.findViewById(R.id.missed);
		noMissedText = (TextView) view.findViewById(R.id.nomissed);
		editButton = (TextView) view.findViewById(R.id.Edit);
		allClearText = (TextView) view.findViewById(R.id.txt_allclear);

		noMissedText.setTypeface(typeface);

		rootLayout = (RelativeLayout)view.findViewById(R.id.lyout_root);
		toolbarLayout = (RelativeLayout)view.findViewById(R.id.lyout_recent_toolbar);
		helperLayout = (RelativeLayout)view.findViewById(R.id.lyout_helper);
		settingView = view.findViewById(R.id.view_setting);

		segmentedGroup.setOnCheckedChangeListener(this);
		listView = (SwipeMenuListView)view.findViewById(R.id.listView);

		refreshImage = (ImageView) view.findViewById(R.id.img_refresh);

		listView.setOnItemClickListener(new ItemClickListener());

		// The shared list is created here, before any load, because every later adapter and
		// CallLoadTask writes into it.
		calls = new ArrayList<CallLogEntry>();
		adapter = new RecentAdapter(getActivity(), calls,1,listView);
		listView.setAdapter(adapter);
		AVLoadingIndicatorView loadingIndicator = view.findViewById(R.id.prog_loading);
		loadingIndicator.show();
		// Starts with all calls in normal mode, matching the button's initial "Edit" state.
		loadCalls(1);
		// The swipe menu is built per row through buildSwipeMenu, which adds only the Delete
		// button.
		menuCreator = menu -> buildSwipeMenu(menu);

		listView.setMenuCreator(menuCreator);
		listView.setOnMenuItemClickListener(new MenuItemClickListener());
		segmentedGroup.setOnCheckedChangeListener(this);
		editButton.setOnClickListener(new EditClickListener());
		allClearText.setOnClickListener(new ClearAllClickListener());
		refreshImage.setOnClickListener(new RefreshClickListener());

		applyTheme();

		return view;

	}

	class EditClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			// Button text is the edit-mode flag: "Edit" means normal mode, so a tap here enters
			// editing with adapter mode 0.
			String editText = editButton.getText().toString();
			if (editText.equalsIgnoreCase("Edit")) {
				calls.clear();
				adapter = new RecentAdapter(getActivity(), calls, 0,listView);
				listView.setAdapter(adapter);
				if (allRadio.isChecked()) {
					loadCalls(0);
				} else {
					loadMissedCalls(0);
				}
				// In edit mode the Clear All action replaces the refresh icon.
				allClearText.setVisibility(View.VISIBLE);
				refreshImage.setVisibility(View.GONE);
				editButton.setText("Done");
			} else {
				// Leaving edit mode restores the refresh icon and reloads the current tab with
				// adapter mode 1.
				allClearText.setVisibility(View.GONE);
				refreshImage.setVisibility(View.VISIBLE);

				editButton.setText("Edit");
				adapter = new RecentAdapter(getActivity(), calls, 1,listView);
				listView.setAdapter(adapter);

				if (allRadio.isChecked()) {
					loadCalls(1);
				} else {
					loadMissedCalls(1);
				}

			}

		}
	}

	class ClearAllClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Applies the same window blur the SIM chooser uses before the sheet appears.
			showLoading();
			// One action, as the SIM chooser; its dismissal removes the blur through DialogDismissListener.
			ActionSheetDialog actionListDialog = new ActionSheetDialog(getActivity(), new String[]{"Clear All Recents"}, rootLayout);
			actionListDialog.isTitleShow(false);
			actionListDialog.show();
			actionListDialog.setOnOperItemClickL((parent1, view1, position, id) -> onClearAllSelected(actionListDialog));
			actionListDialog.setOnDismissListener(new DialogDismissListener());
		}
	}

	/** Deletes every call the list shows, all the ids of every entry, as the swipe Delete does one. */
	private void onClearAllSelected(ActionSheetDialog actionListDialog) {
		// Collects each entry's id string and joins them with commas. For example, entries with
		// ids "12,13" and "20" become "12,13,20", which deleteCalls uses in one SQL in-list.
		ArrayList<String> ids = new ArrayList<>();
		for (CallLogEntry entry : calls) {
			ids.add(entry.getIds());
		}
		deleteCalls(TextUtils.join(",", ids));
		actionListDialog.dismiss();
	}
	class RefreshClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			// Read and cleared by CallLoadTask.onPostExecute, which shows the "Recent refreshed"
			// toast once.
			refreshRequested=true;
			String editText = editButton.getText().toString();
			// Reloads whichever tab is checked while keeping the current mode: adapter mode 1
			// under "Edit", 0 under "Done".
			if (editText.equalsIgnoreCase("Edit")) {

				try {
					adapter = new RecentAdapter(getActivity(), calls, 1,listView);

					listView.setAdapter(adapter);
					if (allRadio.isChecked()) {
						loadCalls(1);
						allRadio.setChecked(true);
					} else {
						loadMissedCalls(1);
						missedRadio.setChecked(true);
					}
				} catch (NullPointerException e) {
				}


			} else {
				try {
					adapter = new RecentAdapter(getActivity(), calls, 0,listView);

					listView.setAdapter(adapter);
					if (allRadio.isChecked()) {
						loadCalls(0);
						allRadio.setChecked(true);
					} else {
						loadMissedCalls(0);
						missedRadio.setChecked(true);
					}
				} catch (NullPointerException e) {

				}


			}

		}
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {

			// Only one tap is handled at a time; each exit path below resets the flag, except the
			// SIM-chooser path, which waits for the dialog dismissal.
			if (itemClickBusy==false){
				itemClickBusy=true;

				try {
					// The number to dial is read from the row's visible text, not from the adapter
					// item.
					TextView mob = (TextView) view.findViewById(R.id.mob);
					String mobText = mob.getText().toString();
						NetworkHelper networkHelper = NetworkHelper.getInstance(getActivity());
						try {
							boolean hasDualSim = networkHelper.isDualSim();
							// The SIM chooser is used only when the first SIM is ready and the
							// phone reports dual SIM; otherwise the call goes out directly.
							if (networkHelper.isSim1Ready() && hasDualSim ) {
								try {
									// Without READ_PHONE_STATE the subscription list cannot be
									// read, so the tap is dropped silently and the guard is
									// released.
									if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

										 itemClickBusy = false;
										 return;
									}
									SubscriptionManager subscriptionManager = (SubscriptionManager) getActivity().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
									List<SubscriptionInfo> subscriptions = subscriptionManager.getActiveSubscriptionInfoList();
									if (subscriptions != null && subscriptions.size() > 0) {
										for (int i = 0; i < subscriptions.size(); ++i) {
											SubscriptionInfo subscriptionInfo = subscriptions.get(i);
											Log.i("carrierName", "" + subscriptionInfo.getCarrierName().toString());
											Log.i("mobileNo", "" + subscriptionInfo.getNumber());
											// Names each slot after its carrier, for example "SIM
											// 1 " followed by the carrier name. With more than two
											// subscriptions the two-slot array overflows, and the
											// generic catch below resets both labels to the plain
											// names.
											simNames[i]="SIM "+(i+1)+" "+subscriptionInfo.getCarrierName().toString();
										}
									}

									showSimChooser(mobText);

								} catch (NoSuchMethodError e) {
									simNames[0] = "SIM 1";
									simNames[1] = "SIM 2";
									showSimChooser(mobText);
								} catch (Exception e) {
									simNames[0] = "SIM 1";
									simNames[1] = "SIM 2";
									showSimChooser(mobText);
								}
							} else {

								placeCall(mobText);
								itemClickBusy =  false;

							}
						} catch (Exception e) {

							// If checking the SIM state throws, the call is placed without a
							// chooser.
							placeCall(mobText);
							itemClickBusy = false;

					}
				} catch (Exception e) {
					Log.i("", "" + e);
					Toast.makeText(getActivity(), "Permission denied",
							Toast.LENGTH_SHORT).show();
				itemClickBusy=false;

				}

			}

		}

	}
	private void callFromSim(int simIndex, String number) {
		Intent intent = new Intent(Intent.ACTION_CALL);
		// Passes the chosen sheet position (0 or 1) as the SIM slot extra.
		intent.putExtra("com.android.phone.extra.slot", simIndex);
		intent.setData(Uri.parse("tel:" + Uri.encode(number)));

		// Without CALL_PHONE, this only asks for the permission and places no call, so the user
		// must tap again after granting it.
		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

			ActivityCompat.requestPermissions(getActivity(), new String[] {Manifest.permission.CALL_PHONE},1);
			// permission was not granted
		} else {
			startActivity(intent);
			// permission was granted
		}
	}

	class MenuItemClickListener implements
			SwipeMenuListView.OnMenuItemClickListener {

		@Override
		public boolean onMenuItemClick(int position, SwipeMenu menu,
										  int index) {

			// Index 0 is the only swipe button buildSwipeMenu adds, the Delete item.
			switch (index) {
				case 0:

					CallLogEntry entry = (CallLogEntry) adapter
							.getItem(position);
					// One entry may stand for several call-log rows, so its id string is passed
					// whole to deleteCalls.
					String id = entry.getIds();
					deleteCalls(id);
					break;
			}
			return false;
		}
	};

	/** Deletes the call-log rows with these ids, then reloads the list. */
	private void deleteCalls(String ids) {
		// The ids are inserted straight into an "_id in(...)" selection. Without WRITE_CALL_LOG
		// nothing is deleted, but the list is still reloaded below.
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
			getActivity().getContentResolver().delete(CallLog.Calls.CONTENT_URI,
					CallLog.Calls._ID + " in(" + ids + ")", null);

		} else {
			Toast.makeText(getActivity(), "WRITE CALL LOG permission not granted", Toast.LENGTH_LONG).show();
		}
		calls.clear();

		// Reloads the current tab in the mode shown by the button: "Done" gives adapter mode 0,
		// "Edit" gives mode 1.
		if (!editButton.getText().toString().equalsIgnoreCase("Edit")) {
			adapter = new RecentAdapter(getActivity(),calls,0,listView);

			listView.setAdapter(adapter);
			if (allRadio.isChecked()) {
				loadCalls(0);
			} else {
				loadMissedCalls(0);
			}
		} else {
			adapter = new RecentAdapter(getActivity(),calls,1,listView);

			listView.setAdapter(adapter);
			if (allRadio.isChecked()) {
				loadCalls(1);
			} else {
				loadMissedCalls(1);
			}
		}
	}

	private void buildSwipeMenu(SwipeMenu menu) {

		SwipeMenuItem deleteItem = new SwipeMenuItem(
				getActivity().getApplicationContext());

		// The single Delete button uses the first accent color from ThemeColors, 90dp wide with
		// white 18-size text.
		deleteItem.setBackground(new ColorDrawable(Color
				.parseColor(ThemeColors.accentColorsB[0])));

		// set item width
		deleteItem.setWidth(getMenuWidth());
		deleteItem.setTitle("Delete");
		deleteItem.setTitleSize(18);

		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);

	}

	/**
	 * calltype 0=all,1=missed
	 */
	public class CallLoadTask extends AsyncTask<Void, Integer, Void> {
		/**
		 * callType selects which calls CallLoadTask loads (0 all, 1 missed); filter is the adapter
		 * mode used when the result is shown.
		 */
		final int callType, filter;

		/**
		 *
		 * @param calltype 0=all,1=missed
		 * @param filter   adapter mode: 0 while editing, 1 otherwise
		 *
		 */
		public CallLoadTask(int calltype, int filter) {
			callType = calltype;
			this.filter = filter;
		}

		class ReloadRunnable implements Runnable {



			@Override
			public void run() {
				// Runs on the main thread. It is queued before onPostExecute, so calls is already
				// filled when onPostExecute builds the adapter.
				try {

					CallLogHelper helper = new CallLogHelper(getActivity());
					calls.addAll(helper.loadCallLog(callType));
				} catch (NullPointerException e) {
					Log.i("",""+e);

				}

			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			// With an activity attached, the actual loading is handed to the main thread rather
			// than done on this worker thread.
			if (getActivity() != null) {
				getActivity().runOnUiThread(new ReloadRunnable());
			}else {

				try {

					CallLogHelper helper = new CallLogHelper(getActivity());
					calls.addAll(helper.loadCallLog(callType));
				} catch (NullPointerException e) {
					Log.i("",""+e);

				}
			}


			return null;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(Void res) {

			// Rebuilds the adapter over the now-filled list so the rows appear.
			adapter = new RecentAdapter(getActivity(), calls, filter,listView);
			listView.setAdapter(adapter);

			if (callType == 0) {
				// An empty result shows the "No Recents" text and hides every action, including
				// Edit, so edit mode cannot start on an empty list.
				if (calls.size() == 0) {
					noMissedText.setText("No Recents");

					noMissedText.setVisibility(View.VISIBLE);
					allClearText.setVisibility(View.GONE);
					refreshImage.setVisibility(View.GONE);
					editButton.setVisibility(View.GONE);

				} else {
					noMissedText.setVisibility(View.GONE);
					editButton.setVisibility(View.VISIBLE);

					String editText = editButton.getText().toString();
					// Refresh is shown only in normal mode; Clear All keeps whatever visibility
					// the edit toggle gave it.
					if (editText.equalsIgnoreCase("Edit")) {
						refreshImage.setVisibility(View.VISIBLE);

					}

				}

			} else {
				// Same handling for the missed tab, with the "No Missed" message.
				if (calls.size() == 0) {
					noMissedText.setText("No Missed");

					noMissedText.setVisibility(View.VISIBLE);
					allClearText.setVisibility(View.GONE);
					editButton.setVisibility(View.GONE);
					refreshImage.setVisibility(View.GONE);

				} else {
					noMissedText.setVisibility(View.GONE);

					editButton.setVisibility(View.VISIBLE);

					String editText = editButton.getText().toString();
					if (editText.equalsIgnoreCase("Edit")) {
						refreshImage.setVisibility(View.VISIBLE);
					}

				}
			}

			if (refreshRequested) {

				try {
					Toast.makeText(getActivity(), "Recent refreshed",
							Toast.LENGTH_SHORT).show();

				} catch (Exception e) {
					Log.i("",""+e);
				}
				refreshRequested = false;
			}

			// Undoes the hiding done in loadCalls and loadMissedCalls.
			listView.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Row clicks go to ItemClickListener, set in onCreateView, so this interface method is left
	 * empty.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

	}
	public void showLoading() {


		// Blurs the window's root view before the Clear All sheet opens; the sheet's dismiss
		// listener removes the blur.
		Blurry.Composer blurComposer = Blurry.with(getActivity());
		blurComposer.radius(25);
		blurComposer.sampling(2);
		blurComposer.onto((ViewGroup) getActivity().getWindow().getDecorView().getRootView());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {



		String editText = editButton.getText().toString();
		// Switching tabs always leaves edit mode: the label goes back to "Edit" and the refresh
		// icon returns.
		if (editText.equalsIgnoreCase("Done")) {
			editButton.setText("Edit");
			allClearText.setVisibility(View.GONE);
			refreshImage.setVisibility(View.VISIBLE);

		}

		// The chosen tab is loaded in normal mode (adapter mode 1), matching the label reset
		// above.
		if (checkedId == R.id.all) {

			calls.clear();
			adapter = new RecentAdapter(getActivity(), calls, 1,listView);
			listView.setAdapter(adapter);
			loadCalls(1);
		} else {
			calls.clear();
			adapter = new RecentAdapter(getActivity(), calls, 1,listView);
			listView.setAdapter(adapter);
			loadMissedCalls(1);
		}
	}
}
