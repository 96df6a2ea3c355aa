package s1.android.sibyllion.com;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the results feed. A failed fetch or parse sets lastErrorMessage, which callers clear
 * before each fetch and show in a toast when it is not empty afterwards.
 */
public class XMLFunctions {
	
	public static String lastErrorMessage = "";
	
	/**
	 * The body of an HTTP GET as UTF-8 text, or "" when the fetch fails.
	 */
	static String getXML(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			lastErrorMessage = "Nepodařilo se načíst data ze serveru.";
			return "";
		}
	}
	
	/**
	 * Never null: text that does not parse gives an empty document, and lastErrorMessage is set
	 * unless an earlier error already set it.
	 */
	static Document XMLfromString(String xml) {
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			try {
				return db.parse(new InputSource(new StringReader(xml)));
			} catch (Exception e) {
				if (lastErrorMessage.length() == 0) lastErrorMessage = "Data ze serveru nejsou čitelná.";
				return db.newDocument();
			}
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * The text of the first element p_name under e, or "".
	 */
	static String getValue(Element e, String p_name) {
		NodeList nl = e.getElementsByTagName(p_name);
		return nl.getLength() > 0 ? nl.item(0).getTextContent() : "";
	}
}
