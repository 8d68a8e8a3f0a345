/*
 * Walks LoginActivity through the SMS code login. It covers the code button, which a complete
 * phone number enables, the countdown after a send, and the toasts for empty or wrong input. A
 * successful login is read back from SharedPublisher under userShared and access_token.
 */
package com.ixdarel.intercityexpress.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.ixdarel.android.frame.publisher.SharedPublisher;
import com.ixdarel.intercityexpress.AppTest;
import com.ixdarel.intercityexpress.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ServerStandIn;

public class LoginTest extends AppTest {

	@Test
	public void codeIsSentBySmsThenTheLoginIsStored() {
		LoginActivity login = launch(LoginActivity.class);
		EditText phone = login.findViewById(R.id.login_phone);
		Button vcode = login.findViewById(R.id.login_vcode);
		// Ten digits leave the code button disabled; the eleventh digit enables it.
		phone.setText("1380000040");
		assertFalse(vcode.isEnabled());
		phone.setText("13800000401");
		assertTrue(vcode.isEnabled());

		click(login, R.id.login_vcode);
		waitFor("the code", () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// The code comes by SMS alone; the passenger types it in.
		assertEquals("", text(login, R.id.login_passwd));
		// idleFor advances the main looper's clock. One second in, the button shows 59 and stays
		// disabled; sixty more seconds end the countdown and enable it again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59秒", vcode.getText().toString());
		assertFalse(vcode.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重新发送", vcode.getText().toString());
		assertTrue(vcode.isEnabled());

		((EditText) login.findViewById(R.id.login_passwd)).setText(ServerStandIn.sms("13800000401"));
		click(login, R.id.login_submit);
		waitFor("the login", () -> login.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// What a restart reads back: the stored user and its token.
		UserInfo stored = JSON.parseObject(SharedPublisher.getInstance().getString("userShared"), UserInfo.class);
		assertEquals("13800000401", stored.getPassenger_phone());
		assertEquals(stored.getAccess_token(), SharedPublisher.getInstance().getString("access_token"));
	}

	@Test
	public void emptyOrInvalidPhoneEmptyOrWrongCodeAreRefused() {
		LoginActivity login = launch(LoginActivity.class);
		// The empty-phone and invalid-phone checks answer at once with no wait, unlike the send
		// and submit that reach the server.
		click(login, R.id.login_submit);
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.login_phone)).setText("138000004");
		click(login, R.id.login_vcode);
		assertEquals("手机号码无效", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.login_phone)).setText("13800000402");
		click(login, R.id.login_vcode);
		waitFor("the code", () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
		click(login, R.id.login_submit);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.login_passwd)).setText("000000x");
		click(login, R.id.login_submit);
		waitFor("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(login.isFinishing());
		assertNull(app.getUserInfo());

		// The title bar's right button closes the screen without a login.
		click(login, R.id.titlebar_next_button);
		assertTrue(login.isFinishing());
	}
}
