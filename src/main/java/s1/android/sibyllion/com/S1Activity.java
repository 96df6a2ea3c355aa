package s1.android.sibyllion.com;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;

/**
 * Host for four tabs. Their order fixes the indices used by changeTab: 0 zavody, 1 vysledky, 2
 * propozice, 3 admin. Adding or reordering tabs shifts those numbers.
 */
public class S1Activity extends TabActivity {
	
	private static S1Activity theInstance;
	private TabHost tabHost;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        Resources res = getResources(); // Resource object to get Drawables
        tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Reusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab

        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, ZavodyActivity.class);

        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec("zavody").setIndicator("Závody",res.getDrawable(R.drawable.ic_tab_zavody)).setContent(intent);
        tabHost.addTab(spec);

        // Do the same for the other tabs
        intent = new Intent().setClass(this, VysledkyActivity.class);
        spec = tabHost.newTabSpec("vysledky").setIndicator("Výsledky",res.getDrawable(R.drawable.ic_tab_vysledky))
                      .setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, PropoziceActivity.class);
        spec = tabHost.newTabSpec("propozice").setIndicator("Propozice",res.getDrawable(R.drawable.ic_tab_propozice))
                      .setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, AdminActivity.class);
        spec = tabHost.newTabSpec("admin").setIndicator("Stopky",res.getDrawable(R.drawable.ic_tab_admin))
                      .setContent(intent);
        tabHost.addTab(spec);

        tabHost.setCurrentTab(0);
        
        // The listener is attached after setCurrentTab(0), so the initial selection does not fire
        // it. Each tab's activity is created when first shown, so getInstance is non-null by the
        // time its tab is chosen.
        tabHost.setOnTabChangedListener(new OnTabChangeListener() {
            public void onTabChanged(String tabId)
            {
            	// Entering the admin tab always resets it to the denial view, hiding any about box
            	// left open.
            	if (tabId.equals("propozice")) PropoziceActivity.getInstance().checkZavodIsOpened();
                else if (tabId.equals("vysledky")) VysledkyActivity.getInstance().checkZavodIsOpened();
                else if (tabId.equals("admin")) AdminActivity.getInstance().hideAboutBox();
            }
            });

		theInstance = this;
        
    }
    
    public static S1Activity getInstance() {
    	return theInstance;
    }
    
	/**
	 * p_tab is a tab index, not a tag; see the order above.
	 */
	public void changeTab(int p_tab) {
		tabHost.setCurrentTab(p_tab);
	}

}
