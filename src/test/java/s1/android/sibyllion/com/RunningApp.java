package s1.android.sibyllion.com;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import feed.FeedServer;

/**
 * S1Activity as Robolectric starts it, with the feed stand-in of stubs/ running and the JVM's
 * proxy settings pointing the feed hosts at it; and what a user sees and does there.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {

	private static HttpServer feed;
	protected S1Activity s1;

	@BeforeClass
	public static void startFeed() throws IOException {
		if (feed == null) feed = FeedServer.start(new File("stubs/zavody.xml"));
		pointFeedAt(feed.getAddress().getPort());
	}

	static void pointFeedAt(int p_port) {
		System.setProperty("http.proxyHost", feed.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(p_port));
	}

	/** Points the feed hosts at a port that nothing listens on, until startFeed. */
	static void feedOutOfReach() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			pointFeedAt(socket.getLocalPort());
		}
	}

	@Before
	public void startApp() {
		s1 = Robolectric.buildActivity(S1Activity.class).setup().get();
	}

	List<String> tabLabels() {
		TabWidget tabs = s1.getTabWidget();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++)
			labels.add(((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString());
		return labels;
	}

	void clickTab(int p_tab) {
		s1.getTabWidget().getChildTabViewAt(p_tab).performClick();
	}

	/** The texts of an activity's views outside its list, in order. */
	static List<String> shown(Activity p_activity) {
		return texts(p_activity.findViewById(android.R.id.content));
	}

	private static List<String> texts(View p_view) {
		List<String> texts = new ArrayList<String>();
		if (p_view instanceof TextView) texts.add(((TextView) p_view).getText().toString());
		else if (p_view instanceof ViewGroup && !(p_view instanceof AdapterView))
			for (int i = 0; i < ((ViewGroup) p_view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) p_view).getChildAt(i)));
		return texts;
	}

	static ListView list(Activity p_activity) {
		return find(p_activity.findViewById(android.R.id.content));
	}

	private static ListView find(View p_view) {
		if (p_view instanceof ListView) return (ListView) p_view;
		if (p_view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) p_view).getChildCount(); i++) {
				ListView found = find(((ViewGroup) p_view).getChildAt(i));
				if (found != null) return found;
			}
		return null;
	}

	/** Each row of the list as the texts that its view shows. */
	static List<List<String>> rows(ListView p_list) {
		List<List<String>> rows = new ArrayList<List<String>>();
		for (int i = 0; i < p_list.getAdapter().getCount(); i++) rows.add(texts(p_list.getAdapter().getView(i, null, p_list)));
		return rows;
	}

	/** A tap on the row at p_position of the Závody list. */
	static void openRace(int p_position) {
		ListView races = list(ZavodyActivity.getInstance());
		races.performItemClick(races.getAdapter().getView(p_position, null, races), p_position, p_position);
	}

	static void menu(Activity p_activity, String p_title) {
		Menu menu = new RoboMenu(p_activity);
		p_activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getTitle().toString().equals(p_title)) {
				p_activity.onOptionsItemSelected(item);
				return;
			}
		}
		throw new AssertionError("no menu item " + p_title);
	}
}
