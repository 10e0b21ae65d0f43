/*
 * Lets the user write feedback text and pick a one-to-five star rating, keeping both in
 * preferences and handing the send to the loader only while a mobile or Wi-Fi connection is up. A
 * saved draft is put back into the text box on start. On submit a progress dialog is shown; the
 * handler, which the loader is built with, dismisses it and shows a result toast. onCreate must
 * run view lookup before initData, because initData writes into the text box, and both before the
 * listeners are attached.
 */
package com.fenritra.esmoking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenritra.asyn.AsynSmokeUserInfoLoader;
import com.fenritra.until.Constants;
import com.fenritra.until.PreferenceHelper;
import com.fenritra.until.StringUtils;
import com.smartvape.esmoking.R;

import java.util.ArrayList;

public class FeedbackActivity extends Activity {
	private ImageView top_back_img;
	TextView top_right_text;
	private EditText feedback_content_area;
	private RelativeLayout feed_sumit;

	/**
	 * Stars in screen order; each star's position in this list equals its tag, and clickListener
	 * depends on that when it fills stars up to the tapped one.
	 */
	ArrayList<ImageView> ratings = new ArrayList<ImageView>();

	private Context context;
	private AsynSmokeUserInfoLoader asynSmokeUserInfoLoader;
	private ProgressDialog mProgressDialog;

	/**
	 * Every message dismisses mProgressDialog first, so a message is expected only after submit
	 * has created and shown that dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			mProgressDialog.dismiss();
			switch (msg.what) {

			// Code 101 only shows a toast; code 10 shows a different toast and also empties the
			// text box.
			case 101:
				Toast.makeText(context, R.string.show_message_13, Toast.LENGTH_SHORT).show();
				break;
			case 10:
				Toast.makeText(context, R.string.show_message_29, Toast.LENGTH_SHORT).show();
				feedback_content_area.setText(null);

				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// Order matters: initData needs feedback_content_area and setListener needs the filled
		// ratings list.
		findViewsById();
		initData();
		setListener();
	}

	private void findViewsById() {
		top_back_img = (ImageView) findViewById(R.id.top_back_img);
		top_right_text = (TextView) findViewById(R.id.top_right_text);

		feedback_content_area = (EditText) findViewById(R.id.feedback_content_area);
		feed_sumit = (RelativeLayout) findViewById(R.id.feed_sumit);

		ImageView imageView0 = (ImageView) findViewById(R.id.imageView0);
		// The tag is the star's zero-based position, read back as an integer in clickListener.
		imageView0.setTag(0);
		ratings.add(imageView0);
		
		
		ImageView imageView1 = (ImageView) findViewById(R.id.plan_item_index_bg);
		imageView1.setTag(1);
		ratings.add(imageView1);
		
		
		ImageView imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView2.setTag(2);
		ratings.add(imageView2);
		
		
		ImageView imageView3 = (ImageView) findViewById(R.id.imageView3);
		imageView3.setTag(3);
		ratings.add(imageView3);
		
		
		ImageView imageView4 = (ImageView) findViewById(R.id.imageView4);
		imageView4.setTag(4);
		ratings.add(imageView4);
		
		
		
		initTextStyle();

	}

	void initTextStyle() {
	}

	private void initData() {
		context = FeedbackActivity.this;
		asynSmokeUserInfoLoader = new AsynSmokeUserInfoLoader(context, mhandler);
		// Content stored by a previous submit, so text typed before an offline attempt comes back
		// on the next visit.
		String content = PreferenceHelper.get(context, Constants.ESMOKING_FEEDBACK_CONTENT);
		if (StringUtils.isNotEmpty(content)) {
			feedback_content_area.setText(content);
		}
	}

	private void setListener() {
		top_back_img.setOnClickListener(backListener);
		feed_sumit.setOnClickListener(submitListener);
		for (int i = 0; i < ratings.size(); i++) {
			ratings.get(i).setOnClickListener(clickListener);
		}

	}

	private OnClickListener backListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			finish();
		}
	};

	/**
	 * Starts false and becomes true on the first star tap, never going back; submit reads it to
	 * decide whether to store the default rating.
	 */
	boolean rated = false;
	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tag plus one is the stored rating, e.g. tapping the third star (tag 2) stores 3,
			// marks stars 0 to 2 selected and stars 3 and 4 unselected.
			int index = Integer.valueOf(v.getTag().toString());
			PreferenceHelper.setIntParam(context, Constants.ESMOKING_FEEDBACK_RATING, index + 1);
			if (!rated) {
				rated = true;
			}

			for (int k = 0; k < (index + 1); k++) {
				ratings.get(k).setImageResource(R.drawable.feedback_rating_selected);
			}
			for (int k = (index + 1); k < ratings.size(); k++) {
				ratings.get(k).setImageResource(R.drawable.feedback_rating_unselect);
			}
		}
	};

	OnClickListener ratingListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.feedback_good_img:
				PreferenceHelper.setIntParam(context, Constants.ESMOKING_FEEDBACK_RATING, 1);
				break;
			case R.id.feedback_bad_img:
				PreferenceHelper.setIntParam(context, Constants.ESMOKING_FEEDBACK_RATING, 2);
				break;
			}
		}
	};

	private OnClickListener submitListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			String content = feedback_content_area.getText().toString();
			// Saved before the connectivity check, so the text is kept even when no network is
			// available.
			PreferenceHelper.setParam(context, Constants.ESMOKING_FEEDBACK_CONTENT, content);
			// With no star tapped during this screen's life the rating is stored as 5.
			if (!rated) {
				PreferenceHelper.setIntParam(context, Constants.ESMOKING_FEEDBACK_RATING, 5);
			}
			ConnectivityManager connectivitymanager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = connectivitymanager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifinetinfo = connectivitymanager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI);
			// devices without a mobile radio (or wifi) report null here
			if ((networkinfo == null || !networkinfo.isConnected())
					&& (wifinetinfo == null || !wifinetinfo.isConnected())) {
				// Reached only when neither the mobile nor the Wi-Fi entry exists and is
				// connected.
				Toast.makeText(context, R.string.show_message_28, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
				// The dialog is made right after this call; the handler later dismisses it when
				// the loader posts its result.
				asynSmokeUserInfoLoader.updateFeedback();
				mProgressDialog = new ProgressDialog(context);
				mProgressDialog.setMessage(getString(R.string.show_message_10));
				mProgressDialog.show();
			}

		}
	};

}
