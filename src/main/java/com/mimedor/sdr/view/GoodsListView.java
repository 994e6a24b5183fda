/*
 * Lays out a searchable, sortable product list once the layout's XML children have been inflated.
 * onFinishInflate finds the GoodsListSort bar and the ListView by id and registers this view as
 * the sort bar's listener. It then fills the products list and hands that list to a
 * GoodsItemAdapter, so the adapter reads the list the view itself owns. Each sort choice from the
 * bar comes back through one of the SortSelectedListener callbacks, which shows a short toast.
 */
package com.mimedor.sdr.view;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.mimedor.sdr.adapter.GoodsItemAdapter;
import com.mimedor.sdr.impl.SortSelectedListener;
import com.mimedor.sdr.model.Product;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class GoodsListView extends LinearLayout  implements SortSelectedListener{
	private EditText et_search = null;
	private ImageView iv_clear = null;
	private Button btn_search = null;
	
	private GoodsListSort listSort = null;
	private ListView productList = null;
	
	private GoodsItemAdapter goodsItemAdapter = null;
	
	private List<Product> products = new ArrayList<Product>();
	
	public GoodsListView(Context context) {
		super(context);
	}

	public GoodsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GoodsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		

		// The lookups run here and not in the constructors because inflated children exist only
		// now. If the layout lacks either id, findViewById returns null and the
		// setSortSelectedListener call below throws.
		listSort = (GoodsListSort)findViewById(R.id.gls_sort_mode);
		productList = (ListView)findViewById(R.id.lv_goods_list);
		
		// This view becomes the bar's listener, so the bar's choices arrive at the five Sort*
		// methods below.
		listSort.setSortSelectedListener(this);
		
		// The list is filled before the adapter is built, so the first display already shows the
		// 20 entries. loadData appends without clearing, so a second call would duplicate them.
		loadData();
		
		// The null check keeps a single adapter bound to the same products list for the life of
		// this view.
		if(goodsItemAdapter == null){
			goodsItemAdapter = new GoodsItemAdapter(getContext(), products);
		}
		
		productList.setAdapter(goodsItemAdapter);
		
		productList.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void SortByPriceUp() {
		// Each sort callback shows only a brief toast that names the chosen order.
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
			
		}
	};
	
	// Fills the list with placeholder sample products.
	private void loadData() {
		// All 20 entries are built from the same values, so every row shows the same product.
		for (int i = 0; i < 20; i++) {
			products.add(new Product("", "黑、白、灰", 
					"精品男士休闲运动鞋,精品推荐，值得拥有", "精选制作", 
					"40,41,42,43", "380.00", "", "", 
					"http://imgtest-lx.meilishuo.net/pic/_o/bf/ac/4f6accadddd95324144477652c25_1200_1200.jpg", ""));
		}
	}
}
