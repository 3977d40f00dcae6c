package unnamed;

/**
 * A choice shown to the user under a string resource. -2 (and in some enums -1) means there is
 * no resource.
 */
public interface LabeledOption {

    int getTitleResId();
}
