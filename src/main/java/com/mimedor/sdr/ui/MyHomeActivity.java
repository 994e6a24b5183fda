/*
 * Runs the personal-center screen. onCreate binds the views, wires one shared click listener to
 * five rows and the logout button, and fills the name, phone and payment rows from the "userInfo"
 * preferences, the application object and the launch extras. The listener opens other screens by
 * view id, and logout asks for confirmation before calling ApplicationEx.exitApp. The avatar flow
 * is chained through request codes: showDialog starts a gallery pick or a camera capture, and
 * onActivityResult sends the image to startPhotoZoom for a square crop. getImageToView reads the
 * cropped bitmap from the returned extras.
 */
package com.mimedor.sdr.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimedor.ApplicationEx;
import com.mimedor.sdr.R;
import com.mimedor.sdr.ui.util.Tools;

import java.io.File;

/**
 * @Description 个人中心
 */
@SuppressLint("NewApi")
public class MyHomeActivity extends FragmentActivity {
	private LinearLayout getscore, ll_service_set, exitPassword, ll_my_info,ll_my_info2,
			 aboutus;
	private Button loginOut;
	private TextView myUserName, myLinkTel, my_id_card, my_user_sex, my_user_address,my_pay_state,
			myServerSet,myServerSet2, tv;
	/**
	 * Extras of the launching intent; null when the screen is started without extras, which the
	 * pay-state branch treats as no state.
	 */
	private Bundle args;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_details);
		ApplicationEx app = (ApplicationEx)getApplication();
		/** 拿到跳转传入的参数 */
		args = getIntent().getExtras();
		myUserName = (TextView) findViewById(R.id.my_user_name);
		myLinkTel = (TextView) findViewById(R.id.my_user_number);
		my_id_card = (TextView) findViewById(R.id.my_id_card);
		my_user_sex = (TextView) findViewById(R.id.my_user_sex);
		my_user_address = (TextView) findViewById(R.id.my_user_address);
		myServerSet = (TextView) findViewById(R.id.my_server_set);
		my_pay_state = (TextView)findViewById(R.id.my_pay_state);
		exitPassword = (LinearLayout) findViewById(R.id.ll_exit_password);
		ll_service_set = (LinearLayout) findViewById(R.id.ll_service_set);
		ll_my_info = (LinearLayout)findViewById(R.id.ll_my_info);
		ll_my_info2 = (LinearLayout)findViewById(R.id.ll_my_info2);
		aboutus =(LinearLayout)findViewById(R.id.ll_aboutus);
		loginOut =(Button)findViewById(R.id.login_out);
		// All six views share clickListener, which tells them apart by view id.
		exitPassword.setOnClickListener(clickListener);
		ll_service_set.setOnClickListener(clickListener);
		ll_my_info.setOnClickListener(clickListener);
		ll_my_info2.setOnClickListener(clickListener);
		aboutus.setOnClickListener(clickListener);
		loginOut.setOnClickListener(clickListener);
		// Empty defaults keep the phone and name labels showing, with no value, when no
		// preferences are stored.
		String userTele = "",userName="";
		SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);

		// Any stored preference enters this branch, and then "telNum" must be among them, since
		// its toString would throw otherwise.
		if(!settings.getAll().isEmpty())
		{
			app.getLoginUserId();
			userTele = settings.getAll().get("telNum").toString();
			userName = app.getUserName();
			
			String payState;
			// Example: no extras, or a payState extra of "null", blanks the row; a missing or
			// other extra falls through to the application's pay state.
			if(args==null)
			{
				payState = "null";
			}
			else
			{
				if("null".equals(args.get("payState")))
				{
					payState = "null";
				}else
				{
					payState = app.getPayState();
				}
			}
			if("null".equals(payState))
			{
				my_pay_state.setText("");
			}else
			{
				// "0" shows 未支付 (unpaid) and any other non-"null" value shows 已支付 (paid).
				if(payState.equals("0"))
				{
					my_pay_state.setText("未支付");
				}
				else
				{
					my_pay_state.setText("已支付");
				}
			}
		}
		myLinkTel.setText("手机号码：" + userTele);
		myUserName.setText("学员姓名：" + userName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Home-as-up routes the bar's home icon to onOptionsItemSelected, which goes back.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setTitle("个人中心");
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;

		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each case opens one screen; only the service row also finishes this activity.
			switch (v.getId()) {
			case R.id.ll_my_info:
				Intent intent2 = new Intent(MyHomeActivity.this,MyInfoActivity.class);
				startActivity(intent2);
				break;
			
			// 进入修改密码页面
			case R.id.ll_exit_password:
				Intent intent_pwd = new Intent(MyHomeActivity.this,PwdActivity.class);
				startActivity(intent_pwd);
				break;
			// 进入我的服务页面
			case R.id.ll_service_set:
				Intent intent = new Intent(MyHomeActivity.this,MyOrderActivity.class);
				startActivity(intent);
				// Finishing here means this screen is no longer under the order page in the back
				// stack.
				MyHomeActivity.this.finish();
				break;
			case R.id.ll_my_info2:
				Intent intent1 = new Intent(MyHomeActivity.this,MyClassActivity.class);
				startActivity(intent1);
				break;
			case R.id.ll_aboutus:
				Intent intent3 = new Intent(MyHomeActivity.this,AboutActivity.class);
				startActivity(intent3);
				break;
			// Last case, so the missing break has no effect.
			case R.id.login_out:
				exitSys();
			}

		}

	};
	 /**退出系统*/
	private void exitSys()
	{
		Dialog dialog = new AlertDialog.Builder(this)
        .setTitle("提示")
        .setMessage("确定退出小象学车？")
        .setNegativeButton(
                "取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

        	@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Only the confirm button exits; the cancel button just dismisses the dialog.
				ApplicationEx.getInstance().exitApp();
			}
        }).create();
        dialog.show();
	}
	/**
	 * Array order matches the which index in showDialog: 0 picks from the gallery, 1 takes a
	 * photo.
	 */
	private String[] items = new String[] { "选择本地图片", "拍照" };
	/* 头像名称 */
	private static final String IMAGE_FILE_NAME = Environment.getExternalStorageDirectory()+File.separator+ "faceimage.jpg";
	/* 请求码 */
	private static final int IMAGE_REQUEST_CODE = 0;
	/**
	 * Request codes tag each step so onActivityResult can tell the results apart: 0 gallery, 1
	 * camera, 2 crop.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private ImageView uPic;
	/**
	 * 显示修改头像的对话框
	 */
	private void showDialog() {
		new AlertDialog.Builder(this)
				.setTitle("设置头像")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent intentFromGallery = new Intent();
							intentFromGallery.setType("image/*"); // 设置文件类型
							intentFromGallery
									.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(intentFromGallery,
									IMAGE_REQUEST_CODE);
							break;
						case 1:

							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// 判断存储卡是否可以用，可用进行存储
							if (Tools.hasSdcard()) {
								// With storage available, the camera writes the photo to
								// IMAGE_FILE_NAME, the path onActivityResult later reads back.
								intentFromCapture.putExtra(
										MediaStore.EXTRA_OUTPUT, Uri
												.fromFile(new File(
														IMAGE_FILE_NAME)));
							}
							System.out.println("进入拍照！");
							startActivityForResult(intentFromCapture,
									CAMERA_REQUEST_CODE);
							break;
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

	}
	/**
	 * 设置照片
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果码不等于取消时候
		if (resultCode != RESULT_CANCELED) {

			// Cancelled results were filtered out above, so each case assumes the step produced an
			// image.
			switch (requestCode) {
			// 如果是直接从相册获取
			case IMAGE_REQUEST_CODE:
				// The gallery result carries the picked content Uri in its data.
				startPhotoZoom(data.getData());
				break;
			// 如果是调用相机拍照时
			case CAMERA_REQUEST_CODE:
				// Repeats the storage check from capture time; without storage no output file was
				// requested, so the user gets a toast instead of a crop.
				if (Tools.hasSdcard()) {
					File tempFile = new File(IMAGE_FILE_NAME);
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					System.out
							.println("照片照完，但是找不到照片，无法切图！");
					Toast.makeText(MyHomeActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG)
							.show();
				}

				break;
			}
		}
	}

	/**
	 * 剪切图片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		// return-data asks the crop screen to put the bitmap itself in the result extras under
		// "data", the key getImageToView reads.
		intent.putExtra("return-data", true);
		// The crop result comes back under RESULT_REQUEST_CODE (2).
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 读取裁剪之后的图片数据
	 * 
	 * @param data
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		// When the result has no extras, nothing is read.
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			new BitmapDrawable(photo);
		}
	}
}
