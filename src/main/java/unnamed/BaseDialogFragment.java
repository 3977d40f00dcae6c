/*
 * Supplies a themed dialog shell with a title bar, a content container and a footer of up to four
 * buttons, into which each subclass places its own content fragment. The static show and dismiss
 * methods find instances by tag through the activity's fragment manager. In the lifecycle,
 * onCreate picks the dialog theme, and onCreateDialog builds the dialog with it. Then onCreateView
 * reads the arguments, inflates the layout, stores its views in DialogViews, hides the footer and
 * adds the content fragment. The FooterBar getters read those stored views, so they work only
 * after onCreateView has run.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixlara.ecat.core.data.domainentities.UserRoles;

public abstract class BaseDialogFragment extends BaseDialogFragment2 implements FooterBar {

    /**
     * Filled in onCreateView, and the FooterBar getters read it, so calling them before the view
     * exists finds no views.
     */
    public DialogViews views;

    /**
     * Read from the "THEME" argument and used only to inflate the content layout, apart from the
     * dialog theme chosen in onCreate.
     */
    public int themeResId;

    /**
     * Read from the argument keyed by Boolean's class name; true selects custom_dialog_adaptable
     * and false selects custom_dialog.
     */
    public boolean adaptableLayout;

    /**
     * Removes any fragment already under tag and shows the new one in the same transaction, so one
     * tag holds at most one dialog. Null activity or fragment does nothing, and the class lock
     * serializes concurrent callers.
     */
    public static synchronized void show(FragmentActivity activity, DialogFragment fragment,
                                         String tag) {
        if (activity == null || fragment == null) return;

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentManager fmImpl = fm;
        if (fmImpl == null)
            throw null;
        FragmentTransaction ft = fmImpl.beginTransaction();
        Fragment prev = fm.findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        // Popping this back-stack entry reverses the whole transaction, so it also restores a
        // dialog that was removed above.
        ft.addToBackStack(null);
        // show commits the transaction, so nothing is committed for a finishing activity, and any
        // exception thrown by show goes to CrashReporter instead of the caller.
        if (!activity.isFinishing()) {
            try {
                fragment.show(ft, tag);
            } catch (Exception e) {
                CrashReporter.reportException(e);
            }
        }
    }

    @Override
    public View.OnClickListener getCloseListener() {
        return new DismissClickListener(this);
    }

    @Override
    public TextView getTitleView() {
        return views.titleBar.titleText;
    }

    @Override
    public TextView getSecondButton() {
        return views.footer.secondButton;
    }

    @Override
    public TextView getFirstButton() {
        return views.footer.firstButton;
    }

    @Override
    public TextView getThirdButton() {
        return views.footer.thirdButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built; onCreateDialog then reads the theme
        // chosen here through getTheme.
        setStyle(DialogFragment.STYLE_NO_TITLE, AsyncTaskHelper.getDialogTheme(getActivity()));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme());

        // Using system-wide immersive mode for guest users.
        if (RolePermissions.hasRole(UserRoles.Role.GUEST) ||
                RolePermissions.hasRole(UserRoles.Role.ANONYMOUS)) {
            AsyncTaskHelper.applyImmersiveMode(getActivity());
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Callers must supply arguments with an int "THEME" and a boolean keyed by the Boolean
        // class name. A missing boolean reads as false.
        themeResId = getArguments().getInt("THEME");
        adaptableLayout = getArguments().getBoolean(Boolean.class.getName());
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), themeResId);
        // The inflater passed in is swapped for one tied to the theme wrapper, so every view in
        // the layout is styled with themeResId.
        inflater = (LayoutInflater) contextThemeWrapper.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        View view = localInflater.inflate(adaptableLayout ? AppCompatLayouts.custom_dialog_adaptable : AppCompatLayouts.custom_dialog, container, false);

        views = new DialogViews();
        views.titleBar.titleBarLayout = view.findViewById(ViewIds.lyt_title_bar);
        views.titleBar.titleText = view.findViewById(ViewIds.txt_title);
        views.titleBar.closeButton =  view.findViewById(ViewIds.btn_title_bar_close);
        views.container = view.findViewById(ViewIds.frg_container);
        views.footer.footerBar =  view.findViewById(ViewIds.lyt_footer_bar);
        views.footer.bandBar = view.findViewById(ViewIds.lyt_band_footer_bar);
        views.footer.buttonsBar = view.findViewById(ViewIds.lyt_buttons_footer_bar);
        views.footer.firstButton =  view.findViewById(ViewIds.btn_footer_bar_first);
        views.footer.secondButton =  view.findViewById(ViewIds.btn_footer_bar_second);
        views.footer.thirdButton =  view.findViewById(ViewIds.btn_footer_bar_third);
        views.footer.fourthButton =  view.findViewById(ViewIds.btn_footer_bar_fourth);

        views.titleBar.closeButton.setOnClickListener(new DismissClickListener(this));
        // All footer parts start hidden, and a button stays GONE until code that gets it through
        // the FooterBar getters shows it.
        views.footer.bandBar.setVisibility(View.GONE);
        views.footer.bandBar.setBackgroundColor(DrawableUtils.resolveColor(contextThemeWrapper, AttrIds.mdColorTheme100));
        views.footer.firstButton.setVisibility(View.GONE);
        views.footer.secondButton.setVisibility(View.GONE);
        views.footer.thirdButton.setVisibility(View.GONE);
        views.footer.fourthButton.setVisibility(View.GONE);

        views.titleBar.titleBarLayout.setBackgroundColor(DrawableUtils.resolveColor(contextThemeWrapper, AttrIds.mdColorTheme100));
        
        DrawableUtils.tintView(views.titleBar.closeButton, DrawableUtils.resolveColorRes(contextThemeWrapper, android.R.color.transparent));
        DrawableUtils.tintView(views.footer.firstButton, DrawableUtils.getPrimaryTextColor(contextThemeWrapper));
        DrawableUtils.tintView(views.footer.secondButton, DrawableUtils.getPrimaryTextColor(contextThemeWrapper));
        DrawableUtils.tintView(views.footer.thirdButton, DrawableUtils.getPrimaryTextColor(contextThemeWrapper));
        DrawableUtils.tintView(views.footer.fourthButton, DrawableUtils.getPrimaryTextColor(contextThemeWrapper));

        // getContentFragment is called on every view creation, so each recreated view adds a new
        // content fragment to the container. commit is asynchronous, so that child is not attached
        // yet when this method returns.
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment contentFragment = getContentFragment();

        // Add the content fragment provided by getContentFragment to the container.
        FragmentManager fm = fragmentManager;
        if (fm == null)
            throw null;
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(views.container.getId(), contentFragment, null);
        transaction.commit();

        return view;
    }

    @Override
    public void onDestroyView() {
        AsyncTaskHelper.applyStyle(getView());
        super.onDestroyView();
    }

    /**
     * Nothing happens when no fragment carries tag; any fragment that does carry it must be a
     * DialogFragment for the cast.
     */
    public static synchronized void dismiss(FragmentActivity activity, String tag) {
        if (activity == null) return;

        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment prev = fm.findFragmentByTag(tag);
        if (prev != null) {
            ((DialogFragment) prev).dismiss();
        }
    }

    /**
     * Supplies the fragment placed in the dialog's container, asked for once per onCreateView.
     */
    public abstract Fragment getContentFragment();

    /**
     * The title and footer holders are created up front, so onCreateView can assign views into
     * them directly.
     */
    public static class DialogViews {

        public TitleBarViews titleBar = new TitleBarViews();

        public FooterViews footer = new FooterViews();

        public FrameLayout container;
    }

    public static class FooterViews {
        public View footerBar;

        public View bandBar;

        public View buttonsBar;

        public TextView firstButton;

        public TextView secondButton;

        public TextView thirdButton;

        public TextView fourthButton;
    }

    public static class TitleBarViews {
        public View titleBarLayout;

        public TextView titleText;

        public View closeButton;
    }

}
