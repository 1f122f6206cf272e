/*
 * Shows the pregnancy tools as a three-column grid and lets the user hide tools through a separate
 * settings screen. findViews creates the tool names, the list, the adapter and the controller;
 * bindViews then wires the setup button and grid clicks. On each resume the switch settings are
 * fetched. The full tool list is rebuilt, closed tools are removed and the adapter is refreshed,
 * and a handler message reloads the stored settings JSON. That JSON is what the setup button turns
 * into the list handed to the settings screen.
 */
package com.fensalia.pregnant.view.fragment.pregnancy;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.CommonController;
import com.fensalia.pregnant.controller.callback.OnSwitchListListener;
import com.fensalia.pregnant.model.adapter.PregnancyToolAdapter;
import com.fensalia.pregnant.model.em.PinnedSectionType;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.PinnedSectionGroupVo;
import com.fensalia.pregnant.model.vo.PinnedSectionSwitchVo;
import com.fensalia.pregnant.model.vo.PinnedSectionVo;
import com.fensalia.pregnant.model.vo.PregnancyToolVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.common.CommonPinnedSectionListActivity;
import com.fensalia.pregnant.view.common.CommonPregnancyToolActivity;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolsFragment extends BaseFragment {

	private GridView toolGridView;
	private TextView setupButton;

	/**
	 * Tool names from the string array; each name's index is its id and its type, and picks its
	 * icon in getResourceArray.
	 */
	private String[] pregnancyTools;

	private PregnancyToolAdapter toolAdapter;
	/**
	 * This list is shared with the adapter; it is cleared and refilled in place, then filtered.
	 */
	private List<PregnancyToolVo> toolList;

	private CommonController commonController;
	/**
	 * Starts as a request naming the "PregnantTools" setting; a non-null server result replaces it
	 * and becomes the filter.
	 */
	private PinnedSectionSwitchVo groupVo;

	@Override
	public void findViews(View fragmentView) {
		toolGridView = (GridView) fragmentView
				.findViewById(R.id.pregnancy_tool_gridview);
		setupButton = (TextView) fragmentView
				.findViewById(R.id.pregnancy_tool_setup_btn);

		toolList = new ArrayList<PregnancyToolVo>();
		toolAdapter = new PregnancyToolAdapter(getActivity(), toolList);
		pregnancyTools = getActivity().getResources().getStringArray(
				R.array.pregnancy_tool_list);
		commonController = new CommonController(getActivity());
	}

	@Override
	public void bindViews() {
		groupVo = new PinnedSectionSwitchVo();
		groupVo.setSettingName("PregnantTools");

		setupButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent collectIntent = new Intent(getActivity(),
						CommonPinnedSectionListActivity.class);
				collectIntent.putExtra("pinned_section_title", "设置");
				// The list is built when the button is clicked, from whatever pinnedPreference
				// held after the last load.
				collectIntent.putExtra("pinned_section_list",
						(ArrayList<PinnedSectionVo>) getPinnedSectionList());
				collectIntent.putExtra("pinned_section_type_name", "PregnantTools");
				getActivity().startActivity(collectIntent);
			}
		});

		toolGridView.setNumColumns(3);
		toolGridView.setAdapter(toolAdapter);
		toolGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item comes from the adapter, so a position after filtering maps to the
				// visible tool, not the array index.
				PregnancyToolVo toolVo = (PregnancyToolVo) parent.getAdapter()
						.getItem(position);
				Intent toolIntent = new Intent(getActivity(),
						CommonPregnancyToolActivity.class);
				toolIntent.putExtra("pregnancy_tool_vo", toolVo);
				getActivity().startActivity(toolIntent);

			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(
				R.layout.common_pregnancy_tool_fragment_layout, container,
				false));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this)); 
		// Refetching on every resume lets changes made on the settings screen show when the user
		// returns.
		getPinnedSwitch();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this)); 
	}

	/**
	 * Icons are matched to the string array by position, so the tool at index i gets re[i].
	 */
	private int[] getResourceArray() {
		int re[] = new int[pregnancyTools.length];
		re[0] = R.drawable.pregnant_mother_recruit;
		re[1] = R.drawable.exam_survey_tool;
		re[2] = R.drawable.calculate_birth;
		re[3] = R.drawable.pregnancy_test_remind;
		re[4] = R.drawable.calculate_bmi_tool;
		re[5] = R.drawable.record_step;
		re[6] = R.drawable.fetus_upgrowth;
		re[7] = R.drawable.compute_ovulation;
		re[8] = R.drawable.baby_weight_tool;
		return re;
	}

	/**
	 * Rebuilds the unfiltered list with every tool shown; for example, the third name gets id "2"
	 * and type 2.
	 */
	private void getPregnancyToolView() {
		toolList.clear();
		for (int i = 0; i < pregnancyTools.length; i++) {
			PregnancyToolVo toolVo = new PregnancyToolVo();
			toolVo.setToolId("" + i);
			toolVo.setToolName(pregnancyTools[i]);
			toolVo.setToolType(i);
			toolVo.setToolResourcesId(getResourceArray()[i]);
			toolVo.setToolIsShow(true);
			toolList.add(toolVo);
		}
	}
	
	/**
	 * 
	 *            获取用户切换信息
	 */
	private void getPinnedSwitch() {
		showLoadingView();
		commonController.getSwitchList(groupVo, new OnSwitchListListener() {

			@Override
			public void onSucceedReceived(PinnedSectionSwitchVo switchVo) {
				// A null result keeps the previous groupVo, which is at first the request object
				// itself.
				if (switchVo != null) {
					groupVo = switchVo;
				}
				getPregnancyToolView();
				setShowPregnancyToolView();
				// Message 1 makes the handler read the stored settings JSON.
				handler.sendEmptyMessage(1);
				dismissLoadingView();
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				// On error the full list is shown with no filtering.
				getPregnancyToolView();
				toolAdapter.setToolList(toolList);
				toolAdapter.notifyDataSetChanged();
				dismissLoadingView();
			}
		});
	}
	
	/**
	 * Removes each tool whose name equals a section marked closed, matching by display name and
	 * not by id. j2-- rechecks the slot after a removal: with [A,B,C] and B closed, B is removed,
	 * C shifts to index 1, and j2 returns to 1 to check C.
	 */
	private void setShowPregnancyToolView() {
		if (groupVo != null) {
			for (int i = 0; i < groupVo.getSectionGroupList().size(); i++) {
				for (int j = 0; j < groupVo.getSectionGroupList().get(i)
						.getSectionList().size(); j++) {
					for (int j2 = 0; j2 < toolList.size(); j2++) {
						if (groupVo.getSectionGroupList().get(i)
								.getSectionList().get(j).getSectionName()
								.equals(toolList.get(j2).getToolName())) {
							if (!groupVo.getSectionGroupList().get(i)
									.getSectionList().get(j)
									.isSectionIsOpen()) {
								toolList.remove(j2);
								j2--;
							}
						}
					}
				}
			}
		}
		
		toolAdapter.setToolList(toolList);
		LogTools.e(this, "toolAdapter.getToolList().size()===" + toolAdapter.getToolList().size());;
		toolAdapter.notifyDataSetChanged();
	}

	/**
	 * Settings JSON stored under "PregnantTools"; it stays null until the handler runs, and if
	 * null or empty the default list is used.
	 */
	private String pinnedPreference;

	// Reloads the stored pinned-section settings once the switch list has been received
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (getActivity() != null) {
					pinnedPreference = PreferenceKit.getSharedPreference(
							getActivity(), "PregnantTools",
							null);
				}
			}

		}
	};

	/**
	 * 
	 *            获取孕期工具列表
	 */
	private List<PinnedSectionVo> getPinnedSectionList() {

		List<PinnedSectionVo> list = new ArrayList<PinnedSectionVo>();
		// No stored settings gives one header row followed by every tool open; nine tools give ten
		// entries.
		if (JavaKit.isStringEmpty(pinnedPreference)) {
			PinnedSectionVo vo = new PinnedSectionVo();
			vo.setSectionName(getString(R.string.pregnancy_tool_title));
			vo.setSectionType(PinnedSectionType.PINNED_SECTION);
			vo.setSectionId("" + 1);
			list.add(vo);
			for (int i = 0; i < pregnancyTools.length; i++) {
				PinnedSectionVo itemVo = new PinnedSectionVo();
				itemVo.setSectionId("" + i);
				itemVo.setSectionName(pregnancyTools[i]);
				itemVo.setSectionType(PinnedSectionType.PINNED_SECTION_ITEM);
				itemVo.setSectionIsOpen(true);
				list.add(itemVo);
			}
			LogTools.e(this, "list.size()========"+list.size());
		} else {
			try {
				// Each stored group becomes a header row followed by its item rows.
				JSONObject jsonObject = new JSONObject(pinnedPreference);
				PinnedSectionSwitchVo sectionVo = new PinnedSectionSwitchVo(
						jsonObject);
				LogTools.e(this, "pinnedPreference========"+pinnedPreference);
				for (int i = 0; i < sectionVo.getSectionGroupList().size(); i++) {
					PinnedSectionVo vo = new PinnedSectionVo();
					vo.setSectionId(sectionVo.getSectionGroupList().get(i)
							.getSectionGroupId());
					vo.setSectionName(sectionVo.getSectionGroupList().get(i)
							.getSectionGroupName());
					vo.setSectionType(PinnedSectionType.PINNED_SECTION);
					list.add(vo);
					for (int j = 0; j < sectionVo.getSectionGroupList().get(i)
							.getSectionList().size(); j++) {
						// When the stored group has as many items as there are tools, item j keeps
						// its stored id and open state only if its name still equals
						// pregnancyTools[j]; otherwise the default open tool j takes its place.
						if (sectionVo.getSectionGroupList().get(i)
								.getSectionList().size() == pregnancyTools.length) {
							if (sectionVo.getSectionGroupList().get(i)
									.getSectionList().get(j).getSectionName()
									.equals(pregnancyTools[j])) {
								PinnedSectionVo itemVo = new PinnedSectionVo();
								itemVo.setSectionType(PinnedSectionType.PINNED_SECTION_ITEM);
								itemVo.setSectionName(sectionVo
										.getSectionGroupList().get(i)
										.getSectionList().get(j)
										.getSectionName());
								itemVo.setSectionIsOpen(sectionVo
										.getSectionGroupList().get(i)
										.getSectionList().get(j)
										.isSectionIsOpen());
								itemVo.setSectionId(sectionVo
										.getSectionGroupList().get(i)
										.getSectionList().get(j).getSectionId());
								list.add(itemVo);
							} else {
								PinnedSectionVo itemVo = new PinnedSectionVo();
								itemVo.setSectionId("" + j);
								itemVo.setSectionName(pregnancyTools[j]);
								itemVo.setSectionType(PinnedSectionType.PINNED_SECTION_ITEM);
								itemVo.setSectionIsOpen(true);
								list.add(itemVo);
							}
						} else {
							// If the counts differ, for example eight stored items against nine
							// tools, the header is followed by nine items, all open.
							for (int k = 0; k < pregnancyTools.length; k++) {
								PinnedSectionVo itemVo = new PinnedSectionVo();
								itemVo.setSectionId("" + k);
								itemVo.setSectionName(pregnancyTools[k]);
								itemVo.setSectionType(PinnedSectionType.PINNED_SECTION_ITEM);
								itemVo.setSectionIsOpen(true);
								list.add(itemVo);
							}
							// Stored list is out of date: the default tool list is added once
							break;
						}
					}
				}
			} catch (JSONException e) {
				// On a parse failure the rows added so far are returned, which may be an empty
				// list.
				e.printStackTrace();
			}

		}
		LogTools.e(this, "list+++++++++"+list.size());
		return list;
	}
}
