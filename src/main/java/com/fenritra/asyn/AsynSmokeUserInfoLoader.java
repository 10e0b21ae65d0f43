package com.fenritra.asyn;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.fenritra.until.Constants;
import com.fenritra.until.PreferenceHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the server off the main thread and answers through the handler: 10 when the feedback
 * was taken, 101 when it was not.
 */
public class AsynSmokeUserInfoLoader {
	private Context context;
	private Handler handler;

	public AsynSmokeUserInfoLoader(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/** Sends the feedback text and rating stored in preferences; once taken, the text is removed. */
	public void updateFeedback() {
		// Both values are read on the calling thread before the thread starts. The rating is 0 if
		// none was ever stored.
		final String content = PreferenceHelper.get(context, Constants.ESMOKING_FEEDBACK_CONTENT);
		final int rating = PreferenceHelper.getInt(context, Constants.ESMOKING_FEEDBACK_RATING);
		new Thread() {
			@Override
			public void run() {
				// Stays 101 unless the server answers with a 2xx code. Any IOException, a timeout
				// included, also leaves it at 101.
				int what = 101;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(Constants.FEEDBACK_URL).openConnection();
					// Connect and read are capped at 10 s each, so a silent server still ends in a
					// 101 message.
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					out.write(("content=" + URLEncoder.encode(content, "UTF-8") + "&rating=" + rating).getBytes("UTF-8"));
					out.close();
					int code = connection.getResponseCode();
					connection.disconnect();
					if (code >= 200 && code < 300) {
						// Only the text is removed; the rating stays stored for the next feedback.
						PreferenceHelper.removePreference(context, Constants.ESMOKING_FEEDBACK_CONTENT);
						what = 10;
					}
				} catch (IOException e) {
					Log.w("esmoking_debug", "feedback not sent", e);
				}
				// Reached after success and after any IOException, so the handler gets one message
				// for either outcome.
				handler.sendEmptyMessage(what);
			}
		}.start();
	}
}
