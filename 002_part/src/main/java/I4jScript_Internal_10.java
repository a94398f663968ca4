/*
 * Builds a JVM initial-heap option set to 35% of physical memory; evaluate casts its first two
 * arguments and returns the wrapped string.
 */
import com.install4j.api.SystemInfo;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_10 extends Script {

    private Object eval(InstallerContext context, InstallAction action) throws Exception {
            // Bytes divided by 1024 twice give mebibytes: 16 GiB gives 0.35 × 17179869184 /
            // 1048576 = 5734.4, rounded to 5734, so "-Xms5734m".
            long minMem = Math.round((0.35 * SystemInfo.getPhysicalMemory()) / 1024d / 1024d);
            return "-Xms" + minMem + "m";
    }

    protected Object evaluate(Object[] args) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallAction) args[1]));
    }
}
