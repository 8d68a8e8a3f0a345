/*
 * Shows the logged-in user's profile and lets the user edit and save it. onInit builds the views
 * and fills them from the application's stored UserInfo. The title-bar button switches between a
 * read-only panel and an edit panel. In edit mode the same button validates the inputs with
 * checkInfo and sends them through BusinessProvider. A picture from PhotoUtils arrives as a Bitmap
 * tagged USER_PIC_EDIT and is uploaded, and the returned URL is kept in mUserPic. When a save
 * succeeds, the stored UserInfo is updated from the pending fields and the page returns to
 * read-only mode.
 */
package com.ixdarel.intercityexpress.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.subscriber.SubscriberActivity;
import com.ixdarel.android.frame.utils.ActivitySkipUtil;
import com.ixdarel.android.frame.utils.PhotoUtils;
import com.ixdarel.android.frame.utils.UploadFileProvider;
import com.ixdarel.intercityexpress.IxdarelApplication;
import com.ixdarel.intercityexpress.MainActivity;
import com.ixdarel.intercityexpress.R;
import com.ixdarel.intercityexpress.business.BusinessProvider;
import com.ixdarel.intercityexpress.common.ImageProvider;
import com.ixdarel.intercityexpress.common.TitleBar;

import org.simple.eventbus.Subscriber;

/** 个人中心页 */
public class PersonalActivity extends SubscriberActivity {
	/**
	 * Pending values sent on save. mSex follows the radio buttons or the stored profile. mUserName
	 * and mUserQQ are copied from the edit fields only by checkInfo. mUserPic holds the stored or
	 * newly uploaded picture URL.
	 */
	private String mSex = null;
	private String mUserName = null;
	private String mUserQQ = null;
	private String mUserPic = null;
	private TitleBar mTitleBar;
	private View mPersonalInfo;
	private View mPersonalEdit;
	private ImageView mPersonalPic;
	private TextView mPersonalName;//用户信息
	private TextView mPersonalSex;
	private TextView mPersonalQQ;
	private RadioButton mSexMan;
	private RadioButton mSexWoman;
	private EditText mEditName;//编辑用户信息
	private EditText mEditQQ;
	private UserInfo mUserinfo = null;
	private BusinessProvider mBusinessProvider = null ;
	/**
	 * Event-bus tag shared by the photo request, its Bitmap result and the upload's JSONObject
	 * result.
	 */
	private static final String USER_PIC_EDIT = "user pic edit";

	@Override
	protected void onInit(@Nullable Bundle savedInstanceState) {
		setContentView(R.layout.activity_personal);
		initView();
		showUserInfo();
	}

	protected void initView() {
		mTitleBar = new TitleBar(this);
		mTitleBar.showNextButton(true);
		mTitleBar.setNextButton("编辑");
		//控件
		mPersonalPic = findViewById(R.id.personal_pic, ImageView.class);
		mPersonalInfo = findViewById(R.id.personal_info, View.class);
		mPersonalEdit = findViewById(R.id.personal_edit, View.class);

		mPersonalName = findViewById(R.id.personal_name, TextView.class);
		mPersonalSex = findViewById(R.id.personal_sex, TextView.class);
		mPersonalQQ = findViewById(R.id.personal_qq, TextView.class);

		mEditName = findViewById(R.id.personal_edit_name, EditText.class);
		mEditQQ = findViewById(R.id.personal_edit_qq, EditText.class);

		mSexMan = findViewById(R.id.rb_sex_man, RadioButton.class);
		mSexWoman = findViewById(R.id.rb_sex_woman, RadioButton.class);
		//设置
		mPersonalInfo.setVisibility(View.VISIBLE);
		mPersonalEdit.setVisibility(View.GONE);
		//监听
		addClickListener(mTitleBar.getNextButton());
		addClickListener(mPersonalPic);
		addClickListener(R.id.personal_log_off);
		
		mBusinessProvider = BusinessProvider.getInstance();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_pic:
			// The picture opens the photo flow only while the edit panel is showing.
			if (mPersonalEdit.getVisibility() == View.VISIBLE)
				PhotoUtils.startPhotoUtils(this, USER_PIC_EDIT, true);
			break;
		case R.id.personal_log_off:
			// Clears the session, then opens MainActivity and finishes this page.
			IxdarelApplication.getApplication().logOut();
			toastMsg("退出登录成功!");
			ActivitySkipUtil.skipActivity(this, MainActivity.class);
			finish();
			break;
		case R.id.titlebar_next_button:
			if (mPersonalInfo.getVisibility() == View.VISIBLE) {//编辑
				mPersonalInfo.setVisibility(View.GONE);
				mPersonalEdit.setVisibility(View.VISIBLE);
				mTitleBar.setNextButton("保存");
			} else {//保存
				// checkInfo is what copies the edit fields into mUserName and mUserQQ, so it must
				// pass before modifyUserInfo is called; modifyUserInfoFinish closes this loading
				// dialog.
				if (checkInfo()) {//检查信息
					loadStart("正在上传",0);
					//上传服务器
					mBusinessProvider.modifyUserInfo( mUserName, mUserQQ, mSex, mUserPic);
				}
			}
			break;
		default:
			break;
		}
	}
 
	/**
	 * Fills both the read-only labels (prefixed with two spaces) and the edit fields from the
	 * stored UserInfo. With no stored user nothing changes and mSex keeps its value. It runs again
	 * after a successful save to refresh the labels.
	 */
	public void showUserInfo(){
		mUserinfo = IxdarelApplication.getApplication().getUserInfo();
		if (mUserinfo != null) {
			mUserPic = mUserinfo.getFace_icon();
			if (mUserPic != null && !TextUtils.isEmpty(mUserPic))
				ImageProvider.getInstance().loadImage(mPersonalPic, mUserPic);
			if (mUserinfo.getPassenger_name() != null) {
				mPersonalName.setText("  " + mUserinfo.getPassenger_name());
				mEditName.setText(mUserinfo.getPassenger_name());
			}
			if (mUserinfo.getSex() != null && !TextUtils.isEmpty(mUserinfo.getSex())) {
				mSex = mUserinfo.getSex();
				mPersonalSex.setText("  " + mUserinfo.getSex());
				// Any value containing 男, e.g. "男", checks the man button; every other non-empty
				// value, such as "女", checks the woman button.
				if(mUserinfo.getSex().contains("男"))
					mSexMan.setChecked(true);
				else 
					mSexWoman.setChecked(true);
			}
			if (mUserinfo.getQq() != null) {
				mPersonalQQ.setText("  " + mUserinfo.getQq());
				mEditQQ.setText(mUserinfo.getQq());
			}
		}
	}
	// 选择性别
	public void checkSex(View view) {
		// Only the two radio ids change mSex; any other view leaves it untouched.
		if (view.getId() == R.id.rb_sex_man) {
			mSex = "男";
		} else if (view.getId() == R.id.rb_sex_woman) {
			mSex = "女";
		}
	}
	/**
	 * 检查用户修改信息
	 * @return true:信息合格; false:信息不合法
	 */
	public Boolean checkInfo() {
		// Checks name, then QQ, then sex, and toasts only the first failure. For example, an empty
		// name with an empty QQ shows just the name message. The inputs are copied into the save
		// fields only when all checks pass.
		Boolean firstState = true;
		String userName = mEditName.getText().toString();
		String userQQ = mEditQQ.getText().toString();
		if (userName == null || TextUtils.isEmpty(userName)) {// 用户名不能为空
			toastMsg("用户名不能为空!");
			firstState = false;
		} else if (userQQ == null || TextUtils.isEmpty(userQQ)) {// QQ号不能为空
			toastMsg("QQ号不能为空!");
			firstState = false;
		} else if (mSex == null) {// 请选择性别
			toastMsg("请选择性别!");
			firstState = false;
		} else {
			// A missing picture is sent as an empty string rather than null.
			if (mUserPic == null)
				mUserPic = "";
			mUserName = userName;
			mUserQQ = userQQ;
		}
		return firstState;
	}

	/**
	 * 打开相机得到图片,并且上传到服务器
	 */
	@Subscriber(tag = USER_PIC_EDIT)
	private void startUserPicFinish(Bitmap bitmap) {
		// Receives the Bitmap result of the photo flow; the upload's reply comes back under the
		// same tag as a JSONObject.
		loadStart("正在上传图片",0);
		// 上传图片
		UploadFileProvider.uploadFile(this, bitmap, USER_PIC_EDIT);
	}

	@Subscriber(tag = USER_PIC_EDIT)
	private void uploadUserPicFinish(JSONObject data) {
		System.out.println("uploadPicfinish:" + data);
		// Code 0 carries the new URL; -1 and -2 are failures with their own messages. The URL
		// reaches the stored profile only after the next successful save.
		int code = data.getIntValue("code");
		if (code == 0) {
			mUserPic = data.getString("url");
			ImageProvider.getInstance().loadImage(mPersonalPic, mUserPic);
			loadFinish();
		} else if (code == -1) {
			toastMsg("上传失败,重试!");
			loadFinish();
		} else if (code == -2) {
			toastMsg("请重新拍照!");
			loadFinish();
		}
	}

	@Subscriber(tag = "userModify")
	private void modifyUserInfoFinish(HttpMethod method) {
		// Closes the save's loading dialog first, whatever the outcome.
		loadFinish();
		String code = method.data().getString("code");
		String message = method.data().getString("message");
		// Any code other than PT_ERROR_SUCCESS leaves the edit panel open so the user can save
		// again; the code and message are passed as toastMsg's second argument.
		if(!BusinessProvider.PT_ERROR_SUCCESS.equals(code)){
			toastMsg("修改失败 ,请重试!", code + ":" + message);
		}else {
			// Only on success is the in-memory UserInfo updated and stored back in the
			// application, after which the page returns to read-only mode.
			mUserinfo.setPassenger_name(mUserName);
			mUserinfo.setSex(mSex);
			mUserinfo.setQq(mUserQQ);
			mUserinfo.setFace_icon(mUserPic);
			IxdarelApplication.getApplication().setUserInfo(mUserinfo);
			mPersonalInfo.setVisibility(View.VISIBLE);
			mPersonalEdit.setVisibility(View.GONE);
			mTitleBar.setNextButton("编辑");
			toastMsg("修改成功!");
			showUserInfo();
		}
	}
}
