/*
 * Shows a three-column grid of pregnancy tools and hides the ones the user has switched off.
 * findViews builds the tool names from a string array, and bindViews wires the grid and a setup
 * button. Each onResume asks CommonController for the saved switch settings, rebuilds the full
 * list, drops tools whose matching section is closed and refreshes the adapter; when that fetch
 * fails, every tool is shown. After a successful fetch a handler message reloads the stored
 * settings JSON into pinnedPreference, which the setup button turns into the section list it hands
 * to the settings screen.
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

public class PregnancyHomeFragment extends BaseFragment {
    private GridView toolGridView;
    private PregnancyToolAdapter toolAdapter;
    /**
     * The same list object is given to toolAdapter in findViews and again through setToolList, so
     * it is cleared and refilled in place rather than replaced.
     */
    private List<PregnancyToolVo> toolList;
    private String[] pregnancyTools;
    private TextView setupButton;
    private CommonController commonController;
    /**
     * Used as both the request and the result of the switch query: it starts as an empty settings
     * object named PregnantTools and is replaced by the fetched one only when the fetch returns
     * non-null.
     */
    private PinnedSectionSwitchVo groupVo;
    /**
     * Runs on the thread that created the fragment; message 1 reloads the stored PregnantTools
     * preference so the next setup click sees the settings as of the last successful fetch. Until
     * then pinnedPreference stays null and the setup screen gets the default list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                pinnedPreference = PreferenceKit.getSharedPreference(getActivity(), "PregnantTools", null);
            }
        }
    };
    private String pinnedPreference;

    @Override
    public void findViews(View fragmentView) {
        toolGridView = (GridView) fragmentView.findViewById(R.id.pregnancy_tool_gridview);
        setupButton = (TextView) fragmentView.findViewById(R.id.pregnancy_tool_setup_btn);
        toolList = new ArrayList<>();
        toolAdapter = new PregnancyToolAdapter(getActivity(), toolList);
        // Tool names in grid order; index i also becomes the tool's id and type and picks its icon
        // in getResourceArray.
        pregnancyTools = getActivity().getResources().getStringArray(R.array.pregnancy_tool_list);
        commonController = new CommonController(getActivity());
    }

    @Override
    public void bindViews() {
        groupVo = new PinnedSectionSwitchVo();
        groupVo.setSettingName("PregnantTools");
        setupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CommonPinnedSectionListActivity.class);
                intent.putExtra("pinned_section_title", "设置");
                // Cast to ArrayList so it can be put as a Serializable extra; its contents come
                // from pinnedPreference or, when that is empty, the default list.
                intent.putExtra("pinned_section_list", (ArrayList) getPinnedSectionList());
                intent.putExtra("pinned_section_type_name", "PregnantTools");
                getActivity().startActivity(intent);
            }
        });
        toolGridView.setNumColumns(3);
        toolGridView.setAdapter(toolAdapter);
        toolGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Items come from the adapter, so position is an index into the filtered list, not
                // into pregnancyTools.
                PregnancyToolVo vo = (PregnancyToolVo) adapterView.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), CommonPregnancyToolActivity.class);
                intent.putExtra("pregnancy_tool_vo", vo);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return initView(inflater.inflate(R.layout.common_pregnancy_tool_fragment_layout, container, false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page analytics start here and end in onPause, keyed by the object name.
        MobclickAgent.onPageStart(LogTools.getObjectName(this) + "");
        // Settings are fetched on every resume, so changes made on the setup screen take effect
        // when the user returns.
        getPinnedSwitch();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(LogTools.getObjectName(this) + "");
    }

    /**
     * Icons are placed by index, so pregnancyTools must hold at least nine names in the matching
     * order; any entries past the ninth keep icon id 0.
     */
    private int[] getResourceArray() {
        int[] re = new int[pregnancyTools.length];
        re[0] = R.drawable.exam_survey_tool;
        re[1] = R.drawable.pregnant_mother_recruit;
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
     * Resets toolList to every tool in string-array order, all marked shown; filtering by the
     * saved switches happens afterwards in setShowPregnancyToolView.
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

    private void getPinnedSwitch() {
        commonController.getSwitchList(groupVo, new OnSwitchListListener() {
            @Override
            public void onSucceedReceived(PinnedSectionSwitchVo pinnedSectionSwitchVo) {
                // A null result keeps the previous settings, which may still be the empty initial
                // object.
                if (pinnedSectionSwitchVo != null) {
                    groupVo = pinnedSectionSwitchVo;
                }
                getPregnancyToolView();
                setShowPregnancyToolView();
                // Sent after the list is shown, so pinnedPreference is reloaded from the stored
                // PregnantTools preference once the fetch has completed.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                // Without settings the tools are shown unfiltered.
                getPregnancyToolView();
                toolAdapter.setToolList(toolList);
                toolAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Removes each tool whose name equals the name of a section that is switched off; matching is
     * by display name, so a section with no tool of that name changes nothing.
     */
    private void setShowPregnancyToolView() {
        if (groupVo != null) {
            for (int i = 0; i < groupVo.getSectionGroupList().size(); i++) {
                for (int j = 0; j < groupVo.getSectionGroupList().get(i).getSectionList().size(); j++) {
                    for (int j2 = 0; j2 < toolList.size(); j2++) {
                        if (groupVo.getSectionGroupList().get(i).getSectionList().get(j).getSectionName().equals(toolList.get(j2).getToolName())) {
                            if (!groupVo.getSectionGroupList().get(i).getSectionList().get(j).isSectionIsOpen()) {
                                // Stepping j2 back keeps the scan aligned after removal. Example:
                                // toolList [A, B, C] with B closed removes index 1, j2 drops to 0,
                                // and the loop increment lands on C, now at index 1, so no tool is
                                // skipped.
                                toolList.remove(j2);
                                j2--;
                            }
                        }
                    }
                }
            }
        }
        toolAdapter.setToolList(toolList);
        LogTools.e(this, "toolAdapter.getToolList().size()===" + toolAdapter.getToolList().size());
        toolAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the list for the setup screen. With no stored JSON it makes one header with id 1,
     * followed by open items for tools from index 2 onward; nine tool names give one header and
     * seven items. Otherwise each stored group becomes a header followed by its sections, skipping
     * the two names given as literals.
     */
    private List<PinnedSectionVo> getPinnedSectionList() {
        List<PinnedSectionVo> list = new ArrayList<>();
        if (JavaKit.isStringEmpty(pinnedPreference)) {
            PinnedSectionVo vo = new PinnedSectionVo();
            vo.setSectionName(getString(R.string.pregnancy_tool_title));
            vo.setSectionType(PinnedSectionType.PINNED_SECTION);
            vo.setSectionId("1");
            list.add(vo);
            for (int i = 2; i < pregnancyTools.length; i++) {
                PinnedSectionVo itemVo = new PinnedSectionVo();
                itemVo.setSectionId(i + "");
                itemVo.setSectionName(pregnancyTools[i]);
                itemVo.setSectionType(PinnedSectionType.PINNED_SECTION_ITEM);
                itemVo.setSectionIsOpen(true);
                list.add(itemVo);
            }
        } else {
            JSONObject object = null;
            try {
                object = new JSONObject(pinnedPreference);
                PinnedSectionSwitchVo sectionVo = new PinnedSectionSwitchVo(object);
                LogTools.e(this, "pinnedPreference========" + pinnedPreference);
                for (int i = 0; i < sectionVo.getSectionGroupList().size(); i++) {
                    PinnedSectionVo vo = new PinnedSectionVo();
                    vo.setSectionId(sectionVo.getSectionGroupList().get(i).getSectionGroupId());
                    vo.setSectionName(sectionVo.getSectionGroupList().get(i).getSectionGroupName());
                    vo.setSectionType(PinnedSectionType.PINNED_SECTION);
                    list.add(vo);
                    for (int j = 0; j < sectionVo.getSectionGroupList().get(i).getSectionList().size(); j++) {
                        if (!sectionVo.getSectionGroupList().get(i).getSectionList().get(j).getSectionName().equals("孕妈闯关")
                                && !sectionVo.getSectionGroupList().get(i).getSectionList().get(j).getSectionName().equals("自测问卷")) {
                            PinnedSectionVo itemVo = new PinnedSectionVo();
                            itemVo.setSectionType(PinnedSectionType.PINNED_SECTION_ITEM);
                            itemVo.setSectionName(sectionVo.getSectionGroupList().get(i).getSectionList().get(j).getSectionName());
                            itemVo.setSectionIsOpen(sectionVo.getSectionGroupList().get(i).getSectionList().get(j).isSectionIsOpen());
                            itemVo.setSectionId(sectionVo.getSectionGroupList().get(i).getSectionList().get(j).getSectionId());
                            list.add(itemVo);
                        }
                    }
                }
            } catch (JSONException e) {
                // If parsing fails, the trace is printed and the list returned holds whatever was
                // added before the failure, possibly nothing.
                e.printStackTrace();
            }
        }
        LogTools.e(this, "list+++++++++" + list.size());
        return list;
    }
}
