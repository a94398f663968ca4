import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Does the installer's part for the scripts of this folder: evaluates I4jScript_Internal_6 ... _10 as install4j
 * would (args = {context, action}), once for an interactive install and once with sys.responseFile set.
 */
public class InstallerExample {

    /** Evaluates script number iScript with the installer variables given; args are {context, action}. */
    static Object evaluate(int iScript, Map<String, Object> hmVariables) throws Exception {
        Script script = (Script) Class.forName("I4jScript_Internal_" + iScript).getDeclaredConstructor().newInstance();
        InstallerContext context = hmVariables::get;
        InstallAction action = new InstallAction() { };
        Method evaluate = Script.class.getDeclaredMethod("evaluate", Object[].class);
        evaluate.setAccessible(true);  // the host calls the protected hook, as install4j does
        return evaluate.invoke(script, new Object[] {new Object[] {context, action}});
    }

    public static void main(String[] args) throws Exception {
        Map<String, Object> hmInteractive = new HashMap<String, Object>();
        Map<String, Object> hmUnattended = new HashMap<String, Object>();
        hmUnattended.put("sys.responseFile", "response.varfile");
        for (int i = 6; i <= 10; i++) {
            System.out.println("interactive  I4jScript_Internal_" + i + " = " + evaluate(i, hmInteractive));
        }
        for (int i = 6; i <= 10; i++) {
            System.out.println("responseFile I4jScript_Internal_" + i + " = " + evaluate(i, hmUnattended));
        }
    }
}
