/*
 * Runs a place search on request. onClick checks the entered text and whether a Geocoder is
 * available, then search runs the lookup off the UI thread: through the listener API on SDK 33 and
 * later, or on a plain background thread before that. Both paths end in showPlaces, which returns
 * to the UI thread, keeps only places that have coordinates, refreshes the list and dismisses the
 * loading indicator that search showed. The places list is shared by the adapter, the item click
 * handler and showPlaces, and it is changed only on the UI thread.
 */
package com.obrofen.financeseller.map;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Place search in the city of the extra "city" through the platform Geocoder. Picking a place
 * returns result code BeaconMapActivity.SEARCH_BACK with the extras "lat" and "lon" (decimal
 * strings, as BeaconMapActivity itself takes them), "name" and "address".
 */
public class MapSearchActivity extends BaseActivity {
    /**
     * Upper bound passed to the Geocoder on both API paths. Fewer places may come back, and places
     * without coordinates are dropped later.
     */
    private static final int MAX_RESULTS = 10;

    private String city;
    private Geocoder geocoder;
    private EditText edt_search;
    private final List<Address> places = new ArrayList<Address>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchmap);
        setTopBarTitle("搜索地点");
        city = getIntent().getStringExtra("city");
        // The locale sets the language of the returned address text.
        geocoder = new Geocoder(this, Locale.CHINA);
        edt_search = (EditText) findViewById(R.id.edt_search);
        // The activity itself is the listener; the search click is handled in onClick below.
        findViewById(R.id.search).setOnClickListener(this);
        ListView listview = (ListView) findViewById(R.id.listview);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return places.size();
            }

            @Override
            public Object getItem(int position) {
                return places.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.searchmap_item, parent, false);
                }
                Address place = places.get(position);
                ((TextView) convertView.findViewById(R.id.name)).setText(nameOf(place));
                ((TextView) convertView.findViewById(R.id.address)).setText(addressOf(place));
                return convertView;
            }
        };
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Address place = places.get(position);
                Intent data = new Intent();
                // Coordinates go back as decimal strings from String.valueOf; for example, 30.25
                // becomes "30.25".
                data.putExtra("lat", String.valueOf(place.getLatitude()));
                data.putExtra("lon", String.valueOf(place.getLongitude()));
                data.putExtra("name", nameOf(place));
                data.putExtra("address", addressOf(place));
                setResult(BeaconMapActivity.SEARCH_BACK, data);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.search) {
            String key = edt_search.getText().toString().trim();
            // An empty or all-blank entry is refused, because trim has already removed surrounding
            // spaces.
            if (TextUtils.isEmpty(key)) {
                showToast("请输入地点");
            } else if (!Geocoder.isPresent()) {
                showToast("本机不支持地点搜索");
            } else {
                hideInput(edt_search);
                // The city is prefixed with no separator. For example, city "Hangzhou" and key
                // "West Lake" query "HangzhouWest Lake". With no city extra, the key is searched
                // alone.
                search((TextUtils.isEmpty(city) ? "" : city) + key);
            }
        }
    }

    private void search(final String query) {
        showLoading("");
        // API 33 added the callback form of getFromLocationName. Older devices only have the
        // blocking form, which must stay off the UI thread, so it gets its own thread.
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(query, MAX_RESULTS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    showPlaces(addresses);
                }

                @Override
                public void onError(String errorMessage) {
                    // An error is shown the same way as an empty result: a cleared list and the
                    // no-place toast.
                    showPlaces(null);
                }
            });
        } else {
            new Thread("MapSearch") {
                @Override
                public void run() {
                    List<Address> found = null;
                    try {
                        found = geocoder.getFromLocationName(query, MAX_RESULTS);
                    } catch (IOException e) {
                        // shown as no result
                    }
                    // This runs on the worker thread; showPlaces moves the update onto the UI
                    // thread.
                    showPlaces(found);
                }
            }.start();
        }
    }

    private void showPlaces(final List<Address> found) {
        // Results can arrive off the UI thread on either path, and the adapter and list may only
        // be touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                // Clearing first means each search replaces the last results instead of adding to
                // them.
                places.clear();
                if (found != null) {
                    for (Address place : found) {
                        // Places without both coordinates are dropped, because the click handler
                        // returns getLatitude and getLongitude to the caller.
                        if (place.hasLatitude() && place.hasLongitude()) {
                            places.add(place);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                if (places.isEmpty()) {
                    showToast("没有找到相关地点");
                }
            }
        });
    }

    private static String nameOf(Address place) {
        // Falls back to the first address line when the place has no feature name.
        return place.getFeatureName() != null ? place.getFeatureName() : addressOf(place);
    }

    private static String addressOf(Address place) {
        // getMaxAddressLineIndex is -1 when there are no address lines, so such places show an
        // empty string.
        return place.getMaxAddressLineIndex() >= 0 ? place.getAddressLine(0) : "";
    }
}
