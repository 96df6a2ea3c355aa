/*
 * Shows the rules of one race, fetched as XML from a web service, as a title, a date and a list of
 * label and value rows. onCreate builds a hint screen and a detail screen, plus a SimpleAdapter
 * bound to the propozice list. refreshPropozice clears and refills that list in place, and
 * loadPropozice then picks the screen and notifies the adapter. checkZavodIsOpened takes the race
 * id selected in ZavodyActivity, and zavod_id remembers the id last loaded so the same race is not
 * fetched again. The static instance lets S1Activity and the other tabs reach this activity.
 */
package s1.android.sibyllion.com;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PropoziceActivity extends Activity {
	
	private LinearLayout rootLabel;
	private LinearLayout rootPropozice;
	private TextView textLabel;
	private TextView textDate;
	private ListView lv;
	
	/**
	 * Holds -1 when nothing is loaded; any value below 0 makes refreshPropozice skip the fetch.
	 */
	private int zavod_id;
	/**
	 * The adapter holds this list object, so it must be changed in place with clear and add and
	 * never replaced.
	 */
	private ArrayList<HashMap<String, String>> propozice;
	private SimpleAdapter sa;
	
	private static PropoziceActivity theInstance;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    
    	super.onCreate(savedInstanceState);
		
		rootLabel = new LinearLayout(this);
		rootLabel.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		rootLabel.setOrientation(LinearLayout.VERTICAL);
		
		TextView textview = new TextView(this);
		textview.setText("Nejdříve vyberte závod ze seznamu vlevo.");
		LinearLayout.LayoutParams hint_params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		hint_params.setMargins(20, 20, 20, 20);
		textview.setLayoutParams(hint_params);
		rootLabel.addView(textview);
    	
		rootPropozice = new LinearLayout(this);
		rootPropozice.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		rootPropozice.setOrientation(LinearLayout.VERTICAL);
		
		textLabel = new TextView(this);
		textLabel.setText("nazev zavodu");
		LinearLayout.LayoutParams label_params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		label_params.setMargins(20, 20, 20, 0);
		textLabel.setLayoutParams(label_params);
		textLabel.setTextSize(26);
		
		textDate = new TextView(this);
		textDate.setText("datum");
		LinearLayout.LayoutParams date_params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		date_params.setMargins(20, 4, 20, 10);
		textDate.setLayoutParams(date_params);
		textDate.setTextSize(12);
		
    	propozice = new ArrayList<HashMap<String, String>>();
    	
    	// With -1 the refresh fetches nothing and returns false; the call runs before the adapter
    	// exists and leaves the list empty.
    	zavod_id = -1;
    	refreshPropozice(zavod_id);
        // The keys "label" and "value" fill CELL_LABEL and CELL_VALUE in each row; the "id" key
        // stored per row is not shown.
        sa = new SimpleAdapter(this, propozice, R.layout.list_item_propozice,
                        new String[] {"label", "value"},
                        new int[] { R.id.CELL_LABEL, R.id.CELL_VALUE });
		
		lv = new ListView(this);
		lv.setAdapter(sa);
		lv.setTextFilterEnabled(true);
		LinearLayout.LayoutParams list_params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		list_params.setMargins(20, 10, 10, 0);
		lv.setLayoutParams(list_params);
		
		rootPropozice.addView(textLabel);
		rootPropozice.addView(textDate);
		rootPropozice.addView(lv);
    	
		// The hint is shown first; the detail screen appears only after a successful
		// loadPropozice.
		setContentView(rootLabel);
    	
    	registerForContextMenu(rootLabel);
		registerForContextMenu(lv);
		
		theInstance = this;
		
	}
    
    public void checkZavodIsOpened() {
    	// Only ids above 0 trigger a load, and only when they differ from the one already loaded.
    	// For example, if the selected id is 7 and zavod_id is 7, nothing is fetched; if the
    	// selected id is 8, race 8 is loaded.
    	if (ZavodyActivity.getInstance().zavod_id > 0
			&& ZavodyActivity.getInstance().zavod_id != zavod_id
    	) loadPropozice(ZavodyActivity.getInstance().zavod_id);	
    }
    
    /**
     * Returns true for any p_id >= 0 whose fetch succeeded. When the fetch fails, the toast is
     * shown and false is returned; the old rows stay, because clear is skipped.
     */
    private boolean refreshPropozice(int p_id) {
    	
    	boolean v_bool_loaded = false;
    	if (p_id >= 0) {
    		// The check below reads this static field after both calls, so it is emptied first;
    		// otherwise a message left from an earlier fetch would count as this fetch's error.
    		XMLFunctions.lastErrorMessage = "";
    		String xml = XMLFunctions.getXML("http://www.zavody.example/rss/s1_android.php?c=propozice&id="+p_id);
    		Document doc = XMLFunctions.XMLfromString(xml);
    		NodeList nodes = doc.getElementsByTagName("item");
    		
    		if (XMLFunctions.lastErrorMessage.length() > 0) {
    			Toast.makeText(getApplicationContext(), XMLFunctions.lastErrorMessage, Toast.LENGTH_LONG).show();
    		} else {
    			v_bool_loaded = true;
    			propozice.clear();
	    		for (int i = 0; i < nodes.getLength(); i++) {
					
					Element e = (Element) nodes.item(i);
					HashMap<String, String> map = new HashMap<String, String>();
					String v_type = XMLFunctions.getValue(e, "type");
					String v_label = XMLFunctions.getValue(e, "label");
					String v_value = XMLFunctions.getValue(e, "value");
					// Items with an empty value are dropped. The ids come from the node index, so
					// a skipped item leaves a gap, for example 0, 2, 3.
					if (v_value.length() > 0) {
						map.put("id", String.valueOf(i));
						map.put("label", v_label+":");
						map.put("value", v_value);
						// Items of type "label" or "date" also set the header texts, and are still
						// added as rows.
						if (v_type.equalsIgnoreCase("label")) textLabel.setText(v_value);
						else if (v_type.equalsIgnoreCase("date")) textDate.setText(v_value);
						propozice.add(map);
					}
					
				}
    		}
    		
    	}
    	
    	return v_bool_loaded;
    	
    }

	
	public static PropoziceActivity getInstance() {
    	return theInstance;
    }

	public void loadPropozice(int p_id) {
		
		// The screen follows the refresh result. The adapter is notified in both cases so the list
		// matches the current rows.
		if (refreshPropozice(p_id)) setContentView(rootPropozice);
		else setContentView(rootLabel);

		sa.notifyDataSetChanged();
		lv.setSelection(0);
		
		// The id is stored even when the fetch failed, so checkZavodIsOpened will not retry it;
		// the refresh menu item reloads it.
		zavod_id = p_id;
		
    }

	private void populateMenu(Menu menu) {
    	menu.add(Menu.NONE, 1, Menu.NONE, "Obnovit");
    	menu.add(Menu.NONE, 2, Menu.NONE, "Zavřít");
    	menu.add(Menu.NONE, 9, Menu.NONE, "O aplikaci");
        
    }

	private boolean applyMenuChoice(MenuItem item) {

        switch (item.getItemId())
        {
	        case 1: {
	        	// Reloads the stored id; if that is -1, this only shows the hint screen.
	        	loadPropozice(zavod_id);
	        	return(true);
	        }                
	        case 2: {
	        	// -1 shows the hint screen and resets zavod_id, so the next switch to this tab
	        	// loads the selected race again.
	        	loadPropozice(-1);
	        	return(true);
	        }                
	        case 9: {
	        	// changeTab runs first because S1Activity's tab listener calls hideAboutBox when
	        	// the admin tab opens; in the other order, the about text would be hidden again.
	        	S1Activity.getInstance().changeTab(3);
	        	AdminActivity.getInstance().showAboutBox();
	        	return(true);
	        }        
        }

        // Unknown ids also return true, so onOptionsItemSelected never reaches the superclass
        // handler.
        return(true);
	}

    public boolean onOptionsItemSelected(MenuItem item) {
        return (applyMenuChoice(item) || super.onOptionsItemSelected(item));
    }
	
    public boolean onCreateOptionsMenu(Menu menu) {
        populateMenu(menu);
        return(super.onCreateOptionsMenu(menu));
    }


}
