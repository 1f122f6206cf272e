/*
 * Search screen for questions, offering hot tags from the server, saved history and free text
 * input. History lives in SharedPreferences as one comma-terminated string and is parsed into
 * historyList once, by initList during bindViews. A search from the keyboard appends the query to
 * that string, then opens a result screen. Every route uses the "tag" extra: 1 opens
 * IssueSearchResultActivity, any other value opens SelfIssueSearchResultActivity, each with the
 * chosen text as "keyword".
 */
package com.fensalia.pregnant.view.issue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.IssueController;
import com.fensalia.pregnant.controller.callback.ListObjectListener;
import com.fensalia.pregnant.model.adapter.IssueSearchAdapter;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.self.SelfIssueSearchResultActivity;
import com.elvenor.io.http.net.SoaringParam;
import com.garsatec.kit.box.PreferenceKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问搜索界面
 */ 
public class IssueSearchActivity extends BaseActivity
{
	private TextView goBack ;
    private ListView listView;
    private IssueController issueController;
    /**
     * Set to the number of stored history entries by initList; it keeps -2 while the history is
     * empty.
     */
    private int size = -2;
    private EditText inputText;
    private TextView colseView;//取消按钮 关闭搜索框
    private RelativeLayout searchLayout;//搜索框
    private TextView searchView;//搜索按钮

	private IssueSearchAdapter adapter;
	/** 搜索历史*/
	private List<String> historyList;
	private String keyString;
	/** 搜索记录*/
	private ListView historyListView;
	private TextView deleteView;//删除历史按钮
	private IssueSearchAdapter historyAdapter;
	/**
	 * From the "tag" extra, defaulting to 0; only the value 1 selects IssueSearchResultActivity.
	 */
	private int tag;
	

	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_search_layout);
        initStatuBar(getResources().getColor(R.color.orange));
        init();
    }

    @Override
    public void findViews() {
    	listView =(ListView) findViewById(R.id.common_search_listview);
    	goBack = (TextView) findViewById(R.id.common_search_goback);
    	searchView = (TextView) findViewById(R.id.common_search_view_text);
    	deleteView = (TextView) findViewById(R.id.common_search_delete_history_textview);
    	inputText = (EditText) findViewById(R.id.search_input_text);
    	colseView = (TextView) findViewById(R.id.search_close);
    	searchLayout = (RelativeLayout) findViewById(R.id.layout_search);

		historyList = new ArrayList<String>();
    	issueController = new IssueController(this);
    	adapter=new IssueSearchAdapter(this,new ArrayList<String>(),1);
		listView.setAdapter(adapter);

		historyListView = (ListView) findViewById(R.id.listview_search_history);
		historyAdapter=new IssueSearchAdapter(this,historyList,2);
		historyListView.setAdapter(historyAdapter);

		tag = getIntent().getIntExtra("tag", 0);
    }	

    @Override
    public void bindViews() {
    	// Runs before any listener is attached, so the history list is filled before it can be
    	// tapped.
    	initList();//首先加载搜索记录 	

    	goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

    	//数据请求
    	issueController.getIssueTags(new SoaringParam(), new ListObjectListener() {
			@Override
			public void onSucceedReceived(List<?> items) {
				adapter.setData((List<String>) items);
				adapter.notifyDataSetChanged();					
			}
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				
			}
		});
    		
        //热门标签点击，跳相应页
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (tag == 1) {
					Intent intent = new Intent(IssueSearchActivity.this, IssueSearchResultActivity.class);
					intent.putExtra("keyword", adapter.getData().get(position));
					startActivity(intent);
				}else {
					Intent intent = new Intent(IssueSearchActivity.this, SelfIssueSearchResultActivity.class);
					intent.putExtra("keyword", adapter.getData().get(position));
					startActivity(intent);
				}
			}
		});

		//点击搜索 view
		searchView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				searchView.setVisibility(View.GONE);
				searchLayout.setVisibility(View.VISIBLE);
			}
		});
		
		//点击取消
		colseView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				searchView.setVisibility(View.VISIBLE);
				searchLayout.setVisibility(View.GONE);
			}
		});
		
		//点击搜索
		inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH){

					// Trimming only affects the check: a whitespace-only query is rejected, but
					// the untrimmed text is what gets saved and searched.
					if(inputText.getText().toString().trim().length() == 0){
						Toast.makeText(IssueSearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
					}else {
						LogTools.e(this, PreferenceKit.getSharedPreference(IssueSearchActivity.this,  "pregnant_search_history_key", "")+"======");

						//存搜索历史
						String history2 = PreferenceKit.getSharedPreference(IssueSearchActivity.this, "pregnant_search_history_key", "") + inputText.getText().toString() + ",";
						PreferenceKit.setSharedPreference(IssueSearchActivity.this, "pregnant_search_history_key", history2);

						//跳相应界面搜索
						if (tag == 1) {
							Intent intent = new Intent(IssueSearchActivity.this, IssueSearchResultActivity.class);
							intent.putExtra("keyword", inputText.getText().toString());//搜索关键字- 提问
							startActivity(intent);
							// Closing this screen means the back key returns past it; the history
							// shown here is not reloaded from within this method.
							finish();
						}else {
							Intent intent = new Intent(IssueSearchActivity.this, SelfIssueSearchResultActivity.class);
							intent.putExtra("keyword", inputText.getText().toString());//搜索关键字- 提问
							startActivity(intent);
							finish();
						}
					}
				} 
				// Returning false leaves the editor's default handling of the action in place.
				return false;
			}
		});
		
		//点击搜索历史跳搜索结果列表
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the first history entry appends it to the stored string again; other
				// positions only open the search.
				if (position == 0) {
					//存搜索历史
					String history = PreferenceKit.getSharedPreference(IssueSearchActivity.this, "pregnant_search_history_key", "") + historyList.get(0) + ",";
					PreferenceKit.setSharedPreference(IssueSearchActivity.this, "pregnant_search_history_key", history);
				}
				if (tag == 1) {
					Intent intent = new Intent(IssueSearchActivity.this, IssueSearchResultActivity.class);
					intent.putExtra("keyword", historyList.get(position));
					startActivity(intent);
				}else {
					Intent intent = new Intent(IssueSearchActivity.this, SelfIssueSearchResultActivity.class);
					intent.putExtra("keyword", historyList.get(position));
					startActivity(intent);
				}
			}
		});

		//删除所有记录
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the stored string as well as the in-memory list, so the next initList
				// finds no history either.
				PreferenceKit.setSharedPreference(IssueSearchActivity.this, "pregnant_search_history_key", "");
				if (historyList != null) {
					historyList.clear();
					historyAdapter.notifyDataSetChanged();
					inputText.setText("");
				}	
			}
		});
    }


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
		MobclickAgent.onResume(this);
	}


    /** 获取搜索记录*/
	private void initList() {
		// Entries appear in the order they were saved, oldest first.
		keyString = PreferenceKit.getSharedPreference(IssueSearchActivity.this, "pregnant_search_history_key", "");//从sharedPreference 拿搜索记录的串，解析填充到历史纪录list 中
		historyList.clear();
		if(!keyString.trim().equals(""))//有搜索历史
		{
			// Splitting "a,b," gives ["a", "b"] because String.split drops trailing empty strings;
			// an empty entry between commas, as in "a,,b", is still kept.
			String[] keyString2 = keyString.split(",");
			size = keyString2.length;
			for (int i = 0; i < keyString2.length; i++) {
				historyList.add(keyString2[i]);
			}
		}
	}

}
