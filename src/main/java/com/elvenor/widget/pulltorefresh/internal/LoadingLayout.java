/*
 * Builds a centred row of an arrow image beside a column holding a main label and a sub-label, and
 * takes its three state texts from string resources picked by pull direction. The state methods
 * are driven by PullToRefreshBase as a pull moves through its states; each one sets the arrow's
 * visibility and flip and writes one stored text into the label. The label setters only store
 * text, so a change shows at the next state call.
 */
package com.elvenor.widget.pulltorefresh.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvenor.widget.pulltorefresh.ILoadingLayout;
import com.fensalia.pregnant.R;

/**
 * The indicator shown above (pulling from the start) or below (pulling from the end) a
 * pull-to-refresh view: an arrow and a label that follow the pull through its states, and an
 * optional "last updated" line.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private final ImageView image;

    private final TextView label;

    private final TextView subLabel;

    /**
     * Texts kept here are copied into the label only by pullToRefresh, releaseToRefresh,
     * refreshing and reset.
     */
    private CharSequence pullLabel;

    private CharSequence refreshingLabel;

    private CharSequence releaseLabel;

    public LoadingLayout(Context context, boolean fromEnd) {
        super(context);
        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.HORIZONTAL);
        inner.setGravity(Gravity.CENTER_VERTICAL);
        image = new ImageView(context);
        image.setImageResource(R.drawable.pull_to_refresh_arrow);
        // The arrow points the way to pull: down from the start, up from the end.
        image.setRotation(fromEnd ? 180 : 0);
        inner.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        // The 8 dp left padding, converted to pixels with the display density, keeps the texts
        // apart from the arrow.
        texts.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics()), 0, 0, 0);
        label = new TextView(context);
        label.setTextColor(getResources().getColor(R.color.pull_to_refresh_text));
        texts.addView(label);
        subLabel = new TextView(context);
        subLabel.setTextColor(getResources().getColor(R.color.pull_to_refresh_sub_text));
        // GONE rather than INVISIBLE, so the hidden line takes no room and the main label stays
        // centred beside the arrow.
        subLabel.setVisibility(View.GONE);
        texts.addView(subLabel);
        inner.addView(texts);
        addView(inner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        pullLabel = context.getString(fromEnd ? R.string.pull_to_refresh_from_end_pull_label
                : R.string.pull_to_refresh_pull_label);
        releaseLabel = context.getString(fromEnd ? R.string.pull_to_refresh_from_end_release_label
                : R.string.pull_to_refresh_release_label);
        refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
        // Without this call the label would stay empty until the first state change.
        reset();
    }

    /** Pulled, but not far enough to refresh on release. */
    public void pullToRefresh() {
        image.setVisibility(View.VISIBLE);
        image.setScaleY(1);
        label.setText(pullLabel);
    }

    /** Pulled far enough: releasing now refreshes. */
    public void releaseToRefresh() {
        image.setVisibility(View.VISIBLE);
        // A scale of -1 mirrors the arrow vertically, turning it to face the other way on top of
        // any rotation set in the constructor.
        image.setScaleY(-1);
        label.setText(releaseLabel);
    }

    public void refreshing() {
        // INVISIBLE keeps the arrow's width, so the text does not jump sideways; any flip from
        // releaseToRefresh stays until reset.
        image.setVisibility(View.INVISIBLE);
        label.setText(refreshingLabel);
    }

    public void reset() {
        image.setVisibility(View.VISIBLE);
        // Restores the flip that releaseToRefresh may have left at -1.
        image.setScaleY(1);
        label.setText(pullLabel);
    }

    /** The label now showing. */
    public CharSequence getLabel() {
        return label.getText();
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        // Only stored: setting this while the label already shows the pull text has no effect
        // until pullToRefresh or reset runs again.
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence lastUpdatedLabel) {
        subLabel.setText(lastUpdatedLabel);
        // TextUtils.isEmpty treats both null and a zero-length text as empty, so either hides the
        // line.
        subLabel.setVisibility(TextUtils.isEmpty(lastUpdatedLabel) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadingDrawable(Drawable imageDrawable) {
        image.setImageDrawable(imageDrawable);
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        label.setTypeface(tf);
        subLabel.setTypeface(tf);
    }
}
