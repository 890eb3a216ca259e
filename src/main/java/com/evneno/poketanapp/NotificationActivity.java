/*
 * Builds a settings screen with an on/off switch and two multiple-choice lists: pokémon names from
 * a string resource, and areas downloaded over HTTP. onCreate fills the pokémon list and restores
 * its checks at once, then starts the download; the area list is filled and restored only when the
 * download succeeds. One click listener serves both lists, and idAt and keyOf tell them apart by
 * comparing against areaList, so each item list must stay in the same order as its adapter's rows.
 */
package com.evneno.poketanapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notification settings. Writes what GcmIntentService reads from the "notification" preferences:
 * "notification" (1 while watching), and the chosen area ids and pokémon numbers, comma-separated,
 * under "areas" and "pokemons". Each change is saved at once.
 */
public class NotificationActivity extends AppCompatActivity {

    /**
     * Opened in onCreate before anything reads it; the switch, saveChoices and restoreChoices all
     * go through it.
     */
    private SharedPreferences preferences;
    private ListView areaList;
    private ListView pokemonList;
    /**
     * Row i of the area list shows areaItems.get(i), so a row position indexes this list directly.
     */
    private ArrayList<AreaItem> areaItems = new ArrayList<AreaItem>();
    /**
     * Row i of the pokémon list is pokemonItems.get(i), whose id is i + 1.
     */
    private ArrayList<PokemonItem> pokemonItems = new ArrayList<PokemonItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.activity_notification);

        setContentView(R.layout.activity_notification);
        preferences = getSharedPreferences("notification", MODE_PRIVATE);

        Tracker t = ((PoketanApplication) getApplication()).getTracker();
        t.setScreenName("通知設定");
        t.send(new HitBuilders.AppViewBuilder().build());

        Switch watchSwitch = (Switch) findViewById(R.id.notification_switch);
        // A stored value other than 1, or none at all, shows the switch off.
        watchSwitch.setChecked(preferences.getInt("notification", 0) == 1);
        watchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.edit().putInt("notification", isChecked ? 1 : 0).commit();
            }
        });

        // By the time onItemClick runs, the list has already toggled the row's check, so
        // saveChoices reads the new selection.
        AdapterView.OnItemClickListener saveOnClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                saveChoices((ListView) parent);
            }
        };

        //ポケモンは図鑑番号1〜151
        pokemonList = (ListView) findViewById(R.id.notification_pokemon_list);
        ArrayAdapter<String> pokemonAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice);
        String[] names = getResources().getStringArray(R.array.pokemon_names);
        for (int i = 0; i < names.length; i++) {
            // For example, i = 24 gives id 25, and format below makes its label "No.025" followed
            // by the name.
            PokemonItem item = new PokemonItem(i + 1, names[i], null, null);
            pokemonItems.add(item);
            pokemonAdapter.add(String.format("No.%03d %s", item.id, item.name));
        }
        pokemonList.setAdapter(pokemonAdapter);
        pokemonList.setOnItemClickListener(saveOnClick);
        // This must come after setAdapter, because restoreChoices loops over getCount(), which is
        // zero until an adapter is set.
        restoreChoices(pokemonList);

        areaList = (ListView) findViewById(R.id.notification_area_list);
        areaList.setOnItemClickListener(saveOnClick);
        // This returns at once, and the area rows appear only when onSuccess runs later.
        getAreaJSON();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Downloads the area list, shows it as "prefecture name" rows and checks the saved areas.
     */
    private void getAreaJSON() {
        String url = getString(R.string.arealist_json);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams param = new RequestParams();
        // When no uuid is stored, the request goes without that parameter.
        String uuid = getSharedPreferences("uuid", MODE_PRIVATE).getString("uuid", "");
        if (!uuid.equals("")) param.put("uuid", uuid);
        param.put("v", "1");

        client.get(url, param, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(NotificationActivity.this, android.R.layout.simple_list_item_multiple_choice);
                    JSONArray jsonArray = response.getJSONArray("locations");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        // Every one of these fields must be present; a missing one throws
                        // JSONException, so setAdapter below is skipped and the list stays empty.
                        AreaItem item = new AreaItem(json.getInt("id"), json.getString("prefecture"), json.getString("name"),
                                json.getString("url"), json.getString("log_rare_url"), json.getDouble("latitude"), json.getDouble("longitude"));
                        areaItems.add(item);
                        adapter.add(item.prefecture + " " + item.name);
                    }
                    areaList.setAdapter(adapter);
                    // Checks can be restored only now, once the rows exist.
                    restoreChoices(areaList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** The area id or pokémon number of a row. */
    private int idAt(ListView list, int position) {
        // This compares references, so any list other than areaList counts as the pokémon list.
        return list == areaList ? areaItems.get(position).id : pokemonItems.get(position).id;
    }

    private String keyOf(ListView list) {
        return list == areaList ? "areas" : "pokemons";
    }

    private void saveChoices(ListView list) {
        SparseBooleanArray checked = list.getCheckedItemPositions();
        StringBuilder ids = new StringBuilder();
        // Rows are walked in order, so checking pokémon rows 0 and 2 saves "1,3", and checking
        // none saves an empty string.
        for (int i = 0; i < list.getCount(); i++) {
            if (checked.get(i)) {
                if (ids.length() > 0) ids.append(",");
                ids.append(idAt(list, i));
            }
        }
        preferences.edit().putString(keyOf(list), ids.toString()).commit();
    }

    private void restoreChoices(ListView list) {
        // Nothing saved yields a single empty entry, which matches no id, so every row starts
        // unchecked.
        List<String> saved = Arrays.asList(preferences.getString(keyOf(list), "").split(","));
        for (int i = 0; i < list.getCount(); i++) {
            // Whole entries are matched, so a saved "12" checks only id 12, not 1 or 2.
            list.setItemChecked(i, saved.contains(String.valueOf(idAt(list, i))));
        }
    }
}
