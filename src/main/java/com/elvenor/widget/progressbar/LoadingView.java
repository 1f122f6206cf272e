package com.elvenor.widget.progressbar;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.fensalia.pregnant.R;

import java.lang.ref.WeakReference;

/**
 * Loading dialog: an image turning with the animation given by setAnimRes while it shows.
 */
public class LoadingView extends Dialog {

    /** The dialog handed out last, kept weakly so a finished screen is not held. */
    private static WeakReference<LoadingView> lastInstance;

    private final Context owner;
    private final ImageView image;
    private int animRes;
    private Animation animation;

    private LoadingView(Context context) {
        super(context, R.style.loading_view_style);
        owner = context;
        View layout = View.inflate(context, R.layout.loading_view_layout, null);
        image = (ImageView) layout.findViewById(R.id.loading_view_image);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The same dialog for the same context, so repeated calls from one screen show and dismiss one
     * dialog; another context gets a new one.
     */
    public static synchronized LoadingView getInstance(Context context) {
        LoadingView loadingView = lastInstance == null ? null : lastInstance.get();
        if (loadingView == null || loadingView.owner != context) {
            loadingView = new LoadingView(context);
            lastInstance = new WeakReference<LoadingView>(loadingView);
        }
        return loadingView;
    }

    /**
     * The animation resource run on the image while the dialog shows. Takes effect at once if it
     * is already showing.
     */
    public void setAnimRes(int animRes) {
        if (animation != null && this.animRes == animRes) {
            return;
        }
        this.animRes = animRes;
        animation = AnimationUtils.loadAnimation(getContext(), animRes);
        if (isShowing()) {
            image.startAnimation(animation);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (animation != null) {
            image.startAnimation(animation);
        }
    }

    @Override
    protected void onStop() {
        image.clearAnimation();
        super.onStop();
    }
}
