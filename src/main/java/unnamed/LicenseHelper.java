/*
 * Warns about license expiry and leads the user to buy or extend a license. checkLicenseExpiry
 * turns the days before or after expiry into a threshold band and stores the last band shown in
 * the persisted settings. It shows a dialog only when a new band is reached, with a purchase offer
 * when purchases are allowed. acquireLicense sends a disconnected user to login. Otherwise it
 * reloads the session on a background thread and opens a payment activity after a password check.
 * isExpiringWithin gives a yes or no answer for a day count.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ixlara.ecat.core.data.domainentities.dtos.TokenDTO;
import com.ixlara.md.core.data.domainentities.License;

import java.util.concurrent.Callable;

import org.joda.time.Duration;

public class LicenseHelper extends AsyncTaskHelper
{
    /**
     * Reads and updates the settings field licenseExpirationMsgShownDays: positive values mark
     * bands before expiry, negative values mark bands after it.
     */
    public static void checkLicenseExpiry(final Activity activity)
    {
        boolean needsShowingExpirationMessage = false;
        long remainingDays = 0;

        // The lookup with false is tried first; the lookup with true is used only when it returns
        // null.
        License license = LicenseManager.getCurrentLicense(false);

        if (license == null)
            license = LicenseManager.getCurrentLicense(true);

        String licenseName = LicenseManager.getLicenseName(license);

        // The message is shown once for each threshold (20, 10, 5, 3 and 1 days)
        if (LicenseManager.isLicenseValid(license))
        {
            // Joda's getStandardDays truncates toward zero, so 10 days and 23 hours counts as 10.
            Duration duration = new Duration(Clock.now(), license.getExpirationDate());
            remainingDays = duration.getStandardDays();

            // Bands are (10,20]→20, (5,10]→10, (3,5]→5, (1,3]→3 and exactly 1→1. If 15 days remain
            // and 30 is stored, 20 is stored and the message shows. At 14 days, 20 is already
            // stored, so no branch matches and nothing changes. At 9 days, 10 is stored and the
            // message shows again. With 0 days left, no band matches.
            if (remainingDays <= 20 && remainingDays > 10 && SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays != 20)
            {
                SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays = 20;
                needsShowingExpirationMessage = true;
            }
            else if (remainingDays <= 10 && remainingDays > 5 && SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays != 10)
            {
                SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays = 10;
                needsShowingExpirationMessage = true;
            }
            else if (remainingDays <= 5 && remainingDays > 3 && SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays != 5)
            {
                SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays = 5;
                needsShowingExpirationMessage = true;
            }
            else if (remainingDays <= 3 && remainingDays > 1 && SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays != 3)
            {
                SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays = 3;
                needsShowingExpirationMessage = true;
            }
            else if (remainingDays == 1 && SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays != 1)
            {
                SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays = 1;
                needsShowingExpirationMessage = true;
            }
            else if (remainingDays > 20)
            {
                SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays = remainingDays;
                needsShowingExpirationMessage = false;
            }
        }
        else if (!SessionManager.isUserDisconnected() && LicenseManager.getCurrentLicense(true) != null)
        {
            if (license != null)
            {
                Duration duration = new Duration(Clock.now(), license.getExpirationDate());
                // Negated so that past-due days count up. A license that expired 7 days ago gives
                // -7 from getStandardDays, so remainingDays is 7, which falls in (5,10] and stores
                // -10.
                remainingDays = -duration.getStandardDays();

                // The negative stored values keep past-due bands apart from the bands before
                // expiry. A stored 10 from before expiry does not block the -10 message
                // afterwards.
                if (remainingDays <= 20 && remainingDays > 10 && SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays != -20)
                {
                    SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays = -20;
                    needsShowingExpirationMessage = true;
                }
                else if (remainingDays <= 10 && remainingDays > 5 && SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays != -10)
                {
                    SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays = -10;
                    needsShowingExpirationMessage = true;
                }
                else if (remainingDays <= 5 && remainingDays > 3 && SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays != -5)
                {
                    SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays = -5;
                    needsShowingExpirationMessage = true;
                }
                else if (remainingDays <= 3 && remainingDays > 1 && SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays != -3)
                {
                    SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays = -3;
                    needsShowingExpirationMessage = true;
                }
                else if (remainingDays == 1 && SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays != -1)
                {
                    SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays = -1;
                    needsShowingExpirationMessage = true;
                }
                else if (remainingDays > 20)
                {
                    // More than 20 days past due stores the negated count, mirroring the branch
                    // for valid licenses.
                    SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays = -remainingDays;
                    needsShowingExpirationMessage = false;
                }
            }
            else
            {
                // No license object to measure, so the last band is stored and the message is
                // shown.
                SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays = -1;
                needsShowingExpirationMessage = true;
            }
        }
        else
        {
            // Disconnected, or no license from either lookup: the band is reset to -1 and nothing
            // is shown.
            SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays = -1;
            needsShowingExpirationMessage = false;
        }

        // Saved before any dialog appears, so the band counts as shown even if the dialog is
        // dismissed.
        SettingsStore.getInstance().save();

        if (needsShowingExpirationMessage)
        {
            String message;

            // A valid license gets the "will expire" text with the day count; any other case gets
            // the "has expired" text.
            if (LicenseManager.isLicenseValid(license))
            {
                // Here remainingDays is still the positive count before expiry, so 3 days left
                // formats as 3.
                message = String.format(activity.getString(StringResources.license_will_expire), licenseName, remainingDays);
            }
            else
            {
                message = String.format(activity.getString(StringResources.license_has_expired), licenseName);
            }

            // When purchases are allowed, a confirm dialog offers to buy; otherwise a plain accept
            // dialog only informs.
            if (ConfigHolderType.getInstance().canPurchaseLicenses())
            {
                String question;

                // A premium-type license is asked about extension; any other license is asked
                // about buying a new one.
                if (LicenseManager.isPremiumType(license))
                    question = message + "\n\n" + activity.getString(StringResources.question_license_extension);
                else
                    question = message + "\n\n" + activity.getString(StringResources.question_new_license);

                // Accepting the confirm dialog runs acquireLicense with the same activity.
                AsyncTaskHelper.showConfirmDialogWithFlag(activity, question, activity.getString(StringResources.warning), true, new Callable()
                {
                    @Override
                    public Object call() throws Exception
                    {
                        LicenseHelper.acquireLicense(activity);
                        return null;
                    }
                }, null);
            }
            else
            {
                // The accept callback does nothing; the dialog only informs.
                AsyncTaskHelper.showAcceptDialog(activity, message, new Callable()
                {
                    @Override
                    public Object call() throws Exception
                    {
                        // Do nothing
                        return null;
                    }
                });
            }
        }
    }

    /**
     * For a valid license, returns true when at most daysCount whole days remain: with daysCount
     * 5, 5 days left gives true and 6 gives false. For any other license, returns true only when
     * the user is connected and the lookup with true finds a license.
     */
    public static boolean isExpiringWithin(int daysCount)
    {
        boolean result = true;
        License l = LicenseManager.getCurrentLicense(false);

        if (LicenseManager.isLicenseValid(l))
        {
            Duration d = new Duration(Clock.now(), l.getExpirationDate());

            if (d.getStandardDays() > daysCount)
            {
                result = false;
            }
        }
        else
        {
            // Settled by the same lookup with true that checkLicenseExpiry uses for its past-due
            // branch.
            boolean hasExpiredLicenses = LicenseManager.getCurrentLicense(true) != null;

            if (SessionManager.isUserDisconnected() || !hasExpiredLicenses)
            {
                result = false;
            }
        }

        return result;
    }

    public static void acquireLicense(final Context activity)
    {
        // Exceptions from reloadSession are caught and logged, so they do not escape the
        // background thread.
        final Runnable LicenseRunner = new Runnable()
        {
            @Override
            public void run()
            {
                // Reload the user session
                if (SessionManager.isUserActive())
                {
                    try
                    {
                        SessionManager.reloadSession();
                    }
                    catch (Exception ex)
                    {
                        Logger.log("sr", ex);
                    }
                }
            }
        };

        // A disconnected user gets an info message whose action starts the account login instead
        // of any purchase flow.
        if (SessionManager.isUserDisconnected())
        {
            String appLicenses = activity.getString(StringResources.app_licenses);
            String authRequired = activity.getString(StringResources.authenticated_account_is_required);

            final Callable signer = new Callable()
            {
                @Override
                public Object call() throws Exception
                {
                    AppDataUtils.startAccountLogin(activity, (Integer) null);
                    return null;
                }
            };

            AsyncTaskHelper.showIconMessage(activity, appLicenses, authRequired, AttrIds.mdIcActionInfo, signer);
        }
        else
        {
            // Reload the session in the background
            new Thread(LicenseRunner).start();

            // The alternative payment activity is used when the wallet path is disabled by flag or
            // the Play Store is not available; otherwise the wallet activity is used.
            if (FeatureFlags.walletDisabled || !ViewStyler.isPlayStoreAvailable(activity))
            {
                // Checked by class name, so a build without that activity shows an explanatory
                // message instead of failing to start it.
                if (ViewStyler.isClassAvailable("com.ixlara.paypal.AppLicensesPaypalActivity"))
                {
                    Callable requestPerformer = new Callable()
                    {
                        @Override
                        public Object call() throws Exception
                        {
                            // The JWT's authenticationType code is mapped through codeValueMap,
                            // and only NORMAL may open the purchase screen; any other type gets
                            // the credentials message.
                            if ((TokenDTO.AuthenticationTypeEnum) TokenDTO.AuthenticationTypeEnum.codeValueMap.get(TokenStore.getInstance().getJwt().authenticationType) == TokenDTO.AuthenticationTypeEnum.NORMAL)
                            {
                                // An explicit component in the app's own package, named by string,
                                // so this code needs no compile-time reference to the activity
                                // class.
                                ComponentName comp = new ComponentName(activity.getPackageName(), "com.ixlara.paypal.AppLicensesPaypalActivity");
                                final Intent i = new Intent();
                                i.setComponent(comp);
                                activity.startActivity(i);
                            }
                            else
                            {
                                AsyncTaskHelper.showMessage(activity, activity.getString(StringResources.information), "The credentials you entered does not allow this action. Please try other credentials.");
                            }

                            return null;
                        }
                    };

                    // The purchase screen opens only through requirePasswordAndRun, which is given
                    // this callable.
                    AppDataUtils.requirePasswordAndRun(activity, requestPerformer);
                }
                else
                {
                    // Shown when the alternative payment activity is not present in this build.
                    String message = String.format("This device doesn't have Google Play Store installed to allow you acquire licenses through Google Wallet, or this version of %s " +
                            "doesn't have support for PayPal transactions.\n\nYou can get a version with PayPal support from other market different of Play Store.", ((AppConfig) CrashReporter.appConfig).getAppName());

                    AsyncTaskHelper.showMessage(activity, activity.getString(StringResources.information), message);
                }
            }
            else
            {
                // Same presence check as above, for the wallet activity.
                if (ViewStyler.isClassAvailable("com.ixlara.wallet.AppLicensesWalletActivity"))
                {
                    Callable requestPerformer = new Callable()
                    {
                        @Override
                        public Object call() throws Exception
                        {
                            // Same NORMAL-only rule as the alternative payment branch.
                            if ((TokenDTO.AuthenticationTypeEnum) TokenDTO.AuthenticationTypeEnum.codeValueMap.get(TokenStore.getInstance().getJwt().authenticationType) == TokenDTO.AuthenticationTypeEnum.NORMAL)
                            {
                                ComponentName comp = new ComponentName(activity.getPackageName(), "com.ixlara.wallet.AppLicensesWalletActivity");
                                final Intent i = new Intent();
                                i.setComponent(comp);
                                activity.startActivity(i);
                            }
                            else
                            {
                                AsyncTaskHelper.showMessage(activity, activity.getString(StringResources.information), "The credentials you entered does not allow this action. Please try other credentials.");
                            }

                            return null;
                        }
                    };

                    // Also gated by requirePasswordAndRun.
                    AppDataUtils.requirePasswordAndRun(activity, requestPerformer);
                }
                else
                {
                    // Shown when the wallet activity is not present in this build.
                    String message = String.format("This version of %s doesn't have support " +
                            "for Google Wallet transactions.\n\nYou can get a version with Google Wallet support from Play Store.", ((AppConfig) CrashReporter.appConfig).getAppName());

                    AsyncTaskHelper.showMessage(activity, activity.getString(StringResources.information), message);
                }
            }
        }
    }
}
