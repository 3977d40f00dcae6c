/*
 * Process-wide holder of the order action sounds, created on the first getInstance call with the
 * application context. The constructor builds a SoundPool of up to four streams and loads a sound
 * for six of the kinds (PLUS, MINUS, DELETE, REQUEST_ORDER_ITEM, OPEN_ORDER, CLOSE_ORDER);
 * PAY_ORDER, LOCK_ORDER, VERIFY_ORDER and CANCEL_ORDER get no entry, so looking them up in
 * soundIds yields null.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;

/**
 * The sounds played for order actions, loaded once. soundIds maps an ActionKind's ordinal to its
 * loaded sound; kinds without a sound have no entry.
 */
public class ActionKinds {

    public enum ActionKind {
        /**
         * soundIds is keyed by ordinal, so keys follow this declaration order.
         */
        PLUS, MINUS, DELETE, REQUEST_ORDER_ITEM, PAY_ORDER, OPEN_ORDER, CLOSE_ORDER, LOCK_ORDER, VERIFY_ORDER, CANCEL_ORDER
    }

    public static ActionKinds instance;

    public final AudioManager audioManager;
    public final SoundPool soundPool;
    public final SparseArray<Integer> soundIds = new SparseArray<>();

    /**
     * Synchronized so concurrent first calls can't build two pools; the application context is
     * used so the instance never holds on to an activity.
     */
    public static synchronized ActionKinds getInstance(Context context) {
        if (instance == null) {
            instance = new ActionKinds(context.getApplicationContext());
        }
        return instance;
    }

    public ActionKinds(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The legacy music stream type makes these sounds follow the media volume.
        soundPool = new SoundPool.Builder().setMaxStreams(4)
                .setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build())
                .build();
        load(context, ActionKind.PLUS, SoundResIds.plus_sound);
        load(context, ActionKind.MINUS, SoundResIds.minus_sound);
        load(context, ActionKind.DELETE, SoundResIds.delete_sound);
        load(context, ActionKind.REQUEST_ORDER_ITEM, SoundResIds.request_order_item_sound);
        load(context, ActionKind.OPEN_ORDER, SoundResIds.open_order_sound);
        load(context, ActionKind.CLOSE_ORDER, SoundResIds.close_order_sound);
    }

    public final void load(Context context, ActionKind kind, int rawResId) {
        // SoundPool.load returns the sound id at once while loading goes on in the background, so
        // a sound may not be ready the moment it is stored here.
        soundIds.put(kind.ordinal(), soundPool.load(context, rawResId, 1));
    }
}
