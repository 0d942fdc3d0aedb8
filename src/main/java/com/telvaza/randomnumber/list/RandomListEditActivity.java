/*
 * Shows the categories whose flaga is null or empty as a numbered list, and lets the user add new
 * names or delete rows. The toolbar menu switches between a normal mode (new and edit actions) and
 * a delete mode (close action, with a delete icon on each row). Three booleans hold the menu state
 * and are read in onPrepareOptionsMenu after invalidateOptionsMenu. A fourth boolean sets the icon
 * visibility in the adapter. Each change writes through CategoryDAO, reloads the list from the
 * database and hands it to the adapter, which redraws the rows. The activity also applies a stored
 * language to its context and pauses, resumes and destroys a banner ad along with its own
 * lifecycle.
 */
package com.telvaza.randomnumber.list;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telvaza.randomnumber.DialogInputString;
import com.telvaza.randomnumber.LanguageContextWrapper;
import com.telvaza.randomnumber.R;
import com.telvaza.randomnumber.database.Category;
import com.telvaza.randomnumber.database.CategoryDAO;

import java.util.List;

/**
 * Registered as the toolbar's menu listener in onCreate, so toolbar clicks land in
 * onMenuItemClick.
 */
public class RandomListEditActivity extends AppCompatActivity  implements Toolbar.OnMenuItemClickListener{
    private ListView listView;
    private MyAdapter myAdapter;
    /**
     * Current rows, replaced by a fresh database query after each insert or delete.
     */
    private List<Category> mList;

    private String TAG = "RandomListEditActivity";

    /**
     * Set by destroyOnce so its body runs at most once.
     */
    private boolean isDestroyed=false;
    private AdView mAdView=null;
    /**
     * True in delete mode; getView reads it on every bind to show or hide each row's delete icon.
     */
    private boolean isShowListItmeDelete=false;
    /**
     * These three flags decide which toolbar actions onPrepareOptionsMenu shows; only the new and
     * edit actions start visible.
     */
    private boolean isShowEdit=true;
    private boolean isShowNew=true;
    private boolean isShowClose=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_list_edit);
        // Locked to portrait and kept awake while this screen is shown.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //set system status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The status bar color call needs API 21, hence the version check.
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorRandomListDark));
        }
        mAdView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        // The ad request is built and sent once per activity creation.
        mAdView.loadAd(adRequest);
        //設置Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must be the support action bar before getSupportActionBar() is used below,
        // or those calls would have no bar to act on.
        setSupportActionBar(toolbar);
        // 讓menu的項目按鈕有作用
        toolbar.setOnMenuItemClickListener(this);
        // 設定ActionBar標題
        getSupportActionBar().setTitle(getResources().getString(R.string.numberlist_edit));
        //顯示返回按鈕
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //返回按鈕反應
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The up arrow closes the screen instead of navigating to a parent.
                finish();
            }
        });
        CategoryDAO categoryDAO = new CategoryDAO(this);
        // Loads only rows with null or empty flaga; rows with any other flaga are never listed
        // here.
        mList = categoryDAO.getAll_Null();

        listView = (ListView) findViewById(R.id.listview);
        myAdapter = new MyAdapter(RandomListEditActivity.this,mList);
        listView.setAdapter(myAdapter);
    }

    /**
     * Binds Category names to rows and shows or hides each delete icon from the activity's mode
     * flag.
     */
    class MyAdapter extends BaseAdapter {
        private LayoutInflater myInflater;
        private Context context;
        private List<Category> mList;
        /**
         * Holds the last position passed to getView.
         */
        public int position = 0;

        public MyAdapter(Context c,List<Category> list) {
            context = c;
            myInflater = LayoutInflater.from(context);
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index itself, not the Category, so callers must read mList for the data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Reuses a recycled row view when one is offered and inflates one only on first use,
            // keeping the child lookups in a Holder tag.
            this.position = position;
            if (convertView == null) {
                convertView = myInflater.inflate(R.layout.activity_random_list_edit_item, null);
                holder = new Holder();
                holder.itemTextCount = (TextView) convertView.findViewById(R.id.textview_count);
                holder.itemText1 = (TextView) convertView.findViewById(R.id.textview1);
                holder.imageView1 = (ImageView) convertView.findViewById(R.id.imgviewdelete);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Display numbers are 1-based and follow list order, so after a deletion the remaining
            // rows are renumbered, e.g. 1, 2, 3 becomes 1, 2.
            holder.itemTextCount.setText(String.valueOf(position + 1));
            holder.itemText1.setText(String.valueOf(mList.get(position).getName()));
            // A new listener is attached on every bind because recycled views move between
            // positions; it reads the row's id from mList at click time.
            holder.imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG,"onClick position>" + String.valueOf(position));
                    toDeleteItem(mList.get(position).getId());
                }
            });
            // Visibility is reset on every bind, so recycled views never keep a stale icon state.
            if(isShowListItmeDelete){
                holder.imageView1.setVisibility(View.VISIBLE);
            }else{
                holder.imageView1.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Swaps in the new list reference and asks the ListView to rebind all visible rows.
         */
        public void updateResults(List<Category> results) {
            mList = results;
            //Triggers the list update
            notifyDataSetChanged();
        }

    }

    class Holder {
        TextView itemTextCount;
        TextView itemText1;
        ImageView imageView1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_randomlistedit, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs after each invalidateOptionsMenu, so the flags set in onMenuItemClick take effect
        // here.
        menu.findItem(R.id.action_new).setVisible(isShowNew);
        menu.findItem(R.id.action_edit).setVisible(isShowEdit);
        menu.findItem(R.id.action_close).setVisible(isShowClose);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_new:
                // The dialog's callback inserts the entered text with empty flaga so the new row
                // passes the getAll_Null filter, then reloads the list.
                new DialogInputString(RandomListEditActivity.this,R.style.custom_dialog, new DialogInputString.OnTextChangedListener() {
                    @Override
                    public void textChanged(String newText) {
                        Category category= new Category();
                        category.setName(newText);
                        category.setFlaga("");
                        CategoryDAO categoryDAO = new CategoryDAO(RandomListEditActivity.this);
                        categoryDAO.insert(category);
                        mList = categoryDAO.getAll_Null();
                        myAdapter.updateResults(mList);
                    }
                }).show();
                break;
            case R.id.action_edit:
                // Enters delete mode: rebinding the rows shows their icons, and the menu swaps new
                // and edit for close.
                if(!isShowListItmeDelete){//編輯時
                    isShowListItmeDelete=true;
                    // With an empty list there are no rows to redraw, so the refresh is skipped.
                    if(mList.size()>0) myAdapter.updateResults(mList);
                    isShowNew =false;
                    isShowEdit =false;
                    isShowClose =true;
                    invalidateOptionsMenu();
                }
                break;
            case R.id.action_close:
                // Leaves delete mode by reversing each flag set in the edit branch and hiding the
                // row icons again.
                if(isShowListItmeDelete){//不編輯時
                    isShowListItmeDelete=false;
                    if(mList.size()>0) myAdapter.updateResults(mList);
                    isShowNew =true;
                    isShowEdit =true;
                    isShowClose =false;
                    invalidateOptionsMenu();
                }
                break;
        }
        // Every item is reported as handled, including ones no case matches.
        return true;
    }

    /**
     * Deletes the row by its database id and reloads the whole filtered list, so positions and
     * numbering are taken fresh from the table.
     */
    private void toDeleteItem(Long id){
        try {
            CategoryDAO categoryDAO = new CategoryDAO(this);
            categoryDAO.delete(id);
            mList = categoryDAO.getAll_Null();
            myAdapter.updateResults(mList);
        }catch (Exception ex){

        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Keeps the incoming uiMode (night mode) but takes every other setting from the base
        // context's current configuration.
        if(overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the new base context with the stored language before the activity uses any
        // resources.
        final int currentLanguage = LanguageContextWrapper.getLanguageCode(newBase);
        Log.d(TAG,"currentLanguage>" + String.valueOf(currentLanguage));
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase, currentLanguage));
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the stored language code again after a configuration change and passes it to wrap.
        final int currentLanguage = LanguageContextWrapper.getLanguageCode(RandomListEditActivity.this);
        LanguageContextWrapper.wrap(RandomListEditActivity.this, currentLanguage);
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null) {
            // The ad is paused while the activity is not in the foreground and resumed in
            // onResume.
            mAdView.pause();
        }
        Log.i(TAG,"onPause()");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG,"onRestart()");
    }
    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG,"onStart()");
        // Native heap size in whole mebibytes: dividing bytes by 0x100000 (1,048,576) truncates,
        // e.g. 50,000,000 bytes logs 47.
        Log.i(TAG,"AAA    onStart>> " + String.valueOf(Debug.getNativeHeapSize()/0x100000));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG,"onResume()");
        if (mAdView != null) {
            mAdView.resume();
        }
        Log.i(TAG,"BBB    onResume>>>>>>>>>>" + String.valueOf(Debug.getNativeHeapSize()/0x100000));
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG,"onStop()");
        toBeforeStop();
    }
    private void destroyOnce() {
        Log.i(TAG,"destroy()");
        // The flag is set only after toBeforeStop has run, so a second call returns at once.
        if (isDestroyed) { return; }
        toBeforeStop();
        isDestroyed=true;
    }
    private void toBeforeStop(){

    }
    @Override
    protected void onDestroy() {
        // Runs the guarded cleanup and releases the ad view before the superclass tears down the
        // activity.
        destroyOnce();
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
        Log.i(TAG,"onDestroy()");
    }
}
