/*
 * Runs a random draw over a stored list of names and shows the picks. On every resume, initData
 * loads the list head named by the RandomListHeadId config entry, along with its lines, and
 * creates and saves a five-line demo list when no head has that id. A button click starts a worker
 * thread. The thread posts message 1 to the main-thread handler, waits a second, shuffles the line
 * names with getRandom, keeps the first selectSize of them and posts them as message 2. The
 * handler then refills the mList shown by the adapter and turns the copy and settings menu items
 * back on through two flags that onPrepareOptionsMenu reads.
 */
package com.telvaza.randomnumber.list;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.telvaza.randomnumber.HelpConstant;
import com.telvaza.randomnumber.LanguageContextWrapper;
import com.telvaza.randomnumber.R;
import com.telvaza.randomnumber.database.LookupHead;
import com.telvaza.randomnumber.database.LookupHeadDAO;
import com.telvaza.randomnumber.database.LookupLine;
import com.telvaza.randomnumber.database.LookupLineDAO;
import com.telvaza.randomnumber.database.MyConfig;
import com.telvaza.randomnumber.database.MyConfigDAO;

import java.util.ArrayList;
import java.util.List;

public class RandomListActivity extends AppCompatActivity {

    /**
     * Built in initView over the same mList instance, so mList must be changed in place (as upData
     * does) for the rows to follow it.
     */
    private RandomListAdapter adapter;
    private List<String> mList;
    private RecyclerView listView;
    private AppCompatTextView textview1;

    private MaterialButton buttonRun;
    private static String TAG="RandomListActivity";
    private boolean isDestroyed = false;
    private AdView mAdView = null;
    /**
     * isShowCopy and isShowSetting are read by onPrepareOptionsMenu after each
     * invalidateOptionsMenu; run clears both, message 2 sets both, and onResume shows only
     * settings.
     */
    private boolean isShowCopy = false;
    private boolean isShowSetting = true;
    private boolean isShowVoice = false;
    /**
     * Set from the head's select size at the start of each draw, and lowered on the worker thread
     * when the list has fewer lines than that.
     */
    private int pickNumber = 3 ;
    /**
     * Head and lines loaded by initData; run reads both, so initData (called from onResume) has to
     * run before the first click.
     */
    private LookupHead head;
    private Thread workerThread;
    private List<LookupLine> lineList;
    /**
     * Minimum gap in milliseconds between two accepted clicks on the run button.
     */
    public static final long TIME_INTERVAL = 300;
    private long mLastClickTime = 0;

    /**
     * Created with the activity on the main thread, so this no-argument Handler delivers the
     * worker thread's messages on the main looper, where views may be touched.
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // 按msg.what对消息进行分支
            switch (msg.what)
            {
                // Message 1 marks a draw in progress: the spinner shows and the run button is
                // disabled, so no second draw can start before message 2 arrives.
                case 1:
                    ProgressBar pb = (ProgressBar) findViewById(R.id.progressbar);
                    pb.setVisibility(View.VISIBLE);
                    buttonRun = findViewById(R.id.button_run);
                    buttonRun.setEnabled(false);
                    break;
                case 2:
                    // obj is the list built by the worker thread; its items are copied into mList
                    // rather than the list itself being kept.
                    List<String> result = (List<String>)msg.obj;
                    upData(result);
                    // Copy becomes visible only once a result exists, so it never shows before the
                    // first draw after a resume.
                    isShowCopy = true;
                    isShowSetting = true;
                    invalidateOptionsMenu();
                    ProgressBar pb2 = (ProgressBar) findViewById(R.id.progressbar);
                    pb2.setVisibility(View.INVISIBLE);
                    buttonRun = findViewById(R.id.button_run);
                    buttonRun.setEnabled(true);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_list);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //广告
        mAdView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        mAdView.loadAd(builder.build());

        initMaterialToolbar();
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
                    case R.id.action_copy:
                        s = "action_copy ";
                        toCopy();
                        break;
                    case R.id.action_settings:
                        s = "action_settings ";
                        // Opens the head chooser; the head it saves to the config is picked up by
                        // initData when this activity resumes.
                        Intent intent  = new Intent();
                        intent.setClass(getApplicationContext(), RandomListHeadActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                Log.d(TAG, "onMenuItemClick>" + s);
                invalidateOptionsMenu();
                return false;
            }
        });
    }

    private void toCopy(){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this,R.style.MaterialAlertDialog_Rounded);
        // mList.toString() renders the picks in list form, e.g. [list demo 2, list demo 5]; the
        // same text is what gets copied below.
        builder.setMessage(""+mList.toString()).setTitle(R.string.item_copytoclipboard);
        builder.setPositiveButton(R.string.item_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any exception in the clipboard steps skips the toast, but the dialog is still
                // dismissed afterwards.
                try {
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("text", mList.toString());
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(RandomListActivity.this,getResources().getString(R.string.item_finish),Toast.LENGTH_SHORT).show();
                }catch (Exception e){

                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.item_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog mAlertDialog  = builder.create();
        mAlertDialog.show();
    }

    private void initView() {
        this.textview1 = findViewById(R.id.textview1);
        this.buttonRun = findViewById(R.id.button_run);
        buttonRun.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Debounce: with the last accepted click at 1000 ms, a click at 1250 is ignored
                // (gap 250 is not above 300) and one at 1301 runs; only accepted clicks move
                // mLastClickTime.
                long time = System.currentTimeMillis() ;
                if((time - mLastClickTime)>TIME_INTERVAL){
                    run();
                    mLastClickTime = time;
                }
            }
        });
        this.listView = (RecyclerView)findViewById(R.id.listview);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // Owned by this activity and handed to the adapter as the same instance; upData refills
        // it.
        mList = new ArrayList<>();
        adapter = new RandomListAdapter(mList);
        listView.setAdapter(adapter);
    }

    private void upData(List<String> result){
        // Clears and refills the shared list, then redraws every row; only called from the handler
        // on the main thread.
        mList.clear();
        mList.addAll(result);
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        Log.i(TAG,"initData");
        MyConfigDAO myConfigDAO = new MyConfigDAO(this);
        LookupHeadDAO lookupHeadDAO = new LookupHeadDAO(this);
        LookupLineDAO lookupLineDAO = new LookupLineDAO(this);
        // The config value holds the chosen head's id as decimal text, which Integer.valueOf
        // parses before the lookup.
        MyConfig myConfig = myConfigDAO.getByCode(HelpConstant.RandomListHeadId);
        LookupHead lookupHead;
        List<LookupLine> saveList = new ArrayList<>();
        LookupHead h = lookupHeadDAO.getById(Integer.valueOf(myConfig.getValue()));
        if(null!=h){
            saveList = lookupLineDAO.getByHeadId(h.getId());
            lookupHead = h;
        }else{
            // No head has the stored id: a demo head of type 2 with select size 3 is created, the
            // same type RandomListHeadActivity lists.
            h = new LookupHead();
            h.setName("list demo");
            h.setType(2L);
            h.setSelectSize(3L);
            // The returned head's id is what the new lines and the config entry below are tied to.
            lookupHead = lookupHeadDAO.insertUpdate(h);
            saveList = new ArrayList<>();
            // i runs from 1 to 5, giving five lines named list demo 1 to list demo 5.
            for(int i=1 ;i<6 ;i++){
                LookupLine line = new LookupLine();
                line.setHeadId(lookupHead.getId());
                line.setName("list demo " + i);
                saveList.add(lookupLineDAO.insertUpdate(line));
            }
            // Points the config at the new head, so later resumes load it instead of creating
            // another demo list.
            myConfig.setValue(""+ lookupHead.getId());
            myConfigDAO.update(myConfig);
        }
        head = lookupHead;
        textview1.setText(lookupHead.getName());
        // lineList is rebuilt as a fresh copy of the loaded lines on each resume.
        lineList = new ArrayList<>();
        lineList.addAll(saveList);
    }

    private void run(){
        // Converts the head's select size to int through its decimal text, e.g. 3L becomes 3.
        this.pickNumber = Integer.parseInt("" + head.getSelectSize());
        // Both menu items stay hidden while the draw runs.
        isShowCopy = false;
        isShowSetting = false;
        invalidateOptionsMenu();
        Thread runLookUpThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                    // Delays the draw by one second after message 1, so the spinner stays up at
                    // least that long.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                }
                // An empty result is still sent as message 2 when lineList is null, so the spinner
                // hides and the button is enabled again.
                List<String> result = new ArrayList<>();
                if (lineList != null) {
                    // Clamp so the copy loop never reads past the shuffled array: 2 lines with
                    // select size 3 give 2 picks.
                    if (lineList.size() < pickNumber) {
                        pickNumber = lineList.size();
                    }
                    String[] tempR  = new String[lineList.size()];
                    for(int i=0 ;i<lineList.size() ;i++){
                        tempR[i]=lineList.get(i).getName();
                    }
                    // getRandom returns all names in random order, so the first pickNumber entries
                    // take each line at most once.
                    tempR = getRandom(tempR);
                    for(int i=0 ;i<pickNumber ;i++){
                        result.add(tempR[i]);
                    }
                }
                try {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = result;
                    mHandler.sendMessage(message);
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                }
            }
        });
        runLookUpThread.start();
    }

    /**
     * Returns a random permutation of s by drawing without replacement: each round picks an index
     * a below c-i, takes s[a] and shifts everything after a one slot left, so the unpicked names
     * fill the front of s. For s = [A, B, C] with a = 1, then 0, then 0, the output is [B, A, C]
     * and s ends as [C, C, C]; the caller's array is overwritten, and an empty array gives an
     * empty result.
     */
    public String[] getRandom(String[] s){
        int outPut = s.length;    //取出的个数
        String[] num = new String[outPut];
        int c = s.length ;            //c每次为除去一个后还剩多少个数
        for(int i=0 ;i<outPut;i++){
            // Math.random() is in [0, 1), so a is always below c-i, the number of names still
            // unpicked.
            int a = (int)(Math.random()*(c-i));  //产生一个随机数
            num[i] = s[a];
            for (int j = a; j < s.length-1; j++) { //把取出过后的数据前移
                s[j] = s[j+1];
            }
        }
        return num;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_copy_setting, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Visibility follows the two flags; each invalidateOptionsMenu call elsewhere makes the
        // system run this again.
        menu.findItem(R.id.action_copy).setVisible(isShowCopy);
        menu.findItem(R.id.action_settings).setVisible(isShowSetting);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Takes the base context's current configuration but keeps the override's uiMode, so the
     * night-mode flag comes from the override and everything else from the base resources.
     */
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
        // Wraps the base context with the language code from LanguageContextWrapper before the
        // activity loads any resources through it.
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
        // Reloads the head and its lines every time the activity comes back, so a head chosen or
        // edited in another screen takes effect here.
        initData();
        // A fresh resume has no result to copy yet, so only settings is shown.
        isShowCopy = false;
        isShowSetting = true;
        invalidateOptionsMenu();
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
