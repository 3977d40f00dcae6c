package unnamed;

/**
 * Helper of the errors treatment screen. Its preferences are the crash reporter's own, which it
 * reads from the preference file itself, so nothing is bound here.
 */
public class ErrorsTreatmentPreferences {
}
