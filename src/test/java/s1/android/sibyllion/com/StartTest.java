package s1.android.sibyllion.com;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class StartTest extends RunningApp {

	@Test
	public void showsFourTabsAndEveryRace() {
		assertEquals(Arrays.asList("Závody", "Výsledky", "Propozice", "Stopky"), tabLabels());
		assertEquals(0, s1.getTabHost().getCurrentTab());
		List<List<String>> races = rows(list(ZavodyActivity.getInstance()));
		assertEquals(Arrays.asList("16.4.2011", "sobota", "Velká cena Brna", "Pohár Moravy", "K dispozici propozice i výsledky."), races.get(0));
		assertEquals("Zimní běh Praha", races.get(1).get(2));
		assertEquals(Arrays.asList("Jarní kros Ostrava", "Pohár Slezska", "K dispozici propozice."), races.get(2).subList(2, 5));
		assertEquals(3, races.size());
	}
}
