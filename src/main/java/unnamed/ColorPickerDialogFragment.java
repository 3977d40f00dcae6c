package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that allows a user to select a color from a grid of color swatches. To create a
 * ColorPickerDialogFragment, use {@link ColorPickerDialogFragment#newInstance(int, int[], int,
 * int, boolean)}.
 */
public class ColorPickerDialogFragment extends DialogFragment {

    /** Callback for when a color has been selected */
    public interface OnColorSelectedListener {
        /**
         * Called when a color has been selected
         * @param selectedColor The selected color
         */
        void onColorSelected(int selectedColor);
    }

    // Keys for passed in arguments
    private static final String TITLE_RES_ID_KEY = "TITLE_RES_ID_KEY";
    private static final String COLORS_ARRAY_KEY = "COLORS_ARRAY_KEY";
    private static final String SELECTED_COLOR_KEY = "SELECTED_COLOR_KEY";
    private static final String NUM_COLUMNS_KEY = "NUM_COLUMNS_KEY";
    private static final String ALLOW_COLOR_PALETTE_KEY = "ALLOW_COLOR_PALETTE_KEY";

    // Data passed in directly
    public int titleResId;
    public int[] colors;
    public int selectedColor;
    public int numColumns;
    public boolean allowPalette;

    // Optional data
    public OnColorSelectedListener colorSelectedListener;

    // Resource to use for color items
    public int itemLayoutRes = AppCompatLayouts.dash_grid_item_color;

    // Views
    public GridView gridView;

    // Adapter
    public ColorAdapter colorAdapter;

    /**
     * Constructor
     */
    @SuppressLint("ValidFragment")
    public ColorPickerDialogFragment() { }

    /**
     * Constructs a new instance of this fragment with the customized data
     * @param titleResId The title to display
     * @param colors The colors to show
     * @param selectedColor The color that is currently selected
     * @param numColumns The number of columns to use when showing colors
     * @param allowPalette Whether or not show a "Palette" button for choosing a color not shown.
     */
    public static ColorPickerDialogFragment newInstance(int titleResId, int[] colors,
                                                        int selectedColor, int numColumns, boolean allowPalette) {
        ColorPickerDialogFragment fragment = new ColorPickerDialogFragment();
        //assign fields
        fragment.titleResId = titleResId;
        fragment.colors = colors;
        fragment.selectedColor = selectedColor;
        fragment.numColumns = numColumns;
        fragment.allowPalette = allowPalette;

        Bundle args = new Bundle();
        args.putInt(TITLE_RES_ID_KEY, titleResId);
        args.putIntArray(COLORS_ARRAY_KEY, colors);
        args.putInt(SELECTED_COLOR_KEY, selectedColor);
        args.putInt(NUM_COLUMNS_KEY, numColumns);
        args.putBoolean(ALLOW_COLOR_PALETTE_KEY, allowPalette);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Updates the adapter--creating it if required--and applies the new selected color
     */
    public final void updateAdapter() {
        if (isAdded() && colorAdapter == null) {
            colorAdapter = new ColorAdapter();
        }
        if (colorAdapter != null && gridView != null) {
            //set new selected color
            if (colorAdapter.selectedColor != selectedColor) {
                colorAdapter.selectedColor = selectedColor;
                colorAdapter.notifyDataSetChanged();
            }
            gridView.setAdapter(colorAdapter);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //update the adapter if we have colors
        if (colors != null && colors.length > 0) {
            updateAdapter();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //inflate view
        View view = LayoutInflater.from(getActivity()).inflate(AppCompatLayouts.dash_dialog_colors, null);
        //read the arguments bundle
        if (getArguments() != null) {
            titleResId = getArguments().getInt(TITLE_RES_ID_KEY);
            colors = getArguments().getIntArray(COLORS_ARRAY_KEY);
            selectedColor = getArguments().getInt(SELECTED_COLOR_KEY);
            numColumns = getArguments().getInt(NUM_COLUMNS_KEY);
            allowPalette = getArguments().getBoolean(ALLOW_COLOR_PALETTE_KEY);
        }
        //check if saved
        if (savedInstanceState != null) {
            titleResId = savedInstanceState.getInt(TITLE_RES_ID_KEY);
            colors = savedInstanceState.getIntArray(COLORS_ARRAY_KEY);
            selectedColor = savedInstanceState.getInt(SELECTED_COLOR_KEY);
            numColumns = savedInstanceState.getInt(NUM_COLUMNS_KEY);
            allowPalette = savedInstanceState.getBoolean(ALLOW_COLOR_PALETTE_KEY);
            updateAdapter();
        }

        //get view references
        gridView = view.findViewById(ViewIds2.color_grid);
        //set number of columns
        gridView.setNumColumns(numColumns);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //callback to any listeners
                if (colorSelectedListener != null) {
                    colorSelectedListener.onColorSelected(colorAdapter.colorList.get(position));
                }
                //dismiss
                dismiss();
            }
        });
        updateAdapter();

        String title = titleResId>0 ? getString(titleResId) : "Color picker from predefined list of colors";

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(view).setTitle(title);
        AlertDialog dialog = builder.create();
        if (allowPalette){
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(StringResources.palette_of_colors), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int adjustedColor = DrawableUtils.adjustColor(selectedColor, 100.0F);
                    ColorPaletteDialog dialogPalette = new ColorPaletteDialog(getActivity(), adjustedColor, StringResources.pick_from_palette_of_colors);
                    dialogPalette.colorChangedListener = new ColorPaletteDialog.OnColorChangedListener() {
                        @Override
                        public void onColorChanged(int color) {
                            //callback to any listeners
                            if (colorSelectedListener != null) {
                                colorSelectedListener.onColorSelected(color);
                            }
                            //dismiss
                            dismiss();
                        }
                    };
                    dialogPalette.show();
                }
            });
        }
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TITLE_RES_ID_KEY, titleResId);
        outState.putIntArray(COLORS_ARRAY_KEY, colors);
        outState.putInt(SELECTED_COLOR_KEY, selectedColor);
        outState.putInt(NUM_COLUMNS_KEY, numColumns);
        outState.putBoolean(ALLOW_COLOR_PALETTE_KEY, allowPalette);
    }

    /**
     * An adapter to map each color item to its respective view
     */
    public class ColorAdapter extends BaseAdapter {

        //the currently selected color
        public int selectedColor;

        //a list of colors to display in the grid
        public List<Integer> colorList;

        private ColorAdapter() {
            colorList = new ArrayList<Integer>();
            for (int color : colors) {
                colorList.add(color);
            }
        }

        @Override
        public int getCount() {
            return colorList.size();
        }

        @Override
        public Object getItem(int position) {
            return colorList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return colorList.get(position);
        }

        @SuppressWarnings("deprecation")
        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(itemLayoutRes, parent, false);
            }
            int color = colorList.get(position);
            //try to find the image
            View colorView = view.findViewById(ViewIds2.color_view);
            if (colorView instanceof ImageView) {
                //give the drawable a border of a darker tone
                ImageView image = (ImageView) colorView;
                Resources resources = image.getContext().getResources();
                Drawable curDrawable = image.getDrawable();
                GradientDrawable colorDrawable;
                if (curDrawable != null && curDrawable instanceof GradientDrawable) {
                    colorDrawable = (GradientDrawable) curDrawable;
                } else {
                    colorDrawable = new GradientDrawable();
                    colorDrawable.setShape(GradientDrawable.RECTANGLE);
                }
                //create the border color
                final int darkenedColor = Color.rgb(192 * Color.red(color) / 256,
                        192 * Color.green(color) / 256,
                        192 * Color.blue(color) / 256);
                //apply color and stroke
                colorDrawable.setColor(color);
                colorDrawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, resources.getDisplayMetrics()), darkenedColor);
                //set it
                image.setImageDrawable(colorDrawable);
            } else if (colorView instanceof TextView) {
                //set the text's color
                ((TextView) colorView).setTextColor(color);
            }
            //try to find the highlighted border
            if (color == selectedColor) {
                GradientDrawable selectedBorderDrawable = new GradientDrawable();
                //set a border
                int COLOR_PICKER_BORDER_WIDTH_DP = 2;
                int COLOR_PICKER_BORDER_COLOR = 0x6633B5E5;
                float borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, COLOR_PICKER_BORDER_WIDTH_DP, ColorPickerDialogFragment.this.getResources().getDisplayMetrics());
                selectedBorderDrawable.setColor(Color.TRANSPARENT);
                selectedBorderDrawable.setStroke((int) borderWidth, COLOR_PICKER_BORDER_COLOR);
                //apply
                view.setBackgroundDrawable(selectedBorderDrawable);
            } else {
                //remove any border if there was one previously
                view.setBackgroundDrawable(null);
            }
            return view;
        }

    }
}
