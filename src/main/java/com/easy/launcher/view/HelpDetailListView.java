/*
 * Stacks help sections vertically, creating one HelpDetailItemView per title and pairing titles[i]
 * with contents[i].
 */
package com.easy.launcher.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HelpDetailListView extends LinearLayout {

	public HelpDetailListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HelpDetailListView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		setOrientation(LinearLayout.VERTICAL);
	}
	
	/**
	 * contents needs at least titles.length entries or the loop throws
	 * ArrayIndexOutOfBoundsException; extra entries are ignored, and sections are only appended.
	 */
	public void setListContent(String[] titles,String[][] contents) {
		for (int i = 0; i < titles.length; i++) {
			HelpDetailItemView helpDetailItemView = new HelpDetailItemView(getContext());
			helpDetailItemView.setContent(titles[i],contents[i]);
			addView(helpDetailItemView);
		}
	}
	
	/**
	 * titles is one string-array resource id, and each contents entry is another string-array id
	 * holding one section's lines. Example: two titles with contents {a, b} give two sections
	 * built from the lines of a and of b.
	 */
	public void setListContent(int titles,int[] contents) {
		Resources resources = getResources();
		String[] titleTexts = resources.getStringArray(titles);
		String[][] contentTexts = new String[contents.length][];
		for (int i = 0; i < contents.length; i++) {
			String[] current = resources.getStringArray(contents[i]);
			contentTexts[i] = current;
		}
		setListContent(titleTexts, contentTexts);
	}
}
