/*
 * Builds a JVM initial-heap option from 35% of physical memory, returned as a wrapped string
 * through evaluate.
 */
import com.install4j.api.SystemInfo;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_8 extends Script {

    private Object eval(InstallerContext context, InstallAction action) throws Exception {
            // For 8 GiB, 0.35 × 8589934592 / 1048576 = 2867.2, which rounds to 2867 mebibytes, so
            // the result is "-Xms2867m".
            long minMem = Math.round((0.35 * SystemInfo.getPhysicalMemory()) / 1024d / 1024d);
            return "-Xms" + minMem + "m";
    }

    protected Object evaluate(Object[] args) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallAction) args[1]));
    }
}
