/*
 * Builds a two-section screen, each section with an auto-scrolling banner, a row of page dots and
 * a short category list, plus a settings entry that opens an editable list of those categories.
 * Each onResume shows the loading view and asks CommonController for the switch list; the result
 * is posted to the handler as message 1 on success or 2 on failure, and both messages lead to
 * nutritionSchool, which fills both sections. The isGetSwitch flag from that step decides whether
 * the category lists are filtered by the stored preference (showDiss) or just cut to three
 * (showThree). Category lists fetched once in findViews feed getPinned, which builds the settings
 * list.
 */
package com.fensalia.pregnant.view.fragment.wiki;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.CommonController;
import com.fensalia.pregnant.controller.WikiController;
import com.fensalia.pregnant.controller.callback.NutritionSchoolListener;
import com.fensalia.pregnant.controller.callback.OnSwitchListListener;
import com.fensalia.pregnant.controller.callback.WikiCategoryListener;
import com.fensalia.pregnant.model.adapter.HotWikiAdapter;
import com.fensalia.pregnant.model.adapter.NutritionSchoolAdapter;
import com.fensalia.pregnant.model.em.PinnedSectionType;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.HotWikiVo;
import com.fensalia.pregnant.model.vo.NutritionBannerVo;
import com.fensalia.pregnant.model.vo.PinnedSectionGroupVo;
import com.fensalia.pregnant.model.vo.PinnedSectionSwitchVo;
import com.fensalia.pregnant.model.vo.PinnedSectionVo;
import com.fensalia.pregnant.model.vo.WikiCategoryVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.common.CommonPinnedSectionListActivity;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.wiki.InformationCategoryActivity;
import com.fensalia.pregnant.view.wiki.VideoAreaActivity;
import com.fensalia.pregnant.view.wiki.WikiListActivity;
import com.elvenor.widget.abslistview.NoScrollListView;
import com.elvenor.widget.pulltorefresh.PullToRefreshBase;
import com.elvenor.widget.pulltorefresh.PullToRefreshScrollView;
import com.elvenor.widget.viewpager.AutoScrollViewPager;
import com.garsatec.kit.box.DisplayKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
* @ClassName: NutritionSchoolFragment
* @Description: 营养学堂
*/
public class NutritionSchoolFragment extends BaseFragment
{

	/**广告**/
	private AutoScrollViewPager nutritionBanner;
	/**返回**/
	private TextView goBack;
	/**广告标签**/
	private LinearLayout nutritionIndicator;
	/**更多的**/
	private RelativeLayout nutritionMore;
	/**营养列表**/
	private NoScrollListView nutritionListview;
	/**百科的**/
	private AutoScrollViewPager wikiBanner;
	/**广告标签**/
	private LinearLayout wikiIndicator;
	/**更多的**/
	private RelativeLayout wikiMore;
	/**百科列表**/
	private NoScrollListView wikiListview;
	/**
	 * Reused for both lists: nutritionSchool assigns the nutrition adapter first and then
	 * overwrites it with the wiki adapter.
	 */
	private NutritionSchoolAdapter schoolAdapter;
	/**
	 * One dot per nutrition banner item, rebuilt on each load; it becomes null when the banner has
	 * no items, so readers check it with isListEmpty.
	 */
	private List<TextView> textViewNutritionList;
	private List<TextView> textViewWikiList;
	/**百科*/
	private WikiController wikiController;
	private TextView menuText;
	/**上拉刷新**/
	private PullToRefreshScrollView scrollview;
	private CommonController commonController;
	/**分组网络请求*/
	private PinnedSectionSwitchVo groupVo;
	private boolean isComplete=false;
	/**
	 * Set to true when the type "2" category request ends, whether it succeeded or failed;
	 * getPinned builds its default layout only when this flag and isNutrition are both true.
	 */
	private boolean isWiki=false;
	private boolean isNutrition=false;
	/**
	 * True only after the last switch list request succeeded; nutritionSchool then filters with
	 * showDiss instead of showThree.
	 */
	private boolean isGetSwitch = false;
	/**获取内容分类*/
	private WikiCategoryVo categoryVo;
	/**获取百科分类*/
	private List<WikiCategoryVo> wikiCategoryVo;
	/**
	 * Categories of type "6", filled by getNutrition and used by getPinned.
	 */
	private List<WikiCategoryVo> nutritionCategoryVo;
	/**设置的偏好*/
	private String pinnedPreference;
	/**营养学堂*/
	private List<NutritionBannerVo> bannerVoList;

	/**服务器数据*/
	private PinnedSectionSwitchVo pinnedSectionSwitchVo;
	/**
	 * Parsed from the "yingyangxuetang" preference in handler message 1 and read by showDiss; it
	 * keeps its earlier value when the preference is empty or fails to parse.
	 */
	private PinnedSectionSwitchVo sectionSwitchVoPreference;
	private View nutritionRelative;
	private View wikiRelative;
	private TextView nutritionText;
	private TextView wikiText;

	/**
	 * Created with no Looper, so it runs on the looper of the thread that built the fragment; the
	 * switch list callbacks post here rather than loading directly.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// Success path: the stored preference is read again first, so showDiss sees any
				// change saved since the last load.
				case 1:
					pinnedPreference = PreferenceKit.getSharedPreference(getActivity(), "yingyangxuetang", "");
					if(!JavaKit.isStringEmpty(pinnedPreference))
					{
						try
						{
							// If parsing throws, the message still goes on to nutritionSchool with
							// the earlier sectionSwitchVoPreference.
							JSONObject object = new JSONObject(pinnedPreference);
							sectionSwitchVoPreference = new PinnedSectionSwitchVo(object);
							LogTools.e(this, "sectionSwitchVoPreference======"+sectionSwitchVoPreference.getSettingName());
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
					nutritionSchool();
					break;
				// Failure path: the preference is not read, and because isGetSwitch is now false
				// the lists are only cut to three.
				case 2:
					nutritionSchool();
					break;
				default:
					break;
			}
		}
	};
	@Override
	public void findViews(View view)
	{
		nutritionBanner = (AutoScrollViewPager) view.findViewById(R.id.nutrition_layouts);
		goBack = (TextView) view.findViewById(R.id.tv_back);
		nutritionIndicator = (LinearLayout) view.findViewById(R.id.nutrition_indicator);
		nutritionMore = (RelativeLayout) view.findViewById(R.id.nutrition_more);
		nutritionListview = (NoScrollListView) view.findViewById(R.id.nutrition_listview);
		nutritionRelative = view.findViewById(R.id.nutrition_school_relative);

		nutritionListview.setFocusable(false);
		wikiBanner = (AutoScrollViewPager) view.findViewById(R.id.nutrition_wiki_layouts);
		wikiIndicator = (LinearLayout) view.findViewById(R.id.nutrition_wiki_indicator);
		wikiMore = (RelativeLayout) view.findViewById(R.id.nutrition_wiki_more);
		wikiListview = (NoScrollListView) view.findViewById(R.id.nutrition_wiki_listview);
		wikiRelative = view.findViewById(R.id.nutrition_wiki_relative);
		wikiListview.setFocusable(false);
		nutritionText = (TextView) view.findViewById(R.id.nutrition_text);
		wikiText = (TextView) view.findViewById(R.id.nutrition_wiki_text);
		menuText = (TextView) view.findViewById(R.id.wiki_menu_text);
		// A single categoryVo is shared by getWikiCategory and getNutrition; each sets its type
		// before building the request params.
		categoryVo = new WikiCategoryVo();
		scrollview = (PullToRefreshScrollView) view.findViewById(R.id.scrollview_nutrition);
		wikiController = new WikiController(getActivity());
		textViewNutritionList = new ArrayList<TextView>();
		textViewWikiList = new ArrayList<TextView>();
		bannerVoList = new ArrayList<NutritionBannerVo>();
		groupVo = new PinnedSectionSwitchVo();
		pinnedSectionSwitchVo = new PinnedSectionSwitchVo();
		// This setting name is sent with every getSwitchList request.
		groupVo.setSettingName("yingyangxuetang");
		// Both category requests start once per view creation; pull-to-refresh does not repeat
		// them. Type "2" params are built before getNutrition switches the shared categoryVo to
		// "6".
		getWikiCategory();
		getNutrition();
	}

	@Override
	public void bindViews()
	{
		goBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getActivity().finish();
			}
		});
		// Pages advance every 5000 ms.
		nutritionBanner.startAutoScroll(5000);
		nutritionBanner.setInterval(5000);
		nutritionBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			int index = 0;
			@Override
			public void onPageSelected(int position)
			{
				if(!JavaKit.isListEmpty(textViewNutritionList))
				{
					// The page position is reduced modulo the dot count, e.g. position 7 with 3
					// dots lights dot 1.
					index = position % textViewNutritionList.size();
					for (int i = 0; i < textViewNutritionList.size(); i++)
					{
						// Every dot is reset first, so exactly one stays highlighted.
						textViewNutritionList.get(i).setBackgroundResource(R.drawable.circle_full_white_transparent_shape);
					}
						textViewNutritionList.get(index).setBackgroundResource(R.drawable.circle_full_white_shape);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2){}
			@Override
			public void onPageScrollStateChanged(int arg0){}
		});

		wikiBanner.startAutoScroll(5000);
		wikiBanner.setInterval(5000);
		wikiBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			int index = 0;
			@Override
			public void onPageSelected(int position)
			{
				if(!JavaKit.isListEmpty(textViewWikiList))
				{
					index = position % textViewWikiList.size();
					for (int i = 0; i < textViewWikiList.size(); i++)
					{
						textViewWikiList.get(i).setBackgroundResource(R.drawable.circle_full_white_transparent_shape);
					}
					textViewWikiList.get(index).setBackgroundResource(R.drawable.circle_full_white_shape);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2){}
			@Override
			public void onPageScrollStateChanged(int arg0){}
		});
		nutritionMore.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// bannerVoList index 0 holds the nutrition section and index 1 the wiki section,
				// as nutritionSchool fills them.
				if(!JavaKit.isListEmpty(bannerVoList))
				{
					Intent intent = new Intent(getActivity(), InformationCategoryActivity.class);
					intent.putExtra("categoryType", bannerVoList.get(0).getCategoryType());
					startActivity(intent);
				}
			}
		});
		wikiMore.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(!JavaKit.isListEmpty(bannerVoList))
				{
					Intent intent = new Intent(getActivity(),InformationCategoryActivity.class);
					intent.putExtra("categoryType",bannerVoList.get(1).getCategoryType());
					startActivity(intent);
				}
			}
		});
		//上拉刷新
		scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
			{
				// Repeats the onResume chain: switch list, then handler, then nutritionSchool,
				// which ends the refresh in both of its callbacks.
				getPinnedSectionSwitchVo();
			}
		});
		wikiListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				// The clicked row's id and name are read by position from the wiki section's
				// category list in bannerVoList.
				if (!JavaKit.isListEmpty(bannerVoList.get(1).getWikiCategoryVos()))
				{
					Intent intent = new Intent(getActivity(), WikiListActivity.class);
					intent.putExtra("categoryid", bannerVoList.get(1).getWikiCategoryVos().get(position).getCategoryId());
					intent.putExtra("categoryName", bannerVoList.get(1).getWikiCategoryVos().get(position).getCategoryName());
					startActivity(intent);
				}
			}
		});

		nutritionListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (!JavaKit.isListEmpty(bannerVoList.get(0).getWikiCategoryVos()))
				{
					// A category id of "8" opens VideoAreaActivity with an empty search extra;
					// every other id opens WikiListActivity with that category.
					if(bannerVoList.get(0).getWikiCategoryVos().get(position).getCategoryId().equals("8"))
					{
						Intent intent = new Intent(getActivity(), VideoAreaActivity.class);
						intent.putExtra("search", "");
						startActivity(intent);
					}else
					{
						Intent intent = new Intent(getActivity(), WikiListActivity.class);
						intent.putExtra("categoryid", bannerVoList.get(0).getWikiCategoryVos().get(position).getCategoryId());
						intent.putExtra("categoryName", bannerVoList.get(0).getWikiCategoryVos().get(position).getCategoryName());
						startActivity(intent);
					}
				}

			}
		});
		menuText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				List<PinnedSectionVo> pinned = getPinned();
				// Two or fewer entries count as a failure, e.g. two section headers with no items
				// under them, or an empty list while the category requests are still running.
				if(JavaKit.isListEmpty(pinned)||pinned.size()<=2)
				{
					ViewKit.showToast(getActivity(), "加载失败");
				}else
				{
					Intent intent = new Intent(getActivity(), CommonPinnedSectionListActivity.class);
					intent.putExtra("pinned_section_title","设置");
					intent.putExtra("pinned_section_type_name", "yingyangxuetang");
					// The cast holds because getPinned always returns an ArrayList.
					intent.putExtra("pinned_section_list", (Serializable) pinned);
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * Loads both sections in one request. On success, vos index 0 fills the nutrition views and
	 * index 1 the wiki views. Either callback dismisses the loading view and completes the
	 * pull-to-refresh.
	 */
	private void nutritionSchool()
	{
		wikiController.nutritionSchool(new NutritionSchoolListener()
		{
			@Override
			public void onSucceedReceived(List<NutritionBannerVo> vos)
			{
				dismissLoadingView();
				// A null result leaves the current views unchanged but still scrolls to the top
				// and ends the refresh.
				if (vos != null)
				{
					bannerVoList = vos;
					wikiText.setText(vos.get(1).getCategoryName());
					nutritionText.setText(vos.get(0).getCategoryName());
					HotWikiAdapter hotNutritionAdapter = new HotWikiAdapter(getActivity(), vos.get(0).getHotWikiVos(), 2,0);
					nutritionBanner.setAdapter(hotNutritionAdapter);
					// This is replaced on every load, so the page listener always sees dots
					// matching the current adapter.
					textViewNutritionList = initNutritionIndicator(vos.get(0).getHotWikiVos());
					// An empty category list hides the whole nutrition block.
					if (!JavaKit.isListEmpty(vos.get(0).getWikiCategoryVos()))
					{
						LogTools.e(this, "laiguo不为空1");
						nutritionRelative.setVisibility(View.VISIBLE);
						nutritionListview.setVisibility(View.VISIBLE);
						schoolAdapter = new NutritionSchoolAdapter(getActivity());
						// The adapter gets the filtered list, while the item click handler reads
						// positions from the unfiltered list in bannerVoList.
						if(isGetSwitch)
						{
							schoolAdapter.setNutritionList(showDiss(vos.get(0).getWikiCategoryVos()));
						}else
						{
							schoolAdapter.setNutritionList(showThree(vos.get(0).getWikiCategoryVos()));
						}

						nutritionListview.setAdapter(schoolAdapter);
					}else
					{
						nutritionRelative.setVisibility(View.GONE);
						nutritionListview.setVisibility(View.GONE);
					}
					HotWikiAdapter hotWikiAdapter = new HotWikiAdapter(getActivity(), vos.get(1).getHotWikiVos(), 1,0);
					wikiBanner.setAdapter(hotWikiAdapter);
					textViewWikiList = initWikiIndicator(vos.get(1).getHotWikiVos());
					if (!JavaKit.isListEmpty(vos.get(1).getWikiCategoryVos()))
					{
						LogTools.e(this, "laiguo不为空0");
						wikiRelative.setVisibility(View.VISIBLE);
						// A fresh adapter is needed here because the nutrition list keeps the one
						// created above.
						schoolAdapter = new NutritionSchoolAdapter(getActivity());
						if(isGetSwitch)
						{
							schoolAdapter.setNutritionList(showDiss(vos.get(1).getWikiCategoryVos()));
						}else
						{
							schoolAdapter.setNutritionList(showThree(vos.get(1).getWikiCategoryVos()));
						}

						wikiListview.setAdapter(schoolAdapter);
					}else
					{
						wikiRelative.setVisibility(View.GONE);
					}
				}
				// Scrolls back to the top after the content changes, then ends the
				// pull-to-refresh.
				scrollview.scrollTo(0, 0);
				scrollview.onRefreshComplete();
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo)
			{
				scrollview.onRefreshComplete();
				dismissLoadingView();
				// The fragment may already be detached when the error arrives, so the toast is
				// shown only while an activity exists.
				if(getActivity()!=null)
				{
					ViewKit.showToast(getActivity(), "获取失败");
				}
			}
		});
	}

	/**
	 * Builds one 10x10 scaled dot per banner item with 3-unit side margins and highlights the
	 * first; e.g. 4 items give 4 dots with dot 0 lit. For an empty list the indicator goes
	 * invisible and null is returned.
	 */
	private List<TextView> initNutritionIndicator(List<HotWikiVo> list)
	{
		List<TextView> textViewList=null;
		if(!JavaKit.isListEmpty(list))
		{
			textViewList = new ArrayList<TextView>();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayKit.getScaleValue(getActivity(), 10), DisplayKit.getScaleValue(getActivity(), 10));
			params.setMargins(DisplayKit.getScaleValue(getActivity(), 3), 0, DisplayKit.getScaleValue(getActivity(), 3), 0);
			// Clears dots from a previous load so that reloads do not stack new dots after the old
			// ones.
			nutritionIndicator.removeAllViews();
			nutritionIndicator.setVisibility(View.VISIBLE);
			for (int i = 0; i < list.size(); i++)
			{
				TextView textView = new TextView(getActivity());
				if (i == 0)
				{
					textView.setBackgroundResource(R.drawable.circle_full_white_shape);
				} else
				{
					textView.setBackgroundResource(R.drawable.circle_full_white_transparent_shape);
				}
				nutritionIndicator.addView(textView, params);
				textViewList.add(textView);
			}
		}else
		{
			nutritionIndicator.setVisibility(View.INVISIBLE);
		}
		return textViewList;
	}

	/**
	 * Same as initNutritionIndicator, but builds the dots in the wiki indicator row.
	 */
	private List<TextView> initWikiIndicator(List<HotWikiVo> list)
	{
		List<TextView> textViewList=null;
		if(!JavaKit.isListEmpty(list))
		{
			textViewList = new ArrayList<TextView>();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayKit.getScaleValue(getActivity(), 10), DisplayKit.getScaleValue(getActivity(), 10));
			params.setMargins(DisplayKit.getScaleValue(getActivity(), 3), 0, DisplayKit.getScaleValue(getActivity(), 3), 0);
			wikiIndicator.removeAllViews();
			wikiIndicator.setVisibility(View.VISIBLE);
			for (int i = 0; i < list.size(); i++)
			{
				TextView textView = new TextView(getActivity());

				if (i == 0)
				{
					textView.setBackgroundResource(R.drawable.circle_full_white_shape);
				} else
				{
					textView.setBackgroundResource(R.drawable.circle_full_white_transparent_shape);
				}
				wikiIndicator.addView(textView, params);
				textViewList.add(textView);
			}
		}else
		{
			wikiIndicator.setVisibility(View.INVISIBLE);
		}
		return textViewList;
	}

	/**
	 * Builds the flat settings list: each group is a PINNED_SECTION header followed by its
	 * PINNED_SECTION_ITEM entries. With no stored preference it uses the default two groups, but
	 * only once both category requests have finished with non-empty lists; otherwise the list is
	 * empty. With a stored preference it keeps only the groups whose type equals the
	 * "member_user_state" preference, and falls back to the default layout when none match.
	 */
	private List<PinnedSectionVo> getPinned()
	{
		LogTools.e(this, "**************groupvo来了");
		List<PinnedSectionVo> sectionList = new ArrayList<PinnedSectionVo>();
		if(JavaKit.isStringEmpty(pinnedPreference))
		{
			if(isWiki&&isNutrition&&(!JavaKit.isListEmpty(wikiCategoryVo))&&(!JavaKit.isListEmpty(nutritionCategoryVo)))
			{
				// Iteration 0 adds the nutrition header and its items, and iteration 1 adds the
				// wiki header and its items.
				for (int i = 0; i < 2; i++)
				{
					PinnedSectionVo sectionVo = new PinnedSectionVo();
					sectionVo.setSectionIsOpen(false);
					if (i == 0)
					{
						sectionVo.setSectionName("营养学堂");
					} else
					{
						sectionVo.setSectionName("孕期百科");
					}
					sectionVo.setSectionType(PinnedSectionType.PINNED_SECTION);
					sectionVo.setSectionId("");
					sectionList.add(sectionVo);
					if (i == 0)
					{
						for (int j = 0; j < nutritionCategoryVo.size(); j++)
						{
							PinnedSectionVo sectionVo1 = new PinnedSectionVo();
							// By default only the first three items are open, e.g. five categories
							// give open, open, open, closed, closed.
							if (j <= 2)
							{
								sectionVo1.setSectionId(nutritionCategoryVo.get(j).getCategoryId());
								sectionVo1.setSectionName(nutritionCategoryVo.get(j).getCategoryName());
								sectionVo1.setSectionType(PinnedSectionType.PINNED_SECTION_ITEM);
								sectionVo1.setSectionIsOpen(true);
							} else
							{
								sectionVo1.setSectionId(nutritionCategoryVo.get(j).getCategoryId());
								sectionVo1.setSectionName(nutritionCategoryVo.get(j).getCategoryName());
								sectionVo1.setSectionType(PinnedSectionType.PINNED_SECTION_ITEM);
								sectionVo1.setSectionIsOpen(false);
							}
							sectionList.add(sectionVo1);
						}
					} else
					{
						for (int j = 0; j < wikiCategoryVo.size(); j++)
						{
							PinnedSectionVo sectionVo1 = new PinnedSectionVo();
							if (j <= 2)
							{
								sectionVo1.setSectionId(wikiCategoryVo.get(j).getCategoryId());
								sectionVo1.setSectionName(wikiCategoryVo.get(j).getCategoryName());
								sectionVo1.setSectionType(PinnedSectionType.PINNED_SECTION_ITEM);
								sectionVo1.setSectionIsOpen(true);
							} else
							{
								sectionVo1.setSectionId(wikiCategoryVo.get(j).getCategoryId());
								sectionVo1.setSectionName(wikiCategoryVo.get(j).getCategoryName());
								sectionVo1.setSectionType(PinnedSectionType.PINNED_SECTION_ITEM);
								sectionVo1.setSectionIsOpen(false);
							}
							sectionList.add(sectionVo1);
						}
					}
				}
			}
		}else
		{
			LogTools.e(this, "**************groupvo来了11111" + pinnedPreference);
			try
			{
				JSONObject object = new JSONObject(pinnedPreference);
				PinnedSectionSwitchVo sectionSwitchVo = new PinnedSectionSwitchVo(object);
				for (int i = 0; i < sectionSwitchVo.getSectionGroupList().size(); i++)
				{
					// Only groups saved for the current "member_user_state" value are shown.
					if(sectionSwitchVo.getSectionGroupList().get(i).getSectionGroupType().equals(PreferenceKit.getSharedPreference(getActivity(),"member_user_state","")))
					{
						PinnedSectionVo sectionVo = new PinnedSectionVo();
						sectionVo.setSectionIsOpen(false);
						sectionVo.setSectionName(sectionSwitchVo.getSectionGroupList().get(i).getSectionGroupName());
						sectionVo.setSectionType(PinnedSectionType.PINNED_SECTION);
						sectionVo.setSectionId(sectionSwitchVo.getSectionGroupList().get(i).getSectionGroupId());
						sectionList.add(sectionVo);
						if(sectionSwitchVo.getSectionGroupList().get(i).getSectionGroupName().equals("营养学堂"))
						{
							// The stored open flags are used only when the stored item count still
							// equals the current category count. Otherwise the defaults are
							// rebuilt, e.g. 5 stored against 6 current resets the group to its
							// first three open.
							if(sectionSwitchVo.getSectionGroupList().get(i).getSectionList().size()==nutritionCategoryVo.size())
							{
								for (int j = 0; j < sectionSwitchVo.getSectionGroupList().get(i).getSectionList().size(); j++)
								{
									PinnedSectionVo sectionVo1 = new PinnedSectionVo();
									sectionVo1.setSectionId(sectionSwitchVo.getSectionGroupList().get(i).getSectionList().get(j).getSectionId());
									sectionVo1.setSectionName(sectionSwitchVo.getSectionGroupList().get(i).getSectionList().get(j).getSectionName());
									sectionVo1.setSectionType(PinnedSectionType.PINNED_SECTION_ITEM);
									sectionVo1.setSectionIsOpen(sectionSwitchVo.getSectionGroupList().get(i).getSectionList().get(j).isSectionIsOpen());
									sectionList.add(sectionVo1);
								}
							}else
							{
								for (int j = 0; j < nutritionCategoryVo.size(); j++)
								{
									PinnedSectionVo sectionVo1 = new PinnedSectionVo();
									if (j <= 2)
									{
										sectionVo1.setSectionId(nutritionCategoryVo.get(j).getCategoryId());
										sectionVo1.setSectionName(nutritionCategoryVo.get(j).getCategoryName());
										sectionVo1.setSectionType(PinnedSectionType.PINNED_SECTION_ITEM);
										sectionVo1.setSectionIsOpen(true);
									} else
									{
										sectionVo1.setSectionId(nutritionCategoryVo.get(j).getCategoryId());
										sectionVo1.setSectionName(nutritionCategoryVo.get(j).getCategoryName());
										sectionVo1.setSectionType(PinnedSectionType.PINNED_SECTION_ITEM);
										sectionVo1.setSectionIsOpen(false);
									}
									sectionList.add(sectionVo1);
								}
							}
						}else
						{
							// Other groups are copied as stored, with no check against the current
							// categories.
							for (int j = 0; j < sectionSwitchVo.getSectionGroupList().get(i).getSectionList().size(); j++)
							{
								PinnedSectionVo sectionVo1 = new PinnedSectionVo();
								sectionVo1.setSectionId(sectionSwitchVo.getSectionGroupList().get(i).getSectionList().get(j).getSectionId());
								sectionVo1.setSectionName(sectionSwitchVo.getSectionGroupList().get(i).getSectionList().get(j).getSectionName());
								sectionVo1.setSectionType(PinnedSectionType.PINNED_SECTION_ITEM);
								sectionVo1.setSectionIsOpen(sectionSwitchVo.getSectionGroupList().get(i).getSectionList().get(j).isSectionIsOpen());
								sectionList.add(sectionVo1);
							}
						}
					}
					// After the last group: when no group matched the member state, the default
					// two-group layout is added.
					if(i == sectionSwitchVo.getSectionGroupList().size() - 1 && JavaKit.isListEmpty(sectionList))
					{
						LogTools.e(this, "zhuangtaibuyizhi");
						for (int k = 0; k < 2; k++)
						{
							PinnedSectionVo pinnedSectionVo = new PinnedSectionVo();
							if (k==0)
							{
								pinnedSectionVo.setSectionName("营养学堂");
							} else
							{
								pinnedSectionVo.setSectionName("孕期百科");
							}
							pinnedSectionVo.setSectionType(PinnedSectionType.PINNED_SECTION);
							pinnedSectionVo.setSectionId("");
							sectionList.add(pinnedSectionVo);
							if (k==0)
							{
								for (int j = 0; j < nutritionCategoryVo.size(); j++)
								{
									PinnedSectionVo sectionVo1 = new PinnedSectionVo();
									if (j <= 2)
									{
										sectionVo1.setSectionId(nutritionCategoryVo.get(j).getCategoryId());
										sectionVo1.setSectionName(nutritionCategoryVo.get(j).getCategoryName());
										sectionVo1.setSectionType(PinnedSectionType.PINNED_SECTION_ITEM);
										sectionVo1.setSectionIsOpen(true);
									} else
									{
										sectionVo1.setSectionId(nutritionCategoryVo.get(j).getCategoryId());
										sectionVo1.setSectionName(nutritionCategoryVo.get(j).getCategoryName());
										sectionVo1.setSectionType(PinnedSectionType.PINNED_SECTION_ITEM);
										sectionVo1.setSectionIsOpen(false);
									}
									sectionList.add(sectionVo1);
								}
							} else
							{
								for (int j = 0; j < wikiCategoryVo.size(); j++)
								{
									PinnedSectionVo sectionVo1 = new PinnedSectionVo();
									if (j <= 2)
									{
										sectionVo1.setSectionId(wikiCategoryVo.get(j).getCategoryId());
										sectionVo1.setSectionName(wikiCategoryVo.get(j).getCategoryName());
										sectionVo1.setSectionType(PinnedSectionType.PINNED_SECTION_ITEM);
										sectionVo1.setSectionIsOpen(true);
									} else
									{
										sectionVo1.setSectionId(wikiCategoryVo.get(j).getCategoryId());
										sectionVo1.setSectionName(wikiCategoryVo.get(j).getCategoryName());
										sectionVo1.setSectionType(PinnedSectionType.PINNED_SECTION_ITEM);
										sectionVo1.setSectionIsOpen(false);
									}
									sectionList.add(sectionVo1);
								}
							}
						}
					}
				}

			} catch (JSONException e)
			{
				// A parse failure returns whatever was added before the exception, possibly an
				// empty list.
				e.printStackTrace();
			}
			LogTools.e(this, "sectionList=====================" + sectionList.size());
		}
		return sectionList;
	}

	/**
	 * Requests the switch list for groupVo and forwards the result to the handler as message 1 or
	 * 2. It depends on commonController, which onResume creates, and it also serves
	 * pull-to-refresh.
	 */
	private void getPinnedSectionSwitchVo()
	{

		commonController.getSwitchList(groupVo, new OnSwitchListListener()
		{
			@Override
			public void onSucceedReceived(PinnedSectionSwitchVo sectionSwitchVo)
			{
				pinnedSectionSwitchVo = new PinnedSectionSwitchVo();
				pinnedSectionSwitchVo = sectionSwitchVo;
				isComplete = true;
				// Switches nutritionSchool to showDiss filtering for this load.
				isGetSwitch = true;
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo)
			{
				pinnedSectionSwitchVo = null;
				isComplete = true;
				// Makes nutritionSchool fall back to showThree.
				isGetSwitch = false;
				handler.sendEmptyMessage(2);
			}
		});
	}

	/**
	 * Starts with an empty list that stays empty if the request fails. isWiki is still set in that
	 * case, so getPinned sees the request as done but skips the default layout because the list is
	 * empty.
	 */
	private void getWikiCategory()
	{
		// The type must be set before getSoaringParam builds the params from the shared
		// categoryVo.
		categoryVo.setCategoryType("2");
		wikiCategoryVo = new ArrayList<WikiCategoryVo>();
		wikiController.wikiCategory(categoryVo.getSoaringParam(), new WikiCategoryListener()
		{
			@Override
			public void onSucceedReceived(List<WikiCategoryVo> vo)
			{
				wikiCategoryVo = vo;
				isWiki = true;
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo)
			{
				isWiki = true;
			}
		});
	}

	/**
	 * Works like getWikiCategory, but for category type "6", the isNutrition flag and the
	 * nutritionCategoryVo list.
	 */
	private void getNutrition()
	{
		nutritionCategoryVo = new ArrayList<WikiCategoryVo>();
		categoryVo.setCategoryType("6");
		wikiController.wikiCategory(categoryVo.getSoaringParam(), new WikiCategoryListener()
		{
			@Override
			public void onSucceedReceived(List<WikiCategoryVo> vo)
			{
				nutritionCategoryVo = vo;
				isNutrition = true;
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo)
			{
				isNutrition = true;
			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container)
	{
		return initView(inflater.inflate(R.layout.nutrition_school_fragment_layout, container, false));
	}

	/**
	 * Removes from the given list each category that a matching stored group marks as closed,
	 * matching by section id against category id. b counts the stored groups whose type equals the
	 * member state. With fewer than two such groups, the result is also cut to three, e.g.
	 * A,B,C,D,E with B closed and b=1 gives A,C,D.
	 */
	private List<WikiCategoryVo> showDiss(List<WikiCategoryVo> list)
	{
		int b=0;
		// With no parsed preference or an empty list, nothing is removed and b stays 0, so
		// showThree applies.
		if(sectionSwitchVoPreference!=null&&!JavaKit.isListEmpty(list))
		{
			LogTools.e(this, "showDiss========list===="+b);
			for (int i = 0; i < sectionSwitchVoPreference.getSectionGroupList().size(); i++)
			{
				if (sectionSwitchVoPreference.getSectionGroupList().get(i).getSectionGroupType().equals(PreferenceKit.getSharedPreference(getActivity(), "member_user_state", "")))
				{
					b++;
					LogTools.e(this, "showDiss========list==b=="+b);
					for (int j = 0; j < sectionSwitchVoPreference.getSectionGroupList().get(i).getSectionList().size(); j++)
					{
						for (int j2=0;j2<list.size();j2++)
						{
							if(sectionSwitchVoPreference.getSectionGroupList().get(i).getSectionList().get(j).getSectionId().equals(list.get(j2).getCategoryId()))
							{
								LogTools.e(this, "showDiss========list====" + list.get(j2).getCategoryName());
								if (!sectionSwitchVoPreference.getSectionGroupList().get(i).getSectionList().get(j).isSectionIsOpen())
								{
									list.remove(j2);
									// The element after the removed one has shifted into index j2,
									// so the index steps back to check it next.
									j2--;
								}
							}
						}
					}
				}
			}
		}
		LogTools.e(this,"showDiss============"+list.size());
		// If fewer than two stored groups match the member state, the filtered list still goes
		// through showThree. It then comes back with at most its first three entries.
		return b<2?showThree(list):list;
	}

	/**
	 * Returns a new list holding at most the first three entries; an empty input gives an empty
	 * list.
	 */
	private List<WikiCategoryVo> showThree(List<WikiCategoryVo> list)
	{
		List<WikiCategoryVo> wikiCategoryVoList = new ArrayList<WikiCategoryVo>();
		// A list shorter than three is returned whole. Five entries give the first three; two
		// entries give both.
		if(list.size()>0)
		{
			for (int i=0;i<Math.min(3, list.size());i++)
			{
				wikiCategoryVoList.add(list.get(i));
			}
		}
		return wikiCategoryVoList;
	}
	//友盟统计
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
		// Every resume reloads everything, so changes saved on the settings screen show up after
		// returning from it.
		showLoadingView();
		// Created here, not in findViews, so pull-to-refresh depends on a resume having already
		// happened.
		commonController = new CommonController(getActivity());
		getPinnedSectionSwitchVo();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Ends the page timing that onPageStart in onResume started, using the same name.
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
	}
}
