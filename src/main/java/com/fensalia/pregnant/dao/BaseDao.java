/*
 * Base for DAOs that run hand-built SQL strings against the app's SQLite database. Each operation
 * opens a fresh writable database through getDataBase, stores it in the shared useDatabase field
 * and runs the SQL on it. Writes close the database afterwards, while selects leave it open
 * because the returned Cursor still reads from it. Errors are logged and swallowed, so a failed
 * select shows only as a null Cursor and a failed write not at all.
 */
package com.fensalia.pregnant.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fensalia.pregnant.util.LogTools;
import com.garsatec.kit.box.JavaKit;

import java.util.List;

/**<br />
 * Package: com.fensalia.pregnant.dao<br />
 * ClassName: BaseDao<br />
 * Description: 数据库操作基类<br />
 *               增减多条数据时使用事务操作
 */
public abstract class BaseDao {

	// Database fields
	 private SQLiteDatabase useDatabase;	
	// Context
	 private Context context;
	 
	 public static final String AND = "and";
	 public static final String AS = "as";
	 public static final String ASC = "asc";
	 public static final String BL = "(";
	 public static final String BR = ")";
	 public static final String C = ",";
	 public static final String DELETE_FROM = "delete from";
	 public static final String DESC = "desc";
	 public static final String EQ = "=";
	 public static final String FROM = "from";
	 public static final String GROUP_BY = "group by";
	 public static final String I = "'";
	 public static final String INSEERT_INTO = "insert into";
	 public static final String MAX = "max";
	 public static final String ORDER_BY = "order by";
	 public static final String SELECT = "select";
	 public static final String SELECT_ALL_FROM = "select * from";
	 public static final String SET = "set";
	 public static final String SUM = "sum";
	 public static final String U = " ";
	 public static final String UPDATE = "update";
	 public static final String VALUES = "values";
	 public static final String WHERE = "where";
	 
	 public static final String SEX_STRING_MAN_FLAG = "1";
	 public static final String SEX_STRING_WOMAN_FLAG = "0";
	 
	 /**
	  * Boolean flags in text form ("0"/"1") and integer form (0/1), for columns of either type.
	  */
	 public static final String COMMON_STRING_BOOL_FALSE_FLAG = "0";
	 public static final String COMMON_STRING_BOOL_TRUE_FLAG = "1";
	 public static final int COMMON_INT_BOOL_FALSE_FLAG = 0;
	 public static final int COMMON_INT_BOOL_TRUE_FLAG = 1;
	 
	 public BaseDao(Context context) {
		 this.context = context;
	 }
	 
	 /**
	  * Builds a new DataBaseHelper on each call, so the bundled database is copied on first use or
	  * upgraded before it is opened. Any Exception is printed and null returned; an Error raised
	  * by a failed asset copy is not an Exception and passes through.
	  */
	 public SQLiteDatabase getDataBase() {
	    	SQLiteDatabase dicData = null;
	    	DataBaseHelper myDbHelper = new DataBaseHelper(context);
			try {
				myDbHelper.createDataBase();
				dicData = myDbHelper.getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return dicData;
		}
	 
	 /**
	  * If opening or querying fails, including on a null database, the catch leaves cursor null
	  * and null is returned.
	  */
	 public Cursor baseSelect(String sql) {
		 	LogTools.e(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		 	LogTools.e(this, "DB ACTION:Select");
		 	LogTools.e(this, "DB SQL>>>:" + sql);
		 	Cursor cursor = null;
			try {	
				setUseDatabase(getDataBase());
				cursor = getUseDatabase().rawQuery(sql, null);
				LogTools.e(this, "DB RESULT:Cursor size:" + cursor.getCount());
			} catch(Exception e) {
				LogTools.e(this, "DB RESULT:Select Fail");
				e.printStackTrace();
			}
			LogTools.e(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			return cursor;
		}
	 
	    /**
	     * The finally close covers the failure path; close checks isOpen, so running it again
	     * after the earlier close does nothing.
	     */
	    public void baseDelete(String sql) {
	    	LogTools.e(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
	    	LogTools.e(this, "DB ACTION:Delete");
	    	LogTools.e(this, "DB SQL>>>:" + sql);
	    	try {
				setUseDatabase(getDataBase());
				getUseDatabase().execSQL(sql);
				close();
				LogTools.e(this, "DB RESULT:Delete complete");
			} catch(Exception e) {
				LogTools.e(this, "DB RESULT:Delete fail");
				e.printStackTrace();
			} finally {
				close();
			}
	    	LogTools.e(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		}

		public void baseUpdate(String sql) {
			LogTools.e(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			LogTools.e(this, "DB ACTION:Update");
			LogTools.e(this, "DB SQL>>>:" + sql);
			try {
				setUseDatabase(getDataBase());
				getUseDatabase().execSQL(sql);
				close();
				LogTools.e(this, "DB RESULT:Update complete");
			} catch(Exception e) {
				LogTools.e(this, "DB RESULT:Update fail");
				e.printStackTrace();
			} finally {
				close();
			}
			LogTools.e(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		}

		
	    public void baseInsert(String sql) {
	    	LogTools.e(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
	    	LogTools.e(this, "DB ACTION:Insert");
	    	LogTools.e(this, "DB SQL>>>:" + sql);
	    	try {  
				setUseDatabase(getDataBase());
				getUseDatabase().execSQL(sql);
				close();
				LogTools.e(this, "DB RESULT:Insert complete");
			} catch(Exception e) {
				LogTools.e(this, "DB RESULT:Insert fail");
				e.printStackTrace();
			} finally {
				close();
			}
	    	LogTools.e(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		}
	    
	    /**
	     * Runs all statements in one transaction: a failure skips setTransactionSuccessful, so
	     * endTransaction rolls back the whole batch. With three statements where the second
	     * throws, the first is undone and the third never runs. An empty list does nothing.
	     */
	    public void baseInserMultiple(List<String> sqls) {
	    	if (!JavaKit.isListEmpty(sqls)) {
	    		setUseDatabase(getDataBase());
	    		SQLiteDatabase db = getUseDatabase();
	    		try {
					db.beginTransaction();
					
					for (int i = 0; i < sqls.size(); i++) {
						db.execSQL(sqls.get(i));
						LogTools.e(this, "DB RESULT:Insert one of multiple complete");
					}
					
					db.setTransactionSuccessful();
					LogTools.e(this, "DB RESULT:Insert multiple complete");
				} catch(Exception e) {
					LogTools.e(this, "DB RESULT:Insert multiple fail");
					e.printStackTrace();
				} finally {
					// db is null when getDataBase failed; then beginTransaction threw and there is
					// no transaction to end.
					if (db != null) {
						db.endTransaction();
					}
					close();
				}
	    	}
	    }
		
		/**
		 * Close the database
		 */
		public void close() {
			// Closes only the database last stored by setUseDatabase; a null or already closed one
			// is skipped.
			if (useDatabase != null && useDatabase.isOpen()) {
				useDatabase.close();
			}
		}

		/**
		 * @return the useDatabase
		 */
		public SQLiteDatabase getUseDatabase() {
			return useDatabase;
		}

		/**
		 * @param useDatabase the useDatabase to set
		 */
		public void setUseDatabase(SQLiteDatabase useDatabase) {
			this.useDatabase = useDatabase;
		}

		/**
		 * @return the context
		 */
		public Context getContext() {
			return context;
		}

		/**
		 * @param context the context to set
		 */
		public void setContext(Context context) {
			this.context = context;
		}

}
