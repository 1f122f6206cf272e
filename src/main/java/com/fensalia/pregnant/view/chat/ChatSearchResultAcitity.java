/*
 * Shows server-side search results for chat messages, starting from the keyword passed in the
 * launching intent under "key". findViews reads that keyword and attaches an adapter that starts
 * empty. bindViews copies the keyword into the input box and then calls getMessages, which sends
 * the box's text to ChatController. A non-empty reply replaces the adapter data, and tapping a row
 * opens ChatMyActivity with that message's id.
 */
package com.fensalia.pregnant.view.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wukong.Callback;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.ChatController;
import com.fensalia.pregnant.model.adapter.ChatSearchAdapter;
import com.fensalia.pregnant.model.vo.ChatMyMessageVo;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.elvenor.io.http.net.SoaringParam;
import com.garsatec.kit.box.JavaKit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Description:搜索结果界面</br>
 */
public class ChatSearchResultAcitity extends BaseActivity{

    private TextView cancel;
    private EditText input;
    private ListView listview;
    private ChatSearchAdapter adapter;

    private ChatController chatController;

    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_search_result);
        initStatuBar(getResources().getColor(R.color.orange));
        init();
    }

    @Override
    public void findViews() {
        input =(EditText) findViewById(R.id.chat_search_result_input);
        cancel = (TextView) findViewById(R.id.chat_search_result_cancel);
        listview=(ListView) findViewById(R.id.chat_search_result_listview);
        chatController = new ChatController(this);

        keyword=getIntent().getStringExtra("key");

        // The list view gets an adapter that starts with an empty list, so it can be attached
        // before any results arrive; onSuccess later swaps the real data in.
        adapter = new ChatSearchAdapter(this,new ArrayList<ChatMyMessageVo>());
        listview.setAdapter(adapter);
    }

    @Override
    public void bindViews() {
        // getMessages reads the search text from the input box, not from the keyword field, so the
        // box must be filled before the request is made.
        input.setText(keyword);
        getMessages();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored while the adapter holds no data, so get(position) is only
                // reached once results have arrived.
                if(!JavaKit.isListEmpty(adapter.getData())){
                    Intent intent=new Intent(ChatSearchResultAcitity.this, ChatMyActivity.class);
                    intent.putExtra("message_id",adapter.getData().get(position).getMessageId());
                    startActivity(intent);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //服务器搜索
    private void getMessages(){
        showLoadingView();
        SoaringParam params = new SoaringParam();
        try {
            // Only the first page of 10 results is requested, and nothing here asks for later
            // pages.
            params.put("PageIndex",1);
            params.put("PageSize",10);
            params.put("KeyWord",input.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        chatController.getMessageByKeyword(params, new Callback<List<ChatMyMessageVo>>() {
            @Override
            public void onSuccess(List<ChatMyMessageVo> chatMyMessageVos) {
                // An empty result leaves the list as it was, which on the first search is empty.
                if(!JavaKit.isListEmpty(chatMyMessageVos)) {
                    adapter.setData(chatMyMessageVos);
                    adapter.notifyDataSetChanged();
                }
                // The loading view is dismissed on both the success and the exception path, so a
                // failed search does not leave the spinner showing.
                dismissLoadingView();
            }

            @Override
            public void onException(String code, String reason) {
                dismissLoadingView();
            }

            @Override
            public void onProgress(List<ChatMyMessageVo> chatMyMessageVos, int i) {

            }
        });
    }
}
