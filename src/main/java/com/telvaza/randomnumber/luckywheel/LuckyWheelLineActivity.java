/*
 * Lets the user edit one lucky-wheel group: a head record with a name and a list of up to six text
 * lines. The intent's "id" extra decides whether a blank head is created or an existing head and
 * its lines are loaded through the DAOs. Renames, additions and removals change only the in-memory
 * head, mList and mListRemove, and each one sets isChangeData. The database is written only by
 * toSave, from the save menu item or the exit prompt: it saves the head first, then every line
 * under the saved head's id, then deletes the removed lines. The activity also wraps its context
 * with the stored language and pauses, resumes and destroys the banner ad along with its own
 * lifecycle.
 */
package com.telvaza.randomnumber.luckywheel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.telvaza.randomnumber.LanguageContextWrapper;
import com.telvaza.randomnumber.R;
import com.telvaza.randomnumber.database.LookupHead;
import com.telvaza.randomnumber.database.LookupHeadDAO;
import com.telvaza.randomnumber.database.LookupLine;
import com.telvaza.randomnumber.database.LookupLineDAO;
import com.telvaza.randomnumber.lookup.LookupLineAdapter;

import java.util.ArrayList;
import java.util.List;

public class LuckyWheelLineActivity extends AppCompatActivity {

    /**
     * Log tag used by every log call in this activity.
     */
    private static String TAG = "LuckyWheelLineActivity";
    /**
     * Guard flag that destroyOnce sets, so its teardown runs at most once.
     */
    private boolean isDestroyed = false;
    /**
     * Banner ad loaded in onCreate; the lifecycle methods check it for null before pausing,
     * resuming or destroying it.
     */
    private AdView mAdView =  null;
    private MaterialButton buttonAdd;
    private RecyclerView listView;
    /**
     * Filled only by initBundle; initView reads its name right away, so the intent must carry an
     * "id" extra.
     */
    private LookupHead head = null;
    /**
     * Lines shown in the list and handed to the adapter; every change here is followed by
     * notifyDataSetChanged so the list redraws.
     */
    private List<LookupLine> mList = null;
    /**
     * Lines removed since the last save, kept so that toSave can delete them from the database.
     */
    private List<LookupLine> mListRemove = null;
    /**
     * Set by any add, remove, rename or save; a navigation click only asks about saving when this
     * is true.
     */
    private boolean isChangeData = false;
    private LookupLineAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lucky_wheel_line);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mAdView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        mAdView.loadAd(adRequest);

        initMaterialToolbar();
        // Created before initView, because the adapter's remove handler adds to this list.
        mListRemove = new ArrayList<>();
        // initBundle must run before initView, since initView reads head and mList.
        initBundle();
        initView();
    }

    private void initMaterialToolbar() {
        MaterialToolbar toolbar = (MaterialToolbar) findViewById(R.id.topAppBar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isChangeData) {
                    finish();
                } else {
                    toChangeSaveAlertDialog();
                }
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                String temp = "";
                // Only the save item is handled; any other item id is just logged with an empty
                // label.
                switch (menuItem.getItemId()) {
                    case R.id.action_save:
                        toSave();
                        temp = "action_save ";
                        break;
                }
                Log.d(TAG, "onMenuItemClick>" + temp);
                invalidateOptionsMenu();
                return false;
            }
        });
    }

    private void initBundle(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            if (bundle.containsKey("id")) {
                long id = bundle.getLong("id");
                // An id of 0 means a new group: an unsaved head with an empty name, type 3, select
                // size 1 and no lines.
                if(id == 0) {
                    head = new LookupHead();
                    head.setName("");
                    head.setType(3);
                    head.setSelectSize(1);
                    mList = new ArrayList<LookupLine>();
                } else {
                    LookupHeadDAO headDAO = new LookupHeadDAO(this);
                    LookupLineDAO lineDAO = new LookupLineDAO(this);
                    // For any other id, the head and its lines are read from the database through
                    // the two DAOs.
                    head = headDAO.getById(id);
                    mList = lineDAO.getByHeadId(id);
                }
            }
        }
    }

    private void initView(){
        AppCompatTextView textview12 = findViewById(R.id.textview12);
        textview12.setText(head.getName());
        LuckyWheelLineActivity context = this;

        ((LinearLayoutCompat)findViewById(R.id.linearGroupName)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG,"onClick onClick onClicCk");
                LayoutInflater inflater = getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.dialog_edittext, null);
                AppCompatEditText editText = (AppCompatEditText) dialogLayout.findViewById(R.id.editText);
                editText.setText(head.getName());
                new MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_Rounded)
                        .setTitle(context.getResources().getString(R.string.lookup_group_name))
                        .setView(dialogLayout)
                        .setPositiveButton(context.getResources().getString(R.string.item_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Input left empty is ignored, so the group name is never set to
                                // an empty string and isChangeData stays as it was.
                                String eString = "" + editText.getText().toString();
                                if(!eString.equals("")){
                                    isChangeData = true;
                                    head.setName(eString);
                                    textview12.setText(eString);
                                }
                            }
                        })
                        .setNegativeButton(context.getResources().getString(R.string.item_cancel), null)
                        .show();
            }
        });
        buttonAdd = findViewById(R.id.button_add);
        // At most 6 lines can be added
        if(mList != null && mList.size() >= 6){
            // For example, a loaded group with six lines opens with the add button already
            // disabled.
            buttonAdd.setEnabled(false);
        }
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.dialog_edittext, null);
                AppCompatEditText editText = (AppCompatEditText) dialogLayout.findViewById(R.id.editText);
                new MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_Rounded)
                        .setTitle(context.getResources().getString(R.string.lookup_detail))
                        .setView(dialogLayout)
                        .setPositiveButton(context.getResources().getString(R.string.item_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The text is passed on as typed; unlike the rename dialog, empty
                                // input is not filtered here.
                                String eString = editText.getText().toString();
                                toAddLine(eString);
                            }
                        })
                        .setNegativeButton(context.getResources().getString(R.string.item_cancel), null)
                        .show();
            }
        });

        listView = findViewById(R.id.listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        adapter = new LookupLineAdapter(mList, new LookupLineAdapter.OnItemClickHandler() {
            @Override
            public void onItemRemove(int index) {
                isChangeData = true;
                // The line is read before it is removed, because after remove(index) the same
                // index points at the next line.
                mListRemove.add(mList.get(index));
                mList.remove(index);
                adapter.notifyDataSetChanged();
                // For example, removing one of six lines leaves five, which enables the add button
                // again.
                if(mList != null && mList.size() < 6){
                    buttonAdd.setEnabled(true);
                }
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * Appends an unsaved line with no head id; toSave sets the head id later, when it writes the
     * line.
     */
    private void toAddLine(String item){
        isChangeData = true;
        LookupLine line = new LookupLine();
        line.setName(item);
        mList.add(line);
        adapter.notifyDataSetChanged();
        // Adding the sixth line disables the add button, so the list cannot grow past six through
        // this dialog.
        if(mList != null && mList.size() >= 6){
            buttonAdd.setEnabled(false);
        }
    }

    private void toSave(){
        // The flag is cleared before writing, so a navigation click right after saving closes
        // without asking.
        isChangeData = false;
        head.setSelectSize(1);
        LookupHeadDAO headDAO = new LookupHeadDAO(this);
        LookupLineDAO lineDAO = new LookupLineDAO(this);
        // The head is saved first because its returned copy supplies the id for the lines, which
        // matters for a new group whose id was 0.
        LookupHead savedHead = headDAO.insertUpdate(head);
        Log.i(TAG, savedHead.toString());
        // Every current line is written with the saved head's id, whether it was loaded or just
        // added.
        for(LookupLine line:mList){
            line.setHeadId(savedHead.getId());
            lineDAO.insertUpdate(line);
        }
        if(mListRemove.size() > 0) {
            for (LookupLine line : mListRemove) {
                if ("" + line.getId() != "") {
                    lineDAO.delete(line.getId());
                }
            }
            // The removal list is cleared so that a later save does not try to delete the same
            // lines again.
            mListRemove.clear();
        }
        Toast.makeText(LuckyWheelLineActivity.this, getResources().getString(R.string.item_finish), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shown only when there are unsaved changes: OK saves and then closes, Cancel closes and drops
     * the in-memory changes.
     */
    private void toChangeSaveAlertDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.item_datachange_save_dialog)
                .setPositiveButton(getResources().getString(R.string.item_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        toSave();
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.item_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                })
                .create()
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // No menu items are changed here; it only defers to the default behaviour.
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Replaces the requested override with the base context's current configuration but keeps the
     * requested uiMode, so only the uiMode part of the override takes effect.
     */
    @Override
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
        // Wraps the base context in the stored language before the activity uses it, so resources
        // resolve in that language.
        super.attachBaseContext(LanguageContextWrapper.wrap(base, LanguageContextWrapper.getLanguageCode(base)));
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged");
        // Wraps this activity again with the stored language code after a configuration change.
        LanguageContextWrapper.wrap(this, LanguageContextWrapper.getLanguageCode(this));
    }

    @Override
    protected void onPause() {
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
        // Logs the native heap size in MiB, because 1048576 is 1024 × 1024 bytes.
        Log.i(TAG, "AAA    onStart>> " + Debug.getNativeHeapSize()/1048576L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume()");
        if (mAdView != null) {
            mAdView.resume();
        }
        Log.i(TAG, "BBB    onResume>>>>>>>>>>" + Debug.getNativeHeapSize()/1048576L);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop()");
        // onStop and destroyOnce both call this hook, which is empty here.
        toBeforeStop();
    }

    /**
     * Runs the stop hook and marks the activity destroyed; a second call returns early because of
     * the isDestroyed check.
     */
    private void destroyOnce() {
        Log.i(TAG, "destroy()");
        if (isDestroyed) {
            return;
        }
        toBeforeStop();
        isDestroyed = true;

    }

    private void toBeforeStop() {

    }

    @Override
    protected void onDestroy() {
        // The activity's own teardown and the ad's teardown run before super.onDestroy.
        destroyOnce();
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
    }

}
