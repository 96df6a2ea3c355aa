/*
 * Shows the results of one race, fetched as XML, as competitor rows grouped by category under
 * section headers. It uses the same two screens as the rules tab: a hint, or a title, a date and
 * the list. loadVysledky runs refreshVysledky, picks the screen from its result, notifies the
 * adapter and remembers the id. refreshVysledky empties the SeparatedListAdapter and reads the
 * name and date from the first zavod element. For each kategorie it then builds a SimpleAdapter of
 * competitor rows and adds it as a section. checkZavodIsOpened takes the id selected in
 * ZavodyActivity, and the static instance lets S1Activity and the menus reach this activity.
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

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VysledkyActivity extends Activity {
	
	private LinearLayout rootLabel;
	private LinearLayout rootVysledky;
	private TextView textLabel;
	private TextView textDate;
	private ListView lv;
	
	private int zavod_id;
	/**
	 * Created once; each refresh empties and refills its sections, then attaches it to lv again.
	 */
	private SeparatedListAdapter sa;

	/**
	 * These keys are shared by createItem and the from-array of each section's SimpleAdapter, so a
	 * key has to change in both places.
	 */
	private static final String ITEM_POSITION = "position";
    private static final String ITEM_NAME = "name";
    private static final String ITEM_TEAM = "team";
    private static final String ITEM_RESULT = "result";
    private static final String ITEM_POINTS = "points";

	
	private static VysledkyActivity theInstance;
	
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
    	
		rootVysledky = new LinearLayout(this);
		rootVysledky.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		rootVysledky.setOrientation(LinearLayout.VERTICAL);
		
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
		
		// lv gets no adapter here; it gets one only when a refresh runs with an id of 0 or more.
		lv = new ListView(this);
		sa = new SeparatedListAdapter(this);
		LinearLayout.LayoutParams list_params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		list_params.setMargins(0, 10, 0, 0);
		lv.setLayoutParams(list_params);
		
		rootVysledky.addView(textLabel);
		rootVysledky.addView(textDate);
		rootVysledky.addView(lv);
    	
		
		setContentView(rootLabel);
    	
    	registerForContextMenu(rootLabel);
		registerForContextMenu(rootVysledky);
		registerForContextMenu(rootLabel);
		
		// -1 means no race is loaded, so the first checkZavodIsOpened with any selected id above 0
		// triggers a load.
		zavod_id = -1;
		theInstance = this;
		
	}
    
    /**
     * p_title is stored under the position key. Every row map gets all five keys, so every bound
     * cell receives a value.
     */
    private Map<String, ?> createItem(String p_title, String p_name, String p_team, String p_result, String p_points) {
            Map<String, String> item = new HashMap<String, String>();
            item.put(ITEM_POSITION, p_title);
            item.put(ITEM_NAME, p_name);
            item.put(ITEM_TEAM, p_team);
            item.put(ITEM_RESULT, p_result);
            item.put(ITEM_POINTS, p_points);
            return item;
    }

    
    private boolean refreshVysledky(int p_id) {

    	// v_bool_zavod decides the return value; v_bool_soutezici only decides whether the date
    	// line is replaced by a notice.
    	Boolean v_bool_zavod = false;
    	Boolean v_bool_soutezici = false;
    	
    	// Emptied before the id check, so closing with -1 or a failed fetch leaves no old sections
    	// behind.
    	sa.sectionsClear();
    	
    	if (p_id >= 0) {
    		
    		// The error check right after getXML reads this static field, so it is emptied first
    		// to keep an earlier message from being taken as this fetch's error.
    		XMLFunctions.lastErrorMessage = "";
    		
	        String xml = XMLFunctions.getXML("http://www.zavody.example/rss/s1_android.php?c=vysledky&id="+p_id);
	        
		    if (XMLFunctions.lastErrorMessage.length() > 0) {
				Toast.makeText(getApplicationContext(), XMLFunctions.lastErrorMessage, Toast.LENGTH_LONG).show();
			} else {
			
		        Document doc = XMLFunctions.XMLfromString(xml);
		
		         // a) vyselectovat zavod z doc dokumentu a nastavit v textLabel a TextDate
		        
		        NodeList nodes = doc.getElementsByTagName("zavod");
				// Only the first zavod element is used. If there is none, no categories are read
				// and the method returns false even though the fetch worked.
				if (nodes.getLength() > 0) {
					v_bool_zavod = true;
		        	Element e = (Element) nodes.item(0);
		        	textLabel.setText(XMLFunctions.getValue(e, "name"));
					textDate.setText(XMLFunctions.getValue(e, "date"));
					// b) vyselectovat jednotlive kategorie
			        NodeList nodeKategorie = doc.getElementsByTagName("kategorie");
			        // Each category becomes one section, even when it has no competitors.
			        for (int i = 0; i < nodeKategorie.getLength(); i++) {
			        	Element eKategorie = (Element) nodeKategorie.item(i);
			        	// c) vyselectovat pro kazdou kategorii soutezici
			        	final List<Map<String, ?>> items = new LinkedList<Map<String, ?>>();
						NodeList nodeSoutezici = eKategorie.getElementsByTagName("soutezici");
						for (int j = 0; j < nodeSoutezici.getLength(); j++) {
		        			
							v_bool_soutezici = true;
							Element eSoutezici = (Element) nodeSoutezici.item(j);
		        			
		        			String v_result = XMLFunctions.getValue(eSoutezici, "result");
		        			String v_position = XMLFunctions.getValue(eSoutezici, "position");
		        			String v_points = XMLFunctions.getValue(eSoutezici, "points");
		        			
		        			// u ne klasifikovanych nebude ani casova znamka
		        			if (Integer.parseInt(v_position) < 1) {
		        				v_position = "";
		        				v_result = "DNF";
		        			} else {
		        				v_position += ".";
		        				// For example, "00:00:00.00" becomes "-", and the 11-character
		        				// "01:23:45.60" becomes "1:23:45" through substring(1, 8). Times
		        				// of any other length are kept as they are.
		        				if (v_result.startsWith("00:00:00.")) v_result = "-"; // nezobrazovat nulove casy
		        				else if (v_result.length() == 11) v_result = v_result.substring(1, 8); // zbavit v casu zbytecnych nul zlava i zprava
		        			}
		        			
		        			// A points value of "-" shows as an empty cell.
		        			if (v_points.equals("-")) v_points = "";
		        			items.add(createItem(v_position, XMLFunctions.getValue(eSoutezici, "name"), XMLFunctions.getValue(eSoutezici, "team"), v_result, v_points));
		        			
		        		}
						// The section title joins category name and track, for example "A" and "B"
						// give "A, B".
						sa.addSection(XMLFunctions.getValue(eKategorie, "name")+", "+XMLFunctions.getValue(eKategorie, "trat"), new SimpleAdapter(VysledkyActivity.this, items, R.layout.list_item_vysledky, new String[] {
			                        ITEM_POSITION,
			                        ITEM_NAME,
			                        ITEM_TEAM,
			                        ITEM_RESULT,
			                        ITEM_POINTS },
			                        new int[] {
			                        R.id.CELL_POSITION,
			                        R.id.CELL_NAME,
			                        R.id.CELL_TEAM,
			                        R.id.CELL_RESULT,
			                        R.id.CELL_POINTS }));
			        	}
		        }
			}
		    // d) hodit do seznamu
			lv.setAdapter(sa);
     	} //if(p_id)
    	
    	// A race with no competitors still counts as found and returns true. A missing race, a
    	// fetch error or an id below 0 sets the not-found title and returns false; in that case
    	// loadVysledky shows the hint screen.
    	if (v_bool_zavod) { // zavod nalezen
    		if (!v_bool_soutezici) textDate.setText("Výsledky nejsou dosud k dispozici.");
    		return true;
    	}
		else {
			textLabel.setText("Závod nebyl nalezen.");
			textDate.setText("");
			return false;
		}
    	
    }
    
	public void checkZavodIsOpened() {
		// This uses the same rule as the rules tab: only an id above 0 that differs from the
		// loaded one triggers a fetch.
		if (ZavodyActivity.getInstance().zavod_id > 0
			&& ZavodyActivity.getInstance().zavod_id != zavod_id
		) loadVysledky(ZavodyActivity.getInstance().zavod_id);
    }
	
	public void loadVysledky(int p_id) {
		if (refreshVysledky(p_id)) setContentView(rootVysledky);
		else setContentView(rootLabel);
		// The adapter is notified after the sections are rebuilt, and the list scrolls back to the
		// top.
		sa.notifyDataSetChanged();
		lv.setSelection(0);
		// The id is stored even when the load failed, so switching tabs does not retry it; the
		// refresh menu item does.
		zavod_id = p_id;
    }

	public static VysledkyActivity getInstance() {
    	return theInstance;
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
	        	// Reloads the stored id; if that is -1, this clears the sections and shows the
	        	// hint screen.
	        	loadVysledky(zavod_id);
	        	return(true);
	        }                
	        case 2: {
	        	loadVysledky(-1);
	        	return(true);
	        }                
	        case 9: {
	        	// changeTab must run before showAboutBox, because the admin tab's change listener
	        	// calls hideAboutBox.
	        	S1Activity.getInstance().changeTab(3);
	        	AdminActivity.getInstance().showAboutBox();
	        	return(true);
	        }        
        }

        // Unknown ids also return true, so the superclass handler is never reached.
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
