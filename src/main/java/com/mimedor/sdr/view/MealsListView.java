/*
 * Shows a sortable list of entries, and tapping any row opens the price list screen.
 * onFinishInflate finds the MealsListSort bar and the ListView by id and registers this view as
 * the bar's listener. It then fills the products list and wraps that same list in a
 * MealsItemsAdapter. Sort choices come back through the SortSelectedListener callbacks, each of
 * which shows a toast. Row clicks go through itemClickListener, which starts PriceListActivity.
 */
package com.mimedor.sdr.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.mimedor.sdr.R;
import com.mimedor.sdr.impl.SortSelectedListener;
import com.mimedor.sdr.model.Product;
import com.mimedor.sdr.ui.MealsItemsAdapter;
import com.mimedor.sdr.ui.MealsListSort;
import com.mimedor.sdr.ui.PriceListActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MealsListView extends LinearLayout  implements SortSelectedListener{
	private EditText et_search = null;
	private ImageView iv_clear = null;
	private Button btn_search = null;
	
	private MealsListSort listSort = null;
	private ListView mealsList = null;
	
	private MealsItemsAdapter mItemsAdapter = null;
	
	private List<Product> products = new ArrayList<Product>();
	
	public MealsListView(Context context) {
		super(context);
	}

	public MealsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MealsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		

		// Child views exist only after inflation, so the lookups run here. A missing id gives
		// null, and the listener registration on the next line then throws.
		listSort = (MealsListSort)findViewById(R.id.mls_sort_mode);
		mealsList = (ListView)findViewById(R.id.lv_meals_list);
		
		listSort.setSortSelectedListener(this);
		
		// loadData appends without clearing and runs before the adapter is created, so the first
		// display already shows the four entries. Calling it again would duplicate them.
		loadData();
		
		// The null check keeps one adapter over the products list for this view's lifetime.
		if(mItemsAdapter == null){
			mItemsAdapter = new MealsItemsAdapter(getContext(), products);
		}
		
		mealsList.setAdapter(mItemsAdapter);
		mealsList.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void SortByPriceUp() {
		// Each sort callback responds only with a short toast naming the sort.
		Toast.makeText(getContext(), "SortByPriceUp", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void SortByPriceDown() {
		Toast.makeText(getContext(), "SortByPriceDown", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void SortBySales() {
		Toast.makeText(getContext(), "SortBySales", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void SortByFocus() {
		Toast.makeText(getContext(), "SortByFocus", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void SortByPutime() {
		Toast.makeText(getContext(), "SortByPutime", Toast.LENGTH_SHORT).show();
	}
	
	OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_searchbar_clean:
				// Passing null to setText empties the search field.
				et_search.setText(null);
				break;
			default:
				break;
			}
		}
	};
	
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Every row opens the same PriceListActivity, because neither position nor id is put
			// into the intent.
			Intent intent = new Intent(getContext().getApplicationContext(), PriceListActivity.class);
	        // The activity is started from the application context rather than an Activity.
	        // Android requires FLAG_ACTIVITY_NEW_TASK in that case, and without it startActivity
	        // throws.
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        getContext().getApplicationContext().startActivity(intent);
		}
	};
	
	// Fills the list with placeholder sample entries.
	private void loadData() {
		// The loop adds four entries with the same values, giving four identical rows.
		for (int i = 0; i < 4; i++) {
			products.add(new Product("", "距离800米", "示例学车中心", "", "隶属于示例集团", "3298起", 
					"", "", "http://image.8114.cc/20119/86384q4w12vtvbz5_114zk.jpg", ""));
		}
	}

}
