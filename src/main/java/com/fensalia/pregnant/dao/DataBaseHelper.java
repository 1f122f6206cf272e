package com.fensalia.pregnant.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.fensalia.pregnant.util.LogTools;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**<br />
 * Package: com.fensalia.pregnant.dao<br />
 * ClassName: DataBaseHelper<br />
 * Description: 数据库帮助类<br />          
 *              版本升级处理
 */
public class DataBaseHelper extends SQLiteOpenHelper{
	 
    //The app's database folder, taken from the context in the constructor.
    private String DB_PATH = "/data/data/com.fensalia.pregnant/databases/";
 
    private String DB_NAME = "ldhf.db";
    
    private int dbVersion = 5;
 
    private SQLiteDatabase myDataBase; 
 
    private final Context myContext;
     
	/**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */ 
    public DataBaseHelper(Context context) {
    	// This name and version repeat DB_NAME and dbVersion. Change them together, or the helper
    	// and the copy logic will disagree.
    	super(context, "ldhf.db", null, 5);
        this.myContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }	
     
  /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createDataBase() throws IOException{    
    	// For an existing file, compare its stored version with dbVersion. For a missing file,
    	// copy the bundled asset database.
    	boolean dbExist = checkDataBase();	 
    	if(dbExist) {    		
	    	SQLiteDatabase checkDB = null;
	    	try {
	    		checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
	    				SQLiteDatabase.OPEN_READONLY);
	    	} catch (SQLiteException e) {
	    		e.printStackTrace();
	    	}
	    	// Stays 0 when the file cannot be opened, which counts as a mismatch with dbVersion.
	    	int version = 0;
	    	if(checkDB != null) {
	    		version = checkDB.getVersion();
	    		checkDB.close();
		    }
	    	if(version != dbVersion) {
	    		getReadableDatabase();
	    		onUpgrade(checkDB, version, dbVersion);
	    	}
    	} else {
    		LogTools.e(this, "DataBase not exist!");
    		try {
    			// getReadableDatabase creates the databases directory and an empty file first, so
    			// copyDataBase has a target to overwrite.
    			getReadableDatabase();
        		copyDataBase();
        	} catch (IOException e) {
        		throw new Error("Error copying database");
        	}
    	}
    }
  /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {	    	
	    SQLiteDatabase checkDB = null;
	    boolean isExist = false;
	    String myPath = DB_PATH + DB_NAME;
	    try {
	    	File file = new File(myPath);
	    	// Any SQLiteException while opening counts as absent, and createDataBase then copies
	    	// the asset over the file.
	    	if(file.exists()) {
	    		checkDB = SQLiteDatabase.openDatabase(myPath, null,
	    				SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	    		if(checkDB != null){
		    		checkDB.close();
		    		isExist = true;
		    	}
	        }
	    } catch(SQLiteException e) {
	    	e.printStackTrace();
	    	//Database don't exist yet.
	    }
	    return isExist;
	}
 
    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     * @throws IOException
     * */
    private void copyDataBase() throws IOException{
    	InputStream myInput = null;
    	OutputStream myOutput = null;
    	try {
	    	//Open your local db as the input stream
	    	myInput = myContext.getAssets().open(DB_NAME);
			// Path to the just created empty db
	    	String outFileName = DB_PATH + DB_NAME;
	    	//Open the empty db as the output stream
	    	myOutput = new FileOutputStream(outFileName);
	    	//transfer bytes from the inputfile to the outputfile
	    	byte[] buffer = new byte[1024];
	    	int length;
	    	// read returns -1 at the end. Each chunk is at most 1024 bytes and logs once, so a 100
	    	// KB asset logs about 100 lines.
	    	while ((length = myInput.read(buffer))>0){
	    		myOutput.write(buffer, 0, length);
	    		LogTools.e(this, "Copy database!");
	    	}
	    	//Close the streams
	    	myOutput.flush();
	    	myOutput.close();
	    	myInput.close();
	    	SQLiteDatabase checkDB = SQLiteDatabase.openDatabase(outFileName, null,
    				SQLiteDatabase.OPEN_READWRITE);
	    	// Stamps the copy with dbVersion so the next createDataBase finds no mismatch and
	    	// skips onUpgrade.
	    	checkDB.setVersion(dbVersion);
	    	checkDB.close();
    	} catch (Exception e) {
    		// Copy errors are printed and passed on to the IOException handler in createDataBase.
    		e.printStackTrace();
    		throw new IOException("Error copying database: " + e);
    	} finally {
    		closeQuietly(myOutput);
    		closeQuietly(myInput);
    	}
	}

    private static void closeQuietly(Closeable c) {
    	if (c != null) {
    		try {
    			c.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    }
 
    public SQLiteDatabase openDataBase() throws SQLException {
    	//Open the database
	    String myPath = DB_PATH + DB_NAME;
	    try {
	    	myDataBase = SQLiteDatabase.openDatabase(myPath, null,
	    			SQLiteDatabase.OPEN_READWRITE);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	throw new SQLException("Error opening database: " + e);
	    }    	 
	    return myDataBase;
    }
 
    /**
     * Also closes the handle from openDataBase, which the base close does not track.
     */
    @Override
	public synchronized void close() {	    	 
    	    if(myDataBase != null)
    		    myDataBase.close();	 
    	    super.close();	 
	}
 
	@Override
	public void onCreate(SQLiteDatabase db) {}
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	if(db.isOpen()) {
    		// Versions 1 to 4 fall through to one shared block; 0 and any other value do nothing.
    		switch(oldVersion) {
    			case 1:
    			case 2:
    			case 3:
    			case 4:
    				db.execSQL("create table if not exists RemindPregnancyCalendar (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, date CHAR NOT NULL, before_time CHAR NOT NULL, select_id INTEGER NOT NULL, title CHAR, place CHAR, details CHAR,is_toady CHAR NOT NULL,remind CHAR NOT NULL)");
    				db.execSQL("create table if not exists Event (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, event_id INTEGER NOT NULL, date CHAR NOT NULL, dtstart INTEGER NOT NULL, dtend INTEGER NOT NULL)");
    				db.execSQL("create table if not exists Weight (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, weight FLOAT NOT NULL, record_date LARGEINT NOT NULL, member_id VARCHAR NOT NULL, isUpload integer default 0)");
    				db.execSQL("create table if not exists Steps (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,step INT NOT NULL,record_date long NOT NULL,member_id VARCHAR NOT NULL,isUpload integer DEFAULT 0)");
    				db.execSQL("create table if not exists Exam (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,testId TEXT,testContent TEXT,title TEXT,testImgUrl TEXT,selfTestingCategoty INT)");
    				db.execSQL("create table if not exists ExamOption (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,testId TEXT,selfTestOptionId TEXT,explain TEXT,content TEXT,tips TEXT,isCorrectAnswer INT)");
    				db.execSQL("create table if not exists ChatMessage (id INTEGER PRIMARY KEY AUTOINCREMENT,messageId INT,conversationId VARCHAR,messageContentType INT,sendId Int,createAt INT64,sendStatus int,messageContent VARCHAR)");
    				// Swaps the two columns, because SQLite evaluates every right-hand side from
    				// the old row. Running it twice would swap them back, so it must run only
    				// once.
    				db.execSQL("Update BmiRule Set minWeightDelta = maxWeightDelta, maxWeightDelta = minWeightDelta where type=4");
    				break;
    			default:
    				break;
    		}
    	}
    }
}
