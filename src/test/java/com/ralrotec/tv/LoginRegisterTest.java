package com.ralrotec.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.net.ServerSocket;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LoginRegisterTest extends AppTest {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String submit(Activity a, int button) throws InterruptedException {
		a.findViewById(button).performClick();
		return alertText();
	}

	private static void register(Register r, String email) {
		type(r, R.id.et_name, "Ann Lee");
		((RadioButton) ((RadioGroup) r.findViewById(R.id.rg_Gender)).getChildAt(1)).setChecked(true);
		type(r, R.id.et_email, email);
		type(r, R.id.et_mobile_number, "+62 812 555");
		type(r, R.id.et_password, "p&ss w=rd%");
		type(r, R.id.et_password_confirmation, "p&ss w=rd%");
	}

	@Test
	public void registerThenLoginOpensTheChannelListAndIsRemembered() throws Exception {
		Login login = open(startUp());
		login.findViewById(R.id.b_register).performClick();
		Intent toRegister = nextScreen();
		assertEquals(Register.class.getName(), resolve(toRegister));

		String email = "ann" + System.nanoTime() + "@example.com";
		Register register = open(toRegister);
		register(register, email);
		assertEquals("Your account is ready. You can log in now.", submit(register, R.id.b_register));
		tap(lastAlert, AlertDialog.BUTTON_POSITIVE);
		assertTrue(register.isFinishing());

		Register again = open(toRegister);
		register(again, email);
		assertEquals("This email is already registered.", submit(again, R.id.b_register));

		type(login, R.id.et_email, email);
		type(login, R.id.et_password, "wrong");
		assertEquals("Wrong email or password.", submit(login, R.id.b_login));

		type(login, R.id.et_password, "p&ss w=rd%");
		((CheckBox) login.findViewById(R.id.cb_remember)).setChecked(true);
		login.findViewById(R.id.b_login).performClick();
		assertEquals(ChannelList.class.getName(), resolve(nextScreen()));
		assertTrue(login.isFinishing());
		assertTrue(PreferencesManager.getInstance().getBoolean(Constants.KEY_LOGIN, false));

		assertEquals(ChannelList.class.getName(), resolve(startUp()));
	}

	@Test
	public void failedRepliesShowTheirAlerts() throws Exception {
		Login login = open(startUp());
		type(login, R.id.et_email, "nobody@example.com");
		type(login, R.id.et_password, "s&cret");
		try (ServerSocket closed = new ServerSocket(0)) {
			UrlComposer.BASE_URL = "http://localhost:" + closed.getLocalPort() + "/";
		}
		assertEquals(Constants.MESSAGE_CONNECTION_FAIL, submit(login, R.id.b_login));

		serve(Map.of("login", "{\"status\":\"failed\"}", "register", "{\"message\":\"hi\"}"));
		assertEquals(Constants.RESPONSE_FAILED, submit(login, R.id.b_login));
		// The form carries each value once encoded, as Volley writes it.
		assertTrue(posted, posted.contains("email=nobody%40example.com") && posted.contains("password=s%26cret"));

		login.findViewById(R.id.b_register).performClick();
		Register register = open(nextScreen());
		register(register, "nobody@example.com");
		assertEquals(Constants.INVALID_SERVER_RESPONSE, submit(register, R.id.b_register));
		assertTrue(posted, posted.contains("email=nobody%40example.com") && posted.contains("password=p%26ss+w%3Drd%25"));
	}

	@Test
	public void loginChecksItsFieldsInOrder() throws Exception {
		Login login = open(startUp());
		assertEquals(Messages.getString("Login.12"), submit(login, R.id.b_login));
		type(login, R.id.et_email, "ann@");
		assertEquals(Messages.getString("Login.13"), submit(login, R.id.b_login));
		type(login, R.id.et_password, "secret");
		assertEquals(Messages.getString("Login.14"), submit(login, R.id.b_login));
	}

	@Test
	public void registerChecksItsFieldsInOrder() throws Exception {
		Login login = open(startUp());
		login.findViewById(R.id.b_register).performClick();
		Register r = open(nextScreen());
		assertEquals(Messages.getString("Register.12"), submit(r, R.id.b_register));
		type(r, R.id.et_name, "Ann Lee");
		assertEquals(Messages.getString("Register.13"), submit(r, R.id.b_register));
		((RadioButton) ((RadioGroup) r.findViewById(R.id.rg_Gender)).getChildAt(0)).setChecked(true);
		assertEquals(Messages.getString("Register.14"), submit(r, R.id.b_register));
		type(r, R.id.et_email, "ann@");
		assertEquals(Messages.getString("Register.15"), submit(r, R.id.b_register));
		type(r, R.id.et_mobile_number, "555");
		assertEquals(Messages.getString("Register.16"), submit(r, R.id.b_register));
		type(r, R.id.et_password, "one");
		assertEquals(Messages.getString("Register.17"), submit(r, R.id.b_register));
		type(r, R.id.et_password_confirmation, "two");
		assertEquals(Messages.getString("Register.18"), submit(r, R.id.b_register));
		type(r, R.id.et_email, "ann@example.com");
		assertEquals(Messages.getString("Register.19"), submit(r, R.id.b_register));
	}

	@Test
	public void backAsksFirstAndLinksOpenTheBrowser() throws Exception {
		Login login = open(startUp());
		assertTrue(ShadowLog.getLogsForTag("GAv4").stream().anyMatch(l -> l.msg.endsWith(": " + Messages.getString("Login.10"))));

		login.findViewById(R.id.tv_reset).performClick();
		Intent reset = nextScreen();
		assertEquals(Intent.ACTION_VIEW, reset.getAction());
		assertEquals(UrlComposer.BASE_URL + UrlComposer.RESET_PASSWORD, reset.getDataString());

		login.findViewById(R.id.b_register).performClick();
		Register r = open(nextScreen());
		assertTrue(ShadowLog.getLogsForTag("GAv4").stream().anyMatch(l -> l.msg.endsWith(": " + Messages.getString("Register.10"))));
		r.findViewById(R.id.tv_TC).performClick();
		assertEquals(UrlComposer.TERMS_AND_CONDITIONS, nextScreen().getDataString());

		back(login);
		assertEquals(Messages.getString("Login.0"), alertText());
		tap(lastAlert, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(lastAlert.isShowing());
		assertFalse(login.isFinishing());
		back(login);
		tap(lastAlert, AlertDialog.BUTTON_POSITIVE);
		assertTrue(login.isFinishing());
	}
}
