/*
 * Supplies photo views for an Android adapter-backed widget from a list of PhotoInfo entries.
 * Position 0 shows the "onepage" layout and loads its photo into one image view; every later
 * position shows "otherpage" and loads into a different image view. Images are loaded through
 * UniversalImageLoadTool, keyed by a thumbnail value from ThumbnailsUtil and wrapped in
 * RotateImageViewAware. The list is shared with the caller, and removeData changes it in place.
 */
package com.bramerel.viewpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aphidmobile.utils.AphidLog;
import com.example.localphotodemo.bean.PhotoInfo;
import com.example.localphotodemo.imageaware.RotateImageViewAware;
import com.example.localphotodemo.util.ThumbnailsUtil;
import com.example.localphotodemo.util.UniversalImageLoadTool;
import com.xd.xdandroid.R;

import java.util.List;

public class VisTravelAdapter extends BaseAdapter {
	//重复使用
	private int repeatCount = 1;
	private LayoutInflater inflater;
	/**
	 * Holds the caller's list object itself, so removals made here and changes made by the caller
	 * are seen by both.
	 */
	private List<PhotoInfo> travelData;

	public VisTravelAdapter(Context context, List<PhotoInfo> photoList) {
		inflater = LayoutInflater.from(context);
		travelData = photoList;
	}

	@Override
	public int getCount() {
		return   travelData.size()  ;
	}
	
	public int getRepeatCount() {
		return repeatCount;
	}
	/**
	 * 重复使用的次数
	 * @param repeatCount
	 */
	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}
	
	

	@Override
	public Object getItem(int position) { 
		 // Returns the position itself, not the PhotoInfo at that position.
		 return position ;
	}

	@Override
	public long getItemId(int position) {
		return  position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 
		  
		View layout = convertView;

		// A recycled convertView contains both page layouts, so each call must set both
		// visibilities below, or a reused row could keep the other page's state.
		if (layout == null) {
			layout = inflater.inflate(R.layout.taili_item, null);
			AphidLog.d("created new view from adapter: %d", position);
		}
		
 
		RelativeLayout otherpage = (RelativeLayout) layout.findViewById(R.id.otherpage);
		LinearLayout onepage = (LinearLayout) layout.findViewById(R.id.onepage);
		
		ImageView imagefirst = (ImageView) layout.findViewById(R.id.imageview);
		
		// For example, position 0 uses onepage and imageview, while position 3 uses otherpage and
		// userimage.
		if(position == 0){
			otherpage.setVisibility(View.GONE);
			onepage.setVisibility(View.VISIBLE);
			
			PhotoInfo photoInfo = travelData.get(position);
			// The thumbnail key comes from the image id and file path, and the absolute path goes
			// to the rotation-aware wrapper.
			UniversalImageLoadTool.disPlay(
					ThumbnailsUtil.MapgetHashValue(photoInfo.getImage_id(),
							photoInfo.getPath_file()), 
							new RotateImageViewAware(imagefirst, photoInfo.getPath_absolute()),R.drawable.common_defalt_bg);
			
		}else{
			otherpage.setVisibility(View.VISIBLE);
			onepage.setVisibility(View.GONE);
			ImageView imageview = (ImageView) layout.findViewById(R.id.userimage);
			
			PhotoInfo photoInfo = travelData.get(position);
			// A null entry leaves the image view untouched, so a recycled row keeps whatever
			// picture it showed before.
			if (photoInfo != null) {
				UniversalImageLoadTool.disPlay(
						ThumbnailsUtil.MapgetHashValue(photoInfo.getImage_id(),
								photoInfo.getPath_file()), 
								new RotateImageViewAware(imageview, photoInfo.getPath_absolute()),R.drawable.common_defalt_bg);
			}
			
		}
		return layout;
	}

	// 删除项
	public void removeData(int position) {
		// Removal happens only while more than one entry exists, so the list never shrinks below
		// one; with a single entry the call does nothing.
		if (travelData.size() > 1) {// 不能为空
			travelData.remove(position);
		}
	}
}
