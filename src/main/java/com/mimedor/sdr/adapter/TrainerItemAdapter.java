/*
 * Feeds a list view with trainer entries, one map per row, showing name, months to get a licence,
 * area, school, two prices, a photo and five stars for the praise level. The photo is fetched by
 * FinalBitmap from a URL built by RestClient, or a stock gallery icon stands in when no file name
 * is given. Rows are reused through a view holder stored in the tag, so each bind resets the photo
 * and all five stars.
 */
package com.mimedor.sdr.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimedor.sdr.R;
import com.mimedor.sdr.ui.http.RestClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class TrainerItemAdapter extends BaseAdapter {
	private View.OnClickListener clickListener;
	private Context context;
	private LayoutInflater mInflater;
	private List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
	private int selected = 0;
	/**
	 * Made once in the constructor and shared by every row's photo load.
	 */
	private FinalBitmap fb;

	/**
	 * Keeps the caller's list by reference and builds the image loader from the context.
	 */
	public TrainerItemAdapter(Context context, List<Map<String, String>> listMap) {

		this.mInflater = LayoutInflater.from(context);
		this.listMap = listMap;
		fb = FinalBitmap.create(context);// 初始化FinalBitmap模块

	}

	public int getCount() {
		return this.listMap.size();
	}

	public Object getItem(int location) {
		return this.listMap.get(location);
	}

	/**
	 * Ids are positions, not values taken from the map.
	 */
	public long getItemId(int postion) {
		return postion;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_trainer_item, null);
			viewHolder = new ViewHolder();

			viewHolder.trainerpic = (ImageView) convertView.findViewById(R.id.iv_trainer_pic);
			viewHolder.trainerName = (TextView) convertView.findViewById(R.id.tv_trainer_name);
			viewHolder.trainAge = (TextView) convertView.findViewById(R.id.tv_train_age);
			viewHolder.price = (TextView) convertView.findViewById(R.id.tv_trainer_price);
		    viewHolder.origprice = (TextView) convertView.findViewById(R.id.orig_price);
			viewHolder.area = (TextView) convertView.findViewById(R.id.txt_area);
		    viewHolder.school = (TextView) convertView.findViewById(R.id.txt_school);
		    viewHolder.scoreLevel1 = (TextView) convertView.findViewById(R.id.image_one);
	        viewHolder.scoreLevel2 = (TextView) convertView.findViewById(R.id.image_two);
	        viewHolder.scoreLevel3 = (TextView) convertView.findViewById(R.id.image_three);
	        viewHolder.scoreLevel4 = (TextView) convertView.findViewById(R.id.image_four);
	        viewHolder.scoreLevel5 = (TextView) convertView.findViewById(R.id.image_five);

			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		Map<String, String> map = listMap.get(position);
		viewHolder.trainerName.setText(map.get("trainerName"));
		// Wraps the months value, e.g. "6" becomes "(6个月拿证)"; a missing key prints as "null"
		// inside the brackets.
		viewHolder.trainAge.setText("(" + map.get("months") + "个月拿证)");
		viewHolder.area.setText(map.get("countyName"));
		viewHolder.school.setText(map.get("belongSchool"));
		// price fills the price view and disPrice fills the origprice view, each prefixed with the
		// yen sign; a missing value prints as "null".
		viewHolder.price.setText("￥" + map.get("price"));
		viewHolder.origprice.setText("￥" + map.get("disPrice"));
		// The photo loads only when trainerPic is non-null, not the literal text "null", and not
		// empty; the name is appended to the server's base URL.
		if(map.get("trainerPic")!=null && !map.get("trainerPic").equals("null") && map.get("trainerPic").length()>0){
			fb.display(viewHolder.trainerpic,RestClient.buildUrl("/" + map.get("trainerPic")));
		}else{
			// The icon is set explicitly because a reused row would otherwise keep the previous
			// trainer's photo.
			viewHolder.trainerpic.setImageResource(android.R.drawable.ic_menu_gallery);
		}
		
		
		// The map must hold priseLevel, since toString is called on it; its text picks how many
		// stars stay visible.
		String level= map.get("priseLevel").toString();
		// 复用的行需先恢复全部星级显示
		viewHolder.scoreLevel1.setVisibility(View.VISIBLE);
		viewHolder.scoreLevel2.setVisibility(View.VISIBLE);
		viewHolder.scoreLevel3.setVisibility(View.VISIBLE);
		viewHolder.scoreLevel4.setVisibility(View.VISIBLE);
		viewHolder.scoreLevel5.setVisibility(View.VISIBLE);
		// Levels "0" to "4" hide the stars above the level, e.g. "3" hides stars 4 and 5; any
		// other value leaves all five shown.
		if("0".equals(level)){
			viewHolder.scoreLevel1.setVisibility(View.INVISIBLE);
			viewHolder.scoreLevel2.setVisibility(View.INVISIBLE);
			viewHolder.scoreLevel3.setVisibility(View.INVISIBLE);
			viewHolder.scoreLevel4.setVisibility(View.INVISIBLE);
			viewHolder.scoreLevel5.setVisibility(View.INVISIBLE);
		}else if("1".equals(level)){
			viewHolder.scoreLevel2.setVisibility(View.INVISIBLE);
			viewHolder.scoreLevel3.setVisibility(View.INVISIBLE);
			viewHolder.scoreLevel4.setVisibility(View.INVISIBLE);
			viewHolder.scoreLevel5.setVisibility(View.INVISIBLE);
		} else if("2".equals(level)){
			viewHolder.scoreLevel3.setVisibility(View.INVISIBLE);
			viewHolder.scoreLevel4.setVisibility(View.INVISIBLE);
			viewHolder.scoreLevel5.setVisibility(View.INVISIBLE);

		} else if("3".equals(level)) {
			viewHolder.scoreLevel4.setVisibility(View.INVISIBLE);
			viewHolder.scoreLevel5.setVisibility(View.INVISIBLE);

		} else if("4".equals(level)){
			viewHolder.scoreLevel5.setVisibility(View.INVISIBLE);

		}

		return convertView;
	}

	/**
	 * Child views of a trainer row, found once at inflation and reused on every later bind.
	 */
	static class ViewHolder {
		private ImageView trainerpic;// 教练照片
		private TextView trainerName;// 教练姓名
		private TextView trainAge ;//拿证月数
		private TextView price;// 价格
		private TextView origprice;// 原价
		private TextView area;//区域
		private TextView school;//所属驾校
		private TextView scoreLevel1;// 教学评分
		private TextView scoreLevel2;// 教学评分
		private TextView scoreLevel3;// 教学评分
		private TextView scoreLevel4;// 教学评分
		private TextView scoreLevel5;// 教学评分
	}

}
