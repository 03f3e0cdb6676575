/*
 * Login screen that checks the typed email and password, posts them to the login endpoint and acts
 * on the JSON reply. validateInputs gates doLogin; the reply is mapped by Gson onto the inner Vars
 * class and judged in cekRespon, which on success opens the channel list, saves the remember-me
 * choice and the logged-in flag, and finishes this screen. Requests are tagged with this activity
 * and cancelled in onStop, so a reply arriving after the screen stops is dropped. The back key
 * asks for confirmation instead of leaving at once.
 */
package com.ralrotec.tv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Login extends Activity {
	private AlertDialog	alert;
	private CheckBox	cbRemember;
	private EditText	etEmail, etPassword;
	private Vars		vars;
	private Button		bLogin, bRegister;
	private TextView	tvReset;
	
	/**
	 * Gson fills these by matching JSON keys to the field names, so renaming a field stops it from
	 * being read.
	 */
	private class Vars {
		private String	status, message;
	}
	
   /**
    * An empty status shows the invalid-response alert; a status equal to neither the success nor
    * the failed value shows nothing at all.
    */
   protected void cekRespon() {
		if(Utils.isEmpty(vars.status))
			Utils.showCustomAlertDialog(this, Constants.INVALID_SERVER_RESPONSE);
		else {
			if(vars.status.equals(Constants.RESPONSE_SUCCESS)) {
				// finish only schedules the close, so the preference writes below still run after
				// this.
				openChannelList();
				PreferencesManager.getInstance().putBoolean(Constants.KEY_REMEMBER_ME, cbRemember.isChecked());
				PreferencesManager.getInstance().putBoolean(Constants.KEY_LOGIN, true);
			} else if(vars.status.equals(Constants.RESPONSE_FAILED)) {
				if(!Utils.isEmpty(vars.message))
					Utils.showCustomAlertDialog(this, vars.message);
				else
					Utils.showCustomAlertDialog(this, Constants.RESPONSE_FAILED);
			}
		}
	}
	
	/**
	 * Built once and reused on later back presses; the positive button closes this activity, the
	 * negative one only hides the dialog.
	 */
	private void createAlertKeluarAplikasi() {
		if(alert == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(Messages.getString("Login.0"))
					.setCancelable(true)
					.setPositiveButton(Messages.getString("Login.1"),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									alert.dismiss();
									finish();
								}
							})
					.setNegativeButton(Messages.getString("Login.2"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							alert.dismiss();
						}
					});
			builder.setTitle(Messages.getString("Login.3"));
			alert = builder.create();
		} 
		alert.show();
	}
	
	private void doLogin() {
		final String		url;
		Map<String, String>	params;
		JSONCookieRequest	jsObjRequest;
		
		url = UrlComposer.BASE_URL + UrlComposer.LOGIN;
		if(Constants.DEBUG)
			Log.v(getClass().getName(), Messages.getString("Login.4") + url);
		params = new HashMap<String, String>();
		// Values go in as typed; Volley form-encodes them when it writes the POST body.
		params.put(Messages.getString("Login.5"), etEmail.getText().toString());
		params.put(Messages.getString("Login.6"), etPassword.getText().toString());
		jsObjRequest = new JSONCookieRequest(Request.Method.POST, url, params,
			new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					if(Constants.DEBUG)
						Log.v(getClass().getName(), Messages.getString("Login.7") + response.toString());
					Gson gson = new Gson();
					// Unknown JSON keys are ignored and missing ones leave their fields null.
					vars = gson.fromJson(response.toString(), Vars.class);
					cekRespon();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e(getClass().getName(), Messages.getString("Login.8") + error.toString());
					// Connection failures, timeouts and ParseErrors raised by JSONCookieRequest
					// all arrive here.
					Utils.showCustomAlertDialog(Login.this, Constants.MESSAGE_CONNECTION_FAIL);
				}
			}
		);
		// The tag lets onStop cancel this request with cancelAll(this).
		jsObjRequest.setTag(this); 
		VolleySingleton.getInstance(this).getRequestQueue().add(jsObjRequest);
	}
	
	@Override
	public void onBackPressed() {
		createAlertKeluarAplikasi();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		etEmail = (EditText)findViewById(R.id.et_email);
		etPassword = (EditText)findViewById(R.id.et_password);
		cbRemember = (CheckBox)findViewById(R.id.cb_remember);
		// Restores the checkbox from the saved preference, unchecked when nothing is stored.
		cbRemember.setChecked(PreferencesManager.getInstance().getBoolean(Constants.KEY_REMEMBER_ME, false));
		bLogin = (Button)findViewById(R.id.b_login);
		bRegister = (Button)findViewById(R.id.b_register);
		tvReset = (TextView)findViewById(R.id.tv_reset);
		bLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				validateInputs();
			}
		});
		bRegister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent i;
				
				// Starts the registration screen through an implicit action string from the
				// bundle, so some activity must declare that action.
				i = new Intent(Messages.getString("Login.9"));
				startActivity(i);
				Utils.hideKeyboard(Login.this, bRegister);
			}
		});
		tvReset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent 	i;
				final String	url;
				
				// Opens the password reset page in an external viewer rather than inside the app.
				url = UrlComposer.BASE_URL + UrlComposer.RESET_PASSWORD;
				i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				Utils.hideKeyboard(Login.this, tvReset);
			}
		});
		
		Tracker	t = TrackerManager.getInstance().getTracker(TrackerManager.TrackerName.APP_TRACKER);
        t.setScreenName(Messages.getString("Login.10"));
        t.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	@Override
	protected void onStop() {
		// A login still in flight when the screen stops is cancelled and gets no callback.
		VolleySingleton.getInstance(this).getRequestQueue().cancelAll(this);
		super.onStop();
	}
	
	private void openChannelList() {
		final Intent i;
		
		i = new Intent(Messages.getString("Login.11"));
		startActivity(i);
		Utils.hideKeyboard(this, this.getWindow().getDecorView());
		// Finishing removes this screen from the back stack, so going back from the channel list
		// does not return here.
		finish();
	}
	
	/**
	 * Checks run in order: empty email, empty password, then email format, and only the first
	 * failure is reported. An empty email with any password shows the first alert, and only a pair
	 * passing all three checks reaches doLogin.
	 */
	protected void validateInputs() {
		final String emailString = etEmail.getText().toString(),
				passwordString = etPassword.getText().toString();
		
		if(Utils.isEmpty(emailString)) {
			Utils.showCustomAlertDialog(this, Messages.getString("Login.12"));
		} else if(Utils.isEmpty(passwordString)) {
			Utils.showCustomAlertDialog(this, Messages.getString("Login.13"));
		} else if(Utils.isValidEmail(emailString)) {
			doLogin();
		} else {
			Utils.showCustomAlertDialog(this, Messages.getString("Login.14"));
		}
	}
}
