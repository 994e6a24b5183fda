/*
 * Lets a user pick a training class for the school and category passed in the intent extras, then
 * join it or pay for a randomly assigned one. onCreate copies the extras into the "userInfo"
 * preferences and requests the class list, and the list's success callback builds the grid.
 * Tapping a grid cell asks the server whether that class has a password: with none, the
 * BabyPopWindow opens at once; otherwise a dialog posts the typed password for checking first. The
 * random-class button shows RandomPopWindow when classes were listed, or else requests a random
 * class and opens PayActivity. all_choice_layout is shown whenever a popup opens and hidden again
 * through onClickOKPop.
 */
package com.mimedor.sdr.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mimedor.ApplicationEx;
import com.mimedor.sdr.R;
import com.mimedor.sdr.adapter.ClassGridAdapter;
import com.mimedor.sdr.adapter.ClassGridAdapter.ClassItem;
import com.mimedor.sdr.ui.base.handler.HttpCallback;
import com.mimedor.sdr.ui.base.handler.HttpJsonHandler;
import com.mimedor.sdr.ui.base.handler.ListHandler;
import com.mimedor.sdr.ui.base.handler.MultiHandler;
import com.mimedor.sdr.ui.base.model.ListResult;
import com.mimedor.sdr.ui.base.model.MultiResult;
import com.mimedor.sdr.ui.http.RestClient;
import com.mimedor.sdr.view.BabyPopWindow;
import com.mimedor.sdr.view.NewPopWindow;
import com.mimedor.sdr.view.RandomPopWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Receives item callbacks from the three popup windows; the two header buttons use the
 * clickListener field rather than the activity's own onClick.
 */
@SuppressLint("NewApi")
public class ClassesActivity extends FragmentActivity implements View.OnClickListener, BabyPopWindow.OnItemClickListener, RandomPopWindow.OnItemClickListener, NewPopWindow.OnItemClickListener

{
	private LinearLayout ll_new_class, ll_random_class;
	private NewPopWindow newpopWindow;
	private BabyPopWindow popWindow;
	private RandomPopWindow radomWindow;
	private ClassGridAdapter gridAdapter;
	/**
	 * Both lists are static, so they are shared by every instance of this activity and survive it;
	 * each non-empty class-list response clears them before refilling.
	 */
	private static List<ClassItem> mItems = new ArrayList<ClassItem>();
	private static List<View> imageViews = new ArrayList<View>();
	private Bundle args;

	/**
	 * Raw server rows, each read by the "id" and "className" keys. Rows are appended on each
	 * non-empty response, and a grid position indexes straight into this list.
	 */
	public List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

	boolean isClickBuy = false;
	private LinearLayout all_choice_layout = null;
	/**
	 * Holds the class id for the password dialog, whose OK listener reads it after inputpwd has
	 * returned.
	 */
	String cId = "";
	String uId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classes);

		// args must be set before setSession and getClassList, since both read the extras from it.
		args = this.getIntent().getExtras();
		setSession();

		ll_new_class = (LinearLayout) findViewById(R.id.ll_new_class);
		ll_new_class.setOnClickListener(clickListener);

		ll_random_class = (LinearLayout) findViewById(R.id.ll_random_class);
		ll_random_class.setOnClickListener(clickListener);

		all_choice_layout = (LinearLayout) findViewById(R.id.all_choice_layout1);

		popWindow = new BabyPopWindow(this);
		popWindow.setOnItemClickListener(this);
		
		radomWindow=new RandomPopWindow(this);
		radomWindow.setOnItemClickListener(this);
		
		newpopWindow = new NewPopWindow(this);
		newpopWindow.setOnItemClickListener(this);
		
        // The grid is not built here; setGridView runs only from the class-list callback, and only
        // when the server returns at least one class.
        getClassList();
	}

	public void setGridView()
	{
		GridView gridView = (GridView) findViewById(R.id.class_gridview);
		gridAdapter = new ClassGridAdapter(this, mItems);

		gridView.setAdapter(gridAdapter);

		// Positions 0 to 7 each read the dataList row at the same index and run the password
		// check. The grid never holds more than eight items, so any other position does nothing.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
			{
				switch (position)
				{
				case 0:
					String cid0 = dataList.get(position).get("id");
					String className0 = dataList.get(position).get("className");
					ifhavepwd(view, cid0, className0);
					break;
				case 1:
					String cid = dataList.get(position).get("id");
					String className = dataList.get(position).get("className");
					ifhavepwd(view, cid, className);
					break;
				case 2:
					String cid2 = dataList.get(position).get("id");
					String className2 = dataList.get(position).get("className");
					ifhavepwd(view, cid2, className2);
					break;
				case 3:
					String cid3 = dataList.get(position).get("id");
					String className3 = dataList.get(position).get("className");
					ifhavepwd(view, cid3, className3);
					break;
				case 4:
					String cid4 = dataList.get(position).get("id");
					String className4 = dataList.get(position).get("className");
					ifhavepwd(view, cid4, className4);
					break;
				case 5:
					String cid5 = dataList.get(position).get("id");
					String className5 = dataList.get(position).get("className");
					ifhavepwd(view, cid5, className5);
					break;
				case 6:
					String cid6 = dataList.get(position).get("id");
					String className6 = dataList.get(position).get("className");
					ifhavepwd(view, cid6, className6);
					break;
				case 7:
					String cid7 = dataList.get(position).get("id");
					String className7 = dataList.get(position).get("className");
					ifhavepwd(view, cid7, className7);
					break;
				default:
					break;

				}
			}
		});
	}

	public void setSession()
	{
		// The school id is read from the extra spelled "shoolId" but stored under "schoolId", the
		// key randomjoinin later reads. Each of the six extras must be present, because calling
		// toString on a missing one throws NullPointerException.
		SharedPreferences sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		ApplicationEx application = (ApplicationEx) this.getApplication();
		SharedPreferences.Editor editor = sp.edit();

		editor.putString("schoolId", args.getString("shoolId").toString()); //学校ID
		editor.putString("categoryCode", args.getString("categoryCode").toString()); //级别ID
		editor.putString("categoryType", args.getString("categoryType").toString()); //级别名称
		editor.putString("seatNum", args.getString("seatNum").toString()); // 报名人数
		editor.putString("price", args.getString("price").toString());
		editor.putString("userId", args.getString("userId").toString());
		// commit writes synchronously, so these values are already in the preferences when
		// randomjoinin reads them.
		editor.commit();

	}

	private void randomjoinin()
	{
		ApplicationEx app = (ApplicationEx) getApplication();
		uId = app.getLoginUserId();
		SharedPreferences settings = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// The preferences must already hold "payState", or toString on the missing value throws. A
		// value of "1" stops the request with a warning, and any other value goes on to ask for a
		// random class.
		String paystatue = settings.getAll().get("payState").toString();
		if ("1".equals(paystatue))
		{
			Toast.makeText(ClassesActivity.this, "您已经有订单支付成功！请返回个人中心查看班级！不要重复报名！", Toast.LENGTH_LONG).show();
			return;
		}
		else
		{
			RequestParams params = new RequestParams();
			params.put("userId", uId);
			params.put("schoolId", settings.getAll().get("schoolId").toString());
			params.put("categoryCode", settings.getAll().get("categoryCode").toString());
            
			// The server answers with a map whose "success" entry, as a string, is "false" on
			// refusal, and whose "msg" is shown to the user either way.
			RestClient.get(RestClient.buildUrl("/appcontroller.do?randomClass&"),params,
					  new HttpJsonHandler<MultiResult>(this, new HttpCallback<MultiResult>() {

				@Override
				public void onSuccess(MultiResult multiResult) {

			  String  result = multiResult.getData().get("success").toString();
			  String msg = multiResult.getData().get("msg").toString();

			if ("false".equals(result))
			{
				Toast.makeText(ClassesActivity.this, msg, Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(ClassesActivity.this, msg, Toast.LENGTH_SHORT).show();
				SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// On success, "obj" supplies the assigned school, category and class ids.
				// categoryType and price still come from the intent extras, and the trainer fields
				// are reset to empty strings before PayActivity opens.
				Map<String, String> desc = (Map<String, String>) multiResult.getData().get("obj");
				editor.putString("schoolId", desc.get("schoolId").toString()); //学校ID
				editor.putString("categoryCode", desc.get("categoryCode").toString()); //级别ID
				editor.putString("categoryType", args.getString("categoryType").toString()); //级别名称
				editor.putString("classId", desc.get("classId").toString()); //班级ID
				editor.putString("price", args.getString("price").toString());
				editor.putString("trainerId", ""); //教练ID
				editor.putString("trainerName", ""); //默认教练
				editor.commit();
				Bundle bundle = new Bundle();
				bundle.putString("userId", uId);
				bundle.putString("price", args.getString("price").toString());
				Intent intent = new Intent(ClassesActivity.this, PayActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			  }
				}

				@Override
				public void onFinish() {
				}}, new MultiHandler()));

		}
	}

	public void getClassList()
	{
		RequestParams params = new RequestParams();
		// The server keys differ from the stored ones: the school goes as "shoolId" and the
		// category code as "categoryId".
		params.put("shoolId", args.getString("shoolId"));
		params.put("categoryId", args.getString("categoryCode"));
		Context mContext = getActivity();

		RestClient.get(RestClient.buildUrl("/appcontroller.do?getClasList&"),params,
				  new HttpJsonHandler<ListResult>(mContext, new HttpCallback<ListResult>() {

					  @Override
					  public void onSuccess(ListResult listResult) {
							// An empty list only shows a hint toast, so the grid and dataList stay
							// as they were.
							if (listResult.getListMap().size() == 0)
							{
								  Toast.makeText(ClassesActivity.this, "目前还没有可以加入的班级，您可以自己创建或者系统随机组班！", Toast.LENGTH_LONG).show();
							}
							else
							{
								dataList.addAll(listResult.getListMap());
								mItems.clear();
								imageViews.clear();
								// Builds at most eight ClassItems, one per row for indices 0 to 7,
								// all with the same icon. For example, eleven rows give eight grid
								// cells, and rows 8 to 10 stay only in dataList.
								if (dataList.size() > 0)
								{
									ClassItem i0 = new ClassItem();
									i0.iconId = R.drawable.icon_classes;
									i0.className = dataList.get(0).get("className");
									i0.classId = dataList.get(0).get("id").toString();
									mItems.add(i0);
									if (dataList.size() > 1)
									{
										ClassItem i1 = new ClassItem();
										i1.iconId = R.drawable.icon_classes;
										i1.className = dataList.get(1).get("className");
										i1.classId = dataList.get(1).get("id").toString();
										mItems.add(i1);
									}
									if (dataList.size() > 2)
									{
										ClassItem i2 = new ClassItem();
										i2.iconId = R.drawable.icon_classes;
										i2.className = dataList.get(2).get("className");
										i2.classId = dataList.get(2).get("id").toString();
										mItems.add(i2);
									}
									if (dataList.size() > 3)
									{
										ClassItem i3 = new ClassItem();
										i3.iconId = R.drawable.icon_classes;
										i3.className = dataList.get(3).get("className");
										i3.classId = dataList.get(3).get("id").toString();
										mItems.add(i3);
									}
									if (dataList.size() > 4)
									{
										ClassItem i4 = new ClassItem();
										i4.iconId = R.drawable.icon_classes;
										i4.className = dataList.get(4).get("className");
										i4.classId = dataList.get(4).get("id").toString();
										mItems.add(i4);
									}
									if (dataList.size() > 5)
									{
										ClassItem i5 = new ClassItem();
										i5.iconId = R.drawable.icon_classes;
										i5.className = dataList.get(5).get("className");
										i5.classId = dataList.get(5).get("id").toString();
										mItems.add(i5);
									}
									if (dataList.size() > 6)
									{
										ClassItem i6 = new ClassItem();
										i6.iconId = R.drawable.icon_classes;
										i6.className = dataList.get(6).get("className");
										i6.classId = dataList.get(6).get("id").toString();
										mItems.add(i6);
									}
									if (dataList.size() > 7)
									{
										ClassItem i7 = new ClassItem();
										i7.iconId = R.drawable.icon_classes;
										i7.className = dataList.get(7).get("className");
										i7.classId = dataList.get(7).get("id").toString();
										mItems.add(i7);
									}
									setGridView();
								}
							}
					  }

					@Override
					  public void onFinish() {
					}}, new ListHandler()));

	}

	private Context getActivity()
	{
		return null;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The action bar is set up on every resume. Enabling home-as-up makes the home item reach
		// onOptionsItemSelected, which routes it to the back action.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setTitle("选择班级");

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;
		switch (item.getItemId())
		{
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			// Items other than home fall through to the framework's default handling and its
			// return value.
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Handles the two header buttons. Both first show the all_choice_layout overlay, then open a
	 * popup or start the random join.
	 */
	View.OnClickListener clickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.ll_new_class:
				setBackgroundBlack(all_choice_layout, 0);
				newpopWindow.showAsDropDown(v);
				
				break;
			case R.id.ll_random_class:
				setBackgroundBlack(all_choice_layout, 0);
				// With no classes listed, the random button skips the popup and asks the server
				// for a random class directly.
				if (dataList.size() > 0)
				{
					radomWindow.showAsDropDown(v);
				}
				else
				{
					randomjoinin();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Required by View.OnClickListener; the buttons are wired to clickListener, so this method
	 * does nothing.
	 */
	@Override
	public void onClick(View v)
	{

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
	}

	/**
	 * Called back by the popup windows; it hides the overlay that was shown when the popup opened.
	 */
	@Override
	public void onClickOKPop()
	{
		setBackgroundBlack(all_choice_layout, 1);
	}

	/**
	 * what = 0 shows the view, what = 1 removes it from layout with GONE, and any other value
	 * leaves it unchanged.
	 */
	public void setBackgroundBlack(View view, int what)
	{

		switch (what)
		{
		case 0:
			view.setVisibility(View.VISIBLE);
			break;
		case 1:
			view.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	private boolean ifhavepwd(final View view, final String classId, final String cName)
	{
		boolean ifpwd = false;

		RequestParams params = new RequestParams();
		params.put("classId", classId);

		// The result arrives asynchronously, so the branch is taken inside onSuccess: a "success"
		// of "false" means the class has no password and the popup opens directly; anything else
		// opens the password dialog.
		RestClient.get(RestClient.buildUrl("/appcontroller.do?ifHavePwd&"),params,
				  new HttpJsonHandler<MultiResult>(this, new HttpCallback<MultiResult>() {

					  @Override
					  public void onSuccess(MultiResult multiResult) {

						 String  result = multiResult.getData().get("success").toString();
						if ("false".equals(result))
						{
							setBackgroundBlack(all_choice_layout, 0);
							popWindow.showAsDropDown(view, classId, cName);
						}
						else
						{
							inputpwd(view, classId, cName); //输入对话框
						}
					  }

					@Override
					  public void onFinish() {
					}}, new MultiHandler()));
		return ifpwd;
	}

	private void inputpwd(final View view, final String classId, final String cName)
	{
		cId = classId;
		// A fresh EditText is created for each dialog, so no earlier input carries over.
		final EditText et = new EditText(ClassesActivity.this);
		et.setBackgroundResource(R.drawable.edit_text_focused);
		AlertDialog.Builder dialog = new AlertDialog.Builder(ClassesActivity.this);
		dialog.setTitle("请输入班级密码");
		dialog.setView(et);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int i)
			{

				RequestParams params2 = new RequestParams();
				params2.put("classId", cId);
				// The password is sent by POST to validatePWD as typed, together with the class id
				// held in cId.
				params2.put("classpwd", et.getText().toString());

				RestClient.post(RestClient.buildUrl("/appcontroller.do?validatePWD&"),params2,
						  new HttpJsonHandler<MultiResult>(ClassesActivity.this, new HttpCallback<MultiResult>() {

							  @Override
							  public void onSuccess(MultiResult multiResult) {

								  String  result = multiResult.getData().get("success").toString();
								  String msg = multiResult.getData().get("msg").toString();
								  // A "false" result shows the server message and leaves the
								  // dialog closed; the user must tap the class again to retry.
								  // Success opens the same popup as a class with no password.
								  if ("false".equals(result))
								  {
									  Toast.makeText(ClassesActivity.this, msg, Toast.LENGTH_LONG).show();
								  }
								  else
								  {
									  setBackgroundBlack(all_choice_layout, 0);
									  popWindow.showAsDropDown(view, classId, cName);
								  }
							  }

							@Override
							  public void onFinish() {
							}}, new MultiHandler()));

			}
		});
		// A null listener means Cancel only dismisses the dialog and sends nothing.
		dialog.setNegativeButton("取消", null);
		dialog.create().show();
	}

}
