/*
 * Runs a login screen that uses a phone number and an SMS verification code. Both buttons start
 * disabled. Text watchers enable the send-code button when the phone field holds exactly 11
 * characters, and the login button when the code field holds 6 or more. onClick routes taps to
 * sendVerify or login, which validate the fields and call UserProvider. Results come back as
 * EventBus events tagged "userVerify" and "login". A successful login stores the user info and
 * token in the application and closes the screen. A 60-second countdown locks the send-code button
 * after each send.
 */
package com.ixdarel.intercityexpress.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.subscriber.SubscriberActivity;
import com.ixdarel.intercityexpress.IxdarelApplication;
import com.ixdarel.intercityexpress.R;
import com.ixdarel.intercityexpress.business.BusinessProvider;
import com.ixdarel.intercityexpress.common.TitleBar;

import org.simple.eventbus.Subscriber;

public class LoginActivity extends SubscriberActivity {

	private static final String TAG = "LoginActivity";
	/**
	 * The second field holds the SMS code, so its empty message refers to the code.
	 */
	private static final String PHONE_EMPTY = "手机号码不能为空";
	private static final String PASSWD_EMPTY = "验证码不能为空";
	private static final String PHONE_INVALID = "手机号码无效";

	private EditText mPhoneView;
	private EditText mPasswdView;
	private TitleBar mTitleBar;

	private Button mVcodeView;
	private Button mLoginView;

	/**
	 * Copied from the fields only when an action runs, then checked by checkPhone and checkPasswd.
	 */
	private String phone;
	private String verify;

	private UserInfo mUserInfo;

	private UserProvider mUserProvider;

	private TimeCounter mTimeCounter;

	@Override
	protected void onInit(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);

		mTitleBar = new TitleBar(this);
		mTitleBar.showBackButton(false);
		mTitleBar.showNextButton(true);
		// The next button acts as cancel; onClick finishes the activity for its id.
		mTitleBar.setNextButton("取消");

		mUserProvider = UserProvider.getInstance();

		initView();
	}

	protected void initView() {

		// onClick below switches on these view ids.
		addClickListener(R.id.login_submit);
		addClickListener(R.id.login_vcode);
		addClickListener(mTitleBar.getNextButton());
		mPhoneView = findViewById(R.id.login_phone, EditText.class);
		mPasswdView = findViewById(R.id.login_passwd, EditText.class);

		mVcodeView = findViewById(R.id.login_vcode, Button.class);
		mLoginView = findViewById(R.id.login_submit, Button.class);

		mVcodeView.setClickable(false);
		mVcodeView.setEnabled(false);
		mLoginView.setClickable(false);
		mLoginView.setEnabled(false);

		// 监听手机号码editview
		mPhoneView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only exactly 11 characters enable sending; 10 or 12 disable it again.
				if (mPhoneView.getText().toString().length() == 11) {
					mVcodeView.setClickable(true);
					mVcodeView.setEnabled(true);
				} else {
					mVcodeView.setClickable(false);
					mVcodeView.setEnabled(false);
				}
			}

		});
		mPasswdView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mPasswdView.getText().toString().length() >= 6) {
					mLoginView.setClickable(true);
					mLoginView.setEnabled(true);
				} else {
					mLoginView.setClickable(false);
					mLoginView.setEnabled(false);
				}
			}
		});
		// Counts down 60 000 ms in 1000 ms steps.
		mTimeCounter = new TimeCounter(60000, 1000);
		// Must be set before start, since onTick and onFinish use the button without a null check.
		mTimeCounter.setClickable(mVcodeView);
	}

	protected void login() {
		// The loading indicator is hidden here if validation fails, or in onLoginFinish once the
		// response event arrives.
		loadStart("登录中...", 0);
		phone = mPhoneView.getText().toString();
		verify = mPasswdView.getText().toString();
		// Short-circuit: a bad phone skips checkPasswd, so only one toast is shown.
		if (!checkPhone() || !checkPasswd()) {
			loadFinish();
		} else {
			mUserProvider.login(phone, verify);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick from touching the button after the activity is gone.
		mTimeCounter.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_vcode:
			sendVerify();
			break;
		case R.id.login_submit:
			login();
			break;
		case R.id.titlebar_next_button:
			finish();
			break;
		default:
			break;
		}

	}

	@Subscriber(tag = "login")
	public void onLoginFinish(HttpMethod method) {
		// Hidden first so the indicator goes away on both failure and success.
		loadFinish();
		String code = method.data().getString("code");
		String message = method.data().getString("message");

		// Putting the constant first means a null code counts as failure without throwing.
		if (!BusinessProvider.PT_ERROR_SUCCESS.equals(code)) {
			System.out.println("登录失败!" + code + ":" + message);

		} else {
			mUserInfo = method.data().getObject("data", UserInfo.class);
			// If the data does not parse into a UserInfo, nothing is stored and the screen stays
			// open.
			if (mUserInfo != null) {
				IxdarelApplication.getApplication().setUserInfo(mUserInfo);
				IxdarelApplication.getApplication().setToken(
						mUserInfo.getAccess_token());
				toastMsg("登录成功");
				finish();
			}
		}
	}

	/**
	 * 验证电话号码
	 * 
	 * @return 号码是否有效
	 */
	protected boolean checkPhone() {
		boolean isSuccess = false;
		// Empty input gives PHONE_EMPTY; any other length but 11, such as "12345", gives
		// PHONE_INVALID.
		if (phone == null || phone.equals("")) {
			toastMsg(PHONE_EMPTY);
		} else {
			if (phone.length() != 11) {
				toastMsg(PHONE_INVALID);
			} else {
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	/**
	 * 验证密码是否为空
	 * 
	 * @return 密码是否非空
	 */
	protected boolean checkPasswd() {
		boolean isSuccess = false;
		// Checks only emptiness; the 6-character minimum is enforced only by keeping the login
		// button disabled.
		if (verify == null || verify.equals("")) {
			toastMsg(PASSWD_EMPTY);
		} else {
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * 发送验证码
	 */
	protected void sendVerify() {
		phone = mPhoneView.getText().toString();
		// The countdown starts before the request is sent, so the button stays locked even if
		// sending fails.
		if (checkPhone()) {
			mTimeCounter.start();
			mUserProvider.sendVerify(phone);
		}
	}

	@Subscriber(tag = "userVerify")
	protected void sendVerifyFinish(HttpMethod method) {
		String code = method.data().getString("code");
		String message = method.data().getString("message");
		// On failure the countdown keeps running, so the user waits for it before resending.
		if (!BusinessProvider.PT_ERROR_SUCCESS.equals(code)) {
			System.out.println("验证码发送失败,请稍后重试!" + code + ":" + message);
			toastMsg("验证码发送失败,请稍后重试!");
		} else {
			toastMsg("验证码发送成功");
		}

	}

	class TimeCounter extends CountDownTimer {
		private Button clickable = null;

		public TimeCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			// Re-enables the button whatever the phone field holds at that moment.
			clickable.setText("重新发送");
			clickable.setClickable(true);
			clickable.setEnabled(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Disabling on every tick overrides the phone watcher, which could re-enable the
			// button when the number is edited mid-countdown.
			clickable.setClickable(false);
			clickable.setEnabled(false);
			// Integer division truncates, e.g. 59 500 ms shows as "59秒".
			clickable.setText(new StringBuilder(String
					.valueOf(millisUntilFinished / 1000)).append("秒").toString());

		}

		public void setClickable(Button clickable) {
			this.clickable = clickable;
		}
	}

}
