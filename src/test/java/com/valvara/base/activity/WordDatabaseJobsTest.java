/*
 * Robolectric tests that follow the word database screens from the main-screen tiles.
 * Screens.tapTile returns the activity that will start the next screen. That screen is then
 * reached either through Screens.next or, where the test must later pause, stop, restart or
 * destroy it, through open, which keeps the ActivityController. Rows are found and tapped by their
 * label through clickRow. The detail screen is read through fixed child indexes in content, so a
 * change to that layout affects text, favoriteButton and content together. Favorite marks are
 * checked both on screen and directly through DbQuery.
 */
package com.valvara.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.valvara.app.Screens;
import com.valvara.base.provider.DbQuery;
import com.valvara.base.util.Constants.NonPlistTopicNames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The word database jobs of the sample app, each followed from the main screen: browse the words
 * under their letters, the details of a word, search, and favorites.
 */
@RunWith(RobolectricTestRunner.class)
public class WordDatabaseJobsTest {

	// Main-screen tiles of the sample app.
	private static final String STUDY = NonPlistTopicNames.Study.value;
	private static final String SEARCH = NonPlistTopicNames.Search.value;
	private static final String FAVORITES = NonPlistTopicNames.Favorites.value;

	@Test
	public void browseShowsWordsUnderLettersAndTapOpensThatWord() {
		ActivityController<DbItemsSegmentedListActivity> browse = open(Screens.tapTile(STUDY), DbItemsSegmentedListActivity.class);
		DbItemsSegmentedListActivity list = browse.get();

		// Letter headers are items in the adapter: "A" sits at position 0 and "B" at 3, so two A
		// words lie between them, and a header is not enabled and cannot be clicked.
		assertEquals("A", list.listView.getItemAtPosition(0));
		assertEquals("abandon", rowText(list.listView, 1));
		assertEquals("B", list.listView.getItemAtPosition(3));
		assertFalse(list.listView.getAdapter().isEnabled(3));

		// "4 of 16" counts words only, so the letter headers before "brief" do not add to its
		// number.
		DbItemsDetailActivity details = Screens.next(clickRow(list.listView, "brief"), DbItemsDetailActivity.class);
		assertDetails(details, "brief", "4 of 16");
		assertEquals("lasting only a short time", text(details, 1));
		assertEquals("We had a brief talk after class.", text(details, 2));

		// The last word comes after the headers of every letter, most of them empty.
		details = Screens.next(clickRow(list.listView, "vivid"), DbItemsDetailActivity.class);
		assertDetails(details, "vivid", "16 of 16");

		// Leaving the list takes its scroll letter off the window.
		assertTrue(letterShown());
		// The kept controller runs pause, stop and destroy in order, and the idle call lets the
		// work they post finish before the windows are checked again.
		browse.pause().stop().destroy();
		Screens.idle();
		assertFalse(letterShown());
	}

	@Test
	public void detailsPageThroughWordsAndKeepTheFavoriteMark() {
		DbItemsSegmentedListActivity list = Screens.next(Screens.tapTile(STUDY), DbItemsSegmentedListActivity.class);
		DbItemsDetailActivity details = Screens.next(clickRow(list.listView, "abandon"), DbItemsDetailActivity.class);

		assertDetails(details, "abandon", "1 of 16");
		// On the first word the left arrow is not clickable; the search test checks the right
		// arrow on the last word in the same way.
		assertFalse(details.navigationBar.left.isClickable());
		details.navigationBar.right.performClick();
		assertDetails(details, "accurate", "2 of 16");
		details.navigationBar.left.performClick();
		assertDetails(details, "abandon", "1 of 16");

		TextView favoriteButton = favoriteButton(details);
		assertEquals("Mark as favorite", favoriteButton.getText().toString());
		favoriteButton.performClick();
		assertEquals("Remove from favorites", favoriteButton.getText().toString());
		// Reading the flag back through DbQuery, 1 for marked and 0 for not, shows the click
		// stored the mark and did not only change the label.
		assertEquals(1, new DbQuery(details, false).getFavorite("abandon"));

		// The mark is read back from the database when the word is shown again.
		details.navigationBar.right.performClick();
		// The next word, accurate, is unmarked, and going back shows abandon's stored mark again.
		assertEquals("Mark as favorite", favoriteButton.getText().toString());
		details.navigationBar.left.performClick();
		assertEquals("Remove from favorites", favoriteButton.getText().toString());
		favoriteButton.performClick();
		assertEquals(0, new DbQuery(details, false).getFavorite("abandon"));
	}

	@Test
	public void searchFiltersCancelClearsAndTapOpensWordOfFilteredList() {
		SearchListActivity search = Screens.next(Screens.tapTile(SEARCH), SearchListActivity.class);
		// The search list has only the 16 words and no letter headers.
		assertEquals(16, search.listView.getAdapter().getCount());

		search.getSearchText().performClick();
		assertEquals(View.VISIBLE, search.getCancelButton().getVisibility());
		search.getSearchText().setText("BR");
		Screens.idle();
		// The typed "BR" matches the lower-case words, so the filter ignores case.
		assertEquals(Arrays.asList("brave", "brief"), Screens.rows(search.listView));

		DbItemsDetailActivity details = Screens.next(clickRow(search.listView, "brief"), DbItemsDetailActivity.class);
		// Paging in the detail screen runs over the filtered list only: "brief" is 2 of 2 and
		// "brave" 1 of 2.
		assertDetails(details, "brief", "2 of 2");
		details.navigationBar.left.performClick();
		assertDetails(details, "brave", "1 of 2");

		search.getCancelButton().performClick();
		Screens.idle();
		assertEquals("", search.getSearchText().getText().toString());
		assertEquals(View.GONE, search.getCancelButton().getVisibility());
		assertEquals(16, search.listView.getAdapter().getCount());
		details = Screens.next(clickRow(search.listView, "vivid"), DbItemsDetailActivity.class);
		// Once cancel restores the full list, "vivid" is 16 of 16, and as the last word its right
		// arrow is not clickable.
		assertDetails(details, "vivid", "16 of 16");
		assertFalse(details.navigationBar.right.isClickable());
	}

	@Test
	public void favoritesAreKeptListedEditedAndDeleted() {
		DbItemsSegmentedListActivity list = Screens.next(Screens.tapTile(STUDY), DbItemsSegmentedListActivity.class);
		DbItemsDetailActivity details = Screens.next(clickRow(list.listView, "calm"), DbItemsDetailActivity.class);
		// Paging right from "calm" marks it and the next two words, "curious" and "delight", in
		// turn.
		favoriteButton(details).performClick();
		details.navigationBar.right.performClick();
		favoriteButton(details).performClick();
		details.navigationBar.right.performClick();
		favoriteButton(details).performClick();

		// Started again, the app still has them.
		ActivityController<FavoritesListActivity> favorites = open(Screens.tapTile(FAVORITES), FavoritesListActivity.class);
		FavoritesListActivity screen = favorites.get();
		assertEquals(Arrays.asList("calm", "curious", "delight"), Screens.rows(screen.listView));
		clickRow(screen.listView, "curious");
		// The favorites screen is paused and stopped while the detail screen is in front, then
		// restarted and resumed once that screen finishes, and it shows the list without
		// "curious".
		favorites.pause().stop();
		details = Screens.next(screen, DbItemsDetailActivity.class);
		// "2 of 3" shows that paging from the favorites list runs over the favorites only.
		assertDetails(details, "curious", "2 of 3");
		favoriteButton(details).performClick();
		details.finish();
		favorites.restart().resume();
		assertEquals(Arrays.asList("calm", "delight"), Screens.rows(screen.listView));

		View edit = screen.searchLayout.navigationBar.btnEdit;
		edit.performClick();
		// In edit mode a tap selects the word instead of opening it, and pressing edit again drops
		// the selected rows and sets the button back to "Edit".
		clickRow(screen.listView, "delight");
		assertTrue(screen.selectedItems.contains("delight"));
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
		edit.performClick();
		assertEquals(Arrays.asList("calm"), Screens.rows(screen.listView));
		assertEquals("Edit", screen.searchLayout.navigationBar.btnEdit.getText().toString());

		edit.performClick();
		screen.searchLayout.navigationBar.btnDeleteAll.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Do you want to remove all favorites?", shadowOf(dialog).getMessage().toString());
		// The negative button keeps the list unchanged; the positive one below removes every
		// favorite and the empty text takes the list's place.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.idle();
		assertEquals(Arrays.asList("calm"), Screens.rows(screen.listView));
		screen.searchLayout.navigationBar.btnDeleteAll.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertEquals(View.GONE, screen.listView.getVisibility());
		assertEquals(View.VISIBLE, screen.getNoFavoriteTextView().getVisibility());
		assertEquals("You have no favorites to show.", screen.getNoFavoriteTextView().getText().toString());
		assertTrue(new DbQuery(screen, false).getFavoriteVerbs().isEmpty());

		// A favorite added meanwhile shows again on return.
		new DbQuery(screen, true).setVerbsAsFavoriteOrNot(new String[] { "calm" }, 1);
		// The list is loaded again only after a full pause to resume cycle, which brings back the
		// list and enables edit.
		favorites.pause().stop().restart().resume();
		assertEquals(View.VISIBLE, screen.listView.getVisibility());
		assertEquals(View.GONE, screen.getNoFavoriteTextView().getVisibility());
		assertTrue(screen.searchLayout.navigationBar.btnEdit.isEnabled());
	}

	/** Tells whether a window of its own shows the scroll letter of the word list. */
	private static boolean letterShown() {
		// Any window whose root view is itself a TextView counts as the scroll letter.
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (window instanceof TextView) {
				return true;
			}
		}
		return false;
	}

	/** Starts the screen the given one started, keeping its controller to go back to it later. */
	private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
		// The intent is consumed here, and the check fails unless it targets the expected class.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// setup runs the activity through create, start and resume and makes it visible, so the
		// test can later drive the rest of the lifecycle through the returned controller.
		ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
		Screens.idle();
		return controller;
	}

	/** Lays the list out tall enough to show every row, taps the row with the text and returns the list's activity. */
	static Activity clickRow(ListView list, String label) {
		// An exact 480 by 4000 pixel size makes the list create a child for every row that fits,
		// so rows far down such as "vivid" exist as children; before a layout the list may have no
		// children at all.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Child indexes are offset by the first visible position to get adapter positions.
			int position = list.getFirstVisiblePosition() + i;
			if (label.equals(list.getItemAtPosition(position))) {
				View row = list.getChildAt(i);
				assertEquals(label, ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
				assertTrue(list.performItemClick(row, position, list.getItemIdAtPosition(position)));
				// The list's context is the activity that owns it, so the caller can pass it to
				// Screens.next.
				return (Activity) list.getContext();
			}
		}
		throw new AssertionError("no row " + label);
	}

	private static String rowText(ListView list, int position) {
		// The row is built straight from the adapter without a layout pass, so it can be read even
		// if it would not be on screen.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString();
	}

	private static void assertDetails(DbItemsDetailActivity details, String word, String number) {
		assertEquals(word, text(details, 0));
		assertEquals(word, details.navigationBar.titleTextView.getText().toString());
		assertEquals(number, details.navigationBar.navigationQuestionNumberTextView.getText().toString());
	}

	/** The text of the detail box at the index: 0 the word, 1 its meaning, 2 its example. */
	private static String text(DbItemsDetailActivity details, int box) {
		// Titles and boxes alternate in the content, so box b sits at child 1 + 2b: the word at 1,
		// the meaning at 3 and the example at 5.
		return ((TextView) ((ViewGroup) content(details).getChildAt(1 + 2 * box)).getChildAt(0)).getText().toString();
	}

	private static TextView favoriteButton(DbItemsDetailActivity details) {
		// Child 6 follows the three title and box pairs and holds the favorite button.
		return (TextView) ((ViewGroup) content(details).getChildAt(6)).getChildAt(0);
	}

	/** The scrolling part below the navigation bar: a title and a box for each field, then the button. */
	private static ViewGroup content(DbItemsDetailActivity details) {
		return (ViewGroup) ((ViewGroup) details.getParentLayout().getChildAt(1)).getChildAt(0);
	}
}
