package s1.android.sibyllion.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The Výsledky, Propozice and Stopky tabs. */
public class TabsTest extends RunningApp {

	private static final List<String> HINT = Arrays.asList("Nejdříve vyberte závod ze seznamu vlevo.");

	@Test
	public void resultRows() {
		openRace(0);
		VysledkyActivity vysledky = VysledkyActivity.getInstance();
		assertEquals(Arrays.asList("Velká cena Brna", "16.4.2011"), shown(vysledky));
		ListView lv = list(vysledky);
		assertEquals(Arrays.asList(
				Arrays.asList("Muži, 10 km"),
				Arrays.asList("1.", "Jan Dvořák", "1:02:03", "AC Brno", "25"),
				Arrays.asList("2.", "Petr Svoboda", "-", "TJ Sokol Židenice", ""),
				Arrays.asList("", "Karel Malý", "DNF", "AC Brno", "0"),
				Arrays.asList("Ženy, 5 km"),
				Arrays.asList("1.", "Eva Horáková", "0:31:15.2", "SK Lesná", "25"),
				Arrays.asList("Junioři, 3 km")), rows(lv));
		assertFalse(lv.getAdapter().isEnabled(0));
		assertTrue(lv.getAdapter().isEnabled(1));
		assertEquals(lv.getAdapter().getItemViewType(1), lv.getAdapter().getItemViewType(2));
		assertFalse(lv.getAdapter().getItemViewType(0) == lv.getAdapter().getItemViewType(1));
	}

	@Test
	public void resultsNotYetOrUnknownRace() {
		openRace(1);
		assertEquals(Arrays.asList("Zimní běh Praha", "Výsledky nejsou dosud k dispozici."), shown(VysledkyActivity.getInstance()));
		VysledkyActivity.getInstance().loadVysledky(99);
		assertEquals(HINT, shown(VysledkyActivity.getInstance()));
	}

	@Test
	public void rulesDropEmptyValuesAndFillTheHeading() {
		openRace(2);
		PropoziceActivity propozice = PropoziceActivity.getInstance();
		assertEquals(Arrays.asList("Jarní kros Ostrava", "7.5.2011"), shown(propozice));
		assertEquals(Arrays.asList(
				Arrays.asList("Závod:", "Jarní kros Ostrava"),
				Arrays.asList("Datum:", "7.5.2011"),
				Arrays.asList("Místo:", "Stadion Vítkovice")), rows(list(propozice)));
	}

	@Test
	public void rulesOfAnotherRaceOutOfReachShowTheHintTillReloaded() throws Exception {
		openRace(0);
		clickTab(2);
		clickTab(0);
		feedOutOfReach();
		try {
			openRace(2);
		} finally {
			startFeed();
		}
		PropoziceActivity propozice = PropoziceActivity.getInstance();
		assertEquals(HINT, shown(propozice));
		menu(propozice, "Obnovit");
		assertEquals(Arrays.asList("Jarní kros Ostrava", "7.5.2011"), shown(propozice));
	}

	@Test
	public void menuReloadsOrCloses() {
		openRace(0);
		clickTab(0);
		openRace(2);
		for (Activity tab : new Activity[] { VysledkyActivity.getInstance(), PropoziceActivity.getInstance() }) {
			List<String> race = shown(tab);
			menu(tab, "Obnovit");
			assertEquals(race, shown(tab));
			menu(tab, "Zavřít");
			assertEquals(HINT, shown(tab));
		}
	}

	@Test
	public void choosingATabLoadsTheRaceLastOpened() {
		openRace(0);
		clickTab(2);
		assertEquals(Arrays.asList("Velká cena Brna", "16.4.2011"), shown(PropoziceActivity.getInstance()));
		clickTab(0);
		openRace(2);
		clickTab(1);
		assertEquals(Arrays.asList("Jarní kros Ostrava", "Výsledky nejsou dosud k dispozici."), shown(VysledkyActivity.getInstance()));
	}

	@Test
	public void aboutFromAnyTabThenDenied() {
		clickTab(1);
		clickTab(2);
		clickTab(3);
		for (Activity tab : new Activity[] { ZavodyActivity.getInstance(), VysledkyActivity.getInstance(), PropoziceActivity.getInstance(), AdminActivity.getInstance() }) {
			menu(tab, "O aplikaci");
			assertEquals(3, s1.getTabHost().getCurrentTab());
			assertTrue(shown(AdminActivity.getInstance()).get(0).startsWith("S1 výsledkový systém"));
			clickTab(0);
			clickTab(3);
			assertEquals(Arrays.asList("Přístup zamítnut."), shown(AdminActivity.getInstance()));
		}
	}
}
