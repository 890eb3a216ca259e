/*
 * Builds a string-keyed, string-valued map from many sources: rectangles, string arrays and lists
 * keyed by index, view attributes, other maps, intents, JSON objects and arrays, JSON text or
 * bytes, single key-value pairs, and compiled XML resources. Values of other types go through the
 * typed set methods of the support classes it extends, which store them as text. It copies itself
 * out to a Hashtable, ContentValues or Bundle. It merges maps so that later keys override earlier
 * ones, and turns XML into nested maps with repeated sibling tags numbered.
 */
package jp.co.cyberagent.adtech;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class HashMapEX extends HashMapEXEmptySupport
{
	public HashMapEX(){}
    public HashMapEX(Rect rect){
    	if(rect != null){
	    	set("left",		rect.left	);
	    	set("top", 		rect.top	);
	    	set("right", 	rect.right	);
	    	set("bottom",	rect.bottom	);
	    }
    }

    public HashMapEX(ArrayList<String> lines){
    	if(lines != null){
	    	// Each line is set under its index i, so "a","b" are keyed by 0 and 1.
	    	for( int i = 0; i < lines.size(); i ++ ) {
	    		this.set(i, lines.get(i));
			}
	    }
    }

    public HashMapEX(String[] lines){
    	if(lines != null){
	    	for( int i = 0; i < lines.length; i ++ ) {
	    		this.set(i, lines[i]);
			}
	    }
    }

	public HashMapEX(AttributeSet attrs)
	{
	    if(attrs != null){
	        for( int i =0; i < attrs.getAttributeCount(); i++ ) {
	            this.set(
	            		attrs.getAttributeName( i),
	            		attrs.getAttributeValue(i)
	            );
	        }
	    }
	}

    public HashMapEX(Map<String, String> data){
        if(data != null) {
            for( String key : data.keySet() ) {
                put(key, data.get(key));
            }
        }
    }

	public HashMapEX(HashMapEX data)
	{
		if( !empty(data) ){
			for( String key : data.getKeys() ){
				put(	key,	data.get(key)	);
			}
		}
	}

	public HashMapEX(HashMap<String, String> data)
	{
		if( data != null ){
			for( String key : data.keySet() ){
				put(	key, data.get(key)	);
			}
		}
	}

	public HashMapEX(Intent intent)
	{
		set(intent);
	}

	public HashMapEX(JSONArray json) {
		set(json);
	}

	public HashMapEX(JSONArrayEX json) {
		set(json);
	}

	public HashMapEX(JSONObject json) {
		set(json);
	}

	public HashMapEX(JSONObjectEX json) {
		set(json);
	}

	/**
	 * The bytes are decoded with the platform default charset and then parsed as JSON text.
	 */
	public HashMapEX(byte[] text) {
		if( text != null ){
			setJSON(new String(text, 0, text.length));
		}
	}

	public HashMapEX(String key, int data)
	{
		set(key,	data);
	}

	public HashMapEX(String key, String data)
	{
		set(key,	data);
	}

	public HashMapEX(String key, boolean data)
	{
		set(key, data);
	}

	public HashMapEX(String text) {
		setJSON(text);
	}

	/**
	 * 2つの HashMapEX を連結して新しいHashMapEXを作成して返します。
	 *
	 * @param	data1	結合元の HashMapEX
	 * @param	data2	結合対象の HashMapEX
	 * @return 連結後のHashMapEX
	 */
	public static HashMapEX merge( HashMapEX data1, HashMapEX data2 ){
		HashMapEX	res;
		// A null or empty data1 gives a copy of data2 alone. Otherwise data1 is copied and data2
		// overwrites shared keys, so merging {a:1,b:2} with {b:3} gives {a:1,b:3} and neither
		// input changes.
		if(empty(data1)){
			res		= new HashMapEX(data2);
		}else{
			res		= new HashMapEX(data1);
            res.merge(data2);
		}
		return	res;
	}

    public boolean merge(String data){
        return	merge(new HashMapEX(data));
    }

    public boolean merge(HashMapEX data){
    	// A null argument returns false and changes nothing. An empty one adds nothing but still
    	// returns true.
    	if(data == null){
            return	false;
    	}
		for( String key : data.keySet() ){
			put(
				key,
				data.get(key)
			);
		}
    	return	true;
    }

	public Hashtable<String, String> getHashtable(){
	    Hashtable<String, String> ret = new Hashtable<String, String>();
	    String []keys = getKeys();
	    for(String key: keys){
	        ret.put(key, getString(key));
        }
	    return ret;
	}

	public ContentValues getContentValue(){
	    final String []keys = getKeys();
		ContentValues values = new ContentValues();
		for(String key: keys){
			values.put(key, getString(key));
		}
		return values;
	}

	public Bundle getBundle(){
		Bundle ret = new Bundle();
		final String[] keys = getKeys();
		for(String key: keys){
			ret.putString(key, getString(key));
		}
		return ret;
	}

    public static boolean empty(HashMapEX []objs){
        return	objs == null ||
                objs.length == 0;
    }

    public static boolean empty(HashMapEX obj){
        return	obj == null ?
                true :
                obj.isEmpty();
    }

    /**
     * Chooses the key for a tag's parsed map. The first tag of a name uses the plain name. When
     * that name already exists, the existing entry is also stored as "name#0", the new tag gets
     * the first free "name#i" from 1 upward, and "name.count" becomes i + 1. For three item tags
     * the keys are item, item#1 (count 2), then item#2 (count 3).
     */
    private String	xmlKey(HashMapEX data, XmlResourceParser xml){
		if( data.containsKey(xml.getName()) ){
    		if(!( data.containsKey( String.format("%s#0", xml.getName()) ) )){
    			data.set(
    				String.format("%s#0", xml.getName()),
    				data.getHashMapEX(xml.getName())
    			);
    		}
    		// The loop body is empty; the loop only advances i to the first unused index.
    		int	i;
    		for( i = 1;
    			 data.containsKey(
    					 String.format("%s#%d", xml.getName(), i)
	        		);
	        	 ++ i
	        ){
	        	;
    		}
    		data.set(
    			String.format("%s.count", xml.getName()),
    			i + 1
    		);
	        return	String.format("%s#%d", xml.getName(), i);
    	}
    	return	xml.getName();
    }
    /**
     * Reads one element, starting at its START_TAG. Attributes become entries, text goes under
     * ".", and each child element is read recursively and stored under a key from xmlKey. The
     * parser is advanced until the END_TAG with the same name, so it returns positioned on that
     * end tag. Any exception discards the partial map and returns null.
     */
    private HashMapEX xml(XmlResourceParser xml)
    {
        HashMapEX	data	= null;
        try{
			data = new HashMapEX();
			String	name	= xml.getName();

			int	type	= xml.getEventType();
			if( type == XmlPullParser.START_TAG){
				for (int i = 0; i < xml.getAttributeCount(); ++ i){
					Logger.trace(this, "xml","key '%s', val '%s' is set.", xml.getAttributeName(i), xml.getAttributeValue(i));
					data.set(
							xml.getAttributeName(i),
							xml.getAttributeValue(i)
					);
				}
				for(type	= xml.next();
					!(
					  (type	== XmlPullParser.END_TAG)	&&
					  name.equals(xml.getName())
					 );
					type	= xml.next()
				){
					if(		type == XmlPullParser.TEXT){
						// Each text event overwrites the previous one, so only the element's last
						// text survives under ".".
						data.set(".",	xml.getText());

					}else if(	type	== XmlPullParser.START_TAG ){
						// xmlKey must read the child's name before xml(xml) moves the parser on;
						// Java evaluates arguments left to right, which keeps that order.
						data.set(xmlKey(data, xml), xml(xml));
					}
				}
			}else{
				Logger.error(this, "xml", "eventType is not START_TAG.");
			}
        }catch(Exception e){
        	Logger.error(this, "xml", "eventType is not START_TAG.");
        	data	= null;
        }
		return	data;
    }

    /**
     * Walks the whole document, reading each top-level element into a nested map and storing it
     * under the key from xmlKey. Because xml stops on the element's end tag, the next() that
     * follows moves past it. An exception is printed and keeps whatever had been read so far.
     */
    public HashMapEX(XmlResourceParser xml)
    {
    	if( xml != null ){
	    	try{
	        	int	type = xml.getEventType();
	        	while( type != XmlPullParser.END_DOCUMENT ){
	        		if(		type == XmlPullParser.START_DOCUMENT	||
	        				type == XmlPullParser.END_DOCUMENT		||
	        				type == XmlPullParser.START_TAG
		        	){
	        			if(		type == XmlPullParser.START_TAG	){
	        				this.set(xmlKey(this, xml), xml(xml));
	        			}
		        	}
	        		type	= xml.next();
	        	}
	    	}catch(Exception e){
	        	e.printStackTrace();
	    	}
    	}
    }
}
