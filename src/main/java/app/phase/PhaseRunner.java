package app.phase;

/**
 * SDK 的文本与 JSON 键按序号存放；这里不解码，只返回标明序号的占位文本。
 */
public class PhaseRunner {

    public static String getString(int index) {
        return "phase_" + index;
    }
}
