/*
 * Shows a loading screen whose toolbar title comes from saved state or the intent, and reacts to
 * order events sent over a local broadcast. The receiver is registered in onResume and removed in
 * onPause, so events arrive only while the activity is in the foreground. Event code 21 closes the
 * screen with RESULT_OK once SessionManager reports that no initial sync is needed and
 * startLockActivity returns false. Codes 14, 20 and 26 call ensureAlive.
 */
package com.ixlara.ecat.commonui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;
import com.ixlara.ecat.core.data.domainentities.UserRoles;

import unnamed.AppUtils;
import unnamed.SessionManager;
import unnamed.AppCompatLayouts;
import unnamed.Logger;
import unnamed.NavigationActions;
import unnamed.OrderActions;
import unnamed.OrderEvent;
import unnamed.RolePermissions;
import unnamed.CompatStyleIds;
import unnamed.ToolbarUpdater;
import unnamed.ViewIds;

public class LoadingCatalogActivity extends BaseAppCompatActivity implements ToolbarUpdater {
    public static final String TAG = LoadingCatalogActivity.class.getSimpleName();

    public String title;


    /**
     * Created once in onCreate and registered only between onResume and onPause.
     */
    public BroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int currentTheme = CompatStyleIds.Theme_MenuDroid_Light;
        setTheme(currentTheme);
        super.onCreate(savedInstanceState);
        setContentView(AppCompatLayouts.loading);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Bundle b = getIntent() != null ? getIntent().getExtras() : null;
        // A saved title takes priority, then the "TITLE" extra. If neither holds one, title stays
        // null and updateToolbar sets a null title.
        title =	savedInstanceState == null ? null : savedInstanceState.getString("TITLE");
        if (title == null) {
            title = b != null ? (String) b.get("TITLE") : null;
        }
        
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The event code travels as a Serializable Integer under OrderEvent's class name.
                // A missing extra yields null and the event is ignored; unlisted codes fall
                // through to default.
                Integer evt = (Integer) intent.getSerializableExtra(OrderEvent.class.getName());
                if (evt != null) {
					switch (evt) { 
	                    case 14:
	                    case 26:
	                    case 20:
	                    	ensureAlive(LoadingCatalogActivity.this);
	                    	break;
	                    case 21:
	                    	finishIfNotSynced(LoadingCatalogActivity.this);
	                    	break;
	                    default:
	                    	break;
					}
                }
            }
        };
        
        updateToolbar(true);
        
    }
    
    public static void ensureAlive(LoadingCatalogActivity activity) {
    }

    /**
     * The screen closes only when both conditions hold. Otherwise it stays open and waits for a
     * later event.
     */
    public static void finishIfNotSynced(LoadingCatalogActivity activity) {
    	if (!SessionManager.needsInitialSync()) {
			if (!LoadingCatalogActivity.startLockActivity()) {
		    	activity.setResult(RESULT_OK);
		    	activity.finish();
			}
    	}
    }
    
    /**
     * Returns true only when the user is active, ensureSingleBusiness succeeds, a current business
     * exists and the device's menu last-sync timestamp is exactly 0. If any of these checks fails,
     * it returns false. The method only reads state and returns this flag.
     */
    public static boolean startLockActivity() {
    	if (SessionManager.isUserActive()) {
    		if (AppUtils.ensureSingleBusiness()) {
    			if (AppUtils.getCurrentBusiness() != null) {
    				long lastSyncTs = SessionManager.getInstance().getDevice().menuLastSyncTs;
    				if (lastSyncTs == 0) {
    					return true;
    				}
    			}
    		}
    	}
    	return false;
    }

    
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(OrderActions.ACTION_EVENT);
        // The filter is rebuilt and the receiver registered on each resume. The matching
        // unregister is in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        
        updateToolbar(false);
        
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	outState.putString("TITLE", title);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        // Wrapped so that a failed unregister is only logged and super.onPause still runs.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without adding items shows an empty options menu. Up and back presses are
        // still routed through onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void updateToolbar(boolean isInitialLayout) {
        // Does the same work for the initial call and later calls, because the isInitialLayout
        // flag is not read.
        getSupportActionBar().setTitle(title);
        
        getSupportActionBar().setSubtitle((CharSequence) null);
        
        if (!RolePermissions.hasRole(UserRoles.Role.GUEST)) {
            RolePermissions.hasRole(UserRoles.Role.ANONYMOUS);
        }

        invalidateOptionsMenu();
        
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both the custom back id and the home/up id call finishIfNotMain, and in either case
        // super still receives the item.
        if (id == ViewIds.action_bar_back) {
            NavigationActions.finishIfNotMain(this);
        } else if (id == android.R.id.home) {
            NavigationActions.finishIfNotMain(this);
        }
        return super.onOptionsItemSelected(item);
    }
    

}
