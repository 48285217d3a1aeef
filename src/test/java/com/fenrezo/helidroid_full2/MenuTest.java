/*
 * Checks that the menu list shows all 19 rows, tutorial first and Mission 18 last, and that each
 * row's stars come from the best-star counts stored per mission Id in the "Helidroid" preferences.
 * The stars helper, also used by Start, counts a row's three star images that were created from
 * the "on" drawable.
 */
package com.fenrezo.helidroid_full2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(HeliRunner.class)
public class MenuTest {

	static int stars(View row) {
		int n = 0;
		for (int id : new int[] {R.id.star1, R.id.star2, R.id.star3})
			if (shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.staron) n++;
		return n;
	}

	@Before
	public void setUp() {
		Phone.reset();
	}

	@Test
	public void menuListsTheMissionsWithTheirStoredStars() {
		// list index 1 is mission Id 100, index 3 is Id 101
		RuntimeEnvironment.getApplication().getSharedPreferences("Helidroid", Context.MODE_PRIVATE).edit()
				.putInt("Mission_100_Star", 1).putInt("Mission_101_Star", 3).commit();
		// The preferences are written before the activity is built, so the adapter sees them when
		// it creates its rows.
		Acceuil menu = Robolectric.buildActivity(Acceuil.class).setup().get();
		ListView list = (ListView) menu.findViewById(R.id.listview);
		assertEquals(19, list.getAdapter().getCount());
		String[] titles = new String[19];
		int[] stars = new int[19];
		for (int i = 0; i < 19; i++) {
			View row = list.getAdapter().getView(i, null, list);
			titles[i] = ((TextView) row.findViewById(R.id.title)).getText().toString();
			stars[i] = stars(row);
		}
		assertEquals("Tutorial", titles[0]);
		assertEquals("Mission 18", titles[18]);
		assertEquals(1, stars[1]);
		assertEquals(3, stars[3]);
		// Rows whose mission has no stored key, here row 2 and the tutorial row 0, show no stars.
		assertEquals(0, stars[2]);
		assertEquals(0, stars[0]);
	}
}
