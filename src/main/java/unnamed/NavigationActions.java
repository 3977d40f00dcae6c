/*
 * Static helpers that open app screens and dialogs, fill a date-format spinner, and start a sync.
 * When the activity implements IntTaskSubmitter, configuration and sync are handed to it as
 * Callables instead of running at once. The sync path checks the account, then a license, then
 * asks to enable syncing when it is off, and finally runs a SyncTask through AppUtils.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.ixlara.ecat.activity.ActionListActivity;
import com.ixlara.ecat.activity.MainActivity;
import com.ixlara.ecat.activity.OrderListGuestFragmentActivity;
import com.ixlara.ecat.commonui.fragment.AboutFragmentActivity;
import com.ixlara.ecat.commonui.fragment.WebContentFragmentActivity;
import com.ixlara.ecat.core.data.domainentities.UserRoles;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessDTO;
import com.ixlara.ecat.fragment.prefs.Preferences;
import com.ixlara.slideplayer.R;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class NavigationActions extends AsyncTaskHelper{
	
	/**
	 * Offers three fixed patterns and selects the one equal to dateFormat, ignoring case. A null
	 * or empty dateFormat falls back to NumberFormatter's current pattern.
	 */
	public static void setupDateFormatSpinner(final Activity context, Spinner spinnerFormat, String dateFormat){
		ArrayList<DatedLabel> items = new ArrayList<DatedLabel>();
		items.add(new DatedLabel( "dd/MM/yyyy"));
		items.add(new DatedLabel("MM/dd/yyyy"));
		items.add(new DatedLabel("yyyy/MM/dd"));
		
		
		setSpinnerItems(spinnerFormat, StringResources.select_date_format, items.toArray());
		if(TextUtils.isEmpty(dateFormat))
			dateFormat =NumberFormatter.getDateFormatPattern();
		SpinnerAdapter adapter = spinnerFormat.getAdapter();
		// The loop does not stop at a match, so the last matching item wins. With no match,
		// setSelection is never called.
		for (int i = 0; i < adapter.getCount();i++){
			if (((DatedLabel)adapter.getItem(i)).text.equalsIgnoreCase( dateFormat)){
				spinnerFormat.setSelection(i);
			}
		}
		
	}
	public static void openConfiguration(final Activity context){
		// The Callable returns null because only the screen launch matters, not a result.
		if(context instanceof IntTaskSubmitter){
			((IntTaskSubmitter)context).submit( new Callable<Integer>() {

				@Override
				public Integer call() throws Exception {
					Intent i = ActionListActivity.createIntent(context, ActionListActivity.ActionCategory.CONFIGURATION);
					context.startActivity(i);
					
					return null;
				}
			});
		}else{
			Intent i = ActionListActivity.createIntent(context, ActionListActivity.ActionCategory.CONFIGURATION);
			context.startActivity(i);
		}
	}
	
	
	/**
	 * Stops silently when the account check fails. If no license of type 10 is found, it offers a
	 * new license and stops. Otherwise a SyncTask starts, preceded by a confirm dialog when
	 * syncing is off.
	 */
	public static void requireConnectedMode(final Activity context){
		if(!AppUtils.checkActiveAccount(context))
			return;
		
		// license type needed to run this action
		if(LicenseManager.findLicenseOfType(10)==null){
			confirmNewLicense((Context)context, context.getString( StringResources.no_license_to_realize_this_action), context.getString(StringResourceIds.warning), null);
			return;
		}
		boolean isConnected=SettingsStore.getInstance().getSettings().isSyncEnabled();
		if(!isConnected){
			// Either answer to the dialog starts a sync. Only the first callable sets syncEnabled
			// to true and saves the settings before creating the task.
			showConfirmDialogDefault(context, context.getString( StringResources.question_activate_connected_mode), new Callable<Object>() {

				@Override
				public Object call() throws Exception {
					
					SettingsStore s=SettingsStore.getInstance();
					s.getSettings().setSyncEnabled(true);
					s.save();
					unnamed.SyncTask task=new unnamed.SyncTask(context);
					AppUtils.runSyncTask(context, task);
					return null;
				}
			}, new Callable<Object>() {

				@Override
				public Object call() throws Exception {
					unnamed.SyncTask task=new unnamed.SyncTask(context);
					AppUtils.runSyncTask(context, task);
					
					return null;
				}
			});
			
		}else{
			unnamed.SyncTask task=new unnamed.SyncTask(context);
			AppUtils.runSyncTask(context, task);
		}
	}
	
	/**
	 * Uses the same submitter dispatch as openConfiguration, with requireConnectedMode as the
	 * deferred work.
	 */
	public static void ensureConnectedMode(final Activity context){
		if(context instanceof IntTaskSubmitter){
			((IntTaskSubmitter)context).submit( new Callable<Integer>() {

				@Override
				public Integer call() throws Exception {
					requireConnectedMode(context);
					return null;
				}
			});
		}else{
			requireConnectedMode(context);
		}
	}
	
	
	public static void openAbout(Context context){
		Intent intent;
		// Any version type whose ordinal is not 1 gets the about fragment screen. Ordinal 1
		// instead gets a web content screen that shows the bundled raw about_sample resource.
		if(AppVersionSupport.APP_VERSION_TYPE.ordinal() != 1)
			intent= AboutFragmentActivity.createIntent(context, false, context.getString(StringResources.about));
		else {
			intent=WebContentFragmentActivity.createIntent(context, false, context.getString(StringResources.about), null, Integer.valueOf(R.raw.about_sample),null);
		}
		
		// With NO_HISTORY, the about screen is not kept on the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		
		context.startActivity(intent);
	
	}
	/**
	 * Opens the sign-in screen (see AppUtils.startAccountSign).
	 */
	public static void startAccountSign(Context context, Integer requestCode){
		AppUtils.startAccountSign(context, requestCode);
	}

	/**
	 * ctx must be an Activity unless it is MainActivity, because any other Context fails the cast.
	 */
	public static void finishIfNotMain(Context ctx){
		if(!(ctx instanceof MainActivity)){
			((Activity)ctx).finish();
		}
	}
	
	/**
	 * The home screen's intent. CLEAR_TOP reuses an existing MainActivity and finishes the
	 * activities above it.
	 */
	public Intent createIntent(Context context){
		Intent intent=new Intent(context,MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	public static void openHelp(final Context context){
		// The help URL comes from a string resource, is passed through AppUrls.formatLocalized,
		// and is opened via ActionLogger.
		String url=AppUrls.formatLocalized( CrashReporter.app.getString(StringIds.help_resource_url));
		ActionLogger.openUrl(context, url);
	}
	
	public static void openMainActivity(Context context){
		// Does nothing on the home screen itself. Otherwise it launches the same CLEAR_TOP intent
		// that createIntent builds.
		if( !(context instanceof MainActivity)){
			Intent intent=new Intent(context,MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}
	public static void openLicenses(Context ctx){
		showHtmlDialog(ctx, ctx.getString(StringResources.open_source_licenses), null, (Integer) SoundResIds.open_source_licenses, null);
	}
	public static void openOrders(Context ctx){
		// Guests get their own order list, but only when AppUtils.requireBusinessSelected returns
		// true. Every other role gets the order-management action list.
		if(RolePermissions.hasRole(UserRoles.Role.GUEST)){
			if(AppUtils.requireBusinessSelected(ctx)){
				Intent i= OrderListGuestFragmentActivity.createIntent(ctx);
				ctx.startActivity(i);
			}
		}else{
			Intent i= ActionListActivity.createIntent(ctx, ActionListActivity.ActionCategory.ORDER_MANAGEMENT);
			ctx.startActivity(i);
		}
	}
	
	
	public static void openPreferences(Context ctx){
    	Intent i=new Intent(ctx,Preferences.class);
    	ctx.startActivity(i);
    }
	public static void openPremiumFeatures(Context activity){
		showHtmlDialog(activity, activity.getString(StringResources.premium_license_features), 
				AttrIds.mdIcActionInfo, Integer.valueOf(R.raw.premium_license_features), null);
	}
	
	public static void openTips(final Context activity){
		// Shows the raw intro text with the help URL and a close label. The remaining dialog
		// arguments are passed as null.
		showHtmlDialogWithButtons(activity, activity.getString( StringResources.tips), 
				(Integer) AttrIds.mdIcActionInfo, Integer.valueOf(R.raw.intro), AppUrls.getHelpUrl(), activity.getString(StringResourceIds.close),null, null, null);
		
	}

	public static void openMap(Activity ctx, BusinessDTO business){
		
		String businessJson= EntityUtils2.toJson(business);
		// The business is serialized to JSON and URL-encoded into the query string, followed by
		// the session language. For a code "en" the URL ends with "&lang=en".
		String url=AppUrls.getResourcesUrl()+"pages/map.php?business="+Uri.encode(businessJson)+ "&lang="+SessionManager.getLanguageCode();
		Intent intent=WebContentFragmentActivity.createIntent(ctx,false, ctx.getString(StringResources.where_are_we), url );
		
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		ctx.startActivity(intent);
	}
	
}
