/*
 * Runs the mobile-number login. The user enters a number, requests an OTP and enters it, and the
 * server's answer decides what happens next: the screen finishes successfully, offers to move the
 * login to this device, changes the registered number, or asks the user to register. The signIn
 * button's label holds the current step, and the click handler picks verify, mobileChange or
 * validate by comparing that label. The number stored in mob by validate, and the DeviceId or
 * Ncode worked out in onCreate, are reused by every later server call. Callers read the outcome
 * from the activity result set in finishWithResult.
 */
package ps.soft.perfect.perfectbrand;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import ps.soft.perfect.retro.Connection;
import ps.soft.perfect.retro.ResponseHandler;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MobileScreen extends AppCompatActivity {
	EditText mobile, otp;
	Button signIn;
	TextView topic, change_mobile, type;
	LinearLayout otpform;
	GlobalData globalData;
	/**
	 * After onCreate one of Ncode and DeviceId is null and the other holds the value; both are
	 * passed to every server call after the OTP request. mob stays null until validate accepts a
	 * number.
	 */
	String mob, formtype, Ncode = "", DeviceId = "";
	AlertDialog alertDialog1;
	final String tag = "Login";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_screen);
		getSupportActionBar().hide();
		initView();
		Ncode = X.UserAndRegCode(this, "PB", "USR");
		Log.d(tag, "Ncode=" + Ncode);
		// a code prefixed with "DeviceId" carries the device id instead of a registration code
		if (Ncode.startsWith("DeviceId")) {
			// For example a code of "DeviceIdA1" gives DeviceId "A1" and Ncode null. replace
			// strips every occurrence of the prefix, not only the leading one.
			DeviceId = Ncode.replace("DeviceId", "");
			Ncode = null;
		} else
			DeviceId = null;
		// formtype stays null when the intent has no "type" extra, and then the topic keeps its
		// layout text. Only "mobile_change" changes later behaviour, in verify and onBackPressed.
		formtype = getIntent().getStringExtra("type");
		if (formtype != null) {
			if (formtype.equalsIgnoreCase("mobile_change")) {
				topic.setText(getResources().getString(R.string.mobile_change_msg));

			} else {
				topic.setText(getResources().getString(R.string.verify_msg));

			}
		}
		signIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(tag, "call btn call=" + signIn.getText().toString());
				// The label is compared case-insensitively with the literals "verify" and "Change
				// Mobile", so labels set from resources must match them. Any other label,
				// including the initial one, runs validate.
				if (signIn.getText().toString().equalsIgnoreCase("verify"))
					verify();
				else if (signIn.getText().toString().equalsIgnoreCase("Change Mobile"))
					mobileChange();

				else
					validate();
			}
		});
		// Returns to number entry by making the field editable again and hiding the OTP form. mob
		// keeps the old number until validate accepts a new one.
		change_mobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mobile.setFocusableInTouchMode(true);
				mobile.setEnabled(true);
				otpform.setVisibility(View.GONE);
				change_mobile.setVisibility(View.GONE);
				signIn.setText(getResources().getString(R.string.otp_get));
			}
		});

	}

	private void initView() {
		mobile = findViewById(R.id.mobile);
		otp = findViewById(R.id.otp);
		signIn = findViewById(R.id.signin);
		topic = findViewById(R.id.topic);
		type = findViewById(R.id.typetext);
		otpform = findViewById(R.id.otpform);
		change_mobile = findViewById(R.id.change_mobile);
		globalData = new GlobalData(this);
	}

	private void validate() {
		// A number is accepted when it is non-empty, at least 9 characters long and does not start
		// with 0, 1 or 2; there is no upper limit on length. For example "9876543210" is sent,
		// while "0123456789" or "98765" get the "Input Valid Mobile" error.
		if (mobile.getText() != null) {
			if (mobile.getText().toString().isEmpty())
				mobile.setError("Plz Fill this Field");
			else if (mobile.getText().toString().length() >= 9 && !mobile.getText().toString().startsWith("0") &&
					!mobile.getText().toString().startsWith("1") && !mobile.getText().toString().startsWith("2")) {

				mob = mobile.getText().toString();
				Log.d("Login", "mob=" + mob);

				globalData.showProgress();
				GlobalData.makeToast("Please Wait...", MobileScreen.this, Toast.LENGTH_SHORT);
				// Sending an OTP needs only the action and the number, so the device id, code and
				// OTP arguments are null.
				Connection.getApi().otpMethod("sendOtpPB", mob, null, null, null, new Callback<ResponseHandler>() {
					@Override
					public void success(ResponseHandler responseHandler, Response response) {
						if (responseHandler.getType().equalsIgnoreCase("success")) {
							globalData.stopProgress();

							// Locking the field keeps the number on screen equal to mob, which
							// later calls send without reading the field again.
							mobile.setFocusableInTouchMode(false);
							mobile.setEnabled(false);
							otpform.setVisibility(View.VISIBLE);
							change_mobile.setVisibility(View.VISIBLE);
							signIn.setText(getResources().getString(R.string.otp_verify));

						} else {
							globalData.stopProgress();
							GlobalData.makeToast(responseHandler.getMsg(), MobileScreen.this, Toast.LENGTH_SHORT);
						}

					}

					@Override
					public void failure(RetrofitError error) {
						globalData.stopProgress();
						if (error.getMessage() != null && error.getMessage().contains("500 Internal Server Error"))
							GlobalData.makeToast("Server Busy Try Again Later..", MobileScreen.this, Toast.LENGTH_SHORT);
						else GlobalData.makeToast("Try Again Later!", MobileScreen.this, Toast.LENGTH_SHORT);
					}
				});
			} else
				mobile.setError("Input Valid Mobile");
		}
	}

	private void verify() {
		String str_otp = otp.getText().toString();
		Log.d(tag, "otp=" + str_otp);
		if (str_otp.isEmpty())
			otp.setError("Please enter Otp");
		else {
			Log.d(tag, "match otp call");
			globalData.showProgress();
			Connection.getApi().otpMethod("matchOtpPB", mob, DeviceId, Ncode, str_otp, new Callback<ResponseHandler>() {
				@Override
				public void success(ResponseHandler responseHandler, Response response) {
					Log.d("Login", "type=" + responseHandler.getType());
					Log.d(tag, "msg=" + responseHandler.getMsg());
					// An "info" type, matched with contains, carries the outcome in msg. "same
					// device" and "new user" finish with RESULT_OK, "device_change" opens the
					// conflict dialog, and "mobile change" depends on formtype.
					if (responseHandler.getType().contains("info")) {
						if (responseHandler.getMsg().equalsIgnoreCase("same device")) {
							globalData.stopProgress();
							finishWithResult("ok");
						} else if (responseHandler.getMsg().equalsIgnoreCase("new user")) {
							globalData.stopProgress();
							finishWithResult("ok");
							GlobalData.makeToast("Join Us", MobileScreen.this, Toast.LENGTH_SHORT);
						} else if (responseHandler.getMsg().equalsIgnoreCase("device_change")) {
							globalData.stopProgress();
							deviceChange();
							GlobalData.makeToast("Device Conflict.\nTake Decision Carefully...", MobileScreen.this, Toast.LENGTH_LONG);
						} else if (responseHandler.getMsg().equalsIgnoreCase("mobile change")) {
							if ("mobile_change".equalsIgnoreCase(formtype)) {
								//New Mobile
								globalData.stopProgress();
								// On the mobile_change form a matched OTP starts the change at
								// once. Relabelling the button "Change Mobile" makes a later tap
								// call mobileChange again instead of validate.
								mobileChange();
								signIn.setText("Change Mobile");
								mobile.setHint("New Mobile Number");
								GlobalData.makeToast("Input New Mobile Number.", MobileScreen.this, Toast.LENGTH_LONG);
							} else {
								globalData.stopProgress();
								//login Alert
								showMobileChangeError();
							}
						}
					} else if (responseHandler.getType().equalsIgnoreCase("danger")) {
						globalData.stopProgress();
						GlobalData.makeToast(responseHandler.getMsg(), MobileScreen.this, Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void failure(RetrofitError error) {
					globalData.stopProgress();
					if (error.getMessage() != null) {
						Log.d(tag, error.getMessage());
						if (error.getMessage().contains("500 Internal Server Error"))
							GlobalData.makeToast("Server Busy Try Again Later..", MobileScreen.this, Toast.LENGTH_SHORT);
						else GlobalData.makeToast("Try Again", MobileScreen.this, Toast.LENGTH_SHORT);
					} else {
						Log.d(tag, "error msg null");
						GlobalData.makeToast("Try After Sometime", MobileScreen.this, Toast.LENGTH_SHORT);
					}
				}
			});
		}
	}

	/**
	 * Shown when the number belongs to another account outside the mobile_change form. Register
	 * finishes with result 1; Later returns to number entry through the change_mobile handler.
	 */
	private void showMobileChangeError() {
		alertDialog1 = new AlertDialog.Builder(
				MobileScreen.this).create();
		alertDialog1.setTitle("Login Alert");
		alertDialog1.setMessage("This Mobile associated with another account. " +
				"We can't allow to login with this number?");
		alertDialog1.setButton(DialogInterface.BUTTON_POSITIVE, "Register", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finishWithResult("FirstUser");
			}
		});
		alertDialog1.setButton(DialogInterface.BUTTON_NEGATIVE, "Later", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog1.dismiss();
				change_mobile.performClick();
			}
		});
		alertDialog1.show();
	}

	/**
	 * Maps the outcome to a result code: "ok" gives RESULT_OK (-1), "FirstUser" gives 1, and
	 * anything else, such as "cancel" from onBackPressed, gives 0, the value of RESULT_CANCELED.
	 * Every branch finishes the activity.
	 */
	private void finishWithResult(String type) {
		if (type.equalsIgnoreCase("ok")) {
			setResult(RESULT_OK);
			finish();
		} else if (type.equalsIgnoreCase("FirstUser")) {
			setResult(1);
			finish();
		} else {
			setResult(0);
			finish();
		}
	}

	/**
	 * Asks before moving the login to this device. Yes posts changeDevicePB with the same mob,
	 * DeviceId and Ncode used for the OTP. Only the exact message "device change successfully"
	 * finishes with RESULT_OK; any other success message is shown and the screen stays open.
	 */
	private void deviceChange() {
		alertDialog1 = new AlertDialog.Builder(
				MobileScreen.this).create();
		alertDialog1.setTitle("Device Conflict");
		alertDialog1.setMessage("Your Software Allready run on Another device.\nDo you want login here? By Changing Device.");
		alertDialog1.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				globalData.showProgress();
				Connection.getApi().deviceChange("changeDevicePB", mob, DeviceId, Ncode, new Callback<ResponseHandler>() {
					@Override
					public void success(ResponseHandler responseHandler, Response response) {
						if (responseHandler.getType().equalsIgnoreCase("success")) {
							globalData.stopProgress();
							if (responseHandler.getMsg().equalsIgnoreCase("device change successfully")) {
								GlobalData.makeToast(responseHandler.getMsg(), MobileScreen.this, Toast.LENGTH_LONG);
								finishWithResult("ok");
							} else {
								GlobalData.makeToast(responseHandler.getMsg(), MobileScreen.this, Toast.LENGTH_LONG);
							}
						} else if (responseHandler.getType().equalsIgnoreCase("danger")) {
							globalData.stopProgress();
							GlobalData.makeToast(responseHandler.getMsg(), MobileScreen.this, Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void failure(RetrofitError error) {
						globalData.stopProgress();
						if (error.getMessage() != null) {
							Log.d(tag, error.getMessage());
							if (error.getMessage().contains("500 Internal Server Error"))
								GlobalData.makeToast("Server Busy Try Again Later..", MobileScreen.this, Toast.LENGTH_SHORT);
							else GlobalData.makeToast("hello" + error.getMessage(), MobileScreen.this, Toast.LENGTH_SHORT);
						} else {
							Log.d(tag, "error msg null");
							GlobalData.makeToast("Try After Sometime", MobileScreen.this, Toast.LENGTH_SHORT);
						}
					}
				});
			}
		});
		alertDialog1.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// No leaves the conflict unresolved and sends the user back to number entry.
				alertDialog1.dismiss();
				change_mobile.performClick();
			}
		});
		alertDialog1.show();
	}

	/**
	 * Uses the deviceChange endpoint with the "mobileChangePB" action and the current mob. The
	 * message "mobile change successfully" calls finish without setResult, so the caller gets the
	 * default RESULT_CANCELED. Every other reply only shows its message.
	 */
	private void mobileChange() {
		globalData.showProgress();
		Connection.getApi().deviceChange("mobileChangePB", mob, DeviceId, Ncode, new Callback<ResponseHandler>() {
			@Override
			public void success(ResponseHandler responseHandler, Response response) {
				if (responseHandler.getType().equalsIgnoreCase("success")) {
					globalData.stopProgress();
					if (responseHandler.getMsg().equalsIgnoreCase("mobile change successfully")) {
						GlobalData.makeToast(responseHandler.getMsg(), MobileScreen.this, Toast.LENGTH_LONG);
						finish();
					} else {
						GlobalData.makeToast(responseHandler.getMsg(), MobileScreen.this, Toast.LENGTH_LONG);
					}
				} else if (responseHandler.getType().equalsIgnoreCase("danger")) {
					globalData.stopProgress();
					GlobalData.makeToast(responseHandler.getMsg(), MobileScreen.this, Toast.LENGTH_SHORT);
				} else {
					globalData.stopProgress();
					GlobalData.makeToast(responseHandler.getMsg(), MobileScreen.this, Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				globalData.stopProgress();
				if (error.getMessage() != null) {
					Log.d(tag, error.getMessage());
					if (error.getMessage().contains("500 Internal Server Error"))
						GlobalData.makeToast("Server Busy Try Again Later..", MobileScreen.this, Toast.LENGTH_SHORT);
					else GlobalData.makeToast("hello" + error.getMessage(), MobileScreen.this, Toast.LENGTH_SHORT);
				} else {
					Log.d(tag, "error msg null");
					GlobalData.makeToast("Try After Sometime", MobileScreen.this, Toast.LENGTH_SHORT);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// On the mobile_change form, back finishes with no result set; otherwise it reports
		// "cancel", which gives result code 0.
		if ("mobile_change".equalsIgnoreCase(formtype)) finish();
		else
			finishWithResult("cancel");
	}
}
