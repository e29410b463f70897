/*
 * Holds one write command string, null until set, with no parsing or checks.
 */
package com.ixtefen.lr.etc.business.bean2.bean;

/**
 * 开卡指令接口返回：需要写入卡片/OBU 的指令。
 */
public class ActivateInstruction {

    private String writeCmd;  // 写卡指令

    public String getWriteCmd() {
        return writeCmd;
    }

    public void setWriteCmd(String writeCmd) {
        this.writeCmd = writeCmd;
    }
}
