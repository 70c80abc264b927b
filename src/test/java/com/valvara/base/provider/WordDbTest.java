/*
 * Robolectric tests against the sample word database. Before each test, DbHelper.createDb puts the
 * database in the test application's context. DbQuery then reads the word tabs, favourites and
 * meanings from it. The last test checks that createDb keeps a favourite while the stored version
 * is current and replaces the database once that version is older.
 */
package com.valvara.base.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valvara.base.util.Constants;
import com.valvara.base.vo.ApplicationDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The sample word database as the splash prepares it and the word screens read and write it.
 */
@RunWith(RobolectricTestRunner.class)
public class WordDbTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// DbQuery needs the database in place before any test opens it.
		new DbHelper(context).createDb();
	}

	@Test
	public void firstTabListHasEachWordUnderItsLetterInOrder() {
		ArrayList<ArrayList<String>> tabs = DbQuery.getFirstTabList(context);

		// There is one tab for each entry of Constants.HEADERS. Each tab must be sorted
		// case-insensitively, and every word in it must start, lower-cased, with that tab's
		// header.
		assertEquals(Constants.HEADERS.length, tabs.size());
		int words = 0;
		for (int i = 0; i < tabs.size(); i++) {
			ArrayList<String> sorted = new ArrayList<String>(tabs.get(i));
			java.util.Collections.sort(sorted, String.CASE_INSENSITIVE_ORDER);
			assertEquals(sorted, tabs.get(i));
			for (String word : tabs.get(i)) {
				assertTrue(word, word.toLowerCase().startsWith(Constants.HEADERS[i]));
			}
			words += tabs.get(i).size();
		}
		// The sample holds 16 words in all. Tab 0 holds the two a-words, tab 8 holds none, and tab
		// 21 holds only vivid.
		assertEquals(16, words);
		assertEquals(Arrays.asList("abandon", "accurate"), tabs.get(0));
		assertTrue(tabs.get(8).isEmpty());
		assertEquals(Arrays.asList("vivid"), tabs.get(21));
	}

	@Test
	public void favoritesAreMarkedReadAndUnmarkedByWord() {
		DbQuery query = new DbQuery(context, true);
		// A flag of 1 marks the named words and 0 unmarks them. The list comes back sorted, so
		// brave precedes gentle although it was marked second.
		query.setVerbsAsFavoriteOrNot(new String[] { "gentle", "brave" }, 1);
		assertEquals(Arrays.asList("brave", "gentle"), query.getFavoriteVerbs());
		assertEquals(1, query.getFavorite("brave"));
		// A word that was never marked reads 0.
		assertEquals(0, query.getFavorite("brief"));

		query.setVerbsAsFavoriteOrNot(new String[] { "brave" }, 0);
		assertEquals(Arrays.asList("gentle"), query.getFavoriteVerbs());

		assertEquals("quiet and peaceful", query.getMeaning("calm"));
		// Names go into the SQL as values: a quote is no error, only a word that is not there.
		query.setVerbsAsFavoriteOrNot(new String[] { "o'clock" }, 1);
		assertNull(query.getMeaning("o'clock"));
		assertNull(query.getExample("o'clock"));
		assertEquals(0, query.getFavorite("o'clock"));
		// Marking a word that is not in the table adds nothing, so gentle stays the only
		// favourite.
		assertEquals(Arrays.asList("gentle"), query.getFavoriteVerbs());
	}

	@Test
	public void startingAgainKeepsFavoritesUntilTheDatabaseIsOfAnOlderVersion() throws Exception {
		new DbQuery(context, true).setVerbsAsFavoriteOrNot(new String[] { "rapid" }, 1);
		// Running createDb again at the same version keeps the existing database, so rapid is
		// still marked.
		new DbHelper(context).createDb();
		assertEquals(1, new DbQuery(context, false).getFavorite("rapid"));

		SQLiteDatabase copy = new DbHelper(context).openDb();
		// Setting the stored version one below the app's makes the next createDb replace the
		// database. That clears rapid's mark and stores the current version.
		copy.setVersion(ApplicationDetails.getDbVersion() - 1);
		copy.close();
		new DbHelper(context).createDb();
		assertEquals(0, new DbQuery(context, false).getFavorite("rapid"));
		copy = new DbHelper(context).openDb();
		assertEquals(ApplicationDetails.getDbVersion(), copy.getVersion());
		copy.close();
	}
}
