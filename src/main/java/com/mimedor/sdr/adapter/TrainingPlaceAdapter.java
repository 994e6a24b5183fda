/*
 * Feeds a list view with training ground entries, one map per row, showing the ground name, its
 * address and a photo. The photo is loaded by FinalBitmap from a URL built by RestClient, and a
 * stock gallery icon stands in when groundPhoto is empty; rows are reused through a view holder
 * kept in the tag.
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

public class TrainingPlaceAdapter extends BaseAdapter {
	private View.OnClickListener clickListener;
	private Context context;
	private LayoutInflater mInflater;
	private List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
	private int selected = 0;
	/**
	 * Created once per adapter and shared by every row's image load.
	 */
	private FinalBitmap fb;

	public TrainingPlaceAdapter(Context context, List<Map<String, String>> listMap) {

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
	 * Ids are positions, so they shift when entries are inserted or removed.
	 */
	public long getItemId(int postion) {
		return postion;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// Only a fresh row is inflated and searched for its children; the holder then rides in the
		// tag for reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_trainer_palce, null);
			viewHolder = new ViewHolder();

			viewHolder.placepic = (ImageView) convertView.findViewById(R.id.iv_palce_pic);
			viewHolder.palceName = (TextView) convertView.findViewById(R.id.tv_palce_name);
			viewHolder.placeAdress = (TextView) convertView.findViewById(R.id.tv_placeadress);

			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		Map<String, String> map = listMap.get(position);
		viewHolder.palceName.setText(map.get("groundName"));
		viewHolder.placeAdress.setText(map.get("groundAddress"));
		
		// Loading is skipped when groundPhoto is null, the text "null", or empty; otherwise the
		// name is appended to the server's base URL.
		if(map.get("groundPhoto")!=null && !map.get("groundPhoto").equals("null") && map.get("groundPhoto").length() >0){
			fb.display(viewHolder.placepic,RestClient.buildUrl("/" + map.get("groundPhoto")));
		}else{
			// Setting the icon here clears any photo a reused row may still be showing.
			viewHolder.placepic.setImageResource(android.R.drawable.ic_menu_gallery);
		}
		
		
		return convertView;
	}

	static class ViewHolder {
		private ImageView placepic;// 训练场照片
		private TextView palceName;// 场地名称
		private TextView placeAdress ;//场地地址
	}

}
