package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

/**
 * Helper for accessing features in {@link Typeface}.
 */
public class TypefaceCompat {
  /**
   * Chosen once, at class load, from the API level.
   */
  public static TypefaceCompatBaseImpl impl;
  /**
   * Holds at most 16 typefaces and evicts the least recently used.
   */
  public static final LruCache<String, Typeface> typefaceCache = new LruCache<>(16);

  static {
    if (Build.VERSION.SDK_INT >= 28) {
      impl = new TypefaceCompatApi28Impl();
    } else if (Build.VERSION.SDK_INT >= 26) {
      impl = new TypefaceCompatApi26Impl();
    } else {
      // On API 24 and 25 the API 24 implementation is used only when sAddFontWeightStyle was
      // found. Otherwise it falls back to the API 21 implementation.
      boolean api24Usable = false;
      if (Build.VERSION.SDK_INT >= 24) {
        if (TypefaceCompatApi24Impl.sAddFontWeightStyle == null) {
          Log.w("TypefaceCompatApi24Impl",
              "Unable to collect necessary private methods.Fallback to legacy implementation.");
        }
        api24Usable = TypefaceCompatApi24Impl.sAddFontWeightStyle != null;
      }
      if (api24Usable) {
        impl = new TypefaceCompatApi24Impl();
      } else if (Build.VERSION.SDK_INT >= 21) {
        impl = new TypefaceCompatApi21Impl();
      } else {
        impl = new TypefaceCompatBaseImpl();
      }
    }
  }

  /**
   * The key joins package name, id and style. For example, package "app", id 42 and style 1 give
   * "app-42-1".
   */
  public static String createResourceKey(Resources resources, int id, int style) {
    return resources.getResourcePackageName(id) + "-" + id + "-" + style;
  }

  /**
   * Create a Typeface from a given {@link FamilyResourceEntry}
   * @param context A context to be used
   * @param families The font family resource entry.
   * @param resources A resources required to resolve resource ids in {@code families}.
   * @param id The main id of type requested
   * @param style The style parameter which the newly created typeface object should be created with.
   * @return A newly created Typeface.
   */
  public static Typeface createFromFontInfo(Context context,
      FamilyResourceEntry families, Resources resources,
      int id,
      int style,
      FontCallback fontCallback,
      Handler handler,
      boolean isRequestFromLayoutInflator) {
    Typeface typeface;

    if (families instanceof ProviderResourceEntry) {
      ProviderResourceEntry ffe = (ProviderResourceEntry) families;
      boolean isBlocking;
      int timeout;
      // From the layout inflater, blocking follows the entry's strategy (0 blocks) and uses its
      // timeout. Otherwise the call blocks only when there is no callback, with timeout -1.
      if (isRequestFromLayoutInflator) {
        isBlocking = ffe.mStrategy == 0;
        timeout = ffe.mTimeoutMs;
      } else {
        isBlocking = fontCallback == null;
        timeout = -1;
      }
      typeface = FontsContractCompat.getFontSync(context, ffe.mRequest, fontCallback,
          handler, isBlocking, timeout, style);
    } else {
      // Any entry that is not a provider entry is cast to FontFamilyFilesResourceEntry; another
      // subtype throws ClassCastException.
      typeface = impl.createFromFontFamilyFilesResourceEntry(context, (FontFamilyFilesResourceEntry) families,
          resources, style);
      // Callbacks are posted through the handler, with failure code -3 when no typeface was
      // created.
      if (fontCallback != null) {
        if (typeface != null) {
          fontCallback.callbackSuccessAsync(typeface, handler);
        } else {
          fontCallback.callbackFailAsync(-3, handler);
        }
      }
    }
    // Only successful loads are cached, so a failed request is attempted again next time.
    if (typeface != null) {
      typefaceCache.put(createResourceKey(resources, id, style), typeface);
    }
    return typeface;
  }

  /**
   * Create a Typeface from a font resource file.
   * @param context A context to be used
   * @param resources The resources the font file belongs to
   * @param id The resource id where the file is located
   * @param path The path where the font file is located
   * @param style The style variant of the font file
   * @return A newly created Typeface.
   */
  public static Typeface createFromResourcesFamilyXml(Context context,
      Resources resources,
      int id,
      String path,
      int style) {
    Typeface typeface = impl.createFromResourcesFontFile(context, resources, id,
        path, style);
    if (typeface != null) {
      typefaceCache.put(createResourceKey(resources, id, style), typeface);
    }
    return typeface;
  }
}
