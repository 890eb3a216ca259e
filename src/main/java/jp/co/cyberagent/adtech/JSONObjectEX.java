/*
 * An org.json object type that adds nothing and behaves exactly like JSONObject.
 */
package jp.co.cyberagent.adtech;

import org.json.JSONObject;

public class JSONObjectEX extends JSONObject
{
}
