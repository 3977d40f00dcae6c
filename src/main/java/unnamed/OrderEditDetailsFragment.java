/*
 * Shows and edits an order's details inside a host dialog fragment whose tag and theme come from
 * the argument Bundle built by newInstance. onAttach takes the required edit listener and the
 * optional order provider from the host activity. onCreateView inflates the themed layout, gathers
 * its views into DetailViews and builds a receiver for delivery-date events. onResume registers
 * that receiver, loads the order, fills the views and sets up the host's title and footer buttons,
 * and onPause unregisters the receiver. submitIfValid checks the two text inputs and passes the
 * edited values to the listener.
 */
package unnamed;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.andreabaccega.widget.FormEditText;
import com.ixlara.ecat.activity.OrderActivity;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;
import com.ixlara.widget.IntPicker;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

public class OrderEditDetailsFragment extends Fragment {

	/**
	 * Log tag used when unregistering the receiver fails in onPause.
	 */
	public static final String TAG = OrderEditDetailsFragment.class.getSimpleName();

	/**
	 * Set in onAttach; submitIfValid sends the saved values to it.
	 */
	public OrderEditListener editListener;
	/**
	 * Created in onCreateView, registered in each onResume and unregistered in each onPause, so it
	 * only receives events while the fragment is resumed.
	 */
	public BroadcastReceiver dateChangeReceiver;
	public int theme;
	/**
	 * Stays null when the host does not implement OrderProvider; onResume then takes the order
	 * from the arguments instead.
	 */
	public OrderProvider orderProvider;
	public Order order;
	public DetailViews views;
	/**
	 * The fragment found under the FRAGMENT_TAG argument; onResume sets its title and footer
	 * buttons.
	 */
	public FooterBar dialogHost;
	/**
	 * Null until a date event arrives. Once set, it replaces the order's own delivery date on
	 * screen and is passed to onOrderSaved.
	 */
	public DateTime selectedDate;

	/**
	 * Returns only the argument Bundle, not a fragment, so the caller must hand it to
	 * setArguments. The keys here are the ones read back in onCreateView and onResume.
	 */
	public static Bundle newInstance(String parentDialogTag, int theme, Order order) {
		Bundle args = new Bundle();
		args.putInt("THEME", theme);
		args.putString("FRAGMENT_TAG", parentDialogTag);
		args.putParcelable(Order.class.getName(), order);
		return args;
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement OrderEditListener fails here, with a message naming
			// the host and the missing interface.
			editListener = (OrderEditListener) activity;
		} catch (ClassCastException ignored) {
			throw new ClassCastException(activity.toString() + " must implement " + OrderEditListener.class.getName());
		}
		// The provider is optional: if the cast fails, orderProvider stays null.
		try {
			orderProvider = (OrderProvider) activity;
		} catch (ClassCastException ignored) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// Needs the Bundle from newInstance to be set before the view is created; getArguments
		// would otherwise be null.
		this.theme = getArguments().getInt("THEME");
		// findFragmentByTag returns null when nothing carries that tag, and onResume dereferences
		// dialogHost, so the tagged FooterBar must already be added.
		this.dialogHost = (FooterBar) getActivity().getSupportFragmentManager().findFragmentByTag(getArguments().getString(
				"FRAGMENT_TAG"));

		// Wraps the activity in the theme from the arguments, so the inflated layout takes that
		// theme instead of the activity's own.
		ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), theme);
		LayoutInflater themesInflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.cloneInContext(context);
		// attachToRoot is false: the container only supplies layout params, and the fragment
		// manager adds the view itself.
		View mainView = themesInflater.inflate(AppCompatLayouts.order_edit_details, container, false);

		views = new DetailViews();
		views.localizerText = (TextView) mainView.findViewById(ViewIds2.txt_localizer);
		views.createdText = (TextView) mainView.findViewById(ViewIds2.txt_created);
		views.updatedText = (TextView) mainView.findViewById(ViewIds2.txt_updated);
		views.locationNameText = (TextView) mainView.findViewById(ViewIds2.txt_location_name);
		views.orderItemsButton = mainView.findViewById(ViewIds2.btn_order_items);
		views.printButton = mainView.findViewById(ViewIds2.btn_print);
		views.shareButton = mainView.findViewById(ViewIds2.btn_share);
		views.transferButton = mainView.findViewById(ViewIds2.btn_transfer);
		views.statusCheckBox = (RadioButton) mainView.findViewById(ViewIds2.chk_status);
		views.extendedStatusCheckBox = (RadioButton) mainView.findViewById(ViewIds2.chk_extended_status);
		views.guestsPicker = (IntPicker) mainView.findViewById(ViewIds2.pckr_guests_quantity);
		views.deliveryDateText = (TextView) mainView.findViewById(ViewIds2.txt_delivery_date);
		views.clientIdentifierInput = (FormEditText) mainView.findViewById(ViewIds2.txt_client_identifier);
		views.noteInput = (FormEditText) mainView.findViewById(ViewIds2.txt_note);
		views.orderSummaryLayout = mainView.findViewById(ViewIds2.lyt_order_summary);
		views.subtotalText = (TextView) mainView.findViewById(ViewIds2.txt_subtotal_amount);
		views.taxLayout = mainView.findViewById(ViewIds2.lyt_tax);
		views.taxLabel = (TextView) mainView.findViewById(ViewIds2.lbl_tax);
		views.taxText = (TextView) mainView.findViewById(ViewIds2.txt_tax);
		views.totalText = (TextView) mainView.findViewById(ViewIds2.txt_total_amount);

		// Reacts only when the OrderEvent extra is the Integer 38. Any other value, or a missing
		// extra, is ignored.
		dateChangeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Integer action = (Integer) intent.getSerializableExtra(OrderEvent.class.getName());
				if (action != null && action == 38) {
					// Keeps the date in the field, so a later onResume shows it instead of the
					// order's stored date.
					selectedDate = (DateTime) intent.getSerializableExtra(Serializable.class.getName());
					// The business DATE_FORMAT parameter followed by " - HH:mm" is the pattern
					// used for every delivery date shown in this fragment.
					String textDate = selectedDate.toString(AppUtils.getParamString(BusinessParamsDTO.ParamType.DATE_FORMAT) +
							" - HH:mm");
					views.deliveryDateText.setText(textDate);
				}
			}
		};
		return mainView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// An error while unregistering is logged rather than thrown, so onPause always completes.
		try {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dateChangeReceiver);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with the ORDER_EVENT action reach the receiver; it then filters them
		// again by the event code.
		filter.addAction(OrderActions.ORDER_EVENT);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dateChangeReceiver, filter);

		// With a provider the order comes from the host. Without one, the argument order is
		// reloaded through EditableEntitySaver before it is shown.
		if (orderProvider != null) {
			order = orderProvider.getOrder();
		} else {
			order = getArguments().getParcelable(Order.class.getName());
			order = EditableEntitySaver.reload(order);
		}

		List<OrderItem> orderItems;
		if (orderProvider != null) {
			orderItems = orderProvider.getOrderItems();
		} else {
			orderItems = new TaxLabelFormatter(order).getOrderItems();
		}

		views.localizerText.setText(new TaxLabelFormatter(order).getOrderNumber());
		views.createdText.setText(OrderRules.getCreatedText(order));
		// The update date is shown with seconds when the formatter has an entity, and left blank
		// when that entity is null.
		BaseEntity baseEntity = new TaxLabelFormatter(order).entity;
		views.updatedText.setText(baseEntity == null ? ""
				: ((Order) baseEntity).getUpdateDate().toString(AppUtils.getParamString(BusinessParamsDTO.ParamType.DATE_FORMAT) +
						" - HH:mm:ss"));
		views.locationNameText.setText(new TaxLabelFormatter(order).getDeviceName());
		views.statusCheckBox.setText(new TaxLabelFormatter(order).getStatusText());
		views.extendedStatusCheckBox.setText(OrderRules.getExtendedStatus(order).getTitle());
		views.statusCheckBox.setEnabled(true);
		views.extendedStatusCheckBox.setEnabled(!(getActivity() instanceof OrderActivity));

		String strDate = "";
		// The delivery text is chosen in this order: the broadcast date; then the asap string if
		// the order's delivery date is at millisecond 0; then the formatter entity's delivery
		// date; else an empty string when that entity is null.
		if (selectedDate == null) {
			if (order.getDeliveryDate().getMillis() == 0L) {
				strDate = getActivity().getString(StringResources.asap);
			} else {
				Order entity = (Order) new TaxLabelFormatter(order).entity;
				if (entity != null) {
					strDate = entity.getDeliveryDate().toString(AppUtils.getParamString(BusinessParamsDTO.ParamType.DATE_FORMAT) +
							" - HH:mm");
				}
			}
		} else {
			strDate = selectedDate.toString(AppUtils.getParamString(BusinessParamsDTO.ParamType.DATE_FORMAT) + " - HH:mm");
		}

		views.deliveryDateText.setText(strDate);
		views.clientIdentifierInput.setText(this.order.client);
		views.clientIdentifierInput.addValidator(Order.Validators.ownerValidators);
		// OrderRules.isEditable sets both enabled and focusable here, and the same rule applies to
		// the note, the guests picker and the OK button.
		views.clientIdentifierInput.setEnabled(OrderRules.isEditable(order));
		views.clientIdentifierInput.setFocusable(OrderRules.isEditable(order));
		views.noteInput.setText(this.order.note);
		views.noteInput.addValidator(Order.Validators.noteValidators);
		views.noteInput.setEnabled(OrderRules.isEditable(order));
		views.noteInput.setFocusable(OrderRules.isEditable(order));

		// With an item list the subtotal is the sum of those items; without one it comes from
		// OrderRules.computeOrderTotal on the order.
		float subtotalValue = orderItems == null ? OrderRules.computeOrderTotal(order) : OrderRules.computeItemsTotal(orderItems);

		StringUtils.showAmount(subtotalValue, views.subtotalText);

		// A non-empty taxName shows the tax row, and the total becomes subtotal × (1 + taxValue),
		// so taxValue is a fraction: a subtotal of 20.0 with taxValue 0.21 gives 24.2.
		if (!TextUtils.isEmpty(order.taxName)) {
			views.taxLayout.setVisibility(View.VISIBLE);
			views.taxText.setText(new TaxLabelFormatter(order).getTaxLabel());
			views.taxLabel.setText(getString(StringResources.tax) + " (" + order.taxName + "):");
			views.totalText.setText(NumberFormatter.formatCurrency(Float.valueOf((order.taxValue + 1.0F) * subtotalValue)));
		} else {
			// With no tax name the tax row is removed from the layout and the total equals the
			// subtotal.
			views.taxLayout.setVisibility(View.GONE);
			StringUtils.showAmount(subtotalValue, views.totalText);
		}

		// The range is set before the value, so the order's guest count is applied against 0..99.
		views.guestsPicker.setMinValue(0);
		views.guestsPicker.setMaxValue(99);
		views.guestsPicker.setValue(order.guestsQuantity);
		views.guestsPicker.setEnabled(OrderRules.isEditable(order));
		views.guestsPicker.setFocusable(OrderRules.isEditable(order));

		dialogHost.getTitleView().setText(getString(StringResources.order) + " " + new TaxLabelFormatter(order).getOrderNumber());

		views.orderItemsButton.setEnabled(!(getActivity() instanceof OrderActivity));
		views.orderItemsButton.setOnClickListener(new OrderItemsClickListener(this));
		views.printButton.setOnClickListener(new PrintClickListener(this));
		views.shareButton.setOnClickListener(new ShareClickListener(this));
		views.transferButton.setOnClickListener(new TransferClickListener(this));
		views.statusCheckBox.setOnClickListener(new StatusClickListener(this));
		views.extendedStatusCheckBox.setOnClickListener(new ExtendedStatusClickListener(this));

		views.deliveryDateText.setOnClickListener(new DeliveryDateClickListener(this));

		// Cancel is always shown. OK is shown only for an editable order, and it leads to
		// ConfirmClickListener.
		dialogHost.getFirstButton().setVisibility(View.VISIBLE);
		dialogHost.getFirstButton().setText(getActivity().getString(StringResources.cancel));
		dialogHost.getFirstButton().setOnClickListener(new CancelClickListener(this));

		if (OrderRules.isEditable(order)) {
			dialogHost.getSecondButton().setVisibility(View.VISIBLE);
			dialogHost.getSecondButton().setText(getActivity().getString(android.R.string.ok));
			dialogHost.getSecondButton().setOnClickListener(new ConfirmClickListener(this));
		}
	}

	/**
	 * Takes the order as a parameter instead of reading the field. It returns true only after the
	 * listener has received the values; if either input fails validation, nothing is sent.
	 */
	public static boolean submitIfValid(OrderEditDetailsFragment instance, Order order) {
		// Both inputs are tested before the results are combined, so neither check is skipped.
		boolean isClientValid = instance.views.clientIdentifierInput.testValidity();
		boolean isNoteValid = instance.views.noteInput.testValidity();
		if (isClientValid & isNoteValid) {
			instance.editListener.onOrderSaved(
					instance.dialogHost,
					instance.views.clientIdentifierInput.getText().toString(),
					instance.views.noteInput.getText().toString(),
					instance.views.guestsPicker.getValue(),
					instance.selectedDate,
					order);
			return true;
		}
		return false;
	}

	/**
	 * Filled in onCreateView; until then every field is null.
	 */
	public static class DetailViews {
		public TextView localizerText;
		public TextView createdText;
		public TextView updatedText;
		public TextView locationNameText;
		public View orderItemsButton;
		public View printButton;
		public View shareButton;
		public View transferButton;
		public RadioButton statusCheckBox;
		public RadioButton extendedStatusCheckBox;
		public IntPicker guestsPicker;
		public TextView deliveryDateText;
		public FormEditText clientIdentifierInput;
		public FormEditText noteInput;
		public View orderSummaryLayout;
		public TextView subtotalText;
		public View taxLayout;
		public TextView taxLabel;
		public TextView taxText;
		public TextView totalText;
	}

	/**
	 * The host activity must implement this, or onAttach throws. In onOrderSaved, selectedDate is
	 * null when no date event has arrived.
	 */
	public interface OrderEditListener {

		void onOrderSaved(FooterBar dialogHost, String clientIdentifier, String note, int guestsQuantity,
				DateTime selectedDate, Order order);

		void onOrderChanged(Order order);

		void onOrderShared(Order order);

		void onOrderTransferred(Order order);
	}

	/**
	 * Optional for the host. When it is present, the order and its items are fetched from it on
	 * each resume instead of from the arguments.
	 */
	public interface OrderProvider {
		Order getOrder();

		List<OrderItem> getOrderItems();
	}
}
