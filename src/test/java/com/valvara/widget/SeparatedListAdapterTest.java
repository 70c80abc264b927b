/*
 * Tests SeparatedListAdapter, which shows several adapters as one list: each section's header row
 * followed by that section's items. Header rows are disabled and have TYPE_SECTION_HEADER. Item
 * rows keep one view type per section. getRealPosition maps a row back to its place among all
 * items. setUp builds sections A, B (empty) and C from ArrayAdapters of simple_list_item_1.
 */
package com.valvara.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SeparatedListAdapterTest {

	// Rows: 0 A, 1 abandon, 2 accurate, 3 B (empty), 4 C, 5 calm, 6 curious, 7 cute
	private static final List<String> WORDS = Arrays.asList("abandon", "accurate", "calm", "curious", "cute");

	private Context context;
	private SeparatedListAdapter adapter;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		adapter = new SeparatedListAdapter(context);
		adapter.addSection("A", section("abandon", "accurate"));
		adapter.addSection("B", section());
		adapter.addSection("C", section("calm", "curious", "cute"));
	}

	@Test
	public void rowsAreEachSectionsHeaderThenItsItems() {
		assertEquals(8, adapter.getCount());
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getItem(i));
		}
		assertEquals(Arrays.asList("A", "abandon", "accurate", "B", "C", "calm", "curious", "cute"), rows);
		// Row 8 is one past the last row, and getItem returns null for it rather than throwing.
		assertNull(adapter.getItem(8));

		for (int header : new int[] { 0, 3, 4 }) {
			assertFalse(adapter.isEnabled(header));
			assertEquals(SeparatedListAdapter.TYPE_SECTION_HEADER, adapter.getItemViewType(header));
		}
		assertTrue(adapter.isEnabled(1));
		assertTrue(adapter.isEnabled(7));
		// Headers plus one row type for each section adapter.
		assertEquals(4, adapter.getViewTypeCount());
		// Row 7 lies in C, the third section. With four types in all, C's rows take type 3.
		assertEquals(3, adapter.getItemViewType(7));

		FrameLayout parent = new FrameLayout(context);
		// A header's view is a TextView showing the section title. An item's view comes from its
		// ArrayAdapter's simple_list_item_1 layout.
		assertEquals("C", ((TextView) adapter.getView(4, null, parent)).getText().toString());
		assertEquals("curious", ((TextView) adapter.getView(6, null, parent)).getText().toString());
	}

	@Test
	public void realPositionLessOneIsTheIndexAmongAllItems() {
		// Disabled rows are headers, which have no item index. For example, row 6 holds curious,
		// whose index in WORDS is 3, so getRealPosition(6, "c") must return 4.
		for (int position = 0; position < adapter.getCount(); position++) {
			if (!adapter.isEnabled(position)) {
				continue;
			}
			String word = (String) adapter.getItem(position);
			// The lists look a section up by the word's first letter, in either case.
			assertEquals(word, WORDS.indexOf(word), adapter.getRealPosition(position, word.substring(0, 1)) - 1);
			assertEquals(word, WORDS.indexOf(word),
					adapter.getRealPosition(position, word.substring(0, 1).toUpperCase()) - 1);
		}
	}

	/**
	 * With no arguments the adapter is empty, which gives B its header and no rows.
	 */
	private ArrayAdapter<String> section(String... items) {
		return new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items);
	}
}
