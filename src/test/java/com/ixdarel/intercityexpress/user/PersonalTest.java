/*
 * Checks PersonalActivity's view and edit modes, its photo upload and its profile save against the
 * server. The title-bar button switches to editing and, in edit mode, saves. The picture opens
 * PhotoActivity only in edit mode, and the camera result goes through the upload and back into the
 * picture view. type sets a field's text; toast waits until the given text is the latest toast.
 */
package com.ixdarel.intercityexpress.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.android.frame.publisher.SharedPublisher;
import com.ixdarel.android.frame.utils.PhotoActivity;
import com.ixdarel.android.frame.utils.UploadFileProvider;
import com.ixdarel.intercityexpress.AppTest;
import com.ixdarel.intercityexpress.MainActivity;
import com.ixdarel.intercityexpress.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PersonalTest extends AppTest {

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	private void toast(String what) {
		waitFor(what, () -> what.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void editTakesAPictureSavesToTheServerThenLogOut() {
		login("13800001201");
		PersonalActivity personal = launch(PersonalActivity.class);
		ImageView pic = (ImageView) personal.findViewById(R.id.personal_pic);
		Drawable unset = pic.getDrawable();
		click(personal, R.id.personal_pic);
		// Outside edit mode, a click on the picture starts no activity.
		assertNull(shadowOf(app).getNextStartedActivity());

		click(personal, R.id.titlebar_next_button);
		assertEquals(View.VISIBLE, personal.findViewById(R.id.personal_edit).getVisibility());
		assertEquals("保存", text(personal, R.id.titlebar_next_button));
		click(personal, R.id.personal_pic);
		PhotoActivity photo = launchNext(PhotoActivity.class);
		Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera answers with a 40x30 bitmap in the data extra, the thumbnail form of an
		// ACTION_IMAGE_CAPTURE result.
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		// The drawables are compared by identity, so any new drawable means the picture was
		// replaced.
		waitFor("the picture", () -> pic.getDrawable() != unset);
		Bitmap shown = ((BitmapDrawable) pic.getDrawable()).getBitmap();
		// The 40x30 capture is shown as a 30x30 square, the side of its shorter edge.
		assertEquals("30x30", shown.getWidth() + "x" + shown.getHeight());

		type(personal, R.id.personal_edit_name, "张三");
		type(personal, R.id.personal_edit_qq, "12345678");
		click(personal, R.id.rb_sex_woman);
		click(personal, R.id.titlebar_next_button);
		toast("修改成功!");
		assertEquals(View.VISIBLE, personal.findViewById(R.id.personal_info).getVisibility());
		assertEquals("编辑", text(personal, R.id.titlebar_next_button));
		// The shown values carry two leading spaces ahead of the saved text.
		assertEquals("  张三", text(personal, R.id.personal_name));
		assertEquals("  女", text(personal, R.id.personal_sex));
		assertEquals("  12345678", text(personal, R.id.personal_qq));
		String face = app.getUserInfo().getFace_icon();
		// The face icon the upload stored is checked by its prefix only, since the rest of the
		// name is chosen by the server.
		assertTrue(face, face.startsWith("http://203.0.113.10:8080/intercity/service/pic/"));
		// A new login gets them back from the server.
		login("13800001201");
		UserInfo stored = app.getUserInfo();
		// Joining all four values in one string shows every mismatch in a single failure message.
		assertEquals("张三 女 12345678 " + face, stored.getPassenger_name() + " " + stored.getSex() + " " + stored.getQq() + " " + stored.getFace_icon());

		// Logging off clears the user, finishes the screen and starts MainActivity.
		click(personal, R.id.personal_log_off);
		assertNull(app.getUserInfo());
		assertTrue(personal.isFinishing());
		launchNext(MainActivity.class);
	}

	@Test
	public void saveRefusesEmptyNameEmptyQqAndNoSex() {
		login("13800001202");
		PersonalActivity personal = launch(PersonalActivity.class);
		// The first click enters edit mode and the second tries to save with nothing filled. The
		// checks then go name, QQ, sex, each one blocking the save while the edit view stays
		// shown.
		click(personal, R.id.titlebar_next_button);
		click(personal, R.id.titlebar_next_button);
		assertEquals("用户名不能为空!", ShadowToast.getTextOfLatestToast());
		type(personal, R.id.personal_edit_name, "李四");
		click(personal, R.id.titlebar_next_button);
		assertEquals("QQ号不能为空!", ShadowToast.getTextOfLatestToast());
		type(personal, R.id.personal_edit_qq, "87654321");
		click(personal, R.id.titlebar_next_button);
		assertEquals("请选择性别!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, personal.findViewById(R.id.personal_edit).getVisibility());
	}

	@Test
	public void uploadWithoutAPictureOrThatFailsAsksAgain() {
		login("13800001203");
		PersonalActivity personal = launch(PersonalActivity.class);
		// A null bitmap is refused before any upload, with the toast asking for a new photo.
		UploadFileProvider.uploadFile(personal, null, "user pic edit");
		toast("请重新拍照!");
		// The server refuses an expired token (1001): the upload failed.
		SharedPublisher.getInstance().put("access_token", "expired");
		UploadFileProvider.uploadFile(personal, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "user pic edit");
		toast("上传失败,重试!");

		// reset clears the latest toast, so the next wait cannot pass on the previous failure's
		// identical text.
		ShadowToast.reset();
		String port = System.getProperty("http.proxyPort");
		// With the proxy port set to 1, the upload is expected to fail at connecting rather than
		// be refused. The finally restores the port for later tests.
		System.setProperty("http.proxyPort", "1");
		try {
			UploadFileProvider.uploadFile(personal, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "user pic edit");
			toast("上传失败,重试!");
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}
