/*
 * Supplies the pages of an expression picker, where each page is a grid of icons plus a close
 * button. Picks are sent as messages to the static handler of whichever activity the type field
 * selects. A tapped icon becomes a SpannableString whose text is a bracketed code such as "[001]",
 * drawn as the icon at 60 percent size, and it is sent as message 0. The close button sends
 * message 1 with no payload. The drawable resource ids given to the constructor are both the grid
 * data and the source of the drawn icons.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.view.issue.IssuePumpActivity;
import com.fensalia.pregnant.view.issue.IssueSubmitActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubmitExpressionAdapter extends PagerAdapter {
    private Context context;
    /**
     * Drawable resource ids, shown in this order. A tapped grid position picks both the icon here
     * and its code at the same index in expressionNames.
     */
    private int[] expressions;
    private String[] expressionNames;
    private int type;// 1,追问页面，2,提交页面过来的

    /**
     * Rows for the SimpleAdapter, each map holding one resource id under the key "image". It is
     * replaced with a new list on every instantiateItem.
     */
    private List<Map<String, Object>> list;

    public SubmitExpressionAdapter(Context context, int[] expressions, int type) {
        super();
        this.context = context;
        this.expressions = expressions;
        initNames();
        this.type = type;
    }

    /**
     * Builds a new list with one map per icon in array order, keyed "image" to match the
     * SimpleAdapter binding below.
     */
    private void init(int nums) {
        list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < expressions.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", expressions[i]);
            list.add(map);
        }
    }

    /**
     * Codes are matched to icons by index: position 0 gets "[001]" and position 17 gets "[018]".
     */
    private void initNames() {
        expressionNames = new String[]{"[001]", "[002]", "[003]", "[004]",
              "[005]", "[006]", "[007]", "[008]", "[009]", "[010]", "[011]",
              "[012]", "[013]", "[014]", "[015]", "[016]", "[017]", "[018]",};
    }

    @Override
    public int getCount() {
        // One page holds up to 21 icons. Above that the count is length / 21 rounded up, so 22 icons
        // give 2 pages and 42 give 2.
        return expressions.length > 21 ? (expressions.length + 20) / 21 : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent. The page is attached to the container below and removed again
        // in destroyItem.
        View view = LayoutInflater.from(context).inflate(
              R.layout.self_issue_photo_list, null);
        GridView gridView = (GridView) view.findViewById(R.id.gridview_self_item);
        Button button = (Button) view.findViewById(R.id.button_self_item_close);
        init(position);
        SimpleAdapter adapter = new SimpleAdapter(context, list,
              R.layout.self_issue_expression_item, new String[]{"image"},
              new int[]{R.id.imageview_item_self_ask});
        gridView.setAdapter(adapter);
        // The page view itself is returned as the key object, which is why isViewFromObject
        // compares by identity.
        container.addView(view);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long id) {
                Drawable drawable = context.getResources().getDrawable(
                      expressions[position % expressions.length]);
                // Bounds are 60 percent of the intrinsic size, so a 50 by 50 icon is drawn at 30
                // by 30 within the text.
                drawable.setBounds(0, 0,
                      (int) (drawable.getIntrinsicWidth() * 0.6),
                      (int) (drawable.getIntrinsicHeight() * 0.6));
                ImageSpan span = new ImageSpan(drawable);
                SpannableString spannableString = new SpannableString(
                      expressionNames[position]);
                // The span covers the whole code string, so "[001]" is displayed as the icon alone
                // while the underlying text stays the code.
                spannableString.setSpan(span, 0,
                      expressionNames[position].length(),
                      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Message what 0 carries the spannable as obj. The chosen activity's static
                // handler must be non-null when an icon is tapped.
                if (type == 1) {
                    IssuePumpActivity.handler.obtainMessage(0, spannableString)
                          .sendToTarget();
                } else if (type == 2) {
                    IssueSubmitActivity.handler.obtainMessage(0, spannableString).sendToTarget();
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (type == 2) {
                    // Message what 1 carries nothing. The type checks run in the opposite order to
                    // the listener above, but each type still reaches its own activity.
                    IssueSubmitActivity.handler.obtainMessage(1).sendToTarget();
                } else if (type == 1) {
                    IssuePumpActivity.handler.obtainMessage(1).sendToTarget();
                }

            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
