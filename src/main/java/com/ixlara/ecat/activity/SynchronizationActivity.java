/*
 * Lets the user pick the current business and start a forced synchronization, then follows that
 * sync through status broadcasts. onResume pauses SyncManager, fills the user name and business
 * spinner, registers syncReceiver, and replays the last status intent kept by SyncManager2.
 * onPause unregisters the receiver and restarts SyncManager if the activity is finishing. Incoming
 * events drive the shared static progressDialog and the syncing flag, which hides the accept
 * action through invalidateOptionsMenu and onPrepareOptionsMenu. startSync compares the chosen
 * business and its menu with the current ones to decide what the queued SyncTask clears.
 */
package com.ixlara.ecat.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithKey;

import java.util.ArrayList;

import unnamed.DrawableUtils;
import unnamed.OrderEvent;
import unnamed.StartLockRunnable;
import unnamed.OrderActions;
import unnamed.AppUtils;
import unnamed.ViewIds2;
import unnamed.AppCompatLayouts;
import unnamed.EntityEditClickListener;
import unnamed.ErrorMessage;
import unnamed.ErrorActionHandler;
import unnamed.StringResources;
import unnamed.EntityUtils;
import unnamed.EntityUtils2;
import unnamed.SyncManager;
import unnamed.SyncManager2;
import unnamed.SessionManager;
import unnamed.MenuManager;
import unnamed.Logger;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.NavigationActions;
import unnamed.OrderLocationCallback;
import unnamed.AttrIds;
import unnamed.AsyncTaskHelper;

public class SynchronizationActivity extends BaseAppCompatActivity {
	public static final String TAG6 = SynchronizationActivity.class
			.getSimpleName();
	/**
	 * Static, so one dialog reference is shared by every instance of this activity; each new
	 * dialog replaces the one before after it is dismissed.
	 */
	public static Dialog progressDialog = null;

	public BroadcastReceiver syncReceiver;
	/**
	 * Read by onPrepareOptionsMenu to hide the accept action while true; set by showSyncDialog and
	 * progress events, cleared by startLockActivity.
	 */
	public boolean syncing;
	public SyncViews views = null;

    /**
     * Marks syncing, rebuilds the menu so the accept action disappears, and dismisses any existing
     * dialog before creating one with the given title, so only one dialog from this class is on
     * screen.
     */
    public void showSyncDialog(int originalTitle)
    {
        syncing = true;
        invalidateOptionsMenu();
        showProgress();

        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        progressDialog = AsyncTaskHelper.showProgressDialog(SynchronizationActivity.this, originalTitle);
        progressDialog.show();
    }

	@Override
	public void releaseResources() {

        // Dismisses and nulls the static dialog so the field no longer points at a window of this
        // activity, then applies the style and requests garbage collection.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
		AsyncTaskHelper.applyStyleToActivity(this);
		System.gc();
	}

	/**
	 * Undoes showSyncDialog: clears syncing, restores the accept action, and hides progress; the
	 * dismissed dialog stays referenced by the static field.
	 */
	public void startLockActivity() {
		syncing = false;
		invalidateOptionsMenu();
		hideProgress();

        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 10009 is the request code passed to AppUtils.startAccountSign by the receiver; an OK
		// result retries the sync, and any other result ends the syncing state.
		case 10009:
			if (resultCode == Activity.RESULT_OK)
				startSync();
			else
				startLockActivity();
			break;
		default:
			// Other requests only matter when they return OK with a Business under "ENTITY"; a
			// null intent or extras gives a null entity, which isInstance rejects.
			if (resultCode != RESULT_OK)
				return;
			Bundle extras = data == null ? null : data.getExtras();
			BaseEntity entity = extras == null ? null : (BaseEntity) extras.getParcelable("ENTITY");
			if (Business.class.isInstance(entity)) {
				// The selection is saved before the reload and selected again afterwards, so
				// adding a business keeps the user's choice.
				Business selectedBusiness = (Business) views.businessSpinner.getSelectedItem();
				loadBusinesses();
                ((ArrayAdapter)views.businessSpinner.getAdapter()).notifyDataSetChanged();
				AsyncTaskHelper.selectSpinnerEntity(views.businessSpinner, selectedBusiness, 1);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate to apply to the inflated views.
		int theme = AsyncTaskHelper.getAppTheme();
        setTheme(theme);
		super.onCreate(savedInstanceState);

        setContentView(AppCompatLayouts.synchronize);

        views = new SyncViews();
        views.userNameText = (EditText) findViewById(ViewIds2.user_name_text);
        views.businessSpinner = (Spinner) findViewById(ViewIds2.business_list);
		views.addBusinessButton = findViewById(ViewIds2.add_business_button);


		setSupportActionBar((Toolbar) findViewById(ViewIds2.toolbar));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		this.hideProgress();
		this.setTitle(StringResources.choose_current_business);

		// The button can be missing from the layout, hence the null check; a Business instance
		// from EntityUtils2 is stored as its tag for EntityEditClickListener.
		IEntityWithKey newBusiness = EntityUtils2.createInstance(Business.class);
		if (views.addBusinessButton != null) {
			views.addBusinessButton.setTag(newBusiness);
			views.addBusinessButton.setOnClickListener(new EntityEditClickListener(this, null));
		}

		// Empty on purpose: the spinner selection is read only when startSync runs.
		views.businessSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Built here but registered only between onResume and onPause, so status events are
		// handled only while the activity is in the foreground.
		this.syncReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// numeric sync event codes sent with the broadcast
				switch ((Integer) intent
						.getSerializableExtra(OrderEvent.class.getName())) {
					// These codes open a fresh dialog; code 15 instead passes the "PROGRESS" extra
					// (default 0) to updateProgress and stores the dialog it returns.
					case 14:
					case 20:
					case 26:
					case 29:
						showSyncDialog(StringResources.synchronizing);
						break;
					case 15:
						int progress = intent.getIntExtra("PROGRESS", 0);
						syncing = true;
						invalidateOptionsMenu();
						showProgress();
                        progressDialog = AsyncTaskHelper.updateProgress(SynchronizationActivity.this, progressDialog, progress);
                        progressDialog.show();
                        break;
					// On completion, if the activity was not started for a result (no calling
					// activity), it opens the main activity; otherwise it finishes back to the
					// caller.
					case 30:
						startLockActivity();

						Toast.makeText(
								SynchronizationActivity.this,
								SynchronizationActivity.this
										.getString(StringResources.successful_synchronization_process),
								Toast.LENGTH_LONG).show();
						if (SynchronizationActivity.this.getCallingActivity() == null) {
                            NavigationActions.openMainActivity(SynchronizationActivity.this);
						} else {
							SynchronizationActivity.this.finish();
						}
						break;
					// showError resets the sync state before it shows the exception carried in the
					// extra.
					case 17:
					case 22:
					case 28:
						showError(
								SynchronizationActivity.this,
								(Exception) intent
										.getSerializableExtra(Exception.class
												.getName()));
						break;
					// Both codes launch account sign-in with request code 10009; onActivityResult
					// picks up the outcome.
					case 18:
						AppUtils.startAccountSign(SynchronizationActivity.this, 10009);
						break;
					case 19:
						AppUtils.startAccountSign(SynchronizationActivity.this, 10009);
						break;
				}
			}
		};
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
        // onPrepareOptionsMenu looks this item up by action_bar_sync, so it depends on the item
        // being added here.
        MenuItem sync = menu.add(Menu.NONE, ViewIds2.action_bar_sync, Menu.NONE, StringResources.accept);
        sync.setIcon(DrawableUtils.getIconDrawable(this, AttrIds.mdIcActionAccept));
        sync.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

        // Back and home both go through finishIfNotMain; every item is reported as handled.
        final int itemId = item.getItemId();
        if (itemId == ViewIds2.action_bar_back) {
            NavigationActions.finishIfNotMain(this);
        } else if (itemId == ViewIds2.action_bar_sync) {
			startSync();
		} else if (itemId == android.R.id.home) {
            NavigationActions.finishIfNotMain(this);
        }

		return true;
	}

	@Override
	public void onPause() {
		// unregisterReceiver throws when the receiver is not registered; that is logged instead of
		// crashing the pause.
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					syncReceiver);
		} catch (Exception exception) {
			Logger.logError(TAG6,exception);
		}
		// Resets the syncing UI, then restarts SyncManager only when leaving for good, matching
		// the pause in onResume.
		startLockActivity();
		if (isFinishing()) {
			SyncManager.getInstance().start();
		}

		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		menu.findItem(ViewIds2.action_bar_sync).setVisible(!syncing);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		SyncManager.getInstance().pause();

		// With no session user, StartLockRunnable is posted so it runs after onResume returns;
		// otherwise the user name and current business are shown.
		if (SessionManager.getInstance().getUser() == null) {
			new Handler().post(new StartLockRunnable(this));
		} else {
			views.userNameText.setText(SessionManager.getInstance().getUser().username);
			loadBusinesses();
            AsyncTaskHelper.selectSpinnerEntity(views.businessSpinner, AppUtils.getCurrentBusiness(), 1);
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(OrderActions.SYNC_STATUS);
		LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, intentFilter);

		// Replays the last status intent kept by SyncManager2, so a sync still running shows its
		// dialog again on return; only start and progress codes are handled here.
		Intent intent = SyncManager2.getInstance().getIntent();
		if (intent != null) {
			int eventType = (Integer)intent.getSerializableExtra(OrderEvent.class.getName());
			switch (eventType) {
				case 14:
				case 20:
                case 26:
					showSyncDialog(StringResources.synchronizing);
					break;
				case 15:
					int progress = intent.getIntExtra("PROGRESS", 0);
					syncing = true;
					invalidateOptionsMenu();
					showProgress();
                    progressDialog = AsyncTaskHelper.updateProgress(SynchronizationActivity.this, progressDialog, progress);
                    progressDialog.show();
					break;
			}
		}

		super.onResume();
	}

	public final void loadBusinesses() {
		// Only businesses whose userGuid equals the device's userGuid are listed.
		OrderLocationCallback callback = new OrderLocationCallback("userGuid", SessionManager.getInstance().getDevice().userGuid, OrderLocationCallback.FilterOperator.eq);
        AsyncTaskHelper.setupEntitySpinner(views.businessSpinner, Business.class, StringResources.businesses, callback);
	}

	public void startSync() {
		ArrayList<String> messages = new ArrayList<String>();
		com.ixlara.ecat.core.data.domainentities.Menu selectedMenu = null;
		Business selectedBusiness = (Business) views.businessSpinner.getSelectedItem();

		// An id of -1 is treated as no business chosen; a menu is read only from a real business.
		if (selectedBusiness.id == -1)
			messages.add(this.getString(StringResources.no_business_is_selected));
		else
			selectedMenu = selectedBusiness.getMenu();
		if (messages.size() != 0) {
			// show error
			String message = EntityUtils.joinErrors(messages);
			ErrorActionHandler.showError(this, new ErrorMessage(message));
		} else {
			// A change counts only when a current value exists. Example: current menu 3 and
			// selected menu 5 clears both; same menu but business 2 to 7 clears only the business;
			// no current menu or business clears nothing.
			boolean menuIsChanged = MenuManager.getCurrentMenu() != null
					&& selectedMenu.id != MenuManager.getCurrentMenu().id;
			boolean businessIsChanged = AppUtils.getCurrentBusiness() != null
					&& selectedBusiness.id != AppUtils.getCurrentBusiness().id;
			SyncManager2.SyncOptions syncOptions = new SyncManager2.SyncOptions();
			syncOptions.forceSync = true;
			syncOptions.menu = selectedMenu;
			syncOptions.business = selectedBusiness;
			if (menuIsChanged) {
				syncOptions.clearMenu = true;
				syncOptions.clearBusiness = true;
			} else if (businessIsChanged) {
				syncOptions.clearMenu = false;
				syncOptions.clearBusiness = true;
			} else {
				syncOptions.clearMenu = false;
				syncOptions.clearBusiness = false;
			}
			SyncManager2 syncManager = SyncManager2.getInstance();
			// SyncTask is an inner class of SyncManager2, so it is created from the instance and
			// queued there; progress comes back through the broadcasts above.
			syncManager.getQueue().execute(syncManager.new SyncTask(syncOptions));
			invalidateOptionsMenu();
		}
	}

	/**
	 * Ends the syncing state before reporting, so the dialog does not stay over the error.
	 */
	public static void showError(SynchronizationActivity activity,
			Exception exception) {
		activity.startLockActivity();
		ErrorActionHandler.showError(activity, exception);
	}

	public static class SyncViews
	{
		public TextView userNameText;
		public Spinner businessSpinner;
		public View addBusinessButton;
	}

}
