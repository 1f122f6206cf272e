/*
 * Loads self-test questions for one category from the Exam table and picks up to 10 distinct rows
 * at random. Each picked question gets its options from ExamOption through a second query on
 * testId. insertExam writes questions and their options as one batch. It also stores the first
 * item's data version in shared preferences under exam_version. randomList supplies the random row
 * positions that selectExam visits.
 */
package com.fensalia.pregnant.dao.imp;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fensalia.pregnant.dao.BaseDao;
import com.fensalia.pregnant.model.vo.ExamOptionVo;
import com.fensalia.pregnant.model.vo.ExamVo;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;

import java.util.ArrayList;
import java.util.List;

public class ExamDao extends BaseDao {
	public static final String TABLE_NAME = "Exam";

	public static final String TB_ID = "id";

	/** 题ID */
	public static final String TB_TEST_ID = "testId";

	/** 问题正文描述 */
	public static final String TB_TEST_CONTENT = "testContent";

	public static final String TB_TITLE = "title";

	/** 题预留字段 */
	public static final String TB_TEST_IMGURL = "testImgUrl";

	/** 类型 */
	public static final String TB_SElf_TESTING_CATEGOTY = "selfTestingCategoty";

	public static final String SQL_DELETE_DB = "delete from " + TABLE_NAME;

	/**
	 * The category value is appended unquoted (see insertExam).
	 */
	private static final String SQL_INSERT_DB = "insert into " + TABLE_NAME
			+ " (" + TB_TEST_ID + "," + TB_TEST_CONTENT + "," + TB_TITLE + ","
			+ TB_TEST_IMGURL + "," + TB_SElf_TESTING_CATEGOTY + ") values";

	public ExamDao(Context context) {
		super(context);
	}

	/**
	 * Returns null when there is no cursor or the category has no rows. Otherwise it returns up to
	 * 10 questions in random order, each with its options.
	 */
	public List<ExamVo> selectExam(int tpye) {
		String sql = "select * from " + TABLE_NAME + " where "
				+ TB_SElf_TESTING_CATEGOTY + "=" + tpye;
		List<ExamVo> list = null;
		Cursor cursor = baseSelect(sql);
		if (cursor != null && cursor.getCount() > 0) {
			list = new ArrayList<ExamVo>();
			// The positions are distinct and lie in 0..count-1, so moveToPosition always lands on
			// a row and no question repeats.
			List<Integer> record = randomList(cursor.getCount());
			for (int i = 0; i < record.size(); i++) {
				cursor.moveToPosition(record.get(i));
				ExamVo examVo = new ExamVo();
				String testId = cursor.getString(cursor
						.getColumnIndex(TB_TEST_ID));
				examVo.setTestId(testId);
				examVo.setTestContent(cursor
						.getString(cursor.getColumnIndex(TB_TEST_CONTENT)));
				examVo.setTitle(cursor.getString(cursor
						.getColumnIndex(TB_TITLE)));
				examVo.setSelfTestingCategory(cursor.getInt(cursor
						.getColumnIndex(TB_SElf_TESTING_CATEGOTY)));

				// A separate query per question fetches its options by testId, so 10 picked
				// questions run 10 extra queries.
				String sql2 = "select * from " + ExamOptionDao.TABLE_NAME
						+ " where " + ExamOptionDao.TB_TEST_ID + " ="
						+ quote(testId);
				Cursor cursor2 = baseSelect(sql2);
				if (cursor2 != null) {
					List<ExamOptionVo> optionList = new ArrayList<ExamOptionVo>();
					while (cursor2 != null && cursor2.getCount() > 0
							&& cursor2.moveToNext()) {
						ExamOptionVo examOptionVo = new ExamOptionVo();
						examOptionVo.setContent(cursor2.getString(cursor2
								.getColumnIndex(ExamOptionDao.TB_CONTENT)));
						examOptionVo
								.setSelfTestOptionId(cursor2.getString(cursor2
										.getColumnIndex(ExamOptionDao.TB_SELF_OPTION_ID)));
						examOptionVo.setExplain(cursor2.getString(cursor2
								.getColumnIndex(ExamOptionDao.TB_EXPLAIN)));
						examOptionVo.setTip(cursor2.getString(cursor2
								.getColumnIndex(ExamOptionDao.TB_TIPS)));
						examOptionVo
								.setIsCorrectAnswer(cursor2.getInt(cursor2
										.getColumnIndex(ExamOptionDao.TB_IS_CORRECT)));
						optionList.add(examOptionVo);
					}
					// Options are attached only when the option cursor exists; a question with no
					// stored options gets an empty list.
					examVo.setOptionList(optionList);
				}
				list.add(examVo);
				if (cursor2 != null) {
					cursor2.close();
				}

			}
		}
		if (cursor != null) {
			cursor.close();
		}
		// Called once, after every option cursor and the main cursor have been closed.
		this.close();
		return list;

	}

	public void insertExam(List<ExamVo> examVoList) {
		List<String> values = new ArrayList<String>();
		if (!JavaKit.isListEmpty(examVoList)) {

			for (int i = 0; i < examVoList.size(); i++) {
				ExamVo examVo = examVoList.get(i);
				// The category goes in unquoted as a number, so 2 gives "...,2)"; the text fields
				// are quoted.
				String sql = SQL_INSERT_DB + "(" + quote(examVo.getTestId()) + ","
						+ quote(examVo.getTestContent()) + "," + quote(examVo.getTitle()) + ","
						+ quote(examVo.getTestImgUrl()) + "," +examVo.getSelfTestingCategory()+")";
				values.add(sql);
				if(examVo.getOptionList()!=null){
					for (int j=0;j<examVo.getOptionList().size();j++) {
						ExamOptionVo optionVo=examVo.getOptionList().get(j);
						// Each option row reuses its question's testId, which links the two
						// tables; isCorrectAnswer also goes in unquoted.
						String sql2=ExamOptionDao.INSERT_INTO_DB+
								"("+quote(examVo.getTestId())+","+
								quote(optionVo.getSelfTestOptionId())+","+
								quote(optionVo.getExplain())+","+
								quote(optionVo.getContent())+","+
								quote(optionVo.getTip())+","+
								optionVo.getIsCorrectAnswer()+")";

						values.add(sql2);
					}
				}
			}
			// Only the first item's version is saved, and only when the list is non-empty.
			int dataVersion=examVoList.get(0).getDataVersion();
			PreferenceKit.setSharedPreferenceAsInt(this.getContext(), "exam_version", dataVersion);
		}
		// One batch call carries all inserts, with each question followed by its own options.
		this.baseInserMultiple(values);

	}

	public void deleteAll() {
	}

	private static String quote(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * 从一个连续数字的范围内随机产生几个不重复的数
	 * 
	 * @param size
	 *            范围的大小
	 * 
	 */

	private List<Integer> randomList(int size) {

		// Returns min(10, size) distinct numbers in 0..size-1, in draw order. Example: size 3
		// yields a shuffle of 0, 1 and 2, and size 50 yields 10 distinct picks. selectExam always
		// passes a positive count.
		List<Integer> record = new ArrayList<Integer>();

		// 先把随机数放在列表中

		for (int i = 0; i < 10; i++) {

			// Math.random() stays below 1, so the cast gives a value in 0..size-1.
			int s = (int) (Math.random() * size);

			record.add(s);

		}

		// Repeats until a pass removes no duplicate and the list has reached its target size.
		for (boolean f = true; f;) {

			// 在循环中，可能要重复多次才能在列表中没有相同的数

			f = false;

			for (int i = 0; i < record.size(); i++)

				for (int j = i + 1; j < record.size(); j++) {

					// 如果在列表中发现重复的数，就要重新循环，直至列表中没有相同的数

					if (record.get(i).equals(record.get(j))) {

						record.remove(j);

						// Stepping j back rechecks the element that shifted into slot j after the
						// removal.
						j--;

						f = true;

					}

				}

			// 范围不足10个时只取范围内全部的数
			if (record.size() < Math.min(10, size)) {

				// Adds one more draw and runs another pass, which removes the draw again if it
				// duplicates an earlier one.
				record.add((int) (Math.random() * size));

				f = true;

			}

		}

		return record;

	}

}
