/*
 * Runs a chat screen that pairs a paged message list with a strip for playing a list of voice
 * clips. With no message id in the intent it loads the clip list and then the newest ten messages;
 * with an id it loads that message's result, hides the voice strip and search button, and pages
 * further items in at the bottom. A sent text goes through keywordAnswer, and the time it returns
 * starts a Timer whose task posts to a main-thread Handler, which fetches messages after that time
 * until some arrive. voiceData, currentListItme and voiceHandler are static, so every instance of
 * this class shares them, while playback itself runs in MediaPlayerController, driven by start
 * intents.
 */
package com.fensalia.pregnant.view.chat;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wukong.Callback;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.ChatController;
import com.fensalia.pregnant.controller.HomeController;
import com.fensalia.pregnant.controller.MediaPlayerController;
import com.fensalia.pregnant.controller.callback.CommonVoiceListener;
import com.fensalia.pregnant.model.adapter.ChatMyAdapter;
import com.fensalia.pregnant.model.em.ChatType;
import com.fensalia.pregnant.model.em.VoiceType;
import com.fensalia.pregnant.model.param.ChatParam;
import com.fensalia.pregnant.model.vo.ChatMyMessageVo;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.VoiceVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.common.CommonImageBrowserActivity;
import com.elvenor.io.http.net.SoaringParam;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.ViewKit;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class ChatMyActivity extends BaseActivity implements View.OnClickListener {
	private ListView listview;
	private EditText input;
	private View footerView;
	private TextView send, goBack, search, voiceTitle, voiceContent, voiceDuration, nextVoice, previousVoice;
	private ImageView voiceImg;
	private ChatMyAdapter chatAdapter;
	private ChatController chatController;
	private RelativeLayout topLayout, voiceLayout;
	private LinearLayout bottomLayout;
	/**
	 * isLoading stops a second bottom load from starting while one is in flight; isAllLoad becomes
	 * true once a bottom load returns nothing, after which reaching the end only hides the footer
	 * again.
	 */
	boolean isLoading, isAllLoad;
	/**
	 * Stays 1 until the first pull-to-refresh; once above 1, pulled pages are prepended instead of
	 * replacing the list.
	 */
	private int pageIndex = 1;
	private SwipeRefreshLayout swipeRefreshLayout;
	private InputMethodManager manager;
	private Timer timer;
	TimerTask task;
	AnimationDrawable voiceAnimation;
	/**
	 * The what-code MyTimerTask posts and handler matches to start a poll.
	 */
	private static final int MESSAGE_REFRESH = 1;
	/**
	 * Intent extra key; a non-empty value switches the screen into search-result mode in
	 * bindViews.
	 */
	protected static final String MESSAGE_ID_KEY = "message_id";
	private String messageId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_my_layout);
		initStatuBar(getResources().getColor(R.color.orange));
		init();
	}

	@Override
	public void findViews() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipe_layout);
		voiceLayout = (RelativeLayout) findViewById(R.id.voice_layout);
		topLayout = (RelativeLayout) findViewById(R.id.chat_top_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.chat_bottom_layout);
		voiceTitle = (TextView) findViewById(R.id.chat_voice_title);
		voiceImg = (ImageView) findViewById(R.id.chat_top_voice);
		voiceContent = (TextView) findViewById(R.id.chat_voice_content);
		voiceDuration = (TextView) findViewById(R.id.chat_top_time);
		nextVoice = (TextView) findViewById(R.id.chat_my_next_voice);
		previousVoice = (TextView) findViewById(R.id.chat_my_previous_voice);
		voiceLayout.setOnClickListener(this);
		nextVoice.setOnClickListener(this);
		previousVoice.setOnClickListener(this);
		input = (EditText) findViewById(R.id.chat_input);
		input.setOnClickListener(this);
		send = (TextView) findViewById(R.id.chat_send);
		send.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.chat_listview);
		goBack = (TextView) findViewById(R.id.common_search_goback);
		goBack.setOnClickListener(this);
		search = (TextView) findViewById(R.id.chat_search);
		search.setOnClickListener(this);
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		chatAdapter = new ChatMyAdapter(this);
		// The adapter starts on an empty list before any page has loaded.
		chatAdapter.setData(new ArrayList<ChatMyMessageVo>());
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		chatController = new ChatController(this);
		homeController = new HomeController(this);
		// The footer is added before setAdapter and kept hidden until a bottom load begins.
		footerView = LayoutInflater.from(this).inflate(R.layout.pull_to_refresh_loading_footer, null, false);
		listview.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		listview.setAdapter(chatAdapter);
		messageId = getIntent().getStringExtra(MESSAGE_ID_KEY);

	}

	@Override
	public void bindViews() {
		if (JavaKit.isStringEmpty(messageId)) {
			getVoice();
		} else {
			getSearchMessages();
			topLayout.setVisibility(View.GONE);
			search.setVisibility(View.GONE);
		}
		// The handler is kept both in the static slot and in ownVoiceHandler, so onResume can put
		// it back and onDestroy can tell whether the slot still holds it.
		voiceHandler = new Handler() {
			public void handleMessage(Message msg) {// handle message
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					stopAnimation();
					break;
				case 2:
					// Case 2 reads voiceData at currentListItme, so the list must be non-null and
					// the index in range when that message arrives.
					voiceChange(voiceData.get(currentListItme));
					break;
				default:
					break;
				}
			}
		};
		ownVoiceHandler = voiceHandler;
		listview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch to the list, so scrolling still works while the
				// keyboard is hidden.
				hideKeyboard();
				return false;
			}
		});
		chatAdapter.setClickListner(new ChatMyAdapter.CommonClickListner() {

			@Override
			public void onClick(int view, int position, String content) {
				// Code 0 resends: the entry at position is removed and a fresh SENDING copy is
				// appended, so with five items, resending item 2 leaves five items with the copy
				// at index 4, which is the index postKeyword receives.
				if (view == 0) {
					ChatMyMessageVo messageVo = new ChatMyMessageVo();
					messageVo.setContent(content);
					messageVo.setCreateTime(System.currentTimeMillis());
					messageVo.setSendOrReceive(ChatType.FROM_SELF);
					messageVo.setSendStatus(ChatType.SEND_SENDING);
					chatAdapter.getData().remove(position);
					chatAdapter.add(messageVo);
					chatAdapter.notifyDataSetChanged();
					postKeyword(content, chatAdapter.getCount() - 1);
				} else if (view == 1) {
					Intent intent = new Intent(ChatMyActivity.this, CommonImageBrowserActivity.class);
					Bundle bundle = new Bundle();
					String[] url = { content };
					bundle.putStringArray("image_array", url);
					bundle.putInt("image_position", 0);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		if (!JavaKit.isStringEmpty(messageId)) {
			listview.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						// The list's count includes the footer row, so this holds once the footer
						// is on screen.
						if (view.getLastVisiblePosition() == view.getCount() - 1) {
							if (!isLoading) {
								isLoading = true;
								listShowLoading();
							} else {
								return;
							}
							if (isAllLoad) {
								isLoading = false;
								listCompleteLoading();
								return;
							} else {
								if (!JavaKit.isListEmpty(chatAdapter.getData())) {
									// Anchors on the last item's time with flag 2, so the page is
									// appended at the end and, with type -1, the list scrolls to
									// the bottom.
									getMessages(chatAdapter.getData().get(chatAdapter.getData().size() - 1).getCreateTime(), -1, 2);
								}

							}
						}
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				}
			});
		}

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Raising pageIndex before the request makes getMessages prepend the page instead
				// of replacing the list.
				pageIndex++;
				long time;
				if (!JavaKit.isListEmpty(chatAdapter.getData())) {
					time = chatAdapter.getData().get(0).getCreateTime();
				} else {
					time = System.currentTimeMillis();
				}
				// Type 1 keeps the scroll position so the prepended items appear above what the
				// user is reading.
				getMessages(time, 1, 1);
			}

		});
	}

	private void voiceChange(VoiceVo vo) {
		// voiceTime is in seconds; it is turned into milliseconds for showVoiceTime.
		voiceDuration.setText(showVoiceTime(vo.getVoiceTime() * 1000L));
		voiceTitle.setText(vo.getTitle());
		voiceContent.setText(vo.getSubTitle());
	}

	private void listShowLoading() {
		footerView.setVisibility(View.VISIBLE);
	}

	private void listCompleteLoading() {
		// The footer is hidden, not removed, so a later load can show it again.
		if (listview.getFooterViewsCount() > 0) {
			footerView.setVisibility(View.GONE);
		}
	}

	long clickTime;

	/**
	 * Debounces the clip buttons: the first call passes, later ones fail within 1000 ms of the
	 * previous call, and every call resets clickTime, even a refused one. Taps at 0, 600 and 1300
	 * ms give true, false, false, because 1300 is only 700 ms after 600.
	 */
	private boolean isClickable() {
		if (clickTime == 0) {
			clickTime = System.currentTimeMillis();
			return true;
		}
		long time = System.currentTimeMillis() - clickTime;
		LogTools.e(this, time + "----------time");
		clickTime = System.currentTimeMillis();
		if (time <= 1000) {
			return false;
		}
		return true;
	}

	/**
	 * Each call sends the type under MSG and a fixed FLAG of 2 to the service through
	 * startService.
	 */
	private void playVoice(int type) {
		Intent intent = new Intent();
		intent.putExtra("MSG", type);
		// MSG: 1 start, 2 pause
		intent.putExtra("FLAG", 2);
		intent.setClass(this, MediaPlayerController.class);
		startService(intent);
	}

	/**
	 * Moves forward with wrap-around: with three clips, index 2 becomes 3 and is reset to 0;
	 * either branch starts playback, and the strip is then updated.
	 */
	private void nextMusic() {
		startAnimation();
		currentListItme++;
		if (currentListItme >= voiceData.size()) {
			currentListItme = 0;
			playVoice(1);
		} else {
			playVoice(1);
		}
		voiceChange(voiceData.get(currentListItme));
	}

	/**
	 * Moves back with wrap-around: index 0 becomes -1 and is set to the last clip; unlike
	 * nextMusic it does not restart the animation.
	 */
	private void frontMusic() {
		currentListItme--;
		if (currentListItme >= 0) {
			playVoice(1);
		} else {
			currentListItme = voiceData.size() - 1;
			playVoice(1);
		}
		voiceChange(voiceData.get(currentListItme));
	}

	public static int currentListItme = 0;// 当前播放的语音在voiceData中的位置
	public static List<VoiceVo> voiceData;
	public static Handler voiceHandler;
	private Handler ownVoiceHandler;
	private HomeController homeController;

	/**
	 * Any running animation is stopped first; the new drawable is cast to AnimationDrawable, so
	 * R.anim.voice_orange must be an animation list.
	 */
	private void startAnimation() {
		if (voiceAnimation != null) {
			voiceAnimation.stop();
			voiceAnimation = null;
		}
		voiceImg.setImageResource(R.anim.voice_orange);
		voiceAnimation = (AnimationDrawable) voiceImg.getDrawable();
		voiceAnimation.start();
	}

	/**
	 * Drops the animation and shows a still frame in its place.
	 */
	private void stopAnimation() {
		if (voiceAnimation != null) {
			voiceAnimation.stop();
			voiceAnimation = null;
		}
		voiceImg.setImageResource(R.drawable.voice_anim_orange_three);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_search_goback:
			finish();
			break;
		case R.id.chat_search:
			ChatSearchActivity.start(this);
			break;
		case R.id.chat_send:
			// An empty input is ignored; the message is shown as SENDING before the request, and
			// the input is cleared only after its text has been passed to postKeyword.
			if (input.getText().toString().length() > 0) {
				ChatMyMessageVo messageVo = new ChatMyMessageVo();
				messageVo.setContent(input.getText().toString());
				messageVo.setCreateTime(System.currentTimeMillis());
				messageVo.setSendOrReceive(ChatType.FROM_SELF);
				messageVo.setSendStatus(ChatType.SEND_SENDING);
				chatAdapter.add(messageVo);
				chatAdapter.notifyDataSetChanged();
				postKeyword(input.getText().toString(), chatAdapter.getCount() - 1);
				input.setText("");
			}
			break;
		case R.id.chat_my_next_voice:
			if (!JavaKit.isListEmpty(voiceData) && isClickable()) {
				nextMusic();
			}
			break;
		case R.id.chat_my_previous_voice:
			if (!JavaKit.isListEmpty(voiceData) && isClickable()) {
				frontMusic();
			}
			break;
		case R.id.voice_layout:
			// With no clip list there is nothing to play, so the tap only shows a toast.
			if (voiceData == null) {
				ViewKit.showToast(this, "语音获取失败");
				return;
			}
			// While playing, a tap sends pause and toggles the animation; if no animation exists,
			// only the pause is sent.
			if (MediaPlayerController.isPlaying()) {
				LogTools.e(this, "----pause--" + currentListItme);
				playVoice(2);
				if (voiceAnimation != null) {
					if (voiceAnimation.isRunning()) {
						voiceAnimation.stop();
					} else {
						startAnimation();
					}
				}
			} else {
				LogTools.e(this, "----start--" + currentListItme);
				startAnimation();
				playVoice(1);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Loads the clip list, shows the first clip and marks the player as not playing; success or
	 * failure, the newest messages are then loaded with type -1 and flag 1, which scrolls to the
	 * bottom.
	 */
	private void getVoice() {
		VoiceVo vo = new VoiceVo();
		vo.setType(VoiceType.PRIVATE_NUTRITION_VOICE_VOICE);
		homeController.getVoice(vo.getSoaringParam(), new CommonVoiceListener() {

			@Override
			public void onSucceedReceived(List<VoiceVo> voiceVo) {
				if (!JavaKit.isListEmpty(voiceVo)) {
					voiceData = voiceVo;
					voiceChange(voiceVo.get(0));
					MediaPlayerController.setIsPlaying(false);
				}
				getMessages(System.currentTimeMillis(), -1, 1);
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				getMessages(System.currentTimeMillis(), -1, 1);
			}
		});
	}

	/**
	 * time is the anchor, type 1 keeps the scroll position and any other value scrolls to the
	 * bottom, and flag 2 appends at the end and ends a bottom load while other flags replace the
	 * list on page 1 or prepend on later pages.
	 */
	private void getMessages(long time, final int type, final int flag) {
		ChatParam param = new ChatParam();
		param.setFlag(flag);
		param.setTime(time);
		param.setPageSize(10);
		chatController.getMessages(param.getSoaringParam(), new Callback<List<ChatMyMessageVo>>() {

			@Override
			public void onSuccess(List<ChatMyMessageVo> chatMyMessageVos) {
				dismissLoadingView();
				swipeRefreshLayout.setRefreshing(false);
				if (!JavaKit.isListEmpty(chatMyMessageVos)) {
					if (flag == 2) {
						chatAdapter.getData().addAll(chatMyMessageVos);
					} else if (pageIndex == 1) {
						chatAdapter.setData(chatMyMessageVos);
					} else {
						// Inserting from the back at index 0 keeps the page's order: a page [a, b,
						// c] inserts c, then b, then a, giving a, b, c ahead of the old items.
						for (int i = chatMyMessageVos.size() - 1; i >= 0; i--) {
							chatAdapter.getData().add(0, chatMyMessageVos.get(i));
						}
					}
					chatAdapter.notifyDataSetChanged();
					if (type != 1) {
						listScrollBottom();
					}
					// Sends the ids of the received messages to changeMessageStatus.
					changeStatus(getSoaring(chatMyMessageVos));
				}
				if (flag == 2) {
					isLoading = false;
					// Only a bottom load updates the end-of-list flag and hides the footer, even
					// when the page is empty.
					isAllLoad = JavaKit.isListEmpty(chatMyMessageVos);
					listCompleteLoading();
				}
			}

			@Override
			public void onProgress(List<ChatMyMessageVo> chatMyMessageVos, int i) {

			}

			@Override
			public void onException(String s, String s1) {
				dismissLoadingView();
				isLoading = false;
				listCompleteLoading();
				swipeRefreshLayout.setRefreshing(false);
			}

		});
	}

	/**
	 * Search mode asks for five messages for messageId and replaces the list with any result;
	 * failures and empty results leave the list as it is.
	 */
	private void getSearchMessages() {
		SoaringParam param = new SoaringParam();
		try {
			param.put("MessageId", messageId);
			param.put("PageSize", 5);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		chatController.searchDetail(param, new Callback<List<ChatMyMessageVo>>() {

			@Override
			public void onSuccess(List<ChatMyMessageVo> chatMyMessageVos) {
				if (!JavaKit.isListEmpty(chatMyMessageVos)) {
					chatAdapter.setData(chatMyMessageVos);
					chatAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onProgress(List<ChatMyMessageVo> chatMyMessageVos, int i) {
			}

			@Override
			public void onException(String s, String s1) {
			}

		});
	}

	/**
	 * One poll step: flag 2 from the reply time; a non-empty result is appended (or becomes the
	 * list if it was empty) and cancels the timer, so polling goes on only while results are
	 * empty.
	 */
	private void getMessagesByTime(long time) {
		ChatParam param = new ChatParam();
		param.setFlag(2);
		param.setPageSize(10);
		param.setTime(time);
		chatController.getMessages(param.getSoaringParam(), new Callback<List<ChatMyMessageVo>>() {

			@Override
			public void onSuccess(List<ChatMyMessageVo> chatMyMessageVos) {
				if (!JavaKit.isListEmpty(chatMyMessageVos)) {
					if (!JavaKit.isListEmpty(chatAdapter.getData())) {
						chatAdapter.getData().addAll(chatMyMessageVos);
					} else {
						chatAdapter.setData(chatMyMessageVos);
					}
					chatAdapter.notifyDataSetChanged();
					if (timer != null) {
						timer.cancel();
					}
					changeStatus(getSoaring(chatMyMessageVos));
				}
			}

			@Override
			public void onProgress(List<ChatMyMessageVo> chatMyMessageVos, int i) {
			}

			@Override
			public void onException(String s, String s1) {
			}

		});
	}

	// Polls for replies newer than the time carried in the message
	Handler handler = new Handler() {
		// msg.obj carries the Long that MyTimerTask boxed, and the cast unboxes it; the work runs
		// on the thread that created this Handler rather than on the Timer thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_REFRESH:
				getMessagesByTime((long) (msg.obj));
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Joins the ids with commas and drops the final one: ids 7 and 8 give "7,8," and then "7,8".
	 * Callers pass only non-empty lists, because an empty one would make the substring end -1.
	 */
	private SoaringParam getSoaring(List<ChatMyMessageVo> chatMyMessageVos) {
		SoaringParam param = new SoaringParam();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < chatMyMessageVos.size(); i++) {
			sb.append(chatMyMessageVos.get(i).getMessageId() + ",");
		}
		String string = sb.substring(0, sb.length() - 1);
		try {
			param.put("MessageIds", string);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	private void changeStatus(SoaringParam param) {
		chatController.changeMessageStatus(param);
	}

	/**
	 * The request sends only the keyword; on success the returned Long becomes the time anchor for
	 * polling.
	 */
	private void postKeyword(String keyword, final int position) {
		final ChatMyMessageVo messageVo = chatAdapter.getData().get(position);
		ChatParam param = new ChatParam();
		param.setKeyword(keyword);
		chatController.keywordAnswer(param.getSoaringParam(), new Callback<Long>() {

			@Override
			public void onSuccess(Long aLong) {
				// Send status is 1 while pending, 3 once keywordAnswer succeeds and 2 if it fails.
				// The message is taken from position when the request starts.
				messageVo.setSendStatus(ChatType.SEND_SUCCESS);
				chatAdapter.notifyDataSetChanged();
				// Resetting to 3000 here means startRefresh's increment gives a first polling
				// period of 6000 ms.
				refreshTime = 3000;
				startRefresh(aLong);
			}

			@Override
			public void onProgress(Long aLong, int i) {

			}

			@Override
			public void onException(String s, String s1) {
				messageVo.setSendStatus(ChatType.SEND_OFFLINE);
				chatAdapter.notifyDataSetChanged();
			}

		});
	}

	private int refreshTime = 3000;

	/**
	 * Replaces any running poll with a new Timer that first fires after 1 s and then every
	 * refreshTime ms, with refreshTime growing by 3000 on each call.
	 */
	private void startRefresh(long time) {
		stopTimer();
		timer = new Timer();
		if (timer != null && task != null) {
			task.cancel();
		}
		task = new MyTimerTask(time);
		refreshTime = refreshTime + 3000;
		LogTools.e(ChatMyActivity.this, refreshTime + "------------time");
		timer.schedule(task, 1000, refreshTime);
	}

	/**
	 * Holds the reply time and runs on the Timer's thread, so it only posts that time to handler
	 * instead of touching views or the controller.
	 */
	class MyTimerTask extends TimerTask {
		long time;

		MyTimerTask(long time) {
			this.time = time;
		}

		@Override
		public void run() {
			handler.obtainMessage(MESSAGE_REFRESH, time).sendToTarget();
		}
	}

	/**
	 * Adds a second before splitting into minutes and seconds: 65 s is 65000 ms, which becomes
	 * 66000 and shows as 1'6''.
	 */
	private String showVoiceTime(long time) {
		time += 1000;
		long minute = time / 60000;
		int secend = (int) (time % 60000 / 1000);
		return minute + "'" + secend + "''";
	}

	private void hideKeyboard() {
		// A focused view is needed for the window token; without one nothing is hidden.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void listScrollBottom() {
		// The count includes the footer, so this only moves the list once there is more than one
		// row.
		if (listview.getCount() > 1) {
			listview.setSelection(listview.getCount() - 1);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the playback service and polling, and resets the shared clip index so the next
		// screen starts from the first clip.
		super.onDestroy();
		Intent intent = new Intent();
		intent.setClass(this, MediaPlayerController.class);
		stopService(intent);
		stopTimer();
		currentListItme = 0;
		// Cleared only while it is still this screen's handler; another chat screen may have
		// taken it.
		if (voiceHandler == ownVoiceHandler) {
			voiceHandler = null;
		}
	}

	/**
	 * Cancels and nulls both the timer and the task, so startRefresh and onDestroy can call this
	 * whether or not a poll is running.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Takes back the shared slot, which another instance of this screen may have filled while
		// this one was in the background.
		voiceHandler = ownVoiceHandler;
	}

}
