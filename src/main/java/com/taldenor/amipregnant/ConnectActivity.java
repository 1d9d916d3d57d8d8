/*
 * Collects an email address to submit, either typed into the form or read from the user's Facebook
 * profile, and posts it to a server through an EmailSender task, then reports the outcome with a
 * toast. The send button validates the field and builds a SendEmailRequest tagged "input". The
 * Facebook button opens a session with the email permission, runs a "me" Graph request, stores the
 * email and tags the request "facebook". Each SendEmailRequest is handed this fragment, and
 * resultRecieved turns the numeric result into a message. The click handlers, the login callback
 * and resultRecieved share mSession, isFacebook and mFacebookEmail.
 */
package com.taldenor.amipregnant;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.example.jumptap.JumpTapNew;
import com.example.trace.InfoGrabber;
import com.facebook.FacebookException;
import com.facebook.GraphObject;
import com.facebook.GraphUser;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.flurry.android.FlurryAgent;
import com.taldenor.amipregnant.view.ConnectView;
import com.taldenor.amipregnant.web.EmailSender;
import com.taldenor.amipregnant.web.SendEmailRequest;
import com.taldenor.amipregnant.web.WebIO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class ConnectActivity extends Fragment implements View.OnClickListener {
	private View mTopView;
	private FragmentHolderActivity mActivity;
	private Session mSession;
	private GraphUser mUser;
	private String mInputEmail;
	private String mFacebookEmail;
	private boolean isFacebook = false;
	private ConnectView mConnectView;
	private JumpTapNew mJumpTap;
	private InfoGrabber mTraceGrab;
	
	/**
	 * Inflates the connect layout and initializes
	 * mActivity and mSession
	 */
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		View connectLayout = inflater.inflate(R.layout.activity_connect_layout, container, false);
		// mTopView must be set before init, because init hands mTopView, not its topView argument,
		// to ConnectView.
		mTopView = connectLayout;
		// The cast throws ClassCastException if the fragment is hosted by any other activity type.
		// createSession and init both depend on this field.
		mActivity = (FragmentHolderActivity) getActivity();
		init(connectLayout);
		WebIO.initializeInstance(mActivity);
		mSession = createSession();
		// Posting defers the call until after this method returns and the layout is attached, so
		// the host is told the scroll view's position only once it exists.
		connectLayout.post(new Runnable(){
			@Override
			public void run(){
				mActivity.onScrollChanged(mConnectView.scrollView, 0, 0, 0, 0);
			}
		});
       
        // A JSONException from trace logging is ignored so that the view is still returned.
        try {
			mTraceGrab.logStayConnectedView();
		} catch (JSONException e1) {}
        (mActivity.findViewById(R.id.footer_next_button)).setVisibility(View.INVISIBLE);
		return connectLayout;
	}
	
	public void init(View topView)
	{
		mConnectView = new ConnectView(mActivity,this,mTopView);
		mConnectView.initialize();
		
		// The trace object is fetched here, so it exists before onCreateView logs through it.
		setTrace();
		
		FlurryAgent.onPageView();
	}
	
	private void setTrace() {
		mTraceGrab = mActivity.getmTraceGrab();	
	}

	@Override
	public void onClick(View v) {
		// The new-test button switches pages first and then clears the stored bundles.
		if(v.getId() == R.id.footer_prev_button){
			mActivity.changeActivities(6, false);
		}else if(v.getId() == R.id.results_new_test_button){
			mActivity.changeActivities(0, false);
			mActivity.resetBundles();
		}
		else if(v.getId() == R.id.connect_sms_button)
		{
			Toast.makeText(mActivity, "clicked", Toast.LENGTH_SHORT).show();
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);         
			sendIntent.setData(Uri.parse("sms:5550100"));
			sendIntent.putExtra("sms_body", "roar"); 
			// The result comes back through onActivityResult, which hands it to the Facebook
			// session.
			startActivityForResult(sendIntent, 0);
		}
		else if(v.getId() == R.id.connect_facebook_button){
			// The progress dialog stays up until a failure path or resultRecieved cancels it.
			mConnectView.showdialog();
			getEmail();
		}else if(v.getId() == R.id.connect_send_button)
		{
			mConnectView.showdialog();
			EditText emailInputField = (EditText)mTopView.findViewById(R.id.connect_email_field);
			String tempEmail = emailInputField.getText().toString();
			if(tempEmail == "" || tempEmail == null || tempEmail.contains("@")){
				mInputEmail = tempEmail;
				// Cleared so that a successful result is logged as a "SendEmail" entry.
				isFacebook = false;
				SendEmailRequest sendEmailRequest = new SendEmailRequest(mInputEmail,"input",mActivity,mTopView,this);
				runModel(sendEmailRequest);
				FlurryAgent.logEvent("Sent email via SendEmail");
			}else
			{
				mConnectView.canceldialog();
				Toast.makeText(mActivity, mActivity.getResources().getString(R.string.invalidEmail), Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	
	/**
	 * Gets the email and id from the logged in facebook user
	 * if already logged in sendRequests is called directly, else
	 * the session is logged in and then sendRequests is called
	 */
	private void getEmail(){
		// With an open session, the Graph request is made at once, without a new login.
		if(mSession.isOpened()){
			sendRequests();
		}else{
			Session.StatusCallback callBack = new Session.StatusCallback() {
				@Override
				public void call(Session session, SessionState state,Exception exception) {
					if(session.isOpened()){
						isFacebook = true;
						sendRequests();
						FlurryAgent.logEvent("Sent email via Facebook");
					}
					else if(exception!=null){
						mConnectView.canceldialog();
						AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
						alertDialog.setTitle(mActivity.getString(R.string.login_fail));
						alertDialog.setMessage(exception.getMessage());
						alertDialog.show();
						// A fresh session replaces the failed one, so the next tap starts a new
						// login.
						mSession = createSession();
					}
				}
			};
			// Passing this fragment routes the login activity's result to onActivityResult, where
			// the session completes the login.
			mSession.openForRead(new Session.OpenRequest(this)
					.setPermissions(Arrays.asList("email"))
					.setCallback(callBack ));
		}
	}
	/**
	 * Passes activity results on to the facebook session
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Without this forwarding, the session never finishes opening and the status callback is
		// not reached.
		mSession.onActivityResult(mActivity, requestCode, resultCode, data);
	}
	/**
	 * Sends the requests (email and id) from the session we provide
	 */
	private void sendRequests(){
		mFacebookEmail = "";
		String requestIdString = "me";
		// Splitting "me" gives a single id, so the batch holds one request.
		String[] requestIds = requestIdString.split(",");

		List<Request> requests = new ArrayList<Request>();
		for(String requestId: requestIds){
			Request request = new Request(mSession,requestId,null,null,new Request.Callback()
			{
				@Override
				public void onCompleted(Response response){
					GraphObject graphObject = response.getGraphObject();
					FacebookException error = response.getError();
					if(graphObject != null){
						if(graphObject.getProperty("id") != null){
							mFacebookEmail = (String) graphObject.getProperty("email");
							try {
								// A failure while handing the profile and token to the trace
								// object is only printed, so the email is still sent.
								mTraceGrab.setGraphObject(graphObject,mSession.getAccessToken());
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Sending happens only when the response carries an id. Otherwise, or
							// on an error, a toast is shown and the dialog is closed.
							facebookSend();
						}else{
							Toast.makeText(mActivity, mActivity.getString(R.string.error), Toast.LENGTH_SHORT).show();
							mConnectView.canceldialog();
						}
					}else if(error != null){
						Toast.makeText(mActivity, mActivity.getString(R.string.error), Toast.LENGTH_SHORT).show();
						mConnectView.canceldialog();
					}
				}});
			requests.add(request);
		}
		// The batch runs synchronously and blocks the calling thread until it completes.
		Request.executeBatchAndWait(requests);
	}
	
	/**
	 * This method just constructs the SendEmailRequest object and calls our server with
	 * the async task
	 */
	protected void facebookSend(){
		SendEmailRequest mRequest = new SendEmailRequest(mFacebookEmail,"facebook",mActivity,mTopView,this);
		runModel(mRequest);
	}
	/**
	 * The request is sent with the email read from the profile and the source tag "facebook".
	 */
	@SuppressLint("NewApi")
	protected void runModel( SendEmailRequest emailRequest )
	{
		EmailSender  model;
		// From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread pool
		// executor is used to let a send run alongside other tasks.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
        {
        	model = new EmailSender();
        	model.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR , emailRequest);
        }
        else
        {
	        model = new EmailSender();
	        model.execute( emailRequest );
	    }
	}
    
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	/**
	 * Returns the facebook GraphUser for this session
	 * @return  The GraphUser object for this session
	 */
	public GraphUser getUser() {
		return mUser;
	}
	/**
	 * Sets the facebook GraphUser for this session
	 * @param mUser The GraphUser object for this session
	 */
	public void setUser(GraphUser mUser) {
		this.mUser = mUser;
	}
	/**
	 * This is used locally to reset the mSession value
	 * @return A new facebook Session
	 */
	private Session createSession(){
		// The application id comes from string resources. This is called at creation and again
		// after a failed login.
		return new Session.Builder(mActivity).setApplicationId(mActivity.getString(R.string.app_id)).build();
	}
	/**
	 * Codes map to messages: 0 success, 1 duplicate, 2 unknown error, 3 connection error, 4
	 * invalid email. Only success logs a contest entry, marked "Facebook" or "SendEmail" by
	 * isFacebook, and clears the input field.
	 */
	public void resultRecieved(int mResult) {
		String resultText = null;
		switch(mResult)
		{
		case 0:
			resultText = mActivity.getString(R.string.connect_success);
			try {
				if(isFacebook)
					mTraceGrab.logContestEntry("Facebook");
				else
					mTraceGrab.logContestEntry("SendEmail");
			} catch(JSONException e){}
			
			((EditText)mTopView.findViewById(R.id.connect_email_field)).setText("");
			break;
		case 1:
			resultText = mActivity.getString(R.string.connect_error_duplicate);
			break;
		case 2:
			resultText = mActivity.getString(R.string.connect_error_unknown);
			break;
		case 3:
			resultText = mActivity.getString(R.string.connect_error_connection);
			break;
		case 4:
			resultText = mActivity.getString(R.string.connect_error_invalid_email);
			break;
		}
		// The dialog is closed whatever the code, before the message is shown.
		mConnectView.canceldialog();
		Toast.makeText(mActivity, resultText, Toast.LENGTH_SHORT).show();
	}
}
