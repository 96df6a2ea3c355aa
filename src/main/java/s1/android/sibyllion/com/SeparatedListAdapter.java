package s1.android.sibyllion.com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One list of sections, each a heading row (R.layout.list_header) followed by the rows of its
 * adapter. Headings are not enabled and have view type 0; each section's own view types follow.
 */
public class SeparatedListAdapter extends BaseAdapter {
	
	private final LayoutInflater inflater;
	private final ArrayList<String> headings = new ArrayList<String>();
	private final ArrayList<Adapter> sections = new ArrayList<Adapter>();
	
	public SeparatedListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}
	
	public void addSection(String p_heading, Adapter p_rows) {
		headings.add(p_heading);
		sections.add(p_rows);
	}
	
	public void sectionsClear() {
		headings.clear();
		sections.clear();
	}
	
	/**
	 * The section that holds list position p_position, and the position within it in
	 * where[0]: -1 for the heading, else the row of the section's adapter.
	 */
	private int locate(int p_position, int[] where) {
		for (int i = 0; i < sections.size(); i++) {
			int size = 1 + sections.get(i).getCount();
			if (p_position < size) {
				where[0] = p_position - 1;
				return i;
			}
			p_position -= size;
		}
		throw new IndexOutOfBoundsException("position " + p_position);
	}
	
	public int getCount() {
		int count = 0;
		for (Adapter a : sections) count += 1 + a.getCount();
		return count;
	}
	
	public Object getItem(int position) {
		int[] where = new int[1];
		int i = locate(position, where);
		return where[0] < 0 ? headings.get(i) : sections.get(i).getItem(where[0]);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		int count = 1;
		for (Adapter a : sections) count += a.getViewTypeCount();
		return count;
	}
	
	@Override
	public int getItemViewType(int position) {
		int[] where = new int[1];
		int i = locate(position, where);
		if (where[0] < 0) return 0;
		int type = 1;
		for (int j = 0; j < i; j++) type += sections.get(j).getViewTypeCount();
		return type + sections.get(i).getItemViewType(where[0]);
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != 0;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] where = new int[1];
		int i = locate(position, where);
		if (where[0] >= 0) return sections.get(i).getView(where[0], convertView, parent);
		View heading = convertView != null ? convertView : inflater.inflate(R.layout.list_header, parent, false);
		((TextView) heading.findViewById(R.id.list_header_title)).setText(headings.get(i));
		return heading;
	}
}
