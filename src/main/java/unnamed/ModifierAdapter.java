/*
 * Supplies the rows of an order item's editing list. Modifier rows come first, or a single license
 * row when there is no active license, followed by optional tags and note rows. The constructor
 * builds the modifier list by merging the product's modifier price list with the item's saved
 * quantities. Checkbox taps write a quantity of 0 or 1 into those ItemModifier objects, and
 * getSelectedModifiers later filters them. Text rows write through one shared NoteWatcher,
 * attached only to the focused field, into TextHolder boxes. getView reuses views per ViewType,
 * and listeners reach the current row's data through view tags.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.andreabaccega.widget.FormEditText;
import com.ixlara.ecat.core.data.domainentities.ItemModifier;
import com.ixlara.ecat.core.data.domainentities.Modifier;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.core.data.domainentities.UserRoles;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ModifierAdapter extends ArrayAdapter<ItemPosition> {

    /**
     * Cloned with the themed context so every inflated row uses themeId.
     */
    public final LayoutInflater inflater;
    public Context context;
    /**
     * One watcher serves every text input, pointing at the holder of whichever field has focus.
     */
    public NoteWatcher noteWatcher = new NoteWatcher();

    public OrderItem orderItem;
    public boolean editable;
    public boolean modifiersEnabled;
    /**
     * Holds fresh shells when editable, the item's own list when not, and an empty list without a
     * license.
     */
    public List<ItemModifier> modifiers;

    /**
     * Null unless the matching row is enabled; edited text stays in these holders, and nothing in
     * this class copies it back to orderItem.
     */
    public TextHolder tagsHolder;
    public TextHolder noteHolder;
    public ModifierChangedListener changeListener;
    /**
     * Called before license acquisition starts when the license row's button is pressed.
     */
    public Callable<Integer> licenseCallback;

    public ModifierAdapter(Context context, int themeId, OrderItem orderItem, boolean enableTags, boolean enableNote) {
        // No resource is given because getView inflates each row's own layout.
        super(context, -1);

        Context inflateContext = new ContextThemeWrapper(context, themeId);
        inflater = ((LayoutInflater) inflateContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).cloneInContext(inflateContext);
        this.context = context;

        this.orderItem = orderItem;
        this.editable = OrderItemFormatter.isModifiable(orderItem);
        List<Modifier> availableModifiers = orderItem.getProduct().getModifierPriceList();
        List<ItemModifier> orderItemModifiers = orderItem.getModifiers();
        // Modifiers are shown only with an active license; otherwise a single license row replaces
        // them.
        this.modifiersEnabled = LicenseManager.getActiveLicense() != null;

        if (!modifiersEnabled) {
            this.modifiers = new ArrayList<>();
        } else if (editable) {
            // Filter out modifiers not visible for guest
            List<ItemModifier> modifierShells = new ArrayList<>();
            // Each product modifier is copied into a new ItemModifier, taking the quantity from
            // the first saved modifier with the same name, else 0. Example: product modifiers
            // Cheese and Bacon, saved Bacon with quantity 2, give shells Cheese 0 and Bacon 2.
            if (availableModifiers != null && availableModifiers.size() > 0) {
                for (Modifier modifier : availableModifiers) {
                    ItemModifier rel = new ItemModifier();
                    rel.name = modifier.name;
                    rel.amount = modifier.amount;
                    boolean amountIsPercentage = modifier.getBooleanParam(Modifier.ParamType.AMOUNT_IS_PERCENTAGE_OF_PRICE);
                    rel.setParam(Modifier.ParamType.AMOUNT_IS_PERCENTAGE_OF_PRICE, amountIsPercentage);

                    float quantity = 0f;
                    String name = modifier.name;
                    if (orderItemModifiers != null && orderItemModifiers.size() > 0) {
                        for (ItemModifier orderItemModifier : orderItemModifiers) {
                            if (name.equals(orderItemModifier.name)) {
                                quantity = orderItemModifier.quantity;
                                break;
                            }
                        }
                    }
                    rel.quantity = quantity;

                    boolean visibleForCurrentRole = false;
                    // A guest sees only modifiers flagged VISIBLE_FOR_GUEST_ROLE; other roles see
                    // all.
                    if (!RolePermissions.hasRole(UserRoles.Role.GUEST)
                            || modifier.getBooleanParam(Modifier.ParamType.VISIBLE_FOR_GUEST_ROLE)) {
                        visibleForCurrentRole = true;
                    }

                    // A modifier hidden from the role is still kept when it has a saved nonzero
                    // quantity, so an existing selection is not dropped from the item.
                    if (visibleForCurrentRole || rel.quantity != 0f) {
                        modifierShells.add(rel);
                    }
                }
            }
            modifiers = modifierShells;
        } else {
            modifiers = orderItemModifiers;
        }

        // Row order is fixed: modifiers or the license row, then tags, then note.
        clear();
        if (modifiersEnabled) {
            for (ItemModifier modifier : modifiers) {
                add(new ModifierRow(modifier));
            }
        } else {
            add(new LicenseRow());
        }
        if (enableTags) {
            tagsHolder = new TextHolder(orderItem.tags);
            add(new TagsRow(tagsHolder));
        }
        if (enableNote) {
            noteHolder = new TextHolder(orderItem.note);
            add(new NoteRow(noteHolder));
        }
    }

    /**
     * @return List of selected modifiers, or the modifiers saved on the order item if modifiers are not enabled
     */
    public List<ItemModifier> getSelectedModifiers() {
        // Only quantities above zero count, so both unselected and negative entries are left out.
        if (modifiersEnabled) {
            List<ItemModifier> addedModifiers = new ArrayList<>();
            if (modifiers != null) {
                for (ItemModifier modifier : modifiers) {
                    if (0f < modifier.quantity) {
                        addedModifiers.add(modifier);
                    }
                }
            }
            return addedModifiers;
        } else {
            return orderItem.getModifiers();
        }
    }

    /**
     * Ordinals serve as item view types, so they must stay within 0 to 3, matching
     * getViewTypeCount.
     */
    public enum ViewType {
        MODIFIER, LICENSE_REQUIRED, TAGS, NOTE
    }

    /**
     * Like every row below, it passes its ViewType ordinal as ItemPosition's position and its
     * layout as id, which getView reads back.
     */
    public class LicenseRow extends ItemPosition {
        public LicenseRow() {
            super(ViewType.LICENSE_REQUIRED.ordinal(), AppCompatLayouts.license_required);
        }
    }

    public class ModifierRow extends ItemPosition {
        public final ItemModifier modifier;

        public ModifierRow(final ItemModifier modifier) {
            super(ViewType.MODIFIER.ordinal(), AppCompatLayouts.modifier_selector_row);
            this.modifier = modifier;
        }
    }

    public class TagsRow extends ItemPosition {
        public final TextHolder text;

        public TagsRow(TextHolder text) {
            super(ViewType.TAGS.ordinal(), AppCompatLayouts.label_text_row);
            this.text = text;
        }
    }

    public class NoteRow extends ItemPosition {
        public final TextHolder text;

        public NoteRow(TextHolder text) {
            super(ViewType.NOTE.ordinal(), AppCompatLayouts.label_text_row);
            this.text = text;
        }
    }

    /**
     * A mutable box, so text typed into a recycled view reaches the row that currently owns it.
     */
    public class TextHolder {
        public String text;

        public TextHolder(String text) {
            this.text = text;
        }

    }

    public static class ViewHolder {
        /**
         * Rebound on every getView, so listeners installed once per view act on the current row's
         * data.
         */
        public Object item;
    }

    public static class ModifierViewHolder extends ViewHolder {
        public TextView name;
        public TextView price;
        public CheckBox selectedBox;
    }

    public static class TextViewHolder extends ViewHolder {
        public TextView label;
        public FormEditText input;
    }

    @Override
    public int getItemViewType(final int position) {
        // The row's position field holds its ViewType ordinal, which keeps recycled views within
        // one type.
        return getItem(position).position;
    }

    @Override
    public int getViewTypeCount() {
        return ViewType.values().length;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ItemPosition item = getItem(position);
        final int viewType = item.position;
        View view = convertView;
        ViewHolder holder;
        // Listeners are attached only when a view is first inflated; later binds just update tags
        // and the holder's item.
        if (view == null) {
            if (viewType == ViewType.MODIFIER.ordinal()) {
                int layoutId = item.id;
                holder = new ModifierViewHolder();
                view = inflater.inflate(layoutId, null);

                ((ModifierViewHolder) holder).name = (TextView) view.findViewById(ViewIds.txt_name);
                ((ModifierViewHolder) holder).price = (TextView) view.findViewById(ViewIds.txt_price);
                ((ModifierViewHolder) holder).selectedBox = (CheckBox) view.findViewById(ViewIds.chk_selected);
                ((ModifierViewHolder) holder).selectedBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // When not editable the change is ignored, and so is a box set to the
                        // modifier's own state by binding, which keeps a saved quantity above 1.
                        ModifierViewHolder holder = (ModifierViewHolder) compoundButton.getTag();
                        if (ModifierAdapter.this.editable && isChecked != (0f < ((ItemModifier) holder.item).quantity)) {
                            ((ItemModifier) holder.item).quantity = isChecked ? 1f : 0f;
                            // The listener is told only when a quantity actually changes.
                            if (changeListener != null) {
                                changeListener.onChange();
                            }
                        }
                    }
                });

                // A row click flips the box, so the change goes through onCheckedChanged and its
                // checks.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (ModifierAdapter.this.editable) {
                            ModifierViewHolder holder = (ModifierViewHolder) view.getTag();
                            holder.selectedBox.setChecked(!holder.selectedBox.isChecked());
                        }
                    }
                });
            } else if (viewType == ViewType.LICENSE_REQUIRED.ordinal()) {
                int layoutId = item.id;
                // The license row has no holder, so a null tag is stored.
                holder = null;
                view = inflater.inflate(layoutId, null);
                View button = view.findViewById(ViewIds.btn_app_licenses);
                if (button != null) {
                    button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (licenseCallback != null) {
                                try {
                                    licenseCallback.call();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Runs whether or not the callback exists or throws.
                            LicenseHelper.acquireLicense(context);
                        }
                    });
                }
            } else {
                if (viewType == ViewType.TAGS.ordinal() || viewType == ViewType.NOTE.ordinal()) {
                    int layoutId = item.id;
                    holder = new TextViewHolder();
                    view = inflater.inflate(layoutId, null);
                    ((TextViewHolder) holder).label = (TextView) view.findViewById(ViewIds.label);
                    ((TextViewHolder) holder).input = (FormEditText) view.findViewById(ViewIds.text);
                    ((TextViewHolder) holder).input.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View view, boolean focused) {

                            FormEditText editText = (FormEditText) view;
                            // Detaching and clearing on every focus change ensures edits in one
                            // field never land in another row's holder; the watcher is reattached
                            // only to the focused field.
                            noteWatcher.holder = null;
                            editText.removeTextChangedListener(noteWatcher);
                            if (focused) {
                                editText.addTextChangedListener(noteWatcher);

                                TextViewHolder holder = (TextViewHolder) view.getTag();
                                noteWatcher.holder = (TextHolder) holder.item;

                            } else {
                                // Losing focus validates the input.
                                editText.testValidity();
                            }
                        }
                    });
                } else {
                    holder = null;
                }
            }

            view.setTag(holder);
        } else {
            // A recycled view keeps its holder as its tag and always comes from the same view
            // type.
            holder = (ViewHolder) convertView.getTag();
        }

        if (viewType == ViewType.MODIFIER.ordinal()) {
            ItemModifier orderitemModifier = ((ModifierRow) item).modifier;
            // holder.item is set before setChecked, so a listener fired by binding compares
            // against this row's modifier.
            holder.item = orderitemModifier;
            ModifierViewHolder h = (ModifierViewHolder) holder;
            h.selectedBox.setTag(holder);

            h.name.setText(orderitemModifier.name);

            // The price shown is always for a quantity of 1, whatever quantity is selected.
            float modifierQuantity = 1f;
            StringUtils.setPriceText(OrderItemFormatter.formatModifierPrice(orderItem.selectedPriceAmount, orderitemModifier, modifierQuantity, null), h.price);

            boolean selected = 0f < orderitemModifier.quantity;
            h.selectedBox.setChecked(selected);
            // When not editable, the box is disabled as well as ignored by its listener.
            h.selectedBox.setEnabled(editable);

        } else {
            if (viewType == ViewType.TAGS.ordinal() || viewType == ViewType.NOTE.ordinal()) {
                TextHolder textHolder = null;
                if (viewType == ViewType.TAGS.ordinal()) {
                    textHolder = ((TagsRow) item).text;
                } else if (viewType == ViewType.NOTE.ordinal()) {
                    textHolder = ((NoteRow) item).text;
                }
                // Points the shared holder at this row's TextHolder, which the focus listener
                // hands to the watcher.
                holder.item = textHolder;

                String label = context.getString(viewType == ViewType.TAGS.ordinal() ? StringResourceIds.tags : StringResourceIds.note);
                TextViewHolder h = (TextViewHolder) holder;
                ((TextViewHolder) holder).label.setText(label);
                ((TextViewHolder) holder).input.setTag(holder);

                if (viewType == ViewType.TAGS.ordinal()) {
                    ((TextViewHolder) holder).input.addValidator(OrderItem.Validators.tagsValidators);
                } else if (viewType == ViewType.NOTE.ordinal()) {
                    ((TextViewHolder) holder).input.addValidator(OrderItem.Validators.noteValidators);
                }

                h.input.setText(textHolder.text);
                h.input.testValidity();
                // Text fields follow OrderItemFormatter.isEditable, while modifiers follow
                // isModifiable.
                h.input.setEnabled(OrderItemFormatter.isEditable(orderItem));
            }
        }

        return view;
    }

    /**
     * Copies every text change into the current holder and does nothing while the holder is null.
     */
    public static class NoteWatcher implements TextWatcher {

        public TextHolder holder;

        @Override
        public void afterTextChanged(final Editable editable) {
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            if (holder != null) {
                holder.text = s.toString();
            }
        }
    }
}
