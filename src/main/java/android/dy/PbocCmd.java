/*
 * Holds one command to send as bytes, the reply stored after it runs, and two flags. The
 * three-argument constructor sets the command and both flags, and the reply stays null until
 * setReply is called.
 */
package android.dy;

/**
 * 一条 PBOC 指令:发送的命令、收到的回复,以及是否需要回复、是否继续执行的标志
 */
public class PbocCmd {
    private byte[] cmd;
    /**
     * No constructor sets this field; it is null until setReply.
     */
    private byte[] reply;
    private boolean back;
    private boolean continueRun;

    /**
     * Leaves both arrays null and both flags false.
     */
    public PbocCmd() {
    }

    public PbocCmd(byte[] cmd, boolean back, boolean continueRun) {
        this.cmd = cmd;
        this.back = back;
        this.continueRun = continueRun;
    }

    public byte[] getCmd() {
        return cmd;
    }

    public void setCmd(byte[] cmd) {
        this.cmd = cmd;
    }

    public byte[] getReply() {
        return reply;
    }

    public void setReply(byte[] reply) {
        this.reply = reply;
    }

    public boolean isBack() {
        return back;
    }

    public void setBack(boolean back) {
        this.back = back;
    }

    public boolean isContinueRun() {
        return continueRun;
    }

    public void setContinueRun(boolean continueRun) {
        this.continueRun = continueRun;
    }
}
