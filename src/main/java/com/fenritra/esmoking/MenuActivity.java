/*
 * Main menu screen that opens the chart, plan, map, feedback, about, setting and device-setting
 * screens and handles logout. It listens for ACTION_FINISH_ACTIVITY from onCreate until onDestroy
 * and closes itself when that broadcast arrives. Logout, after a confirmation dialog, removes the
 * stored user and device preferences, stops BLeService, sends that same broadcast so listening
 * screens close, and opens the login screen. The device-setting screen opens only when the stored
 * firmware version is at least 20.
 */
package com.fenritra.esmoking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenritra.ble.BLeService;
import com.fenritra.login.LoginActivity;
import com.fenritra.until.Constants;
import com.fenritra.until.FontUtil;
import com.fenritra.until.PreferenceHelper;
import com.smartvape.esmoking.R;

public class MenuActivity extends Activity {

	private ImageView top_back_img;

	private LinearLayout menu_chart_btn;
	private LinearLayout menu_plan_btn;
	private LinearLayout menu_map_btn;
	private LinearLayout menu_feedback_btn;

	private Button menu_setting_btn;
	private LinearLayout menu_more_btn;
	private Button menu_device_setting_btn;
	private LinearLayout menu_logout_btn;

	TextView menu_chart_text;
	TextView menu_plan_text;
	TextView menu_map_text;
	TextView menu_feedback_text;
	TextView menu_more_text;
	TextView menu_logout_text;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		findViewsById();
		initData();
		// Registered on every create so the unregister in onDestroy always has a matching
		// registration; unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		registerBoardcast();
		setListener();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerBoardcast; leaving the receiver registered would leak it after the
		// activity is gone.
		unregisterReceiver(receiver);
	}

	private void findViewsById() {
		top_back_img = (ImageView) findViewById(R.id.top_back_img);
		menu_chart_btn = (LinearLayout) findViewById(R.id.menu_chart_btn);
		menu_plan_btn = (LinearLayout) findViewById(R.id.menu_plan_btn);
		menu_map_btn = (LinearLayout) findViewById(R.id.menu_map_btn);
		menu_feedback_btn = (LinearLayout) findViewById(R.id.menu_feedback_btn);
		menu_setting_btn = (Button) findViewById(R.id.menu_setting_btn);
		menu_more_btn = (LinearLayout) findViewById(R.id.menu_more_btn);
		menu_device_setting_btn = (Button) findViewById(R.id.menu_device_setting_btn);
		menu_logout_btn = (LinearLayout) findViewById(R.id.menu_logout_btn);

		menu_chart_text = (TextView) findViewById(R.id.menu_chart_text);
		menu_plan_text = (TextView) findViewById(R.id.menu_plan_text);
		menu_map_text = (TextView) findViewById(R.id.menu_map_text);
		menu_feedback_text = (TextView) findViewById(R.id.menu_feedback_text);
		menu_more_text = (TextView) findViewById(R.id.menu_more_text);
		menu_logout_text = (TextView) findViewById(R.id.menu_logout_text);

		initTextStyle();
	}

	void initTextStyle() {
		// One normal typeface from FontUtil is shared by all six menu labels.
		Typeface normTypeface = FontUtil.instance(getApplicationContext()).getNormalTypeface();
		menu_chart_text.setTypeface(normTypeface);
		menu_plan_text.setTypeface(normTypeface);
		menu_map_text.setTypeface(normTypeface);
		menu_feedback_text.setTypeface(normTypeface);
		menu_more_text.setTypeface(normTypeface);
		menu_logout_text.setTypeface(normTypeface);

	}

	private void initData() {
		context = MenuActivity.this;
	}

	private void registerBoardcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constants.ACTION_FINISH_ACTIVITY);
		registerReceiver(receiver, intentFilter);
	}

	/**
	 * Also receives the broadcast that this activity's own logout sends, so the menu closes along
	 * with any other screen listening for the action.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i("esmoking_debug", "MenuActivity--action:" + action);
			if (Constants.ACTION_FINISH_ACTIVITY.equals(action)) {
				finish();
			}
		}
	};

	private void setListener() {
		top_back_img.setOnClickListener(clickListener);
		menu_chart_btn.setOnClickListener(clickListener);
		menu_plan_btn.setOnClickListener(clickListener);
		menu_map_btn.setOnClickListener(clickListener);
		menu_feedback_btn.setOnClickListener(clickListener);
		menu_setting_btn.setOnClickListener(clickListener);
		menu_more_btn.setOnClickListener(clickListener);
		menu_device_setting_btn.setOnClickListener(clickListener);
		// Logout has its own listener because it must ask for confirmation instead of opening a
		// screen directly.
		menu_logout_btn.setOnClickListener(exitListener);
	}

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// A fresh intent per click; each case only sets its target class, and the back case
			// finishes without using it.
			Intent intent = new Intent();
			switch (view.getId()) {
			case R.id.top_back_img:
				finish();
				break;
			case R.id.menu_chart_btn:
				intent.setClass(context, ChartActivity.class);
				startActivity(intent);
				break;
			case R.id.menu_plan_btn:
				intent.setClass(context, PlanActivity.class);
				startActivity(intent);
				break;
			case R.id.menu_map_btn:
				intent.setClass(context, ShopMapActivity.class);
				startActivity(intent);
				break;
			case R.id.menu_feedback_btn:
				intent.setClass(context, FeedbackActivity.class);
				startActivity(intent);
				break;

			case R.id.menu_more_btn:
				intent.setClass(context, AboutActivity.class);
				startActivity(intent);
				break;
			case R.id.menu_setting_btn:
				intent.setClass(context, SettingActivity.class);
				startActivity(intent);
				break;
			case R.id.menu_device_setting_btn:
				// Compared as a plain integer: a stored 19 shows the show_message_40 toast, while
				// 20 or more opens DeviceSettingActivity.
				int DEVICE_VERSION = PreferenceHelper.getInt(context, Constants.ESMOKING_FIRMWARE_VERSION);
				if (DEVICE_VERSION < 20) {
					Toast.makeText(context, R.string.show_message_40, Toast.LENGTH_SHORT).show();
				} else {
					intent.setClass(context, DeviceSettingActivity.class);
					startActivity(intent);
				}

				break;

			}
		}
	};

	private OnClickListener exitListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// The negative button passes a null listener, so cancelling only closes the dialog and
			// leaves every preference in place.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(getResources().getString(R.string.show_message_23));
			builder.setPositiveButton(getResources().getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Clears the stored user id, name, password, Bluetooth MAC and the VRP_ and
					// ESMOKING_ voltage, resistance and power keys so the next login starts
					// without them.
					PreferenceHelper.removePreference(context, Constants.ESMOKING_USER_ID);
					PreferenceHelper.removePreference(context, Constants.ESMOKLING_BLUETOOTH_MAC);
					PreferenceHelper.removePreference(context, Constants.ESMOKING_USER_NAME);
					PreferenceHelper.removePreference(context, Constants.ESMOKING_USER_PASSWORD);
					PreferenceHelper.removePreference(context, Constants.ESMOKLING_BLUETOOTH_MAC);
					PreferenceHelper.removePreference(context, Constants.VRP_SERVER_NUM);
					PreferenceHelper.removePreference(context, Constants.VRP_SERVER_VOLTAGE_AVERAGE_VALUE);
					PreferenceHelper.removePreference(context, Constants.VRP_SERVER_RESISTANCE_AVERAGE_VALUE);
					PreferenceHelper.removePreference(context, Constants.VRP_SERVER_POWER_AVERAGE_VALUE);
					PreferenceHelper.removePreference(context, Constants.VRP_LOCAL_NUM);
					PreferenceHelper.removePreference(context, Constants.VRP_LOCAL_VOLTAGE_AVERAGE_VALUE);
					PreferenceHelper.removePreference(context, Constants.VRP_LOCAL_RESISTANCE_AVERAGE_VALUE);
					PreferenceHelper.removePreference(context, Constants.VRP_LOCAL_POWER_AVERAGE_VALUE);
					PreferenceHelper.removePreference(context, Constants.ESMOKING_VOLTAGE_VALUE);
					PreferenceHelper.removePreference(context, Constants.ESMOKING_RESISTANCE_VALUE);
					PreferenceHelper.removePreference(context, Constants.ESMOKING_POWER_VALUE);
					// The Bluetooth service is stopped before the broadcast and before the login
					// screen starts.
					Intent serviceIintent = new Intent(context, BLeService.class);
					stopService(serviceIintent);
					// Any screen registered for ACTION_FINISH_ACTIVITY, this one included,
					// finishes when it receives this.
					Intent boardcastIntent = new Intent(Constants.ACTION_FINISH_ACTIVITY);
					sendBroadcast(boardcastIntent);
					// Login is started first and this activity then finishes explicitly, so it
					// closes even if the broadcast has not yet been delivered.
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			});
			builder.setNegativeButton(getResources().getString(R.string.common_cancel), null);
			AlertDialog alert = builder.create();
			alert.show();
		}
	};
}
