/*
 * A Dialog that hands content, title, menu and lifecycle work to an AppCompatDelegateImpl. The
 * delegate is created lazily on the first getDelegate call, and the constructor makes that call,
 * so the delegate exists once construction ends. Key events go through KeyEventDispatcher with an
 * inner component that routes back to Dialog's own dispatchKeyEvent. Content lookups and additions
 * call the delegate's f() first and then use its views directly. The support action mode callbacks
 * do nothing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

public class DelegatingDialog extends Dialog implements ItemActionListener {

  public AppCompatDelegate delegate;

  public final KeyEventDispatcher.Component keyDispatcher = new KeyEventDispatcher.Component() {
    @Override
    public boolean superDispatchKeyEvent(KeyEvent event) {
      return DelegatingDialog.this.superDispatchKeyEvent2(event);
    }
  };

  public DelegatingDialog(Context context) {
    this(context, 0);
  }

  public DelegatingDialog(Context context, int themeResId) {
    // A theme id of 0 means none was given. The one-argument constructor passes 0, so it gets the
    // theme resolved from the context's dialogTheme attribute.
    super(context, themeResId == 0 ? dialogThemeResId(context) : themeResId);
    getDelegate().a((Bundle) null);
    getDelegate().a();
  }

  // Resolves the dialog theme from the context's theme when none is given.
  private static int dialogThemeResId(Context context) {
    TypedValue value = new TypedValue();
    // With resolveRefs true, the value is followed through references, and the result is read from
    // resourceId.
    context.getTheme().resolveAttribute(R.dialogTheme, value, true);
    return value.resourceId;
  }

  @Override
  public void addContentView(View view, ViewGroup.LayoutParams params) {
    AppCompatDelegateImpl delegateImpl = (AppCompatDelegateImpl) getDelegate();
    delegateImpl.f();
    ((ViewGroup) delegateImpl.t_2.findViewById(android.R.id.content)).addView(view, params);
    delegateImpl.d.onContentChanged();
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    View v = getWindow().getDecorView();
    // Passes the decor view, this dialog and keyDispatcher to KeyEventDispatcher. Any fallback to
    // superDispatchKeyEvent reaches Dialog's own handling through superDispatchKeyEvent2, not this
    // override, so it does not loop.
    return KeyEventDispatcher.dispatchKeyEvent(keyDispatcher, v, this, event);
  }

  @Override
  public <T extends View> T findViewById(int id) {
    AppCompatDelegateImpl delegateImpl = (AppCompatDelegateImpl) getDelegate();
    delegateImpl.f();
    return delegateImpl.c.findViewById(id);
  }

  public AppCompatDelegate getDelegate() {
    // Created once and reused afterwards. The constructor's first call creates it after Dialog's
    // constructor has run, so getWindow is available by then.
    if (delegate == null) {
      delegate = new AppCompatDelegateImpl(getContext(), getWindow(), this);
    }
    return delegate;
  }

  @Override
  public void invalidateOptionsMenu() {
    getDelegate().c();
  }

  /**
   * Gives the inner keyDispatcher access to Dialog.dispatchKeyEvent, skipping this class's
   * override.
   */
  public boolean superDispatchKeyEvent2(KeyEvent event) {
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void onSupportActionModeStarted(ActionModeHandle mode) {
  }

  @Override
  public void onSupportActionModeFinished(ActionModeHandle mode) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    getDelegate().b();
    super.onCreate(savedInstanceState);
    getDelegate().a(savedInstanceState);
  }

  @Override
  public void onStop() {
    super.onStop();
    AppCompatDelegateImpl delegateImpl = (AppCompatDelegateImpl) getDelegate();
    delegateImpl.i();
    ActionBar actionBar = delegateImpl.g;
    // The action bar and the delegate's K are null-checked because either may be absent when the
    // dialog stops.
    if (actionBar != null) {
      actionBar.g(false);
    }
    AppCompatDelegateImpl.g nightModeManager = delegateImpl.K;
    if (nightModeManager != null) {
      nightModeManager.a();
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    getDelegate().b(layoutResID);
  }

  @Override
  public void setContentView(View view) {
    getDelegate().a(view);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    getDelegate().a(view, params);
  }

  @Override
  public void setTitle(int titleId) {
    super.setTitle(titleId);
    // Both overloads set the title on the Dialog and on the delegate. The resource variant
    // resolves the id to text first.
    getDelegate().a(getContext().getString(titleId));
  }

  @Override
  public void setTitle(CharSequence title) {
    super.setTitle(title);
    getDelegate().a(title);
  }

  @Override
  public ActionModeHandle startSupportActionMode(ActionModeHandle.Callback callback) {
    return null;
  }
}
