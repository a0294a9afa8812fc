/*
 * Backs the song list of a bottom dialog: it keeps its own copy of the songs and draws each row
 * with name, artist and a divider. The row whose index matches the selected position is shown in
 * red with a marker icon. Rows are recycled through a holder kept in the view's tag, and the
 * delete button carries that same holder so one shared click listener can read the row's current
 * index. A delete click stores the song's unique id in the music parameter store and asks the
 * assistant service to delete it. The list itself is not changed here, so callers must push new
 * data through setData.
 */
package com.callator.smart360.assistant.music;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.assistant.model.smartboxengine.media.MusicParamStore;
import com.callator.smart360.assistant.model.smartboxengine.media.SBSongInfo;
import com.almefen.assistant.main.R;

import java.util.ArrayList;

public class MyMusicBottomDialogAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SBSongInfo> items;
	private LayoutInflater mInflater;
	private View.OnClickListener listener;
	/**
	 * -1 matches no row, so nothing is highlighted until setSelectItemByPosition is called.
	 */
	private int mSelectPosition = -1;

	public MyMusicBottomDialogAdapter(Context c, ArrayList<SBSongInfo> data) {
		context = c;
		mInflater = LayoutInflater.from(c);
		setItems(data);
	}

	/**
	 * Copies the given list, so later changes to the caller's list reach the adapter only through
	 * setData; null becomes an empty list, so getCount returns 0.
	 */
	private void setItems(ArrayList<SBSongInfo> data) {
		if (data == null) {
			this.items = new ArrayList<SBSongInfo>();
		} else {
			this.items = new ArrayList<SBSongInfo>(data);
		}
	}

	public void setData(ArrayList<SBSongInfo> data) {
		setItems(data);
		notifyDataSetChanged();
	}

	/**
	 * Takes an index into the current list, not a song id; a negative or out-of-range index
	 * highlights no row.
	 */
	public void setSelectItemByPosition(int selectPosition) {
		this.mSelectPosition = selectPosition;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.assi_bottom_dialog_my_music_list_item, null);
			vh = new ViewHolder();
			convertView.setTag(vh);

			vh.itemLayout = (LinearLayout) convertView.findViewById(R.id.my_music_bottom_list_item_layout);
			vh.songNameTv = (TextView) convertView.findViewById(R.id.my_music_bottom_list_item_song_name_tv);
			vh.singerTv = (TextView) convertView.findViewById(R.id.my_music_bottom_list_item_singer_tv);
			vh.deleteBtn = (ImageView) convertView.findViewById(R.id.my_music_bottom_list_item_delete_btn);
			vh.songShortLineTv = (TextView) convertView.findViewById(R.id.my_music_bottom_list_item_song_short_line_tv);
			vh.divierView = convertView.findViewById(R.id.my_music_bottom_list_item_divier_view);
			vh.currentIv = (ImageView) convertView.findViewById(R.id.my_music_bottom_list_item_current_iv);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// One listener is created lazily and shared by every row's delete button.
		if (listener == null) {
			listener = new MyOnClickListener();
		}
		// The position is rewritten on each bind because a recycled holder may have shown another
		// row before; the delete listener reads it back through the button's tag.
		vh.position = position;
		vh.deleteBtn.setTag(vh);
		vh.deleteBtn.setOnClickListener(listener);

		vh.songNameTv.setText(items.get(position).mSongName);
		vh.singerTv.setText(items.get(position).mArtist);
		// Only the last row hides its divider; with 5 songs, position 4 has none.
		if (position == (items.size() - 1)) {
			vh.divierView.setVisibility(View.GONE);
		} else {
			vh.divierView.setVisibility(View.VISIBLE);
		}

		// Both branches set every color and the icon's visibility, so a recycled row that was
		// highlighted does not keep that look.
		if (position == mSelectPosition) {
			vh.currentIv.setVisibility(View.VISIBLE);
			vh.songNameTv.setTextColor(Color.parseColor("#FE6869"));
			vh.singerTv.setTextColor(Color.parseColor("#FE6869"));
			vh.songShortLineTv.setTextColor(Color.parseColor("#FE6869"));
		} else {
			vh.currentIv.setVisibility(View.GONE);
			vh.songNameTv.setTextColor(Color.parseColor("#333333"));
			vh.singerTv.setTextColor(Color.parseColor("#999999"));
			vh.songShortLineTv.setTextColor(Color.parseColor("#999999"));
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		int position;
		LinearLayout itemLayout;
		TextView songNameTv;
		TextView singerTv;
		ImageView deleteBtn;
		TextView songShortLineTv;
		View divierView;
		ImageView currentIv;
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ViewHolder vh = (ViewHolder) v.getTag();
			int delPos = vh.position;
			SBSongInfo selectSongInfo = items.get(delPos);
			if (selectSongInfo != null) {
				String selectSongUniqueId = selectSongInfo.mUniqueId;
				// Songs without a unique id are ignored; otherwise the id is wrapped in a
				// one-element list for both the store and the service call.
				if (selectSongUniqueId != null) {
					ArrayList<String> uniqueIdList = new ArrayList<String>();
					uniqueIdList.add(selectSongUniqueId);
					MusicParamStore.getInstance().setDelMusicUniqueIdList(uniqueIdList);
					AssistantServiceUtils.MusicDeleteMusicListItem(1, uniqueIdList);
				}
			}
		}

	}
}
