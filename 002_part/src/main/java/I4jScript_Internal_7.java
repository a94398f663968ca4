/*
 * Builds a JVM maximum-heap option set to 70% of physical memory, wrapped and returned by
 * evaluate.
 */
import com.install4j.api.SystemInfo;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_7 extends Script {

    private Object eval(InstallerContext context, InstallAction action) throws Exception {
        // With 16 GiB, 0.7 × 17179869184 bytes is 11468.8 after two divisions by 1024; Math.round
        // makes it 11469, giving "-Xmx11469m".
        long maxMem = Math.round((0.7 * SystemInfo.getPhysicalMemory()) / 1024d / 1024d);
        return "-Xmx" + maxMem + "m";
    }

    protected Object evaluate(Object[] args) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallAction) args[1]));
    }
}
