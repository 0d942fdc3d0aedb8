/*
 * Edits one lookup group and its lines, then writes them to the database when the toolbar save
 * item is tapped. initBundle reads the "id" extra: id 0 starts a blank group, and any other id
 * loads the group and its lines through the DAOs. initView then fills the screen from head and
 * hands mList to a LookupLineAdapter. Dialogs change the name, the select size and the lines in
 * memory only; rows removed from the list are kept in mListRemove until save. toSave writes the
 * head first, then every line under the head's id, then deletes the removed lines that were
 * already stored.
 */
package com.telvaza.randomnumber.list;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Debug;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class RandomListLineActivity extends AppCompatActivity {
    private static String TAG = RandomListLineActivity.class.getSimpleName();

    /**
     * Set by destroyOnce so that its work runs at most once.
     */
    private boolean isDestroyed = false;
    private AdView mAdView = null;
    private RecyclerView listView;
    private LookupLineAdapter adapter;
    /**
     * The group being edited; its name and select size are changed in place by the dialogs and
     * written by toSave.
     */
    private LookupHead head = null;
    /**
     * The same list instance is given to the adapter, so code that adds to it or removes from it
     * must notify the adapter afterwards.
     */
    private List<LookupLine> mList = null;
    /**
     * Lines removed since the last save; toSave deletes the stored ones and then clears this list.
     */
    private List<LookupLine> mListRemove = null;
    private MaterialButton buttonAdd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_list_line);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //열었을때 화면 계속 유지

        // The banner ad is loaded here, paused in onPause, resumed in onResume and destroyed in
        // onDestroy.
        mAdView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        mAdView.loadAd(builder.build());

        initMaterialToolbar();
        // Order matters: mListRemove is created, then initBundle sets head and mList, and only
        // then can initView read head and pass mList to the adapter.
        mListRemove = new ArrayList<LookupLine>();
        initBundle();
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
        topAppBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Only action_save does any work, but invalidateOptionsMenu runs for every item
                // tapped.
                String strLog = "";
                switch (menuItem.getItemId()) {
                    case R.id.action_save:
                        strLog += "action_save ";
                        toSave();
                        break;
                }
                Log.d(TAG, "onMenuItemClick>" + strLog);
                invalidateOptionsMenu();
                return false;
            }
        });

    }

    /**
     * An id of 0 gives a new group with select size 2, type 2, an empty name and no lines. Any
     * other id loads the group and its lines by that id. With no "id" extra, head and mList stay
     * null.
     */
    private void initBundle()
    {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("id") ) {
            long id = bundle.getLong("id");
            if(id == 0)
            {
                head = new LookupHead();
                head.setId(0);
                head.setSelectSize(2);
                head.setType(2);
                head.setName("");
                mList = new ArrayList<>();
            }
            else
            {
                head  = new LookupHeadDAO(this).getById(id);
                mList = new LookupLineDAO(this).getByHeadId(id);
            }
        }
    }

    private void initView()
    {
        AppCompatTextView textview12 = (AppCompatTextView)findViewById(R.id.textview12);
        textview12.setText( head.getName());
        LinearLayoutCompat linearGroupName = (LinearLayoutCompat)findViewById(R.id.linearGroupName);
        // Kept in a local so the anonymous listeners below can reach the activity, because inside
        // them "this" means the listener.
        RandomListLineActivity context = this;
        linearGroupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick onClick onClicCk");

                View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_edittext, null);
                final AppCompatEditText editText         = (AppCompatEditText) dialogLayout.findViewById(R.id.editText);
                // The dialog opens with the current name so the user can edit it.
                editText.setText(head.getName());
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_Rounded);
                alertDialogBuilder.setTitle(  context.getResources().getString(R.string.lookup_group_name) )
                        .setView(dialogLayout)
                        .setPositiveButton( context.getResources().getString(R.string.item_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String strEdit = "" + editText.getText().toString();
                                        // An empty entry leaves the name as it was; otherwise the
                                        // head and the label are updated together.
                                        if(!strEdit.equals(""))
                                        {
                                            head.setName(strEdit);
                                            textview12.setText(strEdit);
                                        }
                                    }
                                })
                        .setNegativeButton( context.getResources().getString(R.string.item_cancel), null)
                        .show();
            }
        });


        AppCompatTextView textview22 = (AppCompatTextView)findViewById(R.id.textview22);
        // Concatenating with "" turns the int into text; setText(int) would treat the number as a
        // string resource id.
        textview22.setText( "" + head.getSelectSize());
        LinearLayoutCompat linearNumber = (LinearLayoutCompat)findViewById(R.id.linearNumber);
        linearNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick onClick onClicCk");

                View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_edittext, null);
                final AppCompatEditText editText         = (AppCompatEditText) dialogLayout.findViewById(R.id.editText);
                // The keyboard and key listener allow digits only, so parseInt sees no sign or
                // letters; a run of digits beyond the int range is refused below.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setKeyListener(DigitsKeyListener.getInstance("0123456789")); //숫자만 표시
                editText.setText(""+ head.getSelectSize() );
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_Rounded);
                alertDialogBuilder.setTitle(  context.getResources().getString(R.string.number_quanity) )
                        .setView(dialogLayout)
                        .setPositiveButton( context.getResources().getString(R.string.item_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String strEdit = "" + editText.getText().toString();
                                        // Only an empty entry is skipped here, so 0 is accepted as
                                        // a select size; a parse failure leaves both head and
                                        // label unchanged.
                                        if(!strEdit.equals(""))
                                        {
                                            try {
                                                head.setSelectSize(Integer.parseInt(strEdit));
                                                textview22.setText(strEdit);
                                            } catch (NumberFormatException e) {
                                            }
                                        }
                                    }
                                })
                        .setNegativeButton( context.getResources().getString(R.string.item_cancel), null)
                        .show();
            }
        });


        buttonAdd = (MaterialButton)findViewById(R.id.button_add);
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_edittext, null);
                final AppCompatEditText editText  = (AppCompatEditText) dialogLayout.findViewById(R.id.editText);
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_Rounded);
                alertDialogBuilder.setTitle(  context.getResources().getString(R.string.lookup_detail) )
                        .setView(dialogLayout)
                        .setPositiveButton( context.getResources().getString(R.string.item_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Unlike the other two dialogs, empty text is not filtered
                                        // out, so OK on an empty field adds a line with an empty
                                        // name.
                                        String strEdit = editText.getText().toString();
                                        toAddLine(strEdit);
                                    }
                                })
                        .setNegativeButton( context.getResources().getString(R.string.item_cancel), null)
                        .show();
            }
        });


        listView = (RecyclerView) findViewById(R.id.listview);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        LookupLineAdapter.OnItemClickHandler clickHandler = new LookupLineAdapter.OnItemClickHandler() {
            @Override
            public void onItemRemove(int idx) {
                // The row is copied to mListRemove before it is removed, so toSave can still
                // delete it from the database; after remove(idx) the later rows shift down by one.
                mListRemove.add( mList.get(idx) );
                mList.remove( idx );
                // The whole list is rebound, so the positions shown by every row match mList
                // again.
                adapter.notifyDataSetChanged();
            }
        };
        adapter = new LookupLineAdapter(mList, clickHandler);
        listView.setAdapter(adapter);
    }

    /**
     * The new line is only kept in memory; it gets its head id and is stored when toSave runs.
     */
    private void toAddLine(String lineName) {
        LookupLine item = new LookupLine();
        item.setName(lineName);
        mList.add( item );
        adapter.notifyDataSetChanged();
    }

    /**
     * The head must be saved before the lines, because each line takes savedHead's id. For
     * example, a new group saved as id 7 gives all of its lines head id 7.
     */
    private void toSave() {
        ProgressBar progressbar = (ProgressBar) findViewById(R.id.progressbar);
        progressbar.setVisibility(View.VISIBLE);

        LookupHeadDAO lookupHeadDAO = new LookupHeadDAO(this);
        LookupLineDAO lookupLineDAO = new LookupLineDAO(this);
        LookupHead savedHead = lookupHeadDAO.insertUpdate(head);
        Log.i(TAG,savedHead.toString());
        for(LookupLine itemline : mList)
        {
            // insertUpdate gives a new group its id in head itself, so a second save updates it.
            itemline.setHeadId(savedHead.getId());
            lookupLineDAO.insertUpdate(itemline);//저장
        }
        // Clearing the list after the deletes means a second save does not delete the same rows
        // again.
        if( mListRemove.size() > 0)
        {
            for(LookupLine removeItem : mListRemove)
            {
                // A removed line with id 0 was never stored, so there is no database row to
                // delete.
                if( removeItem.getId() == 0 )
                    continue;
                lookupLineDAO.delete(removeItem.getId());
            }
            mListRemove.clear();
        }
        progressbar.setVisibility(View.INVISIBLE);
        Toast.makeText(this,getResources().getString(R.string.item_finish), Toast.LENGTH_SHORT).show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated save item appear in the toolbar.
        getMenuInflater().inflate( R.menu.menu_save ,menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Takes the base context's full configuration, including the language applied in
        // attachBaseContext, and keeps only the incoming uiMode. The override therefore changes
        // the day or night mode and nothing else.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup in this activity goes through a context wrapped with the language
        // code that LanguageContextWrapper reports for the app.
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase,LanguageContextWrapper.getLanguageCode(newBase)));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged");
        // Reapplies the app's language code after a configuration change.
        LanguageContextWrapper.wrap(this,LanguageContextWrapper.getLanguageCode(this));
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null)
            mAdView.pause();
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
        // Divides the native heap size by 1048576 (2^20) to log whole megabytes; for example,
        // 52428800 bytes logs 50.
        Log.i(TAG, "AAA    onStart>> "+(Debug.getNativeHeapSize() / 1048576L));
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume()");
        if (mAdView != null)
            mAdView.resume();
        Log.i(TAG, "BBB    onResume>>>>>>>>>>"+(Debug.getNativeHeapSize() / 1048576L));
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop()");
        // toBeforeStop runs on every stop and once more from onDestroy through destroyOnce.
        toBeforeStop();
    }

    private void destroyOnce()
    {
        Log.i(TAG,"destroy()");
        if(isDestroyed)
            return;

        // The flag is set after the work, so a second call returns at the check above.
        toBeforeStop();
        isDestroyed = true;
    }

    @Override
    protected void onDestroy() {
        destroyOnce();
        if (mAdView != null)
            mAdView.destroy();
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
    }


    private void toBeforeStop()
    {

    }

}
