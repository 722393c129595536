/*
 * Hosts the app's single screen: a navigation drawer with one About entry, and a content area that
 * swaps between the discovery fragment and the About fragment. On first launch, onCreate posts a
 * message to the handler, which shows a license dialog that cannot be cancelled. Agreeing saves a
 * flag in the "settings" preferences and opens discovery. Declining kills the process. Each
 * fragment switch also records the current view mode in the AppGlobalVariable singleton, and
 * onOptionsItemSelected reads that mode to decide what the refresh and home buttons do.
 */
package com.valvibex;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class Activity_Main extends ActionBarActivity{

	private DrawerLayout            mLayoutDrawer;
	private ActionBarDrawerToggle   mDrawerToggle;
	private ListView                mMasterListView;
	/**
	 * Process-wide singleton, so the view mode and version stored here outlive this activity
	 * instance for as long as the process runs.
	 */
	private AppGlobalVariable	    mAppGlobalVariable = AppGlobalVariable.getInstance();
	/**
	 * The what-code of the only message myHandle acts on; onCreate sends it when the license flag
	 * is unset.
	 */
	final private int				ID_MSG_SHOW_ASUS_EULA	    = 1;

	private ListAdapter_Master	    mMasterListAdapter = null;
	/**
	 * Kept from onCreateOptionsMenu so showRefreshButton can reach the refresh item; null until
	 * the menu is first created.
	 */
	private Menu                    mTopMenuActionBar  = null;

	/**
	 * Both fragments are created once with the activity, and the same instances are passed to
	 * every replace call.
	 */
	private Fragment_Discovery      mFragmentDiscovery = new Fragment_Discovery();
	private Fragment_About		    mFragmentAbout     = new Fragment_About();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mMasterListAdapter = new ListAdapter_Master(this);
		mMasterListAdapter.setOnMasterClickListener(new ListAdapter_Master.OnMasterClickListener()  {

			@Override
			public void OnMasterClick(int index, MasterInfo info) {

				// the "About" entry
				if ( info.actionType == MasterInfo.ITEM_ABOUT )  {

					showFragmentAboutView();
				}
			}
		});

		// The version name is stored globally for the About screen; if the lookup fails, the
		// exception is ignored and the stored version keeps its previous value, null in a fresh
		// process.
		try
		{
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String version = pinfo.versionName;
			mAppGlobalVariable.setAPPVersion(version);
		}
		catch ( 	PackageManager.NameNotFoundException e) {
		}

		// Drawer setup must come before any fragment switch, because showFragmentDiscoveryView
		// calls setDrawerState, which uses mLayoutDrawer and mDrawerToggle.
		initActionBar();
		initDrawer();
		initMasterList();

		// A missing key defaults to false, so a fresh install shows the license dialog; once the
		// user agrees, later launches go straight to discovery.
		SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		boolean bRead = settings.getBoolean(AppConstant.SharedPref.KEY_SETTINGS_HASREADASUSEULA, false);

		// Sending a message rather than showing the dialog directly defers it until the main
		// looper processes the message, after onCreate has returned.
		if (bRead == false)
			myHandle.sendEmptyMessage(ID_MSG_SHOW_ASUS_EULA);
		else
			showFragmentDiscoveryView();
	}

	/**
	 * Bound to the looper of the thread that creates the activity, the main thread, so
	 * handleMessage runs on the UI thread and may build dialogs.
	 */
	Handler myHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what)  {

				case ID_MSG_SHOW_ASUS_EULA:  {

					final SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);

		            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		            View view = inflater.inflate(R.layout.dialog_asus_eula, null);

		            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Activity_Main.this);
		            alertDialog.setTitle("");

		            // The clause string holds the placeholders PrivacyPolicy and TermsOfUse; each
		            // is replaced by an HTML anchor, so TermsOfUse becomes an a tag wrapping the
		            // localized label, and the result is rendered with Html.fromHtml.
		            final String strPrivacyPolicy =
		            		"<a href=\"" + AppConstant.PRIVACYPOLICY_URL + "\">" +
		            		getResources().getString(R.string.lang_PrivacyPolicy) + "</a>";
		            final String strTermOfUse =
		            		"<a href=\"" + AppConstant.TERMSOFUSE_URL + "\">" +
		            		getResources().getString(R.string.lang_termofuse) + "</a>";
		            final String eula = getResources().getString(R.string.lang_asusClause).replace(
		            											"PrivacyPolicy",
		            											strPrivacyPolicy).replace(
		            											"TermsOfUse",
		            											strTermOfUse);
		            TextView textView = (TextView) view.findViewById(R.id.message);
		            // LinkMovementMethod makes the anchors tappable; without it the links would
		            // render but do nothing when touched.
		            textView.setMovementMethod(LinkMovementMethod.getInstance());
		            textView.setText(Html.fromHtml(eula));

		            // With cancelling off, back or an outside touch cannot dismiss the dialog, so
		            // the user must press one of the two buttons.
		            alertDialog.setCancelable(false);
		            alertDialog.setView(view);
		            // The positive slot carries the decline label: it ends the process without
		            // saving the flag, so the dialog appears again on the next launch.
		            alertDialog.setPositiveButton(getString(R.string.button_decline), new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	dialog.dismiss();

		                	android.os.Process.killProcess(android.os.Process.myPid());
		                }
		            });

		            // The negative slot carries the agree label; commit writes the flag
		            // synchronously before discovery is shown.
		            alertDialog.setNegativeButton(getString(R.string.button_agree), new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		               		dialog.dismiss();

		                   	SharedPreferences.Editor editor = settings.edit();
		               		editor.putBoolean( AppConstant.SharedPref.KEY_SETTINGS_HASREADASUSEULA , true);
		               		editor.commit();
		               		showFragmentDiscoveryView();

		               		return;
		                }
		            });
		            alertDialog.setCancelable(false);
		            alertDialog.show();
				} break;

				default:
					break;
			}
		}
	};

	private void initActionBar()
	{
		// Enabling up makes the home icon deliver android.R.id.home, which onOptionsItemSelected
		// routes by view mode.
		ActionBar actionBar = getSupportActionBar();
		if ( actionBar != null ) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
	}

	private void initDrawer()
	{
		mLayoutDrawer	= (DrawerLayout) findViewById(R.id.drawer_layout);
		mMasterListView = (ListView) findViewById(R.id.left_drawer);
		mLayoutDrawer.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		mDrawerToggle	= new ActionBarDrawerToggle(
					this,					/* host Activity */
					mLayoutDrawer,			/* DrawerLayout object */
					R.string.drawer_open,	/* "open drawer" description for accessibility */
					R.string.drawer_close   /* "close drawer" description for accessibility */
					)
		{
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
			}

			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}
		};

		// syncState aligns the toggle's indicator with the drawer's current state, and registering
		// the toggle as listener keeps it in step with later slides.
		mDrawerToggle.syncState();
		mLayoutDrawer.setDrawerListener(mDrawerToggle);
	}

	private void initMasterList()
	{
		// Rebuilds the drawer from empty with a single About entry (ITEM_ABOUT), matching the
		// check in the click listener.
		if ( mMasterListAdapter != null ) {
			mMasterListAdapter.clear();
			mMasterListView.setAdapter(mMasterListAdapter);

			MasterInfo info = new MasterInfo();
			info.actionType = MasterInfo.ITEM_ABOUT;
			info.txtTitle   = getString(R.string.lang_about);
			mMasterListAdapter.insert(info);
		}
	}

	/**
	 * Builds a launcher INSTALL_SHORTCUT broadcast whose shortcut reopens this activity;
	 * duplicate=false asks the launcher not to add a second copy.
	 */
	private void shortcutInstall(Context ctx)
	{
		Intent it = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		it.putExtra(Intent.EXTRA_SHORTCUT_NAME, ctx.getString(R.string.app_name));
		it.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(ctx, R.mipmap.ic_launcher));
		it.putExtra("duplicate", false);

		Intent itShortcut = new Intent();
		itShortcut.setComponent(new ComponentName(ctx.getPackageName(), Activity_Main.class.getName()));
		// NEW_TASK lets the launcher start the activity from outside a task, and CLEAR_TOP brings
		// an existing instance forward instead of stacking another.
		itShortcut.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		it.putExtra(Intent.EXTRA_SHORTCUT_INTENT, itShortcut);

		ctx.sendBroadcast(it);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		mTopMenuActionBar = menu;
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int viewmode   = 0;
		boolean result = true;
		final int id   = item.getItemId();

		// Mode 0 is the initial value before any fragment has been shown, for example while the
		// license dialog is up; in that mode neither refresh nor home does anything.
		viewmode = mAppGlobalVariable.getViewMode();

		if (id == R.id.action_refresh) {

			if ( viewmode == AppConstant.FViewMode.VIEW_DISCOVERY && mFragmentDiscovery != null )  {

				// The delayed task cancels this toast, so it shows for about one second instead of
				// the full short duration.
				final Toast toast = Toast.makeText(this, getString(R.string.lang_onsearch) , Toast.LENGTH_SHORT);
				toast.show();

				// The list is cleared at once, and rescan runs 1000 ms later on the main thread
				// through a new Handler.
				mFragmentDiscovery.clearList();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable(){
				public void run() {
						mFragmentDiscovery.rescan();
						toast.cancel();
					}
				}, 1000);
			}

		}
		else if (id == android.R.id.home) {
			// Home acts as back from About and as the drawer opener in discovery, matching
			// setDrawerState, which shows the drawer indicator only in discovery.
			if ( viewmode == AppConstant.FViewMode.VIEW_ABOUT)
				showFragmentDiscoveryView();

			else if ( viewmode == AppConstant.FViewMode.VIEW_DISCOVERY)
				mLayoutDrawer.openDrawer(Gravity.LEFT);
		}
		else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	private void showFragmentDiscoveryView()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// replace removes whatever fragment is in main_container, so only one of the two views is
		// ever attached.
		transaction.replace(R.id.main_container , mFragmentDiscovery);
		transaction.commit();

		ActionBar actionBar = getSupportActionBar();
		if ( actionBar != null ) {
			// Discovery shows the activity title, while About sets its own localized title.
			actionBar.setTitle(getTitle());
		}

		setDrawerState(true);
		showRefreshButton(true);

		// The mode is set last; onOptionsItemSelected reads it to route refresh and home.
		mAppGlobalVariable.setViewMode(AppConstant.FViewMode.VIEW_DISCOVERY);
	}

	private void showFragmentAboutView()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.main_container , mFragmentAbout);
		transaction.commit();

		ActionBar actionBar = getSupportActionBar();
		if ( actionBar != null ) {
			actionBar.setTitle(getResources().getString(R.string.lang_about));
		}

		setDrawerState(false);
		showRefreshButton(false);
		mAppGlobalVariable.setViewMode(AppConstant.FViewMode.VIEW_ABOUT);
	}

	/**
	 * Locking the drawer closed stops swipe-open in About, and disabling the indicator shows the
	 * up arrow instead of the drawer icon, so home reads as back.
	 */
	private void setDrawerState( boolean isEnabled ) {
		if ( isEnabled ) {
			mLayoutDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			mDrawerToggle.onDrawerStateChanged(DrawerLayout.STATE_IDLE);
			mDrawerToggle.setDrawerIndicatorEnabled(true);
			mDrawerToggle.syncState();
		}
		else {
			mLayoutDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			mDrawerToggle.onDrawerStateChanged(DrawerLayout.STATE_IDLE);
			mDrawerToggle.setDrawerIndicatorEnabled(false);
			mDrawerToggle.syncState();
		}
	}

	private void showRefreshButton(boolean bShow)
	{
		// When this is called from onCreate the menu may not exist yet, so nothing changes and the
		// item keeps the visibility given in the menu resource.
		if ( mTopMenuActionBar != null ) {
			MenuItem item = mTopMenuActionBar.findItem(R.id.action_refresh );
			if ( item != null )  {
				item.setVisible(bShow);
			}
		}
	}
}
