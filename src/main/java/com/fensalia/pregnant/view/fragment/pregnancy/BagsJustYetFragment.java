/*
 * Shows two checklists, one of items for the mother and one for the baby, built from parallel
 * title and detail string arrays. Ticked states are saved in shared preferences as comma-separated
 * "true"/"false" strings under "mum_option_state" and "baby_option_state". `bindViews` loads the
 * saved strings before building the lists. Each tap re-reads the preferences, rebuilds the whole
 * string for that list with only the tapped position changed, marks the item, and writes the
 * string back.
 */
package com.fensalia.pregnant.view.fragment.pregnancy;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.callback.OnListItemClickListener;
import com.fensalia.pregnant.model.adapter.ExpectantMumListAdapter;
import com.fensalia.pregnant.model.vo.BagsIustYetVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.elvenor.widget.abslistview.NoScrollListView;
import com.garsatec.kit.box.PreferenceKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class BagsJustYetFragment extends BaseFragment{
	private NoScrollListView expectantMumList,expectantBobyList;
	private Button goBackButton;
	//孕妇列表
	private ExpectantMumListAdapter mumListAdapter;
	//宝宝列表
	private ExpectantMumListAdapter babyListAdapter;
	//孕妇
	private List <BagsIustYetVo> mumOptionList;
	//宝宝
	private List <BagsIustYetVo> babyOptionList;
	//孕妇项选中状态
	private String mumOptionState;
	//宝宝选中状态
	private String babyOptionState;
	//孕妇选中状态数组
	private String[] mumOptionStates;
	//宝宝选中状态数组		
	private String[] babyOptionStates;	
	@Override
	public View createView(LayoutInflater inflater,
			ViewGroup container) {
		return initView(inflater.inflate(R.layout.bags_just_yet_fragment, container, false));
	}
	
	@Override
	public void findViews(View fragmentView) {
		expectantMumList=(NoScrollListView) fragmentView.findViewById(R.id.expectant_mom_list);
		expectantBobyList=(NoScrollListView) fragmentView.findViewById(R.id.expectant_baby_list);
		goBackButton=(Button) fragmentView.findViewById(R.id.go_back_button);
		// The lists are created before the adapters, so each adapter starts with the same list
		// object that `buildList` later fills.
		mumOptionList=new ArrayList<BagsIustYetVo>();
		babyOptionList=new ArrayList<BagsIustYetVo>();
		mumListAdapter=new ExpectantMumListAdapter(getActivity(),mumOptionList);
		babyListAdapter=new ExpectantMumListAdapter(getActivity(),babyOptionList);
	}

	@Override
	public void bindViews() {
		expectantMumList.setAdapter(mumListAdapter);
		expectantBobyList.setAdapter(babyListAdapter);
		// Must run before `buildList`, which indexes the split state arrays.
		getOptionStatePreference();
		buildList();
		mumListAdapter.setListItemClickListener(new OnListItemClickListener(){
			@Override
			public void onItemClick(int position, boolean pupilImageIsVisible) {
				setOptionState(mumListAdapter, position, pupilImageIsVisible);
			}
		});
		babyListAdapter.setListItemClickListener(new OnListItemClickListener(){
			@Override
			public void onItemClick(int position, boolean pupilImageIsVisible) {
				setOptionState(babyListAdapter, position, pupilImageIsVisible);
			}
		});
		goBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				getActivity().finish();
			}
		});
	}
	/**
	 * Pairs each title with the detail at the same index. The detail array, and any saved state
	 * array, must have at least as many entries as the titles, or indexing throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void buildList(){
		String[] babyTitle=getResources().getStringArray(R.array.expectant_baby_title);
		String[] babyDetails=getResources().getStringArray(R.array.expectant_baby_details);
		for(int i=0;i<babyTitle.length;i++){
			BagsIustYetVo BagsIustYetVo=new BagsIustYetVo();
			BagsIustYetVo.setName(babyTitle[i]);
			BagsIustYetVo.setDetial(babyDetails[i]);
			// An empty saved string means nothing was stored for this list yet, so the item's
			// selection is left unset.
			if(!babyOptionState.equals("")){
				// Only the exact text "true" marks an item selected; any other entry leaves it
				// unselected.
				BagsIustYetVo.setSelected(babyOptionStates[i].equals("true"));
			}
			babyOptionList.add(BagsIustYetVo);
		}
		String [] munTitle=getResources().getStringArray(R.array.expectant_mum_title);
		String [] munDetails=getResources().getStringArray(R.array.expectant_mum_details);
		for(int i=0;i<munTitle.length;i++){
			BagsIustYetVo BagsIustYetVo=new BagsIustYetVo();
			BagsIustYetVo.setName(munTitle[i]);
			BagsIustYetVo.setDetial(munDetails[i]);
			if(!mumOptionState.equals("")){
				BagsIustYetVo.setSelected(mumOptionStates[i].equals("true"));
			}
			mumOptionList.add(BagsIustYetVo);
		}
		// `setList` receives the lists that were just filled, and `notifyDataSetChanged` redraws
		// both lists.
		mumListAdapter.setList(mumOptionList);
		mumListAdapter.notifyDataSetChanged();
		babyListAdapter.setList(babyOptionList);
		babyListAdapter.notifyDataSetChanged();
	}
	/**
	 * 选项选中状态
	 * @param listAdapter 列表对象
	 * @param position 选中项
	 * @param pupilImageIsVisible 选中状态
	 */
	public void setOptionState(ExpectantMumListAdapter listAdapter,int position,boolean pupilImageIsVisible){
		// Re-reading first means the new string is merged with what is saved now. Before the first
		// save of a list its array is still null, which `getOptionStateStr` handles separately.
		getOptionStatePreference();
		String optionState="";
		// The adapter is matched against the two fields to choose which saved array to merge with
		// and which key to write.
		if(listAdapter.equals(mumListAdapter)){
			optionState=getOptionStateStr(listAdapter, position, pupilImageIsVisible, mumOptionStates);
		}else if(listAdapter.equals(babyListAdapter)){
			optionState=getOptionStateStr(listAdapter, position, pupilImageIsVisible, babyOptionStates);
		}
		if(listAdapter!=null){
			// The item follows its toggle, so the next tap on it reports the opposite state.
			listAdapter.getList().get(position).setSelected(pupilImageIsVisible);
			if(listAdapter.equals(mumListAdapter)){
				// Written under the key that `getOptionStatePreference` reads back on the next tap
				// or the next start.
				PreferenceKit.setSharedPreference(getActivity(), "mum_option_state", optionState);
			}else if(listAdapter.equals(babyListAdapter)){
				PreferenceKit.setSharedPreference(getActivity(), "baby_option_state", optionState);
			}
		}
	}
	/**
	 * 生成状态字符串
	 * @param listAdapter 列表对象
	 * @param position 选中项
	 * @param pupilImageIsVisible 选中状态
	 * @param oldOptionStates 当前状态数组
	 * @return 选项选中状态字符串
	 */
	private String getOptionStateStr(ExpectantMumListAdapter listAdapter,int position,boolean pupilImageIsVisible,String[] oldOptionStates){
		// Builds one entry per item in the adapter's list, joined by commas. For example, with
		// saved "true,false,false", tapping position 1 with true gives "true,true,false", and
		// tapping position 0 with false gives "false,false,false".
		String optionState="";
		if(listAdapter!=null){
			for(int i=0;i<listAdapter.getList().size();i++){
				if(i!=0){
					optionState+=",";
				}
				if(oldOptionStates!=null){
					// `&&` binds tighter than `||`: the tapped index takes the new state, and
					// every other index keeps its saved value. The saved array must have at least
					// as many entries as the list.
					if(i==position&&pupilImageIsVisible||i!=position&&oldOptionStates[i].equals("true")){
						optionState+="true";
					}else{
						optionState+="false";
					}
				}else{
					// With nothing saved, every position except a newly ticked one is written as
					// "false".
					if(i==position&&pupilImageIsVisible){
						optionState+="true";
					}else{
						optionState+="false";
					}
				}
						
						
			}
		}
		return optionState;
	}
	/**
	 * 获取保存的选项状态
	 */
	private void getOptionStatePreference(){
		mumOptionState=PreferenceKit.getSharedPreference(getActivity(), "mum_option_state", "");
		babyOptionState=PreferenceKit.getSharedPreference(getActivity(), "baby_option_state", "");
		// The arrays are replaced only when a non-empty string is stored; otherwise they keep
		// their previous value, which is null before any save.
		if(mumOptionState!=null&&!mumOptionState.equals("")){
			mumOptionStates=mumOptionState.split(",");
		}
		if(babyOptionState!=null&&!babyOptionState.equals("")){
			babyOptionStates=babyOptionState.split(",");
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(""+LogTools.getObjectName(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(""+LogTools.getObjectName(this));
	}

}
