/*
 * Shows the about screen: a description read from the assets file about_app_describe.txt and the
 * app's version name. Back finishes the activity. onResume and onPause report page start and end
 * to Umeng analytics, using the class name from LogTools as the page name.
 */
package com.fensalia.pregnant.view.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.garsatec.kit.box.AndroidKit;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class AboutActivity extends BaseActivity {
	private TextView aboutApp;
	private TextView back;
	private TextView version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_about_layout);
		initStatuBar(getResources().getColor(R.color.orange));
		init();
	}

	@Override
	public void findViews() {
		aboutApp = (TextView) findViewById(R.id.about_app_describe);
		back = (TextView) findViewById(R.id.tv_back);
		version = (TextView) findViewById(R.id.about_version);
	}

	@Override
	public void bindViews() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 读取assets目录下的自定义about_app_describe.txt文件。
		InputStream in = null;
		// The buffer is sized from available() and filled by one read call, then decoded as UTF-8
		// into the description view.
		try {
			in = getResources().getAssets().open("about_app_describe.txt");
			// 获取文件的字节数
			int length = in.available();
			// 创建byte数组
			byte[] buffer = new byte[length];
			// 将文件中的数据读到byte数组中
			in.read(buffer);
			// If opening or reading throws an IOException, the description keeps its layout text,
			// and the version line below is still set.
			aboutApp.setText(EncodingUtils.getString(buffer, "utf-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally whether or not reading failed; in is still null only
			// when open itself threw.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		version.setText(AndroidKit.getVersionName(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume so Umeng can pair the
		// start and end of the visit.
		MobclickAgent.onPageEnd(""+LogTools.getObjectName(this));//获取当前对象的类名
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(""+LogTools.getObjectName(this));
		MobclickAgent.onResume(this);
	}
}
