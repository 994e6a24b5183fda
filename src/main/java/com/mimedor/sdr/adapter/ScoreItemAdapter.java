/*
 * Feeds a list view with score entries, one map from the supplied list per row, showing a user
 * name, the content text, a creation time cut to 19 characters and five star views of which only
 * the first N stay visible for level N. Rows are inflated once and then reused through a view
 * holder kept in the row's tag, so every bind must reset each view it changes.
 */
package com.mimedor.sdr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimedor.sdr.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScoreItemAdapter extends BaseAdapter {
	private View.OnClickListener clickListener;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * The constructor replaces this default with the caller's list by reference, so later edits to
	 * that list show once notifyDataSetChanged is called.
	 */
	private List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
	private int selected = 0;

	/**
	 * Only the inflater and the list are kept; the context serves just to obtain the inflater.
	 */
	public ScoreItemAdapter(Context context,List<Map<String, String>> listMap) {

		this.mInflater = LayoutInflater.from(context);
		this.listMap = listMap;

	}

	public int getCount() {
		return this.listMap.size();
	}

	public Object getItem(int location) {
		return this.listMap.get(location);
	}

	/**
	 * Ids are positions, so an id does not follow its entry when the list is reordered.
	 */
	public long getItemId(int postion) {
		return postion;
	}

	/**
	 * A non-null convertView must have been made by this method, since its tag is read back as a
	 * ViewHolder.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_score_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tUserName = (TextView) convertView.findViewById(R.id.txt_tusername);
			viewHolder.scoreContent = (TextView) convertView.findViewById(R.id.txt_scorecontent);
			viewHolder.scoreLevel1 = (TextView) convertView.findViewById(R.id.img_one);
			viewHolder.scoreLevel2 = (TextView) convertView.findViewById(R.id.img_two);
			viewHolder.scoreLevel3 = (TextView) convertView.findViewById(R.id.img_three);
			viewHolder.scoreLevel4 = (TextView) convertView.findViewById(R.id.img_four);
			viewHolder.scoreLevel5 = (TextView) convertView.findViewById(R.id.img_five);
			viewHolder.createTime = (TextView) convertView.findViewById(R.id.txt_createtime);
			// Keeping the holder in the tag lets reused rows skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		Map<String, String> map = listMap.get(position);
		viewHolder.tUserName.setText(map.get("userName"));
		viewHolder.scoreContent.setText(map.get("scoreContent"));
		
		// The map must hold scoreLevel, because toString is called on it; its text decides how
		// many stars show.
		String level = map.get("scoreLevel").toString();
		// 复用的行需先恢复全部星级显示
		viewHolder.scoreLevel1.setVisibility(View.VISIBLE);
		viewHolder.scoreLevel2.setVisibility(View.VISIBLE);
		viewHolder.scoreLevel3.setVisibility(View.VISIBLE);
		viewHolder.scoreLevel4.setVisibility(View.VISIBLE);
		viewHolder.scoreLevel5.setVisibility(View.VISIBLE);
		// Each branch hides the stars above the level, e.g. "2" hides stars 3 to 5 and leaves two
		// shown; any other text, such as "5", keeps all five visible.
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
		// createTime must be at least 19 characters long; only its first 19 characters are shown.
		viewHolder.createTime.setText(map.get("createTime").substring(0, 19));

		return convertView;
	}

	/**
	 * Holds the row's child views, looked up once when the row is inflated.
	 */
	static class ViewHolder {
		private TextView scoreContent;
		private TextView scoreLevel1;
		private TextView scoreLevel2;
		private TextView scoreLevel3;
		private TextView scoreLevel4;
		private TextView scoreLevel5;
		private TextView tUserName;
		private TextView createTime;
	}
	

}
