/*
 * Shows every GIF subcategory from GifDataBaseHelper with its count, and opens GifViewActivity for
 * a tapped row. onCreate loads two parallel lists once, the names and the counts. The inner
 * adapter reads both lists at the same position. The click handler passes the name at the tapped
 * position as the "subcategory" extra. The action bar shows a custom title view and an up arrow
 * that behaves like back.
 */
package com.cyvonix.birthdaypoems;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Lists the GIF subcategories with their GIF counts; a tap opens that subcategory's GIFs.
 */
public class GifSubCategoryActivity extends AppCompatActivity {
    /**
     * Filled once in onCreate and not changed afterwards; it is also the adapter's backing list,
     * so its size is the row count.
     */
    ArrayList<String> subcategories;
    /**
     * Counts as strings, read by position alongside subcategories; it needs at least as many
     * entries, or getView throws for the extra rows.
     */
    ArrayList<String> counts;
    Typeface face2, face3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifsubcategory);

        // The custom title view stands in for the standard title, which is switched off below so
        // the app name is not shown twice.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View v = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        TextView titletxt = (TextView) v.findViewById(R.id.titletxt);
        titletxt.setText(R.string.app_name);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Loaded once here and shared by every row the adapter builds.
        face2 = Typeface.createFromAsset(getAssets(), "fonts/roboto_light.ttf");
        face3 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        GifDataBaseHelper db = new GifDataBaseHelper(getApplicationContext());
        // Both lists are ordered by subcategoryid, so entry i of each names the same subcategory.
        subcategories = db.GetAllSubCategories("");
        counts = db.GetAllSubCategoriesCount("");

        ListView listView = (ListView) findViewById(R.id.gifsubcategory_listview);
        // The adapter is made only after both lists are loaded, because its constructor hands
        // subcategories to ArrayAdapter as its data.
        listView.setAdapter(new SubCategoryList(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GifSubCategoryActivity.this, GifViewActivity.class);
                // The name, not the position, goes to the next screen, so GifViewActivity
                // identifies the subcategory by its text.
                intent.putExtra("subcategory", subcategories.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home; handling it like back returns to whichever
        // screen opened this one.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rows in the home list's style, without the lock icon.
     */
    private class SubCategoryList extends ArrayAdapter<String> {
        private final Activity context;

        SubCategoryList(Activity context) {
            super(context, R.layout.listitems, subcategories);
            this.context = context;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View rowView = context.getLayoutInflater().inflate(R.layout.listitems, parent, false);
            TextView displayText = (TextView) rowView.findViewById(R.id.display_text);
            TextView displayCount = (TextView) rowView.findViewById(R.id.display_count);
            // The row layout is shared with the home list, and its lock image is hidden here for
            // every row.
            ImageView lock = (ImageView) rowView.findViewById(R.id.rateimg);
            displayText.setTypeface(face3);
            displayCount.setTypeface(face2);
            displayText.setText(subcategories.get(position));
            displayCount.setText(counts.get(position));
            lock.setVisibility(View.GONE);
            return rowView;
        }
    }
}
