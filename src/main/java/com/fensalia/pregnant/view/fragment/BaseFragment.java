/*
 * Abstract base for the app's fragments: each subclass's createView inflates a layout and passes
 * it to initView, which runs findViews and bindViews and then creates the share helper and the
 * favorites controller. onCreateView keeps the returned view in root, so the layout is built once
 * per fragment instance and reused whenever the view is asked for again. Three helpers are
 * offered: a loading dialog, a share popup with an optional favorite button, and a share dialog.
 * The favorite button sends a request through the controller and keeps the loading dialog up until
 * a reply arrives.
 */
package com.fensalia.pregnant.view.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fensalia.pregnant.BomaApplication;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.SelfController;
import com.fensalia.pregnant.controller.callback.AddFavoriteListener;
import com.fensalia.pregnant.model.vo.AddFavoriteVo;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.view.widget.ShareDialog;
import com.elvenor.io.http.net.SoaringParam;
import com.elvenor.umeng.share.ShareHelper;
import com.elvenor.umeng.share.SoaringShareContent;
import com.elvenor.widget.progressbar.LoadingView;
import com.garsatec.kit.box.ViewKit;

public abstract class BaseFragment extends Fragment {

	/**
	 * Holds the dialog from the most recent showLoadingView call; dismissLoadingView does nothing
	 * while this is still null.
	 */
	protected LoadingView loadingView;
	private SelfController selfController;
	private View root;
	private ShareHelper shareHelper;
	/**
	 * Reassigned on every shareAndFavorite call; the button listeners read this field when
	 * clicked, so they dismiss whichever popup was created last.
	 */
	private PopupWindow sharePopupWindow;
	public abstract void findViews(View fragmentView);

	public abstract void bindViews();

	public abstract View createView(LayoutInflater inflater,
			ViewGroup container);

	/**
	 * findViews runs before bindViews so listeners are bound to views that already exist.
	 * shareHelper and selfController are created only here, so share() and shareAndFavorite() need
	 * the subclass to have gone through initView.
	 */
	protected View initView(View fragmentView) {
		findViews(fragmentView);
		bindViews();
		shareHelper=new ShareHelper(getActivity());
		selfController=new SelfController(getActivity());
		
		return fragmentView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Only the first call builds the view. Later calls return the same root, so findViews,
		// bindViews and the helper creation in initView run once per fragment instance.
		if (root == null) {
			root = createView(inflater, container);
		} 

		return root;

	}

	public BomaApplication getBomaApplication() {
		// The cast is unchecked, so the hosting application must be a BomaApplication and the
		// fragment must be attached to an activity.
		return (BomaApplication) getActivity().getApplication();
	}

	public void showLoadingView() {
		// The dialog is stored in loadingView so that dismissLoadingView can close it later.
		loadingView = LoadingView.getInstance(getActivity());
		loadingView.setAnimRes(R.anim.loading);
		loadingView.show();
		loadingView.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back closes the loading dialog and consumes the key; any other key returns false
				// and goes to default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					return true;
				}
				return false;
			}
		});
	}

	public void dismissLoadingView() {
		if (loadingView != null)
			loadingView.dismiss();
	}
	/**
	 * isShow decides whether the favorite button is visible, and view is the button whose
	 * background is reset when the popup closes. initView must have run first, because shareHelper
	 * is used straight away.
	 */
	public void shareAndFavorite(final SoaringShareContent shareContent,final SoaringParam param,boolean isShow,final View view) {
		View inflate = View.inflate(getActivity(), R.layout.share_favorite_dialog_layout, null);
		View weixin=inflate.findViewById(R.id.share_favarite_weixin);
		View friends=inflate.findViewById(R.id.share_favarite_weixinfriends);
		View sina=inflate.findViewById(R.id.share_favarite_sina);
		View favorite=inflate.findViewById(R.id.share_favorite);
		View layoutView=inflate.findViewById(R.id.share_favorite_dialog_layout);
		// The content is set before any button can be clicked, so each share target sends this
		// shareContent.
		shareHelper.setShareContent(shareContent);
		if (isShow) {
			favorite.setVisibility(View.VISIBLE);
		}else {
			favorite.setVisibility(View.GONE);
		}
		weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareHelper.weixin();
				sharePopupWindow.dismiss();
			}
		});
		friends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareHelper.weixinFriends();
				sharePopupWindow.dismiss();
			}
		});
		sina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareHelper.sinaShare();
				sharePopupWindow.dismiss();
			}
		});
		
		// Unlike the share buttons, favorite leaves the popup open while the request runs.
		favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addFavorite(param);
				
			}
		});
		// Clicks on the container that no child button takes dismiss the popup.
		layoutView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sharePopupWindow.dismiss();
			}
		});
		
		// The last argument makes the popup focusable, and it spans the screen width. Setting a
		// background drawable lets outside touches and Back dismiss it.
		sharePopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		sharePopupWindow.setAnimationStyle(R.style.popupAnimation);
		// The popup is centred on the first child of the activity's content frame, so the activity
		// must already have set its content view.
		sharePopupWindow.showAtLocation(((ViewGroup)getActivity().findViewById(android.R.id.content)).getChildAt(0),
                Gravity.CENTER, 0, 0);

		// The listener covers every later dismissal, whether it comes from a share button, the
		// container click or an outside touch.
		sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				view.setBackgroundResource(R.drawable.self_exam_share_normal);
				
			}
		});
		
	}

	/**
	 * The loading dialog is shown before the request and dismissed in both the success and the
	 * error callback, each along with a toast.
	 */
	private void addFavorite(SoaringParam param) {
		showLoadingView();
		selfController.addFavorite(param, new AddFavoriteListener() {
			
			@Override
			public void onSucceedReceived(AddFavoriteVo vo) {
				ViewKit.showToast(getActivity(), "收藏成功");
				dismissLoadingView();
				
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				ViewKit.showToast(getActivity(), "收藏失败");
				dismissLoadingView();
			}
		});
	}

	/**
	 * Offers the same three share targets as shareAndFavorite, but through a ShareDialog. Because
	 * it is not cancelable, Back and outside taps do not close it.
	 */
	public void share(final SoaringShareContent shareContent) {
		shareHelper.setShareContent(shareContent);
		ShareDialog.Builder builder = new ShareDialog.Builder(getActivity());
		ShareDialog dialog=builder.setWeixinButton(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				shareHelper.weixin();
				dialog.dismiss();
			}
		}).setWeixinfriendsButton(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				shareHelper.weixinFriends();
				dialog.dismiss();
			}
		}).setSinaButton(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				shareHelper.sinaShare();
				dialog.dismiss();
			}
		}).create();
		dialog.setCancelable(false);
		dialog.show();
	}
}
