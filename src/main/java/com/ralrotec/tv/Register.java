/*
 * Registration screen. The register button runs validateInputs, which checks the form fields in a
 * fixed order and shows a dialog for the first problem, or calls doRegister once every check
 * passes. doRegister posts the form through the shared Volley queue. The JSON reply is parsed into
 * Vars, and cekRespon chooses a dialog from its status. The success dialog can only be closed by
 * its button, which finishes the activity. Each pending request carries the activity as its tag,
 * so onStop can cancel it.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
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

public class Register extends Activity
{
	/**
	 * Gson target for the register reply. A field the JSON leaves out stays null, which is why
	 * cekRespon tests both fields with Utils.isEmpty rather than reading them directly.
	 */
	private class Vars
	{
		private String status;
		private String message;
	}

	private EditText etEmail;
	private EditText etMobileNumber;
	private EditText etName;
	private EditText etPassword;
	private EditText etPasswordConfirmation;
	private RadioGroup rgGender;

	private TextView tvTC;

	private Button bRegister;

	/**
	 * Replaced on each reply and read by cekRespon right after it is set.
	 */
	private Vars vars;

	/**
	 * Kept in a field so the success dialog's button listener can dismiss the dialog it belongs
	 * to.
	 */
	private AlertDialog alert;

	/**
	 * There are three outcomes. An empty status gives the invalid-response dialog. Success calls
	 * showAlertSukses with the server message, or with the success constant itself when the
	 * message is empty. Failed shows the message or the failed constant. A status matching neither
	 * constant shows nothing at all.
	 */
	protected void cekRespon ()
	{
		if (Utils.isEmpty(vars.status))
		{
			Utils.showCustomAlertDialog(this, Constants.INVALID_SERVER_RESPONSE);
		}
		else // non-null
		{
			if (vars.status.equals(Constants.RESPONSE_SUCCESS))
			{
				String sSukses;
				if (!Utils.isEmpty(vars.message))
				{
					sSukses = vars.message;
				}
				else
				{
					sSukses = Constants.RESPONSE_SUCCESS;
				}

				showAlertSukses(sSukses);
			}
			else if (vars.status.equals(Constants.RESPONSE_FAILED))
			{
				if (!Utils.isEmpty(vars.message))
				{
					Utils.showCustomAlertDialog(this, vars.message);
				}
				else
				{
					Utils.showCustomAlertDialog(this, Constants.RESPONSE_FAILED);
				}
			}
		}
	}

	private void doRegister ()
	{
		String url = UrlComposer.BASE_URL + UrlComposer.REGISTER;

		if (Constants.DEBUG)
		{
			Log.v(getClass().getName(), Messages.getString("Register.0") + url);
		}

		Map<String, String> params = new HashMap<String, String>();

		// Text fields go into the form as typed; Volley form-encodes them. The password
		// confirmation is never sent.
		params.put(Messages.getString("Register.1"), etEmail.getText().toString());
		params.put(Messages.getString("Register.2"), etMobileNumber.getText().toString());
		params.put(Messages.getString("Register.3"), etName.getText().toString());
		// validateInputs has already ensured a button is checked, so this finds it. indexOfChild
		// counts every child of the group, so the value is the button's position in layout order:
		// 0 for the first child, 1 for the second.
		View radioButton = rgGender.findViewById(rgGender.getCheckedRadioButtonId());
		int idx = rgGender.indexOfChild(radioButton);
		Log.v(getClass().getName(), Messages.getString("Register.4") + idx);
		// The index is joined to a string, so it is sent as text.
		params.put(Messages.getString("Register.5"), idx + Messages.getString("Register.6"));
		params.put(Messages.getString("Register.7"), etPassword.getText().toString());
		
		// On a reply, the listener parses the JSON into Vars with Gson and hands off to cekRespon.
		// On any network or HTTP error it shows the connection-failure dialog instead, and vars is
		// left unchanged.
		JSONCookieRequest jsObjRequest = new JSONCookieRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>()
				{
					@Override
					public void onResponse (JSONObject response)
					{
						if (Constants.DEBUG)
						{
							Log.v(getClass().getName(), Messages.getString("Register.8") + response.toString());
						}
						
						Gson gson = new Gson();
						vars = gson.fromJson(response.toString(), Vars.class);
						cekRespon();
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse (VolleyError error)
					{
						Log.e(getClass().getName(), Messages.getString("Register.9") + error.toString());
						Utils.showCustomAlertDialog(Register.this, Constants.MESSAGE_CONNECTION_FAIL);
					}
				});

		// The tag ties the request to this activity, so cancelAll(this) in onStop can drop it if
		// the user leaves before the reply arrives.
		jsObjRequest.setTag(this);
		VolleySingleton.getInstance(this).getRequestQueue().add(jsObjRequest);
	}

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		etName = (EditText) findViewById(R.id.et_name);
		rgGender = (RadioGroup) findViewById(R.id.rg_Gender);
		etEmail = (EditText) findViewById(R.id.et_email);
		etMobileNumber = (EditText) findViewById(R.id.et_mobile_number);
		etPassword = (EditText) findViewById(R.id.et_password);
		etPasswordConfirmation = (EditText) findViewById(R.id.et_password_confirmation);

		tvTC = (TextView) findViewById(R.id.tv_TC);

		bRegister = (Button) findViewById(R.id.b_register);

		// Registration only starts from here, through validateInputs.
		bRegister.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View v)
			{
				validateInputs();
			}
		});

		// Opens the terms URL in whichever app handles ACTION_VIEW for it, then hides the
		// keyboard.
		tvTC.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View v)
			{
				String url = UrlComposer.TERMS_AND_CONDITIONS;
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);

				Utils.hideKeyboard(Register.this, tvTC);
			}
		});

		// getTracker relies on TrackerManager.loadTracker having been called first; in the shown
		// code that happens in Splash.loadResources.
		Tracker t = TrackerManager.getInstance().getTracker(TrackerManager.TrackerName.APP_TRACKER);
		t.setScreenName(Messages.getString("Register.10"));
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onStop ()
	{
		// Cancels every request tagged with this activity, so a reply that arrives later is not
		// delivered to a stopped screen.
		VolleySingleton.getInstance(this).getRequestQueue().cancelAll(this);
		super.onStop();
	}

	/**
	 * Not cancelable, so back presses and outside taps cannot close it. Its single button
	 * dismisses it and finishes this activity, which ends registration after a success.
	 */
	public void showAlertSukses (String text)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
		{
			public void onClick (DialogInterface dialog, int id)
			{
				alert.dismiss();
				finish();
			}
		};

		builder.setMessage(text).setCancelable(false).setPositiveButton(Messages.getString("Register.11"), listener);

		alert = builder.create();
		alert.show();
	}

	/**
	 * The checks run in this order and stop at the first failure. For example, an empty name
	 * together with an invalid email shows only the name message. Every field is checked for
	 * emptiness before the email format and the password match are tested. doRegister is called
	 * only when all checks pass.
	 */
	protected void validateInputs ()
	{
		String nameString = etName.getText().toString();
		String emailString = etEmail.getText().toString();
		String mobileNumberString = etMobileNumber.getText().toString();
		String passwordString = etPassword.getText().toString();
		String passwordConfirmationString = etPasswordConfirmation.getText().toString();

		if (Utils.isEmpty(nameString))
		{
			Utils.showCustomAlertDialog(Register.this, Messages.getString("Register.12"));
		}
		else if (rgGender.getCheckedRadioButtonId() == View.NO_ID)
		{
			Utils.showCustomAlertDialog(Register.this, Messages.getString("Register.13"));
		}
		else if (Utils.isEmpty(emailString))
		{
			Utils.showCustomAlertDialog(Register.this, Messages.getString("Register.14"));
		}
		else if (Utils.isEmpty(mobileNumberString))
		{
			Utils.showCustomAlertDialog(Register.this, Messages.getString("Register.15"));
		}
		else if (Utils.isEmpty(passwordString))
		{
			Utils.showCustomAlertDialog(Register.this, Messages.getString("Register.16"));
		}
		else if (Utils.isEmpty(passwordConfirmationString))
		{
			Utils.showCustomAlertDialog(Register.this, Messages.getString("Register.17"));
		}
		else if (!Utils.isValidEmail(emailString))
		{
			Utils.showCustomAlertDialog(Register.this, Messages.getString("Register.18"));
		}
		else if (!passwordString.equals(passwordConfirmationString))
		{
			Utils.showCustomAlertDialog(Register.this, Messages.getString("Register.19"));
		}
		else
		{
			doRegister();
		}
	}
}
