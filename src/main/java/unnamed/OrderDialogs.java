/*
 * Builds the order dialogs and order output for the app: a payment dialog with a tip calculator,
 * pickers for order status and extended status, confirmation prompts, and an order rendered as a
 * fixed-width bitmap that is shared or printed. A status change starts in showStatusChooser and
 * goes through changeOrderStatus. That method sends PAID to showPaymentDialog and any other new
 * status to confirmStatusChange, and both run createStatusChangeTask only after the user confirms.
 * The tip panel's views sit in a TipPanelViews holder and are recomputed by recalculateTipAmounts
 * whenever an input changes. The panel's choices are stored in the shared SettingsStore singleton.
 * renderOrderBitmap feeds both shareOrderImage and printOrder, and sendPrintBitmap picks a print
 * path by platform version, with openPrintDialog as the fallback.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixlara.ecat.activity.PrintBitmap;
import com.ixlara.ecat.activity.PrintDialogActivity;
import com.ixlara.ecat.core.data.domainentities.BaseBusiness;
import com.ixlara.ecat.core.data.domainentities.EntityImage.ClientImageType;
import com.ixlara.ecat.core.data.domainentities.ItemModifier;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.Order.OrderExtendedStatus;
import com.ixlara.ecat.core.data.domainentities.Order.OrderStatus;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.core.data.domainentities.OrderItem.OrderItemStatus;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO.ParamType;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO.SettingType;
import com.ixlara.widget.wheel.WheelAdapterBase;
import com.ixlara.widget.wheel.WheelScrollListener;
import com.ixlara.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

import unnamed.ActionKinds.ActionKind;

public class OrderDialogs extends OrderItemUi {
	/**
	 * Shows the payment dialog for the whole order, or only for the given items when items is
	 * non-null. Payment, change and tip figures are computed locally for display only. The
	 * callable runs when the pay button is pressed, and the dialog closes only after it returns
	 * without throwing.
	 */
	public static void showPaymentDialog(Context context, final Order order, List<OrderItem> items, final Callable<Integer> callable) {
		// Inflating through the themed wrapper gives the dialog's views the app theme, and the
		// same themed context is later given to the AlertDialog builder.
		Context themedContext = AsyncTaskHelper.wrapWithTheme(context);
		final View view = LayoutInflater.from(themedContext).inflate(AppCompatLayouts.order_payment, null);
		// Collects every view the tip helpers need into one holder, so updateTipPanelVisibility,
		// recalculateTipAmounts and saveTipSettings can share it.
		final TipPanelViews views = new TipPanelViews();
		views.messageText = (TextView)view.findViewById(ViewIds2.lbl_payment_message);
		views.taxRow = view.findViewById(ViewIds2.lyt_tax_and_total_amount);
		views.taxLabel = (TextView)view.findViewById(ViewIds2.lbl_tax_name);
		views.taxValueText = (TextView)view.findViewById(ViewIds2.txt_tax_value);
		views.totalText = (TextView)view.findViewById(ViewIds2.txt_total_amount);
		views.totalWithTaxLabel = (TextView)view.findViewById(ViewIds2.lbl_total_amount_tax_included);
		views.totalWithTaxText = (TextView)view.findViewById(ViewIds2.txt_total_amount_tax_included);
		views.showHideTipButton = (TextView)view.findViewById(ViewIds2.btn_show_hide_tip_panel);
		views.tipCalculatorPanel.containerView = view.findViewById(ViewIds2.lyt_tip_calculator_panel);
		views.tipCalculatorPanel.dividerView = view.findViewById(ViewIds2.lyt_include_tax_on_tip);
		views.tipCalculatorPanel.checkBox = (CheckBox)view.findViewById(ViewIds2.chk_include_tax_on_tip);
		views.tipCalculatorPanel.optionOne = (RadioButton)view.findViewById(ViewIds2.opt_round_tip);
		views.tipCalculatorPanel.optionTwo = (RadioButton)view.findViewById(ViewIds2.opt_exact);
		views.tipCalculatorPanel.optionThree = (RadioButton)view.findViewById(ViewIds2.opt_round_total);
		views.tipCalculatorPanel.wheelLeft = (WheelView)view.findViewById(ViewIds2.pkr_tip_percentage);
		views.tipCalculatorPanel.wheelRight = (WheelView)view.findViewById(ViewIds2.pkr_guests_quantity);
		views.tipCalculatorPanel.titleText = (TextView)view.findViewById(ViewIds2.txt_guest_tip);
		views.tipCalculatorPanel.subtitleText = (TextView)view.findViewById(ViewIds2.txt_guest_tip_total);
		views.tipCalculatorPanel.hintText = (TextView)view.findViewById(ViewIds2.txt_total_amount_tip_included_guest);
		views.tipCalculatorPanel.valueText = (TextView)view.findViewById(ViewIds2.txt_total_amount_tip_included);
		views.tipCalculatorPanel.inputField = (EditText)view.findViewById(ViewIds2.txt_guest_payment);
		views.tipCalculatorPanel.footerText = (TextView)view.findViewById(ViewIds2.txt_guest_change);
		views.paymentRow = view.findViewById(ViewIds2.lyt_payment);
		views.paymentInput = (EditText)view.findViewById(ViewIds2.txt_payment);
		views.changeText = (TextView)view.findViewById(ViewIds2.txt_change);
		// baseForTip is the pre-tax amount and totalWithTax is what the customer owes. Both are
		// final because the listeners below capture them.
		final float baseForTip;
		final float totalWithTax;
		if (items != null) {
			baseForTip = OrderRules.computeItemsTotal(items);
			// For a subset of items, tax is applied by hand. For example, items totalling 20 with
			// taxValue 0.1 give 20 * 1.1 = 22. For the whole order, computeOrderTotal is asked for
			// the tax-included figure instead.
			totalWithTax = OrderRules.computeItemsTotal(items) * (1 + order.taxValue);
		}
		else {
			baseForTip = OrderRules.computeOrderTotal(order);
			totalWithTax = OrderRules.computeOrderTotal(order, true);
		}
		views.messageText.setText(String.format(context.getString(StringResources.pay_order_message), new TaxLabelFormatter(order).getOrderNumber(), OrderRules.buildSummary(order, items, false)));
		// The tax row, the pre-tax total and the include-tax-on-tip option depend on the order
		// having a non-empty tax name. Without one, only a plain total label is shown.
		boolean hasTax = !TextUtils.isEmpty(order.taxName);
		if (hasTax) {
			views.taxRow.setVisibility(View.VISIBLE);
			views.taxLabel.setText(order.taxName + ":");
			views.taxValueText.setText(new TaxLabelFormatter(order).getTaxLabel());
			StringUtils.bindAmount(baseForTip, views.totalText);
			views.totalWithTaxLabel.setText(String.format(context.getString(StringResources.lbl_total_amount_tax_included), order.taxName));
		}
		else {
			views.taxRow.setVisibility(View.GONE);
			views.totalWithTaxLabel.setText(StringResources.lbl_total_amount);
		}
		views.totalWithTaxText.setText(NumberFormatter.formatCurrency(totalWithTax));
		// Applies the stored show/hide state before the toggle is wired, so the dialog opens the
		// way the user last left it.
		updateTipPanelVisibility(views);
		views.showHideTipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the shared setting and saves it at once, so the choice carries over to
				// later dialogs even if this one is cancelled.
				SettingsStore.getInstance().getSettings().showTipCalculatorPanel = !SettingsStore.getInstance().getSettings().showTipCalculatorPanel;
				SettingsStore.getInstance().save();
				updateTipPanelVisibility(views);
			}
		});
		// The include-tax-on-tip checkbox is only offered when there is a tax. Otherwise it is
		// forced unchecked, so recalculateTipAmounts always bases the tip on the pre-tax amount.
		if (hasTax) {
			views.tipCalculatorPanel.dividerView.setVisibility(View.VISIBLE);
			views.tipCalculatorPanel.checkBox.setChecked(SettingsStore.getInstance().getSettings().includeTaxOnTip);
			views.tipCalculatorPanel.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					recalculateTipAmounts(views.tipCalculatorPanel, baseForTip, order.taxValue);
				}
			});
		}
		else {
			views.tipCalculatorPanel.dividerView.setVisibility(View.GONE);
			views.tipCalculatorPanel.checkBox.setChecked(false);
		}
		// Round tip mode: 0 = round tip, 1 = exact, 2 = round total
		views.tipCalculatorPanel.optionOne.setChecked(SettingsStore.getInstance().getSettings().roundTipMode == 0);
		views.tipCalculatorPanel.optionTwo.setChecked(SettingsStore.getInstance().getSettings().roundTipMode == 1);
		views.tipCalculatorPanel.optionThree.setChecked(SettingsStore.getInstance().getSettings().roundTipMode == 2);
		// Handles the three round-mode options by hand: it unchecks every option except the
		// clicked one and checks that one, so exactly one mode stays selected before the amounts
		// are recomputed.
		View.OnClickListener radioButtonClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RadioButton rb = views.tipCalculatorPanel.optionOne;
				if (rb != v) {
					rb.setChecked(false);
				}
				rb = views.tipCalculatorPanel.optionTwo;
				if (rb != v) {
					rb.setChecked(false);
				}
				rb = views.tipCalculatorPanel.optionThree;
				if (rb != v) {
					rb.setChecked(false);
				}
				((RadioButton)v).setChecked(true);
				recalculateTipAmounts(views.tipCalculatorPanel, baseForTip, order.taxValue);
			}
		};
		views.tipCalculatorPanel.optionOne.setOnClickListener(radioButtonClickListener);
		views.tipCalculatorPanel.optionTwo.setOnClickListener(radioButtonClickListener);
		views.tipCalculatorPanel.optionThree.setOnClickListener(radioButtonClickListener);
		// The percentage wheel gets 78 entries, labelled 0 % to 77 %, because PercentWheelAdapter
		// adds one to its count. A wheel index therefore equals the tip percentage.
		views.tipCalculatorPanel.wheelLeft.setVisibleItems(5);
		views.tipCalculatorPanel.wheelLeft.setViewAdapter(new PercentWheelAdapter(context, 77));
		// Recomputes once the wheel stops scrolling, rather than on every intermediate position.
		views.tipCalculatorPanel.wheelLeft.p.add(new WheelScrollListener() {
			@Override
			public void onScrollingFinished(WheelView wheel, int oldValue, int newValue) {
				recalculateTipAmounts(views.tipCalculatorPanel, baseForTip, order.taxValue);
			}
		});
		// Restores the stored tip percentage as the wheel index.
		views.tipCalculatorPanel.wheelLeft.setCurrentItem(SettingsStore.getInstance().getSettings().tipPercentage); 
		views.tipCalculatorPanel.wheelRight.setVisibleItems(5);
		// The guest wheel shows 1 to 77, so each index is one less than the guest count it stands
		// for.
		views.tipCalculatorPanel.wheelRight.setViewAdapter(new NumberWheelAdapter(context, 77));
		views.tipCalculatorPanel.wheelRight.p.add(new WheelScrollListener() {
			@Override
			public void onScrollingFinished(WheelView wheel, int oldValue, int newValue) {
				recalculateTipAmounts(views.tipCalculatorPanel, baseForTip, order.taxValue);
			}
		});
		// Maps the order's guest count to a wheel index. For example, 4 guests select index 3, and
		// a count of 0 falls back to index 0, which means one guest.
		views.tipCalculatorPanel.wheelRight.setCurrentItem(order.guestsQuantity != 0 ? order.guestsQuantity - 1 : 0);
		views.tipCalculatorPanel.inputField.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Per-guest change is the typed payment minus the per-guest total read back from
				// its label. For example, 50 paid against 23.10 shows 26.90. A parse failure is
				// logged, and any value not yet parsed stays 0.
				float payment = 0f;
				float guestTotal = 0f;
				try {
					payment = NumberFormatter.parseAmount(s.toString());
					guestTotal = NumberFormatter.parseAmount(views.tipCalculatorPanel.hintText.getText().toString());
				}
				catch (Exception ex) {
					Logger.logError("i10", ex);
				}
				StringUtils.bindAmount(payment - guestTotal, views.tipCalculatorPanel.footerText);
			}
		});
		// setText fires the watcher just attached, so the change label is filled from the start.
		views.tipCalculatorPanel.inputField.setText("");
		// Change for the single-payer row is the typed payment minus totalWithTax. It goes
		// negative when the payment falls short.
		views.paymentInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				float payment = 0f;
				try {
					payment = NumberFormatter.parseAmount(s.toString());
				}
				catch (Exception ex) {
					Logger.logError("i10", ex);
				}
				StringUtils.bindAmount(payment - totalWithTax, views.changeText);
			}
		});
		// Fires the watcher so the change label starts out filled.
		views.paymentInput.setText("");
		AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
		builder.setTitle(buildOrderTitle(context.getString(StringResources.pay_order_title), order, items));
		builder.setView(view);
		// These listeners only make the builder create the buttons. The pay behaviour is attached
		// to the button after the dialog is shown.
		builder.setPositiveButton(StringResources.cmd_order_pay, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}
		);
		builder.setNegativeButton(StringResources.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}
		);
		final AlertDialog dialog = builder.create();
		dialog.show();
		// The button exists only after show(). Replacing its click listener stops the default
		// automatic dismiss, so a callable that throws leaves the dialog open with the error
		// logged.
		Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					callable.call();
					ActionLogger.playSound(ActionKind.PAY_ORDER);
					ActionLogger.vibrate2(50L);
					// Tip choices are stored only on a successful payment. Cancelling leaves the
					// stored settings as they were, apart from the show/hide toggle, which saves
					// itself.
					saveTipSettings(views);
					dialog.dismiss();
				}
				catch (Exception ex) {
					Logger.logError("i10", ex);
				}
			}    
		});
	}

	public static int getOrderKey(Order order) {
		// Example: order 42 gives 1000042. The same key is passed to
		// NotificationHelper.cancelNotification after the order is saved.
		return order.id + 1000000;
	}
	
	/**
	 * Shows either the tip calculator panel or the plain payment row, never both, and labels the
	 * toggle button to match the current state.
	 */
	public static void updateTipPanelVisibility(TipPanelViews views) {
		if (SettingsStore.getInstance().getSettings().showTipCalculatorPanel) {
			views.showHideTipButton.setText(StringResources.hide_tip_calculator_panel);
			views.tipCalculatorPanel.containerView.setVisibility(View.VISIBLE);
			views.paymentRow.setVisibility(View.GONE);
		}
		else {
			views.showHideTipButton.setText(StringResources.show_tip_calculator_panel);
			views.tipCalculatorPanel.containerView.setVisibility(View.GONE);
			views.paymentRow.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Renders the order to a bitmap, turns it into a shareable Uri and sends it with ACTION_SEND
	 * as an image. If no Uri is produced, nothing is started. Any exception, including having no
	 * app that can take the intent, ends in the informational message.
	 */
	public static void shareOrderImage(Activity activity, Order order) {
		try {
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_TITLE, new TaxLabelFormatter(order).getSummary(false));
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, new TaxLabelFormatter(order).getSummary(false));
			Bitmap bitmap = renderOrderBitmap(activity, order);
			Uri uri = FileSharing.createSharedUri(activity, bitmap, false);
			if (uri != null) {
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				activity.startActivity(shareIntent);
			}
		}
		catch (Exception ex) {
			AsyncTaskHelper.showMessage(activity, activity.getString(StringResources.information), "This device doesn't have any application through which to share this order.\nBy installing an app like a mailer will let you, for instance, share this order via email.");
		}
	}
	
	/**
	 * Asks for a new order status, with the order summary in the title. The chosen status goes to
	 * a StatusChangeCallable, which is passed as the picker's listener.
	 */
	public static void chooseOrderStatus(final Context context, final Order order) {
		showStatusChooser(context, context.getString(StringResources.choose_status_for) + " " + context.getString(StringResources.order).toLowerCase() + " " + new TaxLabelFormatter(order).getSummary(true),
				order.getStatus(), new StatusChangeCallable(context, order, null));
	}
	
	/**
	 * Lets the user choose an extended status for the order, then in a background save checks that
	 * the role allows the change and that every countable item can move to the matching item
	 * status. Only then does it write the new item statuses. The callable is handed on to the save
	 * task.
	 */
	public static void chooseExtendedStatus(final Context context, final Order order, final Callable<Integer> callable) {
		String title = context.getString(StringResources.choose_extended_status_for) + " " + context.getString(StringResources.order).toLowerCase() + " " + new TaxLabelFormatter(order).getSummary(true);
		// The current extended status decides which row is preselected.
		OrderExtendedStatus status = OrderRules.getExtendedStatus(order);
		ExtendedStatusCallback extendedStatusCallback = new ExtendedStatusCallback() {

			public void onStatusSelected(final OrderExtendedStatus extendedStatus) {
				// Validation and writing both run inside the task's callable, under its saving and
				// saved messages.
				new AsyncTaskHelper.SyncTask(context, StringResources.saving, StringResources.saved, order, new Callable<Integer>() {
					@Override
					public Integer call() throws Exception {
						// valid stays false unless the role allows the move and the order has at
						// least one item. After that, each countable item must accept the target
						// item status, combined with &=.
						boolean valid = false;
						OrderRules rules = new OrderRules(order);
						Order rulesOrder = rules.order;
						RolePermissions.ensureLoaded();
						boolean allowed;
						if (rulesOrder != null) {
							// The role's extended-status rules are looked up by the order's main
							// status. A path must exist from the current extended status to the
							// chosen one.
							allowed = RolePermissions.cache.extendedStatusFlags.get(rulesOrder.getStatus()).hasPath(OrderRules.getExtendedStatus(rulesOrder), extendedStatus);
						}
						else {
							allowed = false;
						}
						if (allowed) {
							List<OrderItem> items = new TaxLabelFormatter(rulesOrder).getOrderItems();
							if (items != null && items.size() > 0) {
								valid = true;
								// Items that are not countable are skipped, so they neither block
								// the change nor get rewritten below.
								for (OrderItem item : items) {
									if (OrderItemFormatter.isCountable(item)) {
										// Extended status ordinals 1..5 map to the item statuses below
										switch (extendedStatus.ordinal()) {
										case 1:
											valid &= OrderItemFormatter.canChangeStatus(item, OrderItemStatus.REQUESTED, true);
											break;
										case 2:
											valid &= OrderItemFormatter.canChangeStatus(item, OrderItemStatus.PROCESSING, true);
											break;
										case 3:
											valid &= OrderItemFormatter.canChangeStatus(item, OrderItemStatus.READY, true);
											break;
										case 4:
											valid &= OrderItemFormatter.canChangeStatus(item, OrderItemStatus.SENDING, true);
											break;
										case 5:
											valid &= OrderItemFormatter.canChangeStatus(item, OrderItemStatus.DELIVERED, true);
											break;
										default:
											valid = false;
											break;
										}
									}
								}
							}
						}
						// Throwing here leaves every item unchanged, because nothing has been
						// edited yet and the task receives the error.
						if (!valid)
							throw new Exception(CrashReporter.app.getString(StringResources.error_extended_status_cannot_be_applied));
						// This loop walks rules.orderItems, while validation checked the list from
						// getOrderItems. The same countable filter and the same ordinal mapping
						// are used in both.
						for (OrderItem item : rules.orderItems) {
							if (OrderItemFormatter.isCountable(item)) {
								item.beginEdit();
								switch (extendedStatus.ordinal()) {
								case 1:
									item.status = OrderItemStatus.REQUESTED.mCodeValue;
									break;
								case 2:
									item.status = OrderItemStatus.PROCESSING.mCodeValue;
									break;
								case 3:
									item.status = OrderItemStatus.READY.mCodeValue;
									break;
								case 4:
									item.status = OrderItemStatus.SENDING.mCodeValue;
									break;
								case 5:
									item.status = OrderItemStatus.DELIVERED.mCodeValue;
									break;
								default:
									break;
								}
							}
						}
						// The save comes before the notification is cancelled, under the same key
						// that getOrderKey produces elsewhere.
						rules.save();
						NotificationHelper.cancelNotification(getOrderKey(order));
						return null;
					}
				}, callable).execute();
			}
		};
		// The labels are added in ordinal order 1 to 5, so a list index is the extended status
		// ordinal minus one.
		ArrayList<CharSequence> list = new ArrayList<CharSequence>();
		list.add(context.getString(StringResources.order_extended_status_pending));
		list.add(context.getString(StringResources.order_extended_status_processing));
		list.add(context.getString(StringResources.order_extended_status_ready));
		list.add(context.getString(StringResources.order_extended_status_sending));
		list.add(context.getString(StringResources.order_extended_status_delivered));
		CharSequence[] items = list.toArray(new CharSequence[]{});
		// Maps the current ordinal to a row. For example, ordinal 3 selects row 2, and ordinal 0
		// or anything above 5 keeps -1, so no row is preselected.
		int pickedIndex = -1;
		switch (status.ordinal()) {
		case 1:
			pickedIndex = 0;
			break;
		case 2:
			pickedIndex = 1;
			break;
		case 3:
			pickedIndex = 2;
			break;
		case 4:
			pickedIndex = 3;
			break;
		case 5:
			pickedIndex = 4;
			break;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(TextUtils.isEmpty(title) ? context.getString(StringResources.extended_status) : title);
		// The selection is handed to an OrderStatusClickListener that wraps the callback defined
		// above.
		builder.setSingleChoiceItems(items, pickedIndex, new OrderStatusClickListener(extendedStatusCallback));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Receives the extended status picked in chooseExtendedStatus.
	 */
	public interface ExtendedStatusCallback {
		void onStatusSelected(OrderExtendedStatus extendedStatus);
	}
				
	/**
	 * Fills the guest tip, total tip, per-guest total and overall total from the panel's current
	 * inputs. Example: base 100, tax 0.1, 15 %, 4 guests, tax not included, round tip. The guest
	 * tip is 0.15*100/4 = 3.75, which rounds up to 4. The total tip is 16, the per-guest total is
	 * (110+16)/4 = 31.5, and the overall total is 126. With round total instead, the tip stays
	 * 3.75, and 125/4 = 31.25 rounds up to 32, for 128 in all.
	 */
	public static void recalculateTipAmounts(DialogViewHolder panel, float baseAmount, float taxAmount) {
		boolean useTaxOnTip = panel.checkBox.isChecked();
		// The wheel index is the percentage itself, while the guest index is one less than the
		// guest count, hence the +1.
		float tipPercentage = panel.wheelLeft.getCurrentItem();
		float guestsQuantity = panel.wheelRight.getCurrentItem() + 1;
		float totalAmountTaxIncluded = baseAmount * (1 + taxAmount);
		// 0 = round tip, 1 = exact, 2 = round total; the later option wins
		int roundTipMode = 1;
		if (panel.optionOne.isChecked())
			roundTipMode = 0;
		if (panel.optionTwo.isChecked())
			roundTipMode = 1;
		if (panel.optionThree.isChecked())
			roundTipMode = 2;
		// The tip is split per guest before any rounding, so round tip rounds each guest's share
		// up and not the overall tip.
		double guestTip = ((float)tipPercentage / 100) * (useTaxOnTip ? totalAmountTaxIncluded : baseAmount) / guestsQuantity;
		guestTip = roundTipMode == 0 ? Math.ceil(guestTip) : guestTip;
		float totalTip = (float)guestTip * guestsQuantity;
		double guestTotal = (totalAmountTaxIncluded + totalTip) / guestsQuantity;
		guestTotal = roundTipMode == 2 ? Math.ceil(guestTotal) : guestTotal;
		float totalTipIncluded = (float)guestTotal * guestsQuantity;
		StringUtils.bindAmount((float)guestTip, panel.titleText);
		StringUtils.bindAmount(totalTip, panel.subtitleText);
		StringUtils.bindAmount((float)guestTotal, panel.hintText);
		StringUtils.bindAmount(totalTipIncluded, panel.valueText);
		// Clearing the guest payment fires its watcher, so the change figure is recomputed against
		// the new per-guest total.
		panel.inputField.setText("");
	}
	
	/**
	 * Reads the current tip choices back from the panel and stores them. The guest count is not
	 * stored, because it comes from the order each time.
	 */
	public static void saveTipSettings(TipPanelViews views) {
		SettingsStore.getInstance().getSettings().includeTaxOnTip = views.tipCalculatorPanel.checkBox.isChecked();
		int roundTipMode = 1;
		if (views.tipCalculatorPanel.optionOne.isChecked())
			roundTipMode = 0;
		if (views.tipCalculatorPanel.optionTwo.isChecked())
			roundTipMode = 1;
		if (views.tipCalculatorPanel.optionThree.isChecked())
			roundTipMode = 2;
		SettingsStore.getInstance().getSettings().roundTipMode = roundTipMode;
		SettingsStore.getInstance().getSettings().tipPercentage = views.tipCalculatorPanel.wheelLeft.getCurrentItem();
		SettingsStore.getInstance().save();
	}
	
	 /**
	  * Wheel adapter whose labels run from 1 to itemCount, index + 1 for each row.
	  */
	 public static class NumberWheelAdapter extends WheelAdapterBase {
		 public int itemCount;
		 public NumberWheelAdapter(Context context, int itemCount) {
			 super(context);
			 this.itemCount = itemCount;
		 }

		 @Override
		 public View getItemView(int index, View view, final ViewGroup parent) {
			 view = super.getItemView(index, view, parent);
			 return view;
		 }

		 @Override
		 public int getItemsCount() {
			 return itemCount;
		 }

		 @Override
		 public CharSequence getItemText(int index) {
			 return "" + (index + 1);
		 }
	 }
	 
	 /**
	  * Wheel adapter labelled with percentages. The count is one more than requested, so with 77
	  * the rows run from 0 % to 77 % inclusive.
	  */
	 public static class PercentWheelAdapter extends WheelAdapterBase {
		 public int itemCount;
		 public PercentWheelAdapter(Context context, int itemCount) {
			 super(context);
			 this.itemCount = itemCount + 1;
		 }

		 @Override
		 public View getItemView(int index, View view, final ViewGroup parent) {
			 view = super.getItemView(index, view, parent);
			 return view;
		 }

		 @Override
		 public int getItemsCount() {
			 return itemCount;
		 }

		 @Override
		 public CharSequence getItemText(int index) {
			 return index + " %";
		 }
	}
	 
	/**
	 * Chooses the title, message, button label and feedback action for the target status from its
	 * ordinal 1 to 6. Any other ordinal leaves them all null. Confirming runs the callable, then
	 * plays the sound and vibration.
	 */
	public static void confirmStatusChange(Context context, Order order, List<OrderItem> items, final OrderStatus status, final Callable<Integer> callable) {
		ActionKind actionKind = null;
		String message = null;
		String title = null;
		String positiveLabel = null;
		String orderSummary = OrderRules.buildSummary(order, items, false);
		switch (status.ordinal()) {
		case 1:
			title = context.getString(StringResources.open_order_title);
			message = String.format(context.getString(StringResources.open_order_message), new TaxLabelFormatter(order).getOrderNumber(), orderSummary);
			actionKind = ActionKind.OPEN_ORDER;
			positiveLabel = context.getString(StringResources.cmd_order_open);
			break;
		case 3:
			title = context.getString(StringResources.close_order_title);
			message = String.format(context.getString(StringResources.close_order_message), new TaxLabelFormatter(order).getOrderNumber(), orderSummary);
			actionKind = ActionKind.CLOSE_ORDER;
			positiveLabel = context.getString(StringResources.cmd_order_close);
			break;
		case 2:
			title = context.getString(StringResources.lock_order_title);
			message = String.format(context.getString(StringResources.lock_order_message), new TaxLabelFormatter(order).getOrderNumber(), orderSummary);
			actionKind = ActionKind.LOCK_ORDER;
			positiveLabel = context.getString(StringResources.cmd_order_lock);
			break;
		case 4:
			title = context.getString(StringResources.verify_order_title);
			message = String.format(context.getString(StringResources.verify_order_message), new TaxLabelFormatter(order).getOrderNumber(), orderSummary);
			actionKind = ActionKind.VERIFY_ORDER;
			positiveLabel = context.getString(StringResources.cmd_order_verify);
			break;
		case 5:
			title = context.getString(StringResources.pay_order_title);
			message = String.format(context.getString(StringResources.pay_order_message), new TaxLabelFormatter(order).getOrderNumber(), orderSummary);
			actionKind = ActionKind.PAY_ORDER;
			positiveLabel = context.getString(StringResources.cmd_order_pay);
			break;
		case 6:
			title = context.getString(StringResources.cancel_order_title);
			message = String.format(context.getString(StringResources.cancel_order_message), new TaxLabelFormatter(order).getOrderNumber(), orderSummary);
			actionKind = ActionKind.CANCEL_ORDER;
			positiveLabel = context.getString(StringResources.cmd_order_cancel);
			break;
		default:
			break;
		}
		// A final copy is needed so the anonymous callable below can capture the action.
		final ActionKind action = actionKind;
		AsyncTaskHelper.showOptionsDialog(context, message, buildOrderTitle(title, order, items), 
				true, positiveLabel, context.getString(StringResources.cancel), new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				// Sound and vibration follow only when the callable returns without throwing.
				callable.call();
				ActionLogger.playSound(action);
				ActionLogger.vibrate2(50L);
				return null;
			}
		}, null);
	}
	
	/**
	 * Asks before deleting the order. The summary is built with null items, so it describes the
	 * whole order, and the delete sound plays after the callable succeeds.
	 */
	public static void confirmOrderDelete(Context context, final Order order, final Callable<Integer> callable) {
		AsyncTaskHelper.showOptionsDialog(context, String.format(context.getString(StringResources.delete_order_message), 
				new TaxLabelFormatter(order).getOrderNumber(), OrderRules.buildSummary(order, null, false)), buildOrderTitle(context.getString(StringResources.delete_order_title), order, null), 
				true, context.getString(StringResources.cmd_order_delete), context.getString(StringResources.cancel), new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				callable.call();
				ActionLogger.playSound(ActionKind.DELETE);
				ActionLogger.vibrate2(50L);
				return null;
			}
		}, null);
	}
	
	/**
	 * Appends the order summary in brackets to the title, giving the form "title [summary]".
	 */
	public static String buildOrderTitle(String title, Order order, List<OrderItem> items) {
		return StringUtils.builderJoining(title, " [").append(OrderRules.buildSummary(order, items, false)).append("]").toString();
	}

	/**
	 * Inflates the export layout off-screen and fills it with business details, optional header
	 * and footer, order info, countable items with their modifiers, and totals. It then measures
	 * and draws the layout into a new bitmap.
	 */
	public static Bitmap renderOrderBitmap(Context context, Order order) {
		View printableBusinessLayout = LayoutInflater.from(context).inflate(AppCompatLayouts.order_for_export, null);
		ImageView imgIcon = (ImageView) printableBusinessLayout.findViewById(ViewIds2.img_icon);
		TextView txtBusinessName = (TextView) printableBusinessLayout.findViewById(ViewIds2.txt_business_name);
		TextView txtBusinessAddress = (TextView) printableBusinessLayout.findViewById(ViewIds2.txt_business_address);
		TextView txtBusinessMainPhone = (TextView) printableBusinessLayout.findViewById(ViewIds2.txt_business_main_phone);
		TextView txtBusinessContactEmail = (TextView) printableBusinessLayout.findViewById(ViewIds2.txt_business_contact_email);
		View lytHeader = (View) printableBusinessLayout.findViewById(ViewIds2.lyt_header);
		TextView txtHeader = (TextView) printableBusinessLayout.findViewById(ViewIds2.txt_header);
		View lytFooter = (View) printableBusinessLayout.findViewById(ViewIds2.lyt_footer);
		TextView txtFooter = (TextView) printableBusinessLayout.findViewById(ViewIds2.txt_footer);
		TextView lblLocalizer = (TextView) printableBusinessLayout.findViewById(ViewIds2.txt_localizer);
		TextView txtCreated = (TextView) printableBusinessLayout.findViewById(ViewIds2.txt_created);
		TextView txtLocationName = (TextView) printableBusinessLayout.findViewById(ViewIds2.txt_location_name);
		TextView txtStatus = (TextView) printableBusinessLayout.findViewById(ViewIds2.txt_status);
		LinearLayout lytOrderItems = (LinearLayout) printableBusinessLayout.findViewById(ViewIds2.lyt_order_items);
		TextView txtTotalAmount = (TextView) printableBusinessLayout.findViewById(ViewIds2.txt_total_amount);
		View lytTax = printableBusinessLayout.findViewById(ViewIds2.lyt_tax);
		TextView txtTax = (TextView) printableBusinessLayout.findViewById(ViewIds2.txt_tax);
		View lytTotalAmountTaxIncluded = (View) printableBusinessLayout.findViewById(ViewIds2.lyt_total_amount_tax_included);
		TextView lblTotalAmountTaxIncluded = (TextView) printableBusinessLayout.findViewById(ViewIds2.lbl_total_amount_tax_included);
		TextView txtTotalAmountTaxIncluded = (TextView) printableBusinessLayout.findViewById(ViewIds2.txt_total_amount_tax_included);
		// Business name/address/contacts
		if (AppDataUtils.getBooleanParam(ParamType.TICKET_SHOW_BUSINESS_ICON)) {
			imgIcon.setVisibility(View.VISIBLE);
			AppDataUtils.loadEntityImage(context, ClientImageType.MEDIUM_ROUNDED, imgIcon, DrawableIds.ic_launcher_xxxhdpi);
		}
		else
			imgIcon.setVisibility(View.GONE);
		txtBusinessName.setText(AppDataUtils.getBusinessDisplayName());
		if (AppDataUtils.getBooleanParam(ParamType.TICKET_SHOW_BUSINESS_ADDRESS) && !TextUtils.isEmpty(AppDataUtils.formatAddress((BaseBusiness) AppDataUtils.getCurrentBusiness()))) {
			txtBusinessAddress.setVisibility(View.VISIBLE);
			txtBusinessAddress.setText(AppDataUtils.formatAddress((BaseBusiness) AppDataUtils.getCurrentBusiness()));
		}
		else
			txtBusinessAddress.setVisibility(View.GONE);
		if (AppDataUtils.getBooleanParam(ParamType.TICKET_SHOW_BUSINESS_MAIN_PHONE) && !TextUtils.isEmpty(AppDataUtils.getCurrentBusiness().mainPhone)) {
			txtBusinessMainPhone.setVisibility(View.VISIBLE);
			txtBusinessMainPhone.setText(AppDataUtils.getCurrentBusiness().mainPhone);
		}
		else
			txtBusinessMainPhone.setVisibility(View.GONE);
		if (AppDataUtils.getBooleanParam(ParamType.TICKET_SHOW_BUSINESS_CONTACT_EMAIL) && !TextUtils.isEmpty(AppDataUtils.getCurrentBusiness().contactEmail)) {
			txtBusinessContactEmail.setVisibility(View.VISIBLE);
			txtBusinessContactEmail.setText(AppDataUtils.getCurrentBusiness().contactEmail);
		}
		else
			txtBusinessContactEmail.setVisibility(View.GONE);
		// Header text
		if (AppDataUtils.getBooleanParam(ParamType.TICKET_SHOW_FREE_TEXT_HEADER) && !TextUtils.isEmpty(AppDataUtils.getParamString(ParamType.TICKET_FREE_TEXT_HEADER))) {
			lytHeader.setVisibility(View.VISIBLE);
			txtHeader.setText(AppDataUtils.getParamString(ParamType.TICKET_FREE_TEXT_HEADER));
		}
		else
			lytHeader.setVisibility(View.GONE);
		// Footer text
		if (AppDataUtils.getBooleanParam(ParamType.TICKET_SHOW_FREE_TEXT_FOOTER) && !TextUtils.isEmpty(AppDataUtils.getParamString(ParamType.TICKET_FREE_TEXT_FOOTER))) {
			lytFooter.setVisibility(View.VISIBLE);
			txtFooter.setText(AppDataUtils.getParamString(ParamType.TICKET_FREE_TEXT_FOOTER));
		}
		else
			lytFooter.setVisibility(View.GONE);
		// Order info
		lblLocalizer.setText(new TaxLabelFormatter(order).getOrderNumber());
		txtCreated.setText(OrderRules.getCreatedText(order));
		txtLocationName.setText(new TaxLabelFormatter(order).getDeviceName());
		txtStatus.setText(new TaxLabelFormatter(order).getStatusText());
		// Only countable items get a row. Each item row is followed by one row per modifier,
		// prefixed with "- ", all in the same container.
		for (OrderItem orderItem : new TaxLabelFormatter(order).getOrderItems()) {
			if (!OrderItemFormatter.isCountable(orderItem))
				continue;
			View orderItemLayout = LayoutInflater.from(context).inflate(AppCompatLayouts.order_item_for_export, null);
			lytOrderItems.addView(orderItemLayout);
			TextView txtQuantity = (TextView) orderItemLayout.findViewById(ViewIds2.txt_quantity);
			TextView txtName = (TextView) orderItemLayout.findViewById(ViewIds2.txt_name);
			TextView txtTotalAmount_ = (TextView) orderItemLayout.findViewById(ViewIds2.txt_total_amount);
			// The quantity is formatted with zero decimal digits.
			txtQuantity.setText(NumberFormatter.getInstance().formatWithDigits(Float.valueOf(orderItem.quantity), 0));
			txtName.setText(orderItem.getProduct().name);
			txtTotalAmount_.setText(NumberFormatter.formatCurrency(OrderItemFormatter.computePrice(orderItem, true, false)));
			for (ItemModifier itemModifier : orderItem.getModifiers()) {
				View itemModifierLayout = LayoutInflater.from(context).inflate(AppCompatLayouts.item_modifier_for_export, null);
				lytOrderItems.addView(itemModifierLayout);
				TextView txtName_ = (TextView) itemModifierLayout.findViewById(ViewIds2.txt_name);
				txtName_.setText(StringUtils.builder("- ").append(itemModifier.name).toString());
			}
		}
		// Total
		float totalAmount = OrderRules.computeOrderTotal(order);
		StringUtils.bindAmount(totalAmount, txtTotalAmount);
		if (!TextUtils.isEmpty(order.taxName)) {
			txtTax.setText(new TaxLabelFormatter(order).getTaxLabel());
			lblTotalAmountTaxIncluded.setText(String.format(context.getString(StringResources.lbl_total_amount_tax_included), order.taxName));
			txtTotalAmountTaxIncluded.setText(NumberFormatter.formatCurrency(totalAmount * (1 + order.taxValue)));
		}
		else {
			lytTax.setVisibility(View.GONE);
			lytTotalAmountTaxIncluded.setVisibility(View.GONE);
		}
		// UI render
		final int width = 400;  // The width of the rendered layout
		final int height = 1600; // The maximum height of the rendered layout
		// The width is forced to exactly 400 and the height is capped at 1600. The bitmap takes
		// the measured height, so a short order gives a short image, and content past the cap is
		// not drawn.
		printableBusinessLayout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
		printableBusinessLayout.layout(0, 0, printableBusinessLayout.getMeasuredWidth(), printableBusinessLayout.getMeasuredHeight());
		// ARGB_8888 uses 4 bytes per pixel, so the largest image, 400 x 1600, takes about 2.5 MB.
		Bitmap bitmap = Bitmap.createBitmap(width, printableBusinessLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		printableBusinessLayout.draw(canvas);
		return bitmap;
	}

	/**
	 * Prints only when the session check or the license check passes, and otherwise shows a
	 * warning. The rendered bitmap goes either to a preview activity or straight to
	 * sendPrintBitmap, depending on a user setting. Any failure is shown as an error.
	 */
	public static void printOrder(final Activity activity, final Order order) {	
		if (SessionManager.isUserDisconnected() || LicenseManager.hasLicenseType(17)) {
			try {
				Bitmap bitmap = renderOrderBitmap(activity, order);
				Uri uri = FileSharing.createSharedUri(activity, bitmap, false);
				if (uri != null) {
					String mimeType = "image/bmp";
					String title = new TaxLabelFormatter(order).getSummary(false);
					if (SettingsStore.getBoolean(SettingType.SHOW_ORDER_PREVIEW_WHEN_PRINTING))
						activity.startActivity(PrintBitmap.createIntent(activity, uri, title, mimeType));
					else
						sendPrintBitmap(activity, bitmap, uri, title, mimeType);
				}
			}
			catch (Exception ex) {
				AsyncTaskHelper.showError(activity, ex);
			}
		}
		else
			AsyncTaskHelper.showWarning(activity, activity.getString(StringResources.no_license_to_realize_this_action));
	}
	
	public static void sendPrintBitmap(Activity activity, final Bitmap bitmap, final Uri uri, final String title, final String mimeType) {
		// Below API 19 the framework print service does not exist. The code checks whether the
		// named print app is installed; getPackageInfo throws NameNotFoundException when it is
		// missing, which leaves the flag false.
		if (Build.VERSION.SDK_INT < 19) {
			boolean isCloudPrintInstalled = false;
			try {
				PackageManager pm = activity.getPackageManager();
				pm.getPackageInfo("com.google.android.apps.cloudprint", PackageManager.GET_ACTIVITIES);
				isCloudPrintInstalled = true;
			}
			catch (PackageManager.NameNotFoundException e) {
			}
			if (isCloudPrintInstalled) {
				try {
					Intent printIntent = new Intent(android.content.Intent.ACTION_SEND);
					printIntent.setPackage("com.google.android.apps.cloudprint");
					printIntent.setType(mimeType);
					printIntent.putExtra(Intent.EXTRA_TITLE, title);
					printIntent.putExtra(Intent.EXTRA_STREAM, uri);
					// If the install check passed but starting the app fails, printing falls back
					// to the in-app print dialog.
					activity.startActivity(printIntent);
				}
				catch (Exception ex) {
					openPrintDialog(activity, uri, title, mimeType);
				}
			}
			else
				openPrintDialog(activity, uri, title, mimeType);
		}
		else {
			// On API 19 and above, the framework print service is used, and any exception falls
			// back to the in-app print dialog with the shared Uri.
			try {
				printViaPrintManager(activity, title, bitmap);
			}
			catch (Exception ex) {
				openPrintDialog(activity, uri, title, mimeType);
			}
		}
	}

	/**
	 * Starts the in-app print activity, passing the image Uri with its MIME type and the title
	 * under the "title" extra.
	 */
	public static void openPrintDialog(Activity activity, final Uri uri, final String title, final String mimeType) {
		Intent printIntent = new Intent(activity, PrintDialogActivity.class);
		printIntent.setDataAndType(uri, mimeType);
		printIntent.putExtra("title", title);
		activity.startActivity(printIntent);
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void printViaPrintManager(final Context context, final String title, final Bitmap bitmap) {
		PrintJobBuilder builder = new PrintJobBuilder(context);
		builder.copies = 3;
		builder.scale = 0.5f;
		builder.orientation = 1;
		builder.duplex = 1;
		if (bitmap != null) {
			// "print" is the value of Context.PRINT_SERVICE. The paper orientation follows the
			// bitmap's shape: landscape when it is wider than tall, portrait otherwise.
			PrintManager printManager = (PrintManager) builder.context.getSystemService("print");
			PrintAttributes.MediaSize mediaSize = bitmap.getWidth() > bitmap.getHeight()
					? PrintAttributes.MediaSize.UNKNOWN_LANDSCAPE : PrintAttributes.MediaSize.UNKNOWN_PORTRAIT;
			PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize(mediaSize).setColorMode(builder.colorMode).build();
			// The builder's settings and the bitmap go to BitmapPrintAdapter, which the print
			// service calls to lay out and write the job. Nothing is printed when the bitmap is
			// null.
			printManager.print(title, new BitmapPrintAdapter(builder, title, bitmap, 3), attributes);
		}
	}

	/**
	 * Offers only the statuses the role may move to from the current one. The two lists are built
	 * in parallel, so a clicked row index maps straight to its status. Returns true when the
	 * dialog is shown. When nothing is allowed, it passes the current status to the listener right
	 * away and returns false.
	 */
	public static boolean showStatusChooser(Context context, CharSequence title, OrderStatus status, final StatusPickerListener listener) {
		final ArrayList<OrderStatus> statuses = new ArrayList<OrderStatus>();
		final ArrayList<CharSequence> list = new ArrayList<CharSequence>();
		int pickedIndex = -1;
		// The order of these checks sets the order of the menu, and only the five statuses tested
		// here can ever appear. pickedIndex marks the current status if it is among them.
		if (RolePermissions.isStatusTransitionAllowed(status, OrderStatus.OPEN)) {
			statuses.add(OrderStatus.OPEN);
			list.add(OrderStatus.OPEN.getTitle());
			if (status == OrderStatus.OPEN)
				pickedIndex = list.size() - 1;
		}
		if (RolePermissions.isStatusTransitionAllowed(status, OrderStatus.CLOSED)) {
			statuses.add(OrderStatus.CLOSED);
			list.add(OrderStatus.CLOSED.getTitle());
			if (status == OrderStatus.CLOSED)
				pickedIndex = list.size() - 1;
		}
		if (RolePermissions.isStatusTransitionAllowed(status, OrderStatus.VERIFIED)) {
			statuses.add(OrderStatus.VERIFIED);
			list.add(OrderStatus.VERIFIED.getTitle());
			if (status == OrderStatus.VERIFIED)
				pickedIndex = list.size() - 1;
		}
		if (RolePermissions.isStatusTransitionAllowed(status, OrderStatus.PAID)) {
			statuses.add(OrderStatus.PAID);
			list.add(OrderStatus.PAID.getTitle());
			if (status == OrderStatus.PAID)
				pickedIndex = list.size() - 1;
		}
		if (RolePermissions.isStatusTransitionAllowed(status, OrderStatus.CANCELED)) {
			statuses.add(OrderStatus.CANCELED);
			list.add(OrderStatus.CANCELED.getTitle());
			if (status == OrderStatus.CANCELED)
				pickedIndex = list.size() - 1;
		}
		CharSequence[] items = list.toArray(new CharSequence[]{});
		if (items.length > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(TextUtils.isEmpty(title) ? context.getString(StringResources.status) : title);
			// The dialog closes before the listener runs, so a listener that opens another dialog
			// does not stack it on this one.
			builder.setSingleChoiceItems(items, pickedIndex, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					listener.onStatusPicked(statuses.get(which));
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
			return true;
		}
		else {
			listener.onStatusPicked(status);
			return false;
		}
	}
	
	/**
	 * Receives the status chosen, or the unchanged status when no choice was offered.
	 */
	public interface StatusPickerListener {
		void onStatusPicked(OrderStatus status);
	}
	
	/**
	 * Does nothing when the status is unchanged. PAID goes through the payment dialog and any
	 * other status through a confirmation. In both cases the save task starts only from the
	 * confirm action.
	 */
	public static void changeOrderStatus(final Context context, final Order order, List<OrderItem> items, final OrderStatus newStatus) {
		if (newStatus == order.getStatus())
			return;
		if (newStatus == OrderStatus.PAID)
			OrderDialogs.showPaymentDialog(context, order, items, new Callable<Integer>() {
				@Override
				public Integer call() throws Exception {
					createStatusChangeTask(context, order, newStatus).execute();
					return null;
				}
			});
		else
			OrderDialogs.confirmStatusChange(context, order, items, newStatus, new Callable<Integer>() {
				@Override
				public Integer call() throws Exception {
					createStatusChangeTask(context, order, newStatus).execute();
					return null;
				}
			}
			);
	}
	
	/**
	 * Wraps StatusSaveCallable in a SyncTask with saving and saved messages, and passes an
	 * OpenOrderTask as its follow-up.
	 */
	public static AsyncTaskHelper.DialogTask createStatusChangeTask(Context context, Order order, OrderStatus newStatus) {
		return new AsyncTaskHelper.SyncTask(context, StringResources.saving, StringResources.saved, order, new StatusSaveCallable(order, newStatus), new OpenOrderTask(context, order));
	}
	
	/**
	 * Closes the footer bar first, then applies the guest count, client, note and an optional
	 * delivery date. With doAsync, the values are saved through OrderRules in a background task
	 * that also cancels the order's notification. Otherwise they are only set on the in-memory
	 * order before the callable runs.
	 */
	public static void saveOrderDetails(FooterBar footerBar, final String client, final String note, final int guestsQuantity, final DateTime deliveryDate, final Order order,
			boolean doAsync, final Callable<Integer> callable) {
		footerBar.getCloseListener().onClick(null);
		if (doAsync) {
			new AsyncTaskHelper.SyncTask(footerBar.getActivity(), StringResources.saving, StringResources.saved, order, new Callable<Integer>() {
				@Override
				public Integer call() throws Exception {
					OrderRules rules = null;
					try {
						rules = new OrderRules(order);
						order.guestsQuantity = guestsQuantity;
						order.client = client;
						order.note = note;
						// A null delivery date leaves the existing date unchanged, on both paths.
						if (deliveryDate != null)
							order.setDeliveryDate(deliveryDate);
						rules.save();
						NotificationHelper.cancelNotification(getOrderKey(order));
					}
					finally {
						if (rules != null)
							rules.discardChanges();
					}
					return null;
				}
			}, callable).execute();
		}
		else {
			order.guestsQuantity = guestsQuantity;
			order.client = client;
			order.note = note;
			if (deliveryDate != null)
				order.setDeliveryDate(deliveryDate);
			// The synchronous path accepts a null callable, and any exception it throws is logged
			// instead of passed on.
			if (callable != null)
				try {
					callable.call();
				}
				catch (Exception ex) {
					Logger.logError("i10", ex);
				}
		}
	}
}
