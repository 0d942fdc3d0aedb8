/*
 * Lists the saved categories of type "1", lets the user add new ones through DialogInputString and
 * delete them in an edit mode, and shows a banner ad in the language chosen through
 * LanguageContextWrapper. Each add or delete reloads the list from CategoryDAO and hands it to the
 * adapter. onResume also reloads, so the screen reflects the database whenever it comes back to
 * the front. The toolbar menu acts as a small state machine: new is offered only while fewer than
 * six categories exist, edit turns on the delete icons and swaps in close, and close turns them
 * off again.
 */
package com.telvaza.randomnumber;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telvaza.randomnumber.database.Category;
import com.telvaza.randomnumber.database.CategoryDAO;

import java.util.List;

public class ListEditActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener{
    private String TAG = "RandomListEditActivity";
    /**
     * Guards destroyOnce so its cleanup runs at most once.
     */
    private boolean isDestroyed = false;
    private AdView mAdView = null;

    private ListView listView;
    private MyAdapter myAdapter;
    private List<Category> mList;

    /**
     * Category flag used both when querying and when inserting, so this screen only sees and
     * creates entries of this type.
     */
    private String TYPE = "1";

    /**
     * Edit-mode flag that the adapter reads on each getView to show or hide the per-row delete
     * icon.
     */
    private boolean booleanShowDelete = false;

    /**
     * Menu visibility flags read by onPrepareOptionsMenu; a change only takes effect after
     * invalidateOptionsMenu.
     */
    private boolean isShowNew = true;
    private boolean isShowEdit = true;
    private boolean isShowClose = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_edit);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Admob init
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request = builder.build();
        mAdView.loadAd(request);

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);

        getSupportActionBar().setTitle(getResources().getString(R.string.numberlist_edit));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();
        // onResume follows onCreate and calls initData again, so the database is queried twice on
        // first launch.
        initData();

    }

    private void initView(){
        listView = (ListView)findViewById(R.id.listview);
    }

    private void initData(){
        // Loads a fresh list on every call; the adapter is created once and later receives each
        // new list through updateResults.
        mList = new CategoryDAO(this).getAll_ByType(TYPE);
        if(myAdapter == null){
            myAdapter = new MyAdapter(this, mList);
            listView.setAdapter(myAdapter);
        }else{
            myAdapter.updateResults(mList);
        }

        checkListMaxSize();
    }

    private void checkListMaxSize(){
        // A null list leaves the menu flags as they were.
        if(mList!= null) {
            // Six or more categories hide the new item: with five the user can add a sixth, and
            // after that the item disappears.
            if (mList.size() >= 6) {
                isShowNew = false;
                invalidateOptionsMenu();
            } else {
                isShowNew = true;
                invalidateOptionsMenu();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_randomlistedit, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs after each invalidateOptionsMenu and applies the current flags to the inflated
        // items.
        menu.findItem(R.id.action_new).setVisible(isShowNew);
        menu.findItem(R.id.action_edit).setVisible(isShowEdit);
        menu.findItem(R.id.action_close).setVisible(isShowClose);
        return super.onPrepareOptionsMenu(menu);
    }

    // Once menu items are clicked
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_new:
                // The listener runs only for non-empty input; it inserts the category, reloads the
                // list and rechecks the six-item limit.
                DialogInputString dialog_input = new DialogInputString(ListEditActivity.this, R.style.custom_dialog, new DialogInputString.OnTextChangedListener() {
                    @Override
                    public void textChanged(String str) {
                        //Insert DB
                        Category data = new Category();
                        data.setName(str);
                        data.setFlaga(TYPE);
                        CategoryDAO dao = new CategoryDAO(ListEditActivity.this);
                        dao.insert(data);
                        //update
                        mList = dao.getAll_ByType(TYPE);
                        myAdapter.updateResults(mList);

                        checkListMaxSize();
                    }
                });
                dialog_input.show();
                break;
            case R.id.action_edit:
                // Entering edit mode redraws the rows so each one shows its delete icon, and
                // leaves close as the only menu action.
                if(!booleanShowDelete){
                    booleanShowDelete = true;
                    if(mList.size() > 0){
                        myAdapter.updateResults(mList);
                    }
                    isShowNew = false;
                    isShowEdit = false;
                    isShowClose = true;
                    invalidateOptionsMenu();
                }
                break;
            case R.id.action_close:
                if(booleanShowDelete){
                    booleanShowDelete = false;
                    if(mList.size() > 0){
                        myAdapter.updateResults(mList);
                    }
                    // Leaving edit mode recomputes the new item from the current count, since
                    // deletions may have brought it below six.
                    checkListMaxSize();
                    isShowEdit = true;
                    isShowClose = false;
                    invalidateOptionsMenu();
                }
                break;
            default:
                break;
        }

        // Returns true for every item id, so every click counts as handled.
        return true;
    }

    /**
     * Deletes by database id and then reloads. The new-item flag is left alone here and is
     * recomputed when edit mode closes.
     */
    private void toDeleteItem(Long id){
        try {
            CategoryDAO dao = new CategoryDAO(ListEditActivity.this);
            dao.delete(id);
            //update
            mList = dao.getAll_ByType(TYPE);
            myAdapter.updateResults(mList);
        }catch (Exception ex){

        }

    }

    /**
     * Adapter that reads the activity's booleanShowDelete and calls toDeleteItem. It keeps its own
     * list reference, which updateResults replaces.
     */
    class MyAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater myInflater;

        private List<Category> mList;
        public int position = 0;

        public MyAdapter(Context context,List<Category> mList){
            this.context = context;
            this.myInflater = LayoutInflater.from(this.context);
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId both return the row position, so these ids are row indexes,
            // not database ids.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            this.position = position;
            Holder holder = null;
            // Rows are reused through the Holder tag, so the findViewById lookups run only when a
            // row is first inflated.
            if(convertView==null){
                convertView=myInflater.inflate(R.layout.activity_random_list_edit_item,null);
                holder = new Holder();

                holder.itemTextCount = (TextView)convertView.findViewById(R.id.textview_count);
                holder.itemText1=(TextView)convertView.findViewById(R.id.textview1);

                holder.imageView1 = (ImageView)convertView.findViewById(R.id.imgviewdelete);// delete button

                convertView.setTag(holder);
            }
            else{
                holder = (Holder) convertView.getTag();
            }
            // Numbering shown to the user starts at 1, so the first row shows "1".
            holder.itemTextCount.setText(String.valueOf(position+1));
            holder.itemText1.setText(String.valueOf(mList.get(position).getName()));

            // A new listener is set on every bind, because a recycled row can show a different
            // position; it captures this call's position.
            holder.imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "onClick position>" + String.valueOf(position));
                    // Looks up the id in the adapter's current list at click time.
                    toDeleteItem(mList.get(position).getId());
                }
            });

            // whether show
            if(booleanShowDelete){
                holder.imageView1.setVisibility(View.VISIBLE);
            }else{
                holder.imageView1.setVisibility(View.GONE);
            }

            return convertView;
        }


        public void updateResults(List<Category> results) {
            mList = results;
            notifyDataSetChanged();
        }
    }

    class Holder {
        TextView itemText1;
        TextView itemTextCount;
        ImageView imageView1;
    }

    /**
     * Copies the wrapped base context's configuration, including the locale chosen in
     * attachBaseContext, into the override and keeps only the override's uiMode.
     */
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Reads the saved index before any resources are used, so the whole activity loads in the
        // chosen language; -1 keeps the current locale.
        int currentLanguage = LanguageContextWrapper.getLanguageCode(base);
        Log.d(TAG, "currentLanguage>" + String.valueOf(currentLanguage));
        super.attachBaseContext(LanguageContextWrapper.wrap(base, currentLanguage));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentLanguage = LanguageContextWrapper.getLanguageCode(this);
        // Reapplies the saved language by setting the default Locale and the configuration locale
        // of this activity's resources.
        LanguageContextWrapper.wrap(ListEditActivity.this, currentLanguage);
    }

    protected void onPause() {
        super.onPause();
        // The ad view is paused and resumed along with the activity and destroyed in onDestroy.
        if (mAdView != null) {
            mAdView.pause();
        }
        Log.i(TAG, "onPause()");
    }

    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "onRestart()");
    }

    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart()");
        // Logs the native heap size in whole megabytes, because the integer division drops the
        // remainder.
        Log.i(TAG, "AAA    onStart>> " + Debug.getNativeHeapSize() / 1024 / 1024);
    }

    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume()");

        if (mAdView != null) {
            mAdView.resume();
        }

        // Reloads from the database each time the activity returns to the front.
        initData();

        Log.i(TAG, "BBB    onResume>>>>>>>>>>" + Debug.getNativeHeapSize() / 1024 / 1024);
    }

    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop()");
        toBeforeStop();
    }

    /**
     * Runs toBeforeStop and sets the flag, so a second call returns early.
     */
    private void destroyOnce() {
        Log.i(TAG, "destroy()");
        if (isDestroyed) {
            return;
        }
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


    private void toBeforeStop(){
    }
}
