/*
 * Robolectric tests for FeedbackActivity that cover tapping the rating images, sending text
 * through AsynSmokeUserInfoLoader to a local HTTP server on the port in Constants.FEEDBACK_URL,
 * and the toast the screen shows for each outcome. Each test opens screens through open(). Within
 * one test, stored preferences carry over to screens opened later, which is how kept or cleared
 * text is checked. After each test, any server it started is stopped and the recorded feedback is
 * cleared.
 */
package com.fenritra.esmoking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenritra.stubs.FeedbackServer;
import com.fenritra.until.Constants;
import com.fenritra.until.PreferenceHelper;
import com.smartvape.esmoking.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
	/**
	 * This stays null in tests that start no server, which stopServer allows for.
	 */
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
		// taken is static, so without this the entries of one test would shift indexes such as
		// taken.get(0) in the next.
		FeedbackServer.taken.clear();
	}

	private static int port() throws Exception {
		// For localhost:8765/feedback this gives 8765, so the test server listens where the loader
		// connects.
		return new URL(Constants.FEEDBACK_URL).getPort();
	}

	private static FeedbackActivity open() {
		// setup runs the activity through create, start and resume, so its views exist and the
		// stored text is loaded before a test reads it.
		return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
	}

	private static String text(FeedbackActivity feedback) {
		return ((EditText) feedback.findViewById(R.id.feedback_content_area)).getText().toString();
	}

	private static void send(FeedbackActivity feedback, String text) {
		((EditText) feedback.findViewById(R.id.feedback_content_area)).setText(text);
		feedback.findViewById(R.id.feed_sumit).performClick();
	}

	/** Lets the loader's thread answer, then checks the toast that the screen shows for it. */
	private static void awaitToast(FeedbackActivity feedback, int message) throws InterruptedException {
		String expected = feedback.getString(message);
		// Up to 200 rounds of 50 ms, about 10 seconds in all; each round idles the main looper so
		// that the loader thread's handler message is delivered and its toast is shown.
		for (int i = 0; i < 200 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	private static void assertRated(FeedbackActivity feedback, int rating) {
		// The five images in screen order: a rating of k shows the first k as selected. For
		// example, rating 4 selects indexes 0 to 3 and leaves index 4 unselected.
		int[] images = { R.id.imageView0, R.id.plan_item_index_bg, R.id.imageView2, R.id.imageView3, R.id.imageView4 };
		// Drawables are compared by ConstantState, because two Drawables loaded from one resource
		// are distinct objects that share it.
		Drawable.ConstantState selected = feedback.getDrawable(R.drawable.feedback_rating_selected).getConstantState();
		Drawable.ConstantState unselected = feedback.getDrawable(R.drawable.feedback_rating_unselect).getConstantState();
		for (int k = 0; k < images.length; k++) {
			Drawable.ConstantState shown = ((ImageView) feedback.findViewById(images[k])).getDrawable().getConstantState();
			assertEquals(k < rating ? selected : unselected, shown);
		}
		// The rating is stored as well as shown, and that stored value is what the loader sends.
		assertEquals(rating, PreferenceHelper.getInt(feedback, Constants.ESMOKING_FEEDBACK_RATING));
	}

	@Test
	public void tappingAnImageRatesUpToIt() {
		FeedbackActivity feedback = open();
		assertRated(feedback, 0);
		// imageView3 is the fourth image, giving rating 4; tapping the second image afterwards
		// lowers the rating to 2.
		feedback.findViewById(R.id.imageView3).performClick();
		assertRated(feedback, 4);
		feedback.findViewById(R.id.plan_item_index_bg).performClick();
		assertRated(feedback, 2);
	}

	@Test
	public void sentFeedbackReachesTheServerAndLeavesTheTextEmpty() throws Exception {
		server = FeedbackServer.start(port());
		FeedbackActivity feedback = open();
		// The third image gives rating 3, which reaches the server as the form text "3".
		feedback.findViewById(R.id.imageView2).performClick();
		send(feedback, "Smooth taste");
		awaitToast(feedback, R.string.show_message_29);
		assertEquals("Smooth taste", FeedbackServer.taken.get(0).get("content"));
		assertEquals("3", FeedbackServer.taken.get(0).get("rating"));
		// On success the text box is emptied.
		assertEquals("", text(feedback));

		// The loader removed the stored content, so a new screen starts with empty text.
		FeedbackActivity reopened = open();
		assertEquals("", text(reopened));
		send(reopened, "Again");
		awaitToast(reopened, R.string.show_message_29);
		assertEquals("5", FeedbackServer.taken.get(1).get("rating"));
	}

	@Test
	public void feedbackTheServerDidNotTakeIsKept() throws Exception {
		// No server is listening yet, so the connection fails and the loader reports 101, shown as
		// show_message_13.
		FeedbackActivity feedback = open();
		send(feedback, "Keep me");
		awaitToast(feedback, R.string.show_message_13);
		assertEquals("Keep me", text(feedback));

		// A server with no feedback path answers 404.
		server = HttpServer.create(new InetSocketAddress("localhost", port()), 0);
		// The answer is 404, outside 200 to 299, so the loader keeps the stored text and reports
		// 101 again.
		server.start();
		feedback = open();
		assertEquals("Keep me", text(feedback));
		send(feedback, "Not found");
		awaitToast(feedback, R.string.show_message_13);
		// A new screen shows the latest unsent text.
		assertEquals("Not found", text(open()));
	}

	@Test
	public void withNoConnectionNothingIsSent() throws Exception {
		server = FeedbackServer.start(port());
		FeedbackActivity feedback = open();
		ConnectivityManager connectivity = (ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With mobile data disconnected and Wi-Fi not connected, the screen sees no network.
		shadowOf(connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		assertFalse(connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected());
		send(feedback, "Offline");
		// The toast is checked at once, with no looper idling, because no send thread is started.
		assertEquals(feedback.getString(R.string.show_message_28), ShadowToast.getTextOfLatestToast());
		// This pause would give a send time to reach the server if one had started.
		Thread.sleep(300);
		assertTrue(FeedbackServer.taken.isEmpty());
		assertEquals("Offline", text(open()));
	}

	@Test
	public void backCloses() {
		FeedbackActivity feedback = open();
		feedback.findViewById(R.id.top_back_img).performClick();
		assertTrue(feedback.isFinishing());
	}
}
