/*
 * Edits a list of on/off switches passed in the intent, where each PINNED_SECTION header row is
 * followed by its PINNED_SECTION_ITEM rows. bindViews asks the server for the saved switch groups
 * of this setting, filters them, and copies group ids and item ids and states onto rows whose
 * names match. Toggling a row changes the adapter's list. On save, putSwitchGroupState rebuilds
 * the groups from row order, and the upload is refused while any group has no open switch.
 * groupVoList keeps server groups hidden by removeList and is appended to every rebuilt payload,
 * so they are sent back as they came.
 */
package com.fensalia.pregnant.view.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.CommonController;
import com.fensalia.pregnant.controller.callback.AmendPasswordListener;
import com.fensalia.pregnant.controller.callback.OnListItemClickListener;
import com.fensalia.pregnant.controller.callback.OnSwitchListListener;
import com.fensalia.pregnant.model.adapter.CommonPinnedSectionAdapter;
import com.fensalia.pregnant.model.em.PinnedSectionType;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.PinnedSectionGroupVo;
import com.fensalia.pregnant.model.vo.PinnedSectionSwitchVo;
import com.fensalia.pregnant.model.vo.PinnedSectionVo;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.elvenor.widget.listview.section.PinnedSectionListView;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.ViewKit;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView开关详情页面
 * 
 */
public class CommonPinnedSectionListActivity extends BaseActivity {

	public static final String PINNED_SECTION_LIST = "pinned_section_list";
	public static final String PINNED_SECTION_TITLE = "pinned_section_title";
	public static final String PINNED_SECTION_TYPE_NAME = "pinned_section_type_name";

	private PinnedSectionListView listview;

	private CommonPinnedSectionAdapter adapter;

	private List<PinnedSectionVo> list;

	private TextView saveButton;
	private TextView gobackButton;
	private TextView title;

	private CommonController commonController;

	/**
	 * Starts as the request that carries the setting name, is replaced by the server's reply, and
	 * becomes null when fewer than two groups remain.
	 */
	private PinnedSectionSwitchVo groupVo;

	/**
	 * Groups of other member states set aside by removeList, later merged into each upload.
	 */
	private List<PinnedSectionGroupVo> groupVoList;

	// 待传给服务器的设置数据
	private PinnedSectionSwitchVo switchVo;

	/**
	 * Must be present in the intent: equals() is called on it directly, and "PregnantTools" picks
	 * the other filtering and payload path.
	 */
	private String sectionTypeName;

	private String settingName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_pinned_section_list_layout);
		initStatuBar(getResources().getColor(R.color.orange));   
		init();
	}

	@Override
	public void findViews() {
		saveButton = (TextView) findViewById(R.id.save_btn);
		gobackButton = (TextView) findViewById(R.id.go_back_btn);
		title = (TextView) findViewById(R.id.common_title);
		listview = (PinnedSectionListView) findViewById(R.id.pinned_section_listview);
		list = (List<PinnedSectionVo>) getIntent().getSerializableExtra(
				PINNED_SECTION_LIST);
		sectionTypeName = getIntent().getStringExtra(PINNED_SECTION_TYPE_NAME);
		adapter = new CommonPinnedSectionAdapter(this, list);
		commonController = new CommonController(this);
		groupVo = new PinnedSectionSwitchVo();
		switchVo = new PinnedSectionSwitchVo();
		groupVoList = new ArrayList<PinnedSectionGroupVo>();
	}

	@Override
	public void bindViews() {
		groupVo.setSettingName(sectionTypeName);
		title.setText(getIntent().getStringExtra(PINNED_SECTION_TITLE));
		// 保存按钮
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击保存，提交服务器
				post();
			}
		});
		// 返回键
		gobackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// item点击事件返回
		adapter.setOnListItemClickListener(new OnListItemClickListener() {
			@Override
			public void onItemClick(int position, boolean isChecked) {
				// Marks the row in the adapter's list, which is the list putSwitchGroupState later
				// reads.
				adapter.getList().get(position).setSectionIsOpen(isChecked);
				adapter.notifyDataSetChanged();
			}
		});
		listview.setAdapter(adapter);
		commonController.getSwitchList(groupVo, new OnSwitchListListener() {
			@Override
			public void onSucceedReceived(PinnedSectionSwitchVo vo) {
				if (vo != null) {
					groupVo = vo;
					settingName = vo.getSettingName();
					// PregnantTools keeps every group but drops two fixed items; other settings
					// keep only groups whose type matches the stored member state.
					if (!sectionTypeName.equals("PregnantTools")) {
						// groupVo去掉不在页面显示的pinnedsection
						removeList();
					} else {
						removePregnantMotherAndSurvey();
					}
					// 开关组少于两个时，将groupVo置为null
					if (groupVo.getSectionGroupList().size() < 2) {
						groupVo = null;
					}
					// With groupVo null this does nothing, so the rows keep the states they
					// arrived with.
					setSwitchGroupState();
				}
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {

			}
		});
	}

	// 设置开关组的开关状态
	private void setSwitchGroupState() {
		if (groupVo != null) {
			// A group is matched to a header row by its trimmed name. The header gets the group
			// id, and the group's items are then applied to rows.
			for (int i = 0; i < groupVo.getSectionGroupList().size(); i++) {
				for (int j = 0; j < list.size(); j++) {
					if (groupVo.getSectionGroupList().get(i)
							.getSectionGroupName().trim()
							.equals(list.get(j).getSectionName())
							&& list.get(j).getSectionType() == PinnedSectionType.PINNED_SECTION) {
						list.get(j).setSectionId(
								groupVo.getSectionGroupList().get(i)
										.getSectionGroupId());
						setSwitchState(groupVo.getSectionGroupList().get(i)
								.getSectionList());
					}
				}
			}
			// Sets the adapter's list to the updated list and redraws the rows.
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
	}

	// 设置开关状态
	private void setSwitchState(List<PinnedSectionVo> sectionList) {
		for (int i = 0; i < sectionList.size(); i++) {
			for (int j = 0; j < list.size(); j++) {
				// Item names are matched against the whole list, not just the header's section, so
				// when the same name appears in two groups, the group processed later sets the
				// row.
				if (sectionList.get(i).getSectionName()
						.equals(list.get(j).getSectionName())) {
					list.get(j).setSectionId(sectionList.get(i).getSectionId());
					list.get(j).setSectionIsOpen(
							sectionList.get(i).isSectionIsOpen());
				}
			}
		}
	}

	// 提交
	private void post() {
		// 需要判断所有的PinnedGroup是不是全部为关闭状态
		if (sectionTypeName.equals("PregnantTools")) {
			// This check also rebuilds switchVo from the current rows.
			if (isCheckOutAllFalse()) {
				ViewKit.showToast(this, "请在每个类别下至少保持一个开关是打开状态");
			} else {
				// The loading view stays up until either callback arrives. Only success closes the
				// page.
				showLoadingView();
				commonController.putSwitchList(putSwitchGroupState()
						.getSoaringParam(), new AmendPasswordListener() {
					@Override
					public void onSucceedReceived() {
						dismissLoadingView();
						finish();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						dismissLoadingView();
					}
				});
			}
		} else {
			if (isCheckOutAllFalse()) {
				ViewKit.showToast(this, "请在每个类别下至少保持一个开关是打开状态");
			} else {
				showLoadingView();
				// switchVo was rebuilt by isCheckOutAllFalse just above, so it holds the current
				// toggles.
				commonController.putSwitchList(switchVo.getSoaringParam(),
						new AmendPasswordListener() {
							@Override
							public void onSucceedReceived() {
								dismissLoadingView();
								finish();
							}

							@Override
							public void onErrorReceived(ErrorVo errorVo) {
								dismissLoadingView();
							}
						});
			}
		}
	}

	// 根据列表组装开关组数据
	private PinnedSectionSwitchVo putSwitchGroupState() {
		// Rows are consumed from a copy in order. Example [H1,a,b,H2,c]: two headers give two
		// passes. Pass one removes H1, a and b, then stops because H2 is now first, giving group
		// H1{a,b}. Pass two removes H2 and c, giving H2{c}.
		PinnedSectionSwitchVo vo = new PinnedSectionSwitchVo();
		if (adapter != null) {
			vo.setSettingName(sectionTypeName);
			List<PinnedSectionVo> switchList = new ArrayList<PinnedSectionVo>();
			switchList.addAll(adapter.getList());
			List<PinnedSectionGroupVo> switchGroupList = new ArrayList<PinnedSectionGroupVo>();
			// 遍历开关源,统计开关组的个数,来决定分几组
			int switchTypeNum = 0;
			for (int i = 0; i < switchList.size(); i++) {
				if (switchList.get(i).getSectionType() == PinnedSectionType.PINNED_SECTION) {
					switchTypeNum++;
				}
			}

			for (int i = 0; i < switchTypeNum; i++) {
				PinnedSectionGroupVo sectionGroupVo = new PinnedSectionGroupVo();
				List<PinnedSectionVo> switchSectionList = new ArrayList<PinnedSectionVo>();
				for (int j = 0; j < switchList.size(); j++) {
					if (switchList.get(j).getSectionType() == PinnedSectionType.PINNED_SECTION) {
						// 给开关组收集一个相应的id
						sectionGroupVo.setSectionGroupId(switchList.get(j)
								.getSectionId());
						// Non-PregnantTools groups are stamped with the stored member state, the
						// same key removeList filters on.
						if (!sectionTypeName.equals("PregnantTools")) {
							sectionGroupVo.setSectionGroupType(PreferenceKit
									.getSharedPreference(
											CommonPinnedSectionListActivity.this,
											"member_user_state", ""));
						}
						sectionGroupVo.setSectionGroupName(switchList.get(j)
								.getSectionName());
						// 剔除已经收集过的key
						switchList.remove(j);
						// 因为剔除了一个元素,后面的元素自动补位上来,此次遍历会遗漏一个元素,需要自减
						j--;
					} else if (switchList.get(j).getSectionType() == PinnedSectionType.PINNED_SECTION_ITEM) {
						PinnedSectionVo sectionVo = new PinnedSectionVo();
						sectionVo.setSectionId(switchList.get(j).getSectionId());
						sectionVo.setSectionName(switchList.get(j)
								.getSectionName());
						sectionVo.setSectionIsOpen(switchList.get(j)
								.isSectionIsOpen());
						switchSectionList.add(sectionVo);
						// 剔除已经收集过的key
						switchList.remove(j);
						// 因为剔除了一个元素,后面的元素自动补位上来,此次遍历会遗漏一个元素,需要自减
						j--;
					}
					// Removal keeps the next unread row at index 0. A header there ends this
					// group, leaving it for the next outer pass.
					if (switchList.size() > 0
							&& switchList.get(0).getSectionType() == PinnedSectionType.PINNED_SECTION) {
						break;
					}
				}
				sectionGroupVo.setSectionList(switchSectionList);
				switchGroupList.add(sectionGroupVo);
			}
			// The hidden groups are included, so the all-off check below covers them too.
			switchGroupList.addAll(groupVoList);
			vo.setSectionGroupList(switchGroupList);
		}
		return vo;
	}

	// 判断每个开关组是不是全部为关闭状态，如果有，全部关闭就提示
	private boolean isCheckOutAllFalse() {
		// The result is kept in switchVo, and post uploads it for non-PregnantTools settings.
		switchVo = putSwitchGroupState();
		int flag = 0;
		// Counts the groups with at least one open item, stopping at the first open one. With 3
		// groups and open items in only 2, 2 < 3 returns true and the save is refused. A group
		// with no items counts as all off, and no groups at all returns false.
		for (int i = 0; i < switchVo.getSectionGroupList().size(); i++) {
			for (int j = 0; j < switchVo.getSectionGroupList().get(i)
					.getSectionList().size(); j++) {
				if (switchVo.getSectionGroupList().get(i).getSectionList()
						.get(j).isSectionIsOpen()) {
					flag++;
					break;
				}
			}
		}
		return flag < switchVo.getSectionGroupList().size();
	}

	// 屏蔽掉groupVo中与设置页面不对应的开关数据
	private void removeList() {
		for (int i = 0; i < groupVo.getSectionGroupList().size(); i++) {
			// Groups whose type differs from the stored member state move to groupVoList. i--
			// re-reads the index the next group shifts into.
			if (!(groupVo.getSectionGroupList().get(i).getSectionGroupType())
					.equals(PreferenceKit.getSharedPreference(this,
							"member_user_state", ""))) {
				PinnedSectionGroupVo pinnedSectionGroupVo = groupVo
						.getSectionGroupList().get(i);
				groupVoList.add(pinnedSectionGroupVo);
				groupVo.getSectionGroupList().remove(i);
				i--;
			}
		}
	}

	// 移除掉孕妈闯关与自测问卷的开关
	private void removePregnantMotherAndSurvey() {
		// Removes the two fixed item names from every group in the server reply only, so rows of
		// those names keep their incoming state. j-- covers the shift after each removal.
		for (int i = 0; i < groupVo.getSectionGroupList().size(); i++) {
			for (int j = 0; j < groupVo.getSectionGroupList().get(i)
					.getSectionList().size(); j++) {
				if (groupVo.getSectionGroupList().get(i).getSectionList()
						.get(j).getSectionName().equals("孕妈闯关")
						|| groupVo.getSectionGroupList().get(i)
								.getSectionList().get(j).getSectionName()
								.equals("自测问卷")) {
					groupVo.getSectionGroupList().get(i).getSectionList()
							.remove(j);
					j--;
				}
			}
		}
	}
}
