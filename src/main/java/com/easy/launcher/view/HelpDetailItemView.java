/*
 * A help section view: one title and a vertical run of HTML-formatted lines, laid out from
 * help_detail_item. Each setContent overload sets the title and appends one wrap-content TextView
 * per string to the detail_items container.
 */
package com.easy.launcher.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.launcher.R;

public class HelpDetailItemView extends LinearLayout {
	private LinearLayout mItemsView;
	private TextView mTitleView;
	
	public HelpDetailItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HelpDetailItemView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		// Inflating with this as parent attaches the layout's views here as children, so the
		// lookups below find them.
		inflate(getContext(),R.layout.help_detail_item,this);
		mTitleView = (TextView)findViewById(R.id.title);
		mItemsView = (LinearLayout)findViewById(R.id.detail_items);
	}
	
	/**
	 * Here title and each contents entry are string resource ids, and each string is parsed with
	 * Html.fromHtml. Rows are appended without clearing, so a second call adds more lines while
	 * replacing the title.
	 */
	public void setContent(int title,int[] contents) {
		mTitleView.setText(title);
		for (int i = 0; i < contents.length; i++) {
			TextView contentView = new TextView(getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			contentView.setLayoutParams(layoutParams);
			contentView.setText(Html.fromHtml(getResources().getString(contents[i])));
			mItemsView.addView(contentView);
		}
	}
	
	public void setContent(String title,String[] contents) {
		mTitleView.setText(title);
		for (int i = 0; i < contents.length; i++) {
			TextView contentView = new TextView(getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			contentView.setLayoutParams(layoutParams);
			contentView.setText(Html.fromHtml(contents[i]));
			mItemsView.addView(contentView);
		}
	}
}
