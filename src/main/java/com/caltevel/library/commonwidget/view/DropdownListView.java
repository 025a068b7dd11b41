/*
 * Shows a scrolling list of dropdown choices tied to a DropdownButton and to an outside Container
 * that shows and hides it. bind rebuilds the rows from a list, reusing existing row and divider
 * views, picks the initial selection by id and makes the button toggle the container. flush
 * repaints each row's text and active state from current and copies the selected label to the
 * button. A row tap updates current, repaints, hides the container and reports a change only when
 * the selection moved.
 */
package com.caltevel.library.commonwidget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.caltevel.library.R;
import com.caltevel.library.basebean.DropdownItemObject;

import java.util.LinkedList;
import java.util.List;

public class DropdownListView extends ScrollView {
	public LinearLayout linearLayout;
	List<? extends DropdownItemObject> list;

	/**
	 * Compared by reference in flush. It stays null when bind finds no item with the selected id;
	 * then no row is active and the button text is not changed.
	 */
	public DropdownItemObject current;
	public DropdownButton button;

	public static interface Container {
		void show(DropdownListView listAdapter);

		void hide();

		void onSelectionChanged(DropdownListView listAdapter);
	}

	public DropdownListView(Context context) {
		this(context, null);
	}

	public DropdownListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DropdownListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dropdown_tab_list, this, true);
		linearLayout = view.findViewById(R.id.linearLayout);
	}

	public void flush() {
		for (int i = 0, count = linearLayout.getChildCount(); i < count; i++) {
			View child = linearLayout.getChildAt(i);
			if (!(child instanceof DropdownListItemView)) {
				continue;
			}
			DropdownListItemView dropdownListItemView = (DropdownListItemView) child;
			Object tag = dropdownListItemView.getTag();
			if (tag == null) {
				return;
			}
			DropdownItemObject djo = (DropdownItemObject) tag;
			final boolean active = djo == current;
			String suffix = djo.getSuffix();
			// Rows show the suffix while the button gets the bare text. For text "Price" and
			// suffix " (2)", the row reads "Price (2)" and the button "Price".
			String text = TextUtils.isEmpty(suffix) ? djo.text : djo.text + suffix;
			dropdownListItemView.bind(text, active);
			if (active) {
				button.setText(djo.text);
			}
		}
	}

	public void bind(List<? extends DropdownItemObject> list, final DropdownButton button, final Container container, int selectedId) {
		this.current = null;
		this.list = list;
		this.button = button;

		// 从已加入的view中区分出divider和item
		final LinkedList<View> dividerList = new LinkedList<>();
		final LinkedList<DropdownListItemView> itemList = new LinkedList<>();
		for (int i = 0, count = linearLayout.getChildCount(); i < count; i++) {
			View view = linearLayout.getChildAt(i);
			if (view instanceof DropdownListItemView) {
				itemList.add((DropdownListItemView) view);
			} else {
				dividerList.add(view);
			}
		}

		// 全部删除
		linearLayout.removeAllViews();

		// 绑定数据
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		// Dividers go only between rows, so three items give item, divider, item, divider, item.
		// Views pooled from the previous bind are reused first, new ones are inflated only when
		// the pool is empty, and unused leftovers are dropped.
		boolean firstBind = true;
		for (DropdownItemObject item : list) {
			if (firstBind) {
				firstBind = false;
			} else {
				View divider = dividerList.poll();
				if (divider == null) {
					divider = layoutInflater.inflate(R.layout.dropdown_tab_list_divider, linearLayout, false);
				}
				linearLayout.addView(divider);
			}

			DropdownListItemView itemView = itemList.poll();
			if (itemView == null) {
				itemView = (DropdownListItemView) layoutInflater.inflate(R.layout.dropdown_tab_list_item, linearLayout, false);
			}
			itemView.setTag(item);
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Object tag = v.getTag();
					if (tag == null) {
						return;
					}
					DropdownItemObject old = current;
					current = (DropdownItemObject) tag;
					flush();
					container.hide();
					// Tapping the already selected row still repaints and hides; only
					// onSelectionChanged is skipped.
					if (old == current) {
						return;
					}
					container.onSelectionChanged(DropdownListView.this);
				}
			});
			linearLayout.addView(itemView);
			// The null check keeps the first item whose id matches when ids repeat.
			if (item.id == selectedId && current == null) {
				current = item;
			}
		}

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle depends on this list's own visibility, so the Container's show and
				// hide must change it for the button to alternate.
				if (getVisibility() == VISIBLE) {
					container.hide();
				} else {
					container.show(DropdownListView.this);
				}
			}
		});

		flush();
	}
}
