package unnamed;

/**
 * A choice shown to the user under a string resource. -2 (and in some enums -1) means there is
 * no resource. The id goes by several names: each option implements one of them, and the others
 * reach it around the cycle getTitleResId, getLabelResId, getNameResId, getStringResId.
 */
public interface LabeledOption {

    default int getTitleResId() {
        return getLabelResId();
    }

    default int getLabelResId() {
        return getNameResId();
    }

    default int getNameResId() {
        return getStringResId();
    }

    default int getStringResId() {
        return getTitleResId();
    }
}
