package s1.android.sibyllion.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The Závody tab: search, its menu, opening a race, and the feed out of reach. */
public class ZavodyTest extends RunningApp {

	private List<String> raceNames() {
		List<String> names = new ArrayList<String>();
		for (List<String> row : rows(list(ZavodyActivity.getInstance()))) names.add(row.get(2));
		return names;
	}

	private EditText question() {
		return (EditText) ((ViewGroup) list(ZavodyActivity.getInstance()).getParent()).getChildAt(0);
	}

	private void search(String p_text) {
		question().setText(p_text);
		question().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void searchByNameOrId() {
		search("praha");
		assertEquals(Arrays.asList("Zimní běh Praha"), raceNames());
		assertEquals("Závody vyhledány.", ShadowToast.getTextOfLatestToast());
		search("3");
		assertEquals(Arrays.asList("Jarní kros Ostrava"), raceNames());
		search("Maraton");
		assertEquals(Arrays.asList(), raceNames());
		assertEquals("Žádný závod nebyl nalezen.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuReloadsWithTheFieldOrClearsIt() {
		question().setText("brna");
		menu(ZavodyActivity.getInstance(), "Obnovit");
		assertEquals(Arrays.asList("Velká cena Brna"), raceNames());
		menu(ZavodyActivity.getInstance(), "Vynulovat");
		assertEquals("", question().getText().toString());
		assertEquals(3, raceNames().size());
	}

	@Test
	public void openingARaceShowsResultsOrRules() {
		openRace(0);
		assertEquals(1, s1.getTabHost().getCurrentTab());
		assertEquals("Velká cena Brna", shown(VysledkyActivity.getInstance()).get(0));
		clickTab(0);
		openRace(2);
		assertEquals(2, s1.getTabHost().getCurrentTab());
		assertEquals("Jarní kros Ostrava", shown(PropoziceActivity.getInstance()).get(0));
	}

	@Test
	public void feedOutOfReachKeepsTheList() throws Exception {
		feedOutOfReach();
		try {
			question().setText("praha");
			menu(ZavodyActivity.getInstance(), "Obnovit");
		} finally {
			startFeed();
		}
		assertTrue(XMLFunctions.lastErrorMessage.length() > 0);
		assertEquals(XMLFunctions.lastErrorMessage, ShadowToast.getTextOfLatestToast());
		assertEquals(3, raceNames().size());
	}
}
