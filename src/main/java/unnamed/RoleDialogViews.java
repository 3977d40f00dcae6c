package unnamed;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Views of the user role dialog. The four main roles are radio buttons of one group; the sub-roles
 * and the additional privileges are check boxes shown under the manager role.
 */
public class RoleDialogViews {
    public CompoundButton superuserCheckBox;
    public CompoundButton managerCheckBox;
    public CompoundButton catalogEditorCheckBox;
    public CompoundButton saleAgentCheckBox;
    public CompoundButton verifierCheckBox;
    public CompoundButton preparerCheckBox;
    public CompoundButton cashierCheckBox;
    public CompoundButton dispatcherCheckBox;
    public CompoundButton guestCheckBox;
    public CompoundButton anonymousCheckBox;
    public View managerRolesContainer;
    public View privilegesContainer;
    public CompoundButton deleteCategoryCheckBox;
    public CompoundButton deleteItemCheckBox;
    public CompoundButton deleteOrderLocationCheckBox;
    public CompoundButton deleteOrderCheckBox;
}
