/*
 * Lets the user manage list heads of type 2, the kind RandomListActivity draws from, and choose
 * which one that screen uses. initData loads those heads into mList on create and again on each
 * resume, and the adapter wraps that same list. Tapping a row writes its id to the
 * RandomListHeadId config entry and closes the screen. Edit and the add menu open
 * RandomListLineActivity with the head's id, or 0 for a new head. Removing a head asks for
 * confirmation, then deletes the head and its lines, moves the config if it pointed at that head,
 * and drops the row.
 */
package com.telvaza.randomnumber.list;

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

public class RandomListHeadActivity extends AppCompatActivity {

    private boolean isDestroyed = false;
    private AdView mAdView = null;
    private static String TAG="RandomListHeadActivity";
    private RecyclerView listView;
    private LookupHeadAdapter adapter=null;
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
     */
    private List<LookupHead> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_list_head);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //广告
        mAdView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        mAdView.loadAd(builder.build());

        initMaterialToolbar();
        // initData runs before initView here, so adapter is still null and its notify is skipped;
        // onResume calls initData again once the adapter exists.
        initData();
        initView();
    }

    private void initMaterialToolbar() {
        MaterialToolbar materialToolbar = findViewById(R.id.topAppBar);
        setSupportActionBar(materialToolbar);
        // 设置返回监听事件
        materialToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 设置菜单项的监听事件
        materialToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String s = "";
                switch (item.getItemId()) {
                    case R.id.action_add:
                        s = "action_add ";
                        Intent intent  = new Intent();
                        Bundle bundle = new Bundle();
                        // Id 0 marks a new head, unlike onItemEdit, which passes an existing
                        // head's id.
                        bundle.putLong("id",0);
                        intent.putExtras(bundle);
                        intent.setClass(getApplicationContext(), RandomListLineActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        s = "";
                        break;
                }
                Log.d(TAG, "onMenuItemClick>" + s);
                invalidateOptionsMenu();
                return false;
            }
        });
    }

    private void initData() {
        Log.i(TAG,"initData");
        // Clearing first keeps the second load from onResume from duplicating rows.
        if(mList.size()>0)
            mList.clear();
        LookupHeadDAO dbHelper = new LookupHeadDAO(this);
        // Type 2 selects the heads used by the random list screen, matching the demo head
        // RandomListActivity creates.
        List<LookupHead> list = dbHelper.getListByType(2L);
        mList.addAll(list);
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }

    private void initView() {
        Log.i(TAG,"initView");
        this.listView = (RecyclerView)findViewById(R.id.listview);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        adapter = new LookupHeadAdapter(mList, new LookupHeadAdapter.OnItemClickHandler() {
            @Override
            public void onItemEdit(int index) {
                Intent intent  = new Intent();
                Bundle bundle = new Bundle();
                // Passes the tapped head's id so the line screen can load that head.
                bundle.putLong("id",mList.get(index).getId());
                intent.putExtras(bundle);
                intent.setClass(getApplicationContext(), RandomListLineActivity.class);
                startActivity(intent);
            }

            @Override
            public void onItemRemove(int index) {
                toDelete(index);
            }

            @Override
            public void onItemClick(int index) {
                toItemClick(index);
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * Saves the chosen head's id as decimal text under RandomListHeadId, inserting the config row
     * if none exists yet, then finishes so RandomListActivity reloads that head on resume.
     */
    private void toItemClick(int index) {
        MyConfigDAO myConfigDAO = new MyConfigDAO(this);
        MyConfig myConfig = myConfigDAO.getByCode(HelpConstant.RandomListHeadId);
        if(myConfig==null) {
            myConfig = new MyConfig();
            myConfig.setCode(HelpConstant.RandomListHeadId);
            myConfig.setValue("" + mList.get(index).getId());
            myConfigDAO.insert(myConfig);
        }else{
            myConfig.setValue("" + mList.get(index).getId());
            myConfigDAO.update(myConfig);
        }
        this.finish();
    }

    private void toDelete(int index){
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.item_delete))
                .setMessage(mList.get(index).getName())
                .setPositiveButton(getResources().getString(R.string.item_ok), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AlertDialog alertDialog = (AlertDialog) dialogInterface;
                        Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        button.setEnabled(false);
                        toDeleteNext(index);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.item_cancel), null)
                .create()
                .show();
    }

    /**
     * The head id is read from mList at the dialog's index before the row is removed; the head is
     * deleted first, then every line with that head id.
     */
    private void toDeleteNext(int index) {
        long headId = mList.get(index).getId();
        LookupHeadDAO lookupHeadDAO = new LookupHeadDAO(this);
        lookupHeadDAO.delete(headId);
        LookupLineDAO lookupLineDAO = new LookupLineDAO(this);
        lookupLineDAO.deleteByHeadId(headId);
        MyConfigDAO myConfigDAO = new MyConfigDAO(this);
        MyConfig myConfig = myConfigDAO.getByCode(HelpConstant.RandomListHeadId);
        // The config is moved only when it names the deleted head. It then goes to the first
        // type-2 head returned by a query made after the delete, or to 0 when none remain.
        if(myConfig.getValue().equals(""+headId)){
            List<LookupHead> saveList = lookupHeadDAO.getListByType(2L);
            myConfig.setValue(""+ (saveList.size()>0?saveList.get(0).getId():0));
            myConfigDAO.update(myConfig);
        }
        // Removing the row by index after the database delete keeps mList in step with the table
        // without another query.
        mList.remove(index);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // 实现在这个方法中获取配置文件中的uiMode配置的夜间模式的标记
        if(overrideConfiguration != null){
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the language code from LanguageContextWrapper before
        // resources are loaded through it.
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase, LanguageContextWrapper.getLanguageCode(newBase)));

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG,"onConfigurationChanged");
        LanguageContextWrapper.wrap(this, LanguageContextWrapper.getLanguageCode(this));
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
        Log.i(TAG,"onPause()");
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        Log.i(TAG,"onRestart()");
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Log.i(TAG,"onStart()");
        //内存信息
        Log.i(TAG, "AAA    onStart>> " + Debug.getNativeHeapSize()/1024/1024);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.i(TAG,"onResume()");
        if (mAdView != null) {
            mAdView.resume();
        }
        // Reloads the heads on every resume, so heads added or edited in RandomListLineActivity
        // show up on return.
        initData();
        Log.i(TAG, "BBB    onResume>>>>>>>>>>" + Debug.getNativeHeapSize()/1024/1024);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Log.i(TAG,"onStop()");
        toBeforeStop();
    }

    private void toBeforeStop(){
    }

    /**
     * isDestroyed lets the body run at most once per instance.
     */
    private void destroyOnce(){
        Log.i(TAG,"destroy()");
        if(isDestroyed){
            return;
        }
        toBeforeStop();
        isDestroyed = true;
    }

    @Override
    protected void onDestroy()
    {
        destroyOnce();
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
        Log.i(TAG,"onDestroy()");
    }

}
