/*
 * Fragment that edits an order's identifier, note and delivery time inside a FooterBar host, then
 * saves, confirms or closes the order. onCreateView resolves the order, binds the views, and wires
 * the footer buttons and the delivery-time picker. With no guid it uses the current in-progress
 * order; with a guid it loads that order. onResume registers a local broadcast receiver and
 * refreshes the views, and onPause unregisters it. orderDateTime is shared state: a picker event
 * sets it, updateDeliveryDate shows it, and validateAndSubmit reads it. A delivery time of epoch
 * millis 0 stands for "as soon as possible".
 */
package unnamed;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.andreabaccega.widget.FormEditText;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.UserRoles;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import java.io.Serializable;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

public class GuestOrderEditFragment extends Fragment {

    /**
     * Holds the bound child views. It is filled once in onCreateView and read by refreshViews,
     * updateDeliveryDate and validateAndSubmit.
     */
    public static class GuestOrderEditViews {
        public TextView localizer;
        public TextView status;
        public View userIdentifierLayout;
        public FormEditText identifierInput;
        public View deliveryDateLayout;
        public RadioButton deliverAsapOption;
        public RadioButton deliverFromOption;
        public FormEditText noteInput;
    }

    public FooterBar host;

    public final static String TAG = GuestOrderEditFragment.class.getSimpleName();
    /**
     * Rules wrapper around the order being edited; its order field is read on each refresh.
     */
    public OrderRules orderWrapper;

    public GuestOrderEditViews views;

    /**
     * Delivery time chosen in this session. It is null until the picker reports one, and until
     * then updateDeliveryDate takes the order's stored date.
     */
    public DateTime orderDateTime;

    public String orderGuid;

    /**
     * True when the guid argument is null or empty, which selects the order currently being built.
     */
    public boolean isNewOrder;

    /**
     * Edit rights flag, set equal to isNewOrder. Existing orders are therefore shown read-only,
     * and their back button skips validation.
     */
    public boolean isGuest;

    public int theme;

    /**
     * Created in onCreateView and registered only between onResume and onPause.
     */
    public BroadcastReceiver receiver;

    /**
     * A null or empty orderGuid makes the fragment use the current order instead of loading one.
     */
    public static Bundle newArguments(String tag, int theme, String orderGuid) {
        Bundle arguments = new Bundle();

        arguments.putInt("THEME", theme);
        arguments.putString("FRAGMENT_TAG", tag);
        arguments.putString("ORDER_GUID_KEY", orderGuid);

        return arguments;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the activity react after this fragment is destroyed, if it implements the callback.
        if(getActivity() instanceof FragmentDestroyListener){
            ((FragmentDestroyListener)getActivity()).onFragmentDestroyed();
        }
    }

    /**
     * Builds a dialog task but does not run it; the caller must call execute. It pairs
     * ConfirmOrderAction with OrderConfirmationTask under the confirming_order message. The order
     * title is captured now for the completion step.
     */
    public static AsyncTaskHelper.DialogTask createConfirmDialog(final GuestOrderEditFragment fragment) {
        FragmentActivity activity = fragment.getActivity();

        String orderNumber = fragment.orderWrapper.getTitle(true);

        return new AsyncTaskHelper.DialogTask(
                activity,
                StringResourceIds.confirming_order,
                null,
                new ConfirmOrderAction(fragment),
                new OrderConfirmationTask(fragment, activity, orderNumber));

    }

    /**
     * Same shape as createConfirmDialog, with the closing_order message, BackgroundTaskCallable
     * and CloseOrderRunnable.
     */
    public static AsyncTaskHelper.DialogTask createCloseDialog(final GuestOrderEditFragment fragment) {
        FragmentActivity activity = fragment.getActivity();

        String orderNumber = fragment.orderWrapper.getTitle(true);

        return new AsyncTaskHelper.DialogTask(
                activity,
                StringResourceIds.closing_order,
                null,
                new BackgroundTaskCallable(fragment),
                new CloseOrderRunnable(fragment, activity, orderNumber));
    }

    /**
     * Epoch millis 0 checks "as soon as possible"; any other time checks "deliver from" and
     * appends the formatted time. Past times are shown as now, so an order dated yesterday at
     * 10:00 shows the current time instead.
     */
    public final void updateDeliveryDate() {
        Order order = orderWrapper.order;

        if (orderDateTime == null) {
            // The stored order date is used only while nothing has been picked, so a picked date
            // survives later refreshes.
            orderDateTime = order.getDeliveryDate();
        }
        if (orderDateTime.getMillis() == 0) {
            views.deliverAsapOption.setChecked(true);
            views.deliverFromOption.setText(getString(StringResourceIds.deliver_from));
        } else {
            views.deliverFromOption.setChecked(true);
            String dateFormat = AppUtils.getParamString(BusinessParamsDTO.ParamType.DATE_FORMAT);
            // The business date pattern gets a time suffix; for example, dd/MM/yyyy becomes
            // dd/MM/yyyy - HH:mm.
            dateFormat+=" - HH:mm";

            DateTime deliveryDate = orderDateTime.isAfterNow() ? orderDateTime : DateTimeUtils.now();
            String deliveryDateText = deliveryDate.toString(dateFormat);
            String deliverFromText = getString(StringResourceIds.deliver_from) + " [" + deliveryDateText + "]";
            views.deliverFromOption.setText(deliverFromText);
        }

        // Both options are editable only for a new order, and only while the order's rules allow
        // detail edits.
        views.deliverAsapOption.setEnabled(isGuest && new TaxLabelFormatter(order).canEditDetails());
        views.deliverFromOption.setEnabled(isGuest && new TaxLabelFormatter(order).canEditDetails());
    }

    /**
     * Rebinds each field from the order: the order number, whether the identifier and delivery
     * sections are visible, the field texts and whether they can be edited, and the status badge.
     */
    public final void refreshViews() {
        Order order = orderWrapper.order;

        views.localizer.setText(new TaxLabelFormatter(order).getOrderNumber());

        // Three-way visibility rule. On a finder or custom build, the business's public-profile
        // parameter decides. Otherwise, if the device setting says to inherit from the current
        // business, its private-profile parameter decides. Otherwise the device's own setting
        // decides.
        views.userIdentifierLayout.setVisibility((((AppVersionSupport)CrashReporter.getAppComponent()).isFinderOrCustom() ?
                AppUtils.getBooleanParam(BusinessParamsDTO.ParamType.ALLOW_ENTERING_GUEST_IDENTIFIER_PUBLIC_PROFILE) :
                SettingsStore.getBoolean(SettingsDTO.SettingType.INHERIT_BEHAVIOUR_FROM_CURRENT_BUSINESS) ?
                        AppUtils.getBooleanParam(BusinessParamsDTO.ParamType.ALLOW_ENTERING_GUEST_IDENTIFIER_PRIVATE_PROFILE) :
                        SettingsStore.getBoolean(SettingsDTO.SettingType.ALLOW_ENTERING_GUEST_IDENTIFIER)) ? View.VISIBLE : View.GONE);

        views.identifierInput.setText(order.client);
        views.identifierInput.addValidator(Order.Validators.ownerValidators);
        views.identifierInput.setEnabled(isGuest && new TaxLabelFormatter(order).canEditDetails());
        views.identifierInput.setFocusable(isGuest && new TaxLabelFormatter(order).canEditDetails());

        // Same three-way rule as the identifier section, using the delivery-date parameters.
        views.deliveryDateLayout.setVisibility((((AppVersionSupport)CrashReporter.getAppComponent()).isFinderOrCustom() ?
                AppUtils.getBooleanParam(BusinessParamsDTO.ParamType.ALLOW_ENTERING_DELIVERY_DATE_PUBLIC_PROFILE) :
                SettingsStore.getBoolean(SettingsDTO.SettingType.INHERIT_BEHAVIOUR_FROM_CURRENT_BUSINESS) ?
                        AppUtils.getBooleanParam(BusinessParamsDTO.ParamType.ALLOW_ENTERING_DELIVERY_DATE_PRIVATE_PROFILE) :
                        SettingsStore.getBoolean(SettingsDTO.SettingType.ALLOW_ENTERING_DELIVERY_DATE)) ? View.VISIBLE : View.GONE);

        updateDeliveryDate();

        views.noteInput.setText(order.note);
        views.noteInput.addValidator(Order.Validators.noteValidators);
        views.noteInput.setEnabled(isGuest && new TaxLabelFormatter(order).canEditDetails());
        views.noteInput.setFocusable(isGuest && new TaxLabelFormatter(order).canEditDetails());

        // Open orders show no status badge; any other status gets a rounded badge in the extended
        // status colour.
        if (order.getStatus() == Order.OrderStatus.OPEN) {
            views.status.setVisibility(View.GONE);
        } else {
            views.status.setVisibility(View.VISIBLE);
            views.status.setText(new TaxLabelFormatter(order).getStatusText());

            Order.OrderExtendedStatus orderExtendedStatus = order.getExtendedStatus();

            int statusColor = (new OrderExtendedStatusItem(orderExtendedStatus)).getStatusColor();

            int cornerRadius = getContext().getResources().getDimensionPixelSize(DimenResources.radius_medium);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(cornerRadius);
            // The fill is the status colour passed through DrawableUtils.adjustAlpha with 20, and
            // the border is the plain colour, 3dp wide.
            drawable.setColor(DrawableUtils.adjustAlpha(statusColor, 20.0f));
            drawable.setStroke((int) DrawableUtils.dpToPx(getContext(), 3.0f), statusColor);

            views.status.setBackground(drawable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        theme = getArguments().getInt("THEME");
        // As in the picker fragment, the tagged fragment must exist and be a FooterBar.
        host = (FooterBar)getActivity().getSupportFragmentManager().findFragmentByTag(getArguments().getString("FRAGMENT_TAG"));

        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), theme);
        // The inflater is cloned in a themed context so the inflated views take the THEME argument
        // instead of the activity theme.
        LayoutInflater localInflater = ((LayoutInflater) contextThemeWrapper.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).cloneInContext(contextThemeWrapper);
        View layout = localInflater.inflate(AppCompatLayouts.order_edit_details_for_guest, container, false);

        views = new GuestOrderEditViews();

        views.localizer = (TextView)layout.findViewById(ViewIds.txt_localizer);
        views.status = (TextView) layout.findViewById(ViewIds.txt_extended_status);
        views.userIdentifierLayout = layout.findViewById(ViewIds.lyt_user_identifier);
        views.identifierInput = (FormEditText) layout.findViewById(ViewIds.txt_identifier);
        views.deliveryDateLayout = layout.findViewById(ViewIds.lyt_delivery_date_time);
        views.deliverAsapOption = (RadioButton) layout.findViewById(ViewIds.opt_deliver_asap);
        views.deliverFromOption = (RadioButton) layout.findViewById(ViewIds.opt_deliver_from);
        views.noteInput = (FormEditText) layout.findViewById(ViewIds.txt_note);

        orderGuid = getArguments().getString("ORDER_GUID_KEY");

        // TextUtils.isEmpty treats null and "" alike, so both select a new order.
        isNewOrder = TextUtils.isEmpty(orderGuid);

        if (isNewOrder) {
            // New orders use the orderState held by the CurrentOrderHolder instance.
            orderWrapper = CurrentOrderHolder.getInstance().orderState;
        } else {
            // Existing orders are fetched by guid through EditableEntitySaver and wrapped in a new
            // OrderRules.
            orderWrapper = new OrderRules(EditableEntitySaver.getOrCreateByGuid(Order.class, orderGuid));
        }

        isGuest = isNewOrder;

        host.getTitleView().setText(getString(StringResourceIds.order) + " " + orderWrapper.getTitle(true));

        // Opens the date-time picker in a new PageFragmentHost dialog. The picker's tag argument
        // is PageFragmentHost.NAME, the same tag the dialog is shown under, which is how the
        // picker finds its host.
        views.deliverFromOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Order order = orderWrapper.order;

                DateTime dateTime = orderDateTime;

                // The picker starts at the picked date if there is one, otherwise at the order's
                // date, but never earlier than now.
                if (dateTime == null) {
                    // For example, an order date of yesterday gives now, and an order date of
                    // tomorrow at 09:00 stays tomorrow at 09:00.
                    dateTime = order.getDeliveryDate().isBeforeNow() ? DateTimeUtils.now() : order.getDeliveryDate();
                }
                // This also catches a picked time that has since passed, and the epoch-zero value
                // used for "as soon as possible".
                if (!dateTime.isAfterNow()) {
                    dateTime = DateTimeUtils.now();
                }
                FragmentActivity activity = GuestOrderEditFragment.this.getActivity();

                int theme = GuestOrderEditFragment.this.theme;

                String title = getString(StringResourceIds.delivery_date_time_title);

                PageFragmentHost frg = new PageFragmentHost();
                frg.setArguments(DateTimePickerFragment.newArguments(PageFragmentHost.NAME, theme, dateTime, title));
                BaseDialogFragment.show(activity, frg, PageFragmentHost.NAME);
            }
        });

        host.getFirstButton().setVisibility(View.VISIBLE);
        host.getFirstButton().setText(getActivity().getString(StringResourceIds.back));
        host.getFirstButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Existing orders go back without saving. New orders go back only when validation
                // passes and the save has been started.
                if (!isGuest || validateAndSubmit(GuestOrderEditFragment.this)) {
                    SlidesDialogFragment.show(getActivity());
                    OrderNavigator.openOrder(getActivity(), theme, orderGuid);
                }
            }
        });

        host.getSecondButton().setVisibility(View.VISIBLE);
        host.getSecondButton().setText(getActivity().getString(StringResourceIds.cancel));
        host.getSecondButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlidesDialogFragment.show(getActivity());
            }
        });

        // Guest and anonymous roles get a confirm-order action, and all other users get a
        // close-order action. In both cases the button is visible only for a new order.
        boolean isKioskUser = RolePermissions.hasRole(UserRoles.Role.GUEST) || RolePermissions.hasRole(UserRoles.Role.ANONYMOUS);

        if (isKioskUser) {
            host.getThirdButton().setVisibility(isNewOrder ? View.VISIBLE : View.GONE);
            host.getThirdButton().setText(getActivity().getString(StringResourceIds.confirm_order));
            host.getThirdButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (validateAndSubmit(GuestOrderEditFragment.this)) {
                        String orderNumber = orderWrapper.getTitle(true);
                        String message = String.format(getString(StringResourceIds.question_confirm_order), orderNumber);
                        // Asks the user first. The callable handed over shows the slides, then
                        // builds and executes the task from createConfirmDialog.
                        AsyncTaskHelper.showConfirmDialog(
                                getActivity(),
                                message,
                                getString(StringResourceIds.confirm_order),
                                new Callable<Integer>() {
                                    @Override
                                    public Integer call() throws Exception {
                                        SlidesDialogFragment.show(getActivity());
                                        AsyncTaskHelper.DialogTask dialogTask = createConfirmDialog(GuestOrderEditFragment.this);
                                        dialogTask.execute();
                                        return null;
                                    }
                                },
                                null);
                    }
                }
            });

        } else {
            host.getThirdButton().setVisibility(isNewOrder ? View.VISIBLE : View.GONE);
            host.getThirdButton().setText(getActivity().getString(StringResourceIds.close_order));
            host.getThirdButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as the confirm path, with the close-order question and the task
                    // from createCloseDialog.
                    if (validateAndSubmit(GuestOrderEditFragment.this)) {
                        String orderNumber = orderWrapper.getTitle(true);
                        String message = String.format(getString(StringResourceIds.question_close_order), orderNumber);
                        AsyncTaskHelper.showConfirmDialog(
                                getActivity(),
                                message,
                                getString(StringResourceIds.close_order),
                                new Callable<Integer>() {
                                    @Override
                                    public Integer call() throws Exception {
                                        SlidesDialogFragment.show(getActivity());
                                        AsyncTaskHelper.DialogTask dialogTask = createCloseDialog(GuestOrderEditFragment.this);
                                        dialogTask.execute();
                                        return null;
                                    }
                                },
                                null);
                    }
                }
            });
        }

        // Reads an Integer event code stored under OrderEvent's class name; codes not listed in
        // the switch are ignored.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Integer orderEven = (Integer) intent
                        .getSerializableExtra(OrderEvent.class.getName());

                if (orderEven != null) {
                    switch (orderEven) {
                        case 38:
                            // a new delivery date was picked
                            orderDateTime = (DateTime) intent
                                    .getSerializableExtra(Serializable.class.getName());
                            updateDeliveryDate();
                            break;
                        case 32:
                        case 36:
                        case 37:
                            // These event codes all return to the slides dialog.
                            SlidesDialogFragment.show(getActivity());
                            break;
                        case 33:
                            // isAdded skips the refresh once the fragment is detached, when
                            // getContext would be null.
                            if (isAdded()) {
                                refreshViews();
                            }
                            break;
                    }
                }
            }
        };

        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // Any exception from unregistering is logged rather than rethrown.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        } catch (Exception ex) {
            Logger.error(TAG,
                    ex
            );
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction(OrderActions.ORDER_EVENT);

        // Registered through LocalBroadcastManager, so only in-process broadcasts with the
        // ORDER_EVENT action arrive.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);

        // Refreshing on each resume picks up changes made while paused, when the receiver was off.
        refreshViews();
    }

    /**
     * Validates both inputs and, if both pass, starts an asynchronous save and returns true. It
     * returns before the save finishes, so callers continue while saving runs.
     */
    public static boolean validateAndSubmit(final GuestOrderEditFragment fragment) {
        byte ret = 1;

        // Both testValidity calls always run, so both fields are checked. ret stays 1 only when
        // both pass, for example 1 & 1 & 0 = 0.
        ret &= (fragment.views.identifierInput.testValidity() ? 1 : 0);
        ret &= (fragment.views.noteInput.testValidity() ? 1 : 0);

        if (ret != 1) {
            return false;
        }

        String identifier = fragment.views.identifierInput.getText().toString();
        String note = fragment.views.noteInput.getText().toString();
        Order order = fragment.orderWrapper.order;

        DateTime orderDelivery;

        // "As soon as possible" is stored as epoch millis 0, the value updateDeliveryDate reads
        // back as that option.
        if (!fragment.views.deliverAsapOption.isChecked()) {
            orderDelivery = fragment.orderDateTime;
        } else {
            orderDelivery = new DateTime(0L);
        }

        // Hands the entered identifier, note and delivery time to TimedSaveTask, with the saving
        // and saved string ids for the SyncTask.
        AsyncTaskHelper.SyncTask execTask = new AsyncTaskHelper.SyncTask(
                fragment.getActivity(),
                StringResourceIds.saving,
                StringResourceIds.saved,
                order,
                new TimedSaveTask(fragment, identifier, note, orderDelivery),
                null);
        execTask.execute();

        return true;
    }
}
