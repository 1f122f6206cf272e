/*
 * Drawer panel that shows either ordering options or filter categories for videos, depending on
 * the type string set before bindViews runs, and remembers the last selection in shared
 * preferences. With type "sort", the entries come from the saved "video_sort_list" JSON, or from a
 * fixed list of five options if nothing is saved. Any other non-empty type uses the saved
 * "video_class_list", or else the video service's menu, with an "all" entry put first when the
 * type is "screen". Taps and the close button notify a listener and save the adapter's list under
 * the key matching the type. switchView reruns bindViews, so changing the type and then calling it
 * rebuilds the list.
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

public class VideoSortFragment extends BaseFragment {

	private TextView title;
	private TextView close;
	private ListView listview;
	private VideoSortAdapter sortAdapter;
	/**
	 * Selects the mode: "sort" for ordering options, anything else for categories; it must be set
	 * before bindViews, whose click handlers call equals on it.
	 */
	private String type;
	private LordVideoManager videoManager;
	private GetMenuListParam param;
	/**
	 * Entries shown on the saved or fixed-list paths; replaced wholesale on each bindViews call.
	 */
	private List<VideoSortVo> viewList;
	private OnCloseSortClickListener onCloseClickListener;

	public interface OnCloseSortClickListener {

		void onClose(boolean isClose, String flag);
	}

	public OnCloseSortClickListener getOnCloseClickListener() {
		return onCloseClickListener;
	}

	public void setOnCloseClickListener(
			OnCloseSortClickListener onCloseClickListener) {
		this.onCloseClickListener = onCloseClickListener;
	}

	@Override
	public void findViews(View fragmentView) {

		title = (TextView) fragmentView.findViewById(R.id.video_drawer_title);
		close = (TextView) fragmentView.findViewById(R.id.video_drawer_close);
		listview = (ListView) fragmentView
				.findViewById(R.id.video_drawer_listview);

		videoManager = new LordVideoManager(getActivity());
		videoManager.setUserId(getBomaApplication().getUserAgent()
				.getMemberId());
		param = new GetMenuListParam();
	}

	@Override
	public void bindViews() {

		// A new adapter and list are made on every call, so switchView drops the previous state
		// and rebuilds from preferences.
		sortAdapter = new VideoSortAdapter(getActivity());
		viewList = new ArrayList<VideoSortVo>();

		// A null or empty type leaves the list without an adapter; only the listeners are
		// attached.
		if (!JavaKit.isStringEmpty(getType())) {
			if (getType().equals("sort")) {
				// No saved ordering state yet: fall back to five fixed entries, the first selected
				// and with a null id.
				if (JavaKit.isListEmpty(getVideoSortList(getType()))) {
					viewList.add(new VideoSortVo(null, "默认", true));
					viewList.add(new VideoSortVo("2", "按时间降序", false));
					viewList.add(new VideoSortVo("1", "按时间升序", false));
					viewList.add(new VideoSortVo("4", "按热度降序", false));
					viewList.add(new VideoSortVo("3", "按热度升序", false));
				} else {
					viewList = getVideoSortList(getType());
				}
				sortAdapter.setList(viewList);
				listview.setAdapter(sortAdapter);

			} else {
				// No saved category state: fetch the menu asynchronously; when a non-empty menu
				// arrives, it replaces whatever the adapter shows.
				if (JavaKit.isListEmpty(getVideoSortList(getType()))) {
					param.setVideoMenuId(null);
					videoManager.getMenu(param, new OnMenuListReceivedListener() {

						@Override
						public void onReceived(List<VideoMenuItemJo> list) {

							if (!JavaKit.isListEmpty(list)) {
								listview.setAdapter(sortAdapter);
								sortAdapter.setList(getVideoSortList(list));
							}
						}
					});
				} else {
					viewList = getVideoSortList(getType());
				}
				// Runs right after the branch above; on the fetch path viewList is still empty
				// here, so the adapter shows nothing until the callback fills it.
				sortAdapter.setList(viewList);
				listview.setAdapter(sortAdapter);
			}
		}

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Close reports an empty flag, then persists the current list under the key for
				// the active type.
				onClose(true, "");
				if (getType().equals("sort")) {
					saveVideoSortList(sortAdapter.getList());
				} else {
					saveVideoScreenList(sortAdapter.getList());
				}
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Single selection: only the tapped row is marked shown, so tapping position 1
				// leaves every other row false.
				for (int i = 0; i < sortAdapter.getList().size(); i++) {
					if (i == position) {
						sortAdapter.getList().get(i).setIsShow(true);
					} else {
						sortAdapter.getList().get(i).setIsShow(false);
					}
				}
				sortAdapter.notifyDataSetChanged();

				// Both branches pass the tapped entry's id to the listener; they differ only in
				// the preference key the list is saved under.
				if (getType().equals("sort")) {
					onClose(true, sortAdapter.getList().get(position)
							.getClassID());
					saveVideoSortList(sortAdapter.getList());
				} else {
					onClose(true, sortAdapter.getList().get(position)
							.getClassID());
					saveVideoScreenList(sortAdapter.getList());
				}
			}
		});
	}

	// 重置
	public void switchView() {
		// Rebuilds the list for the current type; setting the listeners again replaces the earlier
		// ones.
		bindViews();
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

	public void onClose(boolean isClose, String flag) {

		// Forwards to the registered listener, if there is one.
		if (getOnCloseClickListener() != null) {
			getOnCloseClickListener().onClose(isClose, flag);
		}
	}

	/** 保存筛选分类状态 **/
	private void saveVideoScreenList(List<VideoSortVo> sortVoList) {

		// Same JSON shape as the ordering save below (id, name and isShow per entry), but stored
		// under "video_class_list", the key read when the type is not "sort".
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

	/** 保存排序分类状态 **/
	private void saveVideoSortList(List<VideoSortVo> sortVoList) {

		// Stored under "video_sort_list", the key read back when the type is "sort".
		try {
			JSONArray ay = new JSONArray();
			for (int i = 0; i < sortVoList.size(); i++) {
				JSONObject ob = new JSONObject();
				ob.put("id", sortVoList.get(i).getClassID());
				ob.put("name", sortVoList.get(i).getClassName());
				ob.put("isShow", sortVoList.get(i).isShow());
				ay.put(ob);
			}
			PreferenceKit.setSharedPreference(getActivity(), "video_sort_list",
					ay.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 取出分类状态 **/
	private List<VideoSortVo> getVideoSortList(String typeClass) {

		// Reads the JSON stored under the type's key and rebuilds each entry with VideoSortVo's
		// JSON constructor; a value that fails to parse ends in the caught JSONException, and the
		// list built so far is returned.
		List<VideoSortVo> list = new ArrayList<VideoSortVo>();
		try {
			JSONArray result;
			if (typeClass.equals("sort")) {
				result = new JSONArray(PreferenceKit.getSharedPreference(
						getActivity(), "video_sort_list", ""));
			} else {
				result = new JSONArray(PreferenceKit.getSharedPreference(
						getActivity(), "video_class_list", ""));
			}
			if (result != null) {
				for (int i = 0; i < result.length(); i++) {
					// The cast expects each element to be an object, which is the shape both save
					// methods write.
					JSONObject ob = (JSONObject) result.opt(i);
					VideoSortVo vo = new VideoSortVo(ob);
					list.add(vo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	private List<VideoSortVo> getVideoSortList(List<VideoMenuItemJo> list) {

		// Maps menu items to unselected entries; in "screen" mode a selected entry with an empty
		// id is put at index 0, so a three-item menu yields four entries with the first selected.
		// A null or empty menu yields an empty list without that entry.
		List<VideoSortVo> sortVoList = new ArrayList<VideoSortVo>();
		if (!JavaKit.isListEmpty(list)) {
			for (int i = 0; i < list.size(); i++) {
				VideoSortVo vo = new VideoSortVo(
						list.get(i).getVideoClassifyId(), list.get(i)
								.getClassifyName(), false);
				sortVoList.add(vo);
			}
			if (getType().equals("screen")) {
				sortVoList.add(0, new VideoSortVo("", "全部", true));
			}
		}
		return sortVoList;
	}

	// getter & setter ---------------------------------------------------------

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public TextView getTitle() {
		return title;
	}

	public void setTitle(TextView title) {
		this.title = title;
	}
}
