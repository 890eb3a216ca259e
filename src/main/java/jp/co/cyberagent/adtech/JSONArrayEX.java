/*
 * An org.json array type that adds nothing and behaves exactly like JSONArray.
 */
package jp.co.cyberagent.adtech;

import org.json.JSONArray;

public class JSONArrayEX extends JSONArray
{
}
