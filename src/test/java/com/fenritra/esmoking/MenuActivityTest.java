/*
 * Robolectric tests for MenuActivity. They check that each menu entry starts its own screen, that
 * device settings open only once a firmware version of 20 is stored, and that a confirmed logout
 * clears the stored user and reading keys, stops BLeService, opens LoginActivity and finishes
 * every open menu. A cancelled logout changes nothing. opened() reads the started activities one
 * at a time, in order.
 */
package com.fenritra.esmoking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.fenritra.ble.BLeService;
import com.fenritra.login.LoginActivity;
import com.fenritra.until.Constants;
import com.fenritra.until.PreferenceHelper;
import com.smartvape.esmoking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
	/**
	 * JUnit makes a new test object for each test, so each test gets its own fresh menu.
	 */
	private final MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

	private String opened() {
		// getNextStartedActivity removes the intent it returns, so each start is seen once; null
		// means nothing was started.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void eachEntryOpensItsScreenAndBackCloses() throws Exception {
		int[] entries = { R.id.menu_chart_btn, R.id.menu_plan_btn, R.id.menu_map_btn, R.id.menu_feedback_btn,
				R.id.menu_more_btn, R.id.menu_setting_btn };
		int[] labels = { R.string.menu_chart, R.string.menu_plan, R.string.menu_map, R.string.menu_feedback,
				R.string.menu_more, R.string.menu_setting };
		for (int i = 0; i < entries.length; i++) {
			menu.findViewById(entries[i]).performClick();
			// The started class is built and shown, and its title must match the entry's label:
			// for example, menu_chart_btn must open a screen titled menu_chart.
			Activity screen = Robolectric.buildActivity(Class.forName(opened()).asSubclass(Activity.class)).setup().get();
			assertEquals(menu.getString(labels[i]), screen.getTitle());
		}
		menu.findViewById(R.id.top_back_img).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void deviceSettingsNeedFirmware20() {
		// No firmware version is stored yet, so getInt gives 0: the toast show_message_40 appears
		// and no screen starts.
		menu.findViewById(R.id.menu_device_setting_btn).performClick();
		assertEquals(menu.getString(R.string.show_message_40), ShadowToast.getTextOfLatestToast());
		assertNull(opened());
		// The value is stored as an int, the type that getInt reads.
		PreferenceHelper.setIntParam(menu, Constants.ESMOKING_FIRMWARE_VERSION, 20);
		menu.findViewById(R.id.menu_device_setting_btn).performClick();
		assertEquals(DeviceSettingActivity.class.getName(), opened());
	}

	private AlertDialog confirmLogout() {
		menu.findViewById(R.id.menu_logout_btn).performClick();
		// The dialog is the latest one shown, and its title is checked so that the test confirms
		// the logout prompt.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.show_message_23), shadowOf(dialog).getTitle());
		return dialog;
	}

	@Test
	public void logoutClearsTheUserAndClosesEveryMenuOnlyWhenConfirmed() {
		String[] keys = { Constants.ESMOKING_USER_ID, Constants.ESMOKLING_BLUETOOTH_MAC, Constants.ESMOKING_USER_NAME,
				Constants.ESMOKING_USER_PASSWORD, Constants.VRP_SERVER_NUM, Constants.VRP_SERVER_VOLTAGE_AVERAGE_VALUE,
				Constants.VRP_SERVER_RESISTANCE_AVERAGE_VALUE, Constants.VRP_SERVER_POWER_AVERAGE_VALUE,
				Constants.VRP_LOCAL_NUM, Constants.VRP_LOCAL_VOLTAGE_AVERAGE_VALUE,
				Constants.VRP_LOCAL_RESISTANCE_AVERAGE_VALUE, Constants.VRP_LOCAL_POWER_AVERAGE_VALUE,
				Constants.ESMOKING_VOLTAGE_VALUE, Constants.ESMOKING_RESISTANCE_VALUE, Constants.ESMOKING_POWER_VALUE };
		for (String key : keys) {
			// Every key is given the value "1" so that its later removal can be seen.
			PreferenceHelper.setParam(menu, key, "1");
		}
		// A second menu shows that logout finishes every open menu, not just the one tapped.
		MenuActivity otherMenu = Robolectric.buildActivity(MenuActivity.class).setup().get();

		AlertDialog dialog = confirmLogout();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs any work the click posted before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", PreferenceHelper.get(menu, Constants.ESMOKING_USER_ID));
		assertNull(opened());
		assertFalse(menu.isFinishing());

		dialog = confirmLogout();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (String key : keys) {
			// The key is passed as the failure message, so a failing check names the key that was
			// left.
			assertNull(key, PreferenceHelper.get(menu, key));
		}
		// The stopped service is read from the application, since logout stops it there.
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(BLeService.class.getName(), stopped.getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), opened());
		assertTrue(otherMenu.isFinishing());
	}
}
