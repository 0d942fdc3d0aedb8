/*
 * Lists the saved wheel heads of type 3 and lets the user pick, edit, add or delete one. Tapping a
 * row writes its id into the HelpConstant.LuckyWheelHeadId config entry and finishes, so
 * LuckyWheelActivity reloads that list in its onResume. Add and edit both open
 * LuckyWheelLineActivity with a long extra named id, which is 0 for a new head. mList is the list
 * handed to the adapter: initData refills it in place on every resume, and a delete removes its
 * row only after the database rows are gone.
 */
package com.telvaza.randomnumber.luckywheel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.MaterialToolbar;
import com.telvaza.randomnumber.HelpConstant;
import com.telvaza.randomnumber.LanguageContextWrapper;
import com.telvaza.randomnumber.R;
import com.telvaza.randomnumber.database.LookupHead;
import com.telvaza.randomnumber.database.LookupHeadDAO;
import com.telvaza.randomnumber.database.LookupLineDAO;
import com.telvaza.randomnumber.database.MyConfig;
import com.telvaza.randomnumber.database.MyConfigDAO;
import com.telvaza.randomnumber.lookup.LookupHeadAdapter;

import java.util.ArrayList;
import java.util.List;

public class LuckyWheelHeadActivity extends AppCompatActivity {
    private static String TAG = "LuckyWheelHeadActivity";
    private boolean isDestroyed = false;
    private AdView mAdView = null;
    private LookupHeadAdapter adapter = null;
    /**
     * Handed to the adapter in initView and refilled in place by initData; it is never reassigned.
     */
    private List<LookupHead> mList = new ArrayList<>();
    private RecyclerView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_wheel_head);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        initMaterialToolbar();
        // initData runs before initView, so on this first call adapter is still null and nothing
        // is notified. onResume calls initData again once the adapter exists.
        initData();
        initView();
    }

    private void initMaterialToolbar(){
        MaterialToolbar toolbar = findViewById(R.id.topAppBar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String data = "";
                int id = item.getItemId();
                if (id == R.id.action_add) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Passes id 0 for a new head, where onItemEdit passes the real id of the
                    // tapped row.
                    bundle.putLong("id", 0);
                    intent.putExtras(bundle);
                    intent.setClass(getApplicationContext(), LuckyWheelLineActivity.class);
                    startActivity(intent);
                    data += "action_add ";
                }
                Log.d(TAG, "onMenuItemClick>"+data);
                invalidateOptionsMenu();
                return false;
            }
        });
    }

    private void initData(){
        Log.i(TAG, "initData");

        if(mList.size()>0){
            mList.clear();
        }

        List<LookupHead> list;
        LookupHeadDAO lookupHeadDAO = new LookupHeadDAO(this);

        // Type 3 matches the type LuckyWheelActivity gives its heads, so only wheel lists appear
        // here.
        long type = 3;
        list = lookupHeadDAO.getListByType(type);

        mList.addAll(list);
        // adapter is null on the first call from onCreate.
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void initView(){
        Log.i(TAG, "initView");
        listView = (RecyclerView) findViewById(R.id.listview);
        //确定列表的整体外观。
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        adapter = new LookupHeadAdapter(mList, new LookupHeadAdapter.OnItemClickHandler() {
            @Override
            public void onItemEdit(int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The position is looked up in mList at click time, so mList must still match the
                // rows the adapter shows.
                bundle.putLong("id", mList.get(position).getId());
                intent.putExtras(bundle);
                intent.setClass(getApplicationContext(), LuckyWheelLineActivity.class);
                startActivity(intent);
            }

            @Override
            public void onItemRemove(int position) {
                toDelete(position);
            }

            @Override
            public void onItemClick(int position) {
                toItemClick(position);
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * Asks for confirmation, showing the head name; only the positive button leads to deletion.
     */
    private void toDelete(int position) {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.item_delete))
                .setMessage(mList.get(position).getName())
                .setPositiveButton(getResources().getString(R.string.item_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        AlertDialog alertDialog = (AlertDialog) dialog;
                        Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        // The positive button is disabled before deleting, so it can't be pressed
                        // again for the same position while this runs.
                        button.setEnabled(false);

                        toDeleteNext(position);
                    }
                }).setNegativeButton(getResources().getString(R.string.item_cancel), null).create().show();
    }

    /**
     * Deletes the head, then its lines by head id, then repoints the config if it referenced this
     * head, and finally drops the row from mList and refreshes the list.
     */
    private void toDeleteNext(int position) {

        long headId = mList.get(position).getId();
        LookupHeadDAO lookupHeadDAO = new LookupHeadDAO(this);
        lookupHeadDAO.delete(headId);

        LookupLineDAO lookupLineDAO = new LookupLineDAO(this);
        lookupLineDAO.deleteByHeadId(headId);


        MyConfigDAO myConfigDAO = new MyConfigDAO(this);
        MyConfig myConfig = myConfigDAO.getByCode(HelpConstant.LuckyWheelHeadId);
        // The config value is compared as text, in the same ""+id form used when it is written.
        // For example, if the config holds 5, head 5 is deleted and heads 2 and 7 remain, the
        // value becomes the first head returned, 2; with no heads left it becomes 0.
        if(myConfig.getValue().equals(""+headId)) {
            long type = 3;
            List<LookupHead> lookupHeadList  = lookupHeadDAO.getListByType(type);
            myConfig.setValue("" + (lookupHeadList.size() > 0 ? lookupHeadList.get(0).getId() : 0));
            myConfigDAO.update(myConfig);
        }

        mList.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates the config entry when it is missing and updates it otherwise, then finishes back to
     * the wheel, whose onResume loads the chosen list.
     */
    private void toItemClick(int position) {
        MyConfigDAO myConfigDAO = new MyConfigDAO(this);
        MyConfig myConfig = myConfigDAO.getByCode(HelpConstant.LuckyWheelHeadId);
        if(myConfig == null){
            myConfig = new MyConfig();
            myConfig.setCode(HelpConstant.LuckyWheelHeadId);
            myConfig.setValue(""+mList.get(position).getId());
            myConfigDAO.insert(myConfig);
        }else {
            myConfig.setValue(""+mList.get(position).getId());
            myConfigDAO.update(myConfig);
        }
        finish();
    }


    //copy & setting
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Copies the base context's localised configuration into the override and restores only
        // the override's uiMode before passing it on.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the saved language code to the context before any resources are read.
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase, LanguageContextWrapper.getLanguageCode(newBase)));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged");

        LanguageContextWrapper.wrap(this,LanguageContextWrapper.getLanguageCode(this));
    }

    @Override
    protected void onPause(){
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
        Log.i(TAG, "onPause()");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "onRestart()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart()");
        Log.i(TAG, "AAA    onStart>> " + (Debug.getNativeHeapSize() / 1048576L));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume()");
        if (mAdView != null) {
            mAdView.resume();
        }
        // Reloading on every resume makes heads added or edited in LuckyWheelLineActivity appear
        // on return.
        initData();
        Log.i(TAG, "BBB    onResume>>>>>>>>>>" + (Debug.getNativeHeapSize() / 1048576L));
    }

    private void toBeforeStop(){
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop()");
        toBeforeStop();
    }

    /**
     * The isDestroyed flag makes the cleanup body run at most once; the ad view is destroyed
     * separately in onDestroy.
     */
    private void destroyOnce() {
        Log.i(TAG, "destroy()");
        if (isDestroyed) {
            return;
        }
        // 释放资源
        toBeforeStop();
        isDestroyed = true;
    }

    @Override
    protected void onDestroy() {
        destroyOnce();
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
    }

}
