/*
 * Supplies the pages of a page-flip album: a cover with the first photo and an editable title and
 * subtitle, then one page for each pair of further photos. The constructor groups travelData into
 * list1, and getCount reports the number of groups. getView binds either the cover or a two-photo
 * page, reusing one inflated layout and switching which half is visible. The cover's EditTexts are
 * kept in static fields so that the album activity can read the typed text. removeData drops a
 * photo and regroups the rest.
 */
package com.bramerel.viewpage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aphidmobile.utils.AphidLog;
import com.example.localphotodemo.bean.PhotoInfo;
import com.example.localphotodemo.imageaware.RotateImageViewAware;
import com.example.localphotodemo.util.ThumbnailsUtil;
import com.example.localphotodemo.util.UniversalImageLoadTool;
import com.xd.xdandroid.R;

import java.util.ArrayList;
import java.util.List;

@TargetApi(9)
public class TravelAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private int repeatCount = 1;

	private List<PhotoInfo> travelData;
	private List<PhotoInfo[]> list1;

	/**
	 * Pairs photos two per page after the cover, which holds photo 0 alone. Five photos give
	 * [0,null], [1,2], [3,4], so 3 entries. An empty list gives no pages, and a null list throws.
	 */
	public TravelAdapter(Context context, List<PhotoInfo> travelData) {
		super();
		inflater = LayoutInflater.from(context);
		this.travelData = travelData;
		list1 = new ArrayList<PhotoInfo[]>();
		for (int i = 0; i < this.travelData.size(); i++) {
			PhotoInfo[] p = new PhotoInfo[2];
			p[0] = travelData.get(i);
			// The i > 0 guard keeps photo 0 alone on the cover. The inner i++ consumes the
			// partner, so the loop's own increment moves on to the next unpaired photo. With 4
			// photos this gives i=0 → [0,null], then i=1 → [1,2], then i=3, where 3+1<4 fails →
			// [3,null].
			if (i > 0 && i + 1 < this.travelData.size()) {
				i++;
				p[1] = travelData.get(i);
			} else {
				p[1] = null;
			}
			list1.add(p);
		}
	}

	@Override
	public int getCount() {
		return list1.size();
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	/**
	 * Both fields are reassigned every time position 0 is bound, and they are shared by all
	 * instances, so they point at the latest cover view. They are null until a cover has been
	 * bound.
	 */
	public static EditText subtitle, title;

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a photo or a pair.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The flip controller hands back recycled views, so a view inflated for one page can
		// arrive here for another.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vp_item1, null);
			AphidLog.d("created new view from adapter: %d", position);
		}

		LinearLayout otherpage = (LinearLayout) convertView.findViewById(R.id.otherpage);
		LinearLayout onepage = (LinearLayout) convertView.findViewById(R.id.onepage);
		ImageView imagefirst = (ImageView) convertView.findViewById(R.id.imagefirst);
		// Both branches set the visibility of both halves, because a recycled view may come from
		// the other kind of page.
		if (position == 0) {
			otherpage.setVisibility(View.GONE);
			onepage.setVisibility(View.VISIBLE);
			title = (EditText) convertView.findViewById(R.id.title);
			subtitle = (EditText) convertView.findViewById(R.id.subtitle);
			final TextView textviewtitle = (TextView) convertView.findViewById(R.id.textviewtitle);
			final TextView text_time = (TextView) convertView.findViewById(R.id.text_time);

			title.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Blank text leaves the preview unchanged. Clearing the field or typing "  "
					// keeps the last non-blank title in textviewtitle.
					if (!s.toString().trim().isEmpty()) {
						textviewtitle.setText(s.toString());
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			// Mirrors the subtitle into text_time, under the same rule that blank input is
			// ignored.
			subtitle.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (!s.toString().trim().isEmpty()) {
						text_time.setText(s.toString());
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			// The cover photo is travelData.get(0), the same photo as list1.get(0)[0].
			PhotoInfo photoInfo2 = travelData.get(position);
			UniversalImageLoadTool.disPlay(
					ThumbnailsUtil.MapgetHashValue(photoInfo2.getImage_id(), photoInfo2.getPath_file()),
					new RotateImageViewAware(imagefirst, photoInfo2.getPath_absolute()),
					R.drawable.common_defalt_bg);

		} else {
			// Page n shows pair n, that is photos 2n-1 and 2n. For n = 1 that is photos 1 and 2.
			otherpage.setVisibility(View.VISIBLE);
			onepage.setVisibility(View.GONE);
			ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview);
			ImageView imageview1 = (ImageView) convertView.findViewById(R.id.imageview1);
			PhotoInfo[] photoInfo = list1.get(position);
			if (photoInfo != null) {
				UniversalImageLoadTool.disPlay(
						ThumbnailsUtil.MapgetHashValue(photoInfo[0].getImage_id(), photoInfo[0].getPath_file()),
						new RotateImageViewAware(imageview, photoInfo[0].getPath_absolute()),
						R.drawable.common_defalt_bg);

				// The last pair has a null second slot when the photo count is even, so imageview1
				// is hidden rather than left with another page's photo.
				imageview1.setVisibility(photoInfo[1] == null ? View.INVISIBLE : View.VISIBLE);
				if (photoInfo[1] != null) {
					UniversalImageLoadTool.disPlay(
							ThumbnailsUtil.MapgetHashValue(photoInfo[1].getImage_id(), photoInfo[1].getPath_file()),
							new RotateImageViewAware(imageview1, photoInfo[1].getPath_absolute()),
							R.drawable.common_defalt_bg);

				}
			}

		}
		return convertView;
	}

	/**
	 * Always keeps at least one photo. The pairs are built again as the constructor builds them,
	 * so the pages follow this removal.
	 */
	public void removeData(int position) {
		if (travelData.size() > 1) {
			travelData.remove(position);
			// A throwaway adapter over the same list reuses the constructor's pairing. travelData
			// is the list reference the caller passed in, so the removal also shrinks the caller's
			// list. With 3 photos, removing position 2 turns [0,null],[1,2] into
			// [0,null],[1,null]. An out-of-range position throws from remove().
			list1 = new TravelAdapter(inflater.getContext(), travelData).list1;
		}
	}

}
