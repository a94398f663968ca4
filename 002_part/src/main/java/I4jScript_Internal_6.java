/*
 * Yields true only when the installer context holds no value for sys.responseFile, and false when
 * that variable has any value.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_6 extends Script {

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
            if (context.getVariable("sys.responseFile") == null) {
                    return true;
            } else {
                    return false;
            }
    }

    protected Object evaluate(Object[] args) throws Exception {
        // args must hold the context first and the action second; a wrong type there throws
        // ClassCastException before eval runs.
        return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallAction) args[1]));
    }
}
