/*
 * Shows a fixed list of 20 generated lines in a LookupLineAdapter, with no database access. The
 * toolbar's back arrow closes the screen. The delete icon's handler sends the tapped position
 * straight to the adapter's onItemDissmiss, which removes that entry from mList and animates the
 * row away. Nothing is saved, so the list is rebuilt in full each time the activity is created.
 */
package com.telvaza.randomnumber.lookup;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.telvaza.randomnumber.R;
import com.telvaza.randomnumber.database.LookupLine;

import java.util.ArrayList;

public class LookupLineActivity extends AppCompatActivity {
    private static String TAG = LookupLineActivity.class.getSimpleName();

    private boolean isDestroyed = false;
    private RecyclerView listView;
    private LookupLineAdapter adapter;
    private ArrayList<LookupLine> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lookup_line);
        initMaterialToolbar();
        initView();
    }

    private void initMaterialToolbar()
    {
        MaterialToolbar topAppBar = (MaterialToolbar) findViewById(R.id.topAppBar);
        setSupportActionBar(topAppBar);
        topAppBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView()
    {
        listView = (RecyclerView) findViewById(R.id.listview);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Builds lines with ids 0 to 19 named "TEST0" to "TEST19".
        mList = new ArrayList<LookupLine>();
        for(int i=0;i<20;i++)
        {
            LookupLine item = new LookupLine();
            item.setId(i);
            item.setName("TEST"+i);
            mList.add(item);
        }
        // The lambda reads the adapter field when a tap happens, after it has been assigned here,
        // and lets the adapter remove the row itself.
        adapter = new LookupLineAdapter(mList, idx -> adapter.onItemDissmiss(idx));
        listView.setAdapter(adapter);
    }

}
