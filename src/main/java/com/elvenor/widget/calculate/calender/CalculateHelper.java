package com.elvenor.widget.calculate.calender;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

/**
 * Fills a ViewPager with CalculateCard months for the ovulation calculator: page 498 is the
 * current month, each page before or after it one month earlier or later. The cycle set here
 * (last period start, cycle length, period length) is marked on every card; the cell listener
 * hears the taps and, through changeDate, the month of each page the pager settles on.
 */
public class CalculateHelper {

	private static final int START_POSITION = 498;
	private static final int PAGE_COUNT = START_POSITION * 2;

	private final Context context;
	private final ViewPager viewPager;
	private final SparseArray<CalculateCard> cards = new SparseArray<CalculateCard>();
	private CalculateCard.OnCellClickListener onCellClickListener;
	private ViewPager.OnPageChangeListener onPageChangeListener;
	private Calendar menstrualPeriodCalendar;
	private int averagePeriodDays = 28;
	private int menstrualPeriodDays = 5;

	public CalculateHelper(Context context, ViewPager viewPager) {
		this.context = context;
		this.viewPager = viewPager;
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (onCellClickListener != null) {
					onCellClickListener.changeDate(new CalculateCustomDate(monthAt(position)));
				}
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	/**
	 * Sets the pages up and shows the current month.
	 */
	public void initData() {
		viewPager.setAdapter(new CardAdapter());
		viewPager.setCurrentItem(START_POSITION, false);
	}

	public void setOnCellClickListener(CalculateCard.OnCellClickListener onCellClickListener) {
		this.onCellClickListener = onCellClickListener;
		for (int i = 0; i < cards.size(); i++) {
			cards.valueAt(i).setOnCellClickListener(onCellClickListener);
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
		this.onPageChangeListener = onPageChangeListener;
	}

	/**
	 * Cycle length in days, from one period's first day to the next one's.
	 */
	public void setAveragePeriodDays(int averagePeriodDays) {
		this.averagePeriodDays = averagePeriodDays;
		updateCards();
	}

	/**
	 * Period length in days.
	 */
	public void setMenstrualPeriodDays(int menstrualPeriodDays) {
		this.menstrualPeriodDays = menstrualPeriodDays;
		updateCards();
	}

	/**
	 * First day of the last period; the cycles are marked from it on.
	 */
	public void setMenstrualPeriodCalendar(Calendar menstrualPeriodCalendar) {
		this.menstrualPeriodCalendar = menstrualPeriodCalendar;
		updateCards();
	}

	/**
	 * Turns to the month of calendar.
	 */
	public void gotoMonth(Calendar calendar) {
		Calendar now = Calendar.getInstance();
		int months = (calendar.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12
				+ calendar.get(Calendar.MONTH) - now.get(Calendar.MONTH);
		int position = Math.max(0, Math.min(PAGE_COUNT - 1, START_POSITION + months));
		viewPager.setCurrentItem(position, true);
	}

	/**
	 * The page's day as "yyyy/M/d": today in the current month, else the 1st of the page's month.
	 */
	public String getCurrentMonthDay(int position) {
		return new CalculateCustomDate(monthAt(position)).toString();
	}

	private Calendar monthAt(int position) {
		Calendar calendar = Calendar.getInstance();
		if (position != START_POSITION) {
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.add(Calendar.MONTH, position - START_POSITION);
		}
		return calendar;
	}

	private void updateCards() {
		for (int i = 0; i < cards.size(); i++) {
			cards.valueAt(i).setCycle(menstrualPeriodCalendar, averagePeriodDays, menstrualPeriodDays);
		}
	}

	private class CardAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return PAGE_COUNT;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Calendar month = monthAt(position);
			CalculateCard card = new CalculateCard(context);
			card.setShowDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
			card.setCycle(menstrualPeriodCalendar, averagePeriodDays, menstrualPeriodDays);
			card.setOnCellClickListener(onCellClickListener);
			container.addView(card);
			cards.put(position, card);
			return card;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			cards.remove(position);
		}
	}
}
