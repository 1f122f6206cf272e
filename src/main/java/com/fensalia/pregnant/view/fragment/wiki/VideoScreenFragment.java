/*
 * Drawer panel that lists video categories fetched from the video service, lets the user pick one
 * and reports the choice to a listener. findViews builds the adapter, a service manager tied to
 * the current member id, and an empty menu request. bindViews then fetches the menu, turns each
 * item into an unselected entry, and wires the close button and item taps. Both close and a tap
 * notify the listener first, then save the whole list with its selection flags as JSON in shared
 * preferences under one key.
 */
package com.fensalia.pregnant.view.fragment.wiki;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.adapter.VideoSortAdapter;
import com.fensalia.pregnant.model.vo.VideoSortVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.sdklordvideoservice.LordVideoManager;
import com.fensalia.sdklordvideoservice.api.callback.OnMenuListReceivedListener;
import com.fensalia.sdklordvideoservice.api.model.param.GetMenuListParam;
import com.fensalia.sdklordvideoservice.api.model.pojo.VideoMenuItemJo;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoScreenFragment extends BaseFragment {

	private TextView title;
	private TextView close;
	private ListView listview;
	private VideoSortAdapter adapter;
	private LordVideoManager videoManager;
	private GetMenuListParam param;
	/**
	 * Optional; onClose does nothing while it is null.
	 */
	private OnCloseScreenClickListener onCloseScreenClickListener;

	public interface OnCloseScreenClickListener {

		/**
		 * This fragment passes true for isClose; flag is the tapped category's id, or null when
		 * the close button is pressed.
		 */
		void onClose(boolean isClose, String flag);
	}

	public OnCloseScreenClickListener getOnCloseScreenClickListener() {
		return onCloseScreenClickListener;
	}

	public void setOnCloseScreenClickListener(
			OnCloseScreenClickListener onCloseScreenClickListener) {
		this.onCloseScreenClickListener = onCloseScreenClickListener;
	}

	public TextView getTitle() {
		return title;
	}

	@Override
	public void findViews(View fragmentView) {

		title = (TextView) fragmentView.findViewById(R.id.video_drawer_title);
		close = (TextView) fragmentView.findViewById(R.id.video_drawer_close);
		listview = (ListView) fragmentView
				.findViewById(R.id.video_drawer_listview);

		adapter = new VideoSortAdapter(getActivity());
		videoManager = new LordVideoManager(getActivity());
		// Menu requests are tied to the member id taken from the application's user agent.
		videoManager.setUserId(getBomaApplication().getUserAgent()
				.getMemberId());
		param = new GetMenuListParam();
	}

	@Override
	public void bindViews() {

		param.setVideoMenuId(null);
		videoManager.getMenu(param, new OnMenuListReceivedListener() {

			@Override
			public void onReceived(List<VideoMenuItemJo> list) {

				// The adapter is attached only when the menu arrives, so the list stays empty
				// until then; every received item starts unselected.
				listview.setAdapter(adapter);
				adapter.setList(getVideoSortList(list));
			}
		});

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Closing passes null as the flag because nothing new was picked, then persists
				// the current selection state.
				onClose(true, null);
				saveVideoSortList(adapter.getList());
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Marks only the tapped row as shown and clears all others, so one entry is
				// selected: tapping position 2 of 4 leaves rows 0, 1 and 3 false.
				for (int i = 0; i < adapter.getList().size(); i++) {
					if (i == position) {
						adapter.getList().get(i).setIsShow(true);
					} else {
						adapter.getList().get(i).setIsShow(false);
					}
				}
				adapter.notifyDataSetChanged();
				// Reports the tapped category's id to the listener, then saves the updated list.
				onClose(true, adapter.getList().get(position).getClassID());
				saveVideoSortList(adapter.getList());
			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {

		return initView(inflater.inflate(
				R.layout.video_fragment_drawer_layout, container, false));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
	}

	/**
	 * Forwards to the registered listener, if there is one.
	 */
	public void onClose(boolean isClose, String flag) {

		if (getOnCloseScreenClickListener() != null) {
			getOnCloseScreenClickListener().onClose(isClose, flag);
		}
	}

	/**
	 * Maps each menu item to a VideoSortVo of its classify id and name, unselected; a null or
	 * empty list yields an empty list, not null.
	 */
	private List<VideoSortVo> getVideoSortList(List<VideoMenuItemJo> list) {

		List<VideoSortVo> sortVoList = new ArrayList<VideoSortVo>();
		if (!JavaKit.isListEmpty(list)) {
			for (int i = 0; i < list.size(); i++) {
				VideoSortVo vo = new VideoSortVo(
						list.get(i).getVideoClassifyId(), list.get(i)
								.getClassifyName(), false);
				sortVoList.add(vo);
			}

		}
		return sortVoList;
	}

	/** 保存分类状态 **/
	private void saveVideoSortList(List<VideoSortVo> sortVoList) {

		// Writes one JSON object per entry with id, name and isShow, and stores the array under
		// "video_class_list", the key VideoSortFragment reads when its type is not "sort"; a
		// JSONException skips the write.
		try {
			JSONArray ay = new JSONArray();
			for (int i = 0; i < sortVoList.size(); i++) {
				JSONObject ob = new JSONObject();
				ob.put("id", sortVoList.get(i).getClassID());
				ob.put("name", sortVoList.get(i).getClassName());
				ob.put("isShow", sortVoList.get(i).isShow());
				ay.put(ob);
			}
			PreferenceKit.setSharedPreference(getActivity(),
					"video_class_list", ay.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
