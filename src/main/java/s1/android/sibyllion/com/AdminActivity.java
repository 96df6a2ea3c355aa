/*
 * Builds two alternative screens in code, an access-denied notice and an about text, and swaps the
 * activity's content between them. onCreate builds both layouts and shows the notice. It then
 * stores the instance in a static field so other activities can call showAboutBox and hideAboutBox
 * through getInstance. The options menu offers a sign-in entry and an about entry, and only the
 * about entry changes what is shown.
 */
package s1.android.sibyllion.com;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdminActivity extends Activity {
	
	/**
	 * Set at the end of onCreate, so getInstance returns null until this activity has been created
	 * once.
	 */
	private static AdminActivity theInstance;
	LinearLayout root;
	LinearLayout rootAbout;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    
    	super.onCreate(savedInstanceState);
		root = new LinearLayout(this);
		root.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		root.setOrientation(LinearLayout.VERTICAL);
		
		TextView textview = new TextView(this);
		textview.setText("Přístup zamítnut.");
		// The same params object is reused for the about text, so both texts get 20-pixel margins
		// on every side.
		LinearLayout.LayoutParams text_params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		text_params.setMargins(20, 20, 20, 20);
		textview.setLayoutParams(text_params);
		root.addView(textview);
		
		
		rootAbout = new LinearLayout(this);
		rootAbout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		rootAbout.setOrientation(LinearLayout.VERTICAL);
		
		TextView textAbout = new TextView(this);
		textAbout.setText("S1 výsledkový systém, Android verze, ©2K11 autor.example, registrováno pro Firma, s.r.o. - Petr Novák (www.zavody.example, 123 456 789), verze 1.0");
		textAbout.setLayoutParams(text_params);
		rootAbout.addView(textAbout);
    	
		
		// Only root is attached at start; rootAbout is held ready until showAboutBox swaps it in.
		setContentView(root);
		
    	
    	registerForContextMenu(root);
		registerForContextMenu(rootAbout);
		
		theInstance = this;
		
	}
    
    public static AdminActivity getInstance() {
    	return theInstance;
    }
    
    /**
     * Replaces the whole content view rather than adding to it; hideAboutBox swaps root back the
     * same way.
     */
    public void showAboutBox() {
    	setContentView(rootAbout);
    }
	
    public void hideAboutBox() {
    	setContentView(root);
    }
    
    private void populateMenu(Menu menu) {
    	menu.add(Menu.NONE, 1, Menu.NONE, "Přihlásit se");
    	menu.add(Menu.NONE, 9, Menu.NONE, "O aplikaci");
        
    }

	/**
	 * Only id 9 changes the view. The result is false for every id, so onOptionsItemSelected
	 * always calls the superclass handler as well.
	 */
	private boolean applyMenuChoice(MenuItem item) {

		switch (item.getItemId()) {
	        case 1: {
	        	break;
	        }        
	        case 9: {
	        	showAboutBox();
	        	break;
	        }        
		}

		return false;
	}

    public boolean onOptionsItemSelected(MenuItem item) {
        return (applyMenuChoice(item) || super.onOptionsItemSelected(item));
    }
	
    public boolean onCreateOptionsMenu(Menu menu) {
        populateMenu(menu);
        return(super.onCreateOptionsMenu(menu));
    }

}
