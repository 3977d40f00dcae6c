/*
 * Plays a list of product slides in a ViewPager that advances itself on a Handler loop.
 * onCreateView reads the theme, the JSON play parameters and the license-indicator flag from saved
 * state or arguments, then sets up the exit tip, the pool of transition effects and a tap handler
 * before calling startSlideshow. startSlideshow builds the adapter, fades the pager in and starts
 * a tick that, each time it runs, picks a page transformer, sets the scroll time and moves to the
 * next page, until the last page posts an end task. Each slide's delays and effect come from the
 * product's own params unless it says to use defaults, in which case the play params apply.
 * onResume and onPause register and unregister the license receiver, and onDestroy stops the loop.
 */
package unnamed;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ixlara.ecat.commonui.activity.ItemViewV2SliderFragmentActivity;
import com.ixlara.ecat.commonui.helpers.SlideHelper;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.dtos.ItemParamsDTO;
import com.ixlara.md.core.data.domainentities.BaseLicense;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;

import org.joda.time.Duration;

public class SlideshowFragment extends Fragment {

    public static final String TAG = SlideshowFragment.class.getSimpleName();

    /**
     * Play settings parsed in onCreateView; startSlideshow writes the website flag into them and
     * onSaveInstanceState serializes them back.
     */
    public SlideHelper.PlaySlidesParams params;
    /**
     * First item of the list at creation, or null when the list is empty; onResume pages to it and
     * a tap opens it.
     */
    public Product product;
    /**
     * The 18 transformers that the random choice draws from. They are filled in onCreateView
     * before startSlideshow, because the loop reads them.
     */
    public List<ViewPager.PageTransformer> transitions;
    /**
     * Theme resource from the arguments; it styles the inflater and is passed on to the pager
     * adapter.
     */
    public int theme;
    /**
     * Read in onCreateView; updateLicenseIndicator unboxes it, so it has to be set before that
     * method runs.
     */
    public Boolean showLicenseIndicator;
    public SlideshowViews views;
    /**
     * The self-reposting tick of the slide loop, built in startSlideshow.
     */
    public Runnable slideRunnable = null;
    public Timer timer;
    /**
     * Only delivers updates while the fragment is resumed, because onResume registers it and
     * onPause unregisters it.
     */
    public BroadcastReceiver licenseReceiver;
    public List<BaseEntity> items;
    /**
     * Built in startSlideshow; the delay methods compare an index with its count to spot the
     * position past the last page.
     */
    public EntityFragmentPagerAdapter pagerAdapter;
    /**
     * Created on the first random pick and kept, so its pool of unused indexes lasts across ticks.
     */
    public RandomIndexPicker randomTransitionHelper;
    /**
     * Kept so releaseResources can remove pending ticks.
     */
    private Handler slideHandler;

    /**
     * Builds the arguments onCreateView reads; the three keys have to match the ones used in
     * onCreateView and onSaveInstanceState.
     */
    public static Bundle newArguments(int theme, String playSlidesParamsJson, boolean showLicenseIndicator) {

        Bundle args = new Bundle();
        args.putInt("THEME", theme);
        args.putString("PLAY_SLIDES_PARAMS_KEY", playSlidesParamsJson);
        args.putBoolean("SHOW_LICENSE_INDICATOR_KEY", showLicenseIndicator);
        return args;
    }

    /**
     * Returns the transition time in ms for the page at index: the product's own
     * TRANSITION_DELAY_MILLIS when its params turn USE_DEFAULT_PARAMS off, otherwise the play
     * params' value. A failure while fetching the product or its flag is printed and leaves
     * useDefaultParams true, so the play value is used. Example: a product with defaults off and
     * 2000 ms gives 2000; a product with defaults on and a play value of 3000 gives 3000.
     */
    public final int getTransitionDelay(SlideHelper.PlaySlidesParams params, int index) {

        // No delay for the position past the last slide
        int adapterItemCount = pagerAdapter.getCount();
        // An index equal to the count is one past the last page, which the loop asks for on the
        // final slide; returning 0 avoids fetching an item that does not exist.
        if (index == adapterItemCount) {
            return 0;
        }

        Product product = null;
        boolean useDefaultParams = true;

        try {
            ItemAdapter adapter = (ItemAdapter) views.pager.getAdapter();
            product = (Product) adapter.getItem(index);
            useDefaultParams = product.getParams().getBooleanParam(ItemParamsDTO.ParamType.USE_DEFAULT_PARAMS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        long transitionDelayMillis = !useDefaultParams && product != null ? product.getParams().getLongParam(ItemParamsDTO.ParamType.TRANSITION_DELAY_MILLIS) : params.getLongParam(SlideHelper.PlaySlidesParams.ParamType.TRANSITION_DELAY_MILLIS);
        // The long is narrowed to int by plain truncation of its bits.
        return (int) transitionDelayMillis;
    }

    /**
     * Same lookup as getTransitionDelay, but for SLIDE_DELAY_MILLIS, the time a slide stays on
     * screen after its transition.
     */
    public final int getSlideDelay(SlideHelper.PlaySlidesParams params, int index) {

        // No delay for the position past the last slide
        int adapterItemCount = pagerAdapter.getCount();
        if (index == adapterItemCount) {
            return 0;
        }

        Product product = null;
        boolean useDefaultParams = true;

        try {
            ItemAdapter adapter = (ItemAdapter) views.pager.getAdapter();
            product = (Product) adapter.getItem(index);
            useDefaultParams = product.getParams().getBooleanParam(ItemParamsDTO.ParamType.USE_DEFAULT_PARAMS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        long slideDelayMillis = !useDefaultParams && product != null ? product.getParams().getLongParam(ItemParamsDTO.ParamType.SLIDE_DELAY_MILLIS) : params.getLongParam(SlideHelper.PlaySlidesParams.ParamType.SLIDE_DELAY_MILLIS);
        return (int) slideDelayMillis;
    }

    /**
     * Shows the license badge when the flag is set, otherwise hides it. No license of type 73
     * gives red. An expired one gives red. One with 10 or fewer whole days left gives yellow plus
     * the day count. Any other gives green. Example: 4 days 6 hours left shows "4" on yellow.
     */
    public final void updateLicenseIndicator() {
        // Check license
        if (showLicenseIndicator) {
            views.licenseText.setVisibility(View.VISIBLE);
            // Uses the same license type that startSlideshow checks for the website flag.
            BaseLicense license = LicenseManager.findLicenseOfType(73);

            if (license == null) {
                views.licenseText.setText("");
                views.licenseText.setBackground(getActivity().getResources().getDrawable(DrawableIds.license_indicator_red));
            } else {
                // Negative once the expiration date has passed.
                Duration licenseDuration = new Duration(DateTimeHelper.now(), license.getExpirationDate());

                // getStandardDays truncates toward zero, so 10 days 20 hours still shows yellow
                // with "10" while 11 days is green. The seconds check keeps a license that expired
                // less than a day ago (days 0) out of yellow and sends it to red.
                if (licenseDuration.getStandardDays() <= 10L && licenseDuration.getStandardSeconds() >= 0L) {
                    views.licenseText.setText(String.valueOf(licenseDuration.getStandardDays()));
                    views.licenseText.setBackground(getActivity().getResources().getDrawable(DrawableIds.license_indicator_yellow));
                } else if (licenseDuration.getStandardSeconds() < 0L) {
                    views.licenseText.setText("");
                    views.licenseText.setBackground(getActivity().getResources().getDrawable(DrawableIds.license_indicator_red));
                } else {
                    views.licenseText.setText("");
                    views.licenseText.setBackground(getActivity().getResources().getDrawable(DrawableIds.license_indicator_green));
                }
            }
        } else {
            views.licenseText.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The theme drives a ContextThemeWrapper so the layout is styled by it rather than by the
        // activity's theme.
        theme = getArguments().getInt("THEME");

        ContextThemeWrapper contextThemed = new ContextThemeWrapper(getActivity(), theme);
        // Cloning the inflater into the themed context makes inflate resolve attributes against
        // that theme.
        LayoutInflater localInflater = ((LayoutInflater) contextThemed.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).cloneInContext(contextThemed);
        View rootView = localInflater.inflate(AppCompatLayouts.item_view_with_pager_and_indicator_v3, container, false);

        // Saved state takes priority over the arguments, so a recreated fragment gets back the
        // params it saved, including the flag startSlideshow set.
        String paramsJson = null;
        if (savedInstanceState != null) {
            paramsJson = savedInstanceState.getString("PLAY_SLIDES_PARAMS_KEY");
        }
        if (paramsJson == null) {
            paramsJson = getArguments().getString("PLAY_SLIDES_PARAMS_KEY");
        }

        Boolean showLicenseIndicator = null;
        if (savedInstanceState != null) {
            showLicenseIndicator = savedInstanceState.getBoolean("SHOW_LICENSE_INDICATOR_KEY");
        }
        if (showLicenseIndicator == null) {
            showLicenseIndicator = getArguments().getBoolean("SHOW_LICENSE_INDICATOR_KEY");
        }
        this.showLicenseIndicator = showLicenseIndicator;

        // Every later step reads from these parsed params, including the slide list.
        SlideHelper.PlaySlidesParams params = new JsonMapper().fromJson(paramsJson, SlideHelper.PlaySlidesParams.class);
        List<BaseEntity> items = params.getItems();
        this.params = params;

        Product product = null;
        // An empty list leaves product null.
        if (items.size() > 0) {
            product = (Product) items.get(0);
        }
        this.product = product;


        views = new SlideshowViews();

        views.pager = (ViewPager) rootView.findViewById(ViewIds.pager);

        views.indicator = (UnderlinePageIndicator) rootView.findViewById(ViewIds.indicator);
        views.licenseText = (TextView) rootView.findViewById(ViewIds.txt_license);
        views.exitTipText = (TextView) rootView.findViewById(ViewIds.txt_tip_exit_slide_player_message);


        // The exit tip appears only when a message is given and the delay is non-zero; a missing
        // delay counts as 0.
        String message = params.getStringParam(SlideHelper.PlaySlidesParams.ParamType.TIP_TO_USER_FOR_EXITING_SLIDE_PLAYER_MESSAGE);
        Long delayMillis = params.getLongParam(SlideHelper.PlaySlidesParams.ParamType.TIP_TO_USER_FOR_EXITING_SLIDE_PLAYER_DELAY);
        if (delayMillis == null) {
            delayMillis = 0L;
        }

        if (!TextUtils.isEmpty(message) && delayMillis != 0L) {
            views.exitTipText.setVisibility(View.VISIBLE);
            views.exitTipText.setText(message);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) views.exitTipText.getLayoutParams();
            // Only the values 0, 1 and 2 add a rule; any other value keeps the placement from the
            // layout file.
            Long position = params.getLongParam(SlideHelper.PlaySlidesParams.ParamType.TIP_TO_USER_FOR_EXITING_SLIDE_PLAYER_POSITION);

            // 0: top, 2: bottom, 1: middle
            if (position == 0) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
            } else if (position == 2) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            } else if (position == 1) {
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            }

            // Setting the params again makes the added rule take effect.
            views.exitTipText.setLayoutParams(layoutParams);

            // One repeat per 5700 ms of the tip delay; a negative delay gives -1
            int repeatCount = (int) (delayMillis / 5700L);
            // Examples: a 12000 ms delay gives 2 repeats, 5000 ms gives 0, and any negative delay
            // gives -1.
            if (delayMillis < 0) {
                repeatCount = -1;
            }

            ViewAnimationHelper animationHelper = ViewAnimationHelper.getInstance();
            View tipView = views.exitTipText;
            // The Tada animation starts 3000 ms later, posted on the tip view's own queue.
            tipView.postDelayed(new DelayedAnimationTask(animationHelper, AnimationTechnique.Tada, repeatCount, tipView), 3000);
        } else {
            views.exitTipText.setVisibility(View.GONE);
        }

        // Stays hidden until updateLicenseIndicator runs in onResume.
        views.licenseText.setVisibility(View.GONE);

        licenseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The event code arrives as a serializable extra keyed by OrderEvent's class name;
                // only code 23 refreshes the badge.
                Integer actionInt = (Integer) intent.getSerializableExtra(OrderEvent.class.getName());

                if (actionInt == 23) {
                    updateLicenseIndicator();
                }
            }
        };

        // These are fixed effects only; RANDOM is not among them, so a random pick always lands on
        // a concrete transformer.
        List<ViewPager.PageTransformer> transitions = new ArrayList<>();
        transitions.add(SlideHelper.TransitionEffect.ACCORDION.createPageTransformer());
        transitions.add(SlideHelper.TransitionEffect.BACKGROUND_TO_FOREGROUND.createPageTransformer());
        transitions.add(SlideHelper.TransitionEffect.FOREGROUND_TO_BACKGROUND.createPageTransformer());
        transitions.add(SlideHelper.TransitionEffect.CUBE_IN.createPageTransformer());
        transitions.add(SlideHelper.TransitionEffect.CUBE_OUT.createPageTransformer());
        transitions.add(SlideHelper.TransitionEffect.DEPTH.createPageTransformer());
        transitions.add(SlideHelper.TransitionEffect.FADE.createPageTransformer());
        transitions.add(SlideHelper.TransitionEffect.FLIP_HORIZONTAL.createPageTransformer());
        transitions.add(SlideHelper.TransitionEffect.FLIP_HORIZONTAL_ZOOM_OUT.createPageTransformer());
        transitions.add(SlideHelper.TransitionEffect.FLIP_VERTICAL.createPageTransformer());
        transitions.add(SlideHelper.TransitionEffect.ROTATE_DOWN.createPageTransformer());
        transitions.add(SlideHelper.TransitionEffect.ROTATE_UP.createPageTransformer());
        transitions.add(SlideHelper.TransitionEffect.SCALE_IN_OUT.createPageTransformer());
        transitions.add(SlideHelper.TransitionEffect.STACK.createPageTransformer());
        transitions.add(SlideHelper.TransitionEffect.TABLET.createPageTransformer());
        transitions.add(SlideHelper.TransitionEffect.ZOOM_IN.createPageTransformer());
        transitions.add(SlideHelper.TransitionEffect.ZOOM_OUT.createPageTransformer());
        transitions.add(SlideHelper.TransitionEffect.ZOOM_OUT_SLIDE.createPageTransformer());
        this.transitions = transitions;

        // Has to come after views and transitions are set, because startSlideshow touches the
        // views and its loop reads the transitions.
        startSlideshow(params);

        // A tap on a slide opens the configured screen

        final GestureDetectorCompat tapDetector = new GestureDetectorCompat(getActivity(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {

                try {
                    // Use the configured tap action; the item view when none is set

                    Long onClickActionCode = SlideshowFragment.this.params.getLongParam(SlideHelper.PlaySlidesParams.ParamType.WHAT_TO_SHOW_ON_CLICK_OVER_SLIDE);
                    Intent intent;
                    // 2: item view
                    if (onClickActionCode == null || onClickActionCode == 2) {

                        intent = ItemViewV2SliderFragmentActivity.createIntent(getActivity(), SlideshowFragment.this.product);
                        startActivity(intent);

                    } else {
                        // 0: main screen
                        if (onClickActionCode == 0) {

                            NavigationActions.openMainActivity(getActivity());

                        // 1: catalog view
                        } else if (onClickActionCode == 1) {

                            AsyncTaskHelper.openCatalogBrowser(getActivity());

                        } else {
                            intent = ItemViewV2SliderFragmentActivity.createIntent(getActivity(), SlideshowFragment.this.product);
                            startActivity(intent);
                        }
                    }

                    // Runs after whichever screen was opened.
                    ActivityTransitions.applyTransition(getActivity());

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Returns the base result, so the tap is not reported as consumed.
                return super.onSingleTapConfirmed(e);
            }
        });

        views.pager.setOnTouchListener(new View.OnTouchListener() {
            // Returning false hands every touch on to the pager, so swipes still work while taps
            // are being watched.
            @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                tapDetector.onTouchEvent(motionEvent);
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {

        // Stops the tick loop and detaches the adapter before the fragment is destroyed.
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onPause() {

        // Unregister broadcast receivers
        try {
            // Any failure here is logged rather than thrown, so onPause always completes.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(licenseReceiver);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        super.onPause();
    }

    @Override
    public void onResume() {

        // Register broadcast receivers
        final IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(OrderActions.EVENT);

        // While resumed, the receiver hears only OrderActions.EVENT broadcasts.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(licenseReceiver, mIntentFilter);

        // Each resume moves the pager back to product's page.
        int pageNumber = ((ItemAdapter) pagerAdapter).indexOfItem(product);
        views.pager.setCurrentItem(pageNumber);
        // Refreshes the badge right away instead of waiting for a broadcast.
        updateLicenseIndicator();

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Saved as JSON; onCreateView prefers this copy over the arguments.
        outState.putString("PLAY_SLIDES_PARAMS_KEY", new JsonMapper().toJson(params));

        if (showLicenseIndicator != null) {
            outState.putBoolean("SHOW_LICENSE_INDICATOR_KEY", showLicenseIndicator);
        }
    }

    /**
     * Builds the pager from params, fades it in over half the transition delay, then starts the
     * Handler loop. Each tick moves one page and reposts itself after that page's transition plus
     * slide delay. When the next page would be past the end, the tick posts SlideshowEndTask and
     * stops. Errors while building the adapter are printed, and the fade and loop still start.
     */
    public final void startSlideshow(final SlideHelper.PlaySlidesParams params) {

        // Without the license, the author company's website is shown
        boolean showTagline = !LicenseManager.hasLicenseType(73);
        // Written into params before the adapter is built, so the pages made from params see it.
        params.setParam(SlideHelper.PlaySlidesParams.ParamType.SHOW_AUTHOR_COMPANY_WEBSITE, showTagline);

        // Stays invisible until the fade-in ends and onAnimationEnd shows it.
        views.pager.setVisibility(View.INVISIBLE);

        try {
            items = params.getItems();
            items.size();
            FragmentManager fm =
                    getChildFragmentManager();

            pagerAdapter = new ProductSlidePagerAdapter(fm, items, theme, params);
            views.pager.setAdapter(pagerAdapter);

            views.pager.addOnPageChangeListener(new ProductPagerListener(this));

            // Asign the indicator
            views.indicator.setViewPager(views.pager);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The fade lasts half the transition delay: 3000 ms gives 1500 ms, and 3001 gives 1500
        // after the float result is truncated.
        long fadeDurationMillis = (long) (params.getLongParam(SlideHelper.PlaySlidesParams.ParamType.TRANSITION_DELAY_MILLIS) / 2.0F);
        View viewToAnimate = views.pager;

        Callable onAnimationEnd = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Show the pager and start the first slide's animations
                views.pager.setVisibility(View.VISIBLE);

                // Page 0's fragment has to be a ProductViewFragment; its animations start only
                // once the pager is visible.
                ProductViewFragment pageFragment = (ProductViewFragment) pagerAdapter.getFragment(0);
                pageFragment.startAnimations();

                return null;
            }
        };

        Animation fadeIn = AnimationUtils.loadAnimation(viewToAnimate.getContext(), android.R.anim.fade_in);
        fadeIn.setDuration(fadeDurationMillis);
        fadeIn.setAnimationListener(new AnimationEndListener(this, onAnimationEnd));

        viewToAnimate.startAnimation(fadeIn);

        // The Handler is tied to the calling thread's looper, which is the main thread when this
        // runs from onCreateView.
        final Handler handler = new Handler();
        slideHandler = handler;
        slideRunnable = new Runnable() {
            @Override
            public void run() {
                boolean playNext = true;
                // Delays are taken for the coming page, because they set how long until the next
                // tick.
                int next = views.pager.getCurrentItem() + 1;
                int transitionDelay = getTransitionDelay(params, next);
                int slideDelay = getSlideDelay(params, next);

                // Example: 3000 ms transition plus 12000 ms slide time means the next tick comes
                // 15000 ms later, covering both the scroll and the time on screen.
                long totalDelay = transitionDelay + slideDelay;

                int nextItem = views.pager.getCurrentItem() + 1;
                // With 5 pages and page 4 showing, nextItem is 5, which equals the count; both
                // delays above were then 0 and the loop stops here.
                if (nextItem == pagerAdapter.getCount() || pagerAdapter.getCount() == 0) {
                    // No more slides: end the slideshow
                    handler.post(new SlideshowEndTask(SlideshowFragment.this, params));
                    playNext = false;
                } else {
                    try {
                        ViewPager.PageTransformer pageTransformer;

                        // The effect is chosen for the page being entered.
                        pageTransformer = createPageTransformer(params, nextItem);
                        views.pager.setPageTransformer(true, pageTransformer);
                        int nextTransitionDelay = getTransitionDelay(params, nextItem);

                        // Set our custom scroll duration for the transition
                        setScrollDuration(views.pager, nextTransitionDelay);

                        // This smooth scroll runs with the scroller just installed, so it lasts
                        // nextTransitionDelay ms.
                        views.pager.setCurrentItem(nextItem, true);
                    } catch (Exception ex) {
                        // A failure skips this move, but playNext stays true and the loop keeps
                        // ticking.
                        ex.printStackTrace();
                    }
                }

                if (playNext) {
                    handler.postDelayed(slideRunnable, totalDelay);
                }
            }
        };

        // The first tick waits for the current page's slide delay plus the fade, for example 12000
        // + 1500 = 13500 ms.
        int s1 = getSlideDelay(params, views.pager.getCurrentItem());
        handler.postDelayed(slideRunnable, s1 + fadeDurationMillis);
    }

    /**
     * Picks the transformer for pageNumber. The effect code is the product's
     * TRANSITION_EFFECT_CODE_VALUE when its defaults are off, otherwise the play params' code. A
     * mapped code other than RANDOM yields a fresh transformer of that effect. RANDOM or an
     * unmapped code falls through to the shared transitions pool.
     */
    public final ViewPager.PageTransformer createPageTransformer(SlideHelper.PlaySlidesParams params, int pageNumber) {

        boolean useDefaultParams = true;
        Product product = null;

        try {
            ItemAdapter adapter = (ItemAdapter) views.pager.getAdapter();
            product = (Product) adapter.getItem(pageNumber);
            useDefaultParams = product.getParams().getBooleanParam(ItemParamsDTO.ParamType.USE_DEFAULT_PARAMS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        int transitionEffectCode = (int) (!useDefaultParams && product != null ? product.getParams().getLongParam(ItemParamsDTO.ParamType.TRANSITION_EFFECT_CODE_VALUE) : params.getLongParam(SlideHelper.PlaySlidesParams.ParamType.TRANSITION_EFFECT_CODE_VALUE));
        SlideHelper.TransitionEffect effect = SlideHelper.TransitionEffect.codeValueMap.get(transitionEffectCode);

        if (effect != null && effect != SlideHelper.TransitionEffect.RANDOM) {
            return effect.createPageTransformer();
        }

        int adapterItemCount = views.pager.getAdapter().getCount();
        int transitionsCount = transitions.size();
        int transitionIndex = 0;

        // The switch is given the constant RANDOM, so the pool picker is the branch that runs.
        switch (SlideHelper.PlaybackOrder.RANDOM) {
            case RANDOM:
                if (randomTransitionHelper == null)
                    randomTransitionHelper = new RandomIndexPicker(transitions.size() - 1);
                // Each index is picked once before the pool is refilled
                RandomIndexPicker picker = randomTransitionHelper;
                // Once every index has been used, the pool is refilled with 0 through maxIndex and
                // a new round begins.
                if (picker.remaining.size() == 0) {
                    picker.remaining = new ArrayList<>();
                    for (int index = 0; index <= picker.maxIndex; index++) {
                        picker.remaining.add(Integer.valueOf(index));
                    }
                }
                // Math.random() is below 1, so pick lies in 0..size-1; with 3 entries left, draws
                // from 0.0 to 2.99 map to 0, 1 or 2.
                int pick = (int) (Math.random() * picker.remaining.size());
                transitionIndex = picker.remaining.get(pick).intValue();
                picker.remaining.remove(pick);
                break;
            case NORMAL:
                transitionIndex = (pageNumber % transitionsCount);
                break;
            case PROPORTIONAL:
                transitionIndex = (int) (pageNumber / ((float) adapterItemCount / transitionsCount));
                if (transitionIndex > transitionsCount - 1) {
                    transitionIndex = transitionsCount - 1;
                }
                break;
        }

        ViewPager.PageTransformer pageTransformer = transitions.get(transitionIndex);
        return pageTransformer;
    }

    /**
     * Installs a FixedDurationScroller that uses the pager's own interpolator, so later smooth
     * scrolls take the given time. If ViewPager lacks these private fields or access is refused,
     * the exception is swallowed and the pager keeps its current scroller.
     */
    public final void setScrollDuration(ViewPager pager, int microseconds) {

        // Replaces the pager's scroller through reflection
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class
                    .getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            SlideshowFragment.FixedDurationScroller newScroller = new SlideshowFragment.FixedDurationScroller(pager.getContext(),
                    (Interpolator) interpolator.get(null));
            newScroller.duration = microseconds;
            scroller.set(pager, newScroller);

        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * Stops the exit-tip animation, detaches the adapter and indicator, and clears slideHandler.
     * Passing null to removeCallbacksAndMessages drops every pending tick, which ends the loop.
     * The detach steps print their errors and go on, so one failure does not block the rest.
     */
    public final void releaseResources() {

        ViewAnimationHelper.getInstance().stopAnimation(views.exitTipText);

        try {
            views.pager.setAdapter(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            views.indicator.setViewPager(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (slideHandler != null) {
            slideHandler.removeCallbacksAndMessages(null);
        }

        AsyncTaskHelper.applyStyle(getView());
    }

    /**
     * Scroller that ignores whatever duration the caller passes and always uses its own duration
     * field, so ViewPager's computed scroll time is overridden. The field defaults to 5000 until
     * setScrollDuration sets it.
     */
    public static class FixedDurationScroller extends Scroller {

        public int duration = 5000;

        public FixedDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {


            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

    /**
     * Holds the views found in onCreateView; any method that touches them needs onCreateView to
     * have run first.
     */
    public static class SlideshowViews {
        public ViewPager pager;
        public PageIndicator indicator;
        public TextView licenseText;
        public TextView exitTipText;
    }


}
