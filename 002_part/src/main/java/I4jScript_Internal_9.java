/*
 * Builds a JVM maximum-heap option from 70% of physical memory, returned as a wrapped string
 * through evaluate.
 */
import com.install4j.api.SystemInfo;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_9 extends Script {

    private Object eval(InstallerContext context, InstallAction action) throws Exception {
        // For 8 GiB, 0.7 × 8589934592 / 1048576 = 5734.4, which Math.round turns into 5734,
        // producing "-Xmx5734m".
        long maxMem = Math.round((0.7 * SystemInfo.getPhysicalMemory()) / 1024d / 1024d);
        return "-Xmx" + maxMem + "m";
    }

    protected Object evaluate(Object[] args) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallAction) args[1]));
    }
}
