/*
 * Sets up the connect page: a promo area chosen at run time, share buttons wired to
 * ConnectActivity as click listener, and a scroll view whose events go to the host activity.
 * initialize builds a promo URL from the device class and language and checks it on a worker
 * thread. Back on the UI thread, it either loads the URL into the WebView and removes the built-in
 * promo image and second layout, or removes the WebView and keeps the built-in promo. canceldialog
 * needs showdialog to have run first.
 */
package com.taldenor.amipregnant.view;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldenor.amipregnant.ConnectActivity;
import com.taldenor.amipregnant.FragmentHolderActivity;
import com.taldenor.amipregnant.R;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class ConnectView implements ScrollViewListener {
	private ConnectActivity mConnectActivity;
	private FragmentHolderActivity mActivity;
	private ProgressDialog pd;
	private View mTopView;
	private int mScreenType;
	public DetectBottomEnabledScrollView scrollView;
	private String androidDevice;
	public static String packageName;
	public static String website = "http://www.vendor-site.example/mobileappads";

	public ConnectView(FragmentHolderActivity fragmentActivity,
			ConnectActivity connectActivity, View v) {
		mConnectActivity = connectActivity;
		mActivity = fragmentActivity;
		// Stored in a static field, so once any ConnectView has been constructed the value is
		// shared by every instance.
		ConnectView.packageName = mActivity.getApplicationContext()
				.getPackageName();
		mTopView = v;
	}

	public void initialize() {
		// get locale and device type
		String locale = Locale.getDefault().getLanguage();
		// mScreentype is compared with the Configuration size constants, so it is expected to hold
		// the masked screen size.
		mScreenType = mActivity.mScreentype;

		// Large and xlarge screens select tablet promo pages; everything else uses the phone page.
		if (mScreenType == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			androidDevice = "NexusTablet";
		} else if (mScreenType == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			androidDevice = "Tablet";
		} else {
			androidDevice = "Phone";
		}

		// Example: a phone with language en gives website +
		// /StayConnectedPromotion/android/Phone/promotion.php?locale=en.
		final String url = ConnectView.website + "/StayConnectedPromotion/android/"
				+ androidDevice + "/promotion.php?locale=" + locale;
		final WebView myWebView = (WebView) mTopView.findViewById(R.id.webview);
		myWebView.setVerticalScrollBarEnabled(false);

		final LinearLayout firstLayout = (LinearLayout) mTopView
				.findViewById(R.id.firstLayout);
		final LinearLayout secondLayout = (LinearLayout) mTopView
				.findViewById(R.id.secondLayout);
		final ImageView promoImage = (ImageView) mTopView
				.findViewById(R.id.connect_promo_image);

		// The request runs on a worker thread, as the UI thread may not wait on the network; it
		// may block for up to 30 s on connect and another 30 s on read.
		new Thread(new Runnable() {
			public void run() {
				boolean setDefaultLayout = false;
				HttpURLConnection con = null;

				try {
					URL websiteUrl = new URL(url);
					con = (HttpURLConnection) websiteUrl
							.openConnection();

					con.setRequestMethod("HEAD");
					// Only the last method set, GET, is used for the request.
					con.setRequestMethod("GET");

					// Timeouts are set before getInputStream, which is where the connection is
					// made.
					con.setConnectTimeout(30000);
					con.setReadTimeout(30000);

					// The body is never read; opening and closing the stream sends the request.
					// Error statuses make getInputStream throw, which lands in the catch blocks,
					// and any code other than 200 also falls back to the built-in promo.
					con.getInputStream().close();
					Log.d("HTTP-STATUS", "Response Code: " + con.getResponseCode());
					Log.d("HTTP-STATUS", "Response Message: " + con.getResponseMessage());
					if (con.getResponseCode() == 200) {
						setDefaultLayout = false;
					} else
						setDefaultLayout = true;

				} catch (MalformedURLException e) {
					setDefaultLayout = true;
					Log.d("INVALID URL", e.toString());
				} catch (Exception e) {
					setDefaultLayout = true;
					Log.d("INVALID URL", e.toString());
				} finally {
					// Disconnect runs on every path, whether the request succeeded or failed.
					if (con != null) {
						con.disconnect();
					}
				}
				// Copied to a final local because the anonymous Runnable can capture only final
				// variables.
				final boolean defaultLayout = setDefaultLayout;
				// View changes must happen on the UI thread, so the result is handed back there.
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						if (defaultLayout) {

							// Fallback: the WebView is taken out of the layout, leaving the
							// built-in promo.
							firstLayout.removeView(myWebView);
							myWebView.setVisibility(View.GONE);
							firstLayout.invalidate();

						} else {

							myWebView.loadUrl(url);
							myWebView.reload();
							// prevent white flash
							myWebView.setBackgroundColor(Color.TRANSPARENT);
							// setLayerType is looked up by reflection because it exists only from API 11. The
							// software layer is used together with the transparent background;
							// failures are ignored.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								try {
									Method method = View.class.getMethod("setLayerType",
											int.class, Paint.class);
									method.invoke(myWebView, View.LAYER_TYPE_SOFTWARE, new Paint());
								} catch (Exception e) {
								}
							}

							// Success: the web page replaces the built-in promo, so the image is
							// removed and the second layout is emptied.
							firstLayout.removeView(promoImage);
							promoImage.setVisibility(View.GONE);
							secondLayout.removeAllViews();
							firstLayout.invalidate();
						}
					}
				});
			}
		}).start();
		mActivity.changeFonts((ViewGroup) mTopView);
		((TextView) mTopView.findViewById(R.id.connect_title))
				.setTypeface((Typeface.createFromAsset(mActivity.getAssets(),
						"fonts/calvert.otf")));

		((Button) mTopView.findViewById(R.id.connect_sms_button))
				.setOnClickListener(mConnectActivity);
		((Button) mTopView.findViewById(R.id.connect_facebook_button))
				.setOnClickListener(mConnectActivity);
		((Button) mTopView.findViewById(R.id.connect_send_button))
				.setOnClickListener(mConnectActivity);
		((Button) mTopView.findViewById(R.id.results_new_test_button))
				.setOnClickListener(mConnectActivity);
		DetectBottomEnabledScrollView scroll = (DetectBottomEnabledScrollView) mTopView
				.findViewById(R.id.connect_scroll);
		scroll.setScrollViewListener(this);
		scrollView = scroll;
	

	}

	@Override
	public void onScrollChanged(DetectBottomEnabledScrollView scrollView, int x,
			int y, int oldx, int oldy) {
		mActivity.onScrollChanged(scrollView, x, y, oldx, oldy);

	}

	public void showdialog() {
		// The dialog is indeterminate and cannot be cancelled by the user; it is kept in pd for
		// canceldialog.
		pd = ProgressDialog.show(mActivity, "", "Sending", true, false, null);
	}

	public void canceldialog() {
		pd.cancel();
	}
}
