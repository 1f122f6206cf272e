/*
 * Shows a full-screen dialog that pages through image resources, one cropped full-size image per
 * page. The Builder keeps the list, and create fills the layout's ViewPager with one ImageView per
 * resource through GuidAdapter. It then wires two ways out: tapping an image moves to the next
 * page, or dismisses on the last page, and a drag on the last page that comes back to rest also
 * dismisses. setPicList must be called before create, because the list's size is read when pages
 * are built and by both listeners.
 */
package com.fensalia.pregnant.view.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.adapter.GuidAdapter;
import com.fensalia.pregnant.util.LogTools;
import com.garsatec.kit.box.JavaKit;

import java.util.ArrayList;
import java.util.List;

public class EduNewVersionDialog extends Dialog {
    public EduNewVersionDialog(Context context, int theme) {
        super(context, theme);
    }

    public EduNewVersionDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context                   context;
        private ViewPager                 viewPager;
        private List<Integer>             picResList;
        /**
         * Last scroll state seen by the page listener, so that a change to idle can be checked
         * against the state just before it.
         */
        private int                       scrollState = ViewPager.SCROLL_STATE_IDLE;
        public Builder(Context context) {
            this.context = context;
        }


        public Builder setPicList(List<Integer> resList) {
            picResList = resList;
            return this;
        }


        @SuppressLint("InflateParams")
        public EduNewVersionDialog create() {
            final EduNewVersionDialog dialog = new EduNewVersionDialog(context, R.style.Dialog_Fullscreen);
            View layout = View.inflate(context, R.layout.common_education_guid_layout, null);
            viewPager = (ViewPager) layout.findViewById(R.id.education_view);
            viewPager.setAdapter(new GuidAdapter(context, getEduViewList(dialog, picResList)));
            viewPager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // a drag that ends on the last page closes the guide
                    if (viewPager.getCurrentItem() == picResList.size() - 1 &&
                            scrollState == ViewPager.SCROLL_STATE_DRAGGING &&
                            state == ViewPager.SCROLL_STATE_IDLE) {
                        // Swiping from the second-last page onto the last goes dragging, settling,
                        // idle, so the state before idle is settling and the dialog stays open.
                        // Only a drag on the last page that goes from dragging straight back to
                        // idle closes it.
                        dialog.dismiss();
                    }
                    scrollState = state;
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }


        public List<View> getEduViewList(final Dialog dialog, List<Integer> picResArray) {
            LogTools.e(this, "Add View count..............." + picResArray.size());
            List<View> viewList = new ArrayList<View>();
            // An empty list gives no pages, which leaves the pager blank.
            if (!JavaKit.isListEmpty(picResArray)) {
                for (int i = 0; i < picResArray.size(); i++) {
                    ImageView pager = new ImageView(context);
                    pager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    pager.setImageResource(picResArray.get(i));
                    pager.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    pager.setTag(i);
                    pager.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // nextPage moves the shared viewPager field, so every page's listener
                            // acts on the pager built in create. On the last page it returns false
                            // and the tap closes the dialog.
                            if (!nextPage()) {
                                dialog.dismiss();
                            }
                        }
                    });
                    viewList.add(pager);
                }
            }
            return viewList;
        }


        /**
         * Advances one page with smooth scrolling when a next page exists. With three images, item
         * 1 moves to 2 and returns true; at item 2, 2 + 1 is not below 3, so nothing moves and it
         * returns false. Needs create to have run so that viewPager is set.
         */
        public boolean nextPage() {
            if (viewPager.getCurrentItem() + 1 < picResList.size()) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                return true;
            }
            return false;
        }
    }
}
