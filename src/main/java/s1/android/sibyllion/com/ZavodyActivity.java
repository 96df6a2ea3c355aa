/*
 * Lists races fetched as XML from a feed, lets the user filter them by name or ID, and opens a
 * chosen race's results or propositions in another tab. onCreate builds the layout in code, fills
 * the shared zavody list through refreshZavody and binds it with a SimpleAdapter. The search
 * action, the refresh menu item and the reset menu item each refill that same list in place and
 * then notify the adapter. Tapping a row switches the host tab, passes the race id to the results
 * or propositions activity and records it in zavod_id.
 */
package s1.android.sibyllion.com;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ZavodyActivity extends Activity {
	/**
	 * Set at the end of onCreate, so getInstance returns null until this activity has been
	 * created.
	 */
	private static ZavodyActivity theInstance= null;
	private ListView lv;
	private SimpleAdapter sa;
	private ArrayList<HashMap<String,String>> zavody;
	private EditText question;
	/**
	 * Holds -1 until a row is tapped, then the id of the race last opened.
	 */
	public int zavod_id;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout l_compound = new LinearLayout(this);
		l_compound.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		l_compound.setOrientation(LinearLayout.VERTICAL);

		this.question = new EditText(this);
		this.question.setHint("jméno závodu nebo jeho ID");
		this.question.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(60, 20, 60, 20);  
		this.question.setLayoutParams(lp);
		this.question.setMaxLines(1);
		this.question.setSingleLine(true);
		this.question.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		this.question.setImeActionLabel("search",-1);
		// The search key on the soft keyboard filters the list by the typed text, and returning
		// true marks the action as handled.
		this.question.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return ZavodyActivity.this.clickQuestion(v.getText().toString());
			}});
		// The list must exist before refreshZavody fills it, and the adapter keeps this same list
		// object, so later refreshes clear and refill it rather than replacing it.
		zavody = new ArrayList<HashMap<String, String>>();
		refreshZavody("");
		// Each key of a row map is shown in the matching cell, for example "date" in CELL_DATE;
		// "id" and "results" are stored but not displayed.
		sa = new SimpleAdapter(this, 
				                      zavody,
				                      R.layout.list_item_zavody,
				                      new String[] {"date","name","note","pohar","day"},
				                      new int[] {R.id.CELL_DATE, R.id.CELL_NAME,R.id.CELL_NOTE,R.id.CELL_POHAR,R.id.CELL_DAY});
		this.lv = new ListView(this);
		this.lv.setAdapter(sa);
		this.lv.setTextFilterEnabled(true);
		this.lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
			  HashMap <String,String>o = (HashMap <String,String>)ZavodyActivity.this.lv.getItemAtPosition(position);
			  // A row whose "results" value is "1" opens tab 1 (results); any other row opens tab
			  // 2 (propositions).
			  clickListViewItem((o.get("results")=="1" ? 1:2) /* vysledky/propozice */,
				  	               Integer.parseInt(o.get("id")));
			}
			});
		l_compound.addView(this.question);
		l_compound.addView(this.lv);
		setContentView(l_compound);
		registerForContextMenu(this.lv);
		registerForContextMenu(this.question);
		
    	zavod_id = -1;
    	
    	theInstance = this;
    	}
	
	public static ZavodyActivity getInstance()
	{ return(theInstance); }
	
	private void clickListViewItem(final int p_tab, final int p_id)
	{
		S1Activity.getInstance().changeTab(p_tab);
		if (p_tab==1)      // vysledky 
	      VysledkyActivity.getInstance().loadVysledky(p_id);
		else if (p_tab==2) // propozice
	      PropoziceActivity.getInstance().loadPropozice(p_id);
		// Stored only after the target activity has started loading this race.
		zavod_id=p_id;
	}
	
	private boolean clickQuestion(final String p_filter) {
		refreshZavody(p_filter);
		sa.notifyDataSetChanged();
    // Scrolls back to the top so the new result set is seen from its first row.
    lv.setSelection(0);
    if (zavody.isEmpty())
    	Toast.makeText(getApplicationContext(), "Žádný závod nebyl nalezen.", Toast.LENGTH_LONG).show();
    else
    	Toast.makeText(getApplicationContext(), "Závody vyhledány.", Toast.LENGTH_LONG).show();
		return true;
	}
	
	private void refreshZavody(final String p_filter) {
		   try{
			   // Cleared first so that an error left from an earlier fetch does not block this
			   // update.
			   XMLFunctions.lastErrorMessage="";
		     String myXML = XMLFunctions.getXML("http://www.results-feed.example/rss/s1_android.php?c=zavody"
		 		                                          +(p_filter.equals("") ? "" : "&f="+URLEncoder.encode(p_filter,"UTF-8")));
		     final NodeList nl = XMLFunctions.XMLfromString(myXML).getElementsByTagName("zavod");
		     // When the fetch reports an error, the old rows stay in the list and only the message
		     // is shown.
		     if (XMLFunctions.lastErrorMessage.length()>0)
		    	 Toast.makeText(getApplicationContext(),XMLFunctions.lastErrorMessage, Toast.LENGTH_LONG).show();
		     else {
		   	   zavody.clear();
		       for (int i=0; i< nl.getLength(); i++ )
		       { 
			       Element e = (Element) nl.item(i); 
			       HashMap<String,String> hm = new HashMap<String,String>();
			       hm.put("id",XMLFunctions.getValue(e,"id"));
			       // Only the value "ano" counts as having results; any other value is stored as
			       // "0".
			       hm.put("results",XMLFunctions.getValue(e,"vysledky").equals("ano") ? "1" : "0");
			       hm.put("date",XMLFunctions.getValue(e,"datum"));
			       hm.put("day",XMLFunctions.getValue(e,"day"));
			       hm.put("name",XMLFunctions.getValue(e,"nazev"));
			       hm.put("pohar",XMLFunctions.getValue(e,"pohar"));
			       // Yields "K dispozici propozice i výsledky." when results exist, otherwise "K
			       // dispozici propozice.".
			       hm.put("note","K dispozici propozice"+(XMLFunctions.getValue(e,"vysledky").equals("ano") ? " i výsledky" : "")+".");
			       zavody.add(hm);		          
		       }
		     }
		   }
		   catch (IOException e) {}
	}
	
  private void populateMenu(Menu menu) {
      menu.add(Menu.NONE, 1 , Menu.NONE, "Obnovit");
      menu.add(Menu.NONE, 2 , Menu.NONE, "Vynulovat");
  	  menu.add(Menu.NONE, 9 , Menu.NONE, "O aplikaci");
	}
  
  private boolean applyMenuChoice(MenuItem item) {
      switch (item.getItemId()) {
          case 1:
      		refreshZavody(question.getText().toString());
    		  sa.notifyDataSetChanged();
      		lv.setSelection(0);
              return true;
          case 2:
        	  // The search box is cleared as well, so that a later refresh does not re-apply the
        	  // old filter.
        	  question.setText("");
      		refreshZavody("");
    		  sa.notifyDataSetChanged();
      		lv.setSelection(0);
              return true;
          case 9:
          	// Switches to tab 3 before asking that tab's activity to show the about box.
          	S1Activity.getInstance().changeTab(3);
          	AdminActivity.getInstance().showAboutBox();
          	return true;
      }

      // Unknown ids also return true, so onOptionsItemSelected never falls through to the
      // superclass.
      return true;
  }
	
	@Override
  public boolean onOptionsItemSelected(MenuItem item) {
      return applyMenuChoice(item) || super.onOptionsItemSelected(item);
  }

	@Override
  public boolean onCreateOptionsMenu(Menu menu) {
      populateMenu(menu);
      return super.onCreateOptionsMenu(menu);
  }
}
