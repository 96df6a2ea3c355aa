package s1.android.sibyllion.com;

import java.util.List;

import org.junit.Test;

/**
 * Starts the app under Robolectric with the feed stand-in and prints its first screen:
 * mvn -q test -Dtest=Start
 */
public class Start extends RunningApp {

	@Test
	public void start() {
		System.out.println(String.join(" | ", tabLabels()));
		for (List<String> row : rows(list(ZavodyActivity.getInstance())))
			System.out.println(String.join("  ", row));
	}
}
